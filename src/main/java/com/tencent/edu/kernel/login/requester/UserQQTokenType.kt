package com.tencent.edu.kernel.login.requester

/**
 * These are the values for the key_type of QQLoginSkey in qqLogin.
 */
@Retention(AnnotationRetention.RUNTIME)
internal annotation class UserQQTokenType {
    companion object {
        val QQ_TOKEN_SKEY = 0 //skey token
        val QQ_TOKEN_PLSKEY = 1 // plskey token
        val QQ_TOKEN_PSKEY = 2 // pskey token
    }
}

/*
 * Runtime annotation for String parameters that take one of the phone code type strings below.
 */
package com.tencent.edu.kernel.login.requester

@Retention(AnnotationRetention.RUNTIME)
annotation class PhoneCodeType {
    companion object {
        val PHONE_CODE_VOICE = "voice"
        val PHONE_CODE_TEXT = "text"
        val PHONE_CODE_PASSWORD = "password"
        val PHONE_CODE_ONE_CLICK = "one_click"
    }
}

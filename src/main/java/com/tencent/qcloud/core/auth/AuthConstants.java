/*
 * Constant keys for the parts of a request signature, the sha1 algorithm name and a 60-second
 * expiry; the throwing private constructor keeps the class from being instantiated, even by
 * reflection.
 */
package com.tencent.qcloud.core.auth;

public class AuthConstants {
    public static final String SIGN_ALGORITHM = "q-sign-algorithm";
    public static final String AK = "q-ak";
    public static final String SIGN_TIME = "q-sign-time";
    public static final String KEY_TIME = "q-key-time";
    public static final String HEADER_LIST = "q-header-list";
    public static final String URL_PARAM_LIST = "q-url-param-list";
    public static final String SIGNATURE = "q-signature";

    public static final String SHA1 = "sha1";

    static final int EXPIRE_SECONDS = 60;

    private AuthConstants() {
        throw new AssertionError("AuthConstants is static class");
    }
}

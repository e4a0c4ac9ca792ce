package com.tencent.tinylogin;

/**
 * Positive codes. login() and refreshQQ() return them negated.
 */
public class TinyLoginErrorCode {
    public static final int ERR_CHANNEL_NULL = 2001;
    public static final int ERR_PARSE_FAILED = 2002;
    public static final int ERR_TOKEN_NULL = 2003;
}

/*
 * Pairs each login failure raised by the client with its numeric code.
 */
package com.tencent.edu.kernel.login.requester

internal enum class GeneralLoginErrorCode(val errorCode: Int) {
    CHANNEL_NULL(2001),
    PB_DECODE_ERROR(2002),
    CHANNEL_UIDTOKEN_NULL(2003);
}

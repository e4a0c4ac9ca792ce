/*
 * Callback that receives a request result: success flag, payload bytes, code, sub-code, message
 * and a long value; it may throw.
 */
package com.tencent.edu.kernel.tiny;

public interface RequestCallback {
    void onResponse(boolean success, byte[] data, int code, int subCode, String message, long value) throws Exception;
}

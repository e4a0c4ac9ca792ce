/*
 * Sends a raw byte request to the Dart side through a Flutter module channel and turns the
 * asynchronous reply into one success or failure callback. doRequest puts the command and bytes
 * into a map, calls the "requestRawBytes" method of the "EduHttp" module, and an anonymous result
 * handler maps a Dart error, a missing Dart handler or a reply of the wrong shape to onFailed, and
 * a map reply to onSuccess. No state is kept between calls.
 */
package com.tencent.edu.module.network;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.flutter.EduFlutterChannel;

import java.util.HashMap;

public class EduHttpChannel {
    private static final String TAG = "EduHttpChannel";

    private static final String CHANNEL_NAME = "EduHttp";
    private static final String METHOD_NAME = "requestRawBytes";
    private static final String KEY_CMD = "key_cmd";
    private static final String KEY_REQ_BYTES = "key_req_bytes";
    private static final String KEY_START_TIME = "key_start_time";

    /**
     * Codes for failures found on the Java side; errors raised in Dart carry their own code as a
     * string instead.
     */
    public interface ErrorCode {
        int ERROR_TYPE_MISMATCH = 1;
        int ERROR_NOT_IMPLEMENTED = 2;
    }

    public interface FlutterResponseCallback {
        void onSuccess(byte[] rspBytes, boolean isCache);
        void onFailed(int code, String errMsg);
    }

    /**
     * Lets every failure path report through one call even when the caller passed no callback.
     */
    private static void callFailed(int code, String errMsg, FlutterResponseCallback callback) {
        if (callback != null) {
            callback.onFailed(code, errMsg);
        }
    }

    /**
     * callback may be null, in which case the outcome is only logged; cmd and reqBytes go under
     * the fixed keys the Dart handler reads.
     */
    public static void doRequest(String cmd, byte[] reqBytes, FlutterResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_CMD, cmd);
        params.put(KEY_REQ_BYTES, reqBytes);

        EduFlutterChannel.callDartWithModule(CHANNEL_NAME, METHOD_NAME, params,
                new EduFlutterChannel.ResultCallback() {
                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        super.error(errorCode, errorMessage, errorDetails);

                        LogUtils.e(TAG, "doRequest error code: " + errorCode + " errMsg: " + errorMessage);
                        // Dart sends its code as a string; -1 is passed as the fallback for when
                        // it does not parse as a number.
                        callFailed(MiscUtils.parseInt(errorCode, -1), errorMessage, callback);
                    }

                    @Override
                    public void notImplemented() {
                        super.notImplemented();

                        LogUtils.e(TAG, "doRequest notImplemented");
                        callFailed(ErrorCode.ERROR_NOT_IMPLEMENTED, "doRequest notImplemented", callback);
                    }

                    @Override
                    public void success(@Nullable Object result) {
                        super.success(result);

                        LogUtils.i(TAG, "doRequest success callback");

                        // The reply must be a map holding "isCache" and "rspData"; any other
                        // result, null included, is reported as ERROR_TYPE_MISMATCH.
                        if (result instanceof HashMap) {
                            HashMap<String, Object> returnHashMap = (HashMap<String, Object>) result;
                            boolean isCache = (boolean) returnHashMap.get("isCache");
                            byte[] rspByte = (byte[]) returnHashMap.get("rspData");
                            if (callback != null) {
                                callback.onSuccess(rspByte, isCache);
                            }
                        } else {
                            LogUtils.e(TAG, "doRequest not expect return type");
                            callFailed(ErrorCode.ERROR_TYPE_MISMATCH, "doRequest not expect return type", callback);
                        }
                    }
                });
    }

}

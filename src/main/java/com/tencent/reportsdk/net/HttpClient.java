/*
 * Defines the batch-upload contract, in which an implementation posts a list of WrapperField
 * records to a URL and returns a Result. Result reads the server's JSON reply for an error code, a
 * message, and the batch size and send interval the server wants next. It falls back to 50 records
 * and 10 seconds when the reply is unsuccessful, absent, missing a key or not valid JSON.
 */
package com.tencent.reportsdk.net;

import com.tencent.reportsdk.field.WrapperField;
import com.tencent.reportsdk.log.OEDReportLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface HttpClient {

    /**
     * Implementations may return null instead of a Result. OkhttpClientImpl does so when
     * conversion, the call or reading the body fails.
     */
    Result report(String url, List<WrapperField> list);

    class Result {

        /**
         * 对应的返回码，在 json body 中
         */
        private int err;

        /**
         * 对应的返回消息
         */
        private String msg;

        /**
         * 表示当前批量的返回值
         */
        private boolean isSuccessful;

        private static final int DEFAULT_UPLOAD_NUM = 50;
        /**
         * 单次批量上报个数
         */
        private int uploadNum = DEFAULT_UPLOAD_NUM;

        private static final int DEFAULT_INTERVAL_TIME_S = 10;
        /**
         * 批量上报间隔时间（毫秒）
         */
        private int intervalTime = DEFAULT_INTERVAL_TIME_S * 1000;

        private static final String TAG = "Result";

        /**
         * Parsing runs only here, so every field is fixed once the object is built.
         */
        public Result(boolean isSuccessful, String strBody) {
            this.isSuccessful = isSuccessful;
            parseResponse(strBody);

        }

        private void parseResponse(String responseStr) {
            try {
                // On an HTTP failure or a null body nothing is read, so err stays 0 and msg stays
                // null.
                if (isSuccessful && responseStr != null) {
                    JSONObject responseJSON = new JSONObject(responseStr);
                    err = responseJSON.optInt(PostFieldInfo.Response.err, -1);
                    msg = responseJSON.optString(PostFieldInfo.Response.msg, "");
                    uploadNum = responseJSON.optInt(PostFieldInfo.Response.upload_num, DEFAULT_UPLOAD_NUM);
                    // The server sends seconds. For example, interval_time 5 becomes 5000 ms, and
                    // a missing key gives 10 * 1000 = 10000.
                    intervalTime = responseJSON.optInt(PostFieldInfo.Response.interval_time, DEFAULT_INTERVAL_TIME_S) * 1000;

                    OEDReportLog.d(TAG, responseJSON.toString());
                    OEDReportLog.i(TAG, "err %s msg %s  upload num %s interval %s", err, msg, uploadNum, intervalTime);
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, because the opt getters fall
                // back instead of throwing, so a malformed body leaves every default in place.
                OEDReportLog.e(TAG, e.getMessage());
            }
        }

        public int getIntervalTime() {
            // A server value of 0 is swapped for the 10000 ms default. Negative values pass
            // through unchanged.
            if (intervalTime == 0) {
                return DEFAULT_INTERVAL_TIME_S * 1000;
            }
            return intervalTime;
        }

        public int getUploadNum() {
            // Zero is replaced by 50, so this never returns 0. Negative values are returned as
            // sent.
            if (uploadNum == 0) {
                return DEFAULT_UPLOAD_NUM;
            }
            return uploadNum;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        @Override
        public String toString() {
            return String.valueOf(isSuccessful);
        }
    }

}

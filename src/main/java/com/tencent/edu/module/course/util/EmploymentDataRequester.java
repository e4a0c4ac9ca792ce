/*
 * Forwards a paged employment-data request to HttpModel and passes the outcome to a listener. On
 * success the listener receives the JSON result; on failure the code and message are logged and a
 * no-argument error callback follows.
 */
package com.tencent.edu.module.course.util;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;

import org.jetbrains.annotations.NotNull;

public class EmploymentDataRequester {

    private static final String TAG = "EmploymentDataRequester";

    /**
     * All arguments except the listener go straight to HttpModel.requestEmploymentData. The
     * listener never sees the error code or message; those reach only the log.
     */
    public void requestEmploymentDataWithOkHttp(long userId, int index, int pageSize, int type,
                                                long time, RequestEmploymentDataListener listener) {
        HttpModel.requestEmploymentData(userId, index, pageSize, type, time, new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                listener.onRequestEmploymentDataSuccessWithResult(jsonObject);
            }

            @Override
            public void onError(int code, @NotNull String msg) {
                LogUtils.e(TAG, "code=" + code + ",msg=" + msg);
                listener.onRequestEmploymentDataError();
            }
        });
    }


    public interface RequestEmploymentDataListener {
        void onRequestEmploymentDataSuccessWithResult(JsonObject jsonObject);

        void onRequestEmploymentDataError();
    }
}

package com.tencent.edu.eduvodsdk.qcloud.qcloud;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.edu.arm.player.log.ARMLog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the cloud video service for the play info of a file (signed with the anti-leech key
 * parameters t, us, exper and sign) and reports the parsed QCloudResult to its listener on the
 * main thread.
 */
public class QCloudApi {
    private static final String TAG = "QCloudApi";
    private static final String HOST = "playvideo.qcloud.com";
    private static final AtomicInteger REQ_ID = new AtomicInteger(0);
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean https = true;
    private QCloudApiListener listener;
    private QCloudResult result;
    private Call call;
    private int reqId;

    public void setHttps(boolean https) {
        this.https = https;
    }

    public void setQCloudApiListener(QCloudApiListener listener) {
        this.listener = listener;
    }

    public QCloudResult getQCloudResult() {
        return result;
    }

    /**
     * Starts the request. Returns 0 when it was sent, -1 for missing parameters.
     */
    public int get(int appId, String fileId, String timeout, String us, int exper, String sign) {
        if (appId == 0 || TextUtils.isEmpty(fileId)) {
            ARMLog.e(TAG, "get play info without appId or fileId");
            return -1;
        }
        HttpUrl.Builder url = new HttpUrl.Builder()
                .scheme(https ? "https" : "http")
                .host(HOST)
                .addPathSegments("getplayinfo/v2/" + appId + "/" + fileId);
        if (!TextUtils.isEmpty(timeout)) {
            url.addQueryParameter("t", timeout);
        }
        if (!TextUtils.isEmpty(us)) {
            url.addQueryParameter("us", us);
        }
        if (exper > 0) {
            url.addQueryParameter("exper", String.valueOf(exper));
        }
        if (!TextUtils.isEmpty(sign)) {
            url.addQueryParameter("sign", sign);
        }
        reqId = REQ_ID.incrementAndGet();
        final int thisReqId = reqId;
        call = CLIENT.newCall(new Request.Builder().url(url.build()).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                notifyFailed(e.getMessage(), thisReqId);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    notifyFailed(e.getMessage(), thisReqId);
                    return;
                }
                if (!response.isSuccessful() || body == null) {
                    notifyFailed("http " + response.code(), thisReqId);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    int code = json.optInt("code", 0);
                    if (code != 0) {
                        notifyFailed(json.optString("message", "code " + code), thisReqId);
                        return;
                    }
                    QCloudResult parsed = QCloudResult.parse(json);
                    if (parsed == null) {
                        notifyFailed("no play info", thisReqId);
                        return;
                    }
                    notifySuccess(parsed);
                } catch (Exception e) {
                    notifyFailed("bad play info: " + e.getMessage(), thisReqId);
                }
            }
        });
        return 0;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private void notifyFailed(final String reason, final int id) {
        ARMLog.e(TAG, "get play info failed: " + reason);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNetFailed(QCloudApi.this, reason, id);
                }
            }
        });
    }

    private void notifySuccess(final QCloudResult parsed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                result = parsed;
                if (listener != null) {
                    listener.onNetSuccess(QCloudApi.this);
                }
            }
        });
    }
}

/*
 * Sends report batches as one JSON POST over OkHttp. report builds an envelope whose app and
 * device fields come from the first record only, and parses every record's content into the msg
 * array. httpPost then runs the call synchronously on the calling thread and wraps the status and
 * body in a HttpClient.Result. Failures along the way are logged and give null rather than an
 * exception, so callers must check for null before reading the result.
 */
package com.tencent.reportsdk.net.okhttp;

import com.tencent.reportsdk.field.WrapperField;
import com.tencent.reportsdk.log.OEDReportLog;
import com.tencent.reportsdk.net.HttpClient;
import com.tencent.reportsdk.net.PostFieldInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * description:网络实现Http client
 */

public class OkhttpClientImpl implements HttpClient {
    /**
     * One client is built in the constructor and reused for every batch, so OkHttp can pool
     * connections between calls.
     */
    private OkHttpClient mOkHttpClient;
    private static final String TAG = "ReportHttpClient";

    public OkhttpClientImpl() {
        // Each of connect, write and read times out after 10 s, and only HTTP/1.1 is offered.
        // NetExceptionHandlerInterceptor is registered as a network interceptor, so it runs for
        // each network request, including every redirect hop.
        mOkHttpClient = new OkHttpClient()
                .newBuilder()
                .addNetworkInterceptor(new NetExceptionHandlerInterceptor())
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();
    }

    @Override
    public Result report(String url, List<WrapperField> wrapperFieldList) {
        JSONObject jsonRequest;
        try {
            // A JSONException here fails the whole batch with a null result and is not rethrown.
            jsonRequest = convertField2JSON(wrapperFieldList);
        } catch (JSONException e) {
            OEDReportLog.e(TAG, "convertField2JSON %s", e.getMessage());
            return null;
        }
        // A null or empty list is only logged here and still reaches httpPost, where
        // String.valueOf turns the body into the text null.
        if (jsonRequest == null) {
            OEDReportLog.e(TAG, "report jsonObject == null");
        }
        return httpPost(url, jsonRequest);
    }

    /**
     * Returns null for a null or empty list. The shared fields are copied from element 0, so a
     * batch that mixes users or network types is sent under the first record's values.
     */
    private JSONObject convertField2JSON(List<WrapperField> wrapperFieldList) throws JSONException {
        if (wrapperFieldList == null || wrapperFieldList.isEmpty()) {
            return null;
        }
        OEDReportLog.i(TAG, "convertField2JSON %s", wrapperFieldList.size());
        WrapperField baseWrapperField = wrapperFieldList.get(0);
        JSONObject requestJSON = new JSONObject();
        requestJSON.put(PostFieldInfo.app_id, baseWrapperField.getAppID());
        requestJSON.put(PostFieldInfo.platform, baseWrapperField.getPlatform());
        requestJSON.put(PostFieldInfo.os, baseWrapperField.getOS());
        requestJSON.put(PostFieldInfo.model, baseWrapperField.getModel());
        requestJSON.put(PostFieldInfo.ver, baseWrapperField.getVer());
        requestJSON.put(PostFieldInfo.device_id, baseWrapperField.getDeviceID());
        requestJSON.put(PostFieldInfo.device_info, baseWrapperField.getDeviceInfo());
        requestJSON.put(PostFieldInfo.uin, baseWrapperField.getUin());
        requestJSON.put(PostFieldInfo.network_type, baseWrapperField.getNetworkType());
        requestJSON.put(PostFieldInfo.msg, convertField2JSONArr(wrapperFieldList));
        return requestJSON;
    }

    /**
     * Each record's getContent() must be a JSON object string. A single bad record throws and,
     * through report, drops the whole batch. The array keeps the list's order.
     */
    private JSONArray convertField2JSONArr(List<WrapperField> fieldList) throws JSONException {
        OEDReportLog.d(TAG, "convertField2JSONArr %s", fieldList.size());
        JSONArray msgJSONArray = new JSONArray();
        for (WrapperField field : fieldList) {
            JSONObject msgObj = new JSONObject(field.getContent());
            msgJSONArray.put(msgObj);
            OEDReportLog.detail(TAG, msgObj.toString());
        }
        return msgJSONArray;
    }

    /**
     * execute() blocks until the reply or a timeout arrives, so this belongs off the Android main
     * thread.
     */
    public Result httpPost(String url, JSONObject reportJson) {
        OEDReportLog.detail(TAG, "reportJson:%s", reportJson);
        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(reportJson));
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        Response response = null;
        try {
            Call call = mOkHttpClient.newCall(request);
            // Any exception from creating or executing the call is caught and logged, leaving
            // response null.
            response = call.execute();
        } catch (IOException e) {
            OEDReportLog.e(TAG, e.getMessage());
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
        if (response == null) {
            OEDReportLog.e(TAG, "httpPost response == null");
            return null;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            OEDReportLog.e(TAG, "httpPost body == null");
            return null;
        }
        String bodyStr = null;
        try {
            // string() reads the whole body and closes it. If reading fails, bodyStr stays null
            // and Result keeps its defaults.
            bodyStr = responseBody.string();
        } catch (IOException e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
        // A non-2xx status still yields a Result, with isSuccessful false and nothing parsed.
        return new Result(response.isSuccessful(), bodyStr);
    }
}

/*
 * Turns a sign-in callback event into a uin and a2 pair for the owning screen. The constructor
 * registers for "ev_campus_login"; each String payload is parsed as a URI, and its code and appid
 * are appended to AUTH_URL and requested through HttpModel. The JSON reply is checked in layers:
 * outer retcode, then the result object, then its inner retcode. Each failure maps to a code sent
 * to onError, and success sends tinyid and uidA2 to onSuccess, both on the UI thread. unInit must
 * be called to stop observing.
 */
package com.tencent.edu.module.login;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class LoginCampusPresenter {

    public interface ILoginCallback {
        void onSuccess(String uin, String a2);

        void onError(int code, String msg);
    }

    private static final String TAG = "LoginCampusPresenter";
    /**
     * Fixed at construction; every request made through this presenter reports to it.
     */
    private ILoginCallback callback;

    /**
     * Already has a query string, so the event handler appends appid and code with "&".
     */
    private static final String AUTH_URL = "https://course.example/cgi-proxy/open/auth-code-login?redirect_url=third_login";

    public LoginCampusPresenter(ILoginCallback callback) {
        this.callback = callback;
        registerEventObserver();
    }

    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            LogUtils.i(TAG, "EVENT:" + key + ",data=" + obj);
            if ("ev_campus_login".equals(key) && obj instanceof String) {
                Uri uri = Uri.parse((String) obj);
                String code = uri.getQueryParameter("code");
                String appId = uri.getQueryParameter("appid");
                String requestUrl = AUTH_URL + "&appid=" + appId + "&code=" + code;
                requestLoginKey(requestUrl);
            }
        }
    };

    /**
     * 注册智慧校园登录事件
     */
    private void registerEventObserver() {
        EventMgr.getInstance().addEventObserver("ev_campus_login", eventObserver);
    }

    private void notifyError(final int errorCode, final String msg) {
        // Results are posted to the UI thread because the callback shows toasts, finishes the
        // activity and starts dialogs.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorCode, msg);
            }
        });
    }

    private void requestLoginKey(String url) {
        LogUtils.i(TAG, "requestLoginKey:" + url);
        HttpModel.requestSmartCampusLoginKey(url, new Observer<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Local error codes: -10004 null body, -10001 empty text, -10002 missing result,
                // -10003 parse exception, and -20001 in onError for a failed request. Retcode
                // failures pass the server's value instead.
                if (jsonObject != null) {
                    try {
                        String body = jsonObject.toString();
                        if (TextUtils.isEmpty(body)) {
                            LogUtils.w(TAG, "onResponse: body is empty");
                            // 返回结果为空
                            notifyError(-10001, "resp body empty");
                            return;
                        }
                        LogUtils.i(TAG, "origin data length:" + body.length());
                        JSONObject bodyJson = new JSONObject(body);
                        // optInt yields 0 when retcode is absent, so a reply without it counts as
                        // success and moves on to the result check.
                        int ret = bodyJson.optInt("retcode");
                        if (ret != 0) {
                            LogUtils.w(TAG, "request failed, retcode=" + ret);
                            String msg = bodyJson.optString("msg");
                            // The outer failure forwards the server's msg; it may be empty, and
                            // the activity then builds its own text.
                            notifyError(ret, msg);
                            return;
                        }
                        JSONObject resultJsonObject = bodyJson.optJSONObject("result");
                        if (resultJsonObject == null) {
                            LogUtils.w(TAG, "request failed, result = null");
                            notifyError(-10002, "resp result null");
                            return;
                        }

                        // The inner check reuses the same default-to-0 rule, but its error text is
                        // fixed to "result failed".
                        int resultRet = resultJsonObject.optInt("retcode");
                        if (resultRet != 0) {
                            LogUtils.w(TAG, "request failed, result retcode=" + resultRet);
                            notifyError(resultRet, "result failed");
                            return;
                        }
                        handleLoginResult(resultJsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(TAG, "parse error=" + e.toString() + (e.getCause() != null ? " cause=" + e.getCause().toString() : ""));
                        notifyError(-10003, "parse error");
                    }
                } else {
                    LogUtils.w(TAG, "onResponse: body is null");
                    notifyError(-10004, "resp body null");
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, "request error=" + e.toString() + (e.getCause() != null ? " cause=" + e.getCause().toString() : ""));
                notifyError(-20001, "request error");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleLoginResult(JSONObject resultJsonObject) {
        // Only tinyId and uidA2 reach the callback, as uin and a2; optString gives "" for a
        // missing key, so an absent a2 arrives as an empty string.
        final String openId = resultJsonObject.optString("openid");
        final String tinyId = resultJsonObject.optString("tinyid");
        final long uidUin = resultJsonObject.optLong("uidUin");
        final int uidType = resultJsonObject.optInt("uidType");
        final String uidA2 = resultJsonObject.optString("uidA2");
        final int uidAppId = resultJsonObject.optInt("uidAppId");
        LogUtils.i(TAG, "requestSuccess tinyId:" + tinyId + ",uidA2 empty:" + TextUtils.isEmpty(uidA2));
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(tinyId, uidA2);
            }
        });
    }

    public void unInit() {
        // Must pair with the constructor's registration, or the shared EventMgr keeps this
        // observer and its callback.
        EventMgr.getInstance().delEventObserver("ev_campus_login", eventObserver);
    }

}

/*
 * Fetches connect-contact settings for a course over HTTP and turns the JSON reply into a list of
 * ConnectContact. fetchCourseConnectInfo cancels any earlier request and sends the ids as a JSON
 * array string. It then hands each response to parseCourseConnectInfo, which reports either
 * success or an error code through the caller's callback.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import androidx.lifecycle.LifecycleObserver;

import com.google.gson.JsonObject;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.module.audiovideo.connect.model.ConnectContact;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseConnectRequester implements LifecycleObserver {
    private static final String TAG = "CourseConnectRequester";
    private static final int ERROR_PARSE = -1;
    private static final int ERROR_REQUEST = -2;
    /**
     * Shared across calls, so a new fetch can dispose the one still in flight; it is set in
     * onSubscribe.
     */
    private static Disposable requestDisposable;

    /**
     * Reports through the callback: onSucc gets the contacts in array order, and onError gets the
     * server's nonzero retcode with its msg. A missing or mistyped field raises JSONException,
     * which is reported as ERROR_PARSE.
     */
    private static void parseCourseConnectInfo(JsonObject result, Callback<List<ConnectContact>> callback) {
        try {
            JSONObject root = new JSONObject(result.toString());
            int retCode = root.getInt("retcode");

            // A nonzero retcode without a msg field throws inside this branch and is reported as
            // ERROR_PARSE instead.
            if (retCode != 0) {
                String msg = root.getString("msg");
                LogUtils.e(TAG, "parseCourseConnectInfo error : code %s, msg : %s", retCode, msg);
                callback.onError(retCode, msg);
                return;
            }

            JSONObject ret = root.getJSONObject("result");
            JSONArray connectContactInfos = ret.getJSONArray("connect_contact_list");

            List<ConnectContact> connectContacts = new ArrayList<>();
            // An empty connect_contact_list gives an empty list to onSucc.
            for (int i = 0; i < connectContactInfos.length(); i++) {
                JSONObject contact_info = connectContactInfos.getJSONObject(i);
                int connectContactId = contact_info.getInt("connect_contact_id");
                int IsShowContact = contact_info.getInt("is_show_contact");
                LogUtils.i(TAG, "parseCourseConnectInfo : connectContactId = %s, IsShowContact = %s", connectContactId, IsShowContact);

                ConnectContact contact = new ConnectContact(connectContactId, IsShowContact);
                connectContacts.add(contact);
            }

            callback.onSucc(connectContacts);

        } catch (JSONException e) {
            LogUtils.e(TAG, "parseCourseConnectInfo error : %s", e.toString());
            callback.onError(ERROR_PARSE, e.toString());
        }
    }

    public static void fetchCourseConnectInfo(String classId, String termId, int showContact, List<Integer> list, Callback<List<ConnectContact>> callback) {
        // Disposing the previous subscription means a late reply from an earlier fetch no longer
        // reaches its callback.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }

        // For example, the list [3, 5] becomes the string "[3,5]" in the request.
        JSONArray connectContactId = new JSONArray(list);

        LogUtils.i(TAG, "fetchCourseConnectInfo connectContactId :%s", connectContactId.toString());
        HttpModel.fetchCourseConnectInfo(classId, termId, showContact, connectContactId.toString(), new Observer<JsonObject>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.e(TAG, "fetchCourseConnectInfo request error," + e.toString()
                        + (e.getCause() != null ? " cause=" + e.getCause().toString() : ""));
                // Network failures use ERROR_REQUEST, which keeps them apart from parse failures
                // (ERROR_PARSE).
                callback.onError(ERROR_REQUEST, e.toString());
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                requestDisposable = d;
                LogUtils.i(TAG, "fetchCourseConnectInfo request start");
            }

            @Override
            public void onNext(@NonNull JsonObject jsonObject) {
                // Each emitted JSON object is parsed here; onComplete adds nothing.
                parseCourseConnectInfo(jsonObject, callback);
            }

            @Override
            public void onComplete() {
            }
        });
    }

}

/*
 * Coordinates leaving a live room with the Flutter "Connect" module. canExitRoom asks Dart whether
 * exit is allowed and returns false while it waits. The exit is later delivered to the one
 * callback stored by registerExitEvent, either from closeLiveRoom when the term comes back or from
 * notifyExit when the Dart call errors or is not implemented. initExitContactInfo sends contact
 * data ahead of time, and release clears the stored callback.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.EduFlutterChannel;

import java.util.HashMap;
import java.util.Map;

public class LiveExitMgr {
    private static final String TAG = "LiveExitMgr";

    /**
     * The only exit listener, shared by every static method here. Registering replaces the
     * previous one, and when none is set, exits are dropped silently.
     */
    private static Callback<String> exitCallback;

    static void notifyExit(String termId) {
        LiveExitMgr.dispatchExit(termId);
    }

    private static void dispatchExit(String termId) {
        // Copying to a local first means a release call cannot null the field between the check
        // and the call.
        Callback<String> callback = exitCallback;
        if (callback != null) {
            callback.onSucc(termId);
        }
    }

    public static boolean canExitRoom(String term) {
        LogUtils.d(TAG, "canExitRoom execute");
        // An empty term is not sent to Dart and exit is allowed at once; this is the only
        // synchronous true.
        if (TextUtils.isEmpty(term)) {
            LogUtils.e(TAG, "canExitRoom invalid by termId is empty");
            return true;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("key_term_id", term);
        EduFlutterChannel.callDartWithModule("Connect",
                "canExitLive",
                map, new EduFlutterChannel.ResultCallback() {
                    @Override
                    public void success(@Nullable Object result) {
                        super.success(result);
                        LogUtils.i(TAG, "canExitRoom success callback result: " + result);
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        super.error(errorCode, errorMessage, errorDetails);
                        LogUtils.e(TAG, "canExitRoom error code: " + errorCode + " errMsg: " + errorMessage);
                        // A channel error falls back to exiting with the same term.
                        notifyExit(term);
                    }

                    @Override
                    public void notImplemented() {
                        super.notImplemented();
                        LogUtils.e(TAG, "canExitRoom notImplemented");
                        notifyExit(term);
                    }
                });
        // False tells the caller to wait, because the exit arrives later through the callback. A
        // success reply only logs, so after success the exit depends on closeLiveRoom being
        // called.
        return false;
    }

    public static void closeLiveRoom(Object args) {
        // Expects a map holding key_term_id, and a non-map is ignored. A term of another type
        // throws ClassCastException, which is caught below, so no exit is dispatched. A missing
        // key dispatches null.
        if (!(args instanceof Map)) {
            LogUtils.e(TAG, "closeLiveRoom args empty");
            return;
        }
        try {
            Map<String, Object> rawArgs = (Map<String, Object>) args;

            String term = (String) rawArgs.get("key_term_id");
            dispatchExit(term);
        } catch (Exception e) {
            LogUtils.e(TAG, "closeLiveRoom err: " + e.getMessage());
        }
    }

    /**
     * Fire-and-forget: every reply is only logged, and nothing waits for it.
     */
    public static void initExitContactInfo(String cid, String aid, int sceneId, int contactId, String term) {
        Map<String, Object> map = new HashMap<>();
        map.put("key_term_id", term);
        map.put("key_cid", cid);
        map.put("key_aid", aid);
        map.put("key_scene_id", sceneId);
        map.put("key_contact_id", contactId);
        EduFlutterChannel.callDartWithModule("Connect",
                "initExitContactInfo",
                map, new EduFlutterChannel.ResultCallback() {
                    @Override
                    public void success(@Nullable Object result) {
                        super.success(result);
                        LogUtils.i(TAG, "initExitContactInfo success callback");
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        super.error(errorCode, errorMessage, errorDetails);
                        LogUtils.e(TAG, "initExitContactInfo error code: " + errorCode + " errMsg: " + errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        super.notImplemented();
                        LogUtils.e(TAG, "initExitContactInfo notImplemented");
                    }
                });
    }

    /**
     * Stores a single listener; a second call replaces the first.
     */
    public static void registerExitEvent(Callback<String> callback){
        exitCallback = callback;
    }

    /**
     * Clears the listener so exit results that arrive afterwards reach no callback.
     */
    public static void release() {
        exitCallback = null;
    }
}

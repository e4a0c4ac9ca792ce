/*
 * A React Native root view that borrows the shared ReactInstanceManager from ReactNativeMgr,
 * starts a JS module with launch properties, and forwards the host activity's lifecycle, activity
 * results and key-ups to that manager. Login, logout and interest-refresh events from EventMgr
 * become device events sent to JS through emitEvent. emitEvent sends only once a current React
 * context exists. The constructor registers the event observer and onDestroy removes it, so every
 * view that is built must reach onDestroy or its observer stays registered with EventMgr.
 */
package com.tencent.edu.module.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.KernelUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EduReactView extends ReactRootView {

    private static final String TAG = "EduReactView";

    /**
     * Null when ReactNativeMgr could not build the manager; the lifecycle, result, key and event
     * methods check it first and then do nothing.
     */
    @Nullable
    private ReactInstanceManager reactInstanceManager;

    /**
     * One observer serves all three keys; login and logout lead to the same notification, so the
     * accountType in its payload is what differs between them.
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_Login".equals(key)) {
                notifyLoginStateChanged();
            } else if ("ev_Loginout".equals(key)) {
                notifyLoginStateChanged();
            } else if ("ev_refresh_interest".equals(key)) {
                notifyInterestGuideFinished();
            }
        }
    };

    public EduReactView(Context context) {
        super(context);
        // The manager comes from the ReactNativeMgr singleton, so all views share one instance; if
        // its initial context creation has not been started, only a warning is logged and
        // construction goes on.
        reactInstanceManager = ReactNativeMgr.getInstance().getReactInstanceManager();
        if (reactInstanceManager != null) {
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                LogUtils.w(TAG, "ReactInstanceManager没有提前初始化成功");
            }
        }
        // Registered here and removed only in onDestroy.
        registerEventObservers();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any Throwable from React's touch handling is caught, shown as a toast and logged instead
        // of crashing the page; in that case the touch is not intercepted (false).
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
            MiscUtils.showShortToast("页面异常:" + e.getMessage());
            LogUtils.d(TAG, "onInterceptTouchEvent ERROR:" + e.getMessage());
        }
        return ret;
    }

    public void startReactApplication(String moduleName,Bundle param) {
        // The same millisecond timestamp string goes under all three time keys, so createTime,
        // startCreateRAContextTime and startTime are always equal; isDebug is "1" or "0" from
        // BuildDef.debugMode.
        long startTime = System.currentTimeMillis();
        String startTimeTS = String.valueOf(startTime);
        Bundle params = new Bundle();
        params.putString("createTime", startTimeTS);
        params.putString("startCreateRAContextTime", startTimeTS);
        params.putString("actvityid", String.valueOf(getContext()));
        params.putString("assetpath", ReactNativeMgr.getInstance().getBundleRoot());
        params.putString("startTime", startTimeTS);
        params.putString("isDebug", BuildDef.debugMode ? "1" : "0");
        startReactApplication(reactInstanceManager, moduleName, params);
    }

    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_interest", eventObserver);
    }

    /**
     * Order matters: the JS app is unmounted before the manager is told the host is gone (with the
     * activity when the context is one), and the three observer registrations are dropped last so
     * events no longer reach this view.
     */
    public void onDestroy() {
        unmountReactApplication();
        if (reactInstanceManager != null) {
            if (getContext() instanceof Activity) {
                reactInstanceManager.onHostDestroy((Activity) getContext());
            } else {
                reactInstanceManager.onHostDestroy();
            }
        }
        EventMgr.getInstance().delEventObserver("ev_Login", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_interest", eventObserver);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onHostPause() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
            // The lifecycle change is also sent to JS as "PAUSE" or "RESUMED", but emitEvent drops
            // it if no React context exists yet.
            emitEvent("LifecycleStateChange", "PAUSE");
        }
    }

    public void onHostResume(Activity currentActivity) {
        if (reactInstanceManager != null) {
            // Null is passed as the default back-button handler.
            reactInstanceManager.onHostResume(currentActivity, null);
            emitEvent("LifecycleStateChange", "RESUMED");
        }
    }

    /**
     * The menu key opens the developer options when a manager exists and is reported as handled
     * even without one; every other key returns false so the activity handles it.
     */
    public boolean onHostKeyUp(final int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (reactInstanceManager != null) {
                reactInstanceManager.showDevOptionsDialog();
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Sent with null params, so JS gets the event name alone.
     */
    final void notifyInterestGuideFinished() {
        emitEvent("setInterestGuideFinished", null);
    }

    /**
     * The payload is a JSON string of the form {"accountType": <login type>}; if the put throws,
     * the empty object "{}" is sent instead.
     */
    final void notifyLoginStateChanged() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("accountType", KernelUtil.getAssetLoginType());
        } catch (JSONException e) {
        }
        emitEvent("loginStateChange", obj.toString());
    }

    /**
     * Returns true only when the event was handed to the JS device event emitter; before the React
     * context exists the event is dropped, not queued.
     */
    private boolean emitEvent(String eventName, @Nullable Object params) {
        boolean sent = false;
        if (reactInstanceManager != null) {
            ReactContext context = reactInstanceManager.getCurrentReactContext();
            if (context != null) {
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
                sent = true;
            }
        }
        return sent;
    }

    /**
     * 展示debug可选
     */
    public void showDevOptionsDialog() {
        if (reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
        }
    }
}

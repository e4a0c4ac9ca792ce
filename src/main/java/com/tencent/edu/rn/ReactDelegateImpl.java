/*
 * Owns one ReactInstanceManager per mini-app and bridges it to the host. The constructor builds
 * the manager with the JS bundle and the standard, gradient, SVG and bridge packages, then starts
 * loading the context in the background. Host activity lifecycle calls are forwarded to the
 * manager. JavaScript requests go through a MethodInvokeDispatcher to components registered with
 * registerModule. Native-module exceptions and context initialization come back through the two
 * React callbacks implemented here and are relayed to the state handler and the status listener.
 */
package com.tencent.edu.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.runtime.MethodInvokeDispatcher;
import com.tencent.edu.rn.bridge.BridgePackage;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class ReactDelegateImpl implements IReactDelegate, NativeModuleCallExceptionHandler, ReactInstanceManager.ReactInstanceEventListener {
    private static final String TAG = "ReactDelegateImpl";
    private final String appId;
    private final ReactInstanceManager reactInstanceManager;
    private final IReactStateHandler stateHandler;
    private final String assetPath;
    private final MethodInvokeDispatcher methodDispatcher;
    /**
     * Set on start and resume and cleared on pause, so getActivity returns null while the activity
     * is paused.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Held weakly, so the delegate does not keep the listener alive.
     */
    private WeakReference<IReactStatusListener> statusListenerRef;

    ReactDelegateImpl(Application application, final String appId, String jsBundlePath, IReactStateHandler stateHandler) {
        this.appId = appId;
        // The directory that holds the bundle is passed to JavaScript as "assetpath" on start.
        this.assetPath = new File(jsBundlePath).getParent();
        // Starts in BEFORE_CREATE, and this delegate is registered as the native-module exception
        // handler, so errors in module calls reach handleException.
        this.reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSBundleFile(jsBundlePath)
                .setJSMainModulePath("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new LinearGradientPackage())
                .addPackage(new SvgPackage())
                .addPackage(new BridgePackage(this))
                .setUseDeveloperSupport(EduFramework.isDeveloperDebugging())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setNativeModuleCallExceptionHandler(this)
                .build();
        // The event listener is registered and the state handler is set before the background
        // creation starts, so the initialization callback is not missed.
        this.reactInstanceManager.addReactInstanceEventListener(this);
        this.stateHandler = stateHandler;
        this.reactInstanceManager.createReactContextInBackground();
        this.methodDispatcher = new MethodInvokeDispatcher();
    }

    @Override
    public void destroy(){
        // After destroy, the manager cannot be used again.
        reactInstanceManager.destroy();
        methodDispatcher.onHostDestroy();
    }

    @Override
    public void dispatchRequest(String module, String method, IExportedArray parameters) {
        methodDispatcher.dispatchRequest(this, module, method, parameters);
    }

    @Override
    public void fireBroadcast(String eventType, @Nullable Object params) {
        // Before the background load finishes there is no current context, and the event is
        // dropped.
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventType, params);
        }
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    /**
     * React calls this when a native module call throws.
     */
    @Override
    public void handleException(final Exception exception) {
        // Posting to the UI handler runs both callbacks on the main thread, whichever thread
        // reported the error. The listener is called first, then the state handler.
        EduFramework.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (statusListenerRef != null) {
                    IReactStatusListener listener = statusListenerRef.get();
                    if (listener != null) {
                        listener.onReactException(exception);
                    }
                }
                if (stateHandler != null) {
                    stateHandler.handleException(exception);
                }
            }
        });

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        this.reactInstanceManager.onHostDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        this.activityRef = null;
        this.reactInstanceManager.onHostPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // A null default back-button handler is passed.
        this.reactInstanceManager.onHostResume(activity, null);
    }

    /**
     * Reports STATE_INITIALIZED to the state handler once the background load completes, and logs
     * the bundle source URL.
     */
    @Override
    public void onReactContextInitialized(ReactContext context) {
        if (stateHandler != null) {
            stateHandler.onState(IReactStateHandler.STATE_INITIALIZED, "react context initialized");
        }
        EduLog.i(TAG, "onReactContextInitialized, bundle source url = " + context.getCatalystInstance().getSourceURL());
    }

    @Override
    public void registerModule(IExportedComponent component) {
        this.methodDispatcher.registerComponent(component);
    }

    @Override
    public void showDevOptionsDialog() {
        reactInstanceManager.showDevOptionsDialog();
    }

    @Override
    public void startApplication(Activity activity, EduReactView rootView, String moduleName, Bundle initBundle, IReactStatusListener listener) {
        this.activityRef = new WeakReference<>(activity);
        // A null listener leaves any earlier listener in place.
        if (listener != null) {
            this.statusListenerRef = new WeakReference<>(listener);
        }
        // One timestamp is used for the three time keys, so they are always equal.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Bundle extra = new Bundle();
        // Copying into a new Bundle leaves the caller's bundle unchanged. The fixed keys below are
        // written after putAll, so they override keys of the same name from initBundle.
        if(initBundle != null){
            extra.putAll(initBundle);
        }
        extra.putString("createTime", timeStamp);
        extra.putString("startCreateRAContextTime", timeStamp);
        // This is the string form of the root view's Context object.
        extra.putString("actvityid", String.valueOf(rootView.getContext()));
        extra.putString("assetpath", assetPath);
        extra.putString("startTime", timeStamp);
        extra.putString("isDebug", EduFramework.isDeveloperDebugging() ? "1" : "0");
        rootView.startReactApplication(
                reactInstanceManager,
                moduleName,
                extra
        );
    }

    @Override
    public void unmountReactApplication(EduReactView rootView) {
        rootView.unmountReactApplication();
    }

    @Override
    public void unregisterModule(IExportedComponent component) {
        this.methodDispatcher.unregisterComponent(component);
    }
}

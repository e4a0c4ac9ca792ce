/*
 * No-op IReactDelegate that ReactFactory returns when the real delegate cannot be built. It keeps
 * only the app id and the failure message. Every lifecycle, request, broadcast and mount call does
 * nothing, and getActivity always returns null. Callers can check getErrorMessage for a non-null
 * value to detect this case.
 */
package com.tencent.edu.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;

public class ReactDelegateEmpty implements IReactDelegate {
    private final String appId;
    private final String errorMessage;

    /**
     * Package-private, so instances come from ReactFactory.
     */
    ReactDelegateEmpty(String appId, String errorMessage) {
        this.appId = appId;
        this.errorMessage = errorMessage;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void dispatchRequest(String module, String method, IExportedArray parameters) {

    }

    @Override
    public void fireBroadcast(String eventType, Object params) {

    }

    /**
     * The placeholder never holds an activity.
     */
    @Override
    @Nullable
    public Activity getActivity() {
        return null;
    }

    @Override
    public String getAppId() {
        return appId;
    }
    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void registerModule(IExportedComponent component) {

    }

    @Override
    public void showDevOptionsDialog() {

    }

    @Override
    public void startApplication(Activity activity, EduReactView rootView, String moduleName, Bundle initBundle, IReactStatusListener listener) {

    }

    @Override
    public void unmountReactApplication(EduReactView rootView) {

    }

    @Override
    public void unregisterModule(IExportedComponent component) {

    }
}

/*
 * Contract for hosting one React Native mini-app. The host forwards activity lifecycle and results
 * to it, mounts and unmounts the app in an EduReactView, routes bridge requests to registered
 * exported components, and emits events to JavaScript. ReactDelegateImpl does the work, and
 * ReactDelegateEmpty stands in when creation failed.
 */
package com.tencent.edu.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.runtime.ILappContext;

public interface IReactDelegate extends ILappContext {

    void destroy();

    void dispatchRequest(String module, String method, IExportedArray parameters);

    void fireBroadcast(String eventType, @Nullable Object params);

    /**
     * ReactDelegateImpl returns null here, and ReactDelegateEmpty returns its creation-failure
     * message.
     */
    String getErrorMessage();

    void onActivityDestroy(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityResume(Activity activity);

    void registerModule(IExportedComponent component);

    void showDevOptionsDialog();

    /**
     * The listener receives React exceptions reported after the start.
     */
    void startApplication(Activity activity, EduReactView rootView, String moduleName, Bundle initBundle, IReactStatusListener listener);

    void unmountReactApplication(EduReactView rootView);

    void unregisterModule(IExportedComponent component);
}

// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): the owner of a React instance. With no JavaScript engine, no React context is ever created.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactInstanceManager {
    private static final String TAG = "ReactInstanceManager";

    private final String jsBundleFile;
    private boolean hasStartedCreatingInitialContext;

    private ReactInstanceManager(Builder builder) {
        this.jsBundleFile = builder.jsBundleFile != null ? builder.jsBundleFile : "assets://" + builder.bundleAssetName;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Would load the bundle into a JavaScript engine; there is none here, so no context follows. */
    public void createReactContextInBackground() {
        hasStartedCreatingInitialContext = true;
        Log.w(TAG, "No JavaScript engine: " + jsBundleFile + " is not run");
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    /** Null: no React context exists without a JavaScript engine. */
    public ReactContext getCurrentReactContext() {
        return null;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
    }

    public void onHostPause() {
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy() {
    }

    public void onHostDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** The developer menu belongs to the absent runtime. */
    public void showDevOptionsDialog() {
        Log.w(TAG, "No developer support in this build");
    }

    public void destroy() {
        hasStartedCreatingInitialContext = false;
    }

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    public static class Builder {
        private Application application;
        private String jsBundleFile;
        private String bundleAssetName;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            this.bundleAssetName = bundleAssetName;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            this.jsBundleFile = jsBundleFile;
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            return this;
        }

        public Builder setJSMainModulePath(String jsMainModulePath) {
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            return this;
        }

        public Builder setInitialLifecycleState(com.facebook.react.common.LifecycleState initialLifecycleState) {
            return this;
        }

        public Builder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
            return this;
        }

        public ReactInstanceManager build() {
            if (application == null) {
                throw new IllegalStateException("Application property has not been set with this builder");
            }
            if (jsBundleFile == null && bundleAssetName == null) {
                throw new IllegalStateException("JS Bundle File or Asset URL has to be provided");
            }
            return new ReactInstanceManager(this);
        }
    }
}

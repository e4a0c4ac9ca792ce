/*
 * Carries a GLRootView and a camera id that defaults to 0. setCameraId returns this for chaining,
 * while setView returns nothing and ends a chain.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.av.opengl.ui.GLRootView;

public class ICameraOption {

    private GLRootView view;
    private int cameraId = 0;

    public int getCameraId() {
        return cameraId;
    }

    public GLRootView getView() {
        return view;
    }

    public ICameraOption setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public void setView(GLRootView view) {
        this.view = view;
    }
}

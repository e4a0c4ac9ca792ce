package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the EGL configuration of the settings' preset; chooseConfigManually tells whether the display has one.
 */
public class AndroidConfigChooserV2 implements GLSurfaceView.EGLConfigChooser {
    private final AppSettings settings;
    private EGLConfig chosen;

    public AndroidConfigChooserV2(AppSettings settings) {
        this.settings = settings;
    }

    private int[] attributes() {
        if (settings != null && settings.isFastest()) {
            return new int[] {EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                    EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_NONE};
        }
        return new int[] {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
    }

    /** Looks for a configuration of the preset on the display; true when there is one. */
    public boolean chooseConfigManually(EGL10 egl, EGLDisplay display) {
        if (egl == null || display == null) {
            return false;
        }
        try {
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (egl.eglChooseConfig(display, attributes(), configs, 1, count) && count[0] > 0) {
                chosen = configs[0];
                return true;
            }
        } catch (RuntimeException ignored) {
            // no EGL on this device
        }
        return false;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        if (chosen == null) {
            chooseConfigManually(egl, display);
        }
        return chosen;
    }
}

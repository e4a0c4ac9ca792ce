package com.tencent.rmonitor.memory.leakdetect;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Cuts the references that system services keep to a destroyed activity, so they don't keep it
 * alive: the views the input method manager last served, and the context of the audio manager.
 */
public class ActivityLeakSolution {

    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void fixInputMethodManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        Object imm = activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(imm instanceof InputMethodManager)) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field is not there on this system
            }
        }
    }

    public static void fixAudioManagerLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Object audioManager = activity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
            Field field = audioManager.getClass().getDeclaredField("mContext");
            field.setAccessible(true);
            if (field.get(audioManager) == activity) {
                field.set(audioManager, activity.getApplicationContext());
            }
        } catch (Throwable ignored) {
            // the field is not there on this system
        }
    }
}

/*
 * Creates the floating entrance view lazily through a FloatableWrapper and shows it with or
 * without animation. It forwards the view's exposure and click to a DelegateListener. The listener
 * must be set before load to receive the exposure, which fires once, when the view is first
 * created.
 */
package com.tencent.edu.module.knowledge.logic;

import android.content.Context;

import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.knowledge.widget.EntranceFloatView;

public class EntranceDelegate {
    private Context context;

    private FloatableWrapper floatableWrapper;
    private EntranceFloatView floatView;
    private DelegateListener listener;

    public EntranceDelegate(Context context, FloatableWrapper floatableWrapper) {
        this.context = context;
        this.floatableWrapper = floatableWrapper;
    }

    private void showAnimated() {
        if (floatView == null) {
            ensureFloatView();
        }
        floatView.showWithAnimation();
    }

    private void showInstant() {
        if (floatView == null) {
            ensureFloatView();
        }
        floatView.showWithoutAnimation();
    }

    /**
     * Attaches the wrapper first so the view has a host, then adds the view at layer 1. Exposure
     * is reported only on creation, not on later shows.
     */
    private void ensureFloatView() {
        if (floatView != null) {
            return;
        }
        floatableWrapper.attachToWindow();
        floatView = new EntranceFloatView(context);
        floatableWrapper.addFloatView(1, floatView);
        if (listener != null) {
            listener.onViewExposure();
        }
    }

    public void load(boolean isShowWithAni) {
        if (isShowWithAni) {
            showAnimated();
        } else {
            showInstant();
        }
        // The click listener is set after showing because floatView exists only once a show method
        // has created it.
        floatView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onViewClick();
            }
        });
    }

    /**
     * Destroys the view if one was created; the field is not cleared.
     */
    public void onDestroy() {
        if (floatView != null) {
            floatView.destroy();
        }
    }

    public void setListener(DelegateListener listener) {
        this.listener = listener;
    }

    public interface DelegateListener {
        void onViewClick();
        void onViewExposure();
    }
}

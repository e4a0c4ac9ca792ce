/*
 * Exposes a BottomActionView as the view of a feature component and forwards slide-icon shape
 * settings to it. The view is built once in the constructor, so getView returns the same instance
 * each time.
 */
package com.tencent.ams.mosaic.jsengine.component.slideguide;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.actionbanner.BottomActionView;
import com.tencent.ams.mosaic.jsengine.component.FeatureComponent;

public class SlideGuideComponentImpl extends FeatureComponent implements SlideGuideComponent {
    private static final String TAG = "SlideGuideComponentImpl";

    private final BottomActionView actionBanner;

    public SlideGuideComponentImpl(Context context, String assetsDir, int componentId, int priority) {
        super(context, assetsDir, componentId, priority);
        actionBanner = new BottomActionView(context);
    }

    @NonNull
    @Override
    public View getView() {
        return actionBanner;
    }

    @Override
    public void setSlideIconShape(int shapeId) {
        // The shape id is passed through unchanged, and BottomActionView decides what it means.
        actionBanner.setSlideIconShape(shapeId);
    }

    @Override
    protected String tag() {
        return TAG;
    }
}

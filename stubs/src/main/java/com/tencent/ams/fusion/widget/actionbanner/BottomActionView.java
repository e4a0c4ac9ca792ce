// Stand-in for the ad SDK's bottom action banner (ad rendering, not rebuilt): an empty view that keeps its settings
// and animation state and draws nothing.
package com.tencent.ams.fusion.widget.actionbanner;

import android.content.Context;
import android.view.View;

public class BottomActionView extends View {
    private final ActionBannerStyle style;
    private int displayMode;
    private int slideIconShape;
    private boolean animating;
    private boolean paused;

    public BottomActionView(Context context) {
        this(context, new ActionBannerStyle());
    }

    public BottomActionView(Context context, ActionBannerStyle style) {
        super(context);
        this.style = style != null ? style : new ActionBannerStyle();
    }

    public ActionBannerStyle getStyle() {
        return style;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setSlideIconShape(int slideIconShape) {
        this.slideIconShape = slideIconShape;
    }

    public int getSlideIconShape() {
        return slideIconShape;
    }

    public void startAnimation() {
        animating = true;
        paused = false;
    }

    public void pauseAnimation() {
        paused = true;
    }

    public void resumeAnimation() {
        paused = false;
    }

    public void stopAnimation(boolean clear, boolean notify) {
        animating = false;
        paused = false;
    }

    public boolean isAnimating() {
        return animating && !paused;
    }
}

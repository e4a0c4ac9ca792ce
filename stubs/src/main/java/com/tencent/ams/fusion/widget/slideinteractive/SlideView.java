// Stand-in for the ad SDK's slide gesture view (ad rendering, not rebuilt): it keeps its settings and recognises no
// slide.
package com.tencent.ams.fusion.widget.slideinteractive;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tencent.ams.fusion.widget.common.SlideTouchFilter;

public class SlideView extends View {
    private String slideText;
    private boolean slideEnabled;
    private int slideLimit;
    private boolean inClickArea;
    private final Rect slideRegion = new Rect();
    private SlideGestureViewHelper.Interceptor interceptor;
    private SlideTouchFilter touchFilter;

    public SlideView(Context context) {
        super(context);
    }

    public void setSlideText(String slideText) {
        this.slideText = slideText;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void setSlideLimit(int slideLimit) {
        this.slideLimit = slideLimit;
    }

    public void setInClickArea(boolean inClickArea) {
        this.inClickArea = inClickArea;
    }

    public void setSlideRegion(int left, int top, int right, int bottom) {
        slideRegion.set(left, top, right, bottom);
    }

    public void setInterceptor(SlideGestureViewHelper.Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setTouchFilter(SlideTouchFilter touchFilter) {
        this.touchFilter = touchFilter;
    }
}

/*
 * Stacks a full-size AnimatorView that draws a banner layer, a SlideView above it, and optionally
 * a bottom action view and an extra view placed above the banner. All sizes are scaled from a
 * design width of 375. start rebuilds the banner layout and places the other views relative to the
 * banner top. dispatchTouchEvent uses that layout to turn short taps inside the banner into
 * clicks. Attaching to a window starts everything and detaching stops it. Shake events from
 * ShakeView are passed on to the listener.
 */
package com.tencent.ams.fusion.widget.clickslideshake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.common.AnimatableWidget;
import com.tencent.ams.fusion.widget.common.SlideTouchFilter;
import com.tencent.ams.fusion.widget.actionbanner.BottomActionView;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.slide.config.SlideConfig;
import com.tencent.ams.fusion.widget.slide.config.TouchGeometry;
import com.tencent.ams.fusion.widget.olympicshake.ShakeListener;
import com.tencent.ams.fusion.widget.olympicshake.ShakeView;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.slideinteractive.SlideView;
import com.tencent.ams.fusion.widget.utils.DisplayUtils;
import com.tencent.ams.fusion.widget.utils.FusionLogger;

/**
 * 封装点击，滑动，摇一摇
 */
public class ClickSlideShakeView extends FrameLayout implements AnimatableWidget<ClickSlideShakeListener>, ShakeListener
{
    private boolean shakeEnabled = true;
    private float shakeThreshold = 3F;
    private int shakeDuration = 60;
    private float shakeThresholdX = 1F;
    private float shakeThresholdY = 1F;
    private float shakeThresholdZ = 0.5F;
    private ShakeListener listener;
    private String title;
    private String subtitle;
    private String buttonText;
    private boolean showBottom = true;
    private boolean showExtra = true;
    private final SlideView slideView;
    /**
     * Set to null by stop. After that, later start, pause and resume calls run without shake
     * detection.
     */
    private ShakeView shakeView;
    /**
     * A negative value means the default of 126 design units is used.
     */
    private int fixedHeight = -1;
    //动画展示的区域指示
    private ClickSlideShakeLayer.LayoutInfo layoutInfo;
    private Bitmap icon;
    private final ScaledSizeConfig sizeConfig;
    private final AnimatorView animatorView;
    private BottomActionView bottomView;
    private View extraView;
    private int anchorOffset;
    private final ViewConfiguration viewConfig;
    private float downX;
    private float downY;
    private boolean clickPending;
    private OnClickListener clickListener;
    private OnTouchListener touchListener;

    public ClickSlideShakeView(Context context)
    {
        super(context);
        sizeConfig = new ScaledSizeConfig(DisplayUtils.getScreenWidth(context));
        animatorView = new AnimatorView(context);
        addView(animatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        slideView = new SlideView(context);
        addView(slideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //摇一摇
        shakeView = new ShakeView(getContext());
        shakeView.setShakeListener(this);
        viewConfig = ViewConfiguration.get(context);
    }

    /**
     * 根据设计图中的宽度，将设计尺寸转换为实际显示的尺寸
     *
     * @param designSize 设计的尺寸
     * @return 实际应该的显示尺寸
     */
    private int scaleToWidth(int designSize)
    {
        // The multiplication happens before the integer division, so small sizes keep their
        // precision. For example, width 750 and designSize 24 give 48. Before layout the width is
        // 0, so every result is 0.
        return getWidth() * designSize / 375;
    }

    private int getFixedHeight()
    {
        return fixedHeight < 0 ? scaleToWidth(126) : fixedHeight;
    }

    private GroupLayer buildLayoutInfo()
    {
        //留出底部展示空间
        layoutInfo = new ClickSlideShakeLayer.LayoutInfo();
        layoutInfo.width = scaleToWidth(327);
        // The height keeps the design ratio of 327 to 67. At a width of 750 the banner is 654 wide
        // and 134 tall.
        layoutInfo.height = layoutInfo.width * 67 / 327;
        layoutInfo.title = title;
        layoutInfo.subtitle = subtitle;
        layoutInfo.buttonText = buttonText;
        layoutInfo.icon = icon;
        layoutInfo.left = scaleToWidth(24);
        // The banner sits just above the fixed bottom area. With a height of 1600 and a width of
        // 750, top is 1600 - 252 - 134 = 1214.
        layoutInfo.top = getHeight() - getFixedHeight() - layoutInfo.height;
        return new ClickSlideShakeLayer(layoutInfo);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
    }

    public void stop()
    {
        FusionLogger.info("ClickSlideShakeView", "stop");
        animatorView.stopAnimation(true, true);
        if(bottomView != null)
            bottomView.stopAnimation(true, true);
        if(shakeView != null)
            shakeView.stop();
        // Once this is null, only a new ClickSlideShakeView brings shake detection back.
        shakeView = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean isClick = false;
        // The down point is saved even while the animation is stopped, because isInside measures
        // the later movement from it.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            downY = event.getY();
        }
        boolean insideMain = false;
        if(animatorView.isRunning())
        {
            // Inside means the point is within the banner rectangle and has not moved past the
            // touch slop since the down event. A drag that leaves the slop therefore stops
            // counting as inside.
            insideMain = isInside(event.getX(), event.getY());
            if(slideView != null)
                slideView.setInClickArea(insideMain);
            if(insideMain)
            {
                if(touchListener != null)
                    touchListener.onTouch(this, event);
            }
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // A click needs both the down and the up events inside the banner.
                    if(insideMain) clickPending = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if(clickPending)
                    {
                        if(insideMain && clickListener != null)
                            clickListener.onClick(this);
                    }
                    clickPending = false;
                    break;
            }
        }
        // The event counts as handled when a child consumed it or when it landed inside the
        // banner.
        if(super.dispatchTouchEvent(event) || insideMain)
            isClick = true;
        return isClick;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The scaled sizes follow the new width. A running animation is restarted so that the
        // banner position is computed again for the new size.
        sizeConfig.setBaseWidth(getWidth());
        if(animatorView.isRunning())
            start();
    }

    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // The listener is kept here instead of being passed to View, so clicks fire only for taps
        // on the banner area checked in dispatchTouchEvent.
        clickListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener)
    {
        // The touch listener receives only events that land inside the banner while the animation
        // runs.
        touchListener = listener;
    }

    public void setShowBottom(boolean showBottom)
    {
        this.showBottom = showBottom;
    }

    public void setShowExtra(boolean showExtra)
    {
        this.showExtra = showExtra;
    }

    public void resume()
    {
        FusionLogger.info("ClickSlideShakeView", "resume");
        animatorView.resumeAnimation();
        if(bottomView != null)
            bottomView.resumeAnimation();
        if(shakeView != null)
            shakeView.resume();
    }

    private void ensureBottomView(Context context)
    {
        if(bottomView == null)
        {
            bottomView = new BottomActionView(context, sizeConfig);
            // The view is created once and reused on later start calls.
            bottomView.setDisplayMode(2);
            LayoutParams bottomLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bottomLayoutParams.gravity = Gravity.BOTTOM;
            addView(bottomView, bottomLayoutParams);
        }
    }

    public void setFixedHeight(int fixedHeight)
    {
        this.fixedHeight = fixedHeight;
    }

    /**
     * @param anchorOffset 放在动画播放区域的上方，相差的值，单位：设计稿width/375
     */
    public void setExtraView(View view, int anchorOffset)
    {
        this.extraView = view;
        // The offset is in design units and is scaled by scaleToWidth when start places the view.
        this.anchorOffset = anchorOffset;
    }

    public void start()
    {
        // The layer is rebuilt on every call so that size and text changes take effect.
        // buildLayoutInfo also refreshes the rectangle used for touch hit tests.
        animatorView.clearLayers();
        AnimatorLayer layer = buildLayoutInfo();
        // showExtra controls only the banner layer. The extra view is placed whenever it is set.
        if(showExtra)
            animatorView.addLayer(layer);
        animatorView.startAnimation();
        if(showBottom)
        {
            ensureBottomView(getContext());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)bottomView.getLayoutParams();
            if(layoutParams != null)
            {
                // The bottom margin is the distance from the banner top to the view bottom plus 18
                // scaled units, which puts the bottom view just above the banner. In the earlier
                // example this is 1600 - 1214 + 36 = 422.
                layoutParams.bottomMargin = (int)(getHeight() - layer.getTop() + scaleToWidth(18));
            }
            bottomView.startAnimation();
        }
        if(extraView != null)
        {
            // The view is detached from any earlier parent, because addView fails for a child that
            // already has one. Detaching also lets repeated start calls place it again.
            DisplayUtils.removeFromParent(extraView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)extraView.getLayoutParams();
            if(layoutParams == null)
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int)(getHeight() - layer.getTop() + scaleToWidth(anchorOffset));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            addView(extraView, layoutParams);
        }
        //摇一摇参数设置
        if(shakeView != null)
        {
            // The stored shake settings are applied on each start, so setter calls made earlier
            // take effect here.
            shakeView.prepare();
            shakeView.setShakeEnabled(shakeEnabled);
            shakeView.setShakeParams(shakeThreshold, shakeDuration);
            shakeView.setThresholds(shakeThresholdX, shakeThresholdY, shakeThresholdZ);
            shakeView.start();
        }
    }

    private boolean isClick(float x, float y)
    {
        if(viewConfig == null)
            return false;
        float dx = x - downX;
        float dy = y - downY;
        // The squared distances are compared, so no square root is needed. With a slop of 8, any
        // move whose squared length is 64 or less still counts as a click.
        return dx * dx + dy * dy <= viewConfig.getScaledTouchSlop() * viewConfig.getScaledTouchSlop();
    }

    private boolean isInside(float x, float y)
    {
        boolean inside = false;
        // Before the first start there is no layout, so no point is inside.
        if(layoutInfo != null)
        {
            RectF rectF = new RectF(layoutInfo.left, layoutInfo.top, layoutInfo.left + layoutInfo.width, layoutInfo.top + layoutInfo.height);
            if(rectF.contains(x, y))
                inside = true;
            if(inside && !isClick(x, y))
                inside = false;
        }
        return inside;
    }

    public void pause()
    {
        FusionLogger.info("ClickSlideShakeView", "pause");
        animatorView.pauseAnimation();
        if(bottomView != null)
            bottomView.pauseAnimation();
        if(shakeView != null)
            shakeView.pause();
    }

    public void setSlideText(String text)
    {
        slideView.setSlideText(text);
    }

    public void setSlideEnabled(boolean enabled)
    {
        slideView.setSlideEnabled(enabled);
    }

    public void setSlideLimit(int top)
    {
        slideView.setSlideLimit(top);
    }

    public void setListener(ClickSlideShakeListener listener)
    {
        this.listener = listener;
    }

    public void setShakeParams(float threshold, int duration)
    {
        // The new values reach the sensor only on the next start.
        shakeThreshold = threshold;
        shakeDuration = duration;
    }

    public void setShakeThresholds(float x, float y, float z)
    {
        shakeThresholdX = x;
        shakeThresholdY = y;
        shakeThresholdZ = z;
    }

    @Override
    public void onShake(double score, int duration)
    {
        if(listener != null)
            listener.onShake(score, duration);
    }

    @Override
    public void onShakeEnd(double score)
    {
        // Animations and shake detection are stopped before the listener is told, so the widget is
        // already stopped when the callback runs.
        stop();
        if(listener != null)
            listener.onShakeEnd(score);
    }

    public void setSlideInterceptor(SlideGestureViewHelper.Interceptor interceptor)
    {
        slideView.setInterceptor(interceptor);
    }

    public void setSlideRegion(int left, int top, int right, int bottom)
    {
        slideView.setSlideRegion(left, top, right, bottom);
    }

    public void setSlideConfig(final SlideConfig config)
    {
        // A null config leaves any earlier touch filter in place.
        if(config != null)
        {
            slideView.setTouchFilter(new SlideTouchFilter()
            {
                @Override
                public boolean isValidSlide(PointF start, PointF end)
                {
                    // The coordinates are truncated to whole pixels before the slide geometry
                    // check.
                    return TouchGeometry.checkSlide(new Point((int)start.x, (int)start.y), new Point((int)end.x, (int)end.y), config);
                }
            });
        }
    }
}

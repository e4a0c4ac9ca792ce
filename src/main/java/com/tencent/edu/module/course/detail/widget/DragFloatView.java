/*
 * Builds a draggable floating mini-player for a given video view and adds it to a parent ViewGroup
 * at the right edge. Construction computes move bounds: full screen width across, and vertically
 * up to a limit taken from the tab indicator's on-screen Y or, without it, the screen height.
 * addViewWithPosition picks a landscape or portrait size in dp, adds the outer float to the
 * parent, then stacks inside it a background, a rounded container with the video scaled to fill,
 * and a control overlay. The click setters only attach to views made by addControlView, so before
 * addViewWithPosition they do nothing; removeAllView empties and detaches the content view.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;

public class DragFloatView extends BaseDragFloatView {
    private Context context;
    private View closeButton;
    private View controlPanel;
    private ViewGroup parentGroup;
    private int maxY;
    private int screenWidth;
    /**
     * Width then height in dp; landscape video uses the other pair.
     */
    private static final int[] PORTRAIT_SIZE_DP = {110, 146};
    private static final int[] LANDSCAPE_SIZE_DP = {176, 96};

    public DragFloatView(Context context, ViewGroup parent) {
        super(context);
        this.context = context;
        parentGroup = parent;
        initBounds();
    }

    private void addBackground(ViewGroup container) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        View bgView = new View(context);
        bgView.setBackgroundResource(R.drawable.bg_float_media_window);
        container.addView(bgView, params);
    }

    private void addControlView(ViewGroup container) {
        View controlView = View.inflate(context, R.layout.layout_media_float_view_control, null);
        controlPanel = controlView.findViewById(R.id.layout_control_panel);
        closeButton = controlView.findViewById(R.id.btn_close);
        container.addView(controlView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Scales the video to fill the container, using the larger of the two scales, and centres the
     * overflow with a negative margin: 720×1280 into 110×146 gives scale 0.153 against 0.114, so
     * height 195 and top margin (146 - 195) / 2 = -24.
     */
    private void addScaledView(ViewGroup container, View view, int videoWidth, int videoHeight, int containerWidth, int containerHeight) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT);

        float scale = containerWidth * 1f / videoWidth;
        float yScale = containerHeight * 1f / videoHeight;
        int marginTop = 0;
        int marginLeft = 0;
        if (scale > yScale) {
            int scaledHeight = (int) (videoHeight * scale);
            marginTop = (containerHeight - scaledHeight) / 2;
            containerHeight = scaledHeight;
        } else {
            int scaledWidth = (int) (videoWidth * yScale);
            marginLeft = (containerWidth - scaledWidth) / 2;
            containerWidth = scaledWidth;

        }
        params.width = containerWidth;
        params.height = containerHeight;
        params.topMargin = marginTop;
        params.leftMargin = marginLeft;
        container.addView(view, params);
    }

    private ViewGroup addContainer(int width, int height, int marginTop, int marginLeft) {
        ViewGroup.MarginLayoutParams lpViewContainer = new ViewGroup.MarginLayoutParams(width, height);
        lpViewContainer.topMargin = marginTop;
        lpViewContainer.leftMargin = marginLeft;
        FrameLayout container = new FrameLayout(context);
        getContentView().addView(container, lpViewContainer);
        return container;
    }

    private void addFloatContainer(int width, int height, int marginTop) {
        RelativeLayout.LayoutParams lpContentView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        lpContentView.width = width;
        lpContentView.height = height;
        lpContentView.topMargin = marginTop;
        // Places the float's right edge at the screen's right edge; these are RelativeLayout
        // params for the parent.
        lpContentView.leftMargin = screenWidth - width;
        parentGroup.addView(getContentView(), lpContentView);
    }

    /**
     * 屏幕实际可以移动的范围
     */
    private void initBounds() {
        screenWidth = DeviceInfo.getScreenWidth(context) - 0;
        int moveRangeTopMargin = PixelUtil.dp2px(25);
        if (CustomizeTabPageIndicator.getPositionInScreen() != null &&
                CustomizeTabPageIndicator.getPositionInScreen().length > 0) {
            // Index 1 of the indicator's screen position is its Y; the vertical limit sits 25 dp
            // plus 55 dp above it.
            maxY = CustomizeTabPageIndicator.getPositionInScreen()[1] - moveRangeTopMargin - PixelUtil.dp2px(55);
        } else {
            // Without the indicator's position, the limit is 155 dp above the screen bottom.
            maxY = DeviceInfo.getScreenHeight(context) - PixelUtil.dp2px(155);
        }
        setMoveBounds(0, screenWidth, 0, maxY);
    }


    public boolean isLayoutHorizontal(int videoWidth, int videoHeight) {
        // Equal width and height count as portrait.
        return videoWidth > videoHeight ? true : false;
    }

    /**
     * 将视频View以悬浮窗的形式添加到父布局中
     */
    public void addViewWithPosition(View videoView, int videoWidth, int videoHeight, int marginTop) {
        if (videoView == null) {
            return;
        }

        int floatWidthDP;
        int floatHeightDP;
        if (isLayoutHorizontal(videoWidth, videoHeight)) {
            floatWidthDP = LANDSCAPE_SIZE_DP[0];
            floatHeightDP = LANDSCAPE_SIZE_DP[1];
        } else {
            floatWidthDP = PORTRAIT_SIZE_DP[0];
            floatHeightDP = PORTRAIT_SIZE_DP[1];
        }


        int floatWidth = PixelUtil.dp2px(floatWidthDP);
        int floatHeight = PixelUtil.dp2px(floatHeightDP);
        // 12 dp on every side around the video, so a 110×146 dp area makes a 134×170 dp float.
        int marginContent = PixelUtil.dp2px(12);

        // 添加悬浮窗口
        addFloatContainer(floatWidth + marginContent * 2, floatHeight + marginContent * 2, marginTop);

        // 添加背景
        addBackground(getContentView());

        // 数据内容容器
        ViewGroup container = addContainer(floatWidth, floatHeight, marginContent, marginContent);

        // android5.1及以上版本使用该方法进行圆角裁剪
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            container.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15f);
                }
            });
            container.setClipToOutline(true);
        }

        // 添加视频播放器
        addScaledView(container, videoView, videoWidth, videoHeight, floatWidth, floatHeight);

        // 添加 关闭按钮 弹窗按钮
        addControlView(container);
    }

    /**
     * 去除之前所有的View
     */
    public void removeAllView() {
        getContentView().removeAllViews();
        // Clears children first, then removes the float itself from the parent, so a later
        // addViewWithPosition starts empty.
        parentGroup.removeView(getContentView());
    }

    public void setContentClickListener(View.OnClickListener listener) {
        if (controlPanel != null) {
            controlPanel.setOnClickListener(listener);
        }
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }
}

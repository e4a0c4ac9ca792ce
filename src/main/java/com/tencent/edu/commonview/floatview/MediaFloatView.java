/*
 * Builds a small floating video window on top of BaseFloatView's draggable root. The constructor's
 * init derives move bounds from the screen size and a default bottom edge from the tab indicator's
 * screen position. addView then picks a window size from the video's orientation and builds the
 * window params. It stacks a background, a rounded content frame, the video scaled to cover that
 * frame, and a control overlay. FloatWindowManager adds and updates the window from
 * getLayoutParams, which stays null until addView has run. The attach flag is stored here but
 * written by the manager.
 */
package com.tencent.edu.commonview.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;

public class MediaFloatView extends BaseFloatView {

    //小窗模式下，横屏播放的尺寸
    private static final int[] WINDOW_SIZE_HORIZONTAL = new int[] { 176, 96 };

    //小窗模式下，竖屏播放的尺寸
    private static final int[] WINDOW_SIZE_VERTICAL = new int[] { 110, 146 };

    //底部移动距离
    private int mBottomBound;

    // 关闭按钮
    private View mCloseButton;

    // view容器
    private View mControlPanel;

    // 默认位置
    private int mDefaultBottomBound;

    // 是否依附在WindowManager真正展示出来
    private boolean mIsAttachWindow;

    //右侧移动距离
    private int mRightBound;

    //窗口参数
    private WindowManager.LayoutParams mWindowLayoutParams;

    /**
     * Used to inflate views and read screen and status bar sizes; the status bar height is read
     * from it only when it is an Activity.
     */
    private Context mContext;
    // 浮窗管理者
    private FloatWindowManager mWindowManager;

    /**
     * Instantiates a new Media float view.
     *
     * @param context       the context
     * @param windowManager the window manager
     */
    public MediaFloatView(Context context, FloatWindowManager windowManager) {
        super(context);
        // super(context) has already created the root view, which init's setMoveBounds call needs.
        // The context must be stored before init, because init reads mContext.
        mWindowManager = windowManager;
        mContext = context;
        init();
    }

    /**
     * 构建播放背景区域View.
     *
     * @param parent 父容器视图
     */
    private void attachBackgroundView(ViewGroup parent) {
        // Matches the whole window, including the border around the content frame, so the
        // background shows as a frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 播放背景
        View background = new View(mContext);
        background.setBackgroundResource(R.drawable.bg_float_media_window);
        parent.addView(background, params);
    }

    /**
     * 构建上层遮罩view，主要用于处理点击事件.
     *
     * @param parent 父容器视图
     */
    private void attachControlViews(ViewGroup parent) {
        // Inflated without a parent; it is then added to the content frame with explicit
        // MATCH_PARENT params, so it covers only the content area, not the border.
        View controlView = View.inflate(mContext, R.layout.layout_media_float_view_control, null);

        // These two references are what setContentClickListener and setOnCloseListener use. Before
        // addView they are null, and setting listeners then does nothing.
        mControlPanel = controlView.findViewById(R.id.layout_control_panel);
        mCloseButton = controlView.findViewById(R.id.btn_close);
        parent.addView(controlView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 添加播放view到容器中，按比例铺满容器并居中.
     *
     * @param container       容器
     * @param view            播放view
     * @param videoWidth      视频的宽度
     * @param videoHeight     视频的高度
     * @param parentWidth     播放view容器的宽度
     * @param parentHeight    播放view容器的高度
     */
    private void attachSubView(ViewGroup container, View view, int videoWidth, int videoHeight, int parentWidth,
            int parentHeight) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        int target_width = parentWidth;
        int target_height = parentHeight;
        int topMargin = 0;
        int leftMargin = 0;
        //计算播放view的大小
        float scaleX = parentWidth * 1.0f / videoWidth;
        float scaleY = parentHeight * 1.0f / videoHeight;
        if (scaleX > scaleY) { // 宽度铺满，高度超出部分上下居中
            target_height = (int) (videoHeight * scaleX);
            topMargin = (parentHeight - target_height) / 2;
        } else { // 高度铺满，宽度超出部分左右居中
            target_width = (int) (videoWidth * scaleY);
            leftMargin = (parentWidth - target_width) / 2;
        }

        params.width = target_width;
        params.height = target_height;
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;

        container.addView(view, params);
    }

    /**
     * 构建播放内容view，主要用于在背景上添加播放view.
     *
     * @param width      宽度
     * @param height     高度
     * @param topMargin  上边距
     * @param leftMargin 左边距
     *
     * @return 返回构造好的view
     */
    private ViewGroup buildMediaContentLayoutView(int width, int height, int topMargin, int leftMargin) {
        // 播放内容部分
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        // Both margins equal the border size that addView passes in, so the content sits inset by
        // that border inside the window.
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;

        ViewGroup contentParent = new FrameLayout(mContext);
        // Added after the background view, so it draws above it.
        getContentView().addView(contentParent, params);
        return contentParent;
    }

    /**
     * 构造悬浮窗.
     *
     * @param width  窗口宽度
     * @param height 窗口高度
     */
    private void buildWindowLayoutParams(int width, int height) {
        // A new params object is created on each addView, replacing the previous one.
        mWindowLayoutParams = new WindowManager.LayoutParams();

        // 设置宽高
        mWindowLayoutParams.width = width;
        mWindowLayoutParams.height = height;

        // 设置位置
        mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 设置坐标
        mWindowLayoutParams.x = mRightBound - width;
        mWindowLayoutParams.y = mDefaultBottomBound - height;

        // 设置拦截属性
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |  // 窗口外的触摸事件交给下层窗口
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;                       // 整体窗口不获取焦点

        // 设置像素格式
        mWindowLayoutParams.format = PixelFormat.RGBA_8888;   // 设置背景透明

        // 设置窗口类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY. Both this type and
            // TYPE_SYSTEM_ALERT need the overlay permission.
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    /**
     * 初始化移动的左右边界.
     */
    private void init() {
        // Uses the current screen width, so the right bound matches the visible right edge.
        mRightBound = DeviceInfo.getScreenWidth(mContext) - 0;
        mBottomBound = DeviceInfo.getScreenHeight(mContext) - 0;

        // statusBarHeight
        int statusBarHeight = 0;
        // Only an Activity context can supply the real status bar height. Otherwise, or if the
        // lookup returns 0 or less, 25dp is used.
        if (mContext instanceof Activity) {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) mContext);
        }
        // 若获取失败，直接写死（瞎指定）
        if (statusBarHeight <= 0) {
            statusBarHeight = PixelUtil.dp2px(25);
        }

        if (null != CustomizeTabPageIndicator.getPositionInScreen()
                && CustomizeTabPageIndicator.getPositionInScreen().length > 0) {
            // Element 1 of the indicator's screen position, minus the status bar height, becomes
            // the window's initial bottom edge.
            mDefaultBottomBound = CustomizeTabPageIndicator.getPositionInScreen()[1] - statusBarHeight - 0;
        }
        // Once custom bounds are set, BaseFloatView stops rebuilding them from the screen size.
        // They stay at the values taken here at construction.
        setMoveBounds(0, mRightBound, 0, mBottomBound);
    }

    /**
     * 添加播放view到窗口中.
     *
     * @param view        播放view
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     */
    public void addView(View view, int videoWidth, int videoHeight) {
        if (view == null) {
            return;
        }

        //计算窗口悬浮框的大小
        int viewLayoutWidth, viewLayoutHeight;
        // The comparison is strict, so a square video uses the vertical size.
        int[] windowSize = isLayoutHorizontal(videoWidth, videoHeight) ? WINDOW_SIZE_HORIZONTAL : WINDOW_SIZE_VERTICAL;
        viewLayoutWidth = PixelUtil.dp2px(windowSize[0]);
        viewLayoutHeight = PixelUtil.dp2px(windowSize[1]);

        // 12dp of border on each side. The window is the content size plus twice the border, for
        // example 176+24 by 96+24 dp for a horizontal video.
        int parentBorderSize = PixelUtil.dp2px(12);

        // 构造窗口布局参数
        buildWindowLayoutParams(viewLayoutWidth + parentBorderSize * 2, viewLayoutHeight + parentBorderSize * 2);

        // 添加背景
        attachBackgroundView(getContentView());

        // 构造内容区域
        ViewGroup contentParent = buildMediaContentLayoutView(viewLayoutWidth, viewLayoutHeight, parentBorderSize,
                parentBorderSize);

        // The check is strictly greater than LOLLIPOP, so rounding and clipping apply only from
        // API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            contentParent.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is recomputed from the view's current size with a fixed 15 px
                    // corner radius.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
                }
            });
            contentParent.setClipToOutline(true);
        }
        // 添加播放View
        attachSubView(contentParent, view, videoWidth, videoHeight, viewLayoutWidth, viewLayoutHeight);

        // 添加按钮等
        attachControlViews(contentParent);
    }

    /**
     * 获取窗口参数.
     *
     * @return layoutParams layoutParams
     */
    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return mWindowLayoutParams;
    }

    /**
     * 获取悬浮管理者.
     *
     * @return the window manager
     */
    @Override
    public FloatWindowManager getWindowManager() {
        return mWindowManager;
    }

    /**
     * 是否依附到窗口上.
     *
     * @return boolean
     */
    @Override
    public boolean isAttachWindow() {
        return mIsAttachWindow;
    }

    /**
     * 是否横向.
     *
     * @param width  宽度
     * @param height 高度
     *
     * @return boolean
     */
    public boolean isLayoutHorizontal(int width, int height) {
        return width > height;
    }

    /**
     * 清除所有内容view.
     */
    public void removeAllView() {
        // Clears the background, content frame and controls. mControlPanel, mCloseButton and the
        // window params keep their old values until addView runs again.
        getContentView().removeAllViews();
    }

    /**
     * 设置是否依附窗口.
     *
     * @param isAttachWindow 是否依附窗口
     */
    @Override
    public void setAttachWindow(boolean isAttachWindow) {
        this.mIsAttachWindow = isAttachWindow;
    }

    /**
     * 设置内容点击监听器.
     *
     * @param listener 点击监听器
     */
    public void setContentClickListener(View.OnClickListener listener) {
        // Guarded because the panel exists only after addView.
        if (mControlPanel != null) {
            mControlPanel.setOnClickListener(listener);
        }
    }

    /**
     * 设置关闭按钮点击监听器.
     *
     * @param listener on click listener
     */
    public void setOnCloseListener(View.OnClickListener listener) {
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(listener);
        }
    }
}

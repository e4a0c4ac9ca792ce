/*
 * Vertical stack of three views that the compat activity places over its content: a status-bar
 * strip, a 50 dp frame holding the current IActionBar's view, and a 0.5 dp divider. Every
 * constructor builds all three. setupStatusBar decides whether the strip shows and computes the
 * height the activity pads its content by. setWindowStyle passes the style to the bar and matches
 * the strip color to it. The reported height does not include the divider.
 */
package com.tencent.edu.framework.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.edu.framework.R;
import com.tencent.edu.framework.compat.WindowCompat;
import com.tencent.edu.utils.PixelUtil;

public class ActionBarContainer extends LinearLayout {

    /**
     * Height of the bar frame; setupStatusBar also uses 50 dp directly when computing
     * actionBarHeight.
     */
    public static final int DEFAULT_HEIGHT_DP = 50;
    /**
     * Opaque ARGB default for both the strip and the bar frame until a style recolors them.
     */
    public static final int ACTION_BAR_BACKGROUND_COLOR = 0xFF23B8FF;
    public static final int DIVIDER_COLOR = 0xFFD8D8D8;
    private final Context context;
    private FrameLayout actionBarFrame;
    private View statusBarView;
    private View bottomDividerView;
    private IActionBar actionBar;
    /**
     * Set only by setupStatusBar and 0 until then; this is what the activity adds to the content's
     * top padding.
     */
    private int actionBarHeight;

    public ActionBarContainer(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ActionBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void createBottomDivider() {
        bottomDividerView = new View(context);
        bottomDividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(0.5f,
                getResources())));
        bottomDividerView.setBackground(new ColorDrawable(DIVIDER_COLOR));
    }

    private void createActionBarFrame() {
        actionBarFrame = new FrameLayout(context);
        actionBarFrame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(DEFAULT_HEIGHT_DP, getResources())));
        actionBarFrame.setBackground(new ColorDrawable(ACTION_BAR_BACKGROUND_COLOR));
    }

    private void createStatusBarView() {
        statusBarView = new View(this.context);
        int statusHeight = 0;
        // Only an Activity can supply the status-bar height; any other context falls back to 25
        // dp.
        if (context instanceof Activity) {
            statusHeight = WindowCompat.getStatusBarHeight((Activity)context);
        }

        // 取不到状态栏高度时使用25dp
        statusHeight = statusHeight > 0 ? statusHeight
                : PixelUtil.dp2px(25, this.getResources());

        ViewGroup.LayoutParams statusParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        statusBarView.setLayoutParams(statusParam);
        //设置状态栏颜色
        statusBarView.setBackground(new ColorDrawable(ACTION_BAR_BACKGROUND_COLOR));
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        createStatusBarView();
        createActionBarFrame();
        createBottomDivider();
        addView(statusBarView);
        addView(actionBarFrame);
        addView(bottomDividerView);
    }

    void setupStatusBar(Activity owner, boolean overlay) {
        // Reset first so each call computes the height from scratch.
        actionBarHeight = 0;
        boolean hasTranslucent = WindowCompat.setStatusBarTranslucent(owner);
        // When translucency can't be set, the strip is hidden and the status-bar height is left
        // out of actionBarHeight below.
        if (!hasTranslucent) { //不支持状态栏透明，就干脆不显示
            statusBarView.setVisibility(GONE);
        }

        // In overlay mode the height stays 0 and the strip is transparent, so content starts at
        // the top of the window under the bar.
        if (overlay) { // 覆盖模式：状态栏背景透明，内容不留出ActionBar高度
            statusBarView.setBackground(new ColorDrawable(Color.TRANSPARENT)); //透明
        } else { //正常页面
            // Example: if 50 dp converts to 150 px and the status bar is 75 px, the content is
            // padded by 225 px; without translucency the padding is 150 px.
            actionBarHeight = PixelUtil.dp2px(50, getResources());
            if (hasTranslucent) {
                int statusHeight = WindowCompat.getStatusBarHeight(owner);

                // 取不到状态栏高度时使用25dp
                statusHeight = statusHeight > 0 ? statusHeight
                        : PixelUtil.dp2px(25, getResources());
                //增加状态栏的bar的高度
                actionBarHeight += statusHeight;
            }
        }
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    /**
     * 由外层保证actionbar的正确性，不能为空
     */
    public void setActionBar(IActionBar actionBar) {
        // Replaces any earlier bar view; the new one fills the 50 dp frame.
        this.actionBar = actionBar;
        actionBarFrame.removeAllViews();
        actionBarFrame.addView(this.actionBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setActionBarColor(int color) {
        actionBarFrame.setBackgroundColor(color);
    }

    public void setBottomDividerViewVisible(boolean visible) {
        bottomDividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStatusBarColor(int color) {
        statusBarView.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Styles the bar first so its background color is current when it is copied to the strip; with
     * no bar set, only the status text mode changes.
     */
    public void setWindowStyle(Activity owner, WindowStyle windowStyle) {
        if (actionBar != null) {
            actionBar.setWindowStyle(windowStyle);
            setStatusBarColor(actionBar.getBackgroundColor());
        }
        if (WindowStyle.VALUE_LIGHT.equals(windowStyle.style)) { //状态栏文字颜色
            // Light bars request dark status text; if the system can't do it, the strip is painted
            // primary_color instead.
            if (!WindowCompat.setStatusBarDarkMode(owner, true)) {
                //不支持，需要在显示层做处理
                setStatusBarColor(getResources().getColor(R.color.primary_color));
            }
        } else {
            //恢复文字颜色
            WindowCompat.setStatusBarDarkMode(owner, false);
        }
    }
}

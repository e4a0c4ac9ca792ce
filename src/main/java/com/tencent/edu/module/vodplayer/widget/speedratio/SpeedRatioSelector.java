/*
 * Shows a small popup of five playback-speed options beside an anchor view and colors the current
 * option. The constructor inflates the option layout, wraps it in the popup, and then looks up the
 * five option views, so every public method can rely on them. Callers give all five options one
 * click listener and mark the active speed with setCurSpeedType. They show or hide the window
 * through popup, which compares the wanted visibility with the window's current state.
 */
package com.tencent.edu.module.vodplayer.widget.speedratio;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;

/**
 * 倍速播放的选择窗口
 */
public class SpeedRatioSelector {
    /**
     * Created once in the constructor and reused for every show and hide, so it is never null
     * after construction.
     */
    private RelativePopupWindow popupWindow;
    private View contentView;
    /**
     * The view the popup is placed against each time popup shows it.
     */
    private View anchorView;
    /**
     * Container of the option views, handed out by getSpeedRatioLayout.
     */
    private LinearLayout speedRatioLayout;
    /**
     * One text view per speed option; setCurSpeedType recolors them and setOnClickListener wires
     * them.
     */
    private TextView speedRatio0_8View;
    private TextView speedRatio1_0View;
    private TextView speedRatio1_5View;
    private TextView speedRatio1_25View;
    private TextView speedRatio2_0View;

    /**
     * The order matters: contentView must be inflated before initPopupWindow, which reads its
     * context and wraps it, and initViews looks the options up inside that same inflated tree.
     */
    public SpeedRatioSelector(View anchorView) {
        contentView = View.inflate(anchorView.getContext(), R.layout.layout_speed_ratio_opt, null);
        this.anchorView = anchorView;
        initPopupWindow();
        initViews();
    }

    private void initPopupWindow() {

        // The width is fixed at 50dp, converted to pixels with the content's context; the height
        // follows the content.
        int width = PixelUtil.dp2px(50f, contentView.getContext());
        // 创建弹窗
        popupWindow = new RelativePopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent drawable gives the window a background without drawing anything behind
        // the rounded layout.
        ColorDrawable dw = new ColorDrawable(contentView.getResources().getColor(android.R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);

        // 其他设置
        popupWindow.setFocusable(false);
        // The popup is not focusable, so focus stays with the host window, but it still takes
        // touches on its options and is told about touches outside it.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // 重绘
        popupWindow.update();
    }

    /**
     * Each lookup must match an id in the option layout; a missing id leaves that field null, and
     * the later setTextColor or setOnClickListener call on it would fail.
     */
    private void initViews() {
        speedRatioLayout = contentView.findViewById(R.id.ll_speed_ratio_opt);
        speedRatio0_8View = contentView.findViewById(R.id.speed_ratio0_8);
        speedRatio1_0View = contentView.findViewById(R.id.speed_ratio1_0);
        speedRatio1_25View = contentView.findViewById(R.id.speed_ratio1_25);
        speedRatio1_5View = contentView.findViewById(R.id.speed_ratio1_5);
        speedRatio2_0View = contentView.findViewById(R.id.speed_ratio2_0);

    }

    /**
     * Hides the window directly, without the state checks that popup performs.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Resolves a color resource id through the content view's resources; setCurSpeedType uses it
     * for every recolor.
     */
    public int getColor(int id) {
        return contentView.getResources().getColor(id);
    }

    public ViewGroup getSpeedRatioLayout() {
        return speedRatioLayout;
    }

    /**
     * True only when the window exists and is on screen.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Acts only when the wanted state differs from the current one. Hidden with isVisible false,
     * or showing with isVisible true, is a no-op. Showing with isVisible false dismisses the
     * window. Hidden with isVisible true shows it with the animation style and an upward offset
     * that depends on isFull.
     */
    public void popup(boolean isFull, boolean isVisible) {
        if (!isShowing() && !isVisible) {
            return;
        }

        if (isShowing() && isVisible) {
            return;
        }

        if (!isVisible) {
            popupWindow.dismiss();
            return;
        }

        // The animation style is set on every show, before showOnAnchor.
        popupWindow.setAnimationStyle(R.style.speed_pop_animation);
        int yOffset;
        // Full screen: 21dp minus 9dp gives an offset of -12dp, which moves the popup up.
        if (isFull) {
            // 21dp 控制栏高度； 9dp = 子View的下边界 距离 背景圆角的距离
            yOffset = -PixelUtil.dp2px(21f - 9f, contentView.getContext());
        } else {
            // Otherwise 13dp minus 9dp gives -4dp, so the popup sits closer to the anchor than in
            // full screen.
            yOffset = -PixelUtil.dp2px(13f - 9f, contentView.getContext());
        }

        // 垂直位置 1，水平位置 0
        popupWindow.showOnAnchor(anchorView, 1, 0, 0, yOffset, false);
    }

    /**
     * Gives exactly one of the five options the highlight color and all the others white. For
     * example, SPEED1_25 colors only speedRatio1_25View. Any other constant reaches default and
     * leaves the colors unchanged, and a null argument throws NullPointerException from the
     * switch.
     */
    public void setCurSpeedType(SpeedRatioType speedRatioType) {
        switch (speedRatioType) {
            case SPEED0_8:
                speedRatio0_8View.setTextColor(getColor(R.color.course_speed_select));
                speedRatio1_0View.setTextColor(getColor(R.color.white));
                speedRatio1_25View.setTextColor(getColor(R.color.white));
                speedRatio1_5View.setTextColor(getColor(R.color.white));
                speedRatio2_0View.setTextColor(getColor(R.color.white));
                break;
            case SPEED1_0:
                speedRatio0_8View.setTextColor(getColor(R.color.white));
                speedRatio1_0View.setTextColor(getColor(R.color.course_speed_select));
                speedRatio1_25View.setTextColor(getColor(R.color.white));
                speedRatio1_5View.setTextColor(getColor(R.color.white));
                speedRatio2_0View.setTextColor(getColor(R.color.white));
                break;
            case SPEED1_25:
                speedRatio0_8View.setTextColor(getColor(R.color.white));
                speedRatio1_0View.setTextColor(getColor(R.color.white));
                speedRatio1_25View.setTextColor(getColor(R.color.course_speed_select));
                speedRatio1_5View.setTextColor(getColor(R.color.white));
                speedRatio2_0View.setTextColor(getColor(R.color.white));
                break;
            case SPEED1_5:
                speedRatio0_8View.setTextColor(getColor(R.color.white));
                speedRatio1_0View.setTextColor(getColor(R.color.white));
                speedRatio1_25View.setTextColor(getColor(R.color.white));
                speedRatio1_5View.setTextColor(getColor(R.color.course_speed_select));
                speedRatio2_0View.setTextColor(getColor(R.color.white));
                break;
            case SPEED2_0:
                speedRatio0_8View.setTextColor(getColor(R.color.white));
                speedRatio1_0View.setTextColor(getColor(R.color.white));
                speedRatio1_25View.setTextColor(getColor(R.color.white));
                speedRatio1_5View.setTextColor(getColor(R.color.white));
                speedRatio2_0View.setTextColor(getColor(R.color.course_speed_select));
                break;
            // Colors stay as they were, so an earlier highlight remains visible.
            default:

                break;
        }
    }

    /**
     * One shared listener serves all five options, so it must tell them apart by the clicked view.
     * Clicking does not close the popup here.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        speedRatio0_8View.setOnClickListener(onClickListener);
        speedRatio1_0View.setOnClickListener(onClickListener);
        speedRatio1_25View.setOnClickListener(onClickListener);
        speedRatio1_5View.setOnClickListener(onClickListener);
        speedRatio2_0View.setOnClickListener(onClickListener);
    }

    /**
     * Passed straight to the popup, so it runs for any dismissal, including the one in popup.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }
}

/*
 * Shows a gesture guide over the video player as a dialog window, in one of two modes chosen by
 * guideType. show() sizes and places the window from the real display metrics and the current
 * orientation, then starts a chain of APNG animations that each play once; each end callback
 * reveals the next step, and the last one closes the dialog after a delay. show() and dismiss()
 * flip a shared flag in PromptsViewMutualValue, so left-bottom prompts stay hidden while the guide
 * is up. switchScreenOrientation() runs dismiss() then show() to rebuild the layout, and showCount
 * keeps a delayed close from an earlier showing from closing the new one.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.course.detail.top.PromptsViewMutualValue;
import com.tencent.edu.module.course.flutter.FCourseDetailActivity;
import com.tencent.edu.module.nextdegree.NextDegreeSubTaskListActivity;
import com.tencent.edu.utils.EduLog;

/**
 * The context passed in must be an Activity, because show() and setWidthAndHeight() cast it to one
 * to read display metrics and the status bar height.
 */
public class GuideDlg extends Dialog {
    private Context context;
    private ImageView leftBackgroundImage;
    private ImageView rightBackgroundImage;

    /**
     * Left and right focus images hold the APNG drawables; each guide swaps drawables into them as
     * the animation chain moves forward.
     */
    private GifImageViewExt leftFocusImage;
    private GifImageViewExt rightFocusImage;

    private ImageView closeButton;

    private TextView leftText1;
    private TextView leftText2;
    private TextView rightText1;
    private TextView rightText2;

    /**
     * Root view of the guide layout, hidden just before the delayed dismiss and exposed through
     * getContainer().
     */
    private FrameLayout container;

    private LinearLayout leftInnerContainer;
    private LinearLayout rightInnerContainer;

    private ImageView leftTriImage;
    private ImageView rightTriImage;

    private final String tag = GuideDlg.class.getName();
    private int guideType = -1; // 0:播放暂停操作指引  1:快进快退操作指引
    // Counts calls to show(), so a delayed close can tell whether it belongs to the current showing.
    private int showCount = 0;

    public GuideDlg(Context context, int themeResId, int guideType) {
        super(context, themeResId);
        this.context = context;
        this.guideType = guideType;
    }

    /**
     * Adds the host activity's action bar height to the given height, but only for the two
     * activity types checked here; for any other context the given height is returned unchanged.
     * For example, with a 200 px action bar and an 80 px status bar the result is 280.
     */
    private int addActionBarHeight(Context context, int navBarHeight) {
        if (context instanceof NextDegreeSubTaskListActivity) {
            int actionBarHeight = ((NextDegreeSubTaskListActivity) this.context).getActionBarHeight();
            return actionBarHeight + navBarHeight;
        } else if (context instanceof FCourseDetailActivity) {
            int actionBarHeight = ((FCourseDetailActivity) context).getActionbarHeightPx();
            return actionBarHeight + navBarHeight;
        }
        return navBarHeight;
    }

    /**
     * Runs from onCreate(), so every view field stays null until the first super.show(); the
     * layout methods below must only run after that. Each id has to exist in
     * dialog_video_new_guide or the casts and listener setup fail.
     */
    private void initViews() {
        container = (FrameLayout) findViewById(R.id.new_guide_whole_container);
        leftFocusImage = (GifImageViewExt) findViewById(R.id.left_focus_image);
        leftBackgroundImage = (ImageView) findViewById(R.id.left_background_image);
        rightFocusImage = (GifImageViewExt) findViewById(R.id.right_focus_image);
        rightBackgroundImage = (ImageView) findViewById(R.id.right_background_image);
        closeButton = (ImageView) findViewById(R.id.new_guide_close);
        leftText1 = (TextView) findViewById(R.id.left_focus_text1);
        leftText2 = (TextView) findViewById(R.id.left_focus_text2);
        rightText1 = (TextView) findViewById(R.id.right_focus_text1);
        rightText2 = (TextView) findViewById(R.id.right_focus_text2);
        leftTriImage = (ImageView) findViewById(R.id.left_tri_image);
        rightTriImage = (ImageView) findViewById(R.id.right_tri_image);
        leftInnerContainer = (LinearLayout) findViewById(R.id.left_inner_container);
        rightInnerContainer = (LinearLayout) findViewById(R.id.right_inner_container);
        // The close button goes through the overridden dismiss(), so the left-bottom prompt flag
        // is restored the same way as on a timed close.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the layout params of the text containers and focus images outright instead of
     * editing them, so any rules from the XML are lost. The parents must be RelativeLayouts, since
     * the new params use sibling-id rules. The left text block sits against the parent's right
     * edge, 90 dp in; its image sits to its left, bottom-aligned and pushed 10 dp lower by the
     * negative margin. The right side mirrors this.
     */
    private void layoutLandscape() {
        adjustLandscapeCloseButton();
        RelativeLayout.LayoutParams textLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutParam.setMargins(0, 0, PixelUtil.dp2px(90), 0);
        leftInnerContainer.setLayoutParams(textLayoutParam);
        RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_inner_container);
        imageLayoutParam.addRule(RelativeLayout.LEFT_OF, R.id.left_inner_container);
        imageLayoutParam.setMargins(0, 0, 0, PixelUtil.dp2px(-10));
        leftFocusImage.setLayoutParams(imageLayoutParam);

        RelativeLayout.LayoutParams textLayoutParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParam2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textLayoutParam2.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutParam2.setMargins(PixelUtil.dp2px(90), 0, 0, 0);
        rightInnerContainer.setLayoutParams(textLayoutParam2);
        RelativeLayout.LayoutParams imageLayoutParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParam2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.right_inner_container);
        imageLayoutParam2.addRule(RelativeLayout.RIGHT_OF, R.id.right_inner_container);
        imageLayoutParam2.setMargins(0, 0, 0, PixelUtil.dp2px(-10));
        rightFocusImage.setLayoutParams(imageLayoutParam2);
    }

    /**
     * Unlike layoutLandscape(), this keeps the existing params and their XML rules and changes
     * only margins: 80 dp toward the screen centre and 20 dp below the bottom edge. The play/pause
     * guide uses it.
     */
    private void adjustLandscapeMargins() {
        adjustLandscapeCloseButton();
        ViewGroup.MarginLayoutParams leftLayoutParam = (ViewGroup.MarginLayoutParams) leftFocusImage.getLayoutParams();
        leftLayoutParam.setMargins(0, 0, PixelUtil.dp2px(80), PixelUtil.dp2px(-20));
        leftFocusImage.setLayoutParams(leftLayoutParam);

        ViewGroup.MarginLayoutParams rightLayoutParam = (ViewGroup.MarginLayoutParams) rightFocusImage.getLayoutParams();
        rightLayoutParam.setMargins(PixelUtil.dp2px(80), 0, 0, PixelUtil.dp2px(-20));
        rightFocusImage.setLayoutParams(rightLayoutParam);
    }

    /**
     * Landscape close button is 32 dp square, 27 dp from the top and 24 dp from the right; the
     * portrait version below uses smaller values.
     */
    private void adjustLandscapeCloseButton() {
        ViewGroup.MarginLayoutParams closeButtonLayoutParam = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
        closeButtonLayoutParam.height = PixelUtil.dp2px(32);
        closeButtonLayoutParam.width = PixelUtil.dp2px(32);
        closeButtonLayoutParam.setMargins(0, PixelUtil.dp2px(27), PixelUtil.dp2px(24), 0);
        closeButton.setLayoutParams(closeButtonLayoutParam);
    }

    /**
     * Puts each focus image above its centre anchor and its text container below that anchor. The
     * text's outer edge is aligned with the image, so text and image move together. Images are
     * inset 30 dp from the outer parent edge, and text is set 20 dp below the anchor.
     */
    private void layoutPortrait() {
        adjustPortraitCloseButton();
        RelativeLayout.LayoutParams imageLayoutParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParam2.addRule(RelativeLayout.ABOVE, R.id.left_gl_center_anchor);
        imageLayoutParam2.setMargins(0, 0, PixelUtil.dp2px(30), PixelUtil.dp2px(-20));
        leftFocusImage.setLayoutParams(imageLayoutParam2);
        RelativeLayout.LayoutParams textLayoutParam1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParam1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.left_focus_image);
        textLayoutParam1.addRule(RelativeLayout.BELOW, R.id.left_gl_center_anchor);
        textLayoutParam1.setMargins(0, PixelUtil.dp2px(20), PixelUtil.dp2px(5), 0);
        leftInnerContainer.setLayoutParams(textLayoutParam1);
        RelativeLayout.LayoutParams textLayoutParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParam2.addRule(RelativeLayout.ALIGN_LEFT, R.id.right_focus_image);
        textLayoutParam2.addRule(RelativeLayout.BELOW, R.id.right_gl_center_anchor);
        textLayoutParam2.setMargins(PixelUtil.dp2px(5), PixelUtil.dp2px(20), 0, 0);
        rightInnerContainer.setLayoutParams(textLayoutParam2);
        RelativeLayout.LayoutParams imageLayoutParam1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageLayoutParam1.addRule(RelativeLayout.ABOVE, R.id.right_gl_center_anchor);
        imageLayoutParam1.setMargins(PixelUtil.dp2px(30), 0, 0, PixelUtil.dp2px(-20));
        rightFocusImage.setLayoutParams(imageLayoutParam1);
    }

    /**
     * Portrait counterpart of adjustLandscapeMargins(); the inset toward the centre is 40 dp
     * instead of 80 dp.
     */
    private void adjustPortraitMargins() {
        adjustPortraitCloseButton();
        ViewGroup.MarginLayoutParams leftLayoutParam = (ViewGroup.MarginLayoutParams) leftFocusImage.getLayoutParams();
        leftLayoutParam.setMargins(0, 0, PixelUtil.dp2px(40), PixelUtil.dp2px(-20));
        leftFocusImage.setLayoutParams(leftLayoutParam);

        ViewGroup.MarginLayoutParams rightLayoutParam = (ViewGroup.MarginLayoutParams) rightFocusImage.getLayoutParams();
        rightLayoutParam.setMargins(PixelUtil.dp2px(40), 0, 0, PixelUtil.dp2px(-20));
        rightFocusImage.setLayoutParams(rightLayoutParam);
    }

    private void adjustPortraitCloseButton() {
        ViewGroup.MarginLayoutParams closeButtonLayoutParam = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
        closeButtonLayoutParam.height = PixelUtil.dp2px(24);
        closeButtonLayoutParam.width = PixelUtil.dp2px(24);
        closeButtonLayoutParam.setMargins(0, PixelUtil.dp2px(10), PixelUtil.dp2px(16), 0);
        closeButton.setLayoutParams(closeButtonLayoutParam);
    }

    /**
     * Rewind runs on the left first, then forward on the right, then the dialog closes. The right
     * texts are cleared at the start and filled only when the rewind animation ends.
     */
    private void showFastForwardGuide(boolean isLandscape) {
        if (isLandscape) {
            layoutLandscape();
        } else {
            layoutPortrait();
        }

        APNGDrawable frDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_fr_press_guide);
        APNGDrawable ffDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_ff_press_guide);
        // A loop limit of 1 makes each animation reach its end once, which is what fires the
        // callbacks that drive the sequence.
        frDrawable.setLoopLimit(1);
        ffDrawable.setLoopLimit(1);

        // 快退动画播完后展示右侧快进引导
        frDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                rightText1.setText(R.string.guidedlg_long_press_ff_3);
                rightFocusImage.setImageDrawable(ffDrawable);
                rightFocusImage.setVisibility(View.VISIBLE);
                rightBackgroundImage.setImageResource(R.drawable.bg_vod_right_guide);
                rightBackgroundImage.setVisibility(View.VISIBLE);
                rightTriImage.setImageResource(R.drawable.ic_vod_right_tri);
                rightTriImage.setVisibility(View.VISIBLE);
                // Callbacks are cleared after firing so a replay of the same drawable cannot run
                // this step again.
                frDrawable.clearAnimationCallbacks();
            }
        });

        // Captures the showing this chain belongs to. Example: the first show() sets showCount to
        // 1 and shownAt is 1. If the orientation switch then calls show() again, showCount becomes
        // 2, so the old 3000 ms runnable sees 1 != 2 and leaves the new dialog open.
        final int shownAt = showCount;
        ffDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shownAt == showCount) {
                            // Container is hidden before dismiss() so the guide disappears at
                            // once, even if the window takes a moment to go away.
                            container.setVisibility(View.INVISIBLE);
                            dismiss();
                        }
                        ffDrawable.clearAnimationCallbacks();
                    }
                }, 3000);
            }
        });

        leftText1.setText(R.string.guidedlg_long_press_fr_3);
        leftFocusImage.setImageDrawable(frDrawable);
        leftFocusImage.setVisibility(View.VISIBLE);
        leftBackgroundImage.setImageResource(R.drawable.bg_vod_left_guide);
        leftBackgroundImage.setVisibility(View.VISIBLE);
        leftTriImage.setImageResource(R.drawable.ic_vod_left_tri);
        leftTriImage.setVisibility(View.VISIBLE);
        leftText2.setText("");
        rightText1.setText("");
        rightText2.setText("");

        // A broadcast with this action announces that the fast-forward guide started; it is sent
        // in addition to the generic GUIDE_DIALOG_SHOW broadcast from show().
        getContext().sendBroadcast(new Intent("FASTFORWARD_OR_FASTBACKWARD_GUIDE_PAGE_SHOW"));
    }

    /**
     * Plays four steps in order. The left and right images start on the pause and progress-slide
     * animations; each end callback swaps in the next animation and text. One second after the
     * volume animation ends, the dialog closes if it is still the same showing.
     */
    private void showPlayPauseGuide(boolean isLandscape) {
        LogUtils.i(tag, "showGuideAnimation: ");

        if (isLandscape) {
            adjustLandscapeMargins();
        } else {
            adjustPortraitMargins();
        }

        APNGDrawable pauseClickDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_pause_click_guide);
        APNGDrawable processSlideDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_process_slide_guide);
        APNGDrawable brightnessDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_brightness_slide_guide);
        APNGDrawable volumeDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_volume_slide_guide);
        pauseClickDrawable.setLoopLimit(1);
        processSlideDrawable.setLoopLimit(1);
        brightnessDrawable.setLoopLimit(1);
        volumeDrawable.setLoopLimit(1);

        // 依次播放: 暂停 -> 进度滑动 -> 亮度 -> 音量, 最后关闭弹窗
        pauseClickDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                // Progress-slide starts only here, because it was parked stopped on the right
                // image below; that keeps the two sides playing one after the other.
                processSlideDrawable.start();
                pauseClickDrawable.clearAnimationCallbacks();
            }
        });

        processSlideDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                leftText1.setText(R.string.guidedlg_adjust_brightness);
                leftText2.setText(R.string.guidedlg_left_slide_up_and_down);
                leftFocusImage.setImageDrawable(brightnessDrawable);
                leftFocusImage.setVisibility(View.VISIBLE);
                // Left background visibility is set only at this step; its initial state comes
                // from the layout XML.
                leftBackgroundImage.setVisibility(View.VISIBLE);
                processSlideDrawable.clearAnimationCallbacks();
            }
        });

        brightnessDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                rightText1.setText(R.string.guidedlg_adjust_volume);
                rightText2.setText(R.string.guidedlg_right_slide_up_and_down);
                rightFocusImage.setImageDrawable(volumeDrawable);
                rightFocusImage.setVisibility(View.VISIBLE);
                rightBackgroundImage.setVisibility(View.VISIBLE);
                brightnessDrawable.clearAnimationCallbacks();
            }
        });

        final int shownAt = showCount;
        volumeDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shownAt == showCount) {
                            container.setVisibility(View.INVISIBLE);
                            dismiss();
                        }
                        volumeDrawable.clearAnimationCallbacks();
                    }
                }, 1000);
            }
        });

        // Order matters: all callbacks are registered above before the drawables are attached to
        // the image views. Otherwise an animation could end before its callback exists.
        leftFocusImage.setImageDrawable(pauseClickDrawable);
        leftFocusImage.setVisibility(View.VISIBLE);
        // With auto-play off, start() then stop() parks the progress-slide drawable on the right
        // image without running it, until the pause animation's end callback starts it.
        processSlideDrawable.setAutoPlay(false);
        processSlideDrawable.start();
        processSlideDrawable.stop();
        rightFocusImage.setImageDrawable(processSlideDrawable);
        rightFocusImage.setVisibility(View.VISIBLE);
        leftBackgroundImage.setImageResource(R.drawable.bg_vod_left_guide);
        rightBackgroundImage.setImageResource(R.drawable.bg_vod_right_guide);
        leftText1.setText(R.string.guidedlg_pause_or_play);
        leftText2.setText(R.string.guidedlg_double_click_on_the_screen);
        rightText1.setText(R.string.guidedlg_ff_or_fr);
        rightText2.setText(R.string.guidedlg_sliding_screen);
    }

    @Override
    public void dismiss() {
        // Restores the flag that show() cleared. Taps outside the window also land here, because
        // cancel goes through dismiss().
        super.dismiss();
        LogUtils.i(tag, "手势引导 dismiss");
        PromptsViewMutualValue.setLeftBottomCanShow(true);
    }

    public FrameLayout getContainer() {
        return container;
    }

    /**
     * setContentView and initViews run during the first super.show(), not at construction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_new_guide);
        initViews();
    }

    /**
     * Places the window at the top with the given width and with height plus the status bar
     * height. The offset reduces to minus the action bar height minus twice the status bar height,
     * whatever height is passed. Example: height 600, status 80, action bar 0 gives lp.height 680
     * and y = 600 - 80 - 680 = -160.
     */
    public void setWidthAndHeight(int width, int height) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int statusBarHeight = WindowCompat.getStatusBarHeight((Activity) context);
        lp.gravity = Gravity.TOP;
        lp.width = width;
        lp.height = height + statusBarHeight;
        int top = height - addActionBarHeight(this.context, statusBarHeight) - lp.height;
        lp.y = top;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int orientation = context.getResources().getConfiguration().orientation;
        int statusBarHeight = WindowCompat.getStatusBarHeight((Activity) context);
        // When the status bar height reads as zero or less, 25 dp is used so the window size does
        // not come up short.
        statusBarHeight = statusBarHeight > 0 ? statusBarHeight : PixelUtil.dp2px(25, context);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.gravity = Gravity.TOP;
            // Landscape covers the full real height plus the status bar from the top. lp.width is
            // left as it was.
            lp.height = (int) (height * 1.0) + statusBarHeight;
            lp.y = 0;
            lp.alpha = 1.0f;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.gravity = Gravity.BOTTOM;
            // Portrait height is the width at a 16:9 ratio. Example: width 1080 gives 1080 /
            // 1.7777778 ≈ 607.5, truncated to 607.
            lp.height = (int) (width * 1.0 / (16f / 9));
            // With BOTTOM gravity, y is measured up from the bottom edge. Example: height 2340,
            // status bar 80, no action bar gives y = 2340 - 80 - 607 = 1653.
            lp.y = height - addActionBarHeight(this.context, statusBarHeight) - lp.height;
            lp.alpha = 1.0f;
        }
        // Any other orientation value leaves the window params as they were, but they are still
        // applied.
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // super.show() must come before the guide methods because it triggers onCreate(), which
        // fills the view fields they use.
        super.show();

        // Incremented before the guide methods run, so the shownAt they capture matches this
        // showing.
        showCount++;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A guideType other than 0 or 1 shows the sized window with no animation and no automatic
        // close; only the close button or an outside tap dismisses it.
        if (guideType == 0) {
            showPlayPauseGuide(isLandscape);
        } else if (guideType == 1) {
            showFastForwardGuide(isLandscape);
        }

        // Hides left-bottom prompts while the guide is up; dismiss() sets the flag back to true.
        PromptsViewMutualValue.setLeftBottomCanShow(false);
        EventMgr.getInstance().notify("ev_guidedlg_show", null);
        getContext().sendBroadcast(new Intent("GUIDE_DIALOG_SHOW"));
    }

    /**
     * Rebuilds the dialog for the new orientation: dismiss() resets the window and flag, and
     * show() recomputes size, layout and animations, which also makes any pending delayed close
     * from the earlier showing stale.
     */
    public void switchScreenOrientation() {

        if (context == null) {
            return;
        }

        // Skips the reshow while a BaseActivity host is finishing or destroyed, since a dialog
        // cannot be shown on a window that is going away. Other context types are not checked.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing() || activity.isActivityDestroyed()) {
                EduLog.i("GuideDlg", "activity has destroyed");
                return;
            }
        }

        dismiss();
        show();
    }
}

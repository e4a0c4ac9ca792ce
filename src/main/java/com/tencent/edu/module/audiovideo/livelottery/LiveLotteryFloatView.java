/*
 * Floating lottery badge laid over an activity's content area, with a close button, a clickable
 * body and a countdown text. The constructor inflates the layout and attaches it at once, but
 * hidden. show makes it visible and starts the APNG animation; close hides it and frees the
 * animation while leaving it attached. It sits in the top end corner with a top margin in
 * landscape and in the bottom end corner with a bottom margin in portrait. The showing flag gates
 * orientation changes, portrait margin updates and time text, so those calls do nothing until
 * show.
 */
package com.tencent.edu.module.audiovideo.livelottery;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class LiveLotteryFloatView implements View.OnClickListener {
    private Context context;
    private LotteryCallback callback;

    private View rootView;
    private GifImageViewExt gifView;
    private TextView timeView;

    private boolean showing;
    private int bottomMargin;

    /**
     * context must be an Activity, because addToWindow casts it to reach the window; any other
     * Context throws ClassCastException.
     */
    public LiveLotteryFloatView(Context context, LotteryCallback callback, boolean isLandscape) {
        this.context = context;
        this.callback = callback;
        initView(isLandscape);
    }

    /**
     * Attaches under android.R.id.content, a FrameLayout, so these FrameLayout params with gravity
     * and margins take effect.
     */
    private void addToWindow(boolean isLandscape) {
        Window window = ((Activity) context).getWindow();
        View decorView = window.getDecorView();
        ViewGroup contentView = decorView.findViewById(android.R.id.content);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isLandscape) {
            layoutParams.gravity = Gravity.END | Gravity.TOP;
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.float_lottery_margin_top_landscape);
        } else {
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

            bottomMargin = (int) context.getResources().getDimension(R.dimen.float_lottery_margin_bottom);
            layoutParams.bottomMargin = bottomMargin;
        }
        contentView.addView(rootView, layoutParams);
    }

    private void initView(boolean isLandscape) {
        // Inflated without a parent, so its layout params come only from addView in addToWindow.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_lottery, null);
        gifView = rootView.findViewById(R.id.live_lottery_gif);
        timeView = rootView.findViewById(R.id.live_lottery_time);

        rootView.findViewById(R.id.live_lottery_close).setOnClickListener(this);
        rootView.findViewById(R.id.live_lottery_content).setOnClickListener(this);

        // Starts hidden so it takes no space until show is called.
        rootView.setVisibility(View.GONE);

        addToWindow(isLandscape);
    }

    /**
     * The view stays in the content view, so show can be called again and reloads the animation
     * from the resource.
     */
    public void close() {
        showing = false;
        rootView.setVisibility(View.GONE);
        gifView.destroy();
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_lottery_close:
                LiveLotteryPresenter.report(context, "close_lottery", "lottery");
                close();
                break;
            case R.id.live_lottery_content:
                LiveLotteryPresenter.report(context, "click", "lottery_icon");
                callback.clickLottery();
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new APNGDrawable from the raw resource and sends an exposure report, even
     * if the view is already visible.
     */
    public void show() {
        rootView.setVisibility(View.VISIBLE);

        APNGDrawable apngDrawable = APNGDrawable.fromResource(context, R.raw.live_lottery_gift);
        gifView.setImageDrawable(apngDrawable);

        showing = true;
        LiveLotteryPresenter.report(context, "exposure", "lottery_icon");
    }

    /**
     * Portrait resets the margin to the dimension resource, which drops any value given earlier
     * through updateBottomMarginPortrait.
     */
    public void switchScreenOrientation(boolean isLandscape) {
        if(!showing){
            return;
        }
        if (isLandscape) {
            updateLandscapeLayoutParams();
        } else {
            bottomMargin = (int) context.getResources().getDimension(R.dimen.float_lottery_margin_bottom);
            updateBottomMargin(bottomMargin);
        }
    }

    /**
     * Unlike the other update methods, this one does not check showing and does not store the
     * margin. It also clears the top margin left by landscape.
     */
    public void updateBottomMargin(int bottomMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.topMargin = 0;
        rootView.setLayoutParams(layoutParams);
    }

    public void updateBottomMarginPortrait(int margin) {
        if(!showing){
            return;
        }
        this.bottomMargin = margin;
        updateBottomMargin(margin);
    }

    /**
     * Clears the bottom margin so a portrait margin cannot stretch the view away from the top.
     */
    public void updateLandscapeLayoutParams() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.float_lottery_margin_top_landscape);
        layoutParams.bottomMargin = 0;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Calls before show or after close are ignored, so the text does not change while the view is
     * hidden.
     */
    public void updateTimeView(String time) {
        if (!showing) {
            return;
        }
        timeView.setText(time);
    }

    public interface LotteryCallback {
        void clickLottery();
    }
}

/*
 * Shows a clickable operation image as a floating overlay in the right corner of the host
 * Activity's content view, rendering GIF, JPEG or animated PNG files into one image view. The
 * constructor inflates the layout hidden, and attachToWindow must run before any placement call
 * because the margin updates cast the view's existing layout params to FrameLayout.LayoutParams.
 * Each show method makes the overlay visible and sets the showing flag, and close hides it and
 * clears the flag. The orientation switch and the portrait margin update do nothing unless that
 * flag is set. Clicks on the image go to the ICallback given to the constructor.
 */
package com.tencent.edu.module.audiovideo.operation;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.io.File;

public class LiveOperationFloatView implements View.OnClickListener {
    private Context              context;

    private View floatView;            // 浮层
    private GifImageViewExt liveGifView; // gif 或 长图

    /**
     * Portrait bottom margin in pixels. It is first read from the dimension resource in
     * attachToWindow and later replaced by updateBottomMarginPortrait, and switchScreenOrientation
     * restores it when returning to portrait.
     */
    private int bottomMargin;

    public interface ICallback {

        void click();
    }

    private ICallback callback;

    private boolean showing; // view 的实际展示规则：视频竖屏时展示，有数据时展示，没有手动关闭时展示，所以不能根据 visibility == Visibility
    // 来设置

    public LiveOperationFloatView(Context context, ICallback callback) {
        this.context = context;
        this.callback = callback;
        initView();
    }

    private void initView(){
        // Inflating with a null parent drops the layout root's own layout params, so
        // attachToWindow supplies FrameLayout params instead.
        floatView = LayoutInflater.from(context).inflate(R.layout.layout_live_operation, null);
        liveGifView = floatView.findViewById(R.id.live_operation_gif);
        liveGifView.setOnClickListener(this);
        // Starts hidden, so nothing appears until a show method runs.
        floatView.setVisibility(View.GONE);
    }

    public void attachToWindow(){
        // The cast requires the context to be an Activity. The content view holds the page, and
        // the FrameLayout params built here are cast back by the later margin updates.
        ViewGroup contentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.float_lottery_margin_bottom);
        // The resource margin is saved so that a later switch back to portrait can restore it.
        bottomMargin = layoutParams.bottomMargin;
        contentView.addView(floatView, layoutParams);
    }

    public void close() {
        showing = false;
        floatView.setVisibility(View.GONE);
        liveGifView.destroy();
    }

    public boolean isShowing(){
        return showing;
    }

    @Override
    public void onClick(View view) {
        // Only the image view registers this listener, so clicks on it pass this check and reach
        // the callback if one was given.
        if (view.getId() == R.id.live_operation_gif) {
            if(callback != null){
                callback.click();
            }
        }
    }

    public void showGif(File file) {
        floatView.setVisibility(View.VISIBLE);
        liveGifView.initGif(file);
        showing = true;
    }

    public void showJPEG(File file) {
        floatView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), liveGifView);
        showing = true;
    }

    public void showPNG(File file) {
        floatView.setVisibility(View.VISIBLE);
        APNGDrawable apngDrawable = APNGDrawable.fromFile(file.getAbsolutePath());
        liveGifView.setImageDrawable(apngDrawable);
        showing = true;
    }

    public void switchScreenOrientation(boolean isLand) {

        // A hidden overlay is not repositioned and keeps whatever params it last had.
        if (!showing) {
            return;
        }

        if (isLand) {
            updateLandscapeLayoutParams();
        } else {
            // Returning to portrait puts the overlay back at the bottom right with the saved
            // margin.
            updateBottomMargin(bottomMargin);
        }
    }

    public void updateBottomMargin(int bottomMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        // Gravity is reset and topMargin cleared because the landscape placement sets top gravity
        // and a top margin.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.topMargin = 0;
        floatView.setLayoutParams(layoutParams);
    }

    public void updateBottomMarginPortrait(int bottomMargin){
        // While the overlay is not showing, the new margin is ignored and not saved, so a later
        // portrait switch uses the older value.
        if (!showing) {
            return;
        }

        this.bottomMargin = bottomMargin;
        updateBottomMargin(bottomMargin);
    }

    /**
     * Landscape moves the overlay to the top right, takes the top margin from resources and clears
     * the bottom margin.
     */
    public void updateLandscapeLayoutParams() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.float_lottery_margin_top_landscape);
        layoutParams.bottomMargin = 0;
        floatView.setLayoutParams(layoutParams);
    }
}

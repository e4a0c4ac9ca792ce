/*
 * Shows an institution avatar together with a medal-level APNG that plays in three stages: show,
 * stay, hide. The stages chain by swapping the drawable of one image view when each stage ends,
 * and the whole view is hidden at the end. setDatas must run before doCoverViewShowAnim, because
 * it creates the three drawables that the animation method registers callbacks on. Levels other
 * than 4, 5 and 6 leave those drawables unset.
 */
package com.tencent.edu.module.audiovideo.topbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import org.jetbrains.annotations.NotNull;

/**
 * 描述: 直播间顶部的机构logo封面动画视图
 */
public class TopInstCoverView extends RelativeLayout {

    private static final String TAG = TopInstCoverView.class.getName();
    /**
     * Kept for the inflater, resource loading and Glide in setDatas.
     */
    private Context context;

    private ImageView instProfileCover;
    private GifImageViewExt coverApng;
    private ImageView authIconCover;

    // 动画
    private APNGDrawable showCover;
    private APNGDrawable hideCover;
    private APNGDrawable stayCover;


    public TopInstCoverView(Context context) {
        this(context, null);
    }

    public TopInstCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopInstCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // A ViewGroup skips its own drawing by default; clearing the flag lets this layout draw.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.layout_top_inst_cover, this);
        instProfileCover = (ImageView) findViewById(R.id.classroom_inst_profile_cover);
        coverApng = (GifImageViewExt) findViewById(R.id.classroom_inst_cover_apng);
        authIconCover = (ImageView) findViewById(R.id.classroom_inst_auth_ic_small_cover);
    }

    /**
     * 依次播放入场、停留、退场动画，结束后隐藏
     */
    public void doCoverViewShowAnim() {
        LogUtils.i(TAG, "doCoverViewHideAnim: ");
        // Scales from nothing to full size around the centre over 1000 ms. It is started on the
        // auth icon when the hide stage begins.
        ScaleAnimation showAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnim.setDuration(1000);
        coverApng.setImageDrawable(showCover);
        coverApng.setVisibility(VISIBLE);
        // Callbacks are registered on each call, and the drawables come from the last setDatas.
        showCover.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                // Show stage ends, so the stay stage takes over the same image view.
                coverApng.setImageDrawable(stayCover);
                coverApng.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationStart(Drawable drawable) {
                // 播放入场动画的时候显示机构logo
                instProfileCover.setVisibility(VISIBLE);
                authIconCover.setVisibility(VISIBLE);
                authIconCover.setVisibility(INVISIBLE);
            }
        });

        stayCover.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                // Stay stage ends, so the hide stage takes over.
                coverApng.setImageDrawable(hideCover);
                coverApng.setVisibility(VISIBLE);
            }
        });

        hideCover.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {

            @Override
            public void onAnimationEnd(Drawable drawable) {
                // Hides this whole layout, including the avatar, not only the APNG view.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Drawable drawable) {
                authIconCover.setVisibility(VISIBLE);
                authIconCover.startAnimation(showAnim);
            }
        });
    }

    /**
     * 设置机构logo布局和apng
     */
    public void setDatas(@NotNull InstInfoBean instData) {
        if (instData.level == 4) { // 4是铜牌，5是银牌，6是金牌
            authIconCover.setImageResource(R.drawable.copper_inst_icon);
            showCover = APNGDrawable.fromResource(context, R.raw.copper_inst_show_cover);
            hideCover = APNGDrawable.fromResource(context, R.raw.copper_inst_hide_cover);
            stayCover = APNGDrawable.fromResource(context, R.raw.copper_inst_stay_cover);
        } else if (instData.level == 5) {
            authIconCover.setImageResource(R.drawable.silver_inst_icon);
            showCover = APNGDrawable.fromResource(context, R.raw.silver_inst_show_cover);
            hideCover = APNGDrawable.fromResource(context, R.raw.silver_inst_hide_cover);
            stayCover = APNGDrawable.fromResource(context, R.raw.silver_inst_stay_cover);
        } else if (instData.level == 6) {
            authIconCover.setImageResource(R.drawable.gold_inst_icon);
            showCover = APNGDrawable.fromResource(context, R.raw.gold_inst_show_cover);
            hideCover = APNGDrawable.fromResource(context, R.raw.gold_inst_hide_cover);
            stayCover = APNGDrawable.fromResource(context, R.raw.gold_inst_stay_cover);
        }

        // In every branch the three drawables are assigned together, so a non-null showCover means
        // the other two are set.
        if (showCover != null) {
            showCover.setLoopLimit(1);
            hideCover.setLoopLimit(1);
            stayCover.setLoopLimit(1);
        }
        // The fallback image is used when agencyUrl is null; the avatar is circle-cropped.
        Glide.with(context).load(instData.agencyUrl)
                .fallback(R.drawable.empty_circle_face_new)
                .transform(new CircleCrop())
                .into(instProfileCover);
    }
}

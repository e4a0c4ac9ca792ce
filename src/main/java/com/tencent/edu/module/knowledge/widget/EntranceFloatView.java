/*
 * Floating entrance button that can first play a one-shot APNG animation and then reveal the
 * clickable entrance view. showWithAnimation hides the entrance, puts the APNG from raw resources
 * on the animation view and swaps the two views back when the animation ends. showWithoutAnimation
 * goes straight to that final state. destroy hands teardown to the animation view.
 */
package com.tencent.edu.module.knowledge.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class EntranceFloatView extends FrameLayout {

    private GifImageViewExt animView;
    private View entranceView;
    private View entranceBgView;


    public EntranceFloatView(Context context) {
        this(context, null);
    }

    public EntranceFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntranceFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_knowledge_entrance_float_view, this);
        animView = (GifImageViewExt) findViewById(R.id.img_anim);
        entranceView = findViewById(R.id.view_entrance);
        entranceBgView = findViewById(R.id.img_entrance_bg);
    }

    public void destroy() {
        animView.destroy();
    }

    /**
     * Forwards to the inner entrance view, so only that child reacts to taps, not the whole frame.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        entranceView.setOnClickListener(l);
    }

    public void showWithAnimation() {
        animView.setVisibility(VISIBLE);
        entranceView.setVisibility(INVISIBLE);

        FrameAnimationDrawable animationDrawable = APNGDrawable.fromResource(getContext(), R.raw.anim_knowledge_entrance);
        // When the APNG finishes, the animation view leaves the layout and the entrance takes its
        // place.
        animationDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable d) {
                animView.setVisibility(GONE);
                entranceView.setVisibility(VISIBLE);
            }
        });
        animView.setImageDrawable(animationDrawable);
    }

    public void showWithoutAnimation() {
        // GONE rather than INVISIBLE, so the animation view takes no space in layout.
        animView.setVisibility(GONE);
        entranceView.setVisibility(VISIBLE);
    }

}

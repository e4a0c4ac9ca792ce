/*
 * Animates three stacked layers for SlideUpView: an optional bitmap and two centered, bold text
 * lines that move together with an upward pull. getLayers() builds each layer once from the values
 * passed to setBitmap, setSecondText and setThirdText. It gives each layer its own enter, idle,
 * fade-in and fade-out animators and starts the enter animation. A drag moves all layers up by the
 * pulled distance: reaching maxPullDistance for the first time marks the gesture as released and
 * fades everything out, while letting go earlier animates the layers back. onReset replays the
 * entry, first restoring opacity if the layers had faded out.
 */
package com.tencent.ams.fusion.widget.slideup;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;

import com.tencent.ams.fusion.widget.animatorview.ColorUtils2;
import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.IdleAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.PositionAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TripleLayerPullAnimator implements SlideUpView.TouchAnimator {

    private float slideDistance;
    private float maxPullDistance;
    private float touchDownY;
    /**
     * Set once the pull reaches maxPullDistance during a gesture and cleared on the next touch
     * down. It makes the fade-out happen only once, skips onRelease's return animation, and makes
     * onReset fade the layers back in.
     */
    private boolean released;

    private AnimatorLayer firstLayer;
    private AnimatorLayer secondLayer;
    private AnimatorLayer thirdLayer;

    private Animator firstLayerEnter;
    private Animator firstLayerIdle;
    private Animator firstLayerFadeIn;
    private Animator firstLayerFadeOut;

    private Animator secondLayerEnter;
    private Animator secondLayerIdle;
    private Animator secondLayerFadeIn;
    private Animator secondLayerFadeOut;

    private Animator thirdLayerEnter;
    private Animator thirdLayerIdle;
    private Animator thirdLayerFadeIn;
    private Animator thirdLayerFadeOut;

    private Bitmap bitmap;
    private float bitmapX;
    private float bitmapY;
    private float bitmapWidth;
    private float bitmapHeight;

    private String secondText;
    private int secondTextColor;
    private float secondTextSize;
    private float secondTextX;
    private float secondOffset;

    private String thirdText;
    private int thirdTextColor;
    /**
     * Opacity of the third layer in 0..1; it caps both that layer's fade range and the alpha built
     * into its text color.
     */
    private float thirdAlpha;
    private float thirdTextSize;
    private float thirdTextX;
    private float thirdOffset;

    /**
     * Layers in creation order, returned as an array by getLayers(); each layer is added only at
     * the moment its field is first assigned.
     */
    private List<AnimatorLayer> layers;

    public TripleLayerPullAnimator() {
        layers = new ArrayList<>();
    }

    /**
     * Entry motion shared by all three layers: from (0, 0) to (0, slideDistance) over 600 ms.
     */
    private Animator createEnterAnimator(AnimatorLayer layer) {
        Animator animator = createMoveAnimator(layer, 0, slideDistance, 600);
        animator.setRepeatCount(0);
        animator.setRepeatMode(Animation.REVERSE);
        return animator;
    }

    private Animator createIdleAnimator(AnimatorLayer layer) {
        return new IdleAnimator(layer);
    }

    private PositionAnimator createMoveAnimator(AnimatorLayer layer, float x, float y, long duration) {
        PositionAnimator animator = new PositionAnimator(layer, 0, 0, x, y);
        animator.setDuration(duration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator.setInterpolator(new PathInterpolator(0.37f, 0f, 0.63f, 1f));
        }
        return animator;
    }

    /**
     * The fade-ins built through here use a duration of 0, while the fade-outs take 400 ms.
     */
    private Animator createFadeAnimator(AnimatorLayer layer, float from, float to, long duration) {
        Animator animator = new AlphaAnimator(layer, from, to);
        animator.setDuration(duration);
        animator.setPathInterpolator(0.33f, 1, 0.68f, 1);
        return animator;
    }

    /**
     * The text is centered on x, placed with its top at y, drawn bold, and given a small shadow in
     * black at 0.2 alpha.
     */
    private AnimatorLayer createTextLayer(String text, int color, float size, float x, float y) {
        TextLayer layer = new TextLayer(text, color, size);
        layer.setTextAlign(Paint.Align.CENTER);
        layer.setLeft(x);
        layer.setTop(y);
        layer.setShadow(1, 1, 1, DisplayUtils.toArgb(0.2f, 0, 0, 0));
        layer.setBold(true);
        return layer;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A new gesture clears released and puts each layer on its idle animator, replacing
            // any entry or return animation.
            case MotionEvent.ACTION_DOWN:
                released = false;
                touchDownY = event.getY();

                if (firstLayer != null) {
                    firstLayer.setAnimator(firstLayerIdle);
                }
                if (secondLayer != null) {
                    secondLayer.setAnimator(secondLayerIdle);
                }
                if (thirdLayer != null) {
                    thirdLayer.setAnimator(thirdLayerIdle);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamped to 0..maxPullDistance; with a maximum of 300, a pull of 350 becomes 300
                // and a downward drag becomes 0.
                float offsetY = touchDownY - event.getY();
                if (offsetY < 0) {
                    offsetY = 0;
                } else if (offsetY >= maxPullDistance) {
                    offsetY = maxPullDistance;
                    // 首次上滑到最大距离时所有图层淡出
                    if (!released) {
                        released = true;
                        prepareRelease();
                        return;
                    }
                }

                // Every existing layer gets the same upward offset, so they move as one block.
                if (firstLayer != null) {
                    firstLayer.setOffset(0, -offsetY);
                }
                if (secondLayer != null) {
                    secondLayer.setOffset(0, -offsetY);
                }
                if (thirdLayer != null) {
                    thirdLayer.setOffset(0, -offsetY);
                }
                break;
        }
    }

    /**
     * Each reused fade-out is reset before it is attached. A missing layer is skipped, which is
     * the case for the bitmap layer when no bitmap was set.
     */
    private void prepareRelease() {
        if (firstLayer != null) {
            firstLayerFadeOut.reset();
            firstLayer.setAnimator(firstLayerFadeOut);
        }
        if (secondLayer != null) {
            secondLayerFadeOut.reset();
            secondLayer.setAnimator(secondLayerFadeOut);
        }
        if (thirdLayer != null) {
            thirdLayerFadeOut.reset();
            thirdLayer.setAnimator(thirdLayerFadeOut);
        }
    }

    public void setSlideDistance(float distance) {
        slideDistance = distance;
    }

    public void setMaxPullDistance(float distance) {
        maxPullDistance = distance;
    }

    public void setBitmap(Bitmap bitmap,
                          float x, float y, float width, float height) {
        this.bitmap = bitmap;
        this.bitmapX = x;
        this.bitmapY = y;
        this.bitmapWidth = width;
        this.bitmapHeight = height;
    }

    public void setSecondText(String text, int color, float size, float x, float offset) {
        this.secondText = text;
        this.secondTextColor = color;
        this.secondTextSize = size;
        this.secondTextX = x;
        this.secondOffset = offset;
    }

    public void setThirdText(String text, int color, float alpha, float size, float x, float offset) {
        this.thirdText = text;
        this.thirdAlpha = alpha;
        // Alpha is built into the color as 255 * alpha, truncated, so 0.6 gives 153.
        this.thirdTextColor = ColorUtils2.applyAlpha((int) (255 * alpha), color);
        this.thirdTextSize = size;
        this.thirdTextX = x;
        this.thirdOffset = offset;
    }

    public AnimatorLayer[] getLayers() {
        // The bitmap layer is created only once a bitmap is set. If the bitmap is set after an
        // earlier call, it is still added, but at the end of the list, after the text layers.
        if (firstLayer == null && bitmap != null) {
            firstLayer = new BitmapLayer(bitmap).setLeft(bitmapX).setTop(bitmapY)
                    .setWidth((int) bitmapWidth).setHeight((int) bitmapHeight);
            firstLayerEnter = createEnterAnimator(firstLayer);
            firstLayerIdle = createIdleAnimator(firstLayer);
            firstLayerFadeIn = createFadeAnimator(firstLayer, 0, 1, 0);
            firstLayerFadeOut = createFadeAnimator(firstLayer, 1, 0, 400);
            firstLayer.setAnimator(firstLayerEnter);

            layers.add(firstLayer);
        }
        // The text layers are created on the first call whether or not setSecondText or
        // setThirdText ran.
        if (secondLayer == null) {
            secondLayer = createTextLayer(secondText, secondTextColor,
                    secondTextSize, secondTextX, secondOffset);
            secondLayerEnter = createEnterAnimator(secondLayer);
            secondLayerIdle = createIdleAnimator(secondLayer);
            secondLayerFadeIn = createFadeAnimator(secondLayer, 0, 1, 0);
            secondLayerFadeOut = createFadeAnimator(secondLayer, 1, 0, 400);
            secondLayer.setAnimator(secondLayerEnter);

            layers.add(secondLayer);
        }
        if (thirdLayer == null) {
            thirdLayer = createTextLayer(thirdText, thirdTextColor,
                    thirdTextSize, thirdTextX, thirdOffset);
            thirdLayerEnter = createEnterAnimator(thirdLayer);
            thirdLayerIdle = createIdleAnimator(thirdLayer);
            // The third layer fades between 0 and thirdAlpha rather than 1, to match its partial
            // opacity.
            thirdLayerFadeIn = createFadeAnimator(thirdLayer, 0, thirdAlpha, 0);
            thirdLayerFadeOut = createFadeAnimator(thirdLayer, thirdAlpha, 0, 400);
            thirdLayer.setAnimator(thirdLayerEnter);

            layers.add(thirdLayer);
        }

        return layers.toArray(new AnimatorLayer[0]);
    }

    @Override
    public void onRelease() {
        if (!released) {
            if (firstLayer != null) {
                float dx = firstLayer.getTop() - bitmapY;
                firstLayer.setAnimator(createMoveAnimator(firstLayer, dx, 0, 300));
            }
            if (secondLayer != null) {
                float dx = secondLayer.getTop() - secondOffset;
                secondLayer.setAnimator(createMoveAnimator(secondLayer, dx, 0, 300));
            }
            if (thirdLayer != null) {
                float dx = thirdLayer.getTop() - thirdOffset;
                thirdLayer.setAnimator(createMoveAnimator(thirdLayer, dx, 0, 300));
            }
        }
    }

    @Override
    public void onReset() {
        if (firstLayer != null) {
            firstLayer.setOffset(0, 0);
            // After a fade-out, opacity is restored by the fade-in, grouped with the entry motion;
            // otherwise only the entry motion is replayed.
            if (released) {
                firstLayerEnter.reset();
                firstLayerFadeIn.reset();
                firstLayer.setAnimator(new GroupAnimator(firstLayer,
                        firstLayerFadeIn, firstLayerEnter));
            } else {
                // The bitmap layer gets a newly built enter animator here, while the text layers
                // reset and reuse their own.
                firstLayer.setAnimator(createEnterAnimator(firstLayer));
            }
        }
        if (secondLayer != null) {
            secondLayerEnter.reset();
            if (released) {
                secondLayerFadeIn.reset();
                secondLayer.setAnimator(new GroupAnimator(secondLayer,
                        secondLayerFadeIn, secondLayerEnter));
            } else {
                secondLayer.setAnimator(secondLayerEnter);
            }
        }
        if (thirdLayer != null) {
            thirdLayerEnter.reset();
            if (released) {
                thirdLayerFadeIn.reset();
                thirdLayer.setAnimator(new GroupAnimator(thirdLayer,
                        thirdLayerFadeIn, thirdLayerEnter));
            } else {
                thirdLayer.setAnimator(thirdLayerEnter);
            }
        }
    }

    /**
     * No finish animation runs here; each layer keeps whatever animator is currently attached.
     */
    @Override
    public void onFinish() {

    }
}

/*
 * Runs a looping breathing animation on two views and shifts horizontal margins while the list is
 * pulled. startMineFeedsAnim builds the AnimatorSet once through startBreathAnimation and keeps it
 * in breatheSet. Later calls restart that same set, and stopMineFeedsAnim only cancels it. destroy
 * cancels it, drops its listeners and clears the field, so the next start builds a fresh set.
 * Nothing starts unless MineFeedsExp.needShowMineFeeds() allows it. onOverScroll is independent of
 * the animation and uses only the two pixel limits.
 */
package com.tencent.edu.module.homepage.newhome.mine.feeds.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.ShowMoreLoadingLayout;
import com.tencent.android.tpush.inappmessage.SizeUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.homepage.newhome.mine.MineFeedsArrowView;
import com.tencent.edu.module.homepage.newhome.mine.feeds.MineFeedsExp;

/**
 * 我的页已领取到点击处的动画
 */
public class MineFeedsGuideAnim {

    private static final String TAG = "MineFeedsGuideAnim";

    // 左右最大超过距离
    private final int maxOverScrollPx = PixelUtil.dp2px(25f);
    /**
     * Largest horizontal margin in px that onOverScroll applies. At full pull it goes on the arrow
     * icon as a negative margin, and at zero pull it goes on the loading layout as a positive one.
     */
    private final int maxMarginPx = PixelUtil.dp2px(12f);

    private AnimatorSet breatheSet; // 呼吸动画

    /**
     * 整体大小变化 + 透明度变化的渐变动画
     *
     * @param context  用于dp转px
     * @param toAnimV1 透明度变化的动画执行view
     * @param toAnimV2 高度变化的动画作用过的View
     */
    private AnimatorSet startBreathAnimation(Context context, View toAnimV1, View toAnimV2) {
        if (context == null || toAnimV1 == null || toAnimV2 == null) {
            LogUtils.e(TAG, "startBreathAnimation failed by data invalid");
            return null;
        }
        // The two views share these sizes: toAnimV2 swings between half and all of startSize, and
        // toAnimV1 takes what is left of endSize.
        int startSize = SizeUtil.dipTopx(context, 20f);
        int endSize = SizeUtil.dipTopx(context, 42f);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            // At value 0.5, toAnimV2 is about 10dp tall and toAnimV1 about 32dp; at 1 they are
            // 20dp and 22dp. The two heights always add up to endSize.
            int size = (int) (startSize * value);
            if (toAnimV2 != null) {
                ViewGroup.LayoutParams params = toAnimV2.getLayoutParams();
                if (params != null) {
                    params.height = size;
                    toAnimV2.setLayoutParams(params);
                }
            }

            int txtSize = endSize - size;
            if (toAnimV1 != null) {
                ViewGroup.LayoutParams params = toAnimV1.getLayoutParams();
                params.height = txtSize;
                toAnimV1.setLayoutParams(params);
            }
        });

        // toAnimV1 also fades slightly, from fully opaque to 0.85, in step with the height change.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(toAnimV1, "alpha", 1f, 0.85f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, alphaAnimator);
        // Duration and interpolator set on the AnimatorSet apply to both children. Each repeats
        // every 3.5 s, moving to its end value over the first third of a cycle and back over the
        // rest.
        animatorSet.setDuration(3500);
        animatorSet.setInterpolator(new BreatheInterpolator());

        // The set is started before it is returned. On invalid input null comes back instead,
        // breatheSet stays null, and the next startMineFeedsAnim tries to build it again.
        animatorSet.start();

        LogUtils.d(TAG, "startBreathAnimation execute");
        return animatorSet;
    }

    /**
     * Clearing breatheSet makes the next startMineFeedsAnim build a new set rather than restart
     * this one.
     */
    public void destroy() {
        if (breatheSet != null) {
            breatheSet.cancel();
            breatheSet.removeAllListeners();
            breatheSet = null;
        }
    }

    /**
     * 下拉扯动iconView，两边扯动，loading收缩效果
     *
     * @param overScrollPx 下拉距离
     * @param iconLeft     动的view
     * @param loading      收缩效果的view
     */
    public void onOverScroll(int overScrollPx, MineFeedsArrowView iconLeft,
                             LoadingLayout loading) {
        // A non-positive pull, a null icon or another loading type changes nothing, so the margins
        // keep their last values.
        if (overScrollPx > 0 && iconLeft != null && loading instanceof ShowMoreLoadingLayout) {
            // With maxOverScrollPx at 25dp, a 10dp pull gives rate 0.4. The icon margins become
            // 0.4 of -maxMarginPx (about -4.8dp) and the loading margins 0.6 of it (about 7.2dp).
            // At 25dp or more the icon gets the full negative margin and the loading gets 0.
            float rate = overScrollPx >= maxOverScrollPx ? 1f : overScrollPx * 1.0f / maxOverScrollPx;

            ViewGroup.LayoutParams iconParams = iconLeft.getLayoutParams();
            if (iconParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconParams;
                int margin = (int) (maxMarginPx * rate * -1f);
                params.leftMargin = margin;
                params.rightMargin = margin;
                iconLeft.setLayoutParams(params);
            }

            ViewGroup.LayoutParams loadingParams = loading.getLayoutParams();
            if (loadingParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingParams;
                int margin = (int) (maxMarginPx * (1f - rate));
                params.leftMargin = margin;
                params.rightMargin = margin;
                loading.setLayoutParams(params);
            }
        }
    }

    /**
     * 开启我的页已领取到点击处动画效果
     */
    public void startMineFeedsAnim(Context context,
                                   @Nullable View txtView, @Nullable View imgView) {
        if (!MineFeedsExp.needShowMineFeeds()) {
            return;
        }

        // Only the first successful call creates the set; later calls restart the existing one.
        if (breatheSet == null) {
            breatheSet = startBreathAnimation(context, txtView, imgView);
        } else {
            LogUtils.d(TAG, "startMineFeedsAnim already create just start");
            breatheSet.start();
        }
    }

    /**
     * 停止动画
     */
    public void stopMineFeedsAnim() {
        if (breatheSet != null) {
            LogUtils.d(TAG, "stopMineFeedsAnim");
            // Cancel keeps breatheSet, so a later startMineFeedsAnim restarts it without
            // rebuilding.
            breatheSet.cancel();
        }
    }
}

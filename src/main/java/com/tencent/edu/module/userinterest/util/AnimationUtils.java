package com.tencent.edu.module.userinterest.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.tencent.edu.common.utils.LogUtils;

/**
 * 文件描述: 动画帮助类
 */

public class AnimationUtils {
    /**
     * 屏幕适配
     *
     * @param activity 用于获取屏幕尺寸的Activity
     * @param size     原始尺寸（以480宽为基准）
     * @return 按屏幕宽度缩放后的尺寸
     */
    public static int computeSize(Activity activity, float size) {
        // Scales a size designed for a 480-unit-wide screen to this screen's width in dp. Example:
        // 1080 px at density 3 gives 360 dp, so 22 becomes 22 * 360 / 480 = 16.5, truncated to 16.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Holds the screen width in dp, truncated to an int.
        int density = (int) (width / dm.density);
        return (int) ((float) size * density / 480f);
    }

    /**
     * 移动动画
     *
     * @param view     需要应用动画的视图
     * @param fromX    起始X位置
     * @param toX      终点X位置
     * @param fromY    起始Y位置
     * @param toY      终点Y位置
     * @param offset   动画开启的延时
     * @param listener 动画监听器
     */
    public static void move(View view, float fromX, float toX, float fromY, float toY, long offset,
                            Animation.AnimationListener listener) {
        LogUtils.d("AnimationUtils", "start animation" + view + ", listener: " + listener);
        // The duration is fixed at one second; the overload taking animationDuration lets callers
        // choose it.
        long animationDuration = 1000;
        // 如果原来的目标视图上有动画则另外添加动画，保持所有目标视图的动画设置，一起进行播放
        AnimationSet set = (AnimationSet) view.getAnimation();

        // Any animation already on the view must be an AnimationSet, because it is cast. A new set
        // is made only when the view has none, and false lets each child keep its own
        // interpolator.
        if (set == null) {
            set = new AnimationSet(false);
        }

        TranslateAnimation translateAnim = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnim.setDuration(animationDuration);
        translateAnim.setStartOffset(offset);
        // Keeps the view at the end position after the animation finishes instead of jumping back.
        translateAnim.setFillAfter(true);

        set.addAnimation(translateAnim);
        try {
            // A set holds one listener, so each call replaces any listener given by an earlier
            // call on the same view.
            set.setAnimationListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setAnimation only attaches the set; start is not called here.
        view.setAnimation(set);
    }

    /**
     * 移动动画
     *
     * @param view              需要应用动画的视图
     * @param fromX             起始X位置
     * @param toX               终点X位置
     * @param fromY             起始Y位置
     * @param toY               终点Y位置
     * @param offset            动画开启的延时
     * @param animationDuration 动画时长
     * @param listener          动画监听器
     */
    public static void move(View view, float fromX, float toX, float fromY, float toY, long offset,
                            long animationDuration, Animation.AnimationListener listener) {
        LogUtils.d("AnimationUtils", "start animation" + view + ", listener: " + listener);
        // 如果原来的目标视图上有动画则另外添加动画，保持所有目标视图的动画设置，一起进行播放
        AnimationSet set = (AnimationSet) view.getAnimation();

        if (set == null) {
            set = new AnimationSet(false);
        }

        TranslateAnimation translateAnim = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnim.setDuration(animationDuration);
        translateAnim.setStartOffset(offset);
        translateAnim.setFillAfter(true);

        set.addAnimation(translateAnim);
        try {
            set.setAnimationListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.setAnimation(set);
    }

    /**
     * 透明度动画，时长1000毫秒
     *
     * @param view      需要应用动画的视图
     * @param fromAlpha 起始透明度
     * @param toAlpha   结束透明度
     * @param offset    动画开启的延时
     */
    public static void alpha(View view, float fromAlpha, float toAlpha, long offset) {
        long duration = 1000;
        // 如果原来的目标视图上有动画则另外添加动画，保持所有目标视图的动画设置，一起进行播放
        AnimationSet set = (AnimationSet) view.getAnimation();

        if (set == null) {
            set = new AnimationSet(false);
        }

        AlphaAnimation fadeIn = new AlphaAnimation(fromAlpha, toAlpha);
        fadeIn.setDuration(duration);
        fadeIn.setStartOffset(offset);
        fadeIn.setFillAfter(true);

        set.addAnimation(fadeIn);
        // No listener is set here, so a listener attached by an earlier move call on the same set
        // stays in place.
        view.setAnimation(set);
    }

    /**
     * 透明度动画
     *
     * @param view      需要应用动画的视图
     * @param fromAlpha 起始透明度
     * @param toAlpha   结束透明度
     * @param offset    动画开启的延时
     * @param duration  动画时长
     */
    public static void alpha(View view, float fromAlpha, float toAlpha, long offset, long duration) {
        // 如果原来的目标视图上有动画则另外添加动画，保持所有目标视图的动画设置，一起进行播放
        AnimationSet set = (AnimationSet) view.getAnimation();

        if (set == null) {
            set = new AnimationSet(false);
        }

        AlphaAnimation fadeIn = new AlphaAnimation(fromAlpha, toAlpha);
        fadeIn.setDuration(duration);
        fadeIn.setStartOffset(offset);
        fadeIn.setFillAfter(true);

        set.addAnimation(fadeIn);
        view.setAnimation(set);
    }

}

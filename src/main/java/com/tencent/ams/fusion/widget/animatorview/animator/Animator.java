/*
 * Turns elapsed time into a per-cycle progress value and applies it to a layer on each frame. A
 * caller invokes drawFrame or advanceAndDraw once per frame. That call updates elapsed and
 * progress, handles repeat cycles, optionally clears the canvas, then has drawLayers pass the
 * layer, or each child of a GroupLayer, through renderLayer. renderLayer calls the subclass's
 * applyToLayer and, when asked, draws the layer. Subclasses read getProgress, getCycleIndex and
 * getRepeatMode to compute their value; reset must be called before replaying a finished animator,
 * because the finish notification fires only once.
 */
package com.tencent.ams.fusion.widget.animatorview.animator;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 动画基类
 */
public abstract class Animator {

    private final AnimatorLayer layer;

    private Animator parent;  // 父动画

    protected TimeInterpolator interpolator;  //  插值器

    /**
     * A value of 0 means repeat forever and 1 means a single cycle; hasMoreCycles and
     * getRepeatCount both interpret it.
     */
    private int repeatCount = 1;  // 重复次数
    private int cycleIndex = 0; // 当前所在的重复周期序号

    @RepeatMode
    protected int repeatMode = RepeatMode.RESTART;  // 重复模式，默认重新开始
    /**
     * Zero means not started: the next advanceAndDraw replaces it with the current
     * elapsedRealtime, which is how restartCycle and reset re-seed the clock.
     */
    protected long startTime;  // 开始时间
    protected long lastNotifyTime;

    protected long elapsed; // 已经消耗的时间
    protected float progress;  // 当前周期的动画进度
    /**
     * Holds how long the current cycle has been over (now − startTime − duration); it is compared
     * against repeatDelay to decide when the next cycle begins.
     */
    protected long cycleStart;  // 周期结束后经过的时间
    protected long repeatDelay;  // 重复的延迟

    private long startDelay = 0;  // 动画开始的延迟
    protected long duration = 0;  // 动画持续的时间
    protected boolean paused;  // 是否暂停

    /**
     * Guards notifyFinished so listeners fire once; reset clears it, restartCycle does not.
     */
    protected boolean endNotified; // 是否通知了结束

    // 通知监听器
    protected FinishListener finishListener;
    protected final List<FinishListener> finishListeners = new ArrayList<>();
    protected ProgressListener progressListener;

    // 是否在应用动画前重置矩阵并平移到图层位置
    protected boolean applyTransform = true;

    public interface FinishListener {
        void onFinish();
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    private final Paint paint = new Paint();

    @Retention(RetentionPolicy.SOURCE)
    public @interface RepeatMode {
        int RESTART = 1;
        int REVERSE = 2;
    }

    public Animator(AnimatorLayer layer) {
        this.layer = layer;
    }

    /**
     * 根据当前进度将此动画的更改应用到提供的图层
     *
     * @param canvas
     * @param layer
     * @param isFinished
     */
    protected abstract void applyToLayer(Canvas canvas, AnimatorLayer layer, boolean isFinished);

    /**
     * Clears only the per-cycle timing; cycleIndex, endNotified and the listeners are kept, and
     * the zero startTime makes the next advanceAndDraw restart the clock.
     */
    protected void restartCycle() {
        elapsed = 0;
        progress = 0;
        cycleStart = 0;
        startTime = 0;
    }

    /**
     * 执行动画绘制.
     *
     * @param canvas 图层画布
     */
    protected void drawLayer(Canvas canvas, AnimatorLayer layer) {
        try {
            layer.draw(canvas);
        } catch (Throwable throwable) {
            AnimatorLog.error("Animator", "draw layer failed", throwable);
        }
    }

    /**
     * 设置开始时间
     *
     * @param startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 将动画应用到提供的图层上，并按需绘制该图层
     *
     * @param canvas         画布对象
     * @param layer          动画元素
     * @param applySnapshot  动画是否已结束
     * @param applyTransform 是否绘制图层
     */
    protected void renderLayer(Canvas canvas, AnimatorLayer layer, boolean applySnapshot,
            boolean applyTransform) {
        // The applySnapshot flag reaches applyToLayer as its finished argument, while
        // applyTransform here only decides whether the layer is drawn afterwards.
        applyToLayer(canvas, layer, applySnapshot);
        if (applyTransform) {
            drawLayer(canvas, layer);
        }
    }

    /**
     * 设置父动画
     *
     * @param parent
     */
    void setParent(Animator parent) {
        this.parent = parent;
    }

    /**
     * 重置矩阵并平移到图层的位置
     */
    void applyTranslation(AnimatorLayer layer, Matrix matrix) {
        if (matrix == null || layer == null) {
            return;
        }
        // matrix为动画元素的矩阵，在最终渲染动画的画布上生效
        if (applyTransform) {
            // Only an animator with applyTransform set clears the matrix. When the flag is false,
            // the matrix keeps what an earlier animator wrote, so this animator's changes build on
            // top of it.
            matrix.reset();
            matrix.preTranslate(layer.getLeft(), layer.getTop());
        }
    }

    public int getCycleIndex() {
        return cycleIndex;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public long getRepeatDelay() {
        return repeatDelay;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isFinished() {
        // An exact comparison works because advanceAndDraw assigns exactly 1f when clamping, and
        // elapsed / duration is exactly 1 when elapsed equals duration.
        return progress == 1f;
    }

    /**
     * Returns the animator to its unstarted state, including cycleIndex and the one-shot finish
     * flag, so it plays again from the first cycle.
     */
    public void reset() {
        startTime = 0;
        elapsed = 0;
        progress = 0;
        paused = false;
        cycleIndex = 0;
        endNotified = false;
        lastNotifyTime = 0;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 是否要重复动画
     *
     * @return boolean
     */
    protected boolean hasMoreCycles() {
        // With repeatCount 3, cycles 0, 1 and 2 run, so this is true while cycleIndex is 0 or 1. A
        // negative count never repeats.
        return repeatCount == 0 || cycleIndex < repeatCount - 1;
    }

    protected void notifyFinished() {
        if (!endNotified) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            // 通知所有的监听器
            for (FinishListener listener : finishListeners) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
            endNotified = true;
        }
    }

    protected void notifyProgress() {
        if (progressListener != null) {
            // Throttled to more than 100 ms of elapsed time between calls. The first call comes
            // once elapsed exceeds 100, in each cycle.
            if (elapsed < lastNotifyTime) {
                // elapsed falls below lastNotifyTime after a cycle restart, so the throttle
                // baseline is reset for the new cycle.
                lastNotifyTime = 0;
            }
            if (elapsed - lastNotifyTime > 100) {
                progressListener.onProgress(getProgress());
                lastNotifyTime = elapsed;
            }
        }
    }

    /**
     * 动画绘制
     *
     * @param canvas        绘制所需画布
     * @param frameTime     帧的长度
     * @param applySnapshot 是否先清空画布
     * @param shouldRedraw  是否绘制图层
     */
    public void advanceAndDraw(Canvas canvas, final long frameTime,
            boolean applySnapshot, boolean shouldRedraw) {
        if (startTime == 0) {
            setStartTime(SystemClock.elapsedRealtime());
        }
        // 开始动画后，每次绘制都会进入此方法
        if (!isPaused()) {
            // In realtime mode elapsed follows the clock since startTime, so slow frames are
            // skipped over; otherwise it grows by the supplied frameTime on each call. A paused
            // animator does neither.
            if (AnimatorConfig.isRealtime()) {
                elapsed = SystemClock.elapsedRealtime() - startTime;
            } else {
                elapsed += frameTime;
            }
            // With duration 1000 and elapsed 250, progress is 0.25. A zero duration leaves
            // progress unchanged here, and the clamp below then marks it finished as soon as any
            // time has passed.
            if (duration != 0) {
                progress = (float) elapsed / duration;
            }
            if (elapsed > getDuration()) {
                // 动画已经结束
                elapsed = getDuration();
                progress = 1f;
            }
            // 判断是否有下一次动画
            if (isFinished() && hasMoreCycles()) {
                // cycleStart is measured from the real clock even in non-realtime mode. The next
                // cycle starts only once cycleStart exceeds repeatDelay: with duration 1000 and
                // repeatDelay 200, that is after 1200 ms from startTime. Until then progress stays
                // 1, so the end-frame branch below runs.
                cycleStart = SystemClock.elapsedRealtime() - startTime - duration;
                if (cycleStart > repeatDelay) {
                    // restartCycle sets progress to zero, so this same call goes on to draw the
                    // first frame of the new cycle.
                    restartCycle();
                    cycleIndex++;
                }
            }
        }
        if (applySnapshot) {
            // 清除当前的图层
            clearCanvas(canvas);
        }
        if (isFinished()) {
            // 动画绘制完毕，最终停在结束帧
            drawLayers(canvas, true, shouldRedraw);
            // 动画绘制完毕结束
            notifyFinished();
        } else {
            // 绘制当前进度的帧
            drawLayers(canvas, false, shouldRedraw);
            // 更新过程
            notifyProgress();
        }
    }

    /**
     * 获取动画图层
     *
     * @return AnimatorLayer
     */
    public AnimatorLayer getLayer() {
        return layer;
    }

    /**
     * 绘制layers
     */
    private void drawLayers(Canvas canvas, boolean applySnapshot, boolean needRender) {
        AnimatorLayer layer = getLayer();
        if (layer == null) {
            return;
        }
        if (layer instanceof GroupLayer) {
            // group动画
            GroupLayer groupLayer = (GroupLayer) layer;
            // Every child of a GroupLayer receives the same changes from this animator and is
            // rendered in list order.
            for (AnimatorLayer childLayer : groupLayer.getLayers()) {
                if (childLayer != null) {
                    renderLayer(canvas, childLayer, applySnapshot, needRender);
                }
            }
        } else {
            //普通动画
            renderLayer(canvas, layer, applySnapshot, needRender);
        }
    }

    /**
     * 动画绘制
     */
    public void drawFrame(Canvas canvas, long frameTimeMs) {
        // Entry point for one frame that always clears the canvas first and always draws the
        // layer.
        advanceAndDraw(canvas, frameTimeMs, true, true);
    }

    /**
     * 清除画布
     */
    public void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            // Color 0 with CLEAR mode wipes every pixel to transparent rather than painting over
            // it.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
    }

    public long getStartDelay() {
        return startDelay;
    }

    /**
     * 设置重复间隔
     *
     * @param delay 时长
     * @return 动画实例
     */
    public Animator setRepeatDelay(long delay) {
        this.repeatDelay = delay;
        return this;
    }

    public void removeFinishListener(FinishListener listener) {
        // A null argument removes every listener in the list; the single finishListener set
        // through setFinishListener is not affected.
        if (listener != null) {
            finishListeners.remove(listener);
        } else {
            finishListeners.clear();
        }
    }

    public int getRepeatCount() {
        // A negative count is reported as 1, and hasMoreCycles also treats it as having no further
        // cycles; 0, meaning infinite, is returned unchanged.
        return repeatCount < 0 ? 1 : repeatCount;
    }

    /**
     * 设置开始的延迟
     *
     * @param startDelay 时长
     * @return 实例
     */
    public Animator setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public Animator setRepeatMode(@RepeatMode int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public void addFinishListener(FinishListener listener) {
        if (listener != null) {
            // Null and duplicate listeners are ignored, so each registered listener fires once per
            // finish.
            if (!finishListeners.contains(listener)) {
                finishListeners.add(listener);
            }
        }
    }

    /**
     * 设置总时长
     *
     * @param duration
     * @return 动画实例
     */
    public Animator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Animator setRepeatCount(int count) {
        this.repeatCount = count;
        return this;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public Animator setInterpolator(TimeInterpolator interpolator) {
        // Null installs a LinearInterpolator, which returns its input unchanged, so subclasses
        // that apply the interpolator see plain progress.
        if (interpolator != null) {
            this.interpolator = interpolator;
        } else {
            this.interpolator = new LinearInterpolator();
        }
        return this;
    }

    public Animator setPathInterpolator(float controlX1, float controlY1,
            float controlX2, float controlY2) {
        // PathInterpolator needs Android 5.0 or later; on older versions the current interpolator
        // is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setInterpolator(new PathInterpolator(controlX1, controlY1, controlX2, controlY2));
        }
        return this;
    }

    /**
     * 动画渲染优先级
     */
    public @interface RenderPriority {

        /**
         * Lower numbers mean higher priority: GroupAnimator sorts its children in ascending order,
         * so HIGH animators come first.
         */
        int LOW = 3;

        int MEDIUM = 2;

        int HIGH = 1;
    }

    /**
     * 默认的动画渲染优先级
     */
    public int getRenderPriority() {
        // Subclasses may override this; RotationAnimator returns HIGH.
        return RenderPriority.MEDIUM;
    }
}

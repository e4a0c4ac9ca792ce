/*
 * Renders a vertical pull-to-refresh header or footer as a set of frame animations driven by the
 * refresh states the base layout reports. When pulling from the start, a stretching drop follows
 * the pull distance; on refreshing it is swapped for a drop-down animation whose finish starts a
 * water-bloom animation and a timed wave fill. On finishing, a success view appears and the
 * finished callback follows. The end-side modes play a looping drop and report finished on a fixed
 * delay. All delayed steps go through one main-looper Handler, and hideAllViewsImpl cancels every
 * pending step.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.FrameAnimView;
import com.handmark.pulltorefresh.library.OnImageLoadListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.extras.waveview.WaveView;

public class DropLoadingLayout extends LoadingLayout {
    private WaveView mWaveView;
    private FrameAnimView mFromStartDropDown;
    private FrameAnimView mFromEndDropDown;
    private FrameAnimView mWaterBloom;
    private FrameAnimView mDropStretch;
    private View mUpdateSucView;
    /**
     * Only created for PULL_FROM_START, which is also the only mode that installs the listener
     * that starts mWaveProgressRunnable, so this is never read in the other modes.
     */
    private DecelerateInterpolator mWageProgressDi;
    /**
     * Set by waveProgressAnimation; each wave tick measures elapsed time from here rather than
     * counting ticks, so a late tick does not slow the fill.
     */
    private long mWaveProgressStartTime = 0L;
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted 500 ms after refreshing starts in the end-side modes, or 300 ms after the success
     * view shows in the start mode.
     */
    Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            callOnRefreshFinished();
        }
    };
    /**
     * Second half of the start-mode finish sequence: refreshToFinishImpl posts this 1200 ms later,
     * and it then shows the success view for 300 ms before reporting finished.
     */
    Runnable mFromStartDelayRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdateSucView.setVisibility(VISIBLE);
            mMainThreadHandler.postDelayed(mFinishRunnable, 300L);
        }
    };
    private Runnable mWaveProgressRunnable = new Runnable() {
        @Override
        public void run() {
            long passTime = System.currentTimeMillis() - mWaveProgressStartTime;
            // Ticks every 30 ms for 1200 ms. At 600 ms, t = 0.5, decelerate gives 1-(1-0.5)^2 =
            // 0.75, so progress is (int)(0.75*66) = 49. Once 1200 ms passes the runnable stops
            // reposting, leaving the last value just under 66.
            if(passTime < 1200L){
                int progress = (int) (mWageProgressDi.getInterpolation(passTime / 1200f) * 66f);
                mWaveView.setProgress(progress);
                mMainThreadHandler.postDelayed(this, 30L);
            }

        }
    };

    public DropLoadingLayout(Context context, final Mode mode, Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation);
        final LayoutInflater inflater = LayoutInflater.from(context);
        switch (orientation) {
            case HORIZONTAL:
                // Only vertical layouts are supported; constructing this with HORIZONTAL fails
                // immediately.
                throw new RuntimeException("drop style can't be HORIZONTAL");
            case VERTICAL:
            default:
                inflater.inflate(R.layout.pull_to_refresh_header_drop, this);

                mWaveView = (WaveView) findViewById(R.id.wave_view);
                mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
                mFromStartDropDown = (FrameAnimView) findViewById(R.id.from_start_drop_down);
                mFromEndDropDown = (FrameAnimView) findViewById(R.id.from_end_drop_down);
                mDropStretch = (FrameAnimView) findViewById(R.id.iv_strech);

                mWaterBloom = (FrameAnimView) findViewById(R.id.water_bloom);

                mUpdateSucView = findViewById(R.id.update_suc);

                mFromStartDropDown.setIfStartDropDown(true);
                mDropStretch.setImageLoadListener(new OnImageLoadListener() {
                    @Override
                    public void onImageLoad(BitmapDrawable bitmapDrawable) {
                        mDropStretch.setImageDrawable(bitmapDrawable);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
                switch (mode) {
                    case PULL_FROM_END:
                    case MANUAL_REFRESH_ONLY:
                        mFromEndDropDown.setVisibility(VISIBLE);
                        mFromEndDropDown.setPlayAlways(true);
                        mFromEndDropDown.setImageLoadListener(new OnImageLoadListener() {
                            @Override
                            public void onImageLoad(BitmapDrawable bitmapDrawable) {
                                mFromEndDropDown.setImageDrawable(bitmapDrawable);
                            }

                            @Override
                            public void onFinish() {
                                mFromEndDropDown.setVisibility(GONE);
                            }
                        });
                        // Orientation is always VERTICAL at this point because HORIZONTAL threw
                        // above, so this resolves to TOP; the start case likewise resolves to
                        // BOTTOM.
                        params2.gravity = (orientation == Orientation.VERTICAL) ? Gravity.TOP : Gravity.LEFT;
                        params2.height = Utils.dp2px(70f, getResources());
                        break;
                    case PULL_FROM_START:
                        mWageProgressDi = new DecelerateInterpolator();
                        mWaveView.setVisibility(GONE);
                        mFromStartDropDown.setPlayAlways(false);
                        mFromStartDropDown.setVisibility(GONE);

                        // The chain from drop-down to water bloom to wave progress runs through
                        // this listener's onFinish, so the start mode depends on it being set
                        // here.
                        mFromStartDropDown.setImageLoadListener(onStartDropDownAnimationListener);

                        mDropStretch.setVisibility(VISIBLE);
                        params2.gravity = (orientation == Orientation.VERTICAL) ? Gravity.BOTTOM : Gravity.RIGHT;

                        // The start background is optional; a missing attribute or a null drawable
                        // leaves the existing background untouched.
                        if(attrs!=null && attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackgroundStart)) {
                            Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackgroundStart);
                            if(background != null) {
                                ViewCompat.setBackground(this, background);
                            }
                        }
                        break;
                }
                mWaterBloom.setImageLoadListener(new OnImageLoadListener() {
                    @Override
                    public void onImageLoad(BitmapDrawable bitmapDrawable) {
                        mWaterBloom.setImageDrawable(bitmapDrawable);
                    }

                    @Override
                    public void onFinish() {
                        mWaterBloom.setVisibility(GONE);
                    }
                });
                // Hardware layer for the whole header, which redraws every frame while the
                // animations and the wave run.
                ViewCompat.setLayerType(this, View.LAYER_TYPE_HARDWARE);
                // Runs after every view field and listener is assigned.
                reset();
                break;
        }

    }

    /**
     * Maps pull progress to both a frame index and a top margin. With a 200 px inner layout, a
     * 20-frame drop and scale 0.5, the margin is 100 px and the frame is (int)(0.5*19) = 9. At
     * scale 1.5 the margin is 0 and the frame 28 is clamped to 19.
     */
    private void showDropStrech(float scaleOfLayout) {
        float heightScale = 1 - Math.min(scaleOfLayout, 1f);
        int marginTop = (int) (mInnerLayout.getHeight() * heightScale);

        int fram_num = (int) (scaleOfLayout * (mDropStretch.getNumbersOfFrame() - 1));
        fram_num = Math.min(fram_num, mDropStretch.getNumbersOfFrame() - 1);

        mDropStretch.select(fram_num);
        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mDropStretch.getLayoutParams();
        layoutParam.topMargin = marginTop;
        mDropStretch.setLayoutParams(layoutParam);
    }

    private void waveProgressAnimation(){
        // Progress is reset to 1 before showing, so no stale value from a previous cycle is drawn
        // before the first tick.
        mWaveView.setProgress(1);
        mWaveView.setVisibility(VISIBLE);
        mWaveProgressStartTime = System.currentTimeMillis();
        mMainThreadHandler.postDelayed(mWaveProgressRunnable, 30L);
    }

    /**
     * Fires when the start drop-down finishes. It hands off to the water bloom and starts the wave
     * fill at the same moment.
     */
    private OnImageLoadListener onStartDropDownAnimationListener = new OnImageLoadListener() {
        @Override
        public void onFinish() {
            mFromStartDropDown.setVisibility(View.GONE);
            mWaterBloom.setVisibility(View.VISIBLE);
            mWaterBloom.start();
            waveProgressAnimation();
        }

        @Override
        public void onImageLoad(BitmapDrawable bitmapDrawable) {
            mFromStartDropDown.setImageDrawable(bitmapDrawable);
        }
    };

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    protected void hideAllViewsImpl() {
        // Returns every view to hidden and every animation to stopped, so the next pull starts
        // from a blank header.
        mWaveView.setProgress(0);
        mWaveView.setVisibility(GONE);

        mDropStretch.setVisibility(GONE);

        mWaterBloom.setVisibility(View.GONE);
        mWaterBloom.stop();

        mFromStartDropDown.setVisibility(View.GONE);
        mFromStartDropDown.stop();
        mFromEndDropDown.setVisibility(GONE);
        mFromEndDropDown.stop();

        mUpdateSucView.setVisibility(GONE);

        // Cancels all three delayed steps so a finish, success or wave tick from an earlier
        // refresh cannot fire after reset.
        mMainThreadHandler.removeCallbacks(mFromStartDelayRunnable);
        mMainThreadHandler.removeCallbacks(mFinishRunnable);
        mMainThreadHandler.removeCallbacks(mWaveProgressRunnable);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        final Mode mode = mMode;
        // Only the start mode tracks the pull with the stretching drop; the end-side modes ignore
        // pull distance.
        if (mode != Mode.PULL_FROM_END && mode != Mode.MANUAL_REFRESH_ONLY) {
            mDropStretch.setVisibility(VISIBLE);
            showDropStrech(scaleOfLayout);
        }
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshToFinishImpl() {
        final Mode mode = mMode;
        if (mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY) {
            mFromEndDropDown.setVisibility(GONE);
            mFromEndDropDown.stop();
            // The end-side modes report finished at once, with no success view.
            callOnRefreshFinished();
        } else {
            // Clears any earlier success or finish step before scheduling a new one, so only one
            // 1200 ms plus 300 ms sequence is pending.
            mMainThreadHandler.removeCallbacks(mFromStartDelayRunnable);
            mMainThreadHandler.removeCallbacks(mFinishRunnable);

            mMainThreadHandler.postDelayed(mFromStartDelayRunnable, 1200L);
        }
    }

    @Override
    protected void refreshingImpl() {
        final Mode mode = mMode;
        if (mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY) {
            mFromEndDropDown.setVisibility(VISIBLE);
            mFromEndDropDown.start();
            mMainThreadHandler.removeCallbacks(mFinishRunnable);
            // In the end-side modes, finished is reported 500 ms after refreshing starts, whether
            // or not refreshToFinishImpl is called.
            mMainThreadHandler.postDelayed(mFinishRunnable, 500);
        } else {
            mMainThreadHandler.removeCallbacks(mFromStartDelayRunnable);
            mMainThreadHandler.removeCallbacks(mFinishRunnable);

            // The stretching drop gives way to the drop-down animation, whose finish starts the
            // bloom and the wave.
            mDropStretch.setVisibility(GONE);
            mFromStartDropDown.setVisibility(VISIBLE);
            mFromStartDropDown.start();
        }
    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void resetImpl() {
        hideAllViewsImpl();
    }
}

/*
 * Pull-to-refresh header or footer that shows a looping GIF while the user pulls and while a
 * refresh runs. The GIF view is created when it is not visible and destroyed when it is not GONE,
 * so repeated pull and refresh callbacks do not reinitialize it. In the start mode, finishing
 * waits 1000 ms on a main-looper Handler before tearing down the GIF and reporting finished. The
 * end-side modes tear down at once without reporting.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.RawRes;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

@SuppressLint("ViewConstructor")
public class GifLoadingLayout extends LoadingLayout {
    private static final String TAG = "RotateGifLoadingLayout";
    /**
     * -1 means no custom GIF has been set, and getGifResId then falls back to the bundled loading
     * resource.
     */
    private int mGifResId = -1;
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private GifImageViewExt mLoadingGifView;
    /**
     * Destroys the GIF before reporting finished, so the view is GONE when the base layout
     * receives the callback.
     */
    private final Runnable mFinishRunnable = new Runnable() {

        @Override
        public void run() {
            destroyLoadingGif();
            callOnRefreshFinished();
        }
    };

    public GifLoadingLayout(Context context, final Mode mode, Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation);
        init(context, mode, orientation, attrs);
    }

    private void init(Context context, final Mode mode, Orientation orientation, TypedArray attrs) {
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_gif, this);

        mLoadingGifView = (GifImageViewExt) findViewById(R.id.buffering);

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);


        mGifResId = -1;


        // The mode only sets the background and the gravity of the inner layout. Vertical layouts
        // anchor to TOP or BOTTOM, horizontal ones to LEFT or RIGHT, and any other mode keeps the
        // layout's defaults.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        switch (mode) {
            case PULL_FROM_END:
            case MANUAL_REFRESH_ONLY:
                if(attrs!=null && attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackgroundEnd)) {
                    Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackgroundEnd);
                    if(background != null) {
                        ViewCompat.setBackground(this, background);
                    }
                }
                lp.gravity = (orientation == Orientation.VERTICAL) ? Gravity.TOP : Gravity.LEFT;
                break;
            case PULL_FROM_START:
                if(attrs != null && attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackgroundStart)){
                    Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackgroundStart);
                    if (background != null) {
                        ViewCompat.setBackground(this, background);
                    }
                }
                lp.gravity = (orientation == Orientation.VERTICAL) ? Gravity.BOTTOM : Gravity.RIGHT;
                break;
            default:
                break;
        }
        reset();
    }

    private void destroyLoadingGif() {
        // The visibility check lets this run on every hide or reset without destroying the GIF
        // twice.
        if (mLoadingGifView != null && mLoadingGifView.getVisibility() != GONE) {
            mLoadingGifView.destroy();
            mLoadingGifView.setVisibility(GONE);
        }
    }

    private int getGifResId() {
        if (mGifResId == -1) {
            return R.raw.refresh_loading;
        }
        return mGifResId;
    }

    private void initLoadingGif() {
        // onPullImpl calls this for every pull step, and the visibility check means only the first
        // one loads the GIF.
        if (mLoadingGifView != null && mLoadingGifView.getVisibility() != VISIBLE) {
            mLoadingGifView.initGif(getGifResId());
            mLoadingGifView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    protected void hideAllViewsImpl() {
        Log.d(TAG, "hideAllViewsImpl: ");
        destroyLoadingGif();
        mMainThreadHandler.removeCallbacks(mFinishRunnable);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        Log.d(TAG, "onPullImpl: ");
        initLoadingGif();
    }

    @Override
    protected void pullToRefreshImpl() {
        Log.d(TAG, "pullToRefreshImpl: ");
    }

    @Override
    protected void refreshToFinishImpl() {
        Log.d(TAG, "refreshToFinishImpl: ");
        final Mode mode = mMode;
        // The end-side modes hide the GIF immediately and do not call callOnRefreshFinished here.
        if (mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY) {
            destroyLoadingGif();
        } else {
            mMainThreadHandler.removeCallbacks(mFinishRunnable);
            // Any earlier pending finish is removed first, so repeated calls push the teardown to
            // 1000 ms after the latest one.
            mMainThreadHandler.postDelayed(mFinishRunnable, 1000);
        }
    }

    @Override
    protected void refreshingImpl() {
        Log.d(TAG, "refreshingImpl: ");
        initLoadingGif();
        // A refresh that restarts before the delayed finish fires cancels that finish, so the GIF
        // is not destroyed mid-refresh.
        mMainThreadHandler.removeCallbacks(mFinishRunnable);
    }

    @Override
    protected void releaseToRefreshImpl() {
        Log.d(TAG, "releaseToRefreshImpl: ");
    }

    @Override
    protected void resetImpl() {
        Log.d(TAG, "resetImpl: ");
        hideAllViewsImpl();
        
    }

    /**
     * Takes effect the next time initLoadingGif loads the GIF, that is, after the view has been
     * hidden.
     */
    public void setGifRes(@RawRes int resId) {
        mGifResId = resId;
    }
}

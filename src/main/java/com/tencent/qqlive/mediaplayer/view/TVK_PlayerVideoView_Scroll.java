/*
 * Builds a black FrameLayout. On API 14 and above it holds a QQLiveTextureView from construction,
 * reported as surface type 3; on older versions the frame starts empty. A system SurfaceView (type
 * 1) and a TCGLSurface (type 2) are created only on demand by AddGLSurfaceViewOnly or
 * AddOtherSurfaceView. Null checks make each of them exist at most once. Every surface's callbacks
 * set a ready flag and notify the registered MediaPlayerManager, which can also poll
 * isSurfaceReady.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.opengl.TCGLSurface;

public class TVK_PlayerVideoView_Scroll extends FrameLayout implements
		IVideoViewBase {

    private Context mContext = null;
    private TextureView mTextureView = null;
    private SurfaceView mSysPlayerView = null;
    TCGLSurface mSelfPlayerView = null;
    MediaPlayerManager mMediaPlayer = null;
    /**
     * Both init paths set this container, so the Add methods can always append to it once
     * construction has finished.
     */
    private FrameLayout mLayout = null;
    
    boolean mTextureViewIsReady = false;
    boolean mSysPlayerViewIsReady = false;
    boolean mSelfPlayerViewIsReady = false;

    // 系统播放器的 Surface 类型为 1
    SurfaceHolder.Callback mSysSHCallback = new SurfaceHolder.Callback()
    {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height)
        {
            if (mMediaPlayer == null) return;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            mSysPlayerViewIsReady = true;
            if (mMediaPlayer != null)
            {
                mMediaPlayer.onSurfaceCreated(1);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            mSysPlayerViewIsReady = false;
            if (mMediaPlayer != null)
            {
                mMediaPlayer.OnSurfaceDestory(1);
            }
        }
    };

    // OpenGL 自绘播放器的 Surface 类型为 2
    SurfaceHolder.Callback mSelfSHCallback = new SurfaceHolder.Callback()
    {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height)
        {
            if (mMediaPlayer == null) return;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            mSelfPlayerViewIsReady = true;
            if (mMediaPlayer != null)
            {
                mMediaPlayer.onSurfaceCreated(2);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {

            // Here the GL view is notified first, before the flag is cleared and the manager is
            // told.
            if (mSelfPlayerView != null) {
                mSelfPlayerView.surfaceDestroyed(holder);
            }
            mSelfPlayerViewIsReady = false;
            if (mMediaPlayer != null)
            {
                mMediaPlayer.OnSurfaceDestory(2);
            }
        }
    };

	public TVK_PlayerVideoView_Scroll(Context context) {
		super(context);
		mContext = context;
		// TextureView exists only from API 14 (ICE_CREAM_SANDWICH), so older devices get an empty
		// frame and depend on the Add methods for any surface.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    initView_AfterV4();
		else 
		    initView_BeforeV4();
	}

	public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TVK_PlayerVideoView_Scroll(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            initView_AfterV4();
        else 
            initView_BeforeV4();
	}

	/**
	 * The lint warning is suppressed because the only callers run this after the API 14 check in
	 * the constructors.
	 */
	@SuppressLint("NewApi")
    private void initView_AfterV4() {
		LayoutParams wrap_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutParams wrap_params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wrap_params1.gravity = Gravity.CENTER;
		mLayout = new FrameLayout(mContext);
		mLayout.setLayoutParams(wrap_params);
		mLayout.setBackgroundColor(Color.BLACK);
		
		mTextureView = new QQLiveTextureView(mContext);
		
		// TextureView 的 Surface 类型为 3
		mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
        {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
            {
                // As with the holder callbacks, the flag is recorded even if no player is
                // registered yet.
                mTextureViewIsReady = true;
                if (mMediaPlayer != null)
                {
                    mMediaPlayer.onSurfaceCreated(3);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
            {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
            {
                mTextureViewIsReady = false;
                if (mMediaPlayer != null)
                {
                    mMediaPlayer.OnSurfaceDestory(3);
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself,
                // which leaves the release to whoever holds it.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface)
            {
            }
        });
		// Until an Add method runs, this is the frame's only child, so later surfaces stack above
		// it.
		mLayout.addView(mTextureView, wrap_params1);
		this.addView(mLayout);
	}

	private void initView_BeforeV4() {
		LayoutParams wrap_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutParams wrap_params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wrap_params1.gravity = Gravity.CENTER;
		mLayout = new FrameLayout(mContext);
		mLayout.setLayoutParams(wrap_params);
		mLayout.setBackgroundColor(Color.BLACK);
		this.addView(mLayout);
	}

	/**
	 * Repeat calls do nothing once the GL view exists. The new view is added after any existing
	 * children, above the TextureView.
	 */
	public void AddGLSurfaceViewOnly() {
		LayoutParams wrap_params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wrap_params1.gravity = Gravity.CENTER;
		if (mSelfPlayerView == null) {
			mSelfPlayerView = new TCGLSurface(mContext);
			mSelfPlayerView.getHolder().addCallback(mSelfSHCallback);
			mLayout.addView(mSelfPlayerView, wrap_params1);
		}
	}

	/**
	 * Each view is created only if it is missing. If AddGLSurfaceViewOnly ran earlier, the system
	 * view is appended after the existing GL view, which reverses their usual child order.
	 */
	public void AddOtherSurfaceView() {
		LayoutParams wrap_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wrap_params.gravity = Gravity.CENTER;
		LayoutParams wrap_params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wrap_params1.gravity = Gravity.CENTER;
		if (mSysPlayerView == null) {
            mSysPlayerView = new QQLiveVideoViewer(mContext);
			mSysPlayerView.getHolder().addCallback(mSysSHCallback);

			mLayout.addView(mSysPlayerView, wrap_params);
		}
		if (mSelfPlayerView == null) {
			mSelfPlayerView = new TCGLSurface(mContext);
			mSelfPlayerView.getHolder().addCallback(mSelfSHCallback);
			mLayout.addView(mSelfPlayerView, wrap_params1);
		}
	}

	public void registerMediaPlayer(MediaPlayerManager mediaPlayer) {
		mMediaPlayer = mediaPlayer;
	}

	public void OnResume() {
		if (mSelfPlayerView != null) {
			mSelfPlayerView.onResume();
		}
	}

	/**
	 * Returns null until an Add method has created the view.
	 */
	public TCGLSurface getSelfPlayerView() {
		return mSelfPlayerView;
	}

	public SurfaceView getSysPlayerView() {
		return mSysPlayerView;
	}

	/**
	 * Returns null below API 14, because no TextureView is created there.
	 */
	public TextureView getTextureView() {
		return mTextureView;
	}
	
	// 3: TextureView, 1: 系统 SurfaceView, 2: OpenGL SurfaceView
	public boolean isSurfaceReady(int configMask) {
        boolean isReady = false; 
        if(configMask==3)
        {
            isReady = mTextureViewIsReady;
        }else if(configMask==1)
        {
            isReady = mSysPlayerViewIsReady;
        }else if (configMask==2)
        {
            isReady = mSelfPlayerViewIsReady;
        }
        return isReady;
    }

	/**
	 * Does nothing if the GL view has not been added yet.
	 */
	public void onPaused() {
		if (mSelfPlayerView != null) {
			mSelfPlayerView.onPause();
		}
	}
}

/*
 * Builds a black FrameLayout holding two stacked full-size surfaces: a QQLiveVideoViewer
 * SurfaceView and a TCGLSurface. Their SurfaceHolder callbacks record readiness flags and forward
 * surface creation and destruction to the registered MediaPlayerManager, using type 1 for the
 * system view and type 2 for the GL view. isSurfaceReady lets the player ask for the current state
 * at any time, including when it was registered after a surface already existed. OnResume and
 * onPaused forward the host's lifecycle to the GL view.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.opengl.TCGLSurface;

public class TVK_PlayerVideoView extends FrameLayout implements
		IVideoViewBase {

	private Context mContext = null;
	private SurfaceView mSysPlayerView = null;
	TCGLSurface mSelfPlayerView = null;
	MediaPlayerManager mMediaPlayer = null;
	
	/**
	 * Nothing in this class ever sets this flag, so isSurfaceReady(3) always returns false here.
	 */
	private boolean mTextureViewIsReady = false;

	/**
	 * These flags are written only by the holder callbacks below and read by isSurfaceReady.
	 */
	boolean mSysPlayerViewIsReady = false;
	boolean mSelfPlayerViewIsReady = false;

	// 系统播放器的 Surface 类型为 1
	SurfaceHolder.Callback mSysSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (mMediaPlayer == null)
				return;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The flag is set even when no player is registered yet, so a player registered later
			// can still learn the surface exists.
			mSysPlayerViewIsReady = true;
			if (mMediaPlayer != null) {
				mMediaPlayer.onSurfaceCreated(1);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSysPlayerViewIsReady = false;
			if (mMediaPlayer != null) {
				mMediaPlayer.OnSurfaceDestory(1);
			}
		}
	};

	// OpenGL 自绘播放器的 Surface 类型为 2
	SurfaceHolder.Callback mSelfSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (mMediaPlayer == null)
				return;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSelfPlayerViewIsReady = true;
            if (mMediaPlayer != null) {
                mMediaPlayer.onSurfaceCreated(2);
            }
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSelfPlayerViewIsReady = false;
            if (mMediaPlayer != null) {
                mMediaPlayer.OnSurfaceDestory(2);
            }
			// The GL view is told about the destruction only after the manager has been notified
			// and the flag cleared.
			if (mSelfPlayerView != null) {
				mSelfPlayerView.surfaceDestroyed(holder);
			}
		}
	};

	public TVK_PlayerVideoView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TVK_PlayerVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TVK_PlayerVideoView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	/**
	 * 初始化视频显示的窗口
	 */
	private void initView() {
		// The outer params fill this view. The inner params also fill the frame but center each
		// surface, so a surface that measures smaller for its video ratio is letterboxed on the
		// black background.
		LayoutParams wrap_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutParams wrap_params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wrap_params1.gravity = Gravity.CENTER;
		FrameLayout fl = new FrameLayout(mContext);
		fl.setLayoutParams(wrap_params);
		fl.setBackgroundColor(Color.BLACK);
		
		mSysPlayerView = new QQLiveVideoViewer(mContext);
        mSysPlayerView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSelfPlayerView = new TCGLSurface(mContext);

		// Child order matters: the GL view is added last, so it sits above the system view in the
		// frame.
		fl.addView(mSysPlayerView, wrap_params1);
		// 需要最后添加的View按照居中方式拉伸
		fl.addView(mSelfPlayerView, wrap_params1);

		this.addView(fl);
		// The callbacks are registered in the constructor, before this view is attached to a
		// window, so the first surfaceCreated event is not missed.
		mSysPlayerView.getHolder().addCallback(mSysSHCallback);
		mSelfPlayerView.getHolder().addCallback(mSelfSHCallback);
	}

	/**
	 * 注册播放器
	 */
	public void registerMediaPlayer(MediaPlayerManager mediaPlayer) {
		// This replaces any earlier manager. Events that have already happened are not replayed,
		// so the caller should check isSurfaceReady.
		mMediaPlayer = mediaPlayer;
	}

	/**
	 * 恢复 OpenGL 自绘视图
	 */
	public void OnResume() {
		if (mSelfPlayerView != null) {
			mSelfPlayerView.onResume();
		}
	}

	public TCGLSurface getSelfPlayerView() {
		return mSelfPlayerView;
	}

	public SurfaceView getSysPlayerView() {
		return mSysPlayerView;
	}

	public TextureView getTextureView() {
		return null;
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

	public void onPaused() {
		if (mSelfPlayerView != null) {
			mSelfPlayerView.onPause();
		}
	}
}

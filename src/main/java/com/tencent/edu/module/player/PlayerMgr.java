package com.tencent.edu.module.player;

import com.tencent.edu.common.core.AppMgrBase;

/**
 * Holds one lazily created TXV_MediaPlayer for the app, built and initialised on first getPlayer
 * and reused until releasePlayer or onTerminate drops it.
 */
public class PlayerMgr extends AppMgrBase {

	public static PlayerMgr getInstance() {
		return (PlayerMgr) getAppCore().getAppMgr(PlayerMgr.class.getName());
	}

	private TXV_MediaPlayer mVideoPlayer = null;

	/**
	 * 获取当前播放器
	 */
	public IMediaPlayer getPlayer() {

		if (mVideoPlayer == null) {
			mVideoPlayer = new TXV_MediaPlayer();
			mVideoPlayer.initPlayer();
		}

		return mVideoPlayer;

	}

	@Override
	public void onTerminate() {
		// Drops the reference without calling uninit, unlike releasePlayer.
		mVideoPlayer = null;
	}

	/**
	 * 释放播放器
	 */
	public void releasePlayer() {
		if (mVideoPlayer != null) {
			mVideoPlayer.uninit();
			// Clearing the field makes the next getPlayer build and initialise a fresh player.
			mVideoPlayer = null;
		}
	}

	public void start() {
		TXV_MediaPlayer.start();
	}

}

/*
 * Wraps a third-party video SDK player behind the app's IMediaPlayer interface and reports every
 * lifecycle change on the shared EventCenter. The expected order is: call start() once for the
 * SDK, then initPlayer() to create the player and attach the listeners, setPlayInfo() to choose
 * the video, play() to open it, and resume() once the SDK reports it is prepared. mCurrentState is
 * written both by the control methods and by SDK callbacks, and each write is followed by an
 * "ev_Play_State_Changed" event. uninit() stops the player, detaches the listeners and releases
 * it.
 */
package com.tencent.edu.module.player;

import android.view.View;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.TicketsMgr;
import com.tencent.edu.module.player.playevent.EventCenter;
import com.tencent.qqlive.mediaplayer.api.TVK_BuildConfig;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_MediaPlayerFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;

public class TXV_MediaPlayer implements IMediaPlayer
{
	/**
	 * Stays null until initPlayer() runs, and nearly every instance method calls it without a null
	 * check, so initPlayer() must come first.
	 */
	private TVK_IMediaPlayer mVideoPlayer = null;
	/**
	 * One instance is reused for every play: setPlayInfo() writes into it and play() passes it to
	 * the SDK, so fields not written by a later setPlayInfo() keep their old values.
	 */
	private TVK_PlayerVideoInfo mPlayInfo = new TVK_PlayerVideoInfo();
	PlayerState mCurrentState = PlayerState.State_NotInit;
	/**
	 * Gates resume(): it is set only by the prepared callback and cleared by play(), completion
	 * and error.
	 */
	boolean mPrepared = false;
	private String mDefinition = "";
	private int mStartPos = 0;

	/**
	 * The SDK callbacks below translate player events into EventCenter notifications and keep
	 * mCurrentState in step with the SDK.
	 */
	TVK_IMediaPlayer.OnVideoPreparingListener mOnPreparingListener = new TVK_IMediaPlayer.OnVideoPreparingListener()
	{
		@Override
		public void onVideoPreparing(final TVK_IMediaPlayer mediaPlayer)
		{
			mCurrentState = PlayerState.State_Preparing;
			EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState);
		}
	};

	TVK_IMediaPlayer.OnVideoPreparedListener mOnPreparedListener = new TVK_IMediaPlayer.OnVideoPreparedListener()
	{
		@Override
		public void onVideoPrepared(TVK_IMediaPlayer mediaPlayer)
		{
			mCurrentState = PlayerState.State_Prepared;
			mPrepared = true;
			EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState);
		}
	};

	TVK_IMediaPlayer.OnVideoDefinitionListener mOnVideoDefinitionListener = new TVK_IMediaPlayer.OnVideoDefinitionListener()
	{
		@Override
		public void onVideoDefinition(TVK_IMediaPlayer mediaPlayer, TVK_IMediaPlayer.VideoDefinition vid, ArrayList<TVK_IMediaPlayer.VideoDefinition> arrayList)
		{
			EventCenter.getInstance().notify("ev_get_video_definition_info", vid, arrayList);
		}
	};

	TVK_IMediaPlayer.OnCompletionListener mOnCompletionListener = new TVK_IMediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(TVK_IMediaPlayer mediaPlayer)
		{
			// Clearing the flag stops resume() from restarting a finished video until play()
			// reopens it and the prepared callback fires again.
			mPrepared = false;
			mCurrentState = PlayerState.State_Stopped;
			EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState);
		}
	};

	TVK_IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new TVK_IMediaPlayer.OnSeekCompleteListener()
	{
		@Override
		public void onSeekComplete(TVK_IMediaPlayer mediaPlayer)
		{
			EventCenter.getInstance().notify("ev_Play_State_Seeked");
		}
	};

	TVK_IMediaPlayer.OnFreeNewWorkFlowListener mOnFreeNewWorkFlowListener = new TVK_IMediaPlayer.OnFreeNewWorkFlowListener()
	{
		@Override
		public String onFreeNewWorkFlow(TVK_IMediaPlayer mediaPlayer, String s)
		{
			// Hands back the string it receives, unchanged.
			return s;
		}
	};

	TVK_IMediaPlayer.OnErrorListener mOnErrorListener = new TVK_IMediaPlayer.OnErrorListener()
	{
		@Override
		public boolean onError(TVK_IMediaPlayer mediaPlayer, int i, int i1, int i2, String s)
		{
			// An error puts the state back to NotInit, so the state-change event goes out before
			// the error event that carries the SDK's three codes and message.
			mCurrentState = PlayerState.State_NotInit;
			mPrepared = false;
			EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState);
			EventCenter.getInstance().notify("ev_Play_State_Error", i, i1, i2, s);
			return false;
		}
	};

	TVK_IMediaPlayer.OnInfoListener mOnInfoListener = new TVK_IMediaPlayer.OnInfoListener()
	{
		@Override
		public boolean onInfo(TVK_IMediaPlayer mediaPlayer, int i, Object o)
		{
			// 21/22: buffering started/ended, 23: rendering started
			if (i == 21)
			{
				EventCenter.getInstance().notify("ev_Play_Buffer_Info", true);
			}
			else if (i == 22)
			{
				EventCenter.getInstance().notify("ev_Play_Buffer_Info", false);
			}
			else if (i == 23)
			{
				EventCenter.getInstance().notify("ev_start_rendering");
			}
			// Codes other than 21, 22 and 23 are ignored, and false is returned for every code.
			return false;
		}
	};

	@Override
	public PlayerState getPlayState()
	{
		return mCurrentState;
	}

	@Override
	public void play()
	{
		// Opening happens only when the SDK is not already playing, so a repeated call during
		// playback does nothing.
		if (!mVideoPlayer.isPlaying())
		{
			UtilsLog.v("TXV_MediaPlayer", "视频play");
			// Cleared before the open so that resume() waits for this open's own prepared callback
			// and not an earlier one.
			mPrepared = false;
			TVK_UserInfo userInfo = new TVK_UserInfo();
			userInfo.setLoginCookie(getCookie());
			userInfo.setUin(AppRunTime.getInstance().getCurrentAccountData().getUin());
			userInfo.setVipForHollywood(false);
			// Uses the definition and start position saved by the last setPlayInfo(), so that call
			// must come before play().
			mVideoPlayer.openMediaPlayer(AppRunTime.getInstance().getApplication().getApplicationContext(), userInfo, mPlayInfo, mDefinition, mStartPos, 0);
			// StandBy marks only that the open was requested; Preparing and Prepared follow later
			// from the SDK callbacks.
			mCurrentState = PlayerState.State_StandBy;
			EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState);
		}
	}

	@Override
	public void pause()
	{
		// Skips the SDK call and the event when the player is already paused, so repeated pauses
		// post only one event.
		if (mCurrentState != PlayerState.State_Pause)
		{
			UtilsLog.v("TXV_MediaPlayer", "视频pause");
			mVideoPlayer.pause();
			mCurrentState = PlayerState.State_Pause;
			EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState);
		}
	}

	@Override
	public void stop()
	{
		// The same guard keeps repeated stops from posting duplicate Stopping events; completion
		// later moves the state to Stopped.
		if (mCurrentState != PlayerState.State_Stopping)
		{
			UtilsLog.v("TXV_MediaPlayer", "视频stop");
			mVideoPlayer.stop(false);
			mCurrentState = PlayerState.State_Stopping;
			EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState);
		}
	}

	@Override
	public void resume()
	{
		// Both conditions are needed: a resume before the prepared callback, or one while already
		// running, is ignored.
		if (mCurrentState != PlayerState.State_Running && mPrepared)
		{
			UtilsLog.v("TXV_MediaPlayer", "视频resume");
			mVideoPlayer.start();
			mCurrentState = PlayerState.State_Running;
			EventCenter.getInstance().notify("ev_Play_State_Changed", mCurrentState);
		}
	}

	@Override
	public int getBuffPecent()
	{
		return mVideoPlayer.getBufferPercent();
	}

	/**
	 * Stops the player, detaches all listeners and releases the player.
	 */
	public void uninit()
	{
		mVideoPlayer.stop(false);
		mVideoPlayer.setOnVideoPreparedListener(null);
		mVideoPlayer.setOnVideoDefinitionListener(null);
		mVideoPlayer.setOnCompletionListener(null);
		mVideoPlayer.setOnSeekCompleteListener(null);
		mVideoPlayer.setOnErrorListener(null);
		mVideoPlayer.setOnInfoListener(null);
		mVideoPlayer.setOnVideoPreparingListener(null);
		mVideoPlayer.setOnFreeNewWorkFlowListener(null);
		mVideoPlayer.setOnLogListener(null);
		// mCurrentState and mPrepared are left as they are after release.
		mVideoPlayer.release();
	}

	@Override
	public void updatePlayView(View view)
	{
		mVideoPlayer.updatePlayerVideoView((IVideoViewBase) view);
	}

	@Override
	public long getDuation()
	{
		return mVideoPlayer.getDuration();
	}

	@Override
	public long getPlayPos()
	{
		return mVideoPlayer.getCurrentPostion();
	}

	@Override
	public void seek(int nSec)
	{
		mVideoPlayer.seekTo(nSec);
	}

	@Override
	public String getPlayID()
	{
		return mPlayInfo.getVid();
	}

	@Override
	public IMediaPlayer.PlayMode getPlayMode()
	{
		// Only play type 1 maps to Live; 2 or any other value maps to Vod.
		return (mPlayInfo.getPlayType() == 1 ? IMediaPlayer.PlayMode.Mode_Live : IMediaPlayer.PlayMode.Mode_Vod);
	}

	@Override
	public void setPlayInfo(String videoID, PlayMode mode, String strDefinition, int startPos)
	{
		mPlayInfo.setVid(videoID);
		// The video id is used as both the vid and the cid.
		mPlayInfo.setCid(videoID);
		mPlayInfo.setDrm(false);
		// For a mode other than Live or Vod the play type is not written, so the value from the
		// previous call remains.
		if (mode == PlayMode.Mode_Live)
		{
			mPlayInfo.setPlayType(1);
		}
		else if (mode == PlayMode.Mode_Vod)
		{
			mPlayInfo.setPlayType(2);
		}
		mDefinition = strDefinition;
		mStartPos = startPos;
	}

	@Override
	public void setVideoScale(int videowidth, int videoheight, float mCurrentAspectRatio)
	{
		mVideoPlayer.setVideoScaleParam(videowidth, videoheight, mCurrentAspectRatio);
	}

	/**
	 * Builds the login cookie from the account uin and the ticket skey, using an empty value for
	 * either one when it is null; for example uin "10001" and a null skey give "uin=10001; skey=".
	 */
	private String getCookie()
	{
		String uin = AppRunTime.getInstance().getCurrentAccountData().getUin();
		String skey = TicketsMgr.getInstance().getSKey();
		String cookie = "";
		cookie += "uin=";
		if (uin == null)
		{
			cookie += "";
		}
		else
		{
			cookie += uin;
		}
		cookie += "; skey=";
		if (skey == null)
		{
			cookie += "";
		}
		else
		{
			cookie += skey;
		}
		return cookie;
	}

	@Override
	public void pauseDownload()
	{
		mVideoPlayer.pauseDownload();
	}

	@Override
	public void resumeDownload()
	{
		mVideoPlayer.resumeDownload();
	}

	/**
	 * Initializes the SDK with the application context; this is static and separate from
	 * initPlayer(), which creates the per-instance player.
	 */
	public static void start()
	{
		String APP_KEY = "YOUR_TVK_APP_KEY";
		TVK_SDKMgr.initSdk(
				AppRunTime.getInstance().getApplication().getApplicationContext(), APP_KEY, "");

		// SDK debug output is enabled only when the build flag is set.
		if (BuildDef.a)
		{
			TVK_BuildConfig.setDebugEnable(true);
		}
	}

	public void initPlayer()
	{
		// Creation happens only while the field is null, so repeated calls keep the first player
		// and its listeners.
		if (mVideoPlayer == null)
		{
			mVideoPlayer = TVK_MediaPlayerFactory.createMediaPlayer(AppRunTime.getInstance().getApplication().getApplicationContext(), null);
			mVideoPlayer.setOnVideoPreparedListener(mOnPreparedListener);
			mVideoPlayer.setOnVideoDefinitionListener(mOnVideoDefinitionListener);
			mVideoPlayer.setOnCompletionListener(mOnCompletionListener);
			mVideoPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
			mVideoPlayer.setOnErrorListener(mOnErrorListener);
			mVideoPlayer.setOnInfoListener(mOnInfoListener);
			mVideoPlayer.setOnVideoPreparingListener(mOnPreparingListener);
			mVideoPlayer.setOnFreeNewWorkFlowListener(mOnFreeNewWorkFlowListener);

			int MSG_RETRY_TIMEOUT = 8000;
			int MSG_RETRY_TIMES = 3;
			// Passes the two constants above to the SDK as its TCP timeout and retry count.
			mVideoPlayer.setTcpTimeOut(MSG_RETRY_TIMEOUT, MSG_RETRY_TIMES);
			// These settings go to the SDK's static MediaPlayerConfig, so they apply beyond this
			// one instance.
			MediaPlayerConfig.PlayerConfig.setLive_flv_useOwnPlayer(true);
			MediaPlayerConfig.PlayerConfig.setVod_hls_useOwnPlayer(true);
			MediaPlayerConfig.PlayerConfig.setVod_mp4_useOwnPlayer(true);
			// Forwards each SDK log level to the matching UtilsLog method and returns 0 each time.
			mVideoPlayer.setOnLogListener(new TVK_IMediaPlayer.OnLogListener()
			{
				@Override
				public int d(String s, String s1)
				{
					UtilsLog.d(s, s1);
					return 0;
				}

				@Override
				public int e(String s, String s1)
				{
					UtilsLog.e(s, s1);
					return 0;
				}

				@Override
				public int i(String s, String s1)
				{
					UtilsLog.i(s, s1);
					return 0;
				}

				@Override
				public int v(String s, String s1)
				{
					UtilsLog.v(s, s1);
					return 0;
				}

				@Override
				public int w(String s, String s1)
				{
					UtilsLog.w(s, s1);
					return 0;
				}
			});
		}
	}
}

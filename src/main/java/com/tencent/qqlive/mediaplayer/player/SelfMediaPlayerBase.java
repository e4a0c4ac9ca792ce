/*
 * Controls a native player by player id and keeps a Java-side state machine that decides which
 * control calls are legal. The constructor registers this object as the native callback target for
 * its id, so decoded PCM audio and subtitle buffers come back through onAudioData and
 * onSubtitleData. Start, Pause, Resume, SeekTo and Stop check mState, call the native player, then
 * update or roll back the state. Stop releases the audio track and uninitialises the native player
 * through Reset. A static factory picks a concrete subclass by player type, and audio plays
 * through an AudioTrack that onAudioData builds lazily and rebuilds whenever the native sample
 * rate changes.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.qqlive.mediaplayer.player.IPlayerBase.PlayerState;
import com.tencent.qqlive.mediaplayer.player.ISelfMediaPlayer.ISelfMediaPlayerCallBack;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.io.UnsupportedEncodingException;

import pi.Log;

/**
 * One instance is both the control front end and the sink for data that the native player pushes
 * back.
 */
public class SelfMediaPlayerBase implements ISelfMediaPlayer,IPlayerNativeCallBack{
	
	protected int mPlayerID = 0; // player id
	protected PlayerNative mNativePlayer = null; // native player
	/**
	 * Captured in Start before the native start, and returned by GetDuration while the native
	 * duration is not queried.
	 */
	protected long mBaseDuration = 0; // video duration
	/**
	 * Last position read from native, returned unchanged in states where native is not polled.
	 */
	protected long mBasePosition = 0; // last get current position
	/**
	 * Both this initialiser and the constructor set PREPARED, so Start is legal straight after
	 * construction.
	 */
	protected PlayerState mState = PlayerState.PREPARED; // player state
	protected ISelfMediaPlayerCallBack mCallBack;
	private String mCurrentSubtitleText = null; // current subtitle content
	protected int mWidth = 0; // video width
	protected int mHeight = 0; // video height
	/**
	 * Null until onAudioData receives audio; pause, resume, stop and write each lock on this
	 * object.
	 */
	protected AudioTrack mAudioTrack = null; // audio track
	/**
	 * Zero until a track is built; compared with the native rate on every audio buffer.
	 */
	protected int mAudioSampleRate = 0; // audio sample rate

	private static final String TAG = "MediaPlayerMgr"; // log tag
	private static final String FILE_NAME = "SelfMediaPlayerBase.java";

	public SelfMediaPlayerBase(int playerID,ISelfMediaPlayerCallBack callback,int width,int height)
	{
		mPlayerID = playerID;
		mCallBack = callback;
		mWidth = width;
		mHeight = height;
		mNativePlayer = PlayerNative.GetPlayerInstance();
		// Binds this object to playerID, so native audio and subtitle callbacks for that id arrive
		// here.
		mNativePlayer.updateCallBack(playerID,this);
		mState = PlayerState.PREPARED;
	}
	
	// create self media player
	public static ISelfMediaPlayer createSelfMediaPlayer(int playerType, int playerID,IVideoViewBase view,ISelfMediaPlayerCallBack callback,int playerWidth,int playerHeight)
	{
		// Types 2 and 3 both build NativeHWDecMediaPlayer and pass the type through; any other
		// value, including 0, falls back to software decoding.
		ISelfMediaPlayer ret = null;
		switch (playerType)
		{
		case 1:
			ret = new SoftWareDecMediaPlayer(playerID,view,callback,playerWidth,playerHeight);
			break;
		case 2:
			ret = new NativeHWDecMediaPlayer(playerID,view,callback,playerWidth,playerHeight,playerType);
			break;
		case 3:
			ret = new NativeHWDecMediaPlayer(playerID,view,callback,playerWidth,playerHeight,playerType);
			break;
		case 4:
			ret = new MediaCodecDWDecMediaPlayer(playerID,view,callback,playerWidth,playerHeight);
			break;
		default:
			ret = new SoftWareDecMediaPlayer(playerID,view,callback,playerWidth,playerHeight);
		}
		return ret;
	}

	@Override
	public long GetCurrentPostion() 
	{
		long res = 0;
		// Native is polled only once playback has begun; otherwise the cached value is returned,
		// so after Stop the last known position is kept.
		if (null != mNativePlayer 
			&& ((mState != PlayerState.IDLE) 
			&& (mState != PlayerState.INITIALIZED) 
			&& (mState != PlayerState.PREPARING) 
			&& (mState != PlayerState.STOPPED))) 
		{
			mBasePosition = mNativePlayer.getCurrentPosition(mPlayerID);
		}
		res = mBasePosition;
		return res;
	}

	@Override
	public long GetDuration() 
	{
		long res = 0;
		// Unlike GetCurrentPostion, PREPARED is excluded too, so before Start this returns
		// mBaseDuration, which is 0 until Start fills it.
		if (null != mNativePlayer 
			&& ( (mState != PlayerState.IDLE) 
			&& (mState != PlayerState.INITIALIZED) 
			&& (mState != PlayerState.PREPARING) 
			&& (mState != PlayerState.PREPARED) 
			&& (mState != PlayerState.STOPPED) ))
		{
			res = mNativePlayer.getDuration(mPlayerID);
		}
		else
		{
			res = mBaseDuration;
		}
		return res;
	}

	@Override
	public void Pause() throws Exception  
	{
		int ret = 0;
		if( (mState == PlayerState.STARTED) 
			|| (mState == PlayerState.STARTED_SEEKING) )
		{
			// The audio track is paused even when the native pause fails.
			ret =mNativePlayer.pause(mPlayerID);
			if(null != mAudioTrack)
			{
				synchronized (mAudioTrack) 
				{
				mAudioTrack.pause();
				}
			}
			
			if(0 == ret)
			{
				// The seeking flag is carried over: STARTED_SEEKING becomes PAUSED_SEEKING,
				// STARTED becomes PAUSED.
				mState = (mState == PlayerState.STARTED_SEEKING) ? PlayerState.PAUSED_SEEKING
					: PlayerState.PAUSED;
			}
			else
			{
				throw new Exception("Pause failed!!");
			}

		}
		else
		{
			throw new Exception("error state: " + mState);
		}		
	}

	protected void Reset()
	{
		Log.printTag(FILE_NAME, 0, 40,TAG, "Reset ");
		// Setting IDLE first stops the position and duration getters from querying native during
		// and after uninit.
		mState = PlayerState.IDLE;
		mNativePlayer.unInitPlayer(mPlayerID);
	}

	@Override
	public void Resume() throws Exception  
	{
		int ret = 0;
		if ( (mState == PlayerState.PAUSED) 
			|| (mState == PlayerState.PAUSED_SEEKING) )
		{
			ret = mNativePlayer.resume(mPlayerID);
			if(null != mAudioTrack)
			{
				synchronized (mAudioTrack) 
				{
				mAudioTrack.play();
				}
			}

			if(0 == ret)
			{
				mState = (mState == PlayerState.PAUSED_SEEKING) ? PlayerState.STARTED_SEEKING
					: PlayerState.STARTED;
			}
			else
			{
				// Unlike Pause, a failed resume still moves to the matching started state before
				// throwing.
				if(mState == PlayerState.PAUSED_SEEKING)
				{
					mState = PlayerState.STARTED_SEEKING;
				}
				else
				{
					mState = PlayerState.STARTED;
				}
				throw new Exception("Resume failed!!");
			}
		}
		else
		{
			throw new Exception("error state: " + mState);
		}		
	}

	@Override
	public void SeekTo(int msec, int muliple) throws Exception  
	{
		int ret = 0;
		// Saved so that a failed native seek restores the exact prior state, seeking flag
		// included.
		PlayerState oldState = mState;
		
		if((mState == PlayerState.STARTED)
			|| (mState == PlayerState.PAUSED)
			|| (mState == PlayerState.STARTED_SEEKING)
			|| (mState == PlayerState.PAUSED_SEEKING))
		{
			// STARTED and STARTED_SEEKING become STARTED_SEEKING, PAUSED becomes PAUSED_SEEKING,
			// and PAUSED_SEEKING stays as it is.
			boolean bModifyState = ((mState ==  PlayerState.STARTED)
									||	
									(mState ==  PlayerState.STARTED_SEEKING)
									);
			if(bModifyState)
			{
				mState =  PlayerState.STARTED_SEEKING;
			}
			else if(mState == PlayerState.PAUSED)
			{
				mState =  PlayerState.PAUSED_SEEKING;
			}
			
			ret = mNativePlayer.seekTo(mPlayerID,msec,muliple);
			
			if(0 != ret)
			{
				mState = oldState;
				throw new Exception("seek failed!!");
			}
		}
		else
		{
			throw new Exception("error state: " + mState);
		}		
	}

	@Override
	public void Start() throws Exception 
	{
		int ret = 0;
		if(mState == PlayerState.PREPARED)
		{
			// Duration and position are taken before the native start, so the getters have values
			// once the state is STARTED.
			mBaseDuration = mNativePlayer.getDuration(mPlayerID);
			
			mBasePosition = mNativePlayer.getCurrentPosition(mPlayerID);

			ret = mNativePlayer.start(mPlayerID);
			// The state becomes STARTED only when native start succeeds.

			if( 0 != ret)
			{
				throw new Exception("start failed!!");
			}
			mState = PlayerState.STARTED;
		}
		else if( (mState == PlayerState.PAUSED)
			|| (mState == PlayerState.PAUSED_SEEKING) )
		{
			// Starting from a paused state goes through Resume and shares its state rules and
			// exceptions.
			Resume();
		}
		else
		{
			throw new Exception("error state: " + mState);
		}
	}

	@Override
	public void Stop() throws Exception
	{
		int ret = 0;
		if(mState == PlayerState.STOPPED)
		{
			throw new Exception("error state: " + mState);
		}

		// STOPPED is set before the native stop, so a second Stop throws even if this one fails,
		// and audio arriving during teardown is dropped.
		mState = PlayerState.STOPPED;
		ret = mNativePlayer.stop(mPlayerID);
		
		// Exceptions from flush, stop or release are swallowed so that Reset always runs.
		try{
			
			if(mAudioTrack != null)
			{
				synchronized (mAudioTrack) 
				{
					mAudioTrack.flush();
					mAudioTrack.stop();
					mAudioTrack.release();
				}
			}
		
		}catch(Exception e){}
		
        // Reset runs before the native result is checked, so the player ends IDLE even when stop
        // failed.
        Reset();
		if(0 != ret)
		{
			throw new Exception("Stop Failed!!");
		}
	}

	@Override
	public String getCurrentSubText()
	{
		String res = "";
		
		// Returns an empty string, never null, until the first subtitle buffer arrives.
		if(mCurrentSubtitleText == null)
		{
			res ="";
		}
		else
		{
			synchronized (mCurrentSubtitleText) 
			{
				if(null == mCurrentSubtitleText)
				{
					res = "";
				}
				else
				{
					res = mCurrentSubtitleText;
				}
			}
		}
		return res;
	}


	@Override
	public int getDecType() 
	{
		return 0;	
	}

	@Override
	public int getLastErrNO()
	{
		int res = 0;
		if(null != mNativePlayer)
		{
			res =  mNativePlayer.getLastErrNO(mPlayerID);
		}
		return res;
	}

	@Override
	public long getPlayerBufferLen()
	{
		long res = 0;
		if(null != mNativePlayer)
		{
			res = mNativePlayer.getPlayerBufferLen(mPlayerID);
		}
		return res;
	}

	@Override
	public int getPlayingSliceNO() 
	{
		int res = 0;
		if(null != mNativePlayer)
		{
			res = mNativePlayer.getPlayingSliceNO(mPlayerID);
		}
		return res;
	}

	@Override
	public int getVideoHeight()
	{
		return mHeight;
	}

	@Override
	public int getVideoWidth() 
	{
		return mWidth;
	}

	@Override
	public int getViewID()
	{
		return 0;
	}

	@Override
	public int initDecoder()
	{
		return 0;
	}

	@Override
	public boolean isPauseing() 
	{
		boolean res = false;
		res = ( (PlayerState.PAUSED == mState) 
			|| (PlayerState.PAUSED_SEEKING == mState) );
		return res;
	}

	@Override
	public boolean isPlaying()
	{
		boolean res = false;
		res = ( (mState == PlayerState.STARTED_SEEKING)
			|| (mState == PlayerState.STARTED) );
		return res;
	}

	@Override
	public void onAudioData(byte[] buffer)
	{     
		// Buffers are written only in STARTED, PAUSED and their seeking variants; in every other
		// state they are logged and dropped.
		if( (mState == PlayerState.IDLE)
			|| (mState == PlayerState.INITIALIZED)
			|| (mState == PlayerState.PREPARING)
			|| (mState == PlayerState.PREPARED)
			|| (mState == PlayerState.STOPPED))
		{
			Log.printTag(FILE_NAME, 0, 10,TAG, "onAudioData, voice cannot render because state error : " + mState);

			return;
		}

		try
		{
			// Read on every buffer, so a rate change such as 44100 to 48000 tears down and
			// rebuilds the track.
			int tmpSampleRate = mNativePlayer.getAudioSampleRate(mPlayerID);
			if((null == mAudioTrack)
				|| (mAudioSampleRate != tmpSampleRate))
			{
				// (re)create the audio track when the sample rate changes
				if(tmpSampleRate != 0)
				{
					// With a zero rate nothing is built; if no track exists yet, the write below
					// throws and the catch drops the buffer.
					mAudioSampleRate = tmpSampleRate;
					// Minimum buffer for stereo 16-bit PCM at this rate, used as the streaming
					// track's buffer size.
					int bufSize = AudioTrack.getMinBufferSize(mAudioSampleRate,
							AudioFormat.CHANNEL_OUT_STEREO,
							AudioFormat.ENCODING_PCM_16BIT);
					// The old track is released before its replacement is assigned.
					if(null != mAudioTrack)
					{
						synchronized (mAudioTrack) 
						{
						mAudioTrack.release();
						}
					}
					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
							mAudioSampleRate, AudioFormat.CHANNEL_OUT_STEREO,
							AudioFormat.ENCODING_PCM_16BIT, bufSize,
							AudioTrack.MODE_STREAM);
					synchronized (mAudioTrack) 
					{
					mAudioTrack.play();
					}
				}
				else
				{
					Log.printTag(FILE_NAME, 0, 10,TAG, "Audio sample rate equal to zero");
				}
			}

			// In stream mode the write blocks until the bytes are queued; any failure is swallowed
			// and that buffer is lost.
			synchronized ( mAudioTrack )
			{
			mAudioTrack.write(buffer, 0, buffer.length);
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Native events are ignored in this class.
	 */
	@Override
	public void onEvent(int eventID, byte[] para1, long para2, long para3) {

	}

	@Override
	public void onExtraVideoData(byte[] extray0,byte[] extray1,byte[] extray2,
			int decFlag,int PicIdx, int picStruct,int bnewSeq)
	{

	}

	@Override
	public void onSubtitleData(byte[] buffer, int bufferLen)
	{
		// The first subtitle buffer initialises the text to empty and is then decoded; all
		// buffers decode bufferLen bytes as GB2312.
		if(mCurrentSubtitleText == null)
		{
			mCurrentSubtitleText = "";
			try {
				// Decodes bufferLen bytes from offset 0 as GB2312; on an unsupported-encoding
				// error the text stays empty.
				mCurrentSubtitleText = new String(buffer, 0, bufferLen, "GB2312");
			} catch (UnsupportedEncodingException e) {
				Utils.e(TAG, e);
			}
		}
		else
		{
			// Locks on the old string before replacing it; on a decode error the previous text is
			// kept.
			synchronized( mCurrentSubtitleText )
			{
				try {
					mCurrentSubtitleText = new String(buffer, 0, bufferLen, "GB2312");
				} catch (UnsupportedEncodingException e) {
					Utils.e(TAG, e);
				}
			}
		}
	}

	@Override
	public void onUserData(int FrameNum, byte[] array, int buffer_size)
	{

	}

	@Override
	public void onVideoData(byte[] y, byte[] u, byte[] v, int color_format, int picStruct, int w, int h) 
	{
		
	}

	@Override
	public int onVideoStreamData(byte[] buf, int size, int nal_type,
			long pts, long dts, int stream_type) {
		
		// Stream data is ignored and 0 is returned.
		return 0;
	}

	/**
	 * No-op in this class.
	 */
	@Override
	public void setScaleParam( int mWork, int mHeight, float mScale)
	{
	
	}

}

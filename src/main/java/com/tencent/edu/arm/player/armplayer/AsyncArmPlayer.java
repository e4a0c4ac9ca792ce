/*
 * Wraps an ARMPlayer so that every state-changing call runs on one private HandlerThread, in the
 * order it was made, while getters read the player directly on the caller's thread. Each public
 * setter packs its arguments into a message and checks that the thread is alive before posting.
 * Arguments are boxed, or wrapped in DataSource, WakeModePram, PlayerOption or a volume map. The
 * handler callback unpacks the payload by runtime type and calls the matching do* method, which
 * skips work when the player is null and logs errors instead of throwing them. The constructor
 * queues player creation first, so later calls line up behind it. Release is also queued: it quits
 * the thread and frees the player, and after that nothing more is posted.
 */
package com.tencent.edu.arm.player.armplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.arm.player.AbstractMediaPlayer;
import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.MediaInfo;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.arm.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Media player that forwards every control call to a dedicated playback thread.
 */
public class AsyncArmPlayer extends AbstractMediaPlayer {
	private static final String TAG = "AsyncArmPlayer";

	/**
	 * Control message codes. Each is handled on the playback thread by the callback set up in the
	 * constructor, and its payload travels in msg.obj.
	 */
	private static final int MSG_CTRL_CREATE                    = 1;
	private static final int MSG_CTRL_SET_DATASOURCE            = 2;
	private static final int MSG_CTRL_PREPARE_ASYNC             = 3;
	private static final int MSG_CTRL_START                     = 4;
	private static final int MSG_CTRL_PLAYING                   = 5;
	private static final int MSG_CTRL_PAUSE                     = 6;
	private static final int MSG_CTRL_STOP                      = 7;
	private static final int MSG_CTRL_SEEK                      = 8;
	private static final int MSG_CTRL_RELEASE                   = 9;
	private static final int MSG_CTRL_RETRY                     = 10;
	private static final int MSG_CTRL_SELECT_TRACK              = 11;
	private static final int MSG_CTRL_DESELECT_TRACK            = 12;
	private static final int MSG_CTRL_SET_SCREEN_ON             = 13;
	private static final int MSG_CTRL_SET_VOLUME                = 14;
	private static final int MSG_CTRL_SET_OPTION                = 15;
	private static final int MSG_CTRL_SET_DISPLAY               = 16;
	private static final int MSG_CTRL_SET_WAKEMODE              = 17;
	private static final int MSG_CTRL_SET_LOOPING               = 18;
	private static final int MSG_CTRL_SET_SPEED                 = 19;

	/**
	 * Listener codes form a second range starting at 40. The callback tells them apart only by
	 * value, so a new code must not collide with either range.
	 */
	private static final int MSG_CTRL_SET_PREPARED_LISTENER          = 40;
	private static final int MSG_CTRL_SET_COMPLETION_LISTENER        = 41;
	private static final int MSG_CTRL_SET_BUFFERINGUPDATE_LISTENER   = 42;
	private static final int MSG_CTRL_SET_SEEKCOMPLETE_LISTENER      = 43;
	private static final int MSG_CTRL_SET_VIDEOSIZECHANGED_LISTENER  = 44;
	private static final int MSG_CTRL_SET_ERROR_LISTENER             = 45;
	private static final int MSG_CTRL_SET_INFO_LISTENER              = 46;
	private static final int MSG_CTRL_SET_TIMEDTEXT_LISTENER         = 47;
	private static final int MSG_CTRL_SET_RESET_LISTENER             = 48;

	/**
	 * The wrapped player. It is written on the playback thread by initPlayer and
	 * releaseMediaPlayer, and read directly by the getters on whatever thread calls them. Those
	 * getters see null until creation has run and again after release.
	 */
	private ARMPlayer mediaPlayer;

	/**
	 * Bound to the playback thread's looper. Every control call posts here, so the calls run one
	 * at a time in the order they were sent.
	 */
	Handler handler;
	private Handler mUiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Its liveness gates every post through checkHandlerValid, and quitting it in doRelease ends
	 * the wrapper's working life.
	 */
	private final HandlerThread mInternalPlaybackThread;

	/**
	 * Set only by doRelease. Both the callback and doRelease check it, so a second release request
	 * does nothing.
	 */
	volatile boolean released;

	public AsyncArmPlayer() {
		// The audio thread priority schedules playback control ahead of a default-priority thread.
		mInternalPlaybackThread = new HandlerThread("AsyncArm:Handler",
				Process.THREAD_PRIORITY_AUDIO);
		mInternalPlaybackThread.start();

		// Runs on the playback thread and dispatches each control message to its do* method
		handler = new Handler(mInternalPlaybackThread.getLooper(),
				new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						ARMLog.d(TAG, "async handle msg:%d", msg.what);
						// Release is handled before the switch and only once. After doRelease
						// quits the looper, messages still in the queue are not delivered.
						if (msg.what == MSG_CTRL_RELEASE) {
							if (!released) {
								handler.removeCallbacks(null);
								doRelease();
							}
						} else if (msg.what == MSG_CTRL_CREATE) {
							handler.removeCallbacks(null);
							try {
								// If the native library fails to load, the error is logged and the
								// player stays null. Every later do* call is then skipped, and the
								// getters return 0, false or null.
								initPlayer();
							} catch (UnsatisfiedLinkError e) {
								ARMLog.w(TAG, "UnsatisfiedLinkError:", e);
							}
						} else {
							switch (msg.what) {
							// The payload's runtime type selects the overload. A null path or
							// descriptor matches no branch and is dropped without a log.
							case MSG_CTRL_SET_DATASOURCE:
								if (msg.obj instanceof DataSource) {
									doSetDataSource((DataSource) msg.obj);
								} else if (msg.obj instanceof FileDescriptor) {
									doSetDataSource((FileDescriptor) msg.obj);
								} else if (msg.obj instanceof String) {
									doSetDataSource((String) msg.obj);
								}
								break;
							case MSG_CTRL_PREPARE_ASYNC: {
								doPrepareAsync();
							}
								break;
							case MSG_CTRL_START: {
								doStart();
							}
								break;
							case MSG_CTRL_PAUSE: {
								doPause();
							}
								break;
							case MSG_CTRL_STOP: {
								doStop();
							}
								break;
							case MSG_CTRL_SEEK: {
								// seekTo autoboxes its long into a Long, which is why this cast
								// matches.
								long posMsec = (Long) msg.obj;
								doSeekTo(posMsec);
							}
								break;
							case MSG_CTRL_SELECT_TRACK: {
								// selectTrack and deselectTrack autobox the index as an Integer,
								// which this cast unpacks.
								int index = (Integer) msg.obj;
								doSelectTrack(index);
							}
								break;
							case MSG_CTRL_DESELECT_TRACK: {
								int index = (Integer) msg.obj;
								doDeselectTrack(index);
							}
								break;
							case MSG_CTRL_SET_SCREEN_ON:
								if (msg.obj instanceof Boolean) {
									boolean screenOn = (Boolean) msg.obj;
									doSetScreenOnWhilePlaying(screenOn);
								}
								break;
							case MSG_CTRL_SET_VOLUME:
								if (msg.obj instanceof Map) {
									doSetVolume((Map) msg.obj);
								}
								break;
							case MSG_CTRL_SET_OPTION:
								if (msg.obj instanceof PlayerOption) {
									PlayerOption po = (PlayerOption) msg.obj;
									doSetOption(po);
								}
								break;
							case MSG_CTRL_SET_DISPLAY:
								// A null payload is treated as a null SurfaceHolder. So
								// setSurface(null) also ends up in doSetDisplay, not in
								// doSetSurface.
								if (msg.obj == null) {
									doSetDisplay((SurfaceHolder)null);
								} else if (msg.obj instanceof SurfaceHolder) {
									doSetDisplay((SurfaceHolder)msg.obj);
								} else if (msg.obj instanceof Surface) {
									doSetSurface((Surface)msg.obj);
								}
								break;
							case MSG_CTRL_SET_WAKEMODE:
								if (msg.obj instanceof WakeModePram) {
									doSetWakeMode((WakeModePram) msg.obj);
								}
								break;
							case MSG_CTRL_SET_LOOPING:
								if (msg.obj instanceof Boolean) {
									doSetLooping((Boolean) msg.obj);
								}
								break;
							case MSG_CTRL_SET_SPEED:
								if (msg.obj instanceof Float) {
									doSetSpeed((Float) msg.obj);
								}
								break;
							case MSG_CTRL_SET_PREPARED_LISTENER:
								// Each listener case checks the type first. A null listener fails
								// instanceof and is never forwarded, so passing null leaves the
								// player's current listener untouched.
								if (msg.obj instanceof IMediaPlayer.OnPreparedListener) {
									doSetOnPreparedListener((IMediaPlayer.OnPreparedListener) msg.obj);
								}
								break;
							case MSG_CTRL_SET_COMPLETION_LISTENER:
								if (msg.obj instanceof IMediaPlayer.OnCompletionListener) {
									doSetOnCompletionListener((IMediaPlayer.OnCompletionListener) msg.obj);
								}
								break;
							case MSG_CTRL_SET_BUFFERINGUPDATE_LISTENER:
								if (msg.obj instanceof IMediaPlayer.OnBufferingUpdateListener) {
									doSetOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) msg.obj);
								}
								break;
							case MSG_CTRL_SET_SEEKCOMPLETE_LISTENER:
								if (msg.obj instanceof IMediaPlayer.OnSeekCompleteListener) {
									doSetOnSeekCompleteListener((IMediaPlayer.OnSeekCompleteListener) msg.obj);
								}
								break;
							case MSG_CTRL_SET_VIDEOSIZECHANGED_LISTENER:
								if (msg.obj instanceof IMediaPlayer.OnVideoSizeChangedListener) {
									doSetOnVideoSizeChangedListener((IMediaPlayer.OnVideoSizeChangedListener) msg.obj);
								}
								break;
							case MSG_CTRL_SET_ERROR_LISTENER:
								if (msg.obj instanceof IMediaPlayer.OnErrorListener) {
									doSetOnErrorListener((IMediaPlayer.OnErrorListener) msg.obj);
								}
								break;
							case MSG_CTRL_SET_INFO_LISTENER:
								if (msg.obj instanceof IMediaPlayer.OnInfoListener) {
									doSetOnInfoListener((IMediaPlayer.OnInfoListener) msg.obj);
								}
								break;
							case MSG_CTRL_SET_TIMEDTEXT_LISTENER:
								if (msg.obj instanceof IMediaPlayer.OnTimedTextListener) {
									doSetOnTimedTextListener((IMediaPlayer.OnTimedTextListener) msg.obj);
								}
								break;
							case MSG_CTRL_SET_RESET_LISTENER:
								doResetListeners();
								break;
							}
						}
						// Returning true marks the message as handled, so the Handler's own
						// handleMessage is not called.
						return true;
					}
				});

		// Queued first so that creation runs before any call made after construction. For example,
		// new AsyncArmPlayer() followed by setDataSource(path) runs initPlayer and then
		// doSetDataSource, both on the playback thread.
		handler.obtainMessage(MSG_CTRL_CREATE).sendToTarget();
	}

	/**
	 * Runs on the playback thread. Any existing player is released before a new one is built, so
	 * at most one ARMPlayer is owned at a time.
	 */
	final void initPlayer() {
		releaseMediaPlayer();
		ARMLog.d(TAG, "createMediaPlayer");
		// Between releaseMediaPlayer and this assignment the field is null, so a getter called in
		// that window returns its default.
		mediaPlayer = new ARMPlayer(Looper.getMainLooper(), null);
	}

	/**
	 * Nulls the field before releasing, so a repeated call, or any later do* call, skips the
	 * released player.
	 */
	private void releaseMediaPlayer() {
		ARMPlayer player;
		// The swap holds this object's lock, the same lock getCurrentPosition takes, so that
		// reader sees either the old player or null.
		synchronized (this) {
			player = mediaPlayer;
			mediaPlayer = null;
		}
		if (player != null) {
			ARMLog.d(TAG, "releaseMediaPlayer");
			// release is called after the lock is dropped, so callers of getCurrentPosition are
			// not held up while it runs.
			player.release();
		}
	}

	/**
	 * Returns at once. Like the other setters, it posts only while the playback thread is alive;
	 * otherwise it logs and drops the call.
	 */
	@Override
	public void setDisplay(final SurfaceHolder sh) {
		ARMLog.d(TAG, "setDisplay");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_DISPLAY, sh).sendToTarget();
		}
	}
	
	/**
	 * Runs on the playback thread. Like every do* method, it does nothing while the player is
	 * null: before creation, after release, or when creation failed.
	 */
	final void doSetDisplay(final SurfaceHolder sh) {
		if (mediaPlayer != null) {
			ARMLog.d(TAG, "doSetDisplay");
			mediaPlayer.setDisplay(sh);
		}
	}
	
	@Override
	public void setSurface(Surface surface) {
		ARMLog.d(TAG, "setSurface");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_DISPLAY, surface).sendToTarget();
		}
	}
	
	final void doSetSurface(Surface surface) {
		if (mediaPlayer != null) {
			ARMLog.d(TAG, "doSetSurface");
			mediaPlayer.setSurface(surface);
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		ARMLog.i(TAG, "setDataSource, context and uri");
		// Delegates with null headers, so both Uri overloads share one message path.
		setDataSource(context, uri, null);
	}

	@Override
	public void setDataSource(final Context context, final Uri uri,
			final Map<String, String> headers) {
		ARMLog.i(TAG, "setDataSource, context, uri and headers");
		if(checkHandlerValid()) {
			// The three arguments are bundled into one object because a Message carries a single
			// obj payload.
			DataSource ds = new DataSource(context, uri, headers);
			handler.obtainMessage(MSG_CTRL_SET_DATASOURCE, ds).sendToTarget();
		}
	}

	/**
	 * Failures are only logged. The caller returned long ago, so errors raised here never reach
	 * it.
	 */
	private void doSetDataSource(DataSource ds) {
		if (mediaPlayer != null) {
			ARMLog.i(TAG, "doSetDataSource, dataSource");
			try {
				mediaPlayer.setDataSource(ds.context, ds.uri, ds.headers);
			} catch (IOException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			} catch (IllegalArgumentException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			} catch (IllegalStateException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			} catch (SecurityException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			}
		}
	}

	@Override
	public void setDataSource(final FileDescriptor fd) {
		ARMLog.i(TAG, "setDataSource, fd");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_DATASOURCE, fd).sendToTarget();
		}

	}

	private void doSetDataSource(FileDescriptor fd) {
		ARMLog.i(TAG, "doSetDataSource, fd");
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setDataSource(fd);
			} catch (IOException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			} catch (IllegalArgumentException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			} catch (IllegalStateException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			}
		}
	}

	@Override
	public void setDataSource(String path) {
		ARMLog.i(TAG, "setDataSource, path");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_DATASOURCE, path).sendToTarget();
		}
	}

	private void doSetDataSource(String path) {
		ARMLog.i(TAG, "doSetDataSource, path");
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setDataSource(path);
			} catch (IOException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			} catch (IllegalArgumentException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			} catch (IllegalStateException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			} catch (SecurityException e) {
				ARMLog.e(TAG, "doSetDataSource with datasource error", e);
			}
		}

	}

	@Override
	public String getDataSource() {
		// Getters such as this one read the player on the caller's thread without posting. They
		// can therefore run before queued calls like setDataSource have been applied, and they
		// return null before creation.
		if (mediaPlayer != null) {
			return mediaPlayer.getDataSource();
		}
		return null;
	}

	@Override
	public void prepareAsync() {
		ARMLog.i(TAG, "prepareAsync");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_PREPARE_ASYNC).sendToTarget();
		}
	}

	/**
	 * An IllegalStateException from the player is logged and swallowed, like the other lifecycle
	 * errors in this class.
	 */
	final void doPrepareAsync() {
		if (mediaPlayer != null) {
			ARMLog.i(TAG, "doPrepareAsync");
			try {
				mediaPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				ARMLog.e(TAG, "doPrepareAsync error", e);
			}
		}
	}

	/**
	 * Returns at once. The player starts when the thread reaches this message, after everything
	 * that was posted before it.
	 */
	@Override
	public void start() {
		ARMLog.d(TAG, "start");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_START).sendToTarget();
		}
	}

	final void doStart() {
		if (mediaPlayer != null) {
			ARMLog.d(TAG, "doStart");
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				ARMLog.e(TAG, "doStart error", e);
			}
		}
	}

	@Override
	public void stop() {
		ARMLog.d(TAG, "stop");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_STOP).sendToTarget();
		}
	}

	final void doStop() {
		if (mediaPlayer != null) {
			ARMLog.d(TAG, "doStop");
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				ARMLog.e(TAG, "doStop error", e);
			}
		}
	}

	@Override
	public void pause() {
		ARMLog.i(TAG, "pause");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_PAUSE).sendToTarget();
		}
	}

	final void doPause() {
		if (mediaPlayer != null) {
			ARMLog.i(TAG, "doPause");
			
			try{
				mediaPlayer.pause();
			}catch(IllegalStateException e){
				ARMLog.e(TAG, "doPause error", e);
			}
			
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		ARMLog.i(TAG, "setScreenOnWhilePlaying");
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_SCREEN_ON,
					Boolean.valueOf(screenOn)).sendToTarget();
		}
	}	
	
	final void doSetScreenOnWhilePlaying(boolean screenOn) {
		if (mediaPlayer != null) {
			ARMLog.i(TAG, "doSetScreenOnWhilePlaying");
			mediaPlayer.setScreenOnWhilePlaying(screenOn);
		}
	}

	@Override
	public int getVideoWidth() {
		if (mediaPlayer != null) {
			return mediaPlayer.getVideoWidth();
		}
		return 0;
	}

	@Override
	public int getVideoHeight() {
		if (mediaPlayer != null) {
			return mediaPlayer.getVideoHeight();
		}
		return 0;
	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public void seekTo(final long msec) {
		ARMLog.d(TAG, "seekTo:%d", msec);
		if(checkHandlerValid()) {
			// The long is autoboxed into a Long payload. Seeks are not merged, so three quick
			// seekTo calls run three times, in order.
			handler.obtainMessage(MSG_CTRL_SEEK, msec).sendToTarget();
		}
	}

	final void doSeekTo(long msec) {
		if (mediaPlayer != null) {
			ARMLog.d(TAG, "doSeekTo:%d", msec);
			try {
				mediaPlayer.seekTo(msec);
			} catch (IllegalStateException e) {
				// Seek failures are logged at debug level, unlike the error level used by the
				// other do* methods.
				ARMLog.d(TAG, "seekTo:%d error:%s", msec, e.getMessage());
			}
		}
	}

	@Override
	public long getCurrentPosition() {
		// While this lock is held, releaseMediaPlayer cannot swap the field, so the player read
		// here is not nulled in the middle of the call.
		synchronized (this) {
			if (mediaPlayer != null) {
				return mediaPlayer.getCurrentPosition();
			}
		}
		// Returned before creation, after release, and if creation failed.
		return 0;
	}

	@Override
	public long getDuration() {
		if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	@Override
	public void release() {
		ARMLog.d(TAG, "release");
		// Release is itself a queued message, so calls posted before it still run before the
		// player is freed.
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_RELEASE).sendToTarget();
		}
	}

	/**
	 * Quits the looper before freeing the player. The message being handled finishes, but nothing
	 * queued after it is delivered, and once the thread ends checkHandlerValid rejects new calls.
	 * The released check also covers a direct second call.
	 */
	final void doRelease() {
		if (released) {
			ARMLog.w(TAG, "had released");
			return;
		}

		ARMLog.d(TAG, "doRelease");
		mInternalPlaybackThread.quit();
		released = true;
		releaseMediaPlayer();
	}
	
	@Override
	public void reset() {

	}

	@Override
	public void setLogEnabled(boolean enabled) {
	}

	@Override
	public boolean isPlayable() {
		if (mediaPlayer != null)
			return mediaPlayer.isPlayable();
		return false;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		// A raw map keyed "left" and "right". The floats are autoboxed to Float, and doSetVolume
		// casts them back.
		Map msgMap = new HashMap();
		msgMap.put("left", leftVolume);
		msgMap.put("right", rightVolume);

		// Pending volume messages are removed first, so only the newest value is applied. For
		// example, setVolume(0.2f, 0.2f) then setVolume(1f, 1f) before the thread runs leaves one
		// message carrying 1.0 for both channels. This removal happens before the liveness check.
		handler.removeMessages(MSG_CTRL_SET_VOLUME);
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_VOLUME, msgMap).sendToTarget();
		}
	}

	final void doSetVolume(Map msgMap) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume((Float) msgMap.get("left"),
					(Float) msgMap.get("right"));
		}
	}

	@Override
	public int getAudioSessionId() {
		if (mediaPlayer != null) {
			return mediaPlayer.getAudioSessionId();
		}
		return 0;
	}

	@Override
	public void setAudioStreamType(int streamtype) {

	}

	@Override
	public void setKeepInBackground(boolean isbackgroud) {

	}

	@Override
	public int getVideoSarNum() {
		if (mediaPlayer != null) {
			return mediaPlayer.getVideoSarNum();
		}
		return 0;
	}

	@Override
	public int getVideoSarDen() {
		if (mediaPlayer != null) {
			return mediaPlayer.getVideoSarDen();
		}
		return 0;
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		ARMLog.d(TAG, "setWakeMode");
		WakeModePram p = new WakeModePram(context, mode);
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_WAKEMODE, p).sendToTarget();
		}
	}

	final void doSetWakeMode(WakeModePram p) {
		if (mediaPlayer != null) {
			ARMLog.d(TAG, "doSetWakeMode");
			mediaPlayer.setWakeMode(p.context, p.mode);
		}
	}

	@Override
	public void setLooping(boolean looping) {
		ARMLog.d(TAG, "setLooping");
		if(checkHandlerValid()) {
			// looping is autoboxed to a Boolean, which the callback's instanceof check requires.
			handler.obtainMessage(MSG_CTRL_SET_LOOPING, looping).sendToTarget();
		}
	}
	
	final void doSetLooping(boolean looping) {
		if (mediaPlayer != null) {
			ARMLog.d(TAG, "doSetLooping");
			mediaPlayer.setLooping(looping);
		}
	}

	@Override
	public boolean isLooping() {
		if (mediaPlayer != null) {
			return mediaPlayer.isLooping();
		}
		return false;
	}

	@Override
	public MediaInfo getMediaInfo() {
		if (mediaPlayer != null) {
			return mediaPlayer.getMediaInfo();
		}
		return null;
	}

	@Override
	public ITrackInfo[] getTrackInfo() {
		if (mediaPlayer != null) {
			return mediaPlayer.getTrackInfo();
		}
		return null;
	}

	/**
	 * Holds the arguments of one option call. value is a String or a boxed Long, and doSetOption
	 * picks the player overload by that runtime type.
	 */
	class PlayerOption {
		PlayerOption(int category, String name, Object value) {
			this.category = category;
			this.name = name;
			this.value = value;
		}

	        public int     category;
	        public String  name;
	        public Object  value;		
	}
	public void setOption(int category, String name, String value) {
		if(checkHandlerValid()) {
			PlayerOption po = new PlayerOption(category, name, value);
			handler.obtainMessage(MSG_CTRL_SET_OPTION, po).sendToTarget();
		}
	}

	public void setOption(int category, String name, long value) {
		if(checkHandlerValid()) {
			// The long is autoboxed to a Long, which routes doSetOption to the long overload.
			PlayerOption po = new PlayerOption(category, name, value);
			handler.obtainMessage(MSG_CTRL_SET_OPTION, po).sendToTarget();
		}
	}

	final void doSetOption(PlayerOption poption) {
		if (mediaPlayer != null) {
			// A value of any other type is ignored, but the two setOption methods here only
			// produce String or Long.
			if (poption.value instanceof String) {
				mediaPlayer.setOption(poption.category, poption.name, (String)poption.value);
			}else if (poption.value instanceof Long) {
				mediaPlayer.setOption(poption.category, poption.name, (Long)poption.value);
			} 
		}
	}
	
	public void selectTrack(int index) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SELECT_TRACK, index).sendToTarget();
		}
	}

	final void doSelectTrack(int index) {
		if (mediaPlayer != null) {
			mediaPlayer.selectTrack(index);
		}
	}

	public void deselectTrack(int index) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_DESELECT_TRACK, index).sendToTarget();
		}
	}
	
	final void doDeselectTrack(int index) {
		if (mediaPlayer != null) {
			mediaPlayer.deselectTrack(index);
		}
	}
	
	public void setSpeed(float speed) {
		if(checkHandlerValid()) {
			// Float.valueOf gives the payload the type that the callback's instanceof Float check
			// expects.
			handler.obtainMessage(MSG_CTRL_SET_SPEED, Float.valueOf(speed)).sendToTarget();
		}
	}
	
	final void doSetSpeed(float speed) {
		if (mediaPlayer != null) {
			ARMLog.d(TAG, "doSetSpeed");
			mediaPlayer.setSpeed(speed);
		}
	}

	/**
	 * Listener setters are final and are posted like the control calls. A listener set right after
	 * construction therefore reaches the player once creation has run, and a listener set after
	 * release is dropped.
	 */
	@Override
	public final void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_PREPARED_LISTENER, listener).sendToTarget();
		}
	}

	final void doSetOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnPreparedListener(listener);
		}
	}

	@Override
	public final void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_COMPLETION_LISTENER, listener).sendToTarget();
		}
	}

	final void doSetOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(listener);
		}
	}

	@Override
	public final void setOnBufferingUpdateListener(
			IMediaPlayer.OnBufferingUpdateListener listener) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_BUFFERINGUPDATE_LISTENER, listener)
					.sendToTarget();
		}
	}

	final void doSetOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(listener);
		}
	}

	@Override
	public final void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_SEEKCOMPLETE_LISTENER, listener)
					.sendToTarget();
		}
	}

	final void doSetOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnSeekCompleteListener(listener);
		}
	}

	@Override
	public final void setOnVideoSizeChangedListener(
			IMediaPlayer.OnVideoSizeChangedListener listener) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_VIDEOSIZECHANGED_LISTENER,
					listener).sendToTarget();
		}

	}

	final void doSetOnVideoSizeChangedListener(
			IMediaPlayer.OnVideoSizeChangedListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnVideoSizeChangedListener(listener);
		}
	}

	@Override
	public final void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_ERROR_LISTENER, listener).sendToTarget();
		}
	}

	final void doSetOnErrorListener(IMediaPlayer.OnErrorListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnErrorListener(listener);
		}
	}

	@Override
	public final void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_INFO_LISTENER, listener).sendToTarget();
		}
	}
	
	final void doSetOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		if (mediaPlayer != null) {		
			mediaPlayer.setOnInfoListener(listener);
		}
	}
	
	@Override
	public  final void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_TIMEDTEXT_LISTENER, listener).sendToTarget();
		}
	}
	
	final void doSetOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnTimedTextListener(listener);
		}
	}
	
	/**
	 * Posted on the same queue as the listener setters, so it takes effect relative to them in
	 * call order.
	 */
	@Override
	public void resetListeners() {
		if(checkHandlerValid()) {
			handler.obtainMessage(MSG_CTRL_SET_RESET_LISTENER).sendToTarget();
		}
	}
	
	final void doResetListeners() {
		if (mediaPlayer != null) {
			mediaPlayer.resetListeners();
		}
	}
	
	/**
	 * Returns false once the playback thread has ended, which follows the quit in doRelease. Until
	 * the thread actually exits it still returns true, but a message posted to a quit looper is
	 * not delivered.
	 */
	private boolean checkHandlerValid() {
		boolean isThreadAlive = handler.getLooper().getThread().isAlive();
		if (!isThreadAlive) 
			ARMLog.e(TAG, "handler is not valid");
		
		return isThreadAlive;
	}
	
	/**
	 * Bundles the setDataSource arguments into one message payload. The headers map is stored as
	 * passed, and may be null.
	 */
	class DataSource {
		public Context context;
		public Uri uri;
		public Map<String,String> headers;
		
		public DataSource(Context c, Uri u, Map<String,String> headers) {
			context = c;
			uri = u;
			this.headers = headers;
		}
	}
	
	/**
	 * Pairs the context and mode for setWakeMode; doSetWakeMode unpacks them on the playback
	 * thread.
	 */
	class WakeModePram {
		public Context context;
		public int mode;
		
		public WakeModePram(Context context, int mode) {
			this.context = context;
			this.mode = mode;
		}
	}
}

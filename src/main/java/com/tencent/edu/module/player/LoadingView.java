/*
 * Runs a loading overlay for the player that reacts to buffering, error and state-change events
 * delivered by EventCenter. For live courses it also polls LiveCourseStatus and picks one view to
 * show: the loading animation, a failure view, course details, or a teacher-coming or come-soon
 * image. Readiness is reported to a single OnStreamReadyListerner. All timing goes through the
 * shared UI thread handler: mTimerRun triggers a status poll, and mRunLivePreparedCheck fires when
 * preparation runs long. setCourseInfo chooses live or vod mode after construction, and the host
 * activity's destroy releases the GIF, the callbacks and the observer.
 */
package com.tencent.edu.module.player;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.Report;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.commonview.BaseActivity;
import com.tencent.edu.commonview.BaseActivity.LifeCycleListener;
import com.tencent.edu.module.player.IMediaPlayer.PlayerState;
import com.tencent.edu.module.player.LiveCourseStatus.LivingStatus;
import com.tencent.edu.module.player.LiveCourseStatus.OnLivingStatusListener;
import com.tencent.edu.module.player.playevent.EventCenter;
import com.tencent.edu.module.player.playevent.EventObserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingView extends FrameLayout {
	
	/**
	 * updataStatus only polls while mCheckNoLiveStreamCount <= 30, so at most 31 polls run unless
	 * onBuffering or the Running state hands budget back.
	 */
	private static final int	MAXCHECK								= 30;
	private Context				mContext;
	private TextView			mLoadingWord;
	GifDrawable					mGifDrawable;
	private boolean				mIsStreamStarted						= false;
	boolean						mIsCheckingWhenBuffering				= false;
	String						mCourseID;
	String						mTermID;
	LiveCourseStatus			mLivingStatus							= new LiveCourseStatus();
	
	boolean						mIsBuffering							= false;
	private long				mLastFailCheck							= 0;
	boolean						mIsActivityPause						= false;
	boolean						mIsNeedCheckStatus						= false;
	private boolean				mVod;
	private long				mBgTime;
	private int					mLessonID;
	private int					mCheckNoLiveStreamCount					= 0;
	private int					mNetFailRetryCount						= 0;
	/**
	 * With value 1, only the first Preparing state in this view's lifetime arms
	 * mRunLivePreparedCheck, because nothing shown resets mNetFailRetryCount.
	 */
	private int					MAX_NET_FAIL_RETRY_COUNT				= 1;
	GifImageView				mGifView;
	InputStream					mGifInputStream;
	OnStreamReadyListerner		mOnStreamReadyListerner;
	private View				mRichLoading;
	private ProgressBar			mProgressBar;
	private View				mPreparingView;
	private View				mLoadingFail;
	private CourseDetailsInfoView	mLiveDetailsView;
	
	public interface OnStreamReadyListerner {
		public void onStreamReady(boolean isReady);
	}
	
	/**
	 * Fires 10 s after a Preparing state unless a later state removes it. It tells the listener
	 * the stream is not ready and schedules a status poll 1 s later. It does nothing at all when
	 * no listener is set.
	 */
	private Runnable			mRunLivePreparedCheck					= new Runnable() {
																			@Override
																			public void run() {
																				if (mOnStreamReadyListerner != null) {
																					mIsCheckingWhenBuffering = false;
																					mOnStreamReadyListerner.onStreamReady(false);
																					ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, 1000);
																					UtilsLog.e("playcheck", "live stream prepared timeout, maybe cdn error, retry!");
																				}
																			}
																		};
	
	/**
	 * Called after LiveCourseStatus refreshes. In talking_lesson the stream should be live: the
	 * overlay is hidden and readiness reported only if no preparing or buffering check is running,
	 * and while still buffering another poll is queued for 10 s. Any other status queues a poll in
	 * 10 s, reports a no-stream count if a check was running, reports not ready and shows the
	 * status view.
	 */
	private OnLivingStatusListener	mLivingStatusListener					= new OnLivingStatusListener() {
																				@Override
																				public void onLivingStatusChange() {
																					if (mLivingStatus.getLivingStatus() == LivingStatus.talking_lesson) {
																						if (!mIsCheckingWhenBuffering) {
																							setVisibility(View.INVISIBLE);
																						}
																						
																						if (!mIsCheckingWhenBuffering) {
																							if (mOnStreamReadyListerner != null)
																								mOnStreamReadyListerner.onStreamReady(true);
																						}
																						if (mIsBuffering) {
																							ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
																							ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, 10 * 1000);
																						}
																					} else {
																						ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
																						ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, 10 * 1000);
																						if (mIsCheckingWhenBuffering) {
																							mIsCheckingWhenBuffering = false;
																							Map<String, String> map = new HashMap<String, String>();
																							map.put("course_id", mCourseID);
																							map.put("term_id", mTermID);
																							Report.reportCustomData("course_no_stream_count", true, -1L, map, true);
																						}
																						
																						if (mOnStreamReadyListerner != null) {
																							mOnStreamReadyListerner.onStreamReady(false);
																						}
																						
																						showNoStreamUI();
																					}
																				}
																			};
	/**
	 * While the activity is paused the poll is skipped and flagged; onResume then reschedules it
	 * 10 s later.
	 */
	Runnable					mTimerRun								= new Runnable() {
																				@Override
																				public void run() {
																					if (!mIsActivityPause) {
																						updataStatus();
																					} else {
																						mIsNeedCheckStatus = true;
																					}
																				}
																			};
	
	/**
	 * Throttles polls triggered by buffering to one every 9 s and defers the rest to a single
	 * timer. Example: buffering at t=0 polls at once; buffering again at t=5 s replaces any
	 * pending timer with one at t=15 s. Vod playback is skipped.
	 */
	private void checkStreamStatusWhenBuffereing() {
		if (!mVod) {
			mIsCheckingWhenBuffering = true;
			if (System.currentTimeMillis() - mLastFailCheck > 9000) {
				updataStatus();
				mLastFailCheck = System.currentTimeMillis();
			} else {
				ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
				ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, 10 * 1000);
			}
		}
	}
	
	/**
	 * Ends with super.setVisibility so the override does not switch the child views back to the
	 * loading state.
	 */
	private void showLoadingFailUI() {
		if (mLoadingFail != null) mLoadingFail.setVisibility(View.VISIBLE);
		if (mPreparingView != null) mPreparingView.setVisibility(View.GONE);
		if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
		if (mRichLoading != null) mRichLoading.setVisibility(View.GONE);
		mIsStreamStarted = false;
		mIsCheckingWhenBuffering = false;
		super.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Expects init to have bound mLiveDetailsView and mPreparingView. before_Lesson swaps the
	 * preparing image for the course-details view; attend_lesson and resting_lesson show
	 * teacher_coming, and finish_lesson shows come_soon.
	 */
	final void showNoStreamUI() {
		if (mPreparingView != null) mPreparingView.setVisibility(View.VISIBLE);
		mLiveDetailsView.setVisibility(View.GONE);
		ImageView imgStreamStatus = (ImageView) mPreparingView.findViewById(R.id.tv_retry);
		LivingStatus livingStatus = mLivingStatus.getLivingStatus();
		if (livingStatus == LivingStatus.before_Lesson) {
			mLiveDetailsView.updateInfo(mCourseID, mTermID, mBgTime, mLessonID);
			mLiveDetailsView.setVisibility(View.VISIBLE);
			mPreparingView.setVisibility(View.GONE);
		} else if (livingStatus == LivingStatus.attend_lesson) {
			if (mPreparingView != null) imgStreamStatus.setBackgroundResource(R.drawable.teacher_coming);
		} else if (livingStatus == LivingStatus.resting_lesson) {
			if (mPreparingView != null) imgStreamStatus.setBackgroundResource(R.drawable.teacher_coming);
		} else if (livingStatus == LivingStatus.finish_lesson) {
			if (mPreparingView != null) imgStreamStatus.setBackgroundResource(R.drawable.come_soon);
		} else {
			setVisibility(View.INVISIBLE);
		}
		if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
		if (mRichLoading != null) mRichLoading.setVisibility(View.GONE);
		if (mLoadingFail != null) mLoadingFail.setVisibility(View.GONE);
		mIsStreamStarted = false;
		super.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each poll uses one unit of the MAXCHECK budget.
	 */
	final void updataStatus() {
		if (mCheckNoLiveStreamCount <= MAXCHECK) {
			mCheckNoLiveStreamCount++;
			mLivingStatus.updateStatus();
		}
	}
	
	void init() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.play_loading_view, this);
		mRichLoading = v.findViewById(R.id.rl_loading);
		mLoadingWord = (TextView) v.findViewById(R.id.et_loadingword);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
		mPreparingView = v.findViewById(R.id.tv_retry_wrapper);
		mLoadingFail = v.findViewById(R.id.tv_loading_fail);
		mGifView = (GifImageView) v.findViewById(R.id.gif_loading);
		mLiveDetailsView = (CourseDetailsInfoView) v.findViewById(R.id.iv_live_details);
		super.setVisibility(View.VISIBLE);
		// If the raw GIF cannot be loaded, the error is only printed and mGifDrawable stays null.
		try {
			mGifInputStream = getResources().openRawResource(R.raw.education_loading);
			mGifDrawable = new GifDrawable(mGifInputStream);
			mGifView.setBackgroundDrawable(mGifDrawable);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Registers the @EventObserver methods below; delObserver on destroy undoes this.
		EventCenter.getInstance().addObserver(this);
		// Lifecycle-driven pausing and cleanup only happen when the host context is a
		// BaseActivity.
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).addLifeCycleListener(new LifeCycleListener() {
				@Override
				public void onDestroy(BaseActivity activity) {
					if (mGifView != null) {
						mGifView.destroyDrawingCache();
						mGifDrawable.recycle();
						mGifView = null;
						mGifDrawable = null;
					}
					
					if (mGifInputStream != null) {
						try {
							mGifInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mGifInputStream = null;
					}
					
					ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
					ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunLivePreparedCheck);
					EventCenter.getInstance().delObserver(LoadingView.this);
					if (mLivingStatus != null) {
						mLivingStatus.setOnLivingStatusListener(null);
					}
				}
				
				@Override
				public void onPause(BaseActivity activity) {
					mIsActivityPause = true;
				}
				
				@Override
				public void onResume(BaseActivity activity) {
					mIsActivityPause = false;
					if (mIsNeedCheckStatus) {
						mIsNeedCheckStatus = false;
						ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, 10 * 1000);
					}
				}
			});
		}
	}
	
	/**
	 * The start of buffering shows the overlay and runs the throttled status check. The end of
	 * buffering hides the overlay and hands one poll back to the MAXCHECK budget.
	 */
	@EventObserver(event = "ev_Play_Buffer_Info")
	public void onBuffering(Boolean isBuffering) {
		if (isBuffering) {
			setVisibility(View.VISIBLE);
			checkStreamStatusWhenBuffereing();
			mIsBuffering = true;
		} else {
			setVisibility(View.INVISIBLE);
			mCheckNoLiveStreamCount--;
			mIsBuffering = false;
		}
	}
	
	@EventObserver(event = "ev_Play_State_Error")
	public void onPlayErrorInfo(Integer model, Integer what, Integer extra, String desc) {
		// For live playback a status poll follows 5 s later, so the failure view can give way to a
		// status-specific view; vod playback keeps the failure view.
		if (!mVod) {
			showLoadingFailUI();
			ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, 5 * 1000);
		} else {
			showLoadingFailUI();
		}
		UtilsLog.e("play", "播放失败 error what = " + what + " model=" + model);
	}
	
	@EventObserver(event = "ev_Play_State_Changed")
	public void onPlayStateChanged(PlayerState newState) {
		// Once running, later buffering shows the small progress bar instead of the rich loading
		// view, and one poll is handed back to the budget.
		if (newState == PlayerState.State_Running) {
			mIsStreamStarted = true;
			mCheckNoLiveStreamCount--;
		}
		// Preparing and StandBy mark a check in progress, which stops the status callback from
		// hiding the overlay or reporting ready, and they replace any pending poll with one 10 s
		// out.
		if (newState == PlayerState.State_Preparing || newState == PlayerState.State_StandBy) {
			setVisibility(View.VISIBLE);
			if (!mVod) {
				mIsCheckingWhenBuffering = true;
				ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
				ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, 10 * 1000);
			}
		} else {
			setVisibility(View.INVISIBLE);
		}
		
		// Any state other than Preparing cancels the preparation timeout.
		if (newState == PlayerState.State_Preparing) {
			if (!mVod) {
				if (mNetFailRetryCount < MAX_NET_FAIL_RETRY_COUNT) {
					mNetFailRetryCount++;
					ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRunLivePreparedCheck, 10 * 1000);
					UtilsLog.e("playcheck", "live stream maybe timeout, start check!");
				}
			}
		} else {
			if (!mVod) {
				ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunLivePreparedCheck);
				UtilsLog.e("playcheck", "live stream ready, close check!");
			}
		}
		
		UtilsLog.i("playcheck", "PlayerState is " + newState);
	}
	
	/**
	 * Clears the playback flags but keeps the poll counter and timers; stop clears more.
	 */
	public void reset() {
		mIsStreamStarted = false;
		mIsBuffering = false;
		mIsCheckingWhenBuffering = false;
	}
	
	/**
	 * Views are dereferenced here, so init must have run. Live mode subscribes and polls at once.
	 * Vod mode posts the ready callback to the next handler turn, so a listener set right after
	 * this call still receives it.
	 */
	public void setCourseInfo(String courseID, String termID, long bgTime, int lessonID, boolean vod) {
		this.mCourseID = courseID;
		this.mTermID = termID;
		this.mVod = vod;
		this.mBgTime = bgTime;
		this.mLessonID = lessonID;
		mProgressBar.setVisibility(View.GONE);
		mRichLoading.setVisibility(View.VISIBLE);
		mLoadingFail.setVisibility(View.GONE);
		if (!mVod) {
			mLivingStatus.setCourseInfo(mCourseID, mTermID, bgTime);
			mLivingStatus.setOnLivingStatusListener(mLivingStatusListener);
			mLivingStatus.updateStatus();
		} else {
			mRichLoading.setVisibility(View.VISIBLE);
			mPreparingView.setVisibility(View.GONE);
			ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					if (mOnStreamReadyListerner != null) mOnStreamReadyListerner.onStreamReady(true);
				}
			});
		}
	}
	
	public void setLoadingWord(String msg) {
		mLoadingWord.setVisibility(View.VISIBLE);
		mLoadingWord.setText(msg);
	}
	
	public void setOnStreamReadyListerner(OnStreamReadyListerner l) {
		this.mOnStreamReadyListerner = l;
	}
	
	/**
	 * Showing the overlay hides the preparing image and picks one child view. A stream that has
	 * already started shows the progress bar, otherwise the rich loading view is shown; the
	 * failure view is always hidden. Hiding only affects the container.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != View.GONE && visibility != View.INVISIBLE) {
			if (mPreparingView != null) mPreparingView.setVisibility(View.INVISIBLE);
			if (mIsStreamStarted) {
				if (mRichLoading != null) mRichLoading.setVisibility(View.INVISIBLE);
				if (mLoadingFail != null) mLoadingFail.setVisibility(View.GONE);
				if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
			} else {
				if (mRichLoading != null) mRichLoading.setVisibility(View.VISIBLE);
				if (mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
				if (mLoadingFail != null) mLoadingFail.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns throttling, pause and poll-budget state to its initial values for a new session;
	 * timers already posted are not removed here.
	 */
	public void stop() {
		mIsStreamStarted = false;
		mIsCheckingWhenBuffering = false;
		mIsBuffering = false;
		mLastFailCheck = 0;
		mIsActivityPause = false;
		mIsNeedCheckStatus = false;
		mCheckNoLiveStreamCount = 0;
	}
	
	/**
	 * Both constructors inflate the layout and register for events through init.
	 */
	public LoadingView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
}

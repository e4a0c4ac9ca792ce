/*
 * Plays one course video full screen: a recorded lesson, a live class, or a local file, through a
 * shared player taken from PlayerMgr. onCreate wires the views and player in initCtrl, reads
 * intent extras into fields in initData, then configures controls in setUIByData. The first play()
 * call comes from the loading view's stream-ready callback, which posts a delayed runnable.
 * Player, buffering, definition and first-frame events reach the annotated EventCenter observer
 * methods. These keep running play-time totals, close elapsed-time reports and, for recorded
 * course lessons, move on to the next lesson when one stops. A nested heartbeat helper sends
 * enter, periodic and exit messages for live sessions, and the activity pauses and resumes it with
 * its own lifecycle.
 */
package com.tencent.edu.module.player;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.MiscUtils;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.misc.NetworkState.INetworkStateListener;
import com.tencent.edu.common.Report;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.commonview.BaseActivity;
import com.tencent.edu.commonview.ScreenOrientationSwitcher;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.CSMessageImp.IReceivedListener;
import com.tencent.edu.kernel.PBMsgHelper;
import com.tencent.edu.kernel.PBMsgHelper.MsgType;
import com.tencent.edu.kernel.login.misc.LoginDef.LoginParam;
import com.tencent.edu.kernel.login.misc.LoginDef.ResultCode;
import com.tencent.edu.kernel.login.LogoutObserver;
import com.tencent.edu.kernel.push.CSGlobalPushMgr;
import com.tencent.edu.module.audiovideo.video.VideoGestureHandler;
import com.tencent.edu.module.audiovideo.video.VideoGestureHandler.VideoZoneGestureListener;
import com.tencent.edu.module.coursedetail.data.CourseUtil.EnterClass;
import com.tencent.edu.module.coursedetail.data.LessonItemsFetcher;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo.RecordInfo;
import com.tencent.edu.module.player.playevent.EventCenter;
import com.tencent.edu.module.player.playevent.EventObserver;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.utils.Utils;
import com.tencent.pbattendheartbeat.Pbattendheartbeat.AttendHeartbeatReq;
import com.tencent.pbattendheartbeat.Pbattendheartbeat.AttendHeartbeatRsp;
import com.tencent.pbcoursegeneral.PbCourseGeneral.CourseLessonItem;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.VideoDefinition;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FullScreenPlayActivity extends BaseActivity implements OnGestureListener {
    private static final String TAG = "PlayActivity";

    /**
     * Shared player from PlayerMgr, set in initCtrl. stopPlayer sets it to null after releasing
     * it, so a second stopPlayer call does nothing, and several callbacks test for null before
     * use.
     */
    IMediaPlayer mMediaPlayer = null;
    TVK_PlayerVideoView mDrawImgSurface = null;
    private PlayControlView mPlayerCtrl = null;
    private PlayerActionBar mPlayerActionBar = null;
    private ImageButton mBackButton = null;
    private boolean mVod;
    private boolean mPlayLocal = false;     // 是否播放本地视频

    /**
     * Whether the controls should be visible. A single tap flips it, and the inactivity runnable
     * clears it.
     */
    boolean mNeedShowCtrl = true;
    /**
     * Start position passed to setPlayInfo. The definition switch sets it to the current position
     * so playback resumes there; switching lessons resets it to 0.
     */
    int mStartPos = 0;
    String mId;
    String mTitle;
    String mCourseID;
    /**
     * Lesson index from the intent. onPlayStateChanged pre-increments it to look up the next
     * lesson when a recorded lesson stops.
     */
    int mLessonID = 0;
    String mTermID;
    private boolean mIsMoreBtnInit = false;
    /**
     * Class start time in seconds; setLoadingWord multiplies it by 1000 before formatting.
     */
    private long mTime;
    /**
     * Pages the course's lesson list. initData gives it the course id, and the lesson-list dialog
     * and the auto-next logic in onPlayStateChanged both use it.
     */
    LessonItemsFetcher mVodDataFetcher = new LessonItemsFetcher();
    /**
     * Filled only by the ev_get_video_definition_info event; while it is null the definition
     * button opens no dialog.
     */
    ArrayList<VideoDefinition> mOptionalDefinitionList;
    VideoDefinition mCurDefinition;
    private LoadingView mLoading;
    /**
     * Course, term and lesson metadata handed to the play control view. It is built only when not
     * playing locally, and refreshDownloadInfo rebuilds it on every play().
     */
    private RecordInfo mDownloadRecord;

    /**
     * Pending Report elapsed-time ids, where 0 means nothing pending. reportPrepareOver and
     * reportBuffering return early on 0, and switching lessons zeroes both so an old measurement
     * is not closed against the new video.
     */
    Integer mPrepareReportID = 0;
    Integer mBufferReportID = 0;
    // 播放时长
    Long mPlayTime = 0L;
    // 上次重复播放时间
    Long mLastPlayTime = 0L;

    /**
     * Elapsed report started on entering and on each live play(). stopPlayer ends it only for a
     * live session still in the Preparing state, so it measures leaving before loading finished.
     */
    private Integer mleaveLoadingID = 0;

    /**
     * Last state read from the player. It starts as Preparing, so if no state event ever arrives,
     * stopPlayer still treats the session as not yet loaded.
     */
    private IMediaPlayer.PlayerState mPlayerState = IMediaPlayer.PlayerState.State_Preparing;

    private ScreenOrientationSwitcher mOrientationDetector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fixed portrait is requested before super.onCreate runs. The window then goes full screen
        // and keeps the screen on while playing.
        super.setFixOrientation(Configuration.ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();
        setContentView(R.layout.play_vod);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);

        // Orientation sensor switching is enabled only when the device can detect orientation;
        // onDestroy disables it.
        mOrientationDetector = new ScreenOrientationSwitcher(this, SensorManager.SENSOR_DELAY_NORMAL);
        if (mOrientationDetector.canDetectOrientation()) {
            mOrientationDetector.enable();
        }

        // Order matters here. initCtrl looks up the views and player that setUIByData uses.
        // initData creates the heartbeat helper that setUIByData notifies for live sessions, and
        // reportEnterCourse reads the ids initData set.
        EventCenter.getInstance().addObserver(this);
        initNetWorkStateChanged();
        initCtrl();
        initData();
        setUIByData();
        reportEnterCourse();
    }

    @Override
    protected void onRegisterCSPush() {
        CSGlobalPushMgr.getInstance().registerCSPush("1", "2", this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The class-in-progress flag is true only between onStart and onStop.
        EnterClass.setIsHavingClass(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EnterClass.setIsHavingClass(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the heartbeat only if the same helper instance was running at onPause. If
        // onNewIntent replaced it or stopPlayer cleared it in between, no loop is restarted, and
        // the remembered helper is always dropped.
        if (mPausedHeartbeatAdmin != null && mPausedHeartbeatAdmin == mHeartbeatAdmin) {
            mHeartbeatAdmin.startHeartBeat();
        }
        mPausedHeartbeatAdmin = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused for a new lesson. stopVideo reports and stops the current one but
        // keeps the player and views. The new extras are then read, the UI is reconfigured and
        // entry is reported again; initCtrl is not rerun.
        super.onNewIntent(intent);
        setIntent(intent);
        stopVideo();
        initData();
        setUIByData();
        reportEnterCourse();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHeartbeatAdmin != null) {
            // A helper is remembered only if its loop was active, so a helper whose heartbeat
            // never started is not started by onResume.
            mPausedHeartbeatAdmin = mHeartbeatAdmin.bStartHeartBeat ? mHeartbeatAdmin : null;
            mHeartbeatAdmin.stopHeartBeat();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy while the views still exist. Pending UI-thread
        // runnables are removed so the hide-controls timer and the delayed play() cannot run after
        // destroy.
        stopPlayer();
        EventCenter.getInstance().delObserver(this);
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCheckTouchRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mPlayDelayRunnale);
        NetworkState.delNetworkStateListener(mNetworkStateListener);
        mLoading.setOnStreamReadyListerner(null);
        mBackButton.setOnClickListener(null);

        mOrientationDetector.disable();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press stops and reports playback on key down, then the default handling continues.
        // The later stopPlayer in onDestroy finds a null player and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                stopPlayer();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private HeartbeatAdmin mHeartbeatAdmin;
    private HeartbeatAdmin mPausedHeartbeatAdmin;

    public void initCtrl() {
        // Touches on the video surface go through VideoGestureHandler, which calls
        // mVideoGestureListener for scaling and forwards raw events to the tap detector created in
        // initAnimation.
        mVideoGestureHandler = new VideoGestureHandler(mVideoGestureListener);
        mDrawImgSurface = (TVK_PlayerVideoView) findViewById(R.id.vod_play_image_surface);
        mDrawImgSurface.setOnTouchListener(mVideoGestureHandler);
        mPlayerCtrl = (PlayControlView) findViewById(R.id.vod_play_ctrl);
        mPlayerActionBar = (PlayerActionBar) findViewById(R.id.vod_play_actionbar);
        mLoading = (LoadingView) findViewById(R.id.vod_play_loading_view);

        // The player is attached to this screen's surface and control bar; PlayerMgr.releasePlayer
        // in stopPlayer gives it back.
        mMediaPlayer = PlayerMgr.getInstance().getPlayer();
        mPlayerCtrl.setMediaPlayer(mMediaPlayer);
        mMediaPlayer.updatePlayView(mDrawImgSurface);
        mLoading.setOnStreamReadyListerner(mStreamReadyListerner);

        mBackButton = (ImageButton) mPlayerActionBar.findViewById(R.id.playbar_back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoBack();
            }
        });

        initAnimation();
        initTestZone();
    }

    /**
     * Reads the lesson from intent extras, with defaults of false, 0 and 0L for missing flags and
     * numbers. A missing definition extra leaves a null name, which play() turns into an empty
     * string.
     */
    public void initData() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("vid");
        mVod = intent.getBooleanExtra("vod", false);
        mTitle = intent.getStringExtra("title");
        mCourseID = intent.getStringExtra("course_id");
        mLessonID = intent.getIntExtra("lesson_index", 0);
        mTermID = intent.getStringExtra("term_id");
        mTime = intent.getLongExtra("time", 0L);
        mCurDefinition = new VideoDefinition();
        mCurDefinition.setName(intent.getStringExtra("definition"));
        mPlayLocal = intent.getBooleanExtra("play_local", false);

        UtilsLog.d(TAG, "play id =" + mId);
        UtilsLog.d(TAG, "course_Id:" + mCourseID + " term_id:" + mTermID + " lesson_id:" + mLessonID);

        // The download record and the lesson fetcher's course id are set only for streamed
        // playback; local files have no course record.
        if (!mPlayLocal) {
            Bundle bundle = new Bundle();
            bundle.putString("course_id", mCourseID);
            mVodDataFetcher.setReqData(bundle);

            mDownloadRecord = new RecordInfo();
            mDownloadRecord.mCourseInfo.mCourseId = mCourseID;
            mDownloadRecord.mCourseInfo.mAgencyName = intent.getStringExtra("course_agency_name");
            mDownloadRecord.mCourseInfo.mCoverImgUrl = intent.getStringExtra("course_cover");
            mDownloadRecord.mCourseInfo.mName = intent.getStringExtra("course_name");
            mDownloadRecord.mCourseInfo.mBTaped = mVod;

            mDownloadRecord.mTermInfo.mTermId = mTermID;
            mDownloadRecord.mTermInfo.mTermName = intent.getStringExtra("term_name");

            mDownloadRecord.mLessonInfo.mLessonId = mLessonID;
            mDownloadRecord.mLessonInfo.mLessonName = mTitle;
            mDownloadRecord.mLessonInfo.mVid = mId;
        }
        // A new heartbeat helper on every call. The ids are copied into its request bundle here,
        // so later changes to mLessonID or mId do not reach heartbeat requests.
        mHeartbeatAdmin = new HeartbeatAdmin(mCourseID, mTermID, mLessonID, mId);
    }

    /**
     * Sends the enter event with type 1 for recorded and 0 for live, then starts the
     * leave-before-load elapsed report.
     */
    private void reportEnterCourse() {
        Map<String,String> dataMap = new HashMap<String, String>();
        dataMap.put("courseId", mCourseID);
        dataMap.put("vid", mId);
        dataMap.put("type", String.valueOf(mVod ? 1 : 0));
        Report.reportCustomData("course_enter_course", true, -1L, dataMap, false);

        mleaveLoadingID = Report.startReportElapse("course_leavefullscreen_before_loadfinish_time");
    }

    private void reportExitCourse() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("courseId", mCourseID);
        dataMap.put("vid", mId);
        dataMap.put("type", String.valueOf(mVod ? 1 : 0));
        Report.reportCustomData("course_exit_course", true, -1L, dataMap, false);
    }

    private void initAnimation() {
        // The gesture detector uses this activity as its listener; both fades last 300 ms and are
        // shared by showCtrl and hideCtrl.
        mDeetector = new GestureDetector(this, this);
        mShowAction = new AlphaAnimation(0, 1);
        mShowAction.setDuration(300);
        mHiddenAction = new AlphaAnimation(1, 0);
        mHiddenAction.setDuration(300);
    }

    /**
     * Local playback hides the definition button. Otherwise the button opens a picker once the
     * player has published the available definitions.
     */
    private void initDefinitionBtn() {
        if (mPlayLocal) {
            mPlayerCtrl.findViewById(R.id.vod_play_bitrate).setVisibility(View.GONE);
        } else {
            TextView bitrate = (TextView) mPlayerCtrl.findViewById(R.id.vod_play_bitrate);
            bitrate.setText("清晰度");
            bitrate.setVisibility(View.VISIBLE);
            bitrate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOptionalDefinitionList != null) {
                        final DefinitionSelectDlg dlg = new DefinitionSelectDlg(FullScreenPlayActivity.this, R.style.BNDialog);
                        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // A null selection means the dialog closed without a choice and
                                // playback continues. Otherwise the position is kept, the player
                                // is stopped and play() restarts with the new definition; for
                                // example, a position of 125 becomes mStartPos 125.
                                VideoDefinition definition = dlg.getSelectDefinition();
                                if (definition != null) {
                                    mStartPos = (int) mMediaPlayer.getPlayPos();
                                    mMediaPlayer.stop();
                                    mCurDefinition = definition;
                                    play();
                                }
                            }
                        });
                        dlg.setDefinitionInfo(mCurDefinition, mOptionalDefinitionList);
                        dlg.show();
                    }
                }
            });
        }
    }

    /**
     * Local playback hides the extra area of the action bar. The lesson-list button is created
     * only once, guarded by mIsMoreBtnInit, so later onNewIntent calls just show the area again
     * instead of adding a second button.
     */
    private void initMore() {
        if (mPlayLocal) {
            mPlayerActionBar.getExLayout().setVisibility(View.GONE);
        } else if (mIsMoreBtnInit) {
            mPlayerActionBar.getExLayout().setVisibility(View.VISIBLE);
        } else {
            mIsMoreBtnInit = true;

            LinearLayout linearLayout = mPlayerActionBar.getExLayout();
            linearLayout.setVisibility(View.VISIBLE);
            ImageButton moreBtn = new ImageButton(getApplicationContext());
            moreBtn.setBackgroundResource(R.drawable.player_vod_list);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The button is a 32 dp square with an 8 dp right margin, converted to pixels with the
            // application's resources.
            layoutParams.width = layoutParams.height = Utils.dp2px(32, AppRunTime.getInstance().getApplication().getResources());
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = Utils.dp2px(8, AppRunTime.getInstance().getApplication().getResources());
            moreBtn.setLayoutParams(layoutParams);

            linearLayout.addView(moreBtn);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLessons();
                }
            });
        }
    }

    /**
     * Only when mVod is false at call time does a click on the action bar's test zone open a debug
     * dialog with the account uin, course, term and video ids and the player.
     */
    private void initTestZone() {
        if (!mVod) {
            mPlayerActionBar.setOnClickTestZoneListener(new PlayerActionBar.OnClickTestZoneListener() {
                @Override
                public void onClickTextZone() {
                    LivingDebugInfoDlg livingDebugInfoDlg = new LivingDebugInfoDlg(FullScreenPlayActivity.this, R.style.BNDialog);
                    livingDebugInfoDlg.setInfo(AppRunTime.getInstance().getCurrentAccountData().getUin(),
                            mCourseID, mTermID, mId);
                    livingDebugInfoDlg.setMediaPlayer(mMediaPlayer);
                    livingDebugInfoDlg.show();
                }
            });
        }
    }

    /**
     * Opens the lesson list using the shared fetcher and marks the current lesson. The switch
     * happens on dismiss, and only when a different lesson id was chosen and the network is
     * available.
     */
    final void onClickLessons() {
        final VodLessonsListDlg vodLessonsListDlg = new VodLessonsListDlg(this, R.style.BNDialog);
        vodLessonsListDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CourseLessonItem selecetedItem = vodLessonsListDlg.getSelectedCourseLessonItem();
                if (selecetedItem != null && selecetedItem.uint32_id.get() != mLessonID) {
                    if (MiscUtils.isNetworkAvailable(AppRunTime.getInstance().getApplication().getApplicationContext())) {
                        // refresh video

                        UtilCourseRecordReport
                                .report(mCourseID, mTermID, mLessonID, mId, (int) mMediaPlayer.getPlayPos(), 1);

                        mMediaPlayer.stop();
                        mTitle = selecetedItem.string_name.get();
                        mStartPos = 0;
                        mId = selecetedItem.string_vid.get();
                        mLessonID = selecetedItem.uint32_id.get();

                        // Closes the running play-time segment before switching. For example, a
                        // mark at 10000 ms and now at 25000 ms adds 15000 to mPlayTime and reports
                        // it as one segment; reportPlayTime then sends the total and zeroes it.
                        Long curTime = System.currentTimeMillis();
                        if (0 != mLastPlayTime) {
                            Long lastTime = curTime - mLastPlayTime;
                            mPlayTime += lastTime;
                            reportPerPlayTime(lastTime);
                        }
                        mLastPlayTime = 0L;
                        reportPlayTime();
                        mBufferReportID = 0;
                        mPrepareReportID = 0;

                        play();
                    } else {
                        Toast.makeText(AppRunTime.getInstance().getApplication().getApplicationContext(), 2131427482,
                                Toast.LENGTH_LONG).show();
                        UtilsLog.v(TAG, "无网络连接，不切换视频");
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("course_id", mCourseID);
        vodLessonsListDlg.setVodInfo(bundle);
        vodLessonsListDlg.setDataFetcher(mVodDataFetcher);
        vodLessonsListDlg.setCurLesson(mLessonID);
        vodLessonsListDlg.show();
    }

    /**
     * Returns early once the activity is destroyed, because play() can run from a delayed runnable
     * or a fetcher callback after the screen is gone.
     */
    final void play() {
        if (isActivityDestroyed()) {
            return;
        }

        // The definition name falls back to an empty string when there is no definition or its
        // name is null.
        String definitionName = "";
        if (mCurDefinition != null) {
            definitionName = mCurDefinition.getName();
        }
        if (definitionName == null) {
            definitionName = "";
        }

        if (mMediaPlayer != null) {
            mLoading.reset();
            refreshDownloadInfo();
            UtilsLog.d(TAG, "play id =" + mId);
            UtilsLog.d(TAG, "mMediaPlayer is " + (mMediaPlayer == null ? 0 : 1));
            UtilsLog.d(TAG, "course_Id:" + mCourseID + " term_id:" + mTermID + " lesson_id:" + mLessonID);
            // Live or recorded mode follows mVod; mStartPos sets where playback begins.
            mMediaPlayer.setPlayInfo(mId, mVod ? IMediaPlayer.PlayMode.Mode_Vod :
                    IMediaPlayer.PlayMode.Mode_Live, definitionName, mStartPos);
            mMediaPlayer.play();
            mPlayerActionBar.setTitleText(mTitle);

            // Start time for the first-frame latency that onStartRendering reports and then
            // clears.
            mStartPlayTime = System.currentTimeMillis();

            // Controls hide 5 seconds after play starts unless a touch resets the timer, and later
            // touches use 3 seconds.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCheckTouchRunnable, 5000);

            // Position 0 with type 0 marks the start of a lesson; stop and switch use type 1 and
            // seek uses type 2.
            UtilCourseRecordReport.report(mCourseID, mTermID, mLessonID, mId, 0, 0);
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("course_id", mCourseID);
            dataMap.put("play_id", mId);
            dataMap.put("type", String.valueOf(mVod));
            dataMap.put("term_id", mTermID);
            Report.reportCustomData("course_play", true, -1L, dataMap, false);

            // Live sessions restart the leave-before-load measurement on every play().
            if (!mVod) {
                mleaveLoadingID = Report.startReportElapse("course_leavefullscreen_before_loadfinish_time");
            }
        }
    }

    /**
     * Gives the control view a fresh record on each play(). The course and term fields are copied
     * from the previous record and the lesson fields come from the current lesson, so the record
     * handed out earlier is not mutated. It relies on initData having built mDownloadRecord, which
     * only happens when not playing locally.
     */
    private void refreshDownloadInfo() {
        if (!mPlayLocal) {
            RecordInfo oldRecord = mDownloadRecord;
            mDownloadRecord = new RecordInfo();
            mDownloadRecord.mCourseInfo.mCourseId = oldRecord.mCourseInfo.mCourseId;
            mDownloadRecord.mCourseInfo.mAgencyName = oldRecord.mCourseInfo.mAgencyName;
            mDownloadRecord.mCourseInfo.mCoverImgUrl = oldRecord.mCourseInfo.mCoverImgUrl;
            mDownloadRecord.mCourseInfo.mName = oldRecord.mCourseInfo.mName;
            mDownloadRecord.mCourseInfo.mBTaped = oldRecord.mCourseInfo.mBTaped;

            mDownloadRecord.mTermInfo.mTermId = oldRecord.mTermInfo.mTermId;
            mDownloadRecord.mTermInfo.mTermName = oldRecord.mTermInfo.mTermName;

            mDownloadRecord.mLessonInfo.mLessonId = mLessonID;
            mDownloadRecord.mLessonInfo.mLessonName = mTitle;
            mDownloadRecord.mLessonInfo.mVid = mId;

            mPlayerCtrl.setDownloadInfo(mDownloadRecord);
        }
    }


    /**
     * onGestureListener
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Any press restarts the 3-second hide timer. It returns false, so the detector reports no
        // consumed gesture.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCheckTouchRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCheckTouchRunnable, 3000);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Each single tap flips visibility: the first tap after launch hides the controls, and the
        // next shows them.
        mNeedShowCtrl = !mNeedShowCtrl;
        if (mNeedShowCtrl) {
            showCtrl();
        } else {
            hideCtrl();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Touches reaching the activity restart the hide timer and feed the tap detector, whose return
     * value becomes this method's result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCheckTouchRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCheckTouchRunnable, 3000);
        return mDeetector.onTouchEvent(event);
    }


    /**
     * Full teardown, which runs only while a player is held. It reports exit and the last
     * position, stops playback, closes the play-time segment, releases the shared player and
     * detaches control views, then sends the heartbeat exit and drops the helper.
     */
    private void stopPlayer() {
        if (mMediaPlayer != null) {
            reportExitCourse();

            UtilCourseRecordReport.report(mCourseID, mTermID, mLessonID, mId, (int) mMediaPlayer.getPlayPos(), 1);

            mMediaPlayer.stop();

            Long curTime = System.currentTimeMillis();
            if (0 != mLastPlayTime) {
                Long lastTime = curTime - mLastPlayTime;
                mPlayTime += lastTime;
                reportPerPlayTime(lastTime);
            }
            mLastPlayTime = 0L;
            reportPlayTime();

            // Nulling the field before releasing makes repeated calls, as from onKeyDown then
            // onDestroy, do nothing.
            mMediaPlayer = null;

            mDrawImgSurface.setOnClickListener(null);
            mPlayerCtrl.uninit();

            PlayerMgr.getInstance().releasePlayer();

            // 心跳
            if (mHeartbeatAdmin != null) {
                mHeartbeatAdmin.stopHeartBeat();
                mHeartbeatAdmin.notifyExitRoom();
                mHeartbeatAdmin = null;
            }

            // The leave-before-load report is closed only when a live session never left the
            // Preparing state.
            if (mPlayerState == IMediaPlayer.PlayerState.State_Preparing) {
                if (!mVod) {
                    Report.endReportElapse(mleaveLoadingID, true, null);
                }
            }
        }

    }
    /**
     * Same reporting, stop and heartbeat exit as stopPlayer, but the player, its control view
     * binding and the shared player stay in place so onNewIntent can play the next lesson on them;
     * the loading view is stopped.
     */
    private void stopVideo() {
        if (mMediaPlayer != null) {
            reportExitCourse();
            UtilCourseRecordReport.report(mCourseID, mTermID, mLessonID, mId, (int) mMediaPlayer.getPlayPos(), 1);

            mMediaPlayer.stop();

            Long curTime = System.currentTimeMillis();
            if (0 != mLastPlayTime) {
                Long lastTime = curTime - mLastPlayTime;
                mPlayTime += lastTime;
                reportPerPlayTime(lastTime);
            }
            mLastPlayTime = 0L;
            reportPlayTime();

            // 心跳
            if (mHeartbeatAdmin != null) {
                mHeartbeatAdmin.stopHeartBeat();
                mHeartbeatAdmin.notifyExitRoom();
                mHeartbeatAdmin = null;
            }
            mLoading.stop();
        }

    }
    /**
     * Notify user network state changed.
     */
    final void change2Wifi() {
    }

    /**
     * Reached only on a switch from Wi-Fi to mobile data. If the setting allows cellular use,
     * playback and download resume. Otherwise both pause and the prompt decides: a true return
     * resumes at once, Confirm resumes later, and Cancel stays paused.
     */
    final void change2MobileNet() {
        if (!isActivityDestroyed()) {
            if (SettingUtil.getIsAllow23GCacheSetting()) {
                mMediaPlayer.resume();
                mMediaPlayer.resumeDownload();
            } else {
                mMediaPlayer.pause();
                mMediaPlayer.pauseDownload();
                if (UtilPrompt.checkNetWork(this, !mVod ? "上课" : "播放", new UtilPrompt.OnBtnClick() {
                    @Override
                    public void onConfirm() {
                        mMediaPlayer.resume();
                        mMediaPlayer.resumeDownload();
                    }

                    @Override
                    public void onCancel() {

                    }
                })) {
                    mMediaPlayer.resume();
                    mMediaPlayer.resumeDownload();
                }
            }
        }
    }

    /**
     * Shows a long toast when the network drops while the activity is alive; playback itself is
     * left alone.
     */
    final void change2NoneNet() {
        if (!isActivityDestroyed()) {
            Toast.makeText(this, getString(2131427556), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The play control bar exists only for recorded lessons, so only the action bar fades out for
     * live sessions.
     */
    final void hideCtrl() {
        if (mVod && mPlayerCtrl != null) {
            mPlayerCtrl.startAnimation(mHiddenAction);
            mPlayerCtrl.setVisibility(View.GONE);
        }

        mPlayerActionBar.startAnimation(mHiddenAction);
        mPlayerActionBar.setVisibility(View.GONE);
    }

    private void showCtrl() {
        if (mVod && mPlayerCtrl != null) {
            mPlayerCtrl.startAnimation(mShowAction);
            mPlayerCtrl.setVisibility(View.VISIBLE);
        }

        mPlayerActionBar.startAnimation(mShowAction);
        mPlayerActionBar.setVisibility(View.VISIBLE);
    }

    void initNetWorkStateChanged() {
        NetworkState.addNetworkStateListener(mNetworkStateListener);
    }

    /**
     * A ready stream triggers play() 200 ms later through mPlayDelayRunnale, which onDestroy
     * removes. A failed stream stops the player if it is still held.
     */
    private LoadingView.OnStreamReadyListerner mStreamReadyListerner = new LoadingView.OnStreamReadyListerner() {

        @Override
        public void onStreamReady(boolean result) {
            if (result) {
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mPlayDelayRunnale, 200);
            } else {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
            }


        }
    };

    Runnable mPlayDelayRunnale = new Runnable() {

        @Override
        public void run() {
            play();
        }
    };

    /**
     * Only the Wi-Fi-to-mobile transition pauses playback. Moving from none to mobile does
     * nothing, and both paths to Wi-Fi call the empty change2Wifi.
     */
    private INetworkStateListener mNetworkStateListener = new INetworkStateListener() {

        @Override
        public void onNetNone2Wifi() {
            change2Wifi();
        }

        @Override
        public void onNetWifi2Mobile() {
            change2MobileNet();
        }

        @Override
        public void onNetNone2Mobile() {
        }

        @Override
        public void onNetMobile2Wifi() {
            change2Wifi();
        }

        @Override
        public void onNetMobile2None() {
            change2NoneNet();
        }

        @Override
        public void onNetWifi2None() {
            change2NoneNet();
        }
    };

    /**
     * Fires after the touch timeout and hides the controls, keeping mNeedShowCtrl in step so the
     * next tap shows them again.
     */
    Runnable mCheckTouchRunnable = new Runnable() {
        @Override
        public void run() {
            mNeedShowCtrl = false;
            hideCtrl();
        }
    };

    GestureDetector mDeetector;
    private Animation mShowAction;
    private Animation mHiddenAction;

    /**
     * Bridge for the surface's gesture handler. Scale changes go to the player when one is held,
     * and raw touches restart the hide timer and feed the tap detector. The handler uses the
     * surface's width and height to measure its gestures.
     */
    private VideoZoneGestureListener mVideoGestureListener = new VideoZoneGestureListener() {

        @Override
        public void updateScale(int oldScale, int newScale, float factor) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVideoScale(oldScale, newScale, factor);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCheckTouchRunnable);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCheckTouchRunnable, 3000);
            mDeetector.onTouchEvent(event);
        }

        @Override
        public int getWidth() {
            return mDrawImgSurface.getWidth();
        }

        @Override
        public int getHeight() {
            return mDrawImgSurface.getHeight();
        }

    };

    private VideoGestureHandler mVideoGestureHandler;

    /**
     * Attendance heartbeat for one lesson, sent as AttendHeartbeat requests with type 1 on enter,
     * 0 for each periodic beat and 2 on exit. Periodic beats run on the sub-thread handler, one at
     * a time, each scheduled from the previous reply.
     */
    class HeartbeatAdmin {

        private Runnable heartbeatRunnable;
        private Bundle requestBundle;

        /**
         * Delay before the next beat, in milliseconds. It starts at 60 seconds and is replaced by
         * the server's next latency, given in seconds.
         */
        int heartbeartTime = 60 * 1000;    // 默认为60秒
        private final int defaultTime = 60 * 1000;

        /**
         * Gates notifyHeartbeat, so a beat that was already queued when stopHeartBeat ran sends
         * nothing.
         */
        private boolean bStartHeartBeat = false;


        public HeartbeatAdmin(String courseId, String termId, int lessonId, String videoId) {
            bStartHeartBeat = false;
            requestBundle = new Bundle();
            requestBundle.putString("courseId", courseId);
            requestBundle.putString("termId", termId);
            requestBundle.putInt("lessonId", lessonId);
            requestBundle.putString("videoId", videoId);
            bStartHeartBeat = false;
            heartbeatRunnable = new Runnable() {
                @Override
                public void run() {
                    notifyHeartbeat();
                }
            };
        }

        /**
         * Builds the request from the ids captured in the constructor, with the given type.
         */
        private AttendHeartbeatReq getRequestBody(int type) {
            if (requestBundle == null) {
                return null;
            }
            AttendHeartbeatReq attendHeartbeatReq = new AttendHeartbeatReq();
            attendHeartbeatReq.string_course_id.set(requestBundle.getString("courseId"));
            attendHeartbeatReq.string_term_id.set(requestBundle.getString("termId"));
            attendHeartbeatReq.uint32_lesson_id.set(requestBundle.getInt("lessonId"));
            attendHeartbeatReq.string_video_id.set(requestBundle.getString("videoId"));
            attendHeartbeatReq.uint32_type.set(type);
            attendHeartbeatReq.setHasFlag(true);
            return attendHeartbeatReq;
        }

        /**
         * Sends one periodic beat. An error reply resets the delay to the 60-second default and
         * schedules the next beat. A reply with result 0 takes next_latency in seconds, so 30
         * becomes 30000 ms, and then schedules the next beat.
         */
        final void notifyHeartbeat() {
            if (!bStartHeartBeat) {
                return;
            }

            if (requestBundle == null) {
                return;
            }

            PBMsgHelper helper = new PBMsgHelper<AttendHeartbeatReq>(MsgType.MsgType_WithAuth,
                    "AttendHeartbeat", getRequestBody(0));
            helper.setOnReceivedListener(new IReceivedListener() {
                @Override
                public void onError(int error, String errMsg) {
                    heartbeartTime = defaultTime;
                    startNextHeartbeat();
                }

                @Override
                public void onReceived(int type, byte[] rsp) {
                    AttendHeartbeatRsp attendHeartbeatRsp = new AttendHeartbeatRsp();
                    if (rsp == null) {
                        heartbeartTime = defaultTime;
                    } else {
                        try {
                            attendHeartbeatRsp.mergeFrom(rsp);
                            if (attendHeartbeatRsp.head.uint32_result.get() != 0) {
                                heartbeartTime = defaultTime;
                                return;
                            }

                            int newTime = (int) attendHeartbeatRsp.uint32_next_latency.get();
                            heartbeartTime = newTime * 1000;
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            heartbeartTime = defaultTime;
                        }
                        startNextHeartbeat();
                    }
                }
            });
            try {
                helper.send();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        /**
         * The first periodic beat is sent after the current delay, not immediately.
         */
        final void startHeartBeat() {
            bStartHeartBeat = true;
            startNextHeartbeat();
        }

        final void startNextHeartbeat() {
            ThreadMgr.getInstance().getSubThreadHandler().postDelayed(heartbeatRunnable, heartbeartTime);
        }

        /**
         * The periodic loop starts once the enter message gets any answer, success or error.
         */
        public void notifyEnterRoom() {
            PBMsgHelper helper = new PBMsgHelper<AttendHeartbeatReq>(MsgType.MsgType_WithAuth,
                    "AttendHeartbeat", getRequestBody(1));
            helper.setOnReceivedListener(new IReceivedListener() {
                @Override
                public void onError(int error, String errMsg) {
                    startHeartBeat();
                }

                @Override
                public void onReceived(int type, byte[] rsp) {
                    startHeartBeat();
                }
            });
            try {
                helper.send();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        /**
         * The exit message is sent without waiting on its reply; both reply handlers do nothing.
         */
        public void notifyExitRoom() {
            PBMsgHelper helper = new PBMsgHelper<AttendHeartbeatReq>(MsgType.MsgType_WithAuth,
                    "AttendHeartbeat", getRequestBody(2));
            helper.setOnReceivedListener(new IReceivedListener() {
                @Override
                public void onError(int error, String errMsg) {

                }

                @Override
                public void onReceived(int type, byte[] rsp) {
                }
            });
            try {
                helper.send();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        /**
         * Clearing the flag first stops a beat that is already running from sending, and removing
         * the runnable drops the queued one.
         */
        public void stopHeartBeat() {
            bStartHeartBeat = false;
            ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(heartbeatRunnable);
        }

    }

    /**
     * Stores the player's current definition and the list the definition button offers.
     */
    @EventObserver(event = "ev_get_video_definition_info")
    public void onGetDefinitionInfo(VideoDefinition curDefinition, ArrayList<VideoDefinition> definitionList) {
        mCurDefinition = curDefinition;
        mOptionalDefinitionList = definitionList;
    }

    /**
     * Reports time from play() to the first rendered frame; for example, play at 1000 ms and first
     * frame at 1800 ms reports 800.
     */
    @EventObserver(event = "ev_start_rendering")
    public void onStartRendering() {
        long intervalTime = System.currentTimeMillis() - mStartPlayTime;
        mStartPlayTime = 0L;

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("course_id", mCourseID);
        dataMap.put("play_id", mId);
        dataMap.put("type", String.valueOf(mVod));
        dataMap.put("term_id", mTermID);
        Report.reportCustomData("course_first_frame_time", true, intervalTime, dataMap, false);
    }

    /**
     * Buffering start opens an elapsed report. Buffering end closes it only if one is pending, and
     * entering Prepared discards it without reporting.
     */
    @EventObserver(event = "ev_Play_Buffer_Info")
    public void onBuffering(Boolean isBuffering) {
        if (isBuffering) {
            mBufferReportID = Report.startReportElapse("app_video_buffering");
        } else {
            if (mBufferReportID != 0) {
                reportBuffering();
            }
        }
    }

    private long mStartPlayTime = 0;
    /**
     * On logout, only playback stops; the activity stays open.
     */
    private LogoutObserver mLogoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(ResultCode code, LoginParam param) {
            UtilsLog.v(TAG, "login out stop mediaplayer");
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
        }
    };


    /**
     * The state kept in mPlayerState is read back from the player, while the time accounting below
     * uses the event's argument. A stopped, streamed recorded lesson moves to lesson id + 1, so
     * lesson 3 stopping looks up 4. If that lesson is not loaded yet, the next page is fetched and
     * the same id is retried once. If no lesson is found the activity finishes, a stopped local
     * file finishes it too, and a stopped live session stays.
     */
    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(IMediaPlayer.PlayerState state) {
        mPlayerState = mMediaPlayer.getPlayState();
        if (mPlayerState == IMediaPlayer.PlayerState.State_Stopped) {
            if (mVod && !mPlayLocal) {
                CourseLessonItem videoData = mVodDataFetcher.getItemByID(++mLessonID);
                if (videoData != null) {
                    mTitle = videoData.string_name.get();
                    mId = videoData.string_vid.get();
                    play();
                } else {
                    if (!mVodDataFetcher.isEnd()) {
                        mVodDataFetcher.setOnDataComeListener(new LessonItemsFetcher.OnDataComeListener() {
                            @Override
                            public void onDataCome() {
                                if (isActivityDestroyed()) {
                                    return;
                                }

                                CourseLessonItem videoData = mVodDataFetcher.getItemByID(mLessonID);
                                if (videoData != null) {
                                    mTitle = videoData.string_name.get();
                                    mId = videoData.string_vid.get();
                                    play();
                                } else {
                                    finish();
                                }
                            }
                        });
                        mVodDataFetcher.fetchNextPage();
                    } else {
                        finish();
                    }
                }
            } else if (mPlayLocal) {
                finish();
            }
        }
        // Play-time accounting. mLastPlayTime marks the start of the current segment and 0 means
        // no open segment: Prepared opens one, Running adds the time since the mark and moves it,
        // Pause closes it, and Stopped closes it and sends the total. For example, a mark at 1000
        // ms and Running at 4000 ms adds 3000.
        Long curTime = System.currentTimeMillis();
        switch (state) {
            case State_Prepared:
                reportPrepareOver();
                mLastPlayTime = System.currentTimeMillis();
                mBufferReportID = 0;
                break;
            case State_Preparing:
                mPrepareReportID = Report.startReportElapse("app_video_prepare");
                break;
            case State_Running:
                if (0 != mLastPlayTime) {
                    mPlayTime += curTime - mLastPlayTime;
                }
                mLastPlayTime = curTime;
                break;
            case State_Pause:
                if (0 != mLastPlayTime) {
                    Long lastTime = curTime - mLastPlayTime;
                    mPlayTime += lastTime;
                    reportPerPlayTime(lastTime);
                }
                mLastPlayTime = 0L;
                break;
            case State_Stopped:
                if (0 != mLastPlayTime) {
                    Long lastTime = curTime - mLastPlayTime;
                    mPlayTime += lastTime;
                    reportPerPlayTime(lastTime);
                }
                mLastPlayTime = 0L;
                reportPlayTime();
                break;
            default:
                break;
        }
    }

    /**
     * Live errors drop all pending measurements and play time, while recorded sessions keep them
     * apart from the buffer id. The error is reported with the what code.
     */
    @EventObserver(event = "ev_Play_State_Error")
    public void onPlayErrorInfo(Integer platformInfo, Integer what, Integer extraInfo, final String errMsg) {
        if (!mVod) {
            mPrepareReportID = 0;
            mBufferReportID = 0;
            mPlayTime = 0L;
            mLastPlayTime = 0L;
        }
        mBufferReportID = 0;

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("course_id", mCourseID);
        dataMap.put("play_id", mId);
        dataMap.put("type", String.valueOf(mVod));
        dataMap.put("term_id", mTermID);
        dataMap.put("error_msg", String.valueOf(what));
        Report.reportCustomData("course_play_error", false, -1L, dataMap, false);

    }

    /**
     * Closes the pending buffering report with definition and network type, then zeroes the id so
     * it is sent once.
     */
    private void reportBuffering() {
        if (mBufferReportID == 0) {
            return;
        }

        String definitionName = "";
        if (mCurDefinition != null) {
            definitionName = mCurDefinition.getName();
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("courseId", mCourseID);
        dataMap.put("vid", mId);
        dataMap.put("type", String.valueOf(mVod ? 1 : 0));
        dataMap.put("definition", definitionName);
        dataMap.put("network", String.valueOf(NetworkState.getNetworkType()));
        Report.endReportElapse(mBufferReportID, true, dataMap);

        mBufferReportID = 0;
    }

    /**
     * Closes the prepare-time report started on Preparing; with no pending id, nothing is sent.
     */
    private void reportPrepareOver() {
        if (mPrepareReportID == 0) {
            return;
        }

        String definitionName = "";
        if (mCurDefinition != null) {
            definitionName = mCurDefinition.getName();
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("courseId", mCourseID);
        dataMap.put("vid", mId);
        dataMap.put("definition", definitionName);
        dataMap.put("type", String.valueOf(mVod ? 1 : 0));
        dataMap.put("network", String.valueOf(NetworkState.getNetworkType()));
        Report.endReportElapse(mPrepareReportID, true, dataMap);
        mPrepareReportID = 0;
    }

    /**
     * A seek is counted as a click and its new position is recorded with type 2.
     */
    @EventObserver(event = "ev_Play_State_Seeked")
    public void onSeeked() {
        reportSeek();
        UtilCourseRecordReport.report(mCourseID, mTermID, mLessonID, mId, (int) mMediaPlayer.getPlayPos(), 2);

    }

    private void reportSeek() {
        Report.reportClick("app_video_seek");
    }

    /**
     * Sends one closed play segment in milliseconds with definition and network type.
     */
    final void reportPerPlayTime(Long perLong) {
        String definitionName = "";
        if (mCurDefinition != null) {
            definitionName = mCurDefinition.getName();
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("courseId", mCourseID);
        dataMap.put("vid", mId);
        dataMap.put("type", String.valueOf(mVod ? 1 : 0));
        dataMap.put("definition", definitionName);
        dataMap.put("network", String.valueOf(NetworkState.getNetworkType()));

        Report.reportCustomData("app_video_perPlayLong", true, perLong, dataMap, false);
    }

    /**
     * Sends the accumulated play time and zeroes it; a zero total sends nothing, so repeated calls
     * do not report twice.
     */
    final void reportPlayTime() {
        if (0 == mPlayTime) {
            return;
        }

        String definitionName = "";
        if (mCurDefinition != null) {
            definitionName = mCurDefinition.getName();
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("courseId", mCourseID);
        dataMap.put("vid", mId);
        dataMap.put("type", String.valueOf(mVod ? 1 : 0));
        dataMap.put("definition", definitionName);
        dataMap.put("network", String.valueOf(NetworkState.getNetworkType()));
        Report.reportCustomData("app_video_playLong", true, mPlayTime, dataMap, false);

        mPlayTime = 0L;
    }

    /**
     * The start time is stored in seconds and Date expects milliseconds, hence the multiplication
     * by 1000; it is formatted in the device's default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private void setLoadingWord() {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String timeStr = dateFormat.format(date);
        String loadingWord = mTitle + "\n" + "开课时间:" + timeStr;
        mLoading.setLoadingWord(loadingWord);
    }

    /**
     * Live sessions hide the play control bar, show the class title and start time on the loading
     * view, and send the enter-room heartbeat that starts the periodic loop. Recorded lessons show
     * the controls and lesson-list button, with download info only when streamed. Both then set
     * the loading view, the title and the definition button.
     */
    private void setUIByData() {
        if (!mVod) {
            mPlayerCtrl.setVisibility(View.GONE);
            setLoadingWord();

            if (mHeartbeatAdmin != null) {
                mHeartbeatAdmin.notifyEnterRoom();
            }

        } else {
            mPlayerCtrl.setVisibility(View.VISIBLE);
            initMore();
            if (!mPlayLocal) {
                mPlayerCtrl.setDownloadInfo(mDownloadRecord);
            } else {
                mPlayerCtrl.setDownloadInfo(null);
            }
        }

        mLoading.setCourseInfo(mCourseID, mTermID, mTime, mLessonID, mVod);
        mPlayerActionBar.setTitleText(mTitle);
        initDefinitionBtn();
    }

}

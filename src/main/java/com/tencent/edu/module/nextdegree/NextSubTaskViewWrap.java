/*
 * Drives the task screen of a next-degree course: a web view shows task content, a drawer lists
 * the lessons of the current part, and a video player sits at the top of the content column. The
 * player is built only when first needed. The presenter calls in through the ISubTaskView methods,
 * such as load, notifyDataSetChanged, setMediaPlay and videoEvent, while drawer taps arrive
 * through onTaskClick. init must run before getActionBar, and both before anything else, because
 * they fill in the views, the context and the top padding the other methods use. Full-screen state
 * is kept in fullScreen and applied in two steps: window flags and orientation on the activity
 * first, then layout through setFullScreen.
 */
package com.tencent.edu.module.nextdegree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayList;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.codingschool.BaseCustomActionBar;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.listener.IDrawerClickListener;
import com.tencent.edu.module.nextdegree.listener.ISimplePlayActionListener;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务的显示面板，综合所有纯版面的元素，整合到这个类来。
 */
public class NextSubTaskViewWrap implements IDrawerClickListener, INextDegreeContract.ISubTaskView
{
    /**
     * Supplies the host activity and root view; set in init and used through getActivity for
     * dialogs, window flags, orientation and starting the classroom.
     */
    private INextDegreeContract.IMediaPlayView mediaPlayView;
    private INextDegreeContract.SubTaskPresenter presenter;
    // 课程的内容控件
    private LinearLayout contentParent;
    private CourseWebView mWebView;
    private Context context;
    private BaseCustomActionBar actionBar;
    private KDrawerWrap drawerWrap;

    /**
     * Last course data pushed by notifyDataSetChanged; it is null until then, and jumpToLive does
     * nothing while it is null.
     */
    private NextDegreeCourseInfo courseInfo;

    /**
     * Created on the first showVideoPlayer call and reused afterwards; it stays null on screens
     * that never reach that call, hence the null checks in the lifecycle methods.
     */
    private NextVideoPlayerView videoPlayerView;
    /**
     * Current layout mode; playMedia reapplies it so a newly loaded packet opens in the same mode.
     */
    private boolean fullScreen;
    /**
     * Decor-view system UI flags captured in init and restored whenever full screen is left.
     */
    private int systemUiVisibility;
    /**
     * Top inset of the content column in windowed mode, computed in getActionBar; full screen sets
     * the inset to 0.
     */
    private int paddingTop;

    /**
     * Builds the player on first use and inserts it at index 0 of contentParent, with height equal
     * to screen width divided by 1.7777777777 (1080 px wide gives 607 px). The listeners are
     * attached again on every show, so rotation or the player's back press toggles full screen
     * through this wrapper.
     */
    private void showVideoPlayer(boolean show) {
        if (videoPlayerView == null) {
            videoPlayerView = new NextVideoPlayerView(mediaPlayView.getActivity());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.height = (int) (DeviceInfo.getScreenWidth(mediaPlayView.getActivity()) / 1.7777777777f);
            videoPlayerView.setLayoutParams(param);
            contentParent.addView(videoPlayerView, 0);
        }
        videoPlayerView.setVodPlayerVisibility(show);
        if (show) {
            videoPlayerView.setOrientationChangeListener(new IOrientationChangeListener() {
                @Override
                public void onScreenOrientation(boolean isFullScreen) {
                    toggleFullScreen(isFullScreen);
                }
            });

            videoPlayerView.setPlayerActionListener(new ISimplePlayActionListener() {
                @Override
                public void onBackPressed() {
                    // Runs the listener's own back handling first, then returns to windowed
                    // portrait mode.
                    super.onBackPressed();
                    toggleFullScreen(false);
                }
            });
        }
    }

    /**
     * Opens the live classroom for the lesson and finishes the current activity, so going back
     * does not return to this task screen.
     */
    private void startClassroom(NextDegreeCourseInfo courseInfo, Lesson lesson, int lessonIndex) {
        ClassroomActivity.start(mediaPlayView.getActivity(), ClassroomParameter.convertToBundle(courseInfo, lesson, lessonIndex));
        mediaPlayView.getActivity().finish();
    }
    /**
     * Leaves full screen after a video ends unless the presenter reports that the task after
     * currentTaskId is a video, in which case landscape is kept.
     */
    private void exitFullScreenForNonVideo(String currentTaskId) {
        if (!presenter.isNextVideoTask(currentTaskId) && fullScreen) {
            toggleFullScreen(false);
        }
    }
    /**
     * Tells the web page through the videoOnEnd JS event and removes the continue mask; what loads
     * next is left to the page.
     */
    private void onVideoEnded() {
        mWebView.getWebAppRuntime().dispatchJsEvent("videoOnEnd", null, null);
        videoPlayerView.hideContinueMaskView();
    }

    /**
     * With autoPlay false the packet is never handed to the player; only the full-screen button
     * and the layout mode are set.
     */
    private void playMedia(MediaInfoPacket packet,  boolean autoPlay) {
        videoPlayerView.showFullScreenBtn(true);

        if (autoPlay) {
            videoPlayerView.play(packet);
        }
        if (mediaPlayView != null) {
            // Reapplies the stored mode so window flags and orientation match fullScreen after the
            // playlist changes.
            switchScreenOrientation(fullScreen, mediaPlayView.getActivity());
        }

        setFullScreen(fullScreen);
    }

    /**
     * Applies the mode to layout only; orientation and window flags are handled in
     * switchScreenOrientation.
     */
    private void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        actionBar.setActionBarVisible(!fullScreen);

        ((View)actionBar.getParent().getParent()).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        if (!fullScreen) {
            contentParent.setPadding(0, paddingTop, 0, 0);
        } else {
            contentParent.setPadding(0, 0, 0, 0);
        }
        if (videoPlayerView != null) {
            videoPlayerView.playOnFullScreen(fullScreen);
        }
    }

    /**
     * Orientation and window flags change first, then layout, so the player is resized for the new
     * orientation.
     */
    private void toggleFullScreen(boolean isFullScreen) {
        if (mediaPlayView != null) {
            switchScreenOrientation(isFullScreen, mediaPlayView.getActivity());
        }

        setFullScreen(isFullScreen);
    }

    /**
     * Builds a new action bar on each call and works out paddingTop. With a translucent status bar
     * the padding is the status bar height plus 50 dp, using 25 dp when the height reads as 0 or
     * less; for example, a 72 px status bar plus 50 dp at density 3 (150 px) gives 222 px.
     * Otherwise the padding is 50 dp alone.
     */
    public BaseActionBar getActionBar()
    {
        actionBar = new ActionBar().Build(context);
        actionBar.setTitle("");
        actionBar.setTextColor(R.color.white);
        actionBar.setBackButtonStyle(0);
        actionBar.setMoreButtonStyle(0);

        if (WindowCompat.setStatusBarTranslucent(mediaPlayView.getActivity())) {
            int statusHeight = WindowCompat.getStatusBarHeight(mediaPlayView.getActivity());
            if (statusHeight <= 0) {
                statusHeight = PixelUtil.dp2px(25, context);
            }
            paddingTop = statusHeight + PixelUtil.dp2px(50, context);
        } else {
            paddingTop = PixelUtil.dp2px(50, context);
        }
        EduLog.i("NextSubTask", "paddingTop:" + paddingTop);

        return actionBar;
    }

    public void init(INextDegreeContract.IMediaPlayView mediaPlayView, INextDegreeContract.SubTaskPresenter presenter)
    {
        this.presenter = presenter;
        this.mediaPlayView = mediaPlayView;

        // Sizing uses the application context, while dialogs and window changes go through the
        // activity.
        context  = AppRunTime.getApplicationContext();

        drawerWrap = new KDrawerWrap(mediaPlayView.getRootView());
        drawerWrap.setListener(this);

        mWebView = (CourseWebView) mediaPlayView.getRootView().findViewById(R.id.sub_task_web_view);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.initRequestHandler();

        contentParent = (LinearLayout) mediaPlayView.getRootView().findViewById(R.id.course_task_parent);
        // Saved before any full-screen change so the original flags can be restored later.
        systemUiVisibility = mediaPlayView.getActivity().getWindow().getDecorView().getSystemUiVisibility();
    }

    /**
     * Searches only the current part. The index passed on is the class's index in classList, not
     * the lesson's position in its section. A matching task id that is not a live task is skipped
     * and the search continues.
     */
    @Override
    public void jumpToLive(String livingTaskId) {
        if (courseInfo == null) {
            return;
        }

        Part part = courseInfo.getCurrentPart();
        if (part == null) {
            return;
        }

        int partSize = part.classList.size();
        for (int i = 0; i < partSize; i++) {
            for (Lesson lesson : part.classList.get(i).section) {
                if (lesson.getTaskId().equals(livingTaskId)) {
                    if (lesson.isLiveTask()) {
                        startClassroom(courseInfo, lesson, i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void load(String url)
    {
        mWebView.loadUrl(url);
    }

    @Override
    public void notifyDataSetChanged(NextDegreeCourseInfo courseInfo)
    {
        this.courseInfo = courseInfo;
        // Needs getActionBar to have run, since actionBar is assigned there.
        actionBar.setTitle(courseInfo.courseName);
        drawerWrap.notifyDataSetChanged(courseInfo.getCurrentPart());
    }

    /**
     * Lifecycle calls are forwarded only once the player exists.
     */
    public void onDestroy() {
        if (videoPlayerView != null) {
            videoPlayerView.onDestroy();
        }
    }

    public void onPause() {
        if (videoPlayerView != null) {
            videoPlayerView.onPause();
        }
    }

    public void onResume() {
        if (videoPlayerView != null) {
            videoPlayerView.onResume();
        }
    }
    /**
     * Live tasks open the classroom directly when the lesson is live now or the course reports no
     * living task id. Otherwise a confirm dialog asks first, worded by whether the lesson's end
     * time has passed. Other tasks go to the web page, and the player is shown or hidden by task
     * type.
     */
    @Override
    public void onTaskClick(final Lesson lesson, final int position)
    {
        if (lesson.isLiveTask()) {
            // When courseInfo is null the second condition is false, so a lesson that is not live
            // now always goes through the dialog.
            if (lesson.isLivingTask() || (courseInfo != null && TextUtils.isEmpty(courseInfo.getLivingTaskId()))) {
                startClassroom(courseInfo, lesson, position);
            } else {
                int resId;
                if (CourseDetailUtil.hasEnd(lesson.task.endtime)) {
                    resId = R.string.switch_end_to_onLiveTask;
                } else {
                    resId = R.string.switch_to_onLiveTask;
                }
                DialogUtil.createDialog(
                        mediaPlayView.getActivity(),
                    "",
                    mediaPlayView.getActivity().getString(resId),
                    mediaPlayView.getActivity().getString(R.string.confirm_switch),
                    mediaPlayView.getActivity().getString(R.string.cancel),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn)
                        {
                            // Confirm starts the classroom; cancel and back only close the dialog.
                            startClassroom(courseInfo, lesson, position);
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn)
                        {
                            dialog.dismiss();
                        }
                    }).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                    @Override
                    public void onBackPress(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                }).setMsgMaxLines(10).show();
            }
        } else {
            // 让 web 刷新
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("task_id", lesson.getTaskId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If put fails, the event is still sent, with an object that lacks task_id.
            mWebView.getWebAppRuntime().dispatchJsEvent("nextCatalogOnClick", jsonObject, null);

            if (lesson.isVideoTask()) {
                showVideoPlayer(true);
            } else {
                if (videoPlayerView != null) {
                    // Stops playback before hiding the player, so audio does not continue behind a
                    // non-video task.
                    videoPlayerView.stop();
                }
                showVideoPlayer(false);
            }
        }
    }

    @Override
    public void openDrawer(Part part)
    {
        drawerWrap.openDrawer(part);
    }

    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    /**
     * The packet comes from the presenter and replaces the global player's playlist before
     * playback. When playMedia is false, showVideoPlayer has still created the player, so the stop
     * below has a non-null player. The windowed top padding is then restored.
     */
    @Override
    public void setMediaPlay(boolean playMedia, boolean autoPlay) {
        showVideoPlayer(playMedia);
        if (playMedia) {
            MediaInfoPacket packet = presenter.getMediaInfoPacket();

            EduMediaPlayer.getInstance().switchPlayList(new PlayList(packet));

            playMedia(packet, autoPlay);
        } else {
            videoPlayerView.stop();
            contentParent.setPadding(0, paddingTop, 0, 0);
        }
    }
    /**
     * 切换视频模式，全屏或非全屏
     * @param isFullScreen true:全屏， false:窗口
     * @param activity Activity
     */
    public void switchScreenOrientation(boolean isFullScreen, Activity activity) {

        // Full screen adds FLAG_FULLSCREEN, requests landscape and hides the system bars; leaving
        // it clears the flag, requests portrait and restores the flags saved in init.
        if (isFullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            MiscUtils.hideSystemUI(activity.getWindow().getDecorView());
        } else {

            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }

            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Makes the same window changes as switchScreenOrientation without touching the requested
     * orientation, then updates layout through setFullScreen.
     */
    public void switchScreenViewOrientation(boolean isFullScreen) {
        Activity activity = mediaPlayView.getActivity();
        if (isFullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            MiscUtils.hideSystemUI(activity.getWindow().getDecorView());
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }

            decorView.setSystemUiVisibility(systemUiVisibility);
        }

        setFullScreen(isFullScreen);
    }

    @Override
    public void updateDownloadStatus() {
        // drawerWrap is assigned only in init, so this check covers calls made before init.
        if (drawerWrap != null) {
            drawerWrap.notifyListView();
        }
    }

    @Override
    public void videoEvent(int event) {
        // Only event code 0 is acted on. If a next lesson name exists and the current task is a
        // video, the continue mask shows with a countdown, and the countdown finishing and the
        // next-lesson tap are handled the same way. Otherwise full screen is left.
        if (event == 0) {
            // Captured as final so both callbacks use the task id from the moment the video ended,
            // even if the presenter's current task changes later.
            final String currentTaskId = presenter.getCurrentTaskId();
            String nextLessonName = presenter.getNextLessonName();
            if (!TextUtils.isEmpty(nextLessonName) && presenter.isVideoTask(currentTaskId)) {
                videoPlayerView.showContinueMaskView(nextLessonName);
                videoPlayerView.setCountDownFinishedListener(new NextVideoPlayerView.CountDownFinishedListener() {
                    @Override
                    public void countDownFinished() {
                        onVideoEnded();
                        exitFullScreenForNonVideo(currentTaskId);
                    }
                });

                videoPlayerView.setClickToNextLessonListener(new NextVideoPlayerView.ClickToNextLessonListener() {
                    @Override
                    public void onNextLesson() {
                        onVideoEnded();
                        exitFullScreenForNonVideo(currentTaskId);
                    }
                });
            } else {
                if (fullScreen) {
                    toggleFullScreen(false);
                }
            }
        }
    }
}

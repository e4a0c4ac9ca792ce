/*
 * Drives a lesson-detail screen in which a web catalog and a video player share one task model.
 * onCreated builds the NextDegreeSubTaskModel from the view's intent, loads the detail page and
 * subscribes to EventBus, the "ev_video_stopped" observer and course download callbacks;
 * detachView undoes those and reports study time. Web events then flow through handlePart:
 * video-visibility events update the model's current task and start playback, catalog clicks open
 * the part drawer, and next-task events record the id that getNextLessonName uses. The lesson
 * lookups scan the current part's chapters.
 */
package com.tencent.edu.module.nextdegree.persenter;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.nextdegree.INextDegreeContract;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.bean.WebCatalogBean;
import com.tencent.edu.module.nextdegree.bean.WebVideoBean;
import com.tencent.edu.module.nextdegree.model.NextDegreeSubTaskModel;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.utils.EduLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NextDegreeSubTaskListPresenter extends INextDegreeContract.SubTaskPresenter {
    private Activity activity;
    private long startTime;
    private ICourseDownloadListener downloadListener;
    // 是否正在离线状态播放(从离线状态下点击本地视频播放，标识为离线状态播放)
    private boolean offlinePlaying;
    /**
     * Set only by the "ev_next_video_task" event; until one arrives it stays null, so
     * getNextLessonName returns null.
     */
    private String nextTaskId;

    private INextDegreeContract.ISubTaskView mView;
    private NextDegreeSubTaskModel mModel;

    /**
     * Forwards a global "ev_video_stopped" event to the view as videoEvent(0); it is added in
     * onCreated and removed in detachView under the same key.
     */
    private EventObserver videoStoppedObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object Value) {
            if (key.equals("ev_video_stopped")) {
                mView.videoEvent(0);
            }
        }
    };

    public NextDegreeSubTaskListPresenter(Activity activity, INextDegreeContract.ISubTaskView view) {
        this.activity = activity;
        this.mView = view;
    }

    /**
     * Opens the drawer only when the model can resolve the clicked catalog entry to a lesson;
     * entries it cannot resolve are ignored.
     */
    private void openCatalogItem(WebCatalogBean bean) {
        Lesson taskInfo = mModel.getTaskById(bean);
        if (taskInfo != null) {
            // 点击课程类型\列表点击事件
            openDrawerForPart(bean, taskInfo);
        }
    }

    /**
     * The null check keeps the listener from being registered twice. It is keyed by the model's
     * term id, so mModel must already exist, which onCreated ensures by calling initModel first.
     */
    private void registerDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new ICourseDownloadListener() {
                @Override
                public void onStatus(int state, int code, String message, DownloadTask download) {
                    if (mView != null) {
                        mView.updateDownloadStatus();
                    }
                }

                @Override
                public void onProgress(long progress, long total, int normalSpeedKB, int accelerateSpeedKB, DownloadTask download) {
                    // do nothing
                }
            };
            CourseDownloadManager.getInstance().addTaskListener(mModel.getTermId(), downloadListener);
        }
    }

    /**
     * Runs only with no network and a local video in the model; setting offlinePlaying here is
     * what later lets handlePart skip restarting the same task while offline.
     */
    private void playLocalVideoOffline() {
        if (NetworkUtil.isNetworkAvailable()) {
            return;
        }
        if (mModel != null && mModel.isLocalVideo()) {
            UtilPrompt.checkNetWork(activity, new UtilPrompt.CheckNetworkCallback());
            mView.setMediaPlay(true, true);
            offlinePlaying = true;
        }
    }

    /**
     * The drawer always shows the model's current part, not the clicked lesson, and stays closed
     * when the catalog entry is not visible.
     */
    private void openDrawerForPart(WebCatalogBean bean, Lesson lesson) {
        Part part = mModel.getCurrentPart();
        if (bean.visible) {
            mView.openDrawer(part);
        }
    }

    /**
     * The first detail page is requested with an empty task id. startTime set here is the base of
     * the study time that detachView reports.
     */
    private void initModel() {
        mModel = new NextDegreeSubTaskModel();
        mModel.setIntent(viewRef.get().getExIntent());
        String url = mModel.getDetailURL("");
        mView.load(url);
        mView.notifyDataSetChanged(mModel.getCourseInfo());
        startTime = System.currentTimeMillis();
    }

    /**
     * Reads mModel for the term id, so it relies on onCreated having run. It also resets the
     * shared player's speed to 1.0 so the next screen does not inherit a changed ratio.
     */
    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        EventMgr.getInstance().delEventObserver("ev_video_stopped", videoStoppedObserver);
        if (downloadListener != null) {
            CourseDownloadManager.getInstance().removeTaskListener(mModel.getTermId(), downloadListener);
        }
        NextDegreeReport.reportTime("studytime", System.currentTimeMillis() - startTime);
        EduMediaPlayer.getInstance().setSpeedRatioType(SpeedRatioType.SPEED1_0);
    }

    @Override
    public String getCurrentTaskId() {
        MediaInfoPacket packet = getMediaInfoPacket();
        return packet.taskId;
    }

    @Override
    public Part getData() {
        return mModel.getCurrentPart();
    }

    @Override
    public MediaInfoPacket getMediaInfoPacket() {
        return mModel.getMediaInfoPacket();
    }

    /**
     * Searches every chapter of the current part for the recorded next task id; if several lessons
     * match, the last one found wins, and null is returned when none matches.
     */
    @Override
    public String getNextLessonName() {
        if (TextUtils.isEmpty(getNextTaskId())) {
            return null;
        }
        String text = null;
        for (Chapter item : getData().classList) {
            List<Lesson> sectionItemList = item.section;
            int length = sectionItemList.size();
            for (int i = 0; i < length; i++) {
                Lesson lesson = sectionItemList.get(i);
                EduLog.d("lessonName", lesson.getItemText());
                if (lesson.getTaskId().equals(getNextTaskId())) {
                    text = sectionItemList.get(i).getItemText();
                }
            }
        }
        return text;
    }

    public String getNextTaskId() {
        return nextTaskId;
    }

    /**
     * Before the model exists, a fixed course URL is returned instead of a task-specific one.
     */
    @Override
    public String getTaskURL(String taskId) {
        if (mModel == null) {
            return "https://course.example";
        }
        return mModel.getDetailURL(taskId);
    }

    /**
     * EventBus calls this on the main thread only for the three listed event names; each case
     * casts event.data to the type that event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, names = {"ev_video_visibility",
            "ev_open_catalog",
            "ev_next_video_task"})
    public void handlePart(EduEvent event) {
        switch (event.getEventName()) {
            case "ev_video_visibility":
                WebVideoBean bean = (WebVideoBean) event.data;
                // Captured before setInfo so the comparison below is against the task that was
                // current before this event, not the one just set.
                String prevTaskId = mModel.getCurTaskId();
                mModel.setInfo(bean.vid, bean.fileId, bean.videoName, bean.taskId);
                mModel.setBizInfo(bean.eduext);
                LogUtils.i("ulex", "bean.taskId:" + bean.taskId + ",mModel.getCurTaskId():" + mModel.getCurTaskId());
                // The model info above is updated in every case. Only the network prompt and the
                // playback restart are skipped, when offline, already playing locally and the task
                // id equals the current task id.
                if (!NetworkUtil.isNetworkAvailable() && offlinePlaying && TextUtils.equals(bean.taskId, prevTaskId)) {// 离线播放当前视频时不处理
                } else {
                    UtilPrompt.checkNetWork(activity, new UtilPrompt.CheckNetworkCallback());
                    mView.setMediaPlay(bean.visible, true);
                }
                break;
            case "ev_open_catalog":
                openCatalogItem((WebCatalogBean) event.data);
                break;
            case "ev_next_video_task":
                String nextTaskId = (String) event.data;
                this.nextTaskId = nextTaskId;
                EduLog.d("nextTaskId", nextTaskId);
                break;
        }


    }

    /**
     * Only the following lesson in the same chapter is checked. For a section [A(VOD),
     * B(document)], isNextVideoTask(A) gives false because B is not VOD or LIVE, and a lesson last
     * in its chapter also gives false, since the next chapter is not consulted.
     */
    @Override
    public boolean isNextVideoTask(String taskId) {
        for (Chapter item : getData().classList) {
            List<Lesson> sectionItemList = item.section;
            int length = sectionItemList.size();
            for (int i = 0; i < length; i++) {
                Lesson lesson = sectionItemList.get(i);
                EduLog.d("lessonName", lesson.getItemText());
                if (lesson.getTaskId().equals(taskId)) {
                    if (i + 1 < length) {
                        Lesson nextLesson = sectionItemList.get(i + 1);
                        return isVideoType(nextLesson.getType());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the type test for the first lesson in the current part whose task id matches, and
     * false when no lesson matches.
     */
    @Override
    public boolean isVideoTask(String taskId) {
        for (Chapter item : getData().classList) {
            List<Lesson> sectionItemList = item.section;
            int length = sectionItemList.size();
            for (int i = 0; i < length; i++) {
                Lesson lesson = sectionItemList.get(i);
                EduLog.d("lessonName", lesson.getItemText());
                if (lesson.getTaskId().equals(taskId)) {
                    return isVideoType(lesson.getType());
                }
            }
        }
        return false;
    }


    /**
     * The order matters: the model must be built before the download listener reads its term id
     * and before playLocalVideoOffline checks for a local video.
     */
    @Override
    public void onCreated() {
        EventBus.getDefault().register(this);
        initModel();
        EventMgr.getInstance().addEventObserver("ev_video_stopped", videoStoppedObserver);
        registerDownloadListener();
        // 处理离线状态播放外部传进来的本地视频
        playLocalVideoOffline();
    }

    /**
     * Live and on-demand tasks both count as video; every other task type does not.
     */
    private boolean isVideoType(int type) {
        return type == TaskInfo.TASK_TYPE_VOD || type == TaskInfo.TASK_TYPE_LIVE;
    }
}

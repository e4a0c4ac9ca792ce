/*
 * Connects one Flutter course detail page to native Android features. Dart calls arrive on a
 * method channel named from the course and source ids. onMethodCall routes them to handlers for
 * playback, live classes, study material, phone binding, favourites, sharing and reporting, and
 * then forwards each call to the view as well. Most handlers need the course and term state that
 * only cacheCourseInfo fills, and they return early without it. Native code answers through
 * callDart and FEBroadcastChannel events, activity results come back through onActivityResult, and
 * unInit detaches channels and observers and drops the cached state.
 */
package com.tencent.edu.module.course.flutter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.login.action.Logout;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.campaign.CoursePageCampaignPresenter;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.CourseDetailTrialPresenter;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.course.detail.operate.apply.CourseActiveAccountStrategy;
import com.tencent.edu.module.course.detail.top.CourseApplyGuideBaseView;
import com.tencent.edu.module.course.detail.top.CourseApplyGuidePresenter;
import com.tencent.edu.module.course.detail.top.CourseApplyGuideView;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.util.IntroduceWhiteListRequester;
import com.tencent.edu.module.floatmedia.BaseFloatMediaViewManager;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginReportExtra;
import com.tencent.edu.module.mobileverify.MobileModifyCenter;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebActivity;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.mtt.abtestsdk.entity.ExpEntity;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the method channel's handler in initChannels, and again in onResume after a pause.
 */
public class FCourseDetailPresenter implements MethodChannel.MethodCallHandler {
    private static final String TAG = "FCourseDetailPresenter";

    /**
     * Joined with the course and source ids in initChannels, so course 123 opened from source 7
     * listens on CourseDetail_123_7. Two presenters for the same pair share one name, and the
     * later handler registration replaces the earlier one.
     */
    private static final String CHANNEL_PREFIX = "CourseDetail_";
    /**
     * Extra set to true on the intent built by getBackToCoursePendingIntent.
     */
    public static final String BACK_TO_CLASS_KEY = "is_bcak_to_class";

    /**
     * Fixed name of the message channel on which Dart reports a successful application. Unlike the
     * method channel it is the same for every course, which is why ownership is tracked in
     * applyEventOwner. Only a message equal to APPLY_COURSE_SUCCESS has any effect.
     */
    private static final String APPLY_COURSE_EVENT = "applyCourseEvent";
    private static final String APPLY_COURSE_SUCCESS = "applyCourseSuccess";

    private MethodChannel methodChannel;
    private BasicMessageChannel messageChannel;
    // The presenter whose handler the shared apply event channel holds; only that one clears it.
    private static FCourseDetailPresenter applyEventOwner;
    private IFCourseDetailTopView topView;
    /**
     * Package-visible because CaptureBitmapDecoder writes it from an io thread and
     * CaptureCompleteObserver reads it. It is kept after a share so onCoverShareClick can reuse
     * it, and unInit recycles it.
     */
    Bitmap shareBitmap;
    /**
     * Package-visible for the capture callbacks. finishActivity and unInit set it to null, after
     * which shareWithBitmap returns early.
     */
    Activity activity;
    /**
     * Built lazily on the first share, reused for later ones and released in unInit.
     */
    private CourseShare courseShare;
    private IFCourseDetailView view;
    private CoursePageCampaignPresenter campaignPresenter;
    private CourseApplyGuidePresenter applyGuidePresenter;
    /**
     * Holds the task list sent by cacheCourseTaskList and is searched first by findTaskItemInfo.
     * It is cleared on a term change and in unInit.
     */
    private CourseDetailCachePresenter cachePresenter;
    /**
     * courseInfo and termInfo stay null until Dart sends cacheCourseInfo, and unInit nulls them
     * again. Most handlers check them first and do nothing while they are null; changeTerm
     * replaces termInfo.
     */
    private CourseInfo courseInfo;
    private CourseInfo.TermInfo termInfo;
    private CourseSalesPresenter salesPresenter;
    private String courseId;
    /**
     * Set by onPause and read by onResume to decide whether the channel handler must be registered
     * again.
     */
    private boolean paused;
    private String sourceId;
    /**
     * Read from the launching intent's share_id extra and copied onto live task items in
     * startLive.
     */
    private String shareId;
    private boolean firstLaunch = true;
    /**
     * initChannels and onResume register the handler obtained through this reference.
     */
    private WeakReference<FCourseDetailPresenter> selfRef = new WeakReference<>(this);

    /**
     * Filled only by updateDistribution, and only when Dart sends both values non-empty.
     * updateShareInfo reads them when it builds share info.
     */
    private String distributionPrice;
    private String distributionTip;

    /**
     * Nulls activity after finishing it, so later share attempts return early. An activity the
     * validity check already rejects is left untouched.
     */
    private void finishActivity() {
        if (MiscUtils.isActivityValid(activity)) {
            activity.finish();
            activity = null;
        }
    }

    /**
     * Reads share_id from the activity's intent. init then registers the channels, sub-presenters
     * and pay observer before the constructor returns; unInit undoes those registrations.
     */
    public FCourseDetailPresenter(Activity activity, String courseId, String sourceId,
                                  IFCourseDetailView view, IFCourseDetailTopView topView) {
        this.activity = activity;
        this.courseId = courseId;
        this.view = view;
        this.topView = topView;
        this.sourceId = sourceId;
        this.shareId = activity.getIntent().getStringExtra("share_id");
        init();
    }

    /**
     * Replies from inside the EduABTestUtil callback with the experiment's name, assignment and
     * params. It then passes the same entity to handleAbTestResult, so the reply is sent before
     * the local test info is updated.
     */
    private void getAbTest(MethodCall call, final MethodChannel.Result result) {
        String expName = StringUtil.parseString(call.argument("expName"));

        EduABTestUtil.getExpById(expName, expEntity -> {
            Map<String, Object> map = new HashMap<>();
            map.put("expName", expEntity.getExpName());
            map.put("testId", expEntity.getAssignment());
            map.put("param", expEntity.getParams());
            result.success(map);

            handleAbTestResult(expEntity);
        });
    }

    /**
     * The reply goes to CaptureResultCallback, which leads to shareWithBitmap: with a decoded
     * bitmap for a byte-array reply, and with null otherwise.
     */
    private void requestCapture(TaskItemInfo info) {
        callDart("capture", "capture", null, new CaptureResultCallback(this, info));
    }

    private void replyVideoDefinition(MethodChannel.Result result) {
        result.success(CourseLessonInfoMgr.getReqVideoDefinition());
    }

    /**
     * Searches three places in order: the task cache, the current term's task list, then the
     * term's single task item. Cache hits are returned as stored. Items found in the term get
     * taskCourseInfo filled from the current course and term first. Returns null when nothing
     * matches; with no term selected, only the cache is searched.
     */
    private TaskItemInfo findTaskItemInfo(String taskId) {
        TaskItemInfo info = cachePresenter.getTaskItemIfoWithTaskId(taskId);
        if (info != null) {
            return info;
        }

        if (termInfo != null && termInfo.mTaskItemInfoList != null) {
            LogUtils.i(TAG, "try to find task with termInfo");

            for (TaskItemInfo taskItemInfo : termInfo.mTaskItemInfoList) {
                if (taskId.equals(taskItemInfo.taskId)) {
                    taskItemInfo.taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(courseInfo, termInfo);
                    return taskItemInfo;
                }
            }
        }

        // Fallback for a term that carries one task item instead of a list; the item is filled the
        // same way as a list hit.
        if (termInfo != null && termInfo.mTaskItemInfo != null && termInfo.mTaskItemInfo.taskId.equals(taskId)) {
            termInfo.mTaskItemInfo.taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(courseInfo, termInfo);
            return termInfo.mTaskItemInfo;
        }

        LogUtils.i(TAG, "not found TaskItemInfo taskId:" + taskId);
        return null;
    }

    /**
     * Channels come first, then the sub-presenters, then the pay observer; unInit removes the
     * observer under the same event name.
     */
    private void init() {
        initChannels();
        initPresenters();
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", payCallbackObserver);
    }

    /**
     * Both channels use the shared Flutter engine's binary messenger. The method channel is
     * specific to the course and source, but the message channel name is fixed. Each new presenter
     * therefore replaces the previous apply handler and records itself as owner, so unInit of an
     * older presenter leaves the newer handler in place.
     */
    private void initChannels() {
        EduFlutterEngine engine = EduFlutterEngine.getInstance();
        methodChannel = new MethodChannel(engine.getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                CHANNEL_PREFIX + courseId + "_" + sourceId);
        methodChannel.setMethodCallHandler(selfRef.get());

        messageChannel = new BasicMessageChannel<>(engine.getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                APPLY_COURSE_EVENT, StringCodec.INSTANCE);
        // The only effect is latching applySuccess. It is never reset, so one success keeps the
        // apply guide from showing for the rest of this presenter's life.
        messageChannel.setMessageHandler(new BasicMessageChannel.MessageHandler() {
            @Override
            public void onMessage(@Nullable Object message, @NonNull BasicMessageChannel.Reply reply) {
                if (message != null && message.equals(APPLY_COURSE_SUCCESS)) {
                    applySuccess = true;
                }
            }
        });
        // Ownership is recorded after the handler is installed; unInit compares against it before
        // clearing the handler.
        applyEventOwner = this;
    }

    /**
     * Must run after the constructor stores activity, because the campaign presenter is attached
     * to the activity window's content view.
     */
    private void initPresenters() {
        cachePresenter = new CourseDetailCachePresenter();
        campaignPresenter = new CoursePageCampaignPresenter(activity);
        campaignPresenter.setRootView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
        salesPresenter = new CourseSalesPresenter(activity);
    }

    /**
     * Replies true only when BaseFloatMediaViewManager reports that no media is playing.
     */
    private void replyCanAutoPlay(MethodCall call, final MethodChannel.Result result) {
        result.success(!BaseFloatMediaViewManager.isAnyMediaPlaying());
    }

    private void loginWns2(String uin, String a2) {
        LoginMgr.getInstance().loginWns(uin, a2);
    }

    /**
     * Opens the market rating only when RateHelper's shown flag is set and isMarketRateNeed also
     * agrees for this activity.
     */
    private void promptRate() {
        if (RateHelper.rateShownFlag) {
            if (RateHelper.isMarketRateNeed(activity)) {
                RateHelper.toRateApp(activity);
            }
        }

    }

    /**
     * When offline and the task is not downloaded, shows a toast and stops. When offline and the
     * material file is on disk, opens that file locally. In every other case opens the web preview
     * with the call's courseId, taskId and URLs. A download record whose material file is gone is
     * deleted first, unless it is still downloading.
     */
    private void openMaterial(MethodCall call) {
        String courseId = StringUtil.parseString(call.argument("courseId"));
        String termId = StringUtil.parseString(call.argument("termId"));
        String taskId = StringUtil.parseString(call.argument("taskId"));
        int lessonId = StringUtil.parseInt(call.argument("lessonId"));
        String fileName = StringUtil.parseString(call.argument("fileName"));
        int fileId = StringUtil.parseInt(call.argument("fileId"));
        String filePreviewUrl = StringUtil.parseString(call.argument("filePreviewUrl"));
        String fileUrl = StringUtil.parseString(call.argument("fileUrl"));

        // Passes when online, or when offline for a task the download manager counts as
        // downloaded.
        if (!NetworkUtil.isNetworkAvailable() && !CourseDownloadManager.getInstance().isTaskDownloaded(taskId)) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }

        // 无网络时优先打开已下载的资料文件，文件丢失则清理下载任务
        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskId);
        if (downloadTask != null) {
            TransferTask materialTransferTask = downloadTask.getMaterialTransferTask();
            if (materialTransferTask != null) {
                File materialFile = new File(materialTransferTask.getFileAbsolutePath());
                if (materialFile.exists()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        MiscUtils.openLocalFile(materialFile);
                        return;
                    }
                } else {
                    if (!downloadTask.isDownloading()) {
                        CourseDownloadManager.getInstance().deleteTask(downloadTask);
                    }
                }
            }
        }

        PreviewStudyMaterialsWebActivity.start(activity, courseId, taskId, filePreviewUrl, fileUrl);
    }

    /**
     * With no classroom open, or with the same abstractId already open, it starts at once. With a
     * different classroom open, it asks first. On confirm it finishes the running classroom before
     * starting the new one, so two classrooms never run at the same time through this path.
     */
    private void openNextDegreeLive(MethodCall call) {
        int abstractId = StringUtil.parseInt(call.argument("abstractId"));
        if (ClassroomActivity.JudgeHasCourseLive()) {
            if (abstractId == ClassroomActivity.getAbstractId()) {
                // 直接启动
                startClassroom(call);
            } else {
                // 已经打开了,提醒用户
                DialogUtil.createDialog(activity, "", "是否关闭原直播，并打开新的直播课堂", "取消", "确定",
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                                dialog.dismiss();
                            }
                        },
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                                // Both checks are needed because the reference may be absent or
                                // may no longer hold an activity.
                                if (ClassroomActivity.instanceRef != null && ClassroomActivity.instanceRef.get() != null) {
                                    ClassroomActivity.instanceRef.get().finish();
                                }
                                startClassroom(call);
                                dialog.dismiss();
                            }
                        }).show();
            }
        } else {
            // 直接启动
            startClassroom(call);
        }
    }

    /**
     * Does nothing until course and term are cached. The bundle combines the cached course and
     * term with the call's arguments, with 0 passed in the slot after beginTime.
     */
    private void startClassroom(MethodCall call) {
        if (courseInfo == null || termInfo == null) {
            return;
        }

        int abstractId = StringUtil.parseInt(call.argument("abstractId"));
        String taskName = StringUtil.parseString(call.argument("taskName"));

        int beginTime = StringUtil.parseInt(call.argument("beginTime"));
        String vid = StringUtil.parseString(call.argument("vid"));
        int lessonIndex = StringUtil.parseInt(call.argument("lessonIndex"));
        String taskId = StringUtil.parseString(call.argument("taskId"));
        int taskBitFlag = StringUtil.parseInt(call.argument("taskBitFlag"));
        String livePullFlowUrl = StringUtil.parseString(call.argument("livePullFlowUrl"));
        // 257 is the request code that onActivityResult handles as the classroom return.
        ClassroomActivity.startForResult(activity, ClassroomParameter.convertToBundle(courseInfo, termInfo,
                abstractId, taskName, beginTime, 0, vid, lessonIndex,
                taskId, taskBitFlag, livePullFlowUrl), 257);

    }

    private void pausePlay(MethodCall call) {
        if (topView != null) {
            topView.pausePlay();
        }
    }

    /**
     * Unlike vodPlay, builds a fresh TaskItemInfo from the call's arguments and the cached course
     * and term, without consulting the task cache. It broadcasts ev_live_pause before playback,
     * and the video starts only once the network check answers.
     */
    private void playNextDegreeVideo(MethodCall call) {
        if (courseInfo == null || termInfo == null) {
            return;
        }

        String taskId = StringUtil.parseString(call.argument("taskId"));
        String taskName = StringUtil.parseString(call.argument("taskName"));
        int index = StringUtil.parseInt(call.argument("lessonIndex"));
        String lessonName = StringUtil.parseString(call.argument("lessonName"));

        String videoName = StringUtil.parseString(call.argument("videoName"));
        String fileId = StringUtil.parseString(call.argument("fileId"));
        String vid = StringUtil.parseString(call.argument("vid"));
        int times = StringUtil.parseInt(call.argument("times"));
        int watchPos = StringUtil.parseInt(call.argument("watchPos"));
        int previewType = StringUtil.parseInt(call.argument("previewType"));
        int previewDuration = StringUtil.parseInt(call.argument("previewDuration"));

        final TaskItemInfo info = CourseDetailTrialPresenter.buildTaskItemInfo(taskId, taskName, index, lessonName,
                videoName, fileId, vid, times, watchPos, previewType, previewDuration, CourseDetailUtil.convertTaskCourseInfo(courseInfo, termInfo));

        // 通知直播暂停
        EventMgr.getInstance().notify("ev_live_pause", null);
        LogUtils.i(TAG, "点击了录播课，通知直播暂停");

        // Playback happens only through one of these two callbacks, and both play the same item.
        UtilPrompt.checkNetWork(activity, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onAutoConfirm() {
                playVideo(info);
            }

            @Override
            public void onConfirm() {
                playVideo(info);
            }
        });
    }

    /**
     * 保存与移除
     */
    public void onClickFavorites() {
        // 登录拦截
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }

        if (courseInfo == null || termInfo == null) {
            return;
        }

        // Reports the state before the toggle. mIsFav changes only when favListener sees a
        // success, so a failed request leaves both the flag and the icon as they were.
        CourseDetailReport.reportFavClick(courseInfo.mCourseId, termInfo.mTermId, courseInfo.mIsFav);

        if (courseInfo.mIsFav) {
            UserActionPathReport.addAction("cancelcollect");
            // 移除收藏
            CourseFavRequester.unFavCourse(courseInfo.mCourseId, favListener);
        } else {
            UserActionPathReport.addAction("collect");
            // 收藏
            CourseFavRequester.favCourse(courseInfo.mCourseId, favListener);
        }
    }

    /**
     * Both callbacks take the final state from isFav in the response instead of flipping the local
     * flag. They pass false as updateFavStatus's second flag, where the setFav call from Dart
     * passes true.
     */
    private CourseFavRequester.OnFavCourseListener favListener = new CourseFavRequester.OnFavCourseListener() {

        @Override
        public void onFavResult(int errCode, String msg, boolean isFav) {
            if (errCode == 0) {
                // 保持是否收藏状态
                updateFavStatus(isFav, false);
                Tips.showShortToast(MiscUtils.getString(R.string.detail_favorites_success));
            } else {
                Tips.showShortToast(MiscUtils.getString(R.string.course_fav_failed));
            }
        }

        @Override
        public void onUnFavResult(int errCode, String msg, boolean isFav) {
            if (errCode == 0) {
                // 保持是否收藏状态
                updateFavStatus(isFav, false);
                Tips.showShortToast(MiscUtils.getString(R.string.detail_un_favorites_success));
            }
        }
    };

    /**
     * vodPlay and playNextDegreeVideo start recorded playback only through here, handing the item
     * to the top view with fixed flags.
     */
    private void playVideo(final TaskItemInfo info) {
        topView.playVideo(info, false, true);
    }

    /**
     * Only the phone-binding experiment changes state: its assignment is stored on the course's
     * test info, its test id is added under force_bind_phone, and the test-id report is rebuilt.
     * Other experiments, and any result that arrives before caching, do nothing.
     */
    private void handleAbTestResult(ExpEntity expEntity) {
        if (courseInfo == null) {
            return;
        }

        if ("exp_coursedetail_phonenumber_mustbinding".equals(expEntity.getExpName())) {
            courseInfo.mTestInfo.setForceBindPhoneAssignment(expEntity.getAssignment());
            courseInfo.mTestInfo.addTestId("force_bind_phone", courseInfo.mTestInfo.getForceBindPhoneTestId());
            courseInfo.mTestInfo.buildTestIdsReport(activity);
        }
    }

    /**
     * Dropped before the course is cached, because the report needs both course and term.
     */
    private void reportClick(MethodCall call) {
        if (courseInfo != null && termInfo != null) {
            String eventName = StringUtil.parseString(call.argument("eventName"));
            CourseDetailReport.reportClickEvent(activity, eventName, courseInfo, termInfo);
        }
    }

    /**
     * Skipped for degraded-service terms. The report page is set before the request so the
     * campaign is tied to the current page.
     */
    private void requestCampaign(List<Integer> categoryIds) {
        if (courseInfo != null && termInfo != null && !termInfo.mIsDegradeService) {
            campaignPresenter.setPage(AutoReportMgr.getReportInfoPage(activity));
            campaignPresenter.requestCampaignInfo(courseInfo.mAgencyId,
                    courseInfo.mCourseId, courseInfo.mTermId, categoryIds);
        }
    }

    private void setActionBarTrans(MethodCall call) {
        boolean isTrans = StringUtil.parseBoolean(call.argument("isTrans"));
        LogUtils.i(TAG, "isTrans:" + isTrans);

        topView.setActionBarTrans(isTrans);
    }

    /**
     * Both arguments must be present and sent as Dart doubles, because the cast unboxes directly
     * and fails on null or an Integer. The same offset moves the top view and the page view, and
     * only the page view also gets the screen height.
     */
    private void setScrolledOffset(MethodCall call) {
        double offset = (double) call.argument("offset");
        double screenHeight = (double) call.argument("screenHeight");
        LogUtils.i(TAG, "offset:" + offset + ",screenHeight:" + screenHeight);

        topView.setScrolledOffset(offset);
        view.setTopViewOffset(offset, screenHeight);
    }

    /**
     * Reached from onCoverShareClick and from the capture callbacks, with a bitmap that may be
     * null. It starts a sale-token request unless the term is degraded, rebuilds the share info,
     * and shows the share panel. Nothing happens once activity has been cleared.
     */
    final void shareWithBitmap(TaskItemInfo info, Bitmap bitmap) {
        if (activity == null) {
            return;
        }

        // Poster type, title and click hook are set only if courseInfo existed when CourseShare
        // was first built. A share made before caching keeps the defaults for this presenter's
        // life, because the object is never rebuilt.
        if (courseShare == null) {
            courseShare = new CourseShare(activity, true);
            if (courseInfo != null) {
                courseShare.setShareUIType(ShareSelector.ShareUIType.SHARE_POSTER);
                courseShare.setShareTitle(activity.getResources().getString(R.string.share_title_course));
                courseShare.setClickListener(new CourseShare.ClickListener() {
                    @Override
                    public void click(ShareSelector.ShareEnum shareType) {
                        if (salesPresenter != null) {
                            salesPresenter.handleShare(shareType);
                        }
                    }
                });
            }
        }

        // A missing term still requests the token; only a term flagged as degraded skips it.
        if (termInfo != null && termInfo.mIsDegradeService) {
            LogUtils.i("DegradeService", "极速版不加载分销信息");
        } else {
            // 获取分销票据
            if (salesPresenter != null) {
                // The token goes to courseShare whenever this callback runs. The share info below
                // is built without waiting for it.
                salesPresenter.requestToken(token -> {
                    if (courseShare != null) {
                        courseShare.updateShareToken(token);
                    }
                });
            }
        }

        // Share info is rebuilt on every share, so changes to the term, the distribution values or
        // the bitmap since the last share are picked up.
        updateShareInfo(info, bitmap);
        courseShare.share();
    }

    /**
     * Reads the arguments only after AccountLoginOrBindMgr.isAssGray answers. If courseId or
     * agencyId is empty, it replies false. Otherwise MobileVerifyCenter either replies with the
     * verify result, or replies null and opens a bind or verify web page. That page's result
     * returns through onActivityResult under 258.
     */
    private void bindPhoneForApply(MethodCall call, final MethodChannel.Result result) {
        AccountLoginOrBindMgr.isAssGray(isGray -> {
            String courseId = (String) call.argument("courseId");
            String agencyId = (String) call.argument("agencyId");
            String termId = (String) call.argument("termId");
            // When gray, both flags are true whatever Dart sent; otherwise they are parsed from
            // the call.
            boolean isForbidSkip = isGray ? true : StringUtil.parseBoolean(call.argument("isForbidSkip"));
            boolean isForceBindPhone = isGray ? true : StringUtil.parseBoolean(call.argument("isForceBindPhone"));

            if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(agencyId)) {
                result.success(false);
                return;
            }

            MobileVerifyCenter center = new MobileVerifyCenter(activity, courseId, agencyId, new MobileVerifyCenter.IMobileVerifyCallback() {
                @Override
                public void onVerifyResult(boolean verifyResult) {
                    result.success(verifyResult);
                }

                @Override
                public void showWebPage(boolean canCheat) {
                    LogUtils.i(TAG, "contact confirm showWebPage, applyOrBuy");
                    result.success(null);

                    // The page is opened with the cached courseInfo ids rather than the call's
                    // courseId, so courseInfo must already be cached when this runs.
                    if (isForceBindPhone) {
                        CourseActiveAccountStrategy.startBindPhoneWebActivity(activity, true,
                                false, courseInfo.mCourseId, courseInfo.mAgencyId, termId, null,
                                true, 258);
                    } else {
                        CourseActiveAccountStrategy.startWebOpenUrlActivity(activity,
                                true, false, courseInfo.mCourseId, termId, 258);
                    }
                }
            });

            center.verify(0, "apply_telcollect_floatinglayer", isForbidSkip);
        }, true);
    }

    /**
     * Has no gray check and reads the call's arguments only on the web-page path. That page
     * returns through 259, which onActivityResult broadcasts as a book event carrying task_id and
     * verify.
     */
    private void bindPhoneForBook(MethodCall call, final MethodChannel.Result result) {
        new MobileVerifyCenter(activity, new MobileVerifyCenter.IMobileVerifyCallback() {
            @Override
            public void onVerifyResult(boolean verifyResult) {
                result.success(verifyResult);
            }

            @Override
            public void showWebPage(boolean canCheat) {
                result.success(null);

                String courseId = (String) call.argument("courseId");
                String taskId = (String) call.argument("taskId");
                String termId = (String) call.argument("termId");
                CourseActiveAccountStrategy.startWebOpenUrlActivity(activity, canCheat, true, courseId, termId,
                        taskId, 259);
            }
        }).verify(0, "apply_telcollect_floatinglayer");
    }

    /**
     * Replies true when the user confirms the current number. For a change, it replies null and
     * opens the bind or open-url page with the cached course ids, so courseInfo must be set. That
     * page returns through 258, like apply binding.
     */
    private void showContactConfirmPage(MethodCall call, final MethodChannel.Result result) {
        String courseId = (String) call.argument("courseId");
        String agencyId = (String) call.argument("agencyId");
        String termId = (String) call.argument("termId");
        boolean isForceBindPhone = StringUtil.parseBoolean(call.argument("isForceBindPhone"));

        MobileModifyCenter center = new MobileModifyCenter(activity, courseId, agencyId, new MobileModifyCenter.IMobileModifyCallback() {
            @Override
            public void onChangeNumber() {
                result.success(null);

                if (isForceBindPhone) {
                    CourseActiveAccountStrategy.startBindPhoneWebActivity(activity, true,
                            false, courseInfo.mCourseId, courseInfo.mAgencyId, termId, null,
                            true, 258);
                } else {
                    CourseActiveAccountStrategy.startWebOpenUrlActivity(activity, true,
                            false, courseInfo.mCourseId, termId, 258);
                }
            }

            @Override
            public void onConfirm() {
                LogUtils.i(TAG, "contact confirm onConfirm, applyOrBuy");
                result.success(true);
            }
        });

        center.modify();
    }

    /**
     * Replies false only when the task cannot be found. Otherwise it replies true before the
     * network check, so true means the task exists, not that the live class opened.
     */
    private void startLive(MethodCall call, MethodChannel.Result result) {
        String courseId = StringUtil.parseString(call.argument("courseId"));
        String termId = StringUtil.parseString(call.argument("termId"));
        String taskId = StringUtil.parseString(call.argument("taskId"));
        String impressionId = StringUtil.parseString(call.argument("impressionid"));
        int from = StringUtil.parseInt(call.argument("from"));

        TaskItemInfo info = findTaskItemInfo(taskId);
        if (info == null) {
            result.success(false);
            return;
        }

        result.success(true);

        // The task id must name a live task, because the found item is cast to LiveTaskItemInfo.
        final LiveTaskItemInfo liveInfo = (LiveTaskItemInfo) info;
        // Written onto the cached item itself, so later lookups of the same task see these values.
        info.impressionId = impressionId;
        info.shareId = shareId;

        UtilPrompt.checkNetWork(activity, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onAutoConfirm() {
                startLiveCheck(liveInfo, from);
            }

            @Override
            public void onConfirm() {
                startLiveCheck(liveInfo, from);
            }
        });
    }

    /**
     * When a classroom is open for the same abstractId, it broadcasts ev_close_detail with the
     * live bundle instead of starting another activity. A different open classroom gets the same
     * confirm-then-replace dialog as openNextDegreeLive.
     */
    private void startLiveCheck(final LiveTaskItemInfo liveInfo, int clickFrom) {
        if (ClassroomActivity.JudgeHasCourseLive()) {
            if (liveInfo.abstractId == ClassroomActivity.getAbstractId()) {
                EventMgr.getInstance().notify("ev_close_detail", ClassroomParameter.convertToBundle(liveInfo));
            } else {
                DialogUtil.createDialog(activity, "", "是否关闭原直播，并打开新的直播课堂", "取消", "确定",
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                                dialog.dismiss();
                            }
                        },
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                                if (ClassroomActivity.instanceRef != null && ClassroomActivity.instanceRef.get() != null) {
                                    ClassroomActivity.instanceRef.get().finish();
                                }
                                startLiveActivity(liveInfo, clickFrom);
                                dialog.dismiss();
                            }
                        }).show();

            }
        } else {
            startLiveActivity(liveInfo, clickFrom);
        }
    }

    /**
     * clickFrom 1 reports as cover and any other value as content, the same mapping vodPlay uses.
     */
    private void startLiveActivity(LiveTaskItemInfo liveInfo, int clickFrom) {
        ClassroomActivity.startForResult(activity, ClassroomParameter.convertToBundle(liveInfo),
                257);
        String reportKey = clickFrom == 1 ? "cover" : "content";
        CourseDetailReport.reportWatchWithoutSign(reportKey, "live", liveInfo);
    }

    /**
     * Parses the course from the call and resolves the term by termId. When both exist, it starts
     * the course detail request, the reward fetch, the white-list check, the rate prompt, report
     * configuration, the speed reset, the favourite icon, sales info and report extras. Calling it
     * again repeats every one of these steps.
     */
    private void cacheCourseInfo(MethodCall call) {
        courseInfo = cachePresenter.parseCourseInfo(call);
        if (courseInfo != null) {
            String termId = StringUtil.parseString(call.argument("termId"));
            termInfo = courseInfo.getTermInfoById(termId);
            // Stored even when no term matches, so updateShareInfo can fall back to it.
            courseInfo.mTermId = termId;
        }

        if (courseInfo == null || termInfo == null) {
            EduLog.i(TAG, "courseInfo or termInfo null");
            return;
        }

        requestCourseDetail();
        StudyRewardMgr.fetchStudyReward(null, "CourseDetail");

        IntroduceWhiteListRequester.getInstance().checkWithinWhiteList(courseInfo.mTermId, true);
        promptRate();
        configReport();
        EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(courseInfo.mCourseId);
        topView.updateActionBarFav(courseInfo.mIsFav, courseInfo.mPayType == 2);

        updateSalesInfo();
        reportExtraInfo();
    }

    /**
     * Uses whatever course and term are cached at that moment; if it arrives before
     * cacheCourseInfo, both are null.
     */
    private void cacheCourseTaskList(MethodCall call) {
        cachePresenter.cacheTaskList(call, courseInfo, termInfo);
    }

    /**
     * Both strings must be non-empty, otherwise the earlier values stay. The price also goes to
     * the top view to set the share distribution type.
     */
    private void updateDistribution(MethodCall call) {
        String distributionPrice = StringUtil.parseString(call.argument("distributionPrice"));
        String distributionTip = StringUtil.parseString(call.argument("distributionTip"));

        if (TextUtils.isEmpty(distributionPrice) || TextUtils.isEmpty(distributionTip)) {
            LogUtils.i(TAG, "distributionPrice or distributionTip null");
            return;
        }
        LogUtils.i(TAG, "distributionPrice:" + distributionPrice + ",distributionTip:" + distributionTip);

        this.distributionPrice = distributionPrice;
        this.distributionTip = distributionTip;

        topView.setShareDistributionType(distributionPrice);
    }

    /**
     * Agency and course ids must be decimal numbers within long range, because Long.parseLong
     * throws on anything else. The flags are derived from mPayType 2, mPayStatus 5 and mDst_flag
     * 1.
     */
    private void updateSalesInfo() {
        if (courseInfo == null || termInfo == null) {
            return;
        }

        salesPresenter.setCourseInfo(termInfo.mTermId, Long.parseLong(courseInfo.mAgencyId), Long.parseLong(courseInfo.mCourseId),
                0, courseInfo.mGoodPercent);
        salesPresenter.setPayCourse(courseInfo.mPayType == 2);
        salesPresenter.setTransactionSuccess(termInfo.mPayStatus == 5);
        salesPresenter.setDistribution(courseInfo.mDst_flag == 1);

    }

    private void updateShareInfo(TaskItemInfo info, Bitmap bitmap) {
        if (courseShare != null && courseInfo != null) {
            // Falls back to the course's term id when no term matched.
            String termId = termInfo != null ? termInfo.mTermId : courseInfo.mTermId;
            String taskId = info == null ? "" : info.taskId;
            // The token is included only when the sales presenter enables it, and it is sent as
            // the String.valueOf of its value; otherwise it is null.
            String shareToken = salesPresenter != null && salesPresenter.enablePatchSaleToken() ? String.valueOf(salesPresenter.getSaleToken()) : null;
            CourseShare.ShareInfo shareInfo = CourseShare.ShareInfo.fromCourseInfo(courseInfo,
                    termId, taskId, shareToken, bitmap, distributionPrice, distributionTip);
            courseShare.updateShareInfo(shareInfo);
        }
    }

    /**
     * Replies false when any id is empty or the task is unknown. Otherwise it marks and reports
     * the click, broadcasts ev_live_pause and replies true, then picks how playback starts.
     */
    private void vodPlay(MethodCall call, MethodChannel.Result result) {
        String cid = StringUtil.parseString(call.argument("courseId"));
        String tid = StringUtil.parseString(call.argument("termId"));
        String taskId = StringUtil.parseString(call.argument("taskId"));
        int from = StringUtil.parseInt(call.argument("from"));
        boolean isPlayback = StringUtil.parseBoolean(call.argument("isPlayback"));

        LogUtils.i(TAG, "cid:" + cid + ",tid:" + tid + ",taskId:" + taskId);

        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(tid) || TextUtils.isEmpty(taskId)) {
            LogUtils.e(TAG, "cid tid taskId NULL");
            result.success(false);
            return;
        }

        final TaskItemInfo info = findTaskItemInfo(taskId);
        if (info == null) {
            result.success(false);
            return;
        }

        // from 1 maps to cover and any other value to content. The value is stored on the item and
        // reported before playback.
        String clickFrom = from == 1 ? "cover" : "content";
        info.clickFromSrc = clickFrom;
        CourseDetailReport.reportWatchWithoutSign(clickFrom, "video", info);

        // 通知直播暂停
        EventMgr.getInstance().notify("ev_live_pause", null);
        LogUtils.i(TAG, "点击了录播课，通知直播暂停");
        // Dart gets true here, before the download or network check decides whether playback
        // starts.
        result.success(true);

        // 检查当前的任务是否已经被下载，如果已经下载，直接播放已经下载的视频
        String videoId = null;
        String qcloudId = null;
        // isPlayback must match the task's type, because the item is cast to a live item for
        // playback and to a recorded item otherwise. A replay prefers the first QCloud vid and
        // uses the first ordinary replay vid only when the QCloud list is empty. A recorded task
        // supplies both ids.
        if (isPlayback) {
            LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) info;
            if (liveTaskItemInfo.qCloudPlayBackVideoInfos.size() != 0) {
                qcloudId = liveTaskItemInfo.qCloudPlayBackVideoInfos.get(0).vid;
            } else if (liveTaskItemInfo.playBackVideoInfos.size() != 0) {
                videoId = liveTaskItemInfo.playBackVideoInfos.get(0).vid;
            }
        } else {
            VideoRecordTaskInfo videoRecordTaskInfo = (VideoRecordTaskInfo) info;
            qcloudId = videoRecordTaskInfo.qCloudVideoId;
            videoId = videoRecordTaskInfo.videoid;
        }

        // A finished download of either id plays at once without the network prompt, with QCloud
        // checked first. For example, a replay whose QCloud vid is fully downloaded starts
        // immediately.
        if (!TextUtils.isEmpty(qcloudId)
                && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(qcloudId, DownloadTaskType.QCLOUD)) {
            playVideo(info);
        } else if (!TextUtils.isEmpty(videoId)
                && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(videoId, DownloadTaskType.VOD)) {
            playVideo(info);
        } else {
            UtilPrompt.checkNetWork(activity, new UtilPrompt.CheckNetworkCallback() {
                @Override
                public void onAutoConfirm() {
                    playVideo(info);
                }

                @Override
                public void onConfirm() {
                    playVideo(info);
                }
            });
        }
    }

    /**
     * Called only from cacheCourseInfo after its null check, since courseInfo is read here without
     * a guard.
     */
    private void configReport() {
        Map<String, String> map = new HashMap<>();
        map.put("agencyid", courseInfo.mAgencyId);
        map.put("activity_type", "");
        AutoReportMgr.configCustom(activity, map);
    }

    /**
     * The host must be an FCourseDetailActivity because of the cast. Writes into the report info's
     * custom map, creating and attaching one if it is absent. mPayStatus 5 gives ver1 "1", and any
     * other value gives "0".
     */
    private void reportExtraInfo() {
        ReportExtraInfo reportInfos = ((FCourseDetailActivity) activity).mReportInfos;
        if (reportInfos == null) {
            return;
        }

        if (courseInfo != null && termInfo != null) {
            String isOrderPayCourse = termInfo.mPayStatus == 5 ? "1" : "0";

            Map<String, String> map = reportInfos.getCustomDatas();

            if (map == null) {
                map = new HashMap<>();
                reportInfos.setCustomDatas(map);
            }

            map.put("ver1", isOrderPayCourse);
            map.put("courseid", courseInfo.mCourseId);
            map.put("termid", termInfo.mTermId);
        }
    }

    /**
     * Coupons are requested before campaigns in both outcomes. Success appends the returned
     * category ids to the course, and an error uses empty lists.
     */
    private void requestCourseDetail() {
        if (courseInfo == null) {
            return;
        }

        CourseDetailRequester.asyncGetCourseDetail(courseInfo.mCourseId, new CourseDetailRequester.OnCategoryIdsCallback() {
            @Override
            public void onSuccess(List<Integer> categoryIds) {
                // Checked again because unInit may have cleared the course while the request was
                // in flight.
                if (courseInfo == null) {
                    return;
                }
                if (categoryIds.size() > 0) {
                    courseInfo.mCategoryIds.addAll(categoryIds);
                }

                // 先请求优惠券信息
                requestCouponInfo(courseInfo.mCategoryIds);
                requestCampaign(courseInfo.mCategoryIds); // 获取Popup弹窗活动
            }

            @Override
            public void onError(int errCode, String msg) {
                requestCouponInfo(new ArrayList<Integer>());
                requestCampaign(new ArrayList<Integer>()); // 获取Popup弹窗活动
            }
        });
    }

    /**
     * Sends a task's playback state to Dart without waiting for a reply.
     */
    public void notifyFlutterPlayState(int state, String taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("playState", state);
        callDart("playState", "playState", map, null);
    }

    /**
     * Sent to Dart's recover module under the method name visible, with no reply expected.
     */
    public void notifyFlutterCoverVisible(boolean visible) {
        Map<String, Object> map = new HashMap<>();
        map.put("visible", visible);
        callDart("recover", "visible", map, null);
    }

    public void resizeFlutterCover(int coverHeight, int screenWidth) {
        Map<String, Object> map = new HashMap<>();
        map.put("height", coverHeight);
        map.put("screenWidth", screenWidth);
        callDart("cover", "resizeCover", map, null);
    }

    /**
     * Every native-to-Dart call uses the single Dart method callDart, with module, method and
     * optional arguments in one map. The arguments key is left out when null, and a null result
     * means the reply is not observed.
     */
    private void callDart(String module, String method, Map arguments, MethodChannel.Result result) {
        Map<String, Object> map = new HashMap<>();
        map.put("module", module);
        map.put("method", method);
        if (arguments != null) {
            map.put("arguments", arguments);
        }
        methodChannel.invokeMethod("callDart", map, result);
    }


    // 切换账号
    private void changeLogin(MethodCall call) {
        String uin = StringUtil.parseString(call.argument("uidUin"));
        String a2 = StringUtil.parseString(call.argument("uidA2"));
        if (TextUtils.isEmpty(uin) || TextUtils.isEmpty(a2)) {
            LogUtils.i(TAG, "uin or a2 null");
            return;
        }

        LogUtils.i(TAG, "change login uid:" + uin);
        if (TextUtils.isEmpty(KernelUtil.getAssetAccountId())) { // 无账号直接登录
            loginWns2(uin, a2);
        } else { // 切换 -> 登出 -> 登录
            LogUtils.i(TAG, "dif account, logout");
            Logout.logout(bSuccess -> {
                LogUtils.i(TAG, "logout finished result:" + bSuccess);
                loginWns2(uin, a2);
            });
        }
    }

    /**
     * An unknown termId leaves termInfo null while still storing the id on the course. The task
     * cache is cleared because its items were cached for the previous term.
     */
    private void changeTerm(MethodCall call) {
        String termId = StringUtil.parseString(call.argument("termId"));
        if (courseInfo != null) {

            termInfo = courseInfo.getTermInfoById(termId);
            courseInfo.mTermId = termId;

            if (cachePresenter != null) {
                cachePresenter.clear();
            }

        }
    }

    // 投诉建议跳转webView
    void reportComplaint(){
        // Opens the feedback page from the app's current foreground activity rather than this
        // presenter's activity.
        CourseDetailReport.reportClickEvent(activity, "more_complaint");
        CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(),
                MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(),
                1, false, true, false, false);
    }

    /**
     * Asks Dart to stop playback and expects a map reply. hasNextTask and isPreview, together with
     * the cached name, price and cover, decide the preview overlay. A non-map reply, an error or a
     * missing course leaves the view unchanged.
     */
    void vodStop() {
        callDart("play", "vodStop", null, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
                LogUtils.i(TAG, "method call vod Stopssss");
                if (result instanceof Map && courseInfo != null) {
                    Map<String, String> map = (Map) result;
                    boolean isShowTipTask = StringUtil.parseBoolean(map.get("hasNextTask"));
                    boolean isPreview = StringUtil.parseBoolean(map.get("isPreview"));
                    String title = courseInfo.mName;
                    int price = courseInfo.mPrice;
                    String coverUrl = courseInfo.mCoverImgUrl;
                    topView.showPreviewView(isShowTipTask, isPreview, title, price, coverUrl);
                }
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    /**
     * Reports the click before sharing. shareBitmap is kept after a share, so only the first share
     * of a page needs a capture until unInit recycles it; a recycled bitmap triggers a new
     * capture.
     */
    void onCoverShareClick(TaskItemInfo info) {
        if (courseInfo == null) {
            LogUtils.i(TAG, "click cover share, but courseInfo null");
            return;
        }

        CourseDetailReport.reportClickEvent(activity, "more_share");
        CourseDetailReport.reportClickEvent(activity, "coursedetail_share", courseInfo, termInfo);
        UserActionPathReport.addAction("share");
        // 已有截图时直接分享，否则先向Flutter请求截图
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareWithBitmap(info, shareBitmap);
        } else {
            requestCapture(info);
        }
    }

    /**
     * Non-OK results are ignored. The request codes match the ones used when starting activities:
     * 258 for apply phone binding, 259 for book binding and 257 for the classroom.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // verify is included only when data came back, and tid only when a term is selected.
        if (requestCode == 258) {
            LogUtils.w(TAG, "onActivityResult.verify_phone");
            Map<String, Object> map = new HashMap<>();
            map.put("cid", courseId);
            if (termInfo != null) {
                map.put("tid", termInfo.mTermId);
            }
            if (data != null) {
                map.put("verify", data.getBooleanExtra("verify", false));
            }
            map.put("type", "apply");
            FEBroadcastChannel.broadcastEventWithInfo("bindPhoneResult", map);
        } else if (requestCode == 259) {
            // Book binding needs the returned data for task_id; without it nothing is broadcast.
            if (data == null) {
                return;
            }

            String taskId = data.getStringExtra("task_id");
            boolean isCanCheat = data.getBooleanExtra("verify", false);
            Map<String, Object> map = new HashMap<>();
            map.put("cid", courseId);
            map.put("taskId", taskId);
            map.put("verify", isCanCheat);
            map.put("type", "book");
            FEBroadcastChannel.broadcastEventWithInfo("bindPhoneResult", map);
        } else if (requestCode == 257) {
            // Without returned data nothing is sent. With show_pay_dialog set, the top view
            // returns to portrait and the apply notice is posted with a 1500 delay; otherwise it
            // is sent at once.
            if (data == null) {
                return;
            }

            boolean isCanCheat = data.getBooleanExtra("show_pay_dialog", false);

            if (isCanCheat) {
                topView.backToPortrait();
                ThreadMgr.postToUIThread(() -> notifyFlutterApplyCourse(), 1500);
            } else {
                notifyFlutterApplyCourse();
            }
        }
    }

    /**
     * Handles a recognised method first, then forwards every call, known or not, to the view so it
     * can answer methods this switch ignores. The view receives the same result object, and a
     * Flutter result accepts only one reply, so a method answered here must not be answered there
     * too.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        LogUtils.i(TAG, "onMethodCall method:" + method);
        // Calls arriving after the activity is gone are dropped without a reply and are not
        // forwarded to the view.
        if (!MiscUtils.isActivityValid(activity)) {
            LogUtils.i(TAG, "activity has finish");
            return;
        }

        switch (method) {
            case "closePage":
                finishActivity();
                break;
            case "bindPhoneForApply":
                bindPhoneForApply(call, result);
                break;
            case "showContactConfirmPage":
                showContactConfirmPage(call, result);
                break;
            case "bindPhoneForBook":
                bindPhoneForBook(call, result);
                break;
            case "cacheCourseTaskList":
                cacheCourseTaskList(call);
                break;
            case "cacheCourseInfo":
                cacheCourseInfo(call);
                break;
            case "changeTerm":
                changeTerm(call);
                break;
            case "recoverDefaultCover":
                topView.recoverDefaultCover();
                break;
            case "setActionBarTrans":
                setActionBarTrans(call);
                break;
            case "setScrolledOffset":
                setScrolledOffset(call);
                break;
            case "vodPlay":
                vodPlay(call, result);
                break;
            case "pausePlay":
                pausePlay(call);
                break;
            case "startLive":
                startLive(call, result);
                break;
            case "openMaterial":
                openMaterial(call);
                break;
            case "openNextDegreeLive":
                openNextDegreeLive(call);
                break;
            case "playNextDegreeVideo":
                playNextDegreeVideo(call);
                break;
            case "isCanAutoPlay":
                replyCanAutoPlay(call, result);
                break;
            case "getReqVideoDefinition":
                replyVideoDefinition(result);
                break;
            case "reportClick":
                reportClick(call);
                break;
            case "getABTest":
                getAbTest(call, result);
                break;
            case "changeLogin":
                changeLogin(call);
                break;
            case "setFav":
                // fav is unboxed directly, so Dart must send a boolean. true is passed as the
                // second flag, unlike favListener.
                updateFavStatus((Boolean) call.argument("fav"), true);
                break;
            case "updateDistribution":
                updateDistribution(call);
                break;
            // A visible title reads courseInfo.mName without a null check, so cacheCourseInfo must
            // have run first.
            case "setActionBarTitle": {
                boolean visible = StringUtil.parseBoolean(call.argument("visible"));
                LogUtils.d(TAG, "visible:" + visible);
                if (visible) {
                    topView.setActionTitle(courseInfo.mName);
                } else {
                    topView.setActionTitle("");
                }
                break;
            }
            default:
                break;
        }

        if (view != null) {
            view.flutterChannelMethodCall(call, result);
        }
    }

    /**
     * Dart learns of the application through an applyCourse broadcast with course and term ids.
     * Nothing is sent before caching.
     */
    public void notifyFlutterApplyCourse() {
        if (courseInfo == null || termInfo == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("cid", courseInfo.mCourseId);
        map.put("tid", termInfo.mTermId);
        FEBroadcastChannel.broadcastEventWithInfo("applyCourse", map);
    }

    // 活动
    public void fetchVideoPauseResource() {
        if (courseInfo == null) {
            return;
        }

        // Agency and course ids must parse as int. onSuccess uses only the first bean and needs
        // the list to be non-empty; an error clears the banner.
        ResourceRequester.requestVideoBannerResource("course",
                Integer.parseInt(courseInfo.mAgencyId),
                Integer.parseInt(courseInfo.mCourseId),
                courseInfo.mCategoryIds,
                new ResourceRequester.OnResponseListener() {
                    @Override
                    public void onSuccess(List<HookItemBean> hookBeans) {
                        HookItemBean hookItemBean = hookBeans.get(0);
                        hookItemBean.setCourseId(courseInfo.mCourseId);
                        topView.setVideoPauseBanner(hookItemBean);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        topView.setVideoPauseBanner(null);
                    }
                });
    }

    // 构造返回课程详情页的PendingIntent
    public PendingIntent getBackToCoursePendingIntent() {
        String source = activity.getIntent().getStringExtra("source");
        Intent courseIntent = new Intent(activity, FCourseDetailActivity.class);
        if (courseInfo != null) {
            courseIntent.putExtra("courseid", courseInfo.mCourseId);
        }
        courseIntent.putExtra(BACK_TO_CLASS_KEY, true);
        courseIntent.putExtra("courseid", courseId);
        // A missing source extra becomes the string "null" through String.valueOf.
        courseIntent.putExtra("source", String.valueOf(source));
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for this
        // activity class, and FLAG_IMMUTABLE keeps its extras fixed.
        return PendingIntent.getActivity(activity, 0, courseIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * false until the course is cached and after unInit.
     */
    public boolean isFav() {
        return courseInfo == null ? false : courseInfo.mIsFav;
    }

    public String getCurTermId() {
        return termInfo != null ? termInfo.mTermId : null;
    }

    /**
     * Empty until the course is cached and after unInit.
     */
    public String getCourseName() {
        return courseInfo != null ? courseInfo.mName : "";
    }

    public void setFloatViewMargin(int margin) {
        if (campaignPresenter != null) {
            campaignPresenter.setFloatViewMargin(margin);
        }
    }

    /**
     * Asks Dart to play the current task; the reply is not observed.
     */
    public void notifyPlayCurTask() {
        callDart("play", "vodPlay", null, null);
    }

    public void onPause() {
        paused = true;
    }

    /**
     * After a pause it registers this presenter again, because another page with the same course
     * and source channel name may have taken over the handler meanwhile.
     */
    public void onResume() {
        if (paused) {
            methodChannel.setMethodCallHandler(selfRef.get());
        }
        paused = false;
    }

    /**
     * Creates the guide presenter and its trigger listener only once; later calls swap the player
     * view and may start monitoring again. Monitoring starts with 3000 only when mPayType is 1, or
     * mPayType is 2 with no login, and the term's pay status is not 5. For example, mPayType 2
     * with a logged-in user never starts it.
     */
    public void updateApplyGuideStrategy(CourseApplyGuideBaseView guideView, VodPlayerCommonView playerView) {
        if (applyGuidePresenter == null) {
            applyGuidePresenter = new CourseApplyGuidePresenter();
            applyGuidePresenter.setGuideView(guideView);
            // Does nothing once an application has succeeded or the activity is gone. A guest
            // never sees the guide: the half-screen login prompt is tried instead, and the trigger
            // ends either way. Exposure is reported with different keys depending on the guide
            // view's type.
            applyGuidePresenter.setOnTriggerListener(new CourseApplyGuidePresenter.OnTriggerListener() {
                @Override
                public void onGuideTrigger() {
                    // 订阅成功
                    if (applySuccess) {
                        return;
                    }

                    if (!MiscUtils.isActivityValid(activity)) {
                        LogUtils.i(TAG, "onGuideTrigger activity has finish");
                        return;
                    }

                    // 只是游客登录
                    if (LoginMgr.getInstance().isGuestLogin()) {
                        if (courseInfo != null) {
                            boolean isPayCourse = courseInfo.isPayCourse();
                            String tips = activity.getString(isPayCourse ? R.string.login_guide_course_pay : R.string.login_guide_course_free);
                            boolean isAppear = LoginRouter.loginHalfIntercept(activity, tips, LoginReportExtra.buildCourse(courseInfo.mCourseId, 1));
                            if (isAppear) {
                                return;
                            }
                        } else {
                            LogUtils.e(TAG, "onGuideTrigger not show login guide by course info null!");
                        }
                        return;
                    }

                    applyGuidePresenter.showGuideView();

                    // 上报事件
                    if (guideView instanceof CourseApplyGuideView) {
                        CourseDetailReport.reportGuideViewExposureEvent(activity,
                                "playlist_continue", "2519220");
                        CourseDetailReport.reportGuideViewExposureEvent(activity,
                                "playlist_apply", "2519220");
                    } else {
                        CourseDetailReport.reportGuideViewExposureEvent(activity,
                                "subscribe_pop", "2519221");
                    }
                }
            });
        }

        applyGuidePresenter.setPlayerView(playerView);

        boolean showGuideRight = courseInfo != null &&
                (courseInfo.mPayType == 1 || (!LoginMgr.getInstance().isLogin() && courseInfo.mPayType == 2));

        if (showGuideRight && termInfo != null && termInfo.mPayStatus != 5) {
            applyGuidePresenter.startMonitor(3000);
        }
    }

    public void setControlViewStateChanged(boolean isShowing) {
        if (applyGuidePresenter != null) {
            applyGuidePresenter.setControlViewStateChanged(isShowing);
        }
    }

    /**
     * Campaign views are hidden in portrait and shown in landscape; the guide is told the
     * orientation as well.
     */
    public void switchScreenOrientation(boolean isPortrait) {
        if (campaignPresenter != null) {
            campaignPresenter.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        }

        if (applyGuidePresenter != null) {
            applyGuidePresenter.setScreenOrientation(isPortrait);
        }
    }

    public void setScreenOrientation(boolean isPortrait) {
        if (applyGuidePresenter != null) {
            applyGuidePresenter.setScreenOrientation(isPortrait);
        }
    }

    /**
     * Acts only on a successful pay result that carries festival params while course and term are
     * cached. It overwrites the params' course and term ids with the cached ones before queuing
     * the reward event.
     */
    private EventObserver payCallbackObserver = new EventObserver(null) {
        @Override
        public void onEvent(String stEvent, Object objEvent) {
            if (!stEvent.equals("ev_pay_course_callback")) {
                return;
            }

            if (!(objEvent instanceof PayCourses.PayResult)) {
                return;
            }

            if (courseInfo == null || termInfo == null) {
                return;
            }

            PayCourses.PayResult result = (PayCourses.PayResult) objEvent;
            if (result.code != 0) { // 支付失败
                return;
            }

            if (result.festivalParam == null) { // 参数错误
                return;
            }

            if (!TextUtils.isEmpty(courseInfo.mCourseId) && !TextUtils.isEmpty(termInfo.mTermId)) {
                result.festivalParam.courseId = courseInfo.mCourseId;
                result.festivalParam.termId = termInfo.mTermId;
                WebDialogMgr.getInstance().addRewardEvent(result.festivalParam);
            }
        }
    };

    public void addUserAction() {
        if (null != courseInfo) {
            UserActionPathReport.addAction(courseInfo.mCourseId);
        }
    }

    /**
     * Releases sub-presenters, the pay observer, the bitmap, the share object and the cache. The
     * method handler is always detached, but the apply handler only when this presenter still owns
     * it. Finally course, term, activity and view are nulled, so late callbacks that check them
     * return early.
     */
    public void unInit() {
        if (campaignPresenter != null) {
            campaignPresenter.onDestroy();
        }

        if (applyGuidePresenter != null) {
            applyGuidePresenter.unInit();
        }

        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", payCallbackObserver);

        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }

        if (salesPresenter != null) {
            salesPresenter.onDestroy();
        }

        if (courseShare != null) {
            courseShare.uninit();
        }

        if (cachePresenter != null) {
            cachePresenter.clear();
        }

        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
        if (messageChannel != null && applyEventOwner == this) {
            applyEventOwner = null;
            messageChannel.setMessageHandler(null);
        }

        courseInfo = null;
        termInfo = null;
        activity = null;
        view = null;
    }

    /**
     * Ignored before the course is cached. Otherwise it updates the local flag and the favourite
     * icon, then broadcasts updateFavStatus so Dart shows the same state.
     */
    public void updateFavStatus(boolean isFav, boolean showNativeNover) {
        if (courseInfo == null) {
            return;
        }

        courseInfo.mIsFav = isFav;
        topView.updateActionBarFav(isFav, courseInfo.mPayType == 2);

        Map<String, Object> map = new HashMap<>();
        map.put("cid", courseInfo.mCourseId);
        map.put("isFav", isFav);
        FEBroadcastChannel.broadcastEventWithInfo("updateFavStatus", map);

    }

    /**
     * Agency and course ids must parse as int.
     */
    public void requestCouponInfo(List<Integer> categoryIds) {
        if (courseInfo == null) {
            return;
        }

        ResourceRequester.getCouponToastResource("course",
                Integer.parseInt(courseInfo.mAgencyId),
                Integer.parseInt(courseInfo.mCourseId),
                categoryIds,
                new ResourceRequester.OnResponseListener() {
                    @Override
                    public void onSuccess(List<HookItemBean> hookBeans) {
                        // Rechecked because unInit may have nulled course or view while the
                        // request was in flight.
                        if (courseInfo == null || view == null) {
                            return;
                        }
                        // Only the first bean is used, so a success must carry at least one.
                        HookItemBean hookItemBean = hookBeans.get(0);
                        hookItemBean.setCourseId(courseInfo.mCourseId);
                        view.showCouponToast(hookItemBean);
                    }

                    @Override
                    public void onError(int errCode, String msg) {

                    }
                });
    }

    /**
     * Latched true by the apply message handler and never reset; once set, the apply guide trigger
     * returns immediately.
     */
    private boolean applySuccess = false;
}

/*
 * Hosts the Flutter course-task page and serves it over a MethodChannel that belongs to this
 * activity instance. onCreate first turns the intent extras into a JSON launch-argument string,
 * creating the channel along the way, and then lets the Flutter activity start. onMethodCall sends
 * each Dart call, by method name, to a handler: opening live classrooms or material previews,
 * reading and writing preference flags, sharing, saving images, and locking the screen or its
 * orientation through an OrientationSensor. DLNA casting runs from onScreen, which stores the
 * call, to onPlayThroughDLNA, and then a PositionUpdater pushes the cast position to Dart while
 * casting stays enabled. Sign-in results, sign-in pushes, notification play controls and lifecycle
 * changes are all forwarded to Dart on the same channel.
 */
package com.tencent.edu.module.course.newtask;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.dlna.EduDLNAPlayer;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.EduDownloadFactory;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.IPlayerStateListener;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.framework.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.copyright.controller.CopyrightStore;
import com.tencent.edu.module.course.newtask.download.DownloadMethodCall;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.top.CourseSignInDelegate;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.util.CourseSignInReport;
import com.tencent.edu.module.dlna.CheckRenderUtil;
import com.tencent.edu.module.dlna.DLNASearchActivity;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.vodplayer.player.PlayTimeRecorder;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.edu.module.webinfopages.data.ImageHandlerThread;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.encrypt.VideoFileEncrypt;
import com.tencent.edu.video.player.VodDebugInfo;
import com.tencent.flutter_armplayer.FarmVolume;
import com.tencent.flutter_armplayer.FarmVolume.VolumeKeyListener;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Dart call handler, as the target for volume-key routing from the player plugin and
 * as the DLNA control listener that receives the cast callbacks.
 */
public class FCourseTaskActivity extends EduFlutterActivity implements MethodChannel.MethodCallHandler,
        FarmVolume.CanListenVolumeKey, IDLNAControlListener {
    private static final String TAG = "FCourseTaskActivity";

    /**
     * 返回课程.
     */
    public static final String EXTRA_BACK_TO_CLASS = "is_bcak_to_class";
    /**
     * Set to this in onCreate. Dialogs, resource lookups and activity starts inside listeners and
     * lambdas use it.
     */
    private Context context;
    /**
     * Created in buildLaunchArgs, which onCreate runs before super.onCreate, so it already exists
     * when the lifecycle callbacks invoke it. onDestroy detaches its handler.
     */
    private MethodChannel methodChannel;
    /**
     * Created on the first shareCourse call and reused by later ones.
     */
    private CourseShare courseShare;
    private String courseId;
    private String termId;
    private DownloadMethodCall downloadMethodCall;
    /**
     * Written by onScreen and read by onPlayThroughDLNA for taskFile, position and courseId, so a
     * cast only works after Dart has called onScreen.
     */
    private MethodCall lastMethodCall;
    private EduDLNAPlayer dlnaPlayer;
    /**
     * One shared instance, so the removeCallbacks in onPaused can cancel the post that onPlaying
     * or pushScreenPosition queued.
     */
    private PositionUpdater positionUpdater;
    /**
     * Registered on the first taskSign only and unregistered in onDestroy.
     */
    private BroadcastReceiver signInResultReceiver;
    /**
     * The Dart reply still waiting for the latest taskSign. Each call replaces it. The receiver
     * answers it once and then clears it, so a result broadcast that arrives with nothing pending
     * is dropped.
     */
    private Result signInResult;
    /**
     * Keeps onPlayThroughDLNA from adding a second player-state listener when casting starts again
     * on the same player.
     */
    private boolean playerStateListenerAdded = false;
    /**
     * Created and registered once from onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver signInPushReceiver;
    /**
     * Rebuilt on every taskSign with that call's course, term and task ids.
     */
    private CourseSignInDelegate signInDelegate;
    /**
     * Screen lock set by Dart through setLocked. While it is true the orientation sensor stays
     * disabled.
     */
    private boolean isLocked = false;
    /**
     * Set from the isLocked argument of setPlayable. The sensor runs only when isLocked is false
     * and this flag is true. The starting values (false, true) match the sensor being enabled in
     * onCreate.
     */
    private boolean orientationLockRequested = true;
    /**
     * Passes the sensor's value straight to setRequestedOrientation for portrait and landscape. A
     * turn from one landscape side to the other is ignored.
     */
    private OrientationSensor.OnOrientationListener orientationListener =
            new OrientationSensor.OnOrientationListener() {
                @Override
                public void onLandScape(int angle) {
                    setRequestedOrientation(angle);
                }

                @Override
                public void onLandScapeToLandscape(int angle) {
                }

                @Override
                public void onPortrait(int angle) {
                    setRequestedOrientation(angle);
                }
            };
    /**
     * Created and enabled in onCreate, switched by setLocked and handleSetPlayable, and released
     * with unInit in onDestroy.
     */
    private OrientationSensor mOrientationSensor;
    /**
     * Holds playback positions by task id and video id. Values go in as milliseconds, and Dart
     * sends and receives seconds.
     */
    private PlayTimeRecorder playTimeRecorder;
    private static final String VIDEO_GUIDE_HAS_SHOW_KEY = "VideoGuideHasShow";
    /**
     * Supplied through setVolumeKeyListener. While it is set, onKeyDown hands volume keys to it
     * instead of the default handling.
     */
    private VolumeKeyListener volumeKeyListener;
    /**
     * For "ev_defend_recorded", an Integer 1 adds FLAG_SECURE, which keeps the window out of
     * screenshots and screen recordings. Any other Integer clears the flag, and a param that is
     * not an Integer is ignored. Registered in onCreate and removed in onDestroy.
     */
    private EventObserver defendRecordedObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            if ("ev_defend_recorded".equals(key) && param instanceof Integer) {
                if ((Integer) param == 1) {
                    FCourseTaskActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    FCourseTaskActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    };

    /**
     * Sends each Dart call to its handler by method name. An unknown name falls to default and
     * gets no reply. Only some branches answer result; setters such as setGuideCacheValue,
     * setLocked or seek return without replying.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull Result result) {
        switch (methodCall.method) {
            case "getGuideCacheValue": {
                getGuideCacheValue(result);
                break;
            }
            case "setGuideCacheValue": {
                setGuideCacheValue(methodCall);
                break;
            }
            case "getIsBackgroundPlay": {
                getIsBackgroundPlay(result);
                break;
            }
            case "setIsBackgroundPlay": {
                // Only the exact string "open" turns background play on. Any other value, null
                // included, turns it off.
                String value = ((String) ((Map) methodCall.arguments).get("value"));
                setIsBackgroundPlay("open".equals(value));
                break;
            }
            case "getCopyrightCacheValue": {
                // The reply is a map whose "value" holds the date string built by
                // getCopyrightCacheValue.
                Map env = new HashMap();
                env.put("value", getCopyrightCacheValue());
                result.success(env);
                break;
            }
            case "setCopyrightCacheValue": {
                setCopyrightCacheValue();
                break;
            }
            case "shareCourse": {
                shareCourse(methodCall);
                break;
            }
            case "onScreen": {
                onScreen(methodCall, result);
                break;
            }
            case "onScreenDisconnect": {
                onScreenDisconnect();
                break;
            }
            case "onScreenChangeDevice": {
                onScreenChangeDevice();
                break;
            }
            case "seek": {
                seek(methodCall);
                break;
            }
            case "setLocked": {
                setLocked(methodCall);
                break;
            }
            case "setOrientation": {
                setOrientation(methodCall, result);
                break;
            }
            case "openLiveRoom": {
                openLiveRoom(methodCall);

                break;
            }
            case "setLastPlaybackRecord": {
                saveLastPlaybackRecord(methodCall, result);
                break;
            }
            case "getLastPlaybackRecord": {
                queryLastPlaybackRecord(methodCall, result);
                break;
            }
            case "taskSign": {
                handleTaskSign(methodCall, result);
                break;
            }
            case "didSelectTask": {
                handleDidSelectTask(methodCall, result);
                break;
            }
            case "dispatchPendant": {
                handleDispatchPendant(methodCall, result);
                break;
            }
            case "clickCertAchieve": {
                replyWithArguments(methodCall, result);
                break;
            }

            case "getStateOfTasks": {
                // Download-state queries, download starts and cancels, and preplay checks all go
                // to downloadMethodCall.
                downloadMethodCall.getStateOfTasks(methodCall, result);
                break;
            }
            case "saveByteToPicture": {
                saveBase64Picture(methodCall);
                break;
            }
            case "downloadTasks": {
                // Unlike the other download calls, this one also passes the activity and the
                // channel.
                downloadMethodCall.downloadTasks(this, methodChannel, methodCall, result);
                break;
            }
            case "cancelDownloadTasks": {
                downloadMethodCall.cancelDownloadTasks(methodCall, result);
                break;
            }
            case "showCertAchieve": {
                saveCertShown(methodCall, result);
                break;
            }
            case "setPlayable": {
                handleSetPlayable(methodCall, result);
                break;
            }

            case "openFeedback": {
                openFeedbackPage(methodCall, result);
                break;
            }
            case "getPreplayStateOfTask": {
                downloadMethodCall.handlePreplayStateOfTask(methodCall, result);
                break;
            }
            case "setNowPlayingInfo": {
                Map<String, String> params = (Map<String, String>) methodCall.arguments;
                // Null arguments return early, and Dart gets no reply.
                if (params == null) {
                    return;
                }
                LogUtils.i("zwy_setNowPlayingInfo", params.toString());
                String title = (String) params.get("title");
                // Starts the playback notification service with the Dart title and a pending
                // intent that reopens this course page.
                NotificationService.startVodPlayService(this, getBackToCoursePendingIntent(), title);
                break;
            }
            case "setShowCommentDialog" : {
                setShowCommentDialog(methodCall, result);
                break;
            }
            case "getShowCommentDialog" : {
                queryShowCommentDialog(methodCall, result);
                break;
            }
            default:
                break;
        }
    }

    private void handleDispatchPendant(MethodCall methodCall, Result result) {
    }

    private void replyWithArguments(MethodCall methodCall, Result result) {
        result.success((Map) methodCall.arguments);
    }

    /**
     * isLocked must be a non-null Boolean, because unboxing null throws. The sensor runs only when
     * the screen is not locked and the request is true. Otherwise the sensor is turned off, and
     * when the request is false while the screen is landscape, MiscUtils.requestOrientation is
     * also called. Example: isLocked=false and request=true enables the sensor; request=false in
     * landscape disables it and calls MiscUtils.
     */
    private void handleSetPlayable(MethodCall methodCall, Result result) {
        Map<String, Object> argsMap = (Map<String, Object>) methodCall.arguments;
        // Read before the sensor changes anything, so the branch below sees the orientation the
        // screen had when Dart made the call.
        int screenOrientation = context.getResources().getConfiguration().orientation;
        boolean isRequestLocked = (boolean) argsMap.get("isLocked");
        orientationLockRequested = isRequestLocked;
        if (!isLocked && isRequestLocked) {
            mOrientationSensor.enable();
        } else {
            mOrientationSensor.disable();
            if (!orientationLockRequested && screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                MiscUtils.requestOrientation(true, this);
            }
        }
    }

    /**
     * Builds a live task from the Dart map, which uses lowercase keys such as "livestate" and
     * "abstractid". Each primitive cast needs its key present with the matching boxed type, or it
     * throws before enterLiveCourse runs.
     */
    public void openLiveRoom(MethodCall methodCall) {
        Map<String, Object> argsMap = (Map<String, Object>) methodCall.arguments;
        String courseId = (String) argsMap.get("courseid");
        String termId = (String) argsMap.get("termid");
        Map tempMap = (Map) argsMap.get("task");
        String taskId = (String) tempMap.get("id");
        String taskName = (String) tempMap.get("name");
        int taskIndex = (int) tempMap.get("index");
        int taskType = (int) tempMap.get("type");
        int liveState = (int) tempMap.get("livestate");
        int playbackState = (int) tempMap.get("playbackstate");
        int abstractId = (int) tempMap.get("abstractid");
        int taskProcess = (int) tempMap.get("taskProcess");
        int vid = (int) tempMap.get("vid");
        int taskBitFlag = (int) tempMap.get("taskBitFlag");
        // Looks up the same "task" map that tempMap already holds.
        String impressionId = (String) ((Map<String, Object>) argsMap.get("task")).get("impression");
        long beginTime = (long) tempMap.get("beginTimeMs");
        long endTime = (long) tempMap.get("endTimeMs");
        LiveTaskItemInfo task = new LiveTaskItemInfo();
        TaskCourseInfo info = new TaskCourseInfo();
        task.taskCourseInfo = info;
        task.taskCourseInfo.courseId = courseId;
        task.taskCourseInfo.termId = termId;
        task.courseId = courseId;
        task.termID = termId;
        task.taskId = taskId;
        task.taskName = taskName;
        task.index = taskIndex;
        task.taskType = taskType;
        task.livestate = liveState;
        task.playbackstate = playbackState;
        task.abstractId = abstractId;
        task.taskProcess = taskProcess;
        task.vid = vid;
        task.taskBitFlag = taskBitFlag;
        task.impressionId = impressionId;
        // Integer division turns milliseconds into seconds, so 1500000000999 becomes 1500000000
        // and the remainder is dropped.
        task.beginTime = beginTime / 1000;
        task.endTime = endTime / 1000;
        Log.d(TAG, "openLiveRoom: ");
        enterLiveCourse(task);
    }

    /**
     * Same conversion as openLiveRoom, but this call uses camelCase keys ("liveState", "indexId").
     * Type 0 opens a live classroom and type 2 opens a material. Any other type does nothing, and
     * neither path replies to result.
     */
    private void handleDidSelectTask(MethodCall methodCall, Result result) {
        Map<String, Object> argsMap = (Map<String, Object>) methodCall.arguments;
        String courseId = (String) argsMap.get("courseId");
        String termId = (String) argsMap.get("termId");
        Map tempMap = (Map) argsMap.get("task");
        String taskId = (String) tempMap.get("id");
        String taskName = (String) tempMap.get("name");
        int taskIndex = (int) tempMap.get("indexId");
        int taskType = (int) tempMap.get("type");
        // 直播任务
        if (taskType == 0) {
            int liveState = (int) tempMap.get("liveState");
            int playbackState = (int) tempMap.get("playbackState");
            int abstractId = (int) tempMap.get("abstractId");
            int taskBitFlag = (int) tempMap.get("taskBitFlag");
            long beginTime = (long) tempMap.get("beginTimeMs");
            long endTime = (long) tempMap.get("endTimeMs");
            String impressionId = (String) tempMap.get("impression");
            LiveTaskItemInfo task = new LiveTaskItemInfo();
            TaskCourseInfo info = new TaskCourseInfo();
            task.taskCourseInfo = info;
            task.taskCourseInfo.courseId = courseId;
            task.taskCourseInfo.termId = termId;
            task.courseId = courseId;
            task.termID = termId;
            task.taskId = taskId;
            task.taskName = taskName;
            task.index = taskIndex;
            task.taskType = taskType;
            task.livestate = liveState;
            task.playbackstate = playbackState;
            task.abstractId = abstractId;
            task.taskBitFlag = taskBitFlag;
            task.impressionId = impressionId;
            task.beginTime = beginTime / 1000;
            task.endTime = endTime / 1000;
            Log.d(TAG, "openLiveRoom: ");
            enterLiveCourse(task);
        }
        // 资料任务
        if (taskType == 2) {
            // The material fields follow the same cast rule: fileId, fileSize and uploadTime must
            // arrive as Integer, and the rest as String.
            int fileId = (int) tempMap.get("fileId");
            String fileName = (String) tempMap.get("fileName");
            int fileSize = (int) tempMap.get("fileSize");
            String fileUrl = (String) tempMap.get("fileUrl");
            String filePreviewUrl = (String) tempMap.get("filePreviewUrl");
            String fileMd5 = (String) tempMap.get("fileMd5");
            int uploadTime = (int) tempMap.get("uploadTime");
            MaterialTaskInfo task = new MaterialTaskInfo();
            TaskCourseInfo info = new TaskCourseInfo();
            task.taskCourseInfo = info;
            task.taskCourseInfo.courseId = courseId;
            task.taskCourseInfo.termId = termId;
            task.courseId = courseId;
            task.termID = termId;
            task.taskId = taskId;
            task.taskName = taskName;
            task.index = taskIndex;
            task.taskType = taskType;
            task.fileid = fileId;
            task.filename = fileName;
            task.filesize = fileSize;
            task.fileurl = fileUrl;
            task.filepreviewurl = filePreviewUrl;
            task.filemd5 = fileMd5;
            task.uploadtime = uploadTime;
            Log.d(TAG, "openLiveRoom: ");
            openMaterialTask(task);
        }
    }

    /**
     * Offline with no download for the task: show a toast and stop. Offline with the downloaded
     * file on disk: open the local file. If a download record points at a file that is gone and is
     * not downloading, the record is deleted and the preview page still opens. In every other case
     * the web preview opens and two refresh events go out. The cast below expects callers to pass
     * a MaterialTaskInfo.
     */
    private void openMaterialTask(TaskItemInfo task) {
        if (!NetworkUtil.isNetworkAvailable()) {
            if (!CourseDownloadManager.getInstance().isTaskDownloaded(task.taskId)) {
                Tips.showToast(R.string.fullscreen_nonetworkconnected);
                return;
            }
        }
        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(task.taskId);
        if (downloadTask != null) {
            TransferTask materialTransferTask = downloadTask.getMaterialTransferTask();
            if (materialTransferTask != null) {
                String fileAbsolutePath = materialTransferTask.getFileAbsolutePath();
                File file = new File(fileAbsolutePath);
                if (file.exists()) {
                    // 没网络，但本地已有文件
                    if ((!NetworkUtil.isNetworkAvailable())) {
                        MiscUtils.openLocalFile(file);
                        return;
                    }
                } else {
                    if (!downloadTask.isDownloading()) {
                        CourseDownloadManager.getInstance().deleteTask(downloadTask);
                    }
                }
            }
        }
        PreviewStudyMaterialsWebActivity.startPreviewStudyMaterialsWebActivity(context, (MaterialTaskInfo) task);
        EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    /**
     * A non-zero ClassroomActivity.getAbstractId() means a classroom is already open. For the same
     * abstract id, "ev_close_task" is sent with the task bundle instead of a new start. For a
     * different id, the user is asked first, and confirming finishes the old classroom before
     * starting the new one. Cancelling only dismisses the dialog.
     */
    private void enterLiveCourse(LiveTaskItemInfo task) {
        if (task == null) {
            return;
        }
        if (ClassroomActivity.getAbstractId() != 0) {

            LogUtils.i(TAG, "enterLiveCourse: " + task.abstractId + "," + ClassroomActivity.getAbstractId());
            // 相同直播课
            if (task.abstractId == ClassroomActivity.getAbstractId()) {
                EventMgr.getInstance().notify("ev_close_task", ClassroomParameter.convertToBundle(task));
            } else {

                DialogUtil.createDialog(context, "", "是否关闭原直播，并打开新的直播课堂", "取消", "确定",
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                EduCustomizedDialog.DialogBtn dialogBtn) {
                                dialog.dismiss();
                            }
                        }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                EduCustomizedDialog.DialogBtn dialogBtn) {
                                // instanceRef or what it refers to can be null, so finish is
                                // called only when an activity is still held.
                                if (ClassroomActivity.instanceRef != null && ClassroomActivity.instanceRef.get() != null) {
                                    ClassroomActivity.instanceRef.get().finish();
                                }
                                ClassroomActivity.start(context, ClassroomParameter.convertToBundle(task));
                                dialog.dismiss();
                            }
                        }).show();
            }
        } else {
            ClassroomActivity.start(context, ClassroomParameter.convertToBundle(task));
        }
    }

    /**
     * Sends three click and path reports and then opens the configured feedback URL on whatever
     * activity AppRunTime says is current. It never replies to result.
     */
    private void openFeedbackPage(MethodCall methodCall, Result result) {
        Map<String, String> params = (Map<String, String>) methodCall.arguments;
        String courseId = params.get("courseId");
        String termId = params.get("termId");
        CourseTaskReport.report(this, "click", "complaint");
        CourseTaskReport.reportCourseNormal("tasklist_more_suggest", courseId, termId);
        UserActionPathReport.addAction("feedback");
        CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(), MineItemDataMgr.getInstance()
                .getEnterpriseFeedBackEntity().getUrl(), 1, false, true, false, false);
    }

    /**
     * Asks for storage permission and does the save in the grant callback. If the grant is
     * refused, a failure toast is shown. If it is allowed, the argument string is decoded into an
     * image in the app's temp path, and on success the gallery is notified so the picture shows
     * up. A toast reports either result.
     */
    private void saveBase64Picture(MethodCall methodCall) {
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
            @Override
            public void onGrant(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                if (requestCode == 0) {
                    if (!PermissionsDispatcher.isGrant(grantResults)) {
                        Tips.showShortToast(R.string.share_save_failed);
                        return;
                    }
                    String base64String = (String) methodCall.arguments();
                    // The file name is the current millisecond timestamp, for example
                    // 1500000000000.png, so two saves in the same millisecond would write the same
                    // name.
                    String fileName = System.currentTimeMillis() + ".png";
                    ImageHandlerThread.saveBase64Image(base64String, FileUtils.getAppCanUseTempPath(), fileName,
                            new ImageHandlerThread.OnStorageListener() {

                                @Override
                                public void onFinish(boolean success, String path) {
                                    if (success) {
                                        ImageHandlerThread.notifyGallery(path);
                                    }
                                    Tips.showShortToast(success ? R.string.share_save_success : R.string.share_save_failed);
                                }
                            });
                }
            }
        });
        permissionManager.checkStoragePermission(this, getString(R.string.permission_detail_storage_save_image), 2001);
    }

    /**
     * "value" goes through toString, so a Boolean true and the string "true" both store true and
     * anything else stores false. A missing "value" throws on toString. It never replies to
     * result.
     */
    private void saveCertShown(MethodCall methodCall, Result result) {
        Map<String, Object> params = (Map<String, Object>) methodCall.arguments;
        String isCertShown = params.get("value").toString();
        if (isCertShown != null && isCertShown.equals("true")) {
            SharedPrefsUtil.putBoolean("table_show_new_cert", "key_show_new_cert", true);
        } else {
            SharedPrefsUtil.putBoolean("table_show_new_cert", "key_show_new_cert", false);
        }
    }

    /**
     * The cloud video id takes priority over the plain video id. If both are empty, nothing is
     * recorded. Both must be non-null Strings and position must be an Integer. Seconds become
     * milliseconds, so a position of 90 is stored as 90000.
     */
    private void saveLastPlaybackRecord(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
        Map tempRecord = (Map) args.get("task");
        String qCloudId = (String) args.get("stringVideoCloudId");
        String vodId = (String) args.get("stringVideoId");
        String taskId = (String) tempRecord.get("id");
        int position = (int) args.get("position");
        if (!qCloudId.equals("")) {
            playTimeRecorder.addRecord(taskId, qCloudId, position * 1000);

        } else if (!vodId.equals("")) {
            playTimeRecorder.addRecord(taskId, vodId, position * 1000);
        }
    }

    /**
     * The lookup mirrors saveLastPlaybackRecord, cloud id first, and divides the stored
     * milliseconds back into seconds, so 90500 becomes 90. A missing record reads as 0, and every
     * branch replies with a "position" entry.
     */
    private void queryLastPlaybackRecord(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
        Map tempRecord = (Map) args.get("task");
        Map record = new HashMap();
        String qCloudId = (String) args.get("stringVideoCloudId");
        String vodId = (String) args.get("stringVideoId");
        String taskId = (String) tempRecord.get("id");
        if (!qCloudId.equals("")) {
            record.put("position", (int) (playTimeRecorder.getRecord(taskId, qCloudId, 0l) / 1000));
            result.success(record);

        } else if (!vodId.equals("")) {
            record.put("position", !vodId.equals("") ? (int) playTimeRecorder.getRecord(taskId, vodId, 0l) / 1000 : 0);
            result.success(record);
        } else {
            record.put("position", 0);
            result.success(record);
        }
    }

    /**
     * The preference key comes from Dart inside a fixed table. The answer is the integer 1 or 0,
     * not a boolean, to match what setShowCommentDialog accepts.
     */
    private void queryShowCommentDialog(MethodCall methodCall, Result result) {
        Map<String, String> params = (Map<String, String>) methodCall.arguments;
        Map map = new HashMap();
        boolean isShowed = SharedPrefsUtil.getBoolean("table_show_comment_dialog", params.get("key"), false);
        map.put("isShowed", isShowed ? 1 : 0);
        result.success(map);
    }

    /**
     * isShowed must be an Integer. Only 1 stores true; 0 or any other number stores false. Replies
     * true after writing.
     */
    private void setShowCommentDialog(MethodCall methodCall, Result result) {
        Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
        int isShowedValue = (int) args.get("isShowed");
        SharedPrefsUtil.putBoolean("table_show_comment_dialog", (String) args.get("key"), isShowedValue == 1);
        result.success(true);
    }

    /**
     * One receiver serves two local actions. "sign_in_push" copies the push fields into a map for
     * signPushReceived. "notification_ctrl" forwards the "play_ctrl" extra as "type" to
     * remoteControl. The null check keeps repeated calls from registering it twice.
     */
    private void registerSignInPushReceiver() {
        IntentFilter pushfilter = new IntentFilter("sign_in_push");
        pushfilter.addAction("notification_ctrl");
        if (signInPushReceiver == null) {
            signInPushReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Map<String, Object> result = new HashMap<>();
                    Bundle bundle = intent.getExtras();
                    switch (intent.getAction()) {
                        case "sign_in_push":
                            // The typed getters return 0 or null for missing keys, so Dart can get
                            // default values when the push leaves fields out.
                            result.put("uid", bundle.getString("uid"));
                            result.put("cid", bundle.getLong("cid"));
                            result.put("tid", bundle.getLong("tid"));
                            result.put("taskId", bundle.getString("taskId"));
                            result.put("seq", bundle.getInt("seq"));
                            result.put("sign_type", bundle.getInt("sign_type"));
                            result.put("captcha_url", bundle.getString("captcha_url"));
                            result.put("captcha_appId", bundle.getString("captcha_appId"));
                            result.put("timeOut", bundle.getInt("timeOut"));
                            methodChannel.invokeMethod("signPushReceived", result);
                            break;
                        case "notification_ctrl":
                            String playControl = intent.getStringExtra("play_ctrl");
                            result.put("type", playControl);
                            methodChannel.invokeMethod("remoteControl", result);
                            break;
                        default:
                            break;

                    }
                }
            };
            LocalBroadcastManager.getInstance(FCourseTaskActivity.this)
                    .registerReceiver(signInPushReceiver, pushfilter);
        }
    }

    /**
     * Starts sign-in through CourseSignInDelegate, with an empty termId replaced by "0", and
     * reports the click as "3" for taskType 5 and "2" otherwise. The Dart result is kept and
     * answered later, when a "sign_in_result" broadcast arrives.
     */
    private void handleTaskSign(MethodCall methodCall, Result result) {
        Map<String, Object> params = (Map<String, Object>) methodCall.arguments;
        String courseId = (String) params.get("courseId");
        String termId = (String) params.get("termId");
        String taskId = (String) params.get("taskId");
        int signSeq = (int) params.get("type");
        int taskType = (int) params.get("taskType");
        // The view-building lambda returns null. Only the delegate's sign-click handling is used
        // here.
        signInDelegate = new CourseSignInDelegate(this, view -> null,
                false, courseId, TextUtils.isEmpty(termId) ? "0" : termId);
        signInDelegate.setTaskId(taskId);
        signInDelegate.handleSignClick(signSeq);
        CourseSignInReport.reportSignInButtonClick(context, courseId,
                taskType == 5 ? "3" : "2");

        signInResult = result;
        IntentFilter filter = new IntentFilter("sign_in_result");
        if (signInResultReceiver == null) {
            signInResultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Map<String, Object> resultMap = new HashMap<>();
                    // An extra "result" of 1 means completed. A missing extra reads as 0, which
                    // gives false.
                    resultMap.put("isCompleted", intent.getIntExtra("result", 0) == 1 ? true : false);
                    if (signInResult != null) {
                        signInResult.success(resultMap);
                        signInResult = null;
                    }
                }
            };
            LocalBroadcastManager.getInstance(FCourseTaskActivity.this).registerReceiver(signInResultReceiver, filter);
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Adds the screen-lock and course-guide view plugins to the engine on top of what the base
        // class configures.
        flutterEngine.getPlugins().add(new PlayerScreenLockViewPlugin());
        flutterEngine.getPlugins().add(new CourseGuideViewPlugin());
    }

    /**
     * "landscape" forces landscape and hides the status bar with FLAG_FULLSCREEN. Any other value,
     * null included, forces portrait and shows it again. It never replies to result.
     */
    public void setOrientation(MethodCall methodCall, Result result) {
        Map<String, String> params = (Map<String, String>) methodCall.arguments;
        String orientation = (String) params.get("orientation");
        if ("landscape".equals(orientation)) {
            // 横屏，隐藏状态栏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 竖屏，显示状态栏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Uses the same sensor rule as handleSetPlayable. isLocked must be a non-null Boolean.
     */
    public void setLocked(MethodCall methodCall) {
        Map<String, Object> params = (Map<String, Object>) methodCall.arguments;
        isLocked = (boolean) params.get("isLocked");
        // 解锁后，手机可以自由旋转, 启动重力感应
        // 锁住后，不自由旋转的状态下 停止重力感应
        if (!isLocked && orientationLockRequested) {
            mOrientationSensor.enable();
        } else {
            mOrientationSensor.disable();
        }
    }

    /**
     * The share sheet opens only after the preview image has loaded and is shared as a bitmap. If
     * loading fails or is cancelled, nothing is shared and no message is shown.
     */
    public void shareCourse(MethodCall methodCall) {
        if (courseShare == null) {
            courseShare = new CourseShare(this, true);
        }
        Map<String, Object> share = (Map<String, Object>) methodCall.arguments;
        String shareTitle = (String) share.get("shareTitle");
        String shareTitleFriendCircle = (String) share.get("shareTitleFriendCircle");
        String shareDescription = (String) share.get("shareDescription");
        String sharePreviewImageUrl = (String) share.get("sharePreviewImageUrl");
        String miniProgramPath = (String) share.get("miniProgramPath");
        CourseShare.ShareInfo shareInfo = CourseShare.ShareInfo
                .fromNewCourseTask(courseId, shareTitle, sharePreviewImageUrl, termId, "",
                        null, miniProgramPath);
        ImageLoaderProxy.loadImage(sharePreviewImageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The share info is applied inside the load callback, just before share, so the
                // info and the bitmap always go out together.
                courseShare.updateShareInfo(shareInfo);
                courseShare.share(loadedImage);
                courseShare.setClickListener(new CourseShare.ClickListener() {
                    @Override
                    public void click(ShareSelector.ShareEnum share) {
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void seek(MethodCall methodCall) {
        Map<String, Object> params = (Map<String, Object>) methodCall.arguments;
        // Going through toString accepts an Integer, a Long or a numeric String. Seconds become
        // milliseconds for the player, so 12 seeks to 12000.
        long position = Long.parseLong(params.get("position").toString());
        dlnaPlayer.seekTo(position * 1000);
    }

    /**
     * Keeps the call for onPlayThroughDLNA and starts the render check. It does not reply to
     * result.
     */
    public void onScreen(MethodCall methodCall, Result result) {
        lastMethodCall = methodCall;
        CheckRenderUtil.checkCurrentRender(this);
    }

    /**
     * Turns casting off and clears the saved render, tells Dart the cast has ended, and stops the
     * player. Because DLNA is now disabled, the next pushScreenPosition does not reschedule
     * itself, which ends the position loop.
     */
    public void onScreenDisconnect() {
        DLNAGlobalConfig.getInstance().setEnableDLNA(false);
        DLNAGlobalConfig.getInstance().saveSelectRenderUUID("");
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("state", "end");
        // 主动结束投屏
        methodChannel.invokeMethod("armScreenStateChanged", resultMap);
        dlnaPlayer.stop();
    }

    public void onScreenChangeDevice() {
        DLNASearchActivity.gotoDLNAActivity(this);
    }

    /**
     * Date.toString begins with weekday, month and day of month, so the first 10 characters give a
     * string without the year. An unseen statement returns yesterday's string and a seen one
     * returns today's, which lets Dart compare the value with today to decide whether to show the
     * statement.
     */
    public String getCopyrightCacheValue() {
        if (!CopyrightStore.isStatementSeen(courseId)) {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, -1);
            String his = now.getTime().toString();
            his = his.substring(0, 10);
            return his;
        } else {
            Date now = new Date();
            String nowday = now.toString().substring(0, 10);
            return nowday;
        }
    }

    public void setCopyrightCacheValue() {
        // After this, getCopyrightCacheValue returns today's string for this course.
        CopyrightStore.setStatementSeen(courseId);
    }

    public void getIsBackgroundPlay(MethodChannel.Result result) {
        Map<String, String> parmas = new HashMap<>();
        // Replies "open" or "close", the same words that setIsBackgroundPlay parses.
        parmas.put("value", SettingUtil.isAllowBackgroundPlay() ? "open" : "close");
        result.success(parmas);
    }

    public void setIsBackgroundPlay(boolean isTurnOn) {
        SettingUtil.saveBackgroundPlaySetting(isTurnOn);
    }

    public void setGuideCacheValue(MethodCall methodCall) {
        Map<String, Object> params = (Map<String, Object>) methodCall.arguments;
        String value = (String) params.get("value");
        // A non-numeric or missing value is stored as 0.
        int guideHasShowValue = StringUtil.parseInt(value, 0);
        UserDB.writeValue(VIDEO_GUIDE_HAS_SHOW_KEY, guideHasShowValue);
    }

    public void getGuideCacheValue(MethodChannel.Result result) {
        Map<String, Integer> parmas = new HashMap<>();
        UserDB.readIntValue(VIDEO_GUIDE_HAS_SHOW_KEY);

        parmas.put("value", 0);
        result.success(parmas);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are placed on the intent before super.onCreate, so they are there when the
        // base activity starts. buildLaunchArgs also creates methodChannel at this point.
        getIntent().putExtra("route", "course_task");
        getIntent().putExtra("args", buildLaunchArgs());
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // Registers the generated plugins on the engine that the base activity returns from
        // getEngine.
        GeneratedPluginRegistrant.registerWith(getEngine());
        context = this;
        mOrientationSensor = new OrientationSensor(this, orientationListener);
        // The sensor starts enabled, which matches the starting state where the screen is not
        // locked and rotation is requested.
        mOrientationSensor.enable();
        downloadMethodCall = new DownloadMethodCall();
        playTimeRecorder = new PlayTimeRecorder();
        // Registered here so that sign-in pushes and notification play controls reach Dart for the
        // activity's whole life.
        registerSignInPushReceiver();
        EventMgr.getInstance().addEventObserver("ev_defend_recorded", defendRecordedObserver);
        dlnaPlayer = new EduDLNAPlayer();
        // The player is set up with the app's version code before any cast uses it.
        dlnaPlayer.initVersion(VersionUtils.getVersionCode(this), 1);
        // Built after dlnaPlayer exists, because pushScreenPosition reads the player when it runs.
        positionUpdater = new PositionUpdater(this);
    }

    /**
     * Builds the launch JSON and, as a side effect, creates and binds methodChannel on the shared
     * Flutter engine. The channel name adds the fresh Bundle's hashCode to the course id, so two
     * pages for the same course normally get different channels and handlers.
     */
    private String buildLaunchArgs() {
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseid");
        String channelName = "course_task_" + courseId + bundle.hashCode();
        methodChannel = new MethodChannel(
                EduFlutterEngine.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), channelName);
        methodChannel.setMethodCallHandler(this);
        bundle.putString("channelname", channelName);

        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("courseid");
        }
        bundle.putString("courseid", courseId);

        termId = intent.getStringExtra("termid");
        if (TextUtils.isEmpty(termId)) {
            termId = intent.getStringExtra("termid");
        }
        bundle.putString("termid", termId);

        // "locatetask" is used first, and "taid" is read only when it is empty.
        String taskId = intent.getStringExtra("locatetask");
        if (TextUtils.isEmpty(taskId)) {
            taskId = intent.getStringExtra("taid");
        }
        bundle.putString("locatetask", taskId);
        // An explicit "autoplaylastlearned" of "1" or "true" gives "1", and anything else gives
        // "0". Without it, a "forbidautoplay" extra is inverted, so "true" gives "0". With neither
        // extra, autoplay defaults to "1".
        if (intent.hasExtra("autoplaylastlearned")) {
            String autoPlaySelf = intent.getStringExtra("autoplaylastlearned");
            bundle.putString("autoplaylastlearned",
                    (autoPlaySelf.equals("1") || autoPlaySelf.equals("true")) ? "1" : "0");
        } else if (intent.hasExtra("forbidautoplay")) {
            boolean forbidautoplay = Boolean.valueOf(intent.getStringExtra("forbidautoplay"));
            bundle.putString("autoplaylastlearned", forbidautoplay ? "0" : "1");
        } else {
            bundle.putString("autoplaylastlearned", "1");
        }
        if (intent.hasExtra("forbidautoplay")) {
            boolean forbidautoplay = Boolean.valueOf(intent.getStringExtra("forbidautoplay"));
            // The key is lowercased to "isforbidautoplay". "true" gives "1" and anything else "0".
            bundle.putString("isForbidAutoPlay".toLowerCase(Locale.ROOT),
                    forbidautoplay ? "1" : "0");
        }

        boolean isAutoPlayLastLearned = TextUtils.isEmpty(taskId);
        String strSource = intent.getStringExtra("source");
        // A numeric string extra for "source" is parsed. Otherwise the int extra is read with a
        // default of 0, and the value is stored as a string.
        int source = StringUtil.isInteger(strSource) ? Integer.parseInt(strSource) : intent.getIntExtra("source", 0);
        bundle.putString("source", String.valueOf(source));

        if (intent.hasExtra("is_show_agency_authronize")) {
            // Boolean.valueOf is true only for "true", ignoring case, so a missing or different
            // string gives "0".
            boolean isShowAgencyAuthronize = Boolean.valueOf(intent.getStringExtra("is_show_agency_authronize"));
            bundle.putString("isshowagencyauthronize", isShowAgencyAuthronize ? "1" : "0");
        }
        if (intent.hasExtra("is_force_bind_phone")) {
            boolean isForceBindPhone = Boolean.valueOf(intent.getStringExtra("is_force_bind_phone"));
            bundle.putString("isforcebindphone", isForceBindPhone ? "1" : "0");
        }
        if (intent.hasExtra("is_from_apply")) {
            boolean isFromApply = Boolean.valueOf(intent.getStringExtra("is_from_apply"));
            bundle.putString("mIsFromFreeApply".toLowerCase(Locale.ROOT), isFromApply ? "1" : "0");
        }
        if (intent.hasExtra("impressionid")) {
            bundle.putString("impressionid", intent.getStringExtra("impressionid"));
        }
        // Always put, even when the extra is missing.
        bundle.putString("lessonid", intent.getStringExtra("lessonid"));
        String iscycle = intent.getStringExtra("iscycle");
        if (!StringUtil.isEmpty(iscycle)) {
            // When "iscycle" is set, any value other than "true" (ignoring case) is normalised to
            // "false".
            boolean isCycle = Boolean.valueOf(iscycle);
            bundle.putString("iscycle", isCycle ? "true" : "false");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Every bundle entry is copied into the JSON. JSONObject.put with a null value removes
            // the key, so missing extras such as lessonid are simply left out of the JSON.
            for (String key : bundle.keySet()) {
                jsonObject.put(key, bundle.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Stops the playback notification service when the activity restarts while the app is not
        // marked as foreground.
        if (!AppRunTime.getInstance().isAppForeGround()) {
            NotificationService.stopVodPlayService(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Map parms = new HashMap();
        // Tells Dart whether the whole app went to the background ("enterBackground") or only this
        // page stopped ("onStop"), for example because another activity covered it.
        if (!AppRunTime.getInstance().isAppForeGround()) {
            parms.put("state", "enterBackground");
        } else {
            parms.put("state", "onStop");
        }
        methodChannel.invokeMethod("onLifecycleChanged", parms);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Map parms = new HashMap();
        parms.put("state", "onResume");
        methodChannel.invokeMethod("onLifecycleChanged", parms);
        // On API 23 and above the status bar is made translucent over the Flutter view. Below that
        // it is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowCompat.setStatusBarTranslucent(this);
        } else {
            WindowCompat.setStatusBarColor(this, R.color.black);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers are unregistered first, so broadcasts no longer invoke the channel while the
        // page is closing.
        unregisterReceivers();
        methodChannel.invokeMethod("onDestroy", null);
        Map parmas = new HashMap();
        parmas.put("state", "onDestroy");
        methodChannel.invokeMethod("onLifecycleChanged", parmas);
        // The handler is detached after the last notifications, so Dart calls that come later on
        // this channel are no longer sent to the finished activity.
        methodChannel.setMethodCallHandler(null);
        if (mOrientationSensor != null) {
            mOrientationSensor.unInit();
        }
        EventMgr.getInstance().delEventObserver("ev_defend_recorded", defendRecordedObserver);
    }

    private void unregisterReceivers() {
        if (signInResultReceiver != null) {
            LocalBroadcastManager.getInstance(FCourseTaskActivity.this).unregisterReceiver(signInResultReceiver);
        }
        if (signInPushReceiver != null) {
            LocalBroadcastManager.getInstance(FCourseTaskActivity.this).unregisterReceiver(signInPushReceiver);
        }
    }

    /**
     * The extras repeat the launch keys "courseid" and "termid", so relaunching from the
     * notification rebuilds the same launch args. FLAG_CANCEL_CURRENT replaces any earlier pending
     * intent with request code 0 for this component, and the intent is immutable.
     */
    public PendingIntent getBackToCoursePendingIntent() {
        Intent intent = new Intent(this, FCourseTaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra(FCourseTaskActivity.EXTRA_BACK_TO_CLASS, true);
        intent.putExtra("courseid", courseId);
        intent.putExtra("termid", termId);
        return PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onPlayThroughDLNA() {
        // Every entry comes from the call stored by onScreen. "taskFile" acts as the cloud media
        // id and as the download lookup key, and "position" must parse as a number.
        Map arguments = (Map) lastMethodCall.arguments;
        // A single map shared by the listener below, so every later "start" message reuses it.
        Map resultMap = new HashMap<String, Object>();
        DLNAGlobalConfig.getInstance().setEnableDLNA(true);
        MediaInfo.Builder builder = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud,
                (String) arguments.get("taskFile"));
        builder.setMediaName(" ")
                .setMediaType(MediaType.VOD)
                .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null))
                .setIsLocalVideo(CourseDownloadManager.getInstance().isVideoTaskDownloadFinished((String) arguments.get("taskFile"),
                        DownloadTaskType.QCLOUD))
                .setPlayPosition(Long.parseLong(arguments.get("position").toString()))
                .setDuration(Integer.parseInt(arguments.get("position").toString()))
                .setPlaySpeedRatio(1.0f)
                .setCourseId((String) arguments.get("courseId"))
                .setTermId(termId)
                .setQCloudVideoType(3);
        MediaInfo mediaInfo = builder.build();
        // A downloaded file is decrypted before the data source is built from the same MediaInfo.
        decryptLocalVideo(mediaInfo);
        SingleVodDataSource singleVodDataSource = buildDlnaDataSource(mediaInfo);
        if (singleVodDataSource == null) {
            ToastUtil.showToast("当前视频不支持投屏");
            return;
        }
        dlnaPlayer.setDataSource(singleVodDataSource);
        // The listener is added only once. It sends "start" when playback begins and starts the
        // one-second position loop, and a pause cancels the queued update.
        if (!playerStateListenerAdded) {
        playerStateListenerAdded = true;
        dlnaPlayer.addPlayerStateListener(new IPlayerStateListener() {
            @Override
            public void onLoading() {
                LogUtils.i("yzw_state", "onLoading");
            }

            @Override
            public void onPreparing() {
                LogUtils.i("yzw_state", "onPreparing");
            }

            @Override
            public void onPlaying() {
                resultMap.put("state", "start");
                methodChannel.invokeMethod("armScreenStateChanged", resultMap);
                // The first position push is queued here, and pushScreenPosition keeps re-queuing
                // it while DLNA is enabled.
                ThreadMgr.postToUIThread(positionUpdater, 1000);
                LogUtils.i("yzw_state", "onPlaying");
            }

            @Override
            public void onFirstFrame() {
                LogUtils.i("yzw_state", "onFirstFrame");
            }

            @Override
            public void onFinished() {
                LogUtils.i("yzw_state", "onFinished");
            }

            @Override
            public void onFailed(int ret, int subCode, String errorMessage) {
                LogUtils.i("yzw_state", "onFailed");
            }

            @Override
            public void onSeekComplete() {
                LogUtils.i("yzw_state", "onSeekComplete");
            }

            @Override
            public void onPaused() {
                LogUtils.i("yzw_state", "onPaused");
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(positionUpdater);
            }
        });
        }
        dlnaPlayer.setPlaySpeedRatio(mediaInfo.getPlaySpeedRatio());
        // Speed and start position come from the MediaInfo built above, so playback starts at the
        // position Dart passed to onScreen.
        dlnaPlayer.play(mediaInfo.getPlayPosition());
    }

    @Override
    public void onChangeDLNARender() {

    }

    private SingleVodDataSource buildDlnaDataSource(MediaInfo mediaInfo) {
        // Only cloud videos can be cast. The builder in onPlayThroughDLNA always sets that type,
        // so callers from there pass this check.
        if (mediaInfo.getVodType() != EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            ToastUtil.showToast("非云视频不支持投屏");
            return null;
        }
        if (VodDebugInfo.getShowVodDebugInfo()) {
            ToastUtil.showToast("DLNA播放云视频" + mediaInfo.getMediaId());
        }
        SingleVodDataSource dlnaDataSource = new SingleVodDataSource();
        dlnaDataSource.setVodDataSourceType(mediaInfo.getVodType());
        dlnaDataSource.setLocalVideo(mediaInfo.isLocalVideo());
        dlnaDataSource.setVideoDefinition(mediaInfo.getDefinitionInfo().getDefinition());
        // Integer.valueOf needs numeric term and course ids, and a non-numeric one throws
        // NumberFormatException.
        dlnaDataSource.setTermId(Integer.valueOf(mediaInfo.getTermId()));
        dlnaDataSource.setCourseId(Integer.valueOf(mediaInfo.getCourseId()));
        dlnaDataSource.setVideoFileId(mediaInfo.getMediaId());
        dlnaDataSource.setDirectPlayPath(mediaInfo.getDirectPlayPath());

        return dlnaDataSource;
    }

    /**
     * 解密经过加密的点播视频
     */
    private void decryptLocalVideo(MediaInfo info) {
        // Only downloaded videos with a finished transfer task are decrypted. Streaming sources
        // and unfinished downloads are left unchanged.
        if (!info.isLocalVideo()) {
            EduLog.w(TAG, "decryptVideoFile ：info is not local video, unnecessary decrypt videoFile");
            return;
        }
        TransferTask task = EduDownloadFactory.getDownloadManager()
                .getTransferTaskWithFid(info.getMediaId(), toDownloadTaskType(info.getVodType()));
        if (task == null) {
            EduLog.w(TAG, "decryptVideoFile : task is null");
            return;
        }
        EduLog.i(TAG, "decryptVideoFile : task state is %d, finish : %s", task.getState(), task.isFinish());
        if (task.isFinish()) {
            VideoFileEncrypt.getInstance().decryptTransferTask(task);
        }
    }

    private DownloadTaskType toDownloadTaskType(EduVodDataSourceType type) {
        // Cloud sources map to QCLOUD and every other source type maps to VOD.
        return type == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud ? DownloadTaskType.QCLOUD : DownloadTaskType.VOD;
    }

    @Override
    public void onStopDLNARender() {

    }

    /**
     * Posted to the UI thread to push the cast position. It holds the activity only through the
     * WeakReference wrapper and does nothing once get() returns null.
     */
    private static class PositionUpdater implements Runnable {
        private final WeakReference<FCourseTaskActivity> activityRef;

        public PositionUpdater(FCourseTaskActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().pushScreenPosition();
            }
        }
    }

    /**
     * While DLNA is enabled, sends position and duration divided by 1000, so 65000 becomes 65.0,
     * and then queues itself again. Once DLNA is disabled, the loop stops at the next run.
     */
    private void pushScreenPosition() {
        if (dlnaPlayer == null) {
            return;
        }
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            double position = dlnaPlayer.getCurrentPosition();
            double duration = dlnaPlayer.getDuration();
            Map stateMap = new HashMap<String, Object>();
            stateMap.put("position", position / 1000);
            stateMap.put("duration", duration / 1000);
            stateMap.put("isOnScreening", true);
            LogUtils.i("yzw_state", "duration:" + duration / 1000 + "   position" + position / 1000);
            methodChannel.invokeMethod("onScreenPositionChanged", stateMap);
            ThreadMgr.postToUIThread(positionUpdater, 1000);
        }
    }

    /**
     * In landscape, Back returns to portrait, shows the status bar again and consumes the key. In
     * portrait it finishes the activity. Volume keys go to volumeKeyListener when one is set, and
     * its return value decides whether the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return true;
            } else {
                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (volumeKeyListener != null) {
                return volumeKeyListener.onVolumeKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void setVolumeKeyListener(VolumeKeyListener listener) {
        volumeKeyListener = listener;
    }
}

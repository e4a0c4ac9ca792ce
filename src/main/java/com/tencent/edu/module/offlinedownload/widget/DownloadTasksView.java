/*
 * Lists one term's download tasks and handles taps on them. Tapping a finished task opens its
 * videos or material after an account check. Tapping an unfinished task pauses or starts it, and
 * in checkbox mode a tap toggles selection instead. Multi-select actions work on
 * adapter.getSelectedItems(), skipping items of view type 0 and casting the rest to TaskItemView.
 * init must run before the other methods, since it creates listView and adapter and registers this
 * view with CourseDownloadManager under termId; onDestroy unregisters it under the same id.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.CourseConfigEntity;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.offlinedownload.widget.details.ITaskView;
import com.tencent.edu.module.offlinedownload.widget.details.TaskItemView;
import com.tencent.edu.module.offlinedownload.widget.details.TaskListAdapter;
import com.tencent.pbcoursedetail.PbCourseDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class DownloadTasksView extends DownloadViewBase implements ICourseDownloadListener {
    private static final String TAG = "DownloadTasksView";

    private TaskListAdapter adapter;
    private ListView listView;
    private String courseId;
    private String termId;
    /**
     * Used as the course title in the player packet; when empty, the task name is used instead.
     */
    private String courseName;

    public DownloadTasksView(Context context) {
        super(context);
    }

    /**
     * @return 目前选中状态是什么状态，0：不可操作，1：可开始 2：可取消
     */
    private int getDownloadState(List<ITaskView> selectedItems) {
        // The result is 2 as soon as a downloading or waiting task appears, and the loop stops
        // there. Otherwise it is 1 if any paused or failed task belongs to the current account,
        // else 0. Example: for [type-0 item, failed task of another uin] the first is skipped, the
        // second does not match the account, and the result is 0.
        String myUin = EduFramework.getAccountManager().getUin();
        int state = 0;
        for (ITaskView item : selectedItems) {
            if (item.getViewType() == 0) {
                continue;
            }
            DownloadTask data = ((TaskItemView) item).getData();
            if (data.isDownloading() || data.isWaiting()) {
                state = 2;
                break;
            } else if (data.isPause() || data.isError()) {
                if (data.getUin() != null && data.getUin().equals(myUin)) {
                    state = 1;
                }
            }
        }
        return state;
    }

    /**
     * Keyed by termId, the same key that onDestroy removes.
     */
    private void registerTaskListener() {
        CourseDownloadManager.getInstance().addTaskListener(termId, this);
    }

    private void checkAccountAndOpen(DownloadTask task, boolean defendRecord) {
        // The pay flag is read from the first transfer task only.
        int payType = task.getTransferTasks().get(0).getIntExtra("pay_type", 0);
        String uin = task.getUin();
        // Only paid tasks (pay_type 1) recorded under a different, non-null uin are blocked. In
        // that case a dialog offers cancel or switch, where switch goes through login(), and the
        // task is not opened. Free tasks, tasks with a null uin, and tasks of the current account
        // open directly.
        if (payType == 1 && uin != null && !uin.equals(EduFramework.getAccountManager().getUin())) {
            Activity act = EduFramework.getAppLifeMonitor().getCurrentActivity();
            // Falls back to the application context when no activity is current.
            final Context context = act == null ? AppRunTime.getApplicationContext() : act;
            // A uin longer than 14 characters is labelled as a WeChat account; a shorter one is
            // shown as QQ with the number.
            String accountType = (uin.length() > 14 ? "微信" : ("QQ("+uin+")"));
            DialogUtil.createDialog(context, null, String.format(Locale.CHINESE,"该任务属于%s帐号, 切换帐号才能观看", accountType)
                    , "取消", "切换", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                            dialog.dismiss();
                            login();
                        }
                    }).show();
            return;
        }
        openTask(task, defendRecord);
    }

    private void login() {
        Activity currentActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        // Login is routed only from a current activity that is not finishing; otherwise the
        // request is dropped without notice.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        LoginRouter.login(currentActivity);
    }

    /**
     * 打开已下载完成的任务
     *
     * @param task        下载任务
     * @param defendRecord 防录制
     */
    private void openTask(DownloadTask task, boolean defendRecord) {
        // A task with video transfer tasks opens in the player. Otherwise its material file is
        // opened if it exists on disk, or a toast and a log line report that it is missing. A task
        // with neither does nothing.
        List<TransferTask> transferTasks = task.getVideoTasks();
        if (transferTasks.size() > 0) {
            List<MediaInfo> mediaInfos = new ArrayList<>();
            int chapter = 1;
            for (TransferTask transferTask : transferTasks) {
                String title;
                // With several videos, each title gets a suffix from
                // StringUtil.NumberToChineseNumber, counting from 1 in list order. A single video
                // keeps the plain task name.
                if (transferTasks.size() > 1) {
                    title = task.getTaskName() + "(" + StringUtil.NumberToChineseNumber(chapter++) + ")";
                } else {
                    title = task.getTaskName();
                }
                mediaInfos.add(VodCompactUtils.createMediaInfo(transferTask, title, courseId, termId));
            }

            MediaInfoPacket mediaInfoPacketList = new MediaInfoPacket(mediaInfos);
            mediaInfoPacketList.defendRecord = defendRecord;
            mediaInfoPacketList.lessonName = task.getLessonName();
            mediaInfoPacketList.lessonId = task.getLessonId();
            mediaInfoPacketList.taskName = task.getTaskName();
            mediaInfoPacketList.taskId = task.getTaskId();
            mediaInfoPacketList.courseId = courseId;

            CourseConfigEntity courseConfig = EduDownloadDBManager.getInstance().getCourseConfig(courseId);
            if (courseConfig != null) {
                mediaInfoPacketList.copyRight = courseConfig.copyright;
                mediaInfoPacketList.waterMask = courseConfig.waterMask;
            }

            mediaInfoPacketList.termId = termId;
            mediaInfoPacketList.courseName = !TextUtils.isEmpty(courseName) ? courseName : task.getTaskName();
            // Same pay_type 1 check on the first transfer task as in checkAccountAndOpen.
            mediaInfoPacketList.isNeedPay = task.getTransferTasks().get(0).getIntExtra("pay_type", 0) ==
                    1;
            // isPayed is set to true unconditionally for local playback.
            mediaInfoPacketList.isPayed = true;
            MiscUtils.openVideoWithTXPlayer(mediaInfoPacketList, getContext());
        } else {
            TransferTask materialTransferTask = task.getMaterialTransferTask();
            if (materialTransferTask != null) {
                File file = new File(materialTransferTask.getFileAbsolutePath());
                if (file.exists()) {
                    MiscUtils.openLocalFile(file);
                } else {
                    Tips.showShortToast(R.string.download_file_notexist);
                    LogUtils.e(TAG, "download file not exist:" + materialTransferTask.getFileName());
                }
            }
        }
    }

    /**
     * 检查当前的账号与任务下载时是否一致，一致即可以下载，不一致则不能下载
     */
    private void checkAccountAndStart(DownloadTask task) {
        // Unlike checkAccountAndOpen, this blocks any task whose non-null uin differs from the
        // current account, whatever its pay type. A null uin starts directly.
        String uid = task.getUin();
        if (uid != null && !uid.equals(EduFramework.getAccountManager().getUin())) {

            String accountType = (uid.length() > 14 ? "微信" : ("QQ("+uid+")"));

            DialogUtil.createDialog(EduFramework.getAppLifeMonitor().getCurrentActivity()
                    , null, String.format(Locale.CHINESE,"该任务属于%s帐号, 切换帐号才能下载", accountType)
                    , "取消", "切换", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                            dialog.dismiss();
                            login();
                        }
                    }).show();
            return;
        }
        CourseDownloadManager.getInstance().startTask(task);
    }

    @Override
    public void deleteSelectedItem() {
        // Each selected task is deleted in the manager and reported. removeItems then drops the
        // whole selection, including the type-0 items skipped here.
        List<ITaskView> selectedItems = adapter.getSelectedItems();
        for (ITaskView item : selectedItems) {
            if (item.getViewType() == 0) {
                continue;
            }
            DownloadTask data = ((TaskItemView) item).getData();
            CourseDownloadManager.getInstance().deleteTask(data);
            //上报数据
            Map<String, String> mapData = new TreeMap<>();
            mapData.put("course_id", courseId);
            mapData.put("term_id", termId);
            mapData.put("task_id", data.getTaskId());
            Report.reportCustomData("download_deletecourse", true, 0, mapData, false);
        }
        adapter.removeItems(selectedItems);
        notifyDataChange();
    }

    @Override
    public void deselectAll() {
        adapter.deselectAll();
        notifyDataChange();
    }

    @Override
    public void downloadOrPauseSelectedItem() {
        List<ITaskView> selectedItems = adapter.getSelectedItems();
        // The action is fixed once for the whole selection: 2 pauses downloading or waiting tasks,
        // 1 starts paused or failed tasks of the current account, and 0 only refreshes.
        int stateType = getDownloadState(selectedItems);
        String myUin = EduFramework.getAccountManager().getUin();
        for (ITaskView item : selectedItems) {
            if (item.getViewType() == 0) {
                continue;
            }
            DownloadTask data = ((TaskItemView) item).getData();
            if (stateType == 2) {
                if ((data.isDownloading() || data.isWaiting())) {
                    CourseDownloadManager.getInstance().pauseTask(data);
                }
            } else if (stateType == 1) {
                if (data.isPause() || data.isError()) {
                    if (data.getUin() != null && data.getUin().equals(myUin)) {
                        CourseDownloadManager.getInstance().startTask(data);
                    }
                }
            }
        }
        notifyDataChange();
    }


    /**
     * 获取下载条目数，供外部调用
     */
    @Override
    public int getItemCount() {
        return adapter.getTaskCount();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public int getSelectItemCount() {
        return adapter.getSelectItemCount();
    }

    @Override
    public int getSelectItemDownloadState() {
        List<ITaskView> selectedItems = adapter.getSelectedItems();
        return getDownloadState(selectedItems);
    }

    @Override
    public void init(View emptyView, String courseId, String termId, String courseName) {
        this.courseId = courseId;
        this.termId = termId;
        this.courseName = courseName;
        listView = new ListView(getContext());
        listView.setSelector(R.drawable.recommand_course_bg);
        adapter = new TaskListAdapter(getContext(), CourseDownloadManager.getInstance().getTermTasks(termId));
        listView.setAdapter(adapter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        this.addView(listView);
        // Only view type 1 rows enter edit mode on a long press. The event is consumed only when a
        // callback is set.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            /**
             * 长按删除或者多选
             */
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ITaskView item = adapter.getItem(position);
                if (item != null) {
                    if (item.getViewType() == 1) {
                        if (null != callBack) {
                            callBack.showEditMode();
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ITaskView item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // The report map is built before branching, so every report carries the course,
                // term and lesson ids. task_id is added only for task rows.
                Map<String, String> mapData = new TreeMap<>();
                mapData.put("course_id", courseId);
                mapData.put("term_id", termId);
                mapData.put("lesson_id", String.valueOf(item.getItemId()));
                // In checkbox mode a tap only toggles that row, reports download_selectone and
                // asks the callback to update with false. Nothing is opened, started or paused.
                if (adapter.isCheckBoxShow()) {
                    adapter.switchCheckBoxState(position);
                    Report.reportCustomData("download_selectone", true, 0, mapData, false);
                    if (null != callBack) {
                        callBack.updateViewState(false);
                    }
                    return;
                }

                if (item.getViewType() == 1) {
                    Object data = item.getData();
                    if (data != null && (data instanceof DownloadTask)) {
                        final DownloadTask task = (DownloadTask) data;
                        //任务id
                        mapData.put("task_id", task.getTaskId());
                        // For a finished task with no courseId, it opens with record protection
                        // on. Otherwise the course config is fetched and the task is opened from
                        // the callback.
                        if (task.isFinish()) {
                            if (courseId == null) {
                                checkAccountAndOpen(task, true);
                                return;
                            }
                            CourseDetailRequester.getCourseConfig(Integer.parseInt(courseId), termId, 1,
                                    new CourseDetailRequester.CourseConfigCallback() {
                                @Override
                                public void onResult(PbCourseDetail.GetCourseDetailRsp rsp) {
                                    // Record protection stays on when the response is null;
                                    // otherwise it follows only_app_play == 1.
                                    boolean defendRecord = rsp == null || rsp.basic_info.only_app_play.get() == 1;
                                    checkAccountAndOpen(task, defendRecord);
                                }
                            });
                            // This report is sent straight away, before the config callback has
                            // opened anything.
                            Report.reportCustomData("download_taskclk_learn", true, 0, mapData, false);
                        } else {
                            // An unfinished task needs a logged-in user; otherwise the tap only
                            // routes to login.
                            if (!LoginMgr.getInstance().isLogin()) {
                                login();
                                return;
                            }
                            // A downloading or waiting task is paused. Any other unfinished task
                            // goes to checkAccountAndStart, which may only show the switch-account
                            // dialog. The start report is sent in either case.
                            if (task.isDownloading() || task.isWaiting()) {
                                // 停止任务
                                CourseDownloadManager.getInstance().pauseTask(task);
                                Report.reportCustomData("download_taskclk_pause", true, 0, mapData, false);
                            } else {
                                checkAccountAndStart(task);
                                Report.reportCustomData("download_taskclk_start", true, 0, mapData, false);
                            }
                        }
                    }
                }
            }
        });
        // Registration happens last, after adapter exists, so listener callbacks always find an
        // adapter.
        listView.setEmptyView(emptyView);
        registerTaskListener();
    }

    @Override
    public void notifyDataChange() {
        // adapter is null until init runs, so earlier refreshes are ignored.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        CourseDownloadManager.getInstance().removeTaskListener(termId, this);
    }

    @Override
    public void onProgress(long downloadSpeed, long progress, int downloadTaskCount, int successTaskCount, DownloadTask task) {

        // Progress ticks and status changes both refresh through updateTaskStatus.
        if (null != adapter) {
            adapter.updateTaskStatus(task);
        }
    }

    @Override
    public void onStatus(int oldStatus, int newStatus, String id, DownloadTask task) {
        if (null != adapter) {
            adapter.updateTaskStatus(task);
        }
    }

    @Override
    public void selectAll() {
        adapter.selectAll();
        notifyDataChange();
    }

    @Override
    public void showSelectCheckBox(boolean show) {
        // Showing checkboxes also changes what a tap does, since onItemClick checks
        // isCheckBoxShow.
        adapter.showCheckBox(show);
        notifyDataChange();
    }
}

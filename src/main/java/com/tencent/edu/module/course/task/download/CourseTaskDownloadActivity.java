package com.tencent.edu.module.course.task.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CenterTitleActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.data.TaskListFetcher;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.pbmsghead.pbmsghead;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 下载课程任务列表页面
 */

public class CourseTaskDownloadActivity extends EduCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys; start writes them and readIntentExtras reads them back.
     */
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_IS_LOAD_END = "is_load_end";
    private static final String TAG = "CourseTaskDownloadActivity";
    private Button downloadBtn;
    /**
     * True once the server reports no more pages; while true the list's pull mode is DISABLED.
     */
    private boolean isLoadEnd;
    /**
     * Mirrors the select-all checkbox; toggleSelectAll flips it, and it is reset to false after
     * each new page.
     */
    private boolean isSelectAll;
    private CheckBox selectAllCheck;

    private CourseTaskDownloadListView listView;
    private TextView selectAllTxt;
    private TextView spaceTxt;

    private TaskListFetcher fetcher;
    private TaskListDataHandler dataHandler;
    /**
     * Copied from dataHandler in initData; they stay null when no handler was passed in.
     */
    private String courseId, termId;
    private HashMap<String, CourseCopyrightEntity> copyrightMap;

    /**
     * The count is read on the UI thread right after posting, so it comes from the selection as it
     * stood at the click. It is selected ids plus tasks already waiting or downloading; e.g. 3
     * selected and 2 in progress shows 5. The screen closes without waiting for the worker to
     * finish.
     */
    private void download() {
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.download_with_network);
            return;
        }

        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                startSelectedDownloads();
            }
        });

        int downloadNum = listView.getDownloadingNum();
        if (downloadNum > 0) {
            String tips = String.format(Locale.getDefault(), "%d个任务正在缓存中，可在缓存管理中查看", downloadNum);
            Tips.showShortToast(tips);
        }
        finish();
    }

    /**
     * Order matters: extras set isLoadEnd and dataHandler, views must exist before initData hands
     * the handler to the list, and the fetcher needs courseId and termId from initData.
     */
    private void init() {
        readIntentExtras();
        initActionBar();
        initViews();
        initData();
        showAvailableSpace();
        initTaskListFetcher();
    }

    /**
     * Without a handler, courseId and termId stay null and the list gets no data.
     */
    private void initData() {
        if (dataHandler == null) {
            return;
        }

        courseId = dataHandler.getCourseId();
        termId = dataHandler.getTermId();
        listView.setDataHandler(dataHandler);
    }

    /**
     * Runs on a sub thread and reads the same id list object that the list view keeps. Ids that
     * already have download tasks get those tasks restarted. Ids with none are collected and added
     * as one batch under this screen's course and term. Empty ids are skipped.
     */
    private void startSelectedDownloads() {
        ArrayList<String> selectList = listView.getSelectTaskIdList();
        if (selectList == null || selectList.size() == 0) {
            EduLog.i(TAG, "select list null");
            return;
        }

        List<String> noExistTaskList = new ArrayList<>();

        for (String taskId : selectList) {
            if (TextUtils.isEmpty(taskId)) {
                continue;
            }

            List<DownloadTask> taskList = CourseDownloadManager.getInstance().
                    getTasksWithDownloadTaskId(taskId);
            if (taskList.isEmpty()) {
                noExistTaskList.add(taskId);
            } else {
                for (DownloadTask task : taskList) {
                    CourseDownloadManager.getInstance().startTask(task);
                    recordCopyright(task.getCourseId());
                }
            }
        }

        if (! noExistTaskList.isEmpty()) {
            CourseDownloadManager.getInstance().addAndStartTaskList(courseId, termId, noExistTaskList);
            recordCopyright(courseId);
        }
    }

    /**
     * The end flag defaults to false when missing. An extra that is not a TaskListDataHandler
     * shows an error toast and finishes the activity.
     */
    private void readIntentExtras() {
        isLoadEnd = getIntent().getBooleanExtra(EXTRA_IS_LOAD_END, false);
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_DATA);
        if (serializable instanceof TaskListDataHandler) {
            dataHandler = (TaskListDataHandler) serializable;
        } else {
            Tips.showShortToast("数据出错，请重试");
            finish();
        }
    }

    /**
     * The left text acts as Cancel and the right title opens download management; onClick tells
     * them apart by their view ids.
     */
    private void initActionBar() {
        CenterTitleActionBar actionBar = new CenterTitleActionBar(this);
        setActionBar(actionBar);
        actionBar.setTitle(getString(R.string.course_cache_select));
        actionBar.hideLeftBtn();
        TextView leftTxt = actionBar.getLeftTxt();
        leftTxt.setText(getString(R.string.cancel));
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setOnClickListener(this);

        actionBar.setRightTitle(getString(R.string.course_cache_manage), true);
        actionBar.setRightTitleColor("#2080F7");
        actionBar.setRightClickListener(this);

        // Status-bar styling only applies if translucency was set; if dark mode fails, the
        // placeholder gets a fixed colour instead.
        if (WindowCompat.setStatusBarTranslucent(this)) {
            boolean darkMode = WindowCompat.setStatusBarDarkMode(this, true);
            if (! darkMode) {
                setStatusBarPlaceHolerViewColor("#ff23b8ff");
            }
            setActionBarDividerVisible(false);
        }
    }

    /**
     * The fetcher loads pages for this course and term into dataHandler; only onDataCome is used,
     * and local data is ignored.
     */
    private void initTaskListFetcher() {
        fetcher = new TaskListFetcher();
        fetcher.setDataMgr(dataHandler);
        fetcher.setCourseId(courseId);
        fetcher.setTermId(termId);

        LocalAndPBDataComeHandler handler = new LocalAndPBDataComeHandler() {
            @Override
            public void onLocalData(Object o) {

            }

            @Override
            public void onDataCome(int errorcode, Pbcoursetasklist.CourseTaskListRsp rsp) {
                // On a transport error the refresh indicator is completed and the pull mode is
                // kept.
                if (errorcode != 0) {
                    listView.onRefreshComplete();
                    return;
                }

                // A head result of 0 means success. The page is converted into chapter infos and
                // pushed into the handler, and the list is rebuilt from it. Select-all is cleared
                // because the new tasks arrive unselected.
                pbmsghead.PbRspMsgHead head = rsp.head.get();
                if (head.uint32_result.get() == 0) {
                    if (dataHandler != null) {
                        dataHandler.pushInData(dataHandler.taskListRspToChapterInfos(rsp));
                    }
                    listView.onRefreshComplete();
                    listView.notifyDataSetChange();

                    isSelectAll = false;
                    updateSelectAllUi();
                }

                // Read even when the head result is non-zero. A value of 1 marks the last page and
                // turns pulling off; any other value keeps pull-from-end on.
                int isEnd = rsp.uint32_is_end.get();
                if (isEnd == 1) {
                    isLoadEnd = true;
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }
        };
        fetcher.setNextListHandler(handler);
    }

    private void initViews() {
        listView = findViewById(R.id.download_listview);
        // 16 dp side padding rounded to pixels, e.g. density 3.0 gives 48 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        listView.setPadding(padding, 0, padding, 0);
        listView.setBackgroundColor(0xffffffff);
        selectAllTxt = findViewById(R.id.download_select_all_txt);
        selectAllCheck = findViewById(R.id.download_select_all_check);
        spaceTxt = findViewById(R.id.download_space_txt);
        downloadBtn = findViewById(R.id.download_btn);
        // Stays disabled until selectChanged reports at least one selected task.
        downloadBtn.setEnabled(false);
        downloadBtn.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);

        if (isLoadEnd) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }

            // Pulling up at the end asks for the next page; the reply arrives in onDataCome. The
            // null check skips this once onDestroy has cleared the fetcher.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (fetcher != null) {
                    fetcher.fetchCourseNextTaskList();
                }
            }
        });

        listView.setSelectListener(new CourseTaskDownloadListView.ItemSelectListener() {
            @Override
            public void selectChanged(int selectNum, boolean isSelectAll) {
                EduLog.i(TAG, "selectNum:" + selectNum + ",isSelectAll:" + isSelectAll);
                // 用来处理全部下载的情况
                if (isSelectAll && selectNum == 0) {
                    selectAllCheck.setEnabled(false);
                } else {
                    CourseTaskDownloadActivity.this.isSelectAll = isSelectAll;

                    updateSelectAllUi();
                }

                downloadBtn.setEnabled(selectNum != 0);
            }

            // Enabled only while at least one task has no download task yet (see
            // refreshSelectAllState).
            @Override
            public void allSelectState(boolean select) {
                selectAllCheck.setEnabled(select);
            }
        });
    }

    /**
     * The id is parsed as an int, with -1 on failure. A cached entity is recorded at once.
     * Otherwise the course config is requested only for a parsed id, and the reply is cached and
     * then recorded. A null reply is dropped, so the next call for that course requests again.
     */
    private void recordCopyright(String ctId) {
        int courseId = MiscUtils.parseInt(ctId, -1);
        CourseCopyrightEntity entity = copyrightMap.get(ctId);
        if (entity == null) {
            if (courseId != -1) {
                CourseDetailRequester.getCourseConfig(courseId, termId, 1, rsp -> {
                    if (rsp == null) {
                        return;
                    }
                    CourseCopyrightEntity entity1 = CourseCopyrightEntity.getCopyRightEntity(rsp, termId);
                    EduLog.d(TAG, "waterMask: " + entity1.waterMark + " copyright: " + entity1.copyRight);
                    copyrightMap.put(ctId, entity1);
                    CourseDownloadManager.getInstance().recordCourseCopyright(courseId, entity1.waterMark,
                            entity1.copyRight);
                });
            }
        } else {
            CourseDownloadManager.getInstance().
                    recordCourseCopyright(courseId, entity.waterMark, entity.copyRight);
        }
    }


    /**
     * The list applies the new flag to every node, then reports back through selectChanged, which
     * updates the checkbox.
     */
    private void toggleSelectAll() {
        isSelectAll = !isSelectAll;
        listView.selectAllOrNot(isSelectAll);
    }

    /**
     * Shows 0 available space when the download manager has no current storage device.
     */
    private void showAvailableSpace() {
        StorageDevice device = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        long availableSize = 0;
        if (device != null) {
            availableSize = device.getAvailableSize();
        }
        String tips = String.format(Locale.getDefault(), "可用空间%s", StringUtil.getFileSizeString(availableSize));
        spaceTxt.setText(tips);
    }

    private void updateSelectAllUi() {
        selectAllCheck.setChecked(isSelectAll);
        selectAllTxt.setText(isSelectAll ? "取消全选" : "全选");
    }

    /**
     * The handler travels as a Serializable extra, so it must survive serialization for
     * readIntentExtras to accept it.
     */
    public static void start(Context context, TaskListDataHandler dataHandler, boolean isLoadEnd) {
        Intent intent = new Intent(context, CourseTaskDownloadActivity.class);
        intent.putExtra(EXTRA_DATA, dataHandler);
        intent.putExtra(EXTRA_IS_LOAD_END, isLoadEnd);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_select_all_check:
                toggleSelectAll();
                break;
            case R.id.download_btn:
                download();
                break;
            case R.id.view_center_action_bar_right_txt:
                DownloadMgrActivity.startDownloadMgrActivity(this);
                break;
            case R.id.view_center_action_bar_left_txt:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_task_download);
        copyrightMap = new HashMap<>();
        init();
    }

    /**
     * Stops download callbacks to the list and releases the fetcher. The null field makes later
     * pull-ups no-ops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            listView.unInit();
        }
        if (fetcher != null) {
            fetcher.unInit();
            fetcher = null;
        }
    }

    /**
     * Rechecks tasks against the download manager so the select-all checkbox reflects tasks queued
     * while the screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (listView != null) {
            listView.refreshSelectAllState();
        }
    }
}

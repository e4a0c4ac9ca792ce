/*
 * Shows a course study material in a web view through a preview page, and lets both the page and a
 * title-bar menu drive downloading or opening the material. onCreate reads the task, course and
 * term ids from the intent, loads the preview, then registers a download listener on the term.
 * That listener forwards state changes to the page as JS events, and onDestroy removes it under
 * the same term id. When no url arrives, the url is looked up from the cached task item before
 * loading. The popup menu and the page plugin reach the same state, download and open methods, so
 * they share the ids set in initData.
 */
package com.tencent.edu.module.previewstudymaterials;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.activity.LeftTitleActionBar;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.ITaskItem;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewStudyMaterialsWebActivity extends EduCompatActivity {

    private CourseWebView webView;
    /**
     * Source url of the material. It is encoded into the preview page's query, and may be filled
     * in later from the cached task item.
     */
    private String url;
    private String taskId;
    private String courseId;
    private String termId;
    /**
     * Optional. It is appended as impressionid to the preview url only when non-empty.
     */
    private String impressionId;
    /**
     * The popup currently shown, or null when none is showing. toggleMenu and menuClickListener
     * reset it to null whenever they dismiss it.
     */
    private PopupWindow menuPopup;
    private LeftTitleActionBar titleActionBar = null;
    private static final String TAG = "PreviewStudyMaterialsWebActivity";
    private static final String FILE_PREVIEW_URL = "https://preview.example/m-core/filePreview.html?url=";

    /**
     * Encodes url into the preview page's url parameter, then adds impressionid when one is set.
     * For example, url "a b" with impressionId "7" gives the prefix, then "a+b", then
     * "&impressionid=7".
     */
    private String buildPreviewUrl() {
        String encodedUrl = FILE_PREVIEW_URL + URLEncoder.encode(url);
        StringBuilder builder = new StringBuilder(encodedUrl);
        if (!TextUtils.isEmpty(impressionId)) {
            // The builder already holds the prefix and the url parameter, so this adds the
            // separator before the next parameter.
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("&");
            }
            builder.append("impressionid").append("=").append(impressionId);
        }
        return builder.toString();
    }

    /**
     * Sets up the common title bar with only the more button shown on the right. Tapping it
     * reports a click and opens or closes the menu popup.
     */
    private void initActionBar() {
        setCommonActionBar();
        titleActionBar = getTitleActionBar();
        titleActionBar.showRightLayout(true);
        titleActionBar.showMoreBtn(true);
        titleActionBar.showSerachBtn(false);
        titleActionBar.getMoreButton().setImageResource(R.drawable.icon_more_black);
        if (titleActionBar != null) {
            titleActionBar.setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Report.reportClick("datapreview_more");
                    toggleMenu();
                }
            });
        }
    }

    /**
     * Copies the launch extras into fields. It returns early, leaving them all null, when the
     * intent bundle fails the safe-unparcel check.
     */
    private void initData() {
        Intent intent = getIntent();
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        url = intent.getStringExtra("url");
        taskId = intent.getStringExtra("taskid");
        courseId = intent.getStringExtra("courseid");
        termId = intent.getStringExtra("termid");
        if (intent.hasExtra("impressionid")) {
            impressionId = intent.getStringExtra("impressionid");
        }
        // Neither start method passes a term id, so it is usually read from the term_id query
        // parameter of fileurl. For example, "...?term_id=42" gives termId "42".
        if (TextUtils.isEmpty(termId)) {
            String fileUrl = intent.getStringExtra("fileurl");
            Uri uri = Uri.parse(fileUrl);
            termId = uri.getQueryParameter("term_id");
        }
    }

    /**
     * Allows pinch zoom without on-screen zoom buttons, and fits wide pages to the screen width
     * when they load.
     */
    private void setupWebSettings(WebSettings webSettings) {
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Binds the web view and sends page titles to the activity title. It then loads the preview
     * either at once or after looking up the url from the cached task item.
     */
    private void initWebView() {
        webView = (CourseWebView) findViewById(R.id.study_materials_webview);
        WebSettings webSettings = webView.getSettings();
        setupWebSettings(webSettings);
        webView.initRequestHandler();
        webView.setPageStatusListener(new LAppStatusListener() {

            @Override
            public void onReceivedTitle(IExportedView v, String title) {
                setTitle(title);
            }

            @Override
            public void onPageStarted(IExportedView v, String url, Bitmap favicon) {
            }

            @Override
            public void onProgressChanged(IExportedView v, long progress, long max) {
            }

            @Override
            public void onReceivedError(IExportedView v, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(IExportedView v, String url) {
            }
        });
        // With no url from the intent, the task item is looked up by course, term and task id.
        // Only a material task with a non-empty url gets loaded; any other result shows the
        // not-material toast.
        if (TextUtils.isEmpty(url)) {
            CourseLessonInfoMgr.getTaskItemFromCache(courseId, termId, taskId, new CourseLessonInfoMgr.ITaskItemListener() {
                @Override
                public void onError(int errCode, String errMsg) {
                    // Error code -11 is only logged. Other errors show a toast with message and
                    // code, such as "msg(5)".
                    if (errCode == -11) {
                        LogUtils.i(TAG, String.format(Locale.getDefault(), "%s(%d)", errMsg, errCode));
                    } else {
                        Tips.showShortToast(String.format(Locale.CHINESE, "%s(%d)", errMsg, errCode));
                    }
                }

                @Override
                public void onResult(ITaskItem taskItem) {
                    // type 3 is a study material task
                    if (taskItem.getType() == ITaskItem.TYPE_MATERIAL) {
                        url = taskItem.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            webView.loadUrl(buildPreviewUrl());
                            return;
                        }
                    }
                    Tips.showToast(getString(R.string.task_id_error_not_material));
                }
            });
        } else {
            webView.loadUrl(buildPreviewUrl());
        }
        // The exposure is reported on both paths, without waiting for the asynchronous lookup to
        // finish.
        Report.reportExposed("datapreview_display", null, true);
    }

    /**
     * Launches the preview without an impression id, so termId is later taken from fileurl.
     */
    public static void start(Context context, String courseId, String taskId, String url, String fileurl) {
        Intent intent = new Intent(context, PreviewStudyMaterialsWebActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("taskid", taskId);
        intent.putExtra("url", url);
        intent.putExtra("fileurl", fileurl);
        context.startActivity(intent);
    }

    /**
     * Works like start, but takes its values from a MaterialTaskInfo, using filepreviewurl as the
     * url and also passing the impression id.
     */
    public static void startPreviewStudyMaterialsWebActivity(Context context, MaterialTaskInfo material) {
        Intent intent = new Intent(context, PreviewStudyMaterialsWebActivity.class);
        intent.putExtra("courseid", material.courseId);
        intent.putExtra("taskid", material.taskId);
        intent.putExtra("url", material.filepreviewurl);
        intent.putExtra("fileurl", material.fileurl);
        intent.putExtra("impressionid", material.impressionId);
        context.startActivity(intent);
    }

    /**
     * Closes the popup if it is open. Otherwise it builds a new popup under the more button, with
     * feedback and download items, and labels the download item from the current download state.
     */
    private void toggleMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            menuPopup = null;
            return;
        }
        if (titleActionBar != null && titleActionBar.getMoreButton() != null) {
            View contentView = android.view.View.inflate(this, R.layout.layout_filepreview_menu, null);
            menuPopup = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setFocusableInTouchMode(true);

            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            ColorDrawable background = new ColorDrawable(getResources().getColor(android.R.color.transparent));
            menuPopup.setBackgroundDrawable(background);
            menuPopup.setFocusable(true);
            menuPopup.setTouchable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.update();
            LinearLayout feedbackView = (LinearLayout) contentView.findViewById(R.id.feedback_item);
            LinearLayout downloadView = (LinearLayout) contentView.findViewById(R.id.download_item);
            TextView downloadOrOpenText = (TextView) downloadView.findViewById(R.id.edu_download_or_open);
            int downloadState = getDownloadState();
            // State 3 shows open and 1 shows downloading. Any other value, including -1 when no
            // task exists, shows download.
            switch (downloadState) {
                case 3:
                    downloadOrOpenText.setText(R.string.edu_open);
                    break;
                case 1:
                    downloadOrOpenText.setText(R.string.edu_downloading);
                    break;
                default:
                    downloadOrOpenText.setText(R.string.edu_download);
                    break;
            }
            feedbackView.setOnClickListener(menuClickListener);
            downloadView.setOnClickListener(menuClickListener);

            // Offsets the popup by half the gap between bar and button. A 56px bar and a 40px
            // button give yOff 8, so the popup top meets the bar's bottom edge when the button is
            // centred.
            int menuHeight = titleActionBar.getContentView().getMeasuredHeight();
            int btnHeight = titleActionBar.getMoreButton().getMeasuredHeight();
            int yOff = (menuHeight - btnHeight) / 2;
            menuPopup.showAsDropDown(titleActionBar.getMoreButton(), 0, yOff);
        } else {
            if (menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
        }
    }

    /**
     * Dismisses the popup first, then acts on the item that was tapped.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onClick(View v) {
            if (menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
            switch (v.getId()) {
                case R.id.feedback_item:
                    Report.reportClick("datapreview_feedback");
                    CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(), MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(), 1, false, true, false, false);
                    break;
                case R.id.download_item:
                    // A finished task whose file exists is opened locally, and a downloading task
                    // only shows a toast. Every other case, including no task or no file path,
                    // sends onDownloadStudyMaterials to the page.
                    DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskId);
                    if (downloadTask != null) {
                        TransferTask transferTask = downloadTask.getMaterialTransferTask();
                        if (transferTask != null && !TextUtils.isEmpty(transferTask.getFileAbsolutePath())) {
                            File file = new File(transferTask.getFileAbsolutePath());
                            if (downloadTask.isFinish() && file.exists()) {
                                Report.reportClick("datapreview_open");
                                MiscUtils.openLocalFile(file);
                                return;
                            } else if (downloadTask.isDownloading()) {
                                Tips.showToast(R.string.edu_downloading);
                                return;
                            }
                        }
                    }
                    Report.reportClick("datapreview_downnow");
                    JSONObject args = new JSONObject();
                    JSONObject ret = new JSONObject();
                    webView.dispatchJsEvent("onDownloadStudyMaterials", args, ret);
                    break;
            }
        }
    };

    /**
     * Steps back through the web view's history first, and finishes the activity only when there
     * is no history left.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Forwards this task's download state to the page as onDownloadStateChange, with a state
     * field.
     */
    private ICourseDownloadListener downloadListener = new ICourseDownloadListener() {
        // set while downloading, so repeated downloading updates are not sent to the page again
        private boolean needSync = false;

        @Override
        public void onStatus(int status, int result, String msg, DownloadTask task) {
            // The listener is registered for the whole term, so events for other tasks in that
            // term are dropped by comparing with the manager's task for taskId.
            if (task != CourseDownloadManager.getInstance().getTaskWithTaskId(taskId)) {
                return;
            }
            if (needSync && task.isDownloading()) {
                return;
            }
            // Pause, waiting, finish and the first downloading event are sent. Any of these other
            // than downloading clears needSync, so the next downloading run is sent again.
            if (task.isPause() || task.isWaiting() || task.isFinish() || task.isDownloading()) {
                needSync = task.isDownloading();
                JSONObject args = new JSONObject();
                JSONObject ret = new JSONObject();
                try {
                    args.put("state", task.getState());
                    webView.dispatchJsEvent("onDownloadStateChange", args, ret);
                } catch (JSONException e) {
                }
            }
        }

        @Override
        public void onProgress(long totalSize, long fileSize, int type, int position, DownloadTask task) {
        }
    };

    /**
     * Returns the manager's state for taskId, or -1 when no task exists. The menu label and the
     * page plugin both rely on it.
     */
    public int getDownloadState() {
        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskId);
        if (downloadTask != null) {
            return downloadTask.getState();
        }
        return -1;
    }

    public boolean isStudyMaterialsDownloaded() {
        return CourseDownloadManager.getInstance().isTaskDownloaded(taskId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_study_materials);
        initActionBar();
        initData();
        initWebView();
        // This runs after initData so that termId, possibly taken from fileurl, is already set.
        // onDestroy has to remove the listener with that same termId.
        CourseDownloadManager.getInstance().addTaskListener(termId, downloadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDownloadManager.getInstance().removeTaskListener(termId, downloadListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, and handleBack decides between going back in
        // history and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserActionPathReport.pushPath("matpreview");
    }

    /**
     * Opens the file at the transfer task's path. It does nothing when there is no task or no
     * transfer task.
     */
    public void openLocalMaterials() {
        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskId);
        if (downloadTask != null) {
            TransferTask transferTask = downloadTask.getMaterialTransferTask();
            if (transferTask != null) {
                File file = new File(transferTask.getFileAbsolutePath());
                MiscUtils.openLocalFile(file);
            }
        }
    }

    /**
     * Adds the task to the download manager and starts it. State changes then reach the page
     * through downloadListener.
     */
    public void startDownLoad() {
        CourseDownloadManager.getInstance().addAndStartTask(courseId, termId, taskId);
    }
}

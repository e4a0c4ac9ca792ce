/*
 * Top bar of the full-screen video player: it shows the lesson title and holds the download,
 * favourite, share and DLNA entries. setPlayInfo binds a MediaInfoPacket. It drops the download
 * listener of the previous packet, reads the lesson's existing task from CourseDownloadManager to
 * draw the round progress button, and subscribes to download events for the term. Download clicks
 * start, resume or pause that task through the manager, and the events that follow redraw the
 * button through updateDownloadState. The host only shows, hides or sets listeners on the
 * favourite, share and DLNA entries.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo.LessonInfo.DownLoadState;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;

public class PlayerActionBar extends RelativeLayout {
    private TextView titleView;

    private LinearLayout exLayout;  // 用于扩展
    private RoundProgressBtn downloadBtn; // 下载按钮
    private LinearLayout dlnaLayout; // dlna布局
    private ImageButton dlnaBtn;
    private LinearLayout downloadLayout; // 下载布局
    private LinearLayout favLayout; // 收藏布局
    private LinearLayout shareLayout; // 分享布局
    private ImageButton favBtn;
    private ImageButton shareBtn;
    /**
     * Packet of the bound lesson. It is null until setPlayInfo receives one, and every download
     * method returns early while it is null.
     */
    private MediaInfoPacket mediaInfo;
    /**
     * Default download click handler, kept in a field so switchDownloadBtnClickListener(null) can
     * attach it again after it has been replaced or cleared.
     */
    private View.OnClickListener clickListener;

    /**
     * Inflates no layout and never calls initViews, so every view field stays null with this
     * constructor.
     */
    public PlayerActionBar(Context context) {
        super(context);
    }

    public PlayerActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this bar as root adds the layout's views under it, which initViews needs
        // before it can find them by id.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_fs_top_playercontrol, this);
        initViews();
    }

    private void startDownloadTask() {
        if (mediaInfo == null) {
            return;
        }
        CourseDownloadManager.getInstance().addAndStartTask(mediaInfo.courseId, mediaInfo.termId, mediaInfo.taskId);
    }

    private void initDownloadState() {
        if (mediaInfo == null) {
            return;
        }
        // A missing task means the lesson was never queued. It is drawn as PAUSE, a state the
        // click handler treats as startable.
        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(mediaInfo.taskId);
        downloadBtn.setVisibility(View.VISIBLE);
        if (downloadTask != null) {
            updateDownloadState(downloadTask);
        } else {
            downloadBtn.setState(DownLoadState.PAUSE);
        }
        // The subscription is per termId, so downloadListener gets events for every task in the
        // term and filters them by taskId.
        CourseDownloadManager.getInstance().addTaskListener(mediaInfo.termId, downloadListener);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.video_title);
        exLayout = (LinearLayout) findViewById(R.id.action_extend);
        downloadBtn = (RoundProgressBtn) findViewById(R.id.download_btn);
        downloadBtn.setWiteModal();
        downloadLayout = (LinearLayout) findViewById(R.id.download_btn_layout);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported before the null and FORBID checks, so blocked clicks are counted too.
                Report.reportClick("start_download");
                if (mediaInfo == null) {
                    return;
                }
                // FORBID comes only from setForbidDownload. In that state a click only shows a
                // toast.
                if (downloadBtn.getState() == DownLoadState.FORBID) {
                    ToastUtil.shortToast(getContext(), getContext().getString(R.string.course_not_allow_cache));
                    return;
                }
                // 判断下载状态
                DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(mediaInfo.taskId);
                if (downloadTask == null) {
                    startDownloadTask();
                    // Set at once so the button reacts before the manager sends its first status
                    // event.
                    downloadBtn.setState(DownLoadState.WAITING);
                } else {
                    // An errored task is restarted like a paused one. A finished task matches
                    // neither branch, so clicking it does nothing.
                    if (downloadTask.isPause() || downloadTask.isError()) {
                        CourseDownloadManager.getInstance().startTask(downloadTask);
                    } else if (downloadTask.isWaiting() || downloadTask.isDownloading()) {
                        CourseDownloadManager.getInstance().pauseTask(downloadTask);
                    }
                }
            }
        };
        downloadLayout.setOnClickListener(clickListener);
        downloadBtn.setOnClickListener(clickListener);
        favLayout = (LinearLayout) findViewById(R.id.action_extend_fav_layout);
        favBtn = (ImageButton) findViewById(R.id.action_extend_fav_entry);
        shareLayout = (LinearLayout) findViewById(R.id.action_extend_share_layout);
        shareBtn = (ImageButton) findViewById(R.id.action_extend_share_btn);
        dlnaLayout = (LinearLayout) findViewById(R.id.action_extend_dlna_layout);
        dlnaBtn = (ImageButton) findViewById(R.id.action_extend_dlna_btn);
    }

    public LinearLayout getExLayout() {
        return exLayout;
    }

    public void setDlnaBtnVisible(boolean visible) {
        dlnaLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        dlnaBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDownloadBtnVisible(boolean visible) {
        downloadBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        downloadLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding also detaches both click handlers. switchDownloadBtnClickListener can attach them
        // again.
        if (!visible) {
            downloadBtn.setOnClickListener(null);
            downloadLayout.setOnClickListener(null);
        }
    }

    public void setFavBtnListener(View.OnClickListener listener) {
        favBtn.setOnClickListener(listener);
    }

    public void setFavBtnVisible(boolean visible, boolean landscape) {
        favBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        favLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The icon is picked on every call, even when the button is being hidden.
        favBtn.setImageResource(landscape ? R.drawable.ic_knowledge_fav_landscape
                : R.drawable.ic_knowledge_fav_normal);
    }

    public void setForbidDownload() {
        downloadBtn.setState(DownLoadState.FORBID);
    }

    public void setPlayInfo(MediaInfoPacket mediaInfo) {
        // The old packet's termId is needed to remove the listener, so this must run before
        // mediaInfo is overwritten.
        unListenDownloadEvt();
        this.mediaInfo = mediaInfo;
        initDownloadState();
    }

    public void setShareBtnListener(View.OnClickListener listener) {
        shareBtn.setOnClickListener(listener);
    }

    public void setShareBtnVisible(boolean visible) {
        shareBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        shareLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setTitleLenLimit(int maxEms) {
        titleView.setMaxEms(maxEms);
    }

    public void setTitleText(String title) {
        if (title == null) {
            return;
        }
        // Tags and entities are resolved to plain text, e.g. "a &amp; b" shows as "a & b".
        titleView.setText(Html.fromHtml(title).toString());
    }


    public void showWithAnimation(boolean visible, Animation anim) {
        // The animation starts before the visibility change, so the change takes effect with the
        // animation already running.
        this.startAnimation(anim);
        this.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void switchDownloadBtnClickListener(OnClickListener clickListener) {
        // null 时恢复默认的下载点击处理
        if (clickListener == null) {
            downloadBtn.setOnClickListener(this.clickListener);
            downloadLayout.setOnClickListener(this.clickListener);
        } else {
            downloadBtn.setOnClickListener(clickListener);
            downloadLayout.setOnClickListener(clickListener);
        }
    }
    private void updateDownloadState(DownloadTask downloadTask) {
        // Only the downloading state updates the percentage. An error and any other unmatched
        // state show as PAUSE.
        if (downloadTask.isDownloading()) {
            downloadBtn.setState(DownLoadState.DOWNLOADING);
            downloadBtn.setPercentage(downloadTask.getProgress());
        } else if (downloadTask.isWaiting()) {
            downloadBtn.setState(DownLoadState.WAITING);
        } else if (downloadTask.isFinish()) {
            downloadBtn.setState(DownLoadState.DONE);
        } else {
            downloadBtn.setState(DownLoadState.PAUSE);
        }
    }
    /**
     * Public so the host can unsubscribe when the bar is no longer in use. mediaInfo is kept, so a
     * later setPlayInfo call removes the listener again for the same term.
     */
    public void unListenDownloadEvt() {
        if (mediaInfo == null) {
            return;
        }
        CourseDownloadManager.getInstance().removeTaskListener(mediaInfo.termId, downloadListener);
    }

    /**
     * One final instance is used for both add and remove, so the removal matches what was
     * registered. It reads mediaInfo without a null check because it is registered only after
     * mediaInfo is non-null, and setPlayInfo removes it before rebinding.
     */
    private final ICourseDownloadListener downloadListener = new ICourseDownloadListener() {

        @Override
        public void onStatus(int status, int termId, String extra, DownloadTask task) {
            // Events for other lessons in the same term are ignored.
            if (!TextUtils.equals(task.getTaskId(), mediaInfo.taskId)) {
                return;
            }
            updateDownloadState(task);
        }

        @Override
        public void onProgress(long progress, long total, int kbps, int itemProgress, DownloadTask task) {
            if (!TextUtils.equals(task.getTaskId(), mediaInfo.taskId)) {
                return;
            }
            updateDownloadState(task);
        }
    };
}

/*
 * Decides whether a video may play and from where. validate() first turns away paid content that
 * has no preview. Then it checks whether a finished offline download matches the packet's media
 * entries one for one. If it does, the download manager verifies the files, and on success the
 * media info is rewritten for local playback and offline success is reported. Every other case
 * falls back to network playback. That fallback either shows a network prompt, whose button
 * callbacks this object receives, or reports online success at once. Results reach the caller only
 * through ValidateCallback.
 */
package com.tencent.edu.module.vodplayer.player;

import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.ITaskVerifyListener;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.utils.EduLog;

import java.util.List;

class PlayValidator implements UtilPrompt.OnBtnClick {

    private static final String TAG = "edu_PlayValidate";

    /**
     * Mutated during validation: definition, QCloud absolute path, vod type and media id of its
     * entries may be rewritten once a local download has been verified.
     */
    private final MediaInfoPacket mediaInfoPacket;
    private final ValidateCallback callback;
    /**
     * When true, the network fallback goes through UtilPrompt.checkNetWork and waits for a button
     * callback. When false, it reports online success immediately.
     */
    private final boolean showNetworkPrompt;

    /**
     * onValidateSuccess(true) means the verified local files are used and false means network
     * playback. onValidateFail covers unpaid content, a cancelled prompt or no network at the
     * prompt. onError carries a code when a local file cannot be used and there is no network.
     */
    interface ValidateCallback {
        /**
         * 验证成功
         *
         * @param isOffline 是否离线验证
         */
        void onValidateSuccess(boolean isOffline);

        void onValidateFail();

        void onError(final int errorCode, final String errorMessage);
    }

    PlayValidator(MediaInfoPacket mediaInfoPacket, boolean showNetworkPrompt, ValidateCallback callback) {
        this.mediaInfoPacket = mediaInfoPacket;
        this.callback = callback;
        this.showNetworkPrompt = showNetworkPrompt;
    }

    /**
     * 文件不存在或损坏
     */
    private void showFileMissingError() {
        // Posted to the UI handler because it shows toasts and invokes the callback.
        EduFramework.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                // With a network the broken download is ignored and the network path is taken.
                // Without one playback cannot go on, so the caller gets -11002 and a StandBy state
                // change is broadcast for this task id.
                if (NetworkUtil.isNetworkAvailable()) {
                    Tips.showToast("文件不存在或损坏，请重新下载，正在使用网络播放视频");
                    confirmNetworkOrSucceed();
                } else {
                    String errorMessage = "文件不存在或损坏，请重新下载(-11002)";
                    Tips.showToast(errorMessage);
                    EduLog.w(TAG, "文件不存在或损坏，请重新下载(-11002)");
                    callback.onError(-11002, "文件不存在或损坏，请重新下载");
                    String traceId = mediaInfoPacket == null ? "" : mediaInfoPacket.mTrace;
                    EventCenter.getInstance().notify("ev_Play_State_Changed",
                            PlayerState.State_StandBy, mediaInfoPacket.taskId, traceId);
                }
            }
        });
    }

    /**
     * 校验视频文件是否存在
     */
    private void verifyDownloadTask() {
        final DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(mediaInfoPacket.taskId);
        // A missing or unfinished task means there is no local copy, so only the network path
        // remains.
        boolean taskDownloadFinish =  downloadTask != null && downloadTask.isFinish();
        if (!taskDownloadFinish) {
            //没有下载
            confirmNetworkOrSucceed();
            return;
        }
        final List<TransferTask> videoTasks = downloadTask.getVideoTasks();
        // A finished task with no video transfers is treated the same as no download.
        if (videoTasks.isEmpty()) {
            confirmNetworkOrSucceed();
            return;
        }
        // Only the first transfer supplies the definition and the type. That type then decides,
        // for every entry, which file id is compared and which rewrite follows verification.
        final TransferTask transferTask = videoTasks.get(0);
        final String definition = transferTask.getDefinition();
        final DownloadTaskType type = transferTask.getType();
        // A non-empty downloaded definition is stamped onto every media entry, so playback uses
        // the quality that was downloaded.
        if (!TextUtils.isEmpty(definition)) {
            MediaInfo[] mediaInfoArray = mediaInfoPacket.getMediaInfoArray();
            for (MediaInfo mediaInfo : mediaInfoArray) {
                mediaInfo.setDefinitionInfo(new DefinitionInfo(definition, null));
            }
        }
        final int sizeOfMediaInfo = mediaInfoPacket.getMediaInfoArray().length;
        final int sizeOfDownloadVideoTasks = downloadTask.getVideoTasks().size();
        LogUtils.w(TAG, "verifyTask : sizeOfMediaInfo = %d, sizeOfDownloadVideoTasks = %d", sizeOfMediaInfo, sizeOfDownloadVideoTasks);
        // Entries must pair up by count. For example, 3 media entries against 2 downloaded videos
        // goes to the file-missing path, which may still play online.
        if (sizeOfDownloadVideoTasks != sizeOfMediaInfo) {
            showFileMissingError();
            return;
        }
        List<TransferTask> downloadVideoTasks = downloadTask.getVideoTasks();
        // Pairs are matched by index: media id i must equal the QCloud file id of transfer i for
        // QCLOUD downloads, or its plain fid otherwise. The first mismatch ends validation on the
        // file-missing path.
        for (int i = 0; i < sizeOfMediaInfo; i++) {
            MediaInfo mediaInfo = mediaInfoPacket.getMediaInfoArray()[i];
            TransferTask transferTask1 = downloadVideoTasks.get(i);
            String fileId = type == DownloadTaskType.QCLOUD ? transferTask1.getQCloudFId() : transferTask1.getFid();
            if (!TextUtils.equals(mediaInfo.getMediaId(), fileId)) {
                EduLog.e(TAG, "verifyTask : fileId is different, mediaInfo fileId : %s, transferTask fileId : %s", mediaInfo.getMediaId(), fileId);
                showFileMissingError();
                return;
            }
        }
        // File verification runs only after the structural checks pass. Its result arrives later
        // through this listener.
        CourseDownloadManager.getInstance().verifyTask(downloadTask, new ITaskVerifyListener() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "verifyTask success:" + downloadTask.getTaskId() + " name:" + downloadTask.getTaskName());
                // For QCLOUD downloads each entry takes its transfer's "qcloud_absolute_path"
                // extra, or an empty string when the extra is absent.
                if (type == DownloadTaskType.QCLOUD) {
                    List<TransferTask> downloadVideoTasks = downloadTask.getVideoTasks();
                    for (int i = 0; i < sizeOfMediaInfo; i++) {
                        TransferTask transferTask = downloadVideoTasks.get(i);
                        String stringExtra = transferTask.getStringExtra("qcloud_absolute_path", "");
                        mediaInfoPacket.getMediaInfoArray()[i].setQCloudAbsolutePath(stringExtra);
                    }
                } else {
                    // For other download types, entries marked ARMQCloud are switched to TVK and
                    // given the transfer's fid as media id, so that the downloaded file is what
                    // gets played.
                    for (int i = 0; i < sizeOfMediaInfo; i++) {
                        MediaInfo mediaInfo = mediaInfoPacket.getMediaInfoArray()[i];
                        if (mediaInfo.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                            TransferTask transferTask1 = downloadTask.getVideoTasks().get(i);
                            LogUtils.e("TVK", "verifyTask");
                            mediaInfo.setVodType(EduVodDataSourceType.EduVodDataSourceTypeTVK);
                            mediaInfo.setMediaId(transferTask1.getFid());
                        }
                    }
                }
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The "playing from local" toast is suppressed while DLNA is enabled.
                        // Success is still reported.
                        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                            Tips.showShortToast(R.string.play_from_local);
                        }
                        callback.onValidateSuccess(true);
                    }
                });
            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                LogUtils.e(TAG, "verifyTask error:%s(%d), path:%s name:%s", errMsg, errCode, transferTask.getFileAbsolutePath(), downloadTask.getTaskName());
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed verification still allows network playback when a connection
                        // exists. Otherwise the verifier's own code and message go to the caller.
                        if (NetworkUtil.isNetworkAvailable()) {
                            confirmNetworkOrSucceed();
                        } else {
                            callback.onError(errCode, errMsg);
                        }
                    }
                });
            }
        });
    }

    private void confirmNetworkOrSucceed() {
        if (showNetworkPrompt) {
            // This object is passed as the prompt listener, so one of the overrides below
            // completes validation.
            UtilPrompt.checkNetWork(EduFramework.getAppLifeMonitor().getCurrentActivity(), this);
        } else {
            callback.onValidateSuccess(false);
        }
    }

    void validate() {
        MediaInfoPacket videoData = mediaInfoPacket;
        // Playback is blocked only when all four conditions hold: not covered by a study card,
        // needs payment, not paid, and zero preview duration. Any preview time lets validation
        // continue.
        if (!videoData.isEnjoyStudyCardCourse && videoData.isNeedPay
                && !videoData.isPayed && videoData.previewDuration == 0) {
            ToastUtil.showToast(R.string.please_pay_firstly);
            // 无法预览视频，购买后才可播放
            callback.onValidateFail();
            return;
        }

        verifyDownloadTask();
    }

    /**
     * Auto-confirm and confirm both end in network-playback success, cancel ends in failure.
     */
    @Override
    public void onAutoConfirm() {
        callback.onValidateSuccess(false);
    }

    @Override
    public void onCancel() {
        callback.onValidateFail();
    }

    @Override
    public void onConfirm() {
        callback.onValidateSuccess(false);
    }

    /**
     * No network at the prompt shows a toast and ends validation as a failure.
     */
    @Override
    public void onNoNetWork() {
        ToastUtil.showToast(R.string.fullscreen_nonetworkconnected);
        callback.onValidateFail();
    }

    @Override
    public void onShowTipsDialog() {
    }
}

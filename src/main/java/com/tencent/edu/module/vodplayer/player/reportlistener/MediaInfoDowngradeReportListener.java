/*
 * Handles downgrade notices from the vod SDK. Each of the three handlers logs, and shows a toast
 * only when the vod debug-info switch is on. Only a playback downgrade is also reported to
 * PlayerMonitor with the engine's media info and followed by a log-upload request. That work is
 * skipped when the weakly held engine yields null.
 */
package com.tencent.edu.module.vodplayer.player.reportlistener;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.report.IPlayDowngradeReportListener;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.module.report.PlayerMonitor;
import com.tencent.edu.module.vodplayer.player.VodUploadLogUtil;
import com.tencent.edu.video.player.VodDebugInfo;

public class MediaInfoDowngradeReportListener implements IPlayDowngradeReportListener {
    private static final String TAG = "Player.MediaInfoDowngradeRepor";
    private WeakReference<IMediaEngine> engineRef;

    public MediaInfoDowngradeReportListener(IMediaEngine engine) {
        engineRef = new WeakReference<IMediaEngine>(engine);
    }

    @Override
    public void onDowngrade(EduVodDataSourceType dataSourceType, int model, int retCode, String errInfo, EduVodDataSource dataSource) {
        // The debug toast comes before the engine check, so it appears even when the report is
        // skipped.
        if (VodDebugInfo.getShowVodDebugInfo()) {
            ToastUtil.showToast("播放云视频降级:" + errInfo);
        }
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        // Order is report, then error log, then upload request. A missing engine skips all three.
        PlayerMonitor.playDowngrade(engine.getMediaInfo(), model, retCode, errInfo);
        LogUtils.e(TAG, "onDowngrade: model:%s, what:%s, errorMsg:%s",
                model, retCode, errInfo);
        // Whether a log is actually uploaded is decided inside uploadLogIfNeed.
        VodUploadLogUtil.uploadLogIfNeed();
    }

    @Override
    public void onDownloadQCloudDowngrade(int quality, int selected, String fileId) {
        // A download downgrade has no engine lookup and no monitor report; it is only logged.
        if (VodDebugInfo.getShowVodDebugInfo()) {
            ToastUtil.showToast("下载云视频降级");
        }
        LogUtils.e(TAG, "onDownloadQCloudDowngrade: quality:%s, transCodeList:%s, fileId:%s",
                quality, selected, fileId);
    }

    @Override
    public void onPlayQCloudDefinitionDowngrade(int select, String defn, int totalBitrate, SingleVodDataSource dataSource) {
        if (VodDebugInfo.getShowVodDebugInfo()) {
            // A missing-definition playback downgrade is likewise only logged, plus the debug
            // toast.
            ToastUtil.showToast("播放云视频，未找到对应清晰度:%s, 降级", defn);
        }
        LogUtils.e(TAG, "onPlayQCloudDowngrade: select:%s, defn:%s, totalBitrate:%s", select, defn, totalBitrate);
    }

}

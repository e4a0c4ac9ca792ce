package com.tencent.edu.module.plugins.live;

import com.tencent.edu.module.audiovideo.report.bean.AvReportParams;
import com.tencent.edu.module.audiovideo.report.live.EduLiveReportParam;
import com.tencent.edu.module.audiovideo.report.live.LiveRoomReport;
import com.tencent.edu.module.plugins.IEduPluginBase;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.trtc.TRTCStatistics;

/**
 * Hands the live session's event codes to LiveRoomReport, which keeps the room's timings and
 * sends its reports. Codes whose parameter is not of the expected type are skipped.
 */
public class LiveReportPlugin implements IEduPluginBase {
    private final LiveRoomReport report = new LiveRoomReport();

    @Override
    public void onEvent(int event, int nParam1, int nParam2, String szParam, Object param) {
        switch (event) {
            case 100: // RoomCreating
                if (param instanceof ILiveConfig) {
                    report.handleRoomCreating((ILiveConfig) param);
                }
                break;
            case 101: // RoomCreated
                report.handleRoomCreated();
                break;
            case 103: // RoomCreatedError
                if (param instanceof EduLiveEvent.RoomCreateError) {
                    report.handleCreateFail((EduLiveEvent.RoomCreateError) param);
                }
                break;
            case 104: // RoomClosed
                report.handleCloseRoom();
                break;
            case 108: // RequestStreamStart
                if (param instanceof EduLiveEvent.VideoStream) {
                    report.handleRequestStream((EduLiveEvent.VideoStream) param);
                }
                break;
            case 113: // StuckReport
                if (param instanceof EduLiveEvent.StuckReportEvent) {
                    report.handleStuckReport((EduLiveEvent.StuckReportEvent) param);
                }
                break;
            case 115: // LiveEnterTlsRequestBegin
                if (param instanceof ILiveConfig) {
                    report.handleTlsBeginTime((ILiveConfig) param);
                }
                break;
            case 116: // user class time
                if (param instanceof EduLiveReportParam.UserClassTime) {
                    report.reportUserClassTime((EduLiveReportParam.UserClassTime) param);
                }
                break;
            case 117: // back in the foreground, room kept or recreated
                report.setClassBeginTimestamp();
                break;
            case 118: // foreground state
                if (param instanceof Boolean) {
                    report.handleForeground((Boolean) param);
                }
                break;
            case 119: // first frame
                report.reportFirstFrame();
                break;
            case 120: // LiveEnterTlsRequestFinish
                if (param instanceof EduLiveEvent.TlsRequestResult) {
                    report.handleTlsResult((EduLiveEvent.TlsRequestResult) param);
                }
                break;
            case 121: // open live
                if (param instanceof AvReportParams) {
                    report.handleOpenLiveTime((AvReportParams) param);
                }
                break;
            case 122: // LiveSDKError
                if (param instanceof EduLiveEvent.LiveSDKError) {
                    report.handleLiveError((EduLiveEvent.LiveSDKError) param);
                }
                break;
            case 124: // screen orientation
                if (param instanceof Boolean) {
                    report.handleScreenOrientationChange((Boolean) param);
                }
                break;
            case 125: // a requested stream shows its first frame
                if (param instanceof EduLiveEvent.VideoStream) {
                    report.handleCurrentRequestHasFrameFrame((EduLiveEvent.VideoStream) param);
                }
                break;
            case 131: // session released
                report.handleExitLive();
                break;
            case 132: // downgrade events
                if (param instanceof EduLiveEvent.LiveDowngradeReasonEvent) {
                    report.handleLiveDownGradeReason((EduLiveEvent.LiveDowngradeReasonEvent) param);
                }
                break;
            case 133: // TRTCStatisticsUpdate
                if (param instanceof TRTCStatistics) {
                    report.handleTrtcStatisticsUpdate((TRTCStatistics) param);
                }
                break;
            case 134: // LebLiveStatisticsUpdate
                if (param instanceof V2TXLiveDef.V2TXLivePlayerStatistics) {
                    report.handleLebLiveStatisticsUpdate((V2TXLiveDef.V2TXLivePlayerStatistics) param);
                }
                break;
            case 135: // LebLiveOnVideoPlaying
                report.handleLebLiveOnVideoPlaying();
                break;
            case 136: // LebLiveOnVideoLoading
                report.handleLebLiveOnVideoLoading();
                break;
            default:
                break;
        }
    }
}

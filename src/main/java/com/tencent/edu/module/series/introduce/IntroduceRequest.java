/*
 * Static helpers that build protobuf requests for work detail, recommendations and adding or
 * deleting a schedule entry, then send them through `TinyRequestExecutor`. On success each helper
 * parses the response bytes into the matching response type and passes it to the listener; on
 * failure it forwards the error code and user data. Like and collect delegate to
 * `ShortVideoRequester`, adding the current episode, sequence and field ids from
 * `CatalogIdManager`. Follow requests are throttled through two static fields shared by all
 * callers.
 */
package com.tencent.edu.module.series.introduce;

import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.tiny.ITinyRequestListener;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.tiny.TinyRequestExecutor;
import com.tencent.edu.module.series.catalog.entity.CatalogIdManager;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.ShortVideoRequester;
import com.tencent.getworkdetail.PbGetWorkDetail;
import com.tencent.getworkrecommend.PbGetWorkRecommend;
import com.tencent.pbworkschedule.PBWorkSchedule;

public class IntroduceRequest {

    private static final String TAG = "IntroduceRequest";

    /**
     * Each name is combined with an auth type by `genCmd`: detail is sent without auth, the others
     * with auth.
     */
    private static final String CMD_GET_WORK_DETAIL = "GetWorkDetail";
    private static final String CMD_ADD_WORK_SCHEDULE = "AddWorkSchedule";
    private static final String CMD_DEL_WORK_SCHEDULE = "DelWorkSchedule";
    private static final String CMD_GUESS_YOU_LIKE = "GuessYouLike";

    /**
     * These two fields are read and written only by `setCreatorFollowStatus` and carry its
     * throttle state across calls.
     */
    public static long lastFollowTime;
    public static int CreatorFollowCount;

    /**
     * When `workId` is null nothing is sent and the listener is not called, so callers get no
     * failure callback.
     */
    public static void getWorkDetail(String workId, int seqId, ITinyRequestListener<PbGetWorkDetail.GetWorkDetailRsp> listener) {
        String cmd = KernelUtil.genCmd(AuthType.WithoutAuth, CMD_GET_WORK_DETAIL);
        if (workId == null) {
            LogUtils.e(TAG, "workId can not be null");
            return;
        }

        LogUtils.d(TAG, CMD_GET_WORK_DETAIL + " workId:" + workId + ", seqId:" + seqId);
        PbGetWorkDetail.GetWorkDetailReq req = new PbGetWorkDetail.GetWorkDetailReq();
        req.work_id.set(workId);
        // Every detail request asks for a page of 20 with platform 1.
        req.page_size.set(20);
        req.platform.set(1);
        // A seqId of zero or below leaves `content_seq_id` unset in the request.
        if (seqId > 0) {
            req.content_seq_id.set(seqId);
        }
        TinyRequestExecutor.getInstance().execute(cmd, req.toByteArray(),
                (isSuccess, resp, transactionId, errorCode, userData, echoData) -> {
                    // A success with a null listener returns before parsing the response.
                    if (isSuccess) {
                        if (listener == null) {
                            return;
                        }
                        PbGetWorkDetail.GetWorkDetailRsp workDetail = new PbGetWorkDetail.GetWorkDetailRsp();
                        workDetail.mergeFrom(resp);
                        listener.onSuccess(workDetail);
                        LogUtils.e(TAG, "request success cmd = " + CMD_GET_WORK_DETAIL);
                    } else {
                        if (listener != null) listener.onFailure(errorCode, userData);
                        LogUtils.e(TAG, "tiny request failed " + CMD_GET_WORK_DETAIL + ", error:" + errorCode);
                    }
                }
        );
    }



    /**
     * The duration content type is derived from whether the current video is a single video, with
     * 4 as the fallback when parsing fails; it is passed along with the current episode, sequence
     * and field ids.
     */
    public static void requestCollect(int collect, String fileId, int contentType, String dataKey, String page, ShortVideoRequester.UpdateCollectStatusListener listener) {
        LogUtils.e(TAG, "request ResCollectV2 cmd, resId: " + fileId);
        String duration = SeriesVideoReport.getContentTypeForDuration(CatalogIdManager.isSingleVideo());
        int durationContentType = MiscUtils.parseInt(duration, 4);
        ShortVideoRequester.setCollectStatus(fileId, collect, contentType, CatalogIdManager.getCurEpId(), CatalogIdManager.getCurSeqId(), CatalogIdManager.getCurFieldId(), durationContentType, page, dataKey, true, listener);
    }


    public static void requestLike(int liked, String resId, int contentType, String dataKey, String page, ShortVideoRequester.UpdateLiveStatusListener listener) {
        LogUtils.e(TAG, "request ResLikeV2 cmd, resId: " + resId);
        // 解析失败时默认传4
        String duration = SeriesVideoReport.getContentTypeForDuration(CatalogIdManager.isSingleVideo());

        int durationContentType = MiscUtils.parseInt(duration, 4);

        ShortVideoRequester.setLikeStatus(resId, liked, contentType, CatalogIdManager.getCurEpId(), CatalogIdManager.getCurSeqId(), CatalogIdManager.getCurFieldId(), durationContentType, page, dataKey, true, listener);

    }

    /**
     * `page` and `rows` are copied straight into the request. `uid` is set only when an account
     * uin exists, and a non-numeric uin becomes 0.
     */
    public static void requestGuessYouLike(int page, int rows, String workId, String teacherId, ITinyRequestListener<PbGetWorkRecommend.GuessYouLikeRsp> listener) {
        String cmd = KernelUtil.genCmd(AuthType.WithAuth, CMD_GUESS_YOU_LIKE);

        PbGetWorkRecommend.GuessYouLikeReq req = new PbGetWorkRecommend.GuessYouLikeReq();
        PbGetWorkRecommend.RequestHeader header = new PbGetWorkRecommend.RequestHeader();
        header.app_version.set(VersionUtils.getVersionCode());
        header.platform.set(1);
        header.series_video_enabled.set(true);
        req.header.set(header);

        String uin = EduFramework.getAccountManager().getUin();
        if (!TextUtils.isEmpty(uin)) {
            req.uid.set(MiscUtils.parseLong(uin, 0L));
        }
        req.page.set(page);
        req.size.set(rows);
        req.work_id.set(workId);
        // A non-numeric `teacherId` is caught and logged, and the request is still sent without
        // `author_id`.
        if (teacherId != null) {
            try {
                req.author_id.set(Integer.parseInt(teacherId));
            } catch (Exception e) {
                LogUtils.e(TAG, "requestGuessYouLike err: " + e.getMessage());
            }
        }

        TinyRequestExecutor.getInstance().execute(cmd, req.toByteArray(),
                (isSuccess, resp, transactionId, errorCode, userData, echoData) -> {
                    if (isSuccess) {
                        if (listener == null) {
                            return;
                        }
                        PbGetWorkRecommend.GuessYouLikeRsp workDetail = new PbGetWorkRecommend.GuessYouLikeRsp();
                        workDetail.mergeFrom(resp);
                        listener.onSuccess(workDetail);
                        LogUtils.e(TAG, "request success cmd = " + CMD_GUESS_YOU_LIKE);
                    } else {
                        if (listener != null) listener.onFailure(errorCode, userData);
                        LogUtils.e(TAG, "tiny request failed " + CMD_GUESS_YOU_LIKE + ", error:" + errorCode + ",msg:" + userData);
                    }
                }
        );
    }

    /**
     * Each follow increments the counter. From the third follow on, a follow made within 60 s of
     * the last sent request shows a toast and sends nothing. Example: follows at 0 s and 10 s are
     * sent with counts 1 and 2; a third at 20 s gives count 3 and a 10 s gap, so it is blocked.
     * Unfollows skip the check.
     */
    public static void setCreatorFollowStatus(long followId, boolean isFollow, ShortVideoRequester.UpdateCreatorFollowStatusListener listener) {
        if (isFollow) {
            CreatorFollowCount++;
            if (CreatorFollowCount > 2 && System.currentTimeMillis() - lastFollowTime < 60 * 1000) {
                ToastUtil.showToast(R.string.followed_toast_too_many_tips);
                return;
            }
        }
        ShortVideoRequester.setCreatorFollowStatus(followId, isFollow, listener);
        // The timestamp is updated only on the sending path, so blocked attempts do not move the
        // 60 s window.
        lastFollowTime = System.currentTimeMillis();
    }

    /**
     * 添加课程表
     */
    public static void addWorkSchedule(String workId, final String authorId,
                                       final ITinyRequestListener<PBWorkSchedule.AddWorkScheduleRsp> listener) {
        LogUtils.d(TAG, "request cmd = " + CMD_ADD_WORK_SCHEDULE + ", workId:" + workId + ",authorId:" + authorId);
        // An empty or null id sends nothing and leaves the listener uncalled.
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(authorId)) {
            LogUtils.e(TAG, "addWorkSchedule err by workId null or authorId null");
            return;
        }
        String cmd = KernelUtil.genCmd(AuthType.WithAuth, CMD_ADD_WORK_SCHEDULE);
        PBWorkSchedule.AddWorkScheduleReq req = new PBWorkSchedule.AddWorkScheduleReq();
        req.work_id.set(workId);
        req.author_id.set(authorId);
        TinyRequestExecutor.getInstance().execute(cmd, req.toByteArray(), (isSuccess, resp, transactionId, errorCode, userData, echoData) -> {
            if (isSuccess) {
                if (listener == null) {
                    return;
                }
                final PBWorkSchedule.AddWorkScheduleRsp rsp = new PBWorkSchedule.AddWorkScheduleRsp();
                rsp.mergeFrom(resp);
                listener.onSuccess(rsp);
                LogUtils.e(TAG, "request success cmd = " + CMD_ADD_WORK_SCHEDULE);
            } else {
                if (listener != null) listener.onFailure(errorCode, userData);
                LogUtils.e(TAG, "tiny request failed " + CMD_ADD_WORK_SCHEDULE + ", error:" + errorCode);
            }
        });
    }

    /**
     * 删除课程表的请求
     */
    public static void deleteWorkSchedule(String workId, String authorId, final ITinyRequestListener<PBWorkSchedule.DelWorkScheduleRsp> listener) {
        // Same guard as adding: either id empty or null means no request and no callback.
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(authorId)) {
            LogUtils.e(TAG, "deleteWorkSchedule err: workId = " + workId + " authorId = " + authorId);
            return;
        }
        String cmd = KernelUtil.genCmd(AuthType.WithAuth, CMD_DEL_WORK_SCHEDULE);
        PBWorkSchedule.DelWorkScheduleReq req = new PBWorkSchedule.DelWorkScheduleReq();
        req.work_id.set(workId);
        req.author_id.set(authorId);
        TinyRequestExecutor.getInstance().execute(cmd, req.toByteArray(), (isSuccess, resp, transactionId, errorCode, userData, echoData) -> {
            if (isSuccess) {
                if (listener == null) {
                    return;
                }
                final PBWorkSchedule.DelWorkScheduleRsp rsp = new PBWorkSchedule.DelWorkScheduleRsp();
                rsp.mergeFrom(resp);
                listener.onSuccess(rsp);
                LogUtils.e(TAG, "request success cmd = " + CMD_DEL_WORK_SCHEDULE);
            } else {
                if (listener != null) listener.onFailure(errorCode, userData);
                LogUtils.e(TAG, "tiny request failed " + CMD_DEL_WORK_SCHEDULE + ", error:" + errorCode);
            }
        });
    }
}

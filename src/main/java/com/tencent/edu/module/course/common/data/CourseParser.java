/*
 * Converts PbCourseGeneral protobuf messages from course responses into the app's entity objects:
 * addresses, consult and service QQ lists, coupons, partner info, and the exam, live, material and
 * record-video lesson tasks. Every method is static. The live and record task parsers call
 * parseTaskInfo to fill the fields shared by all TaskItemInfo types, then overwrite the begin and
 * end times with the task's own time plan. Parsing a record-video task can also start a background
 * m3u8 preload when the cloud config switch is on. The static map below remembers which video ids
 * were already preloaded, and at which quality, for the life of the process.
 */
package com.tencent.edu.module.course.common.data;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.eduvodsdk.download.arm.EduARMVodDownloader;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.PlayBackVideoInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; the only shared state is the static preload map, which nothing in this
 * class clears.
 */
public class CourseParser {

    // 已预拉取的视频id及其清晰度
    private static HashMap<String, String> preloadM3u8Map = new HashMap<>();

    /**
     * True only when the id is in the map with an equal quality string; TextUtils.equals also
     * treats two nulls as equal. Example: the map holds id A with "hd" and the setting is now
     * "sd", so this returns false and the video is preloaded again at the new quality.
     */
    private static boolean isPreloadedWithQuality(String qCloudVideoId, String vodQuality) {
        if (preloadM3u8Map != null && preloadM3u8Map.containsKey(qCloudVideoId)) {
            return TextUtils.equals(preloadM3u8Map.get(qCloudVideoId), vodQuality);
        }
        return false;
    }

    /**
     * Reads the current default VOD quality from settings and returns early for an id already
     * preloaded at that quality. Otherwise it records the pair and posts the download to a worker
     * thread. termId is parsed to an int, with 0 when it cannot be parsed.
     */
    private static void preloadRecordVideo(String qCloudVideoId, String termId) {
        final String vodQuality = SettingUtil.getVodQualityDef();
        EduLog.i("CourseDetailRequester preloadRecordVideo", "preloadM3u8 : qCloudVideoId = %s, vodQuality = %s, termId = %s", qCloudVideoId, vodQuality, termId);
        if (isPreloadedWithQuality(qCloudVideoId, vodQuality)) {
            EduLog.i("CourseDetailRequester preloadRecordVideo", "preloadM3u8 : %s_%s recordTaskItem had preloaded", qCloudVideoId, vodQuality);
            return;
        }
        // The pair is recorded before the work is posted, so a second parse of the same task
        // returns early even if the first preload has not run yet; an empty id is never recorded.
        if (preloadM3u8Map != null && !TextUtils.isEmpty(qCloudVideoId)) {
            preloadM3u8Map.put(qCloudVideoId, vodQuality);
            EduLog.i("CourseDetailRequester preloadRecordVideo", "preloadM3u8 : put %s_%s recordTaskItem to mPreloadM3u8Map", qCloudVideoId, vodQuality);
        }
        ThreadMgr.postToSubThread(() -> {
            // The empty-id check is repeated inside the task, so a task posted for an empty id
            // does nothing.
            if (!TextUtils.isEmpty(qCloudVideoId)) {
                EduARMVodDownloader.preloadBitrateM3u8(qCloudVideoId, vodQuality, true, StringUtil.parseInt(termId, 0), VersionUtils.getVersionCode(), 1);
            }
        });
    }

    /**
     * Returns null for a missing message or an id of 0, so callers see both cases the same way: as
     * no saved address.
     */
    public static CourseInfo.UserAddressInfo parseAddressInfo(PbCourseGeneral.UserAddressInfo addressInfo) {
        if (addressInfo != null && addressInfo.uint64_id.get() > 0) {
            CourseInfo.UserAddressInfo userAddressInfo = new CourseInfo.UserAddressInfo();
            userAddressInfo.addressId           = addressInfo.uint64_id.get();
            userAddressInfo.addressReceiver     = addressInfo.string_receiver.get();
            userAddressInfo.phoneNum            = addressInfo.string_phone.get();
            userAddressInfo.province            = addressInfo.string_province.get();
            userAddressInfo.city                = addressInfo.string_city.get();
            userAddressInfo.district            = addressInfo.string_district.get();
            userAddressInfo.address             = addressInfo.string_address.get();
            return userAddressInfo;
        }
        return null;
    }

    /**
     * Null input gives null and an empty list gives an empty list; otherwise there is one
     * ConsultGroupQQ per group, in input order.
     */
    public static List<CourseInfo.ConsultGroupQQ> parseConsultGroupQQ(List<PbCourseGeneral.GroupInfo> groupInfos) {
        if (groupInfos == null) {
            return null;
        }

        int size = groupInfos.size();
        List<CourseInfo.ConsultGroupQQ> ret = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            CourseInfo.ConsultGroupQQ groupQQInfo = new CourseInfo.ConsultGroupQQ();
            PbCourseGeneral.GroupInfo info = groupInfos.get(i);
            groupQQInfo.mGroupId       = info.groupid.get();
            groupQQInfo.mGroupImageUrl = info.cover_url.get();
            groupQQInfo.mGroupName     = info.name.get();
            groupQQInfo.mGroupIntroduce    = info.introduce.get();
            groupQQInfo.mAid           = info.aid.get();
            groupQQInfo.mGuin          = info.guin.get();
            groupQQInfo.mUin           = info.uin.get();
            groupQQInfo.mNickname      = info.nick.get();
            ret.add(groupQQInfo);
        }
        return ret;
    }

    /**
     * The message is read without a null check, so callers must pass one.
     */
    public static CourseInfo.CouponInfo parseCouponInfo(PbCourseGeneral.CouponInfo couponInfo) {
        CourseInfo.CouponInfo coupon = new CourseInfo.CouponInfo();
        coupon.mCouponId = couponInfo.string_cou_id.get();
        coupon.mPrice    = couponInfo.uint32_price.get();
        coupon.mCouponType = couponInfo.uint32_type.get();
        // 1为通用类型的，其他为非通用类型的
        coupon.mIsCommonType = couponInfo.uint32_is_suit_all.get() == 1;
        coupon.mPriceCondition = couponInfo.uint32_price_condition.get();
        return coupon;
    }

    /**
     * Copies only the id, name and file size from msg_taskInfo, not the preview and time fields
     * that parseTaskInfo fills, then the completion count, the proposed time and the exam fields.
     */
    public static ExamTaskInfo parseExamTaskInfo(PbCourseGeneral.MixCourseLessonItem.ExamTask pbExamTaskInfo) {
        ExamTaskInfo examTaskInfo = new ExamTaskInfo();
        examTaskInfo.taskId = pbExamTaskInfo.msg_taskInfo.string_task_id.get();
        examTaskInfo.taskFileSize = pbExamTaskInfo.msg_taskInfo.uint64_download_file_size.get();
        examTaskInfo.taskName = pbExamTaskInfo.msg_taskInfo.string_task_name.get();
        examTaskInfo.complete_cout = pbExamTaskInfo.uint32_complete_cout.get();
        examTaskInfo.proposed_complete_time = pbExamTaskInfo.uint64_proposed_complete_time.get();
        examTaskInfo.create_time = pbExamTaskInfo.msg_examInfo.uint64_create_time.get();
        examTaskInfo.eid = pbExamTaskInfo.msg_examInfo.uint64_eid.get();
        examTaskInfo.exam_count = pbExamTaskInfo.msg_examInfo.uint64_exam_count.get();
        examTaskInfo.exam_name = pbExamTaskInfo.msg_examInfo.string_exam_name.get();
        examTaskInfo.type = pbExamTaskInfo.msg_examInfo.uint32_type.get();
        examTaskInfo.state = pbExamTaskInfo.msg_examInfo.uint32_state.get();
        examTaskInfo.update_time = pbExamTaskInfo.msg_examInfo.uint64_update_time.get();
        return examTaskInfo;
    }

    /**
     * Fills the course and term ids and the live fields, then the shared task fields, then the two
     * playback lists, and last the bit flag, the pull-flow URL and the time plan.
     */
    public static LiveTaskItemInfo parseLiveTaskItemInfo(PbCourseGeneral.MixCourseLessonItem.LiveTask pbLiveTaskItem,
                                                         String courseId,
                                                         String termId) {
        LiveTaskItemInfo liveTaskItem = new LiveTaskItemInfo();
        liveTaskItem.courseId = courseId;
        liveTaskItem.termID = termId;

        liveTaskItem.livestate = pbLiveTaskItem.uint32_live_state.get();
        liveTaskItem.abstractId = pbLiveTaskItem.uint64_abstract_id.get();
        liveTaskItem.playbackstate = pbLiveTaskItem.uint32_playback_state.get();
        liveTaskItem.playbackWatchProgress = pbLiveTaskItem.uint32_playback_watch_progress.get();
        liveTaskItem.beginTime = pbLiveTaskItem.msg_timeplan.uint64_time_begin.get();
        liveTaskItem.endTime = pbLiveTaskItem.msg_timeplan.uint64_time_end.get();
        // Integer division drops the remainder: a server value of 4550 becomes 45.
        liveTaskItem.taskProcess = (pbLiveTaskItem.uint32_task_progress.get()) / 100;
        liveTaskItem.vid = pbLiveTaskItem.uint64_vid.get();
        liveTaskItem.lastWatchPos = pbLiveTaskItem.uint32_last_watch_pos.get();

        // Must stay before the loops below, which build every playback name from taskName.
        parseTaskInfo(liveTaskItem, pbLiveTaskItem.msg_taskInfo);

        int count = pbLiveTaskItem.playBackVideo.size();

        for (int i = 0; i < count; i++) {
            PbCourseGeneral.PlayBackVideo playBackVideo = pbLiveTaskItem.playBackVideo.get(i);
            PlayBackVideoInfo playbackVideoInfo = new PlayBackVideoInfo();
            playbackVideoInfo.vid = playBackVideo.string_vid.get();
            // Each name is taskName followed, in parentheses, by the 1-based index passed through
            // StringUtil.NumberToChineseNumber.
            playbackVideoInfo.video_name = liveTaskItem.taskName + "(" + StringUtil.NumberToChineseNumber(i + 1) + ")";
            playbackVideoInfo.videolength = playBackVideo.uint32_video_length.get();
            liveTaskItem.playBackVideoInfos.add(playbackVideoInfo);
        }
        // Every cloud entry goes to qCloudPlayBackVideoInfos. When the first list was empty, each
        // cloud entry also adds a second entry to playBackVideoInfos with string_vid_for_txcloud
        // as its vid. So two cloud videos and no plain ones leave both lists with two entries.
        int txcloudCount = pbLiveTaskItem.playBackTxcloudVideo.size();
        for (int i = 0; i < txcloudCount; i++) {
            PbCourseGeneral.PlayBackVideo playBackVideo = pbLiveTaskItem.playBackTxcloudVideo.get(i);
            PlayBackVideoInfo playbackVideoInfo = new PlayBackVideoInfo();
            playbackVideoInfo.vid = playBackVideo.string_vid.get();
            playbackVideoInfo.video_name = liveTaskItem.taskName + "(" + StringUtil.NumberToChineseNumber(i + 1) + ")";
            playbackVideoInfo.videolength = playBackVideo.uint32_video_length.get();
            liveTaskItem.qCloudPlayBackVideoInfos.add(playbackVideoInfo);
            // 没有普通回放视频时，用云点播视频的id补齐回放列表
            if (count == 0) {
                playbackVideoInfo = new PlayBackVideoInfo();
                playbackVideoInfo.vid = playBackVideo.string_vid_for_txcloud.get();
                playbackVideoInfo.video_name = liveTaskItem.taskName + "(" + StringUtil.NumberToChineseNumber(i + 1) + ")";
                playbackVideoInfo.videolength = playBackVideo.uint32_video_length.get();
                liveTaskItem.playBackVideoInfos.add(playbackVideoInfo);
            }
        }

        liveTaskItem.taskBitFlag = pbLiveTaskItem.task_bit_flag.get();
        liveTaskItem.livePullFlowUrl = pbLiveTaskItem.live_pull_flow_url.get();

        // These overwrite the begintime and endtime that parseTaskInfo set from the task info, so
        // the time plan values win; they hold the same values as beginTime and endTime set above.
        liveTaskItem.begintime = pbLiveTaskItem.msg_timeplan.uint64_time_begin.get();
        liveTaskItem.endtime = pbLiveTaskItem.msg_timeplan.uint64_time_end.get();

        return liveTaskItem;
    }

    /**
     * Does not call parseTaskInfo: it copies only the id, name and file size from msg_taskInfo,
     * then the download state and the file fields.
     */
    public static MaterialTaskInfo parseMaterialTaskInfo(PbCourseGeneral.MixCourseLessonItem.MaterialTask pbMaterialTaskInfo) {
        MaterialTaskInfo info = new MaterialTaskInfo();

        info.taskFileSize = pbMaterialTaskInfo.msg_taskInfo.uint64_download_file_size.get();
        info.taskId = pbMaterialTaskInfo.msg_taskInfo.string_task_id.get();
        info.taskName = pbMaterialTaskInfo.msg_taskInfo.string_task_name.get();

        info.downloadstate = pbMaterialTaskInfo.uint32_download_state.get();
        info.fileid = pbMaterialTaskInfo.msg_fileInfo.uint32_file_id.get();
        info.filename = pbMaterialTaskInfo.msg_fileInfo.string_file_name.get();
        info.filesize = pbMaterialTaskInfo.msg_fileInfo.uint64_file_size.get();
        info.fileurl = pbMaterialTaskInfo.msg_fileInfo.string_file_url.get();
        info.filepreviewurl = pbMaterialTaskInfo.msg_fileInfo.string_file_preview_url.get();
        info.filemd5 = pbMaterialTaskInfo.msg_fileInfo.string_file_md5.get();
        info.uploadtime = pbMaterialTaskInfo.msg_fileInfo.uint64_upload_time.get();

        return info;
    }

    /**
     * Null gives null; each of the two flags is true only when the server sends exactly 1.
     */
    public static CourseInfo.PartnerInfo parsePartnerInfo (PbCourseGeneral.PartnerInfo msgPartnerInfo) {
        if (msgPartnerInfo == null) {
            return null;
        }

        CourseInfo.PartnerInfo partnerInfo = new CourseInfo.PartnerInfo();
        partnerInfo.plan_flag    = (msgPartnerInfo.plan_flag.get() == 1);
        partnerInfo.need_count   = msgPartnerInfo.need_count.get();
        partnerInfo.scan_count   = msgPartnerInfo.scan_count.get();
        partnerInfo.share_flag   = (msgPartnerInfo.share_flag.get() == 1);
        partnerInfo.qr_url       = msgPartnerInfo.qr_url.get();
        return partnerInfo;
    }

    /**
     * Same null and empty rules as parseConsultGroupQQ; the numeric uin becomes its decimal
     * string.
     */
    public static List<CourseInfo.ServiceQQ> parseServiceQQ(List<PbCourseGeneral.QQInfo> qqInfos) {
        if (qqInfos == null) {
            return null;
        }

        int size = qqInfos.size();
        List<CourseInfo.ServiceQQ> ret = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            CourseInfo.ServiceQQ serviceQQ = new CourseInfo.ServiceQQ();
            PbCourseGeneral.QQInfo info = qqInfos.get(i);
            serviceQQ.mUin          = String.valueOf(info.uin.get());
            serviceQQ.mNickName     = info.nick.get();
            serviceQQ.mUrl          = info.url.get();
            ret.add(serviceQQ);
        }
        return ret;
    }

    /**
     * A null message leaves the target untouched. Otherwise it overwrites the id, name, size,
     * preview type, preview length, status, and the begin and end times, so callers that want
     * other times must set them afterwards.
     */
    public static void parseTaskInfo(TaskItemInfo taskInfo, PbCourseGeneral.MixCourseLessonItem.TaskInfo pbTaskInfo) {
        if (pbTaskInfo == null) {
            return;
        }

        taskInfo.taskId = pbTaskInfo.string_task_id.get();
        taskInfo.taskName = pbTaskInfo.string_task_name.get();
        taskInfo.taskFileSize = pbTaskInfo.uint64_download_file_size.get();

        taskInfo.previewType = pbTaskInfo.uint32_expr_flag.get();
        taskInfo.previewDuration = pbTaskInfo.uint32_expr_range.get();
        taskInfo.bookStatus = pbTaskInfo.uint32_expr_status.get();
        taskInfo.begintime = pbTaskInfo.uint32_bgtime.get();
        taskInfo.endtime = pbTaskInfo.uint32_endtime.get();
    }

    /**
     * Copies the state, progress, duration, ids, name and last position, then derives taskProcess
     * and may start a preload. It then applies the shared task fields and finally the time plan,
     * whose times override those from parseTaskInfo.
     */
    public static VideoRecordTaskInfo parseVideoRecordTaskItemInfo(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask pbVideoRecordTaskItem,
                                                            String courseId,
                                                            String termId) {
        VideoRecordTaskInfo videoRecordTaskItem = new VideoRecordTaskInfo();

        videoRecordTaskItem.videorecordstate = pbVideoRecordTaskItem.uint32_videorecord_state.get();
        videoRecordTaskItem.videorecordprogress = pbVideoRecordTaskItem.uint32_videorecord_progress.get();
        videoRecordTaskItem.proposedcompletetime = pbVideoRecordTaskItem.uint64_proposed_complete_time.get();
        videoRecordTaskItem.videoduration = pbVideoRecordTaskItem.uint32_videorecord_duration.get();
        videoRecordTaskItem.videoid = pbVideoRecordTaskItem.string_vid.get();
        videoRecordTaskItem.qCloudVideoId = pbVideoRecordTaskItem.string_txcloud_fileid.get();
        videoRecordTaskItem.videoname = pbVideoRecordTaskItem.string_video_name.get();
        videoRecordTaskItem.lastWatchPos = pbVideoRecordTaskItem.uint32_last_watch_pos.get();

        videoRecordTaskItem.courseId = courseId;
        videoRecordTaskItem.termID = termId;
        // Divides by 100.0 and rounds up: 8501 gives ceil(85.01) = 86, which the check below turns
        // into 100, while 8500 gives 85 and stays 85.
        videoRecordTaskItem.taskProcess = (int) Math.ceil(videoRecordTaskItem.videorecordprogress / 100.0);

        // 进度超过85%视为已完成
        if (videoRecordTaskItem.taskProcess > 85) {
            videoRecordTaskItem.taskProcess = 100;
        }

        // 匹配cloud config
        boolean hitPreload = CSCMgr.getInstance().queryBoolean("first_frame_preload", "android_preload_enable");
        LogUtils.i("parseVideoRecordTaskItemInfo preloadRecordVideo", "enableFirstFramePreload:%s", hitPreload);
        // The preload reads qCloudVideoId and termID assigned above, so it must stay after them;
        // every record task parsed while the switch is on passes through preloadRecordVideo.
        if (hitPreload) {
            preloadRecordVideo(videoRecordTaskItem.qCloudVideoId, videoRecordTaskItem.termID);
        }

        parseTaskInfo(videoRecordTaskItem, pbVideoRecordTaskItem.msg_taskInfo);

        videoRecordTaskItem.begintime = pbVideoRecordTaskItem.msg_timeplan.uint64_time_begin.get();
        videoRecordTaskItem.endtime = pbVideoRecordTaskItem.msg_timeplan.uint64_time_end.get();

        return videoRecordTaskItem;
    }
}

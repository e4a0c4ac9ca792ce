/*
 * Fetches the user's study plan one page at a time through an authenticated WNS request that can
 * be served from cache, and turns the protobuf reply into list entities. fetchData sends the
 * request. A reply with a zero cmdCode and no head error goes through parseScheduleList, which
 * picks parseRecord (course terms and packages) or parseWorkRecord (works) by schedule type, and
 * the list goes to callback.onSucc. Parsing also stores serverTime, isEnd and scheduleType from
 * the latest reply, so isRequestEnd reflects the last page parsed. updateUsrApplyStatus posts one
 * enrollment update without cache. Every outcome of both requests is reported to CourseMonitor,
 * and callbacks are delivered with the UI handler.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CourseProtocolManager;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbuserschedule.PbUserSchedule;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanRequester {
    private static final String TAG = "StudyPlanRequester";
    /**
     * Sent as the request's count and passed again to the success report.
     */
    public static final int PAGE_SIZE = 20; // 请求的页面大小
    private long serverTime; // 服务器返回的时间
    /**
     * Overwritten by each parsed reply. Before the first reply it is 0, so isRequestEnd is false.
     */
    private int isEnd; // 是否拉到最后一页， 1：是拉到最后一页
    /**
     * Holds the type from the last reply; the fetchData parameter of the same name only goes into
     * the request.
     */
    private int scheduleType;

    /**
     * 解析拉取的学习计划列表数据
     */
    private List<StudyPlanBaseEntity> parseScheduleList(PbUserSchedule.GetUserScheduleListRsp rsp) {
        // These fields are updated before the list is built, even when the reply has no records.
        serverTime = rsp.server_time.get();
        isEnd = rsp.is_end.get();
        List<StudyPlanBaseEntity> baseEntityList = new ArrayList<>();

        scheduleType = rsp.schedule_type.get();
        // Type 1 reads the record list and type 2 reads the work_record list. Any other value
        // returns an empty list.
        if (scheduleType == 1) {
            for (int i = 0; i < rsp.record.size(); i++) {
                PbUserSchedule.Record record = rsp.record.get(i);
                StudyPlanBaseEntity baseEntity = parseRecord(record);
                if (baseEntity != null) {
                    baseEntityList.add(baseEntity);
                }
            }
        } else if (scheduleType == 2) {
            for (int i = 0; i < rsp.work_record.size(); i++) {
                PbUserSchedule.WorkRecord workRecord = rsp.work_record.get(i);
                StudyPlanBaseEntity baseEntity = parseWorkRecord(workRecord);
                if (baseEntity != null) {
                    // itemType 2 marks works; parseRecord sets 1 for course and package entries.
                    baseEntity.itemType = 2;
                    baseEntityList.add(baseEntity);
                }
            }
        }

        return baseEntityList;
    }

    /**
     * Record type 0 builds a course entity and type 1 a package entity. Any other type returns
     * null, and parseScheduleList drops it.
     */
    private static StudyPlanBaseEntity parseRecord(PbUserSchedule.Record record) {
        StudyPlanBaseEntity baseEntity = null;
        int type = record.type.get();

        // Type 0 is a course term and type 1 a package. itemType, subType and applyState are
        // set only for these two.
        if (type == 0) {
            baseEntity = parseStudyPlanCourseEntity(record.term.get());
        } else if (type == 1) {
            baseEntity = parsePkgRecord(record.pkg.get());
        }

        if (baseEntity != null) {
            baseEntity.itemType = 1;
            baseEntity.subType = type;
            baseEntity.applyState = record.applyState.get();
        }

        return baseEntity;
    }

    private static StudyPlanVideoEntity parseWorkRecord(PbUserSchedule.WorkRecord workRecord) {
        // Always returns a new entity, so the null check in parseScheduleList never drops a work.
        // workId, contentId and learnProgress are not filled here.
        StudyPlanVideoEntity studyPlanCourseEntity = new StudyPlanVideoEntity();

        studyPlanCourseEntity.id = workRecord.work_id.get();
        studyPlanCourseEntity.workName = workRecord.work_name.get(); // 作品名称
        studyPlanCourseEntity.studyProgress = workRecord.work_study_progress.get(); // 这个是作品的学习进度
        studyPlanCourseEntity.latestResId = workRecord.latest_res_id.get(); // 最近一条资源的id
        studyPlanCourseEntity.latestResProgress = workRecord.latest_res_study_progress.get(); // 最近一条资源学习进度
        studyPlanCourseEntity.latestResName = workRecord.latest_res_name.get(); // 最近一条资源名称
        studyPlanCourseEntity.resCount = workRecord.work_res_num.get(); // 作品资源总数
        studyPlanCourseEntity.resLength = workRecord.work_res_length.get(); // 作品资源长度
        studyPlanCourseEntity.sortTime = workRecord.sort_time.get(); // 排序时间
        studyPlanCourseEntity.coverUrl = workRecord.work_picurl.get();
        studyPlanCourseEntity.authorId = workRecord.author_id.get(); // 作者id
        studyPlanCourseEntity.latestResSeqId = workRecord.latest_res_seq_id.get(); // 最近资源的seqId
        studyPlanCourseEntity.workType = workRecord.work_type.get(); // 作品类型
        return studyPlanCourseEntity;
    }

    /**
     * 解析课程数据
     */
    public static StudyPlanCourseEntity parseStudyPlanCourseEntity(PbUserSchedule.TermRecord record) {
        StudyPlanCourseEntity studyPlanCourseEntity = new StudyPlanCourseEntity();

        // Both id and courseId take course_id.
        studyPlanCourseEntity.id = record.course_id.get();
        studyPlanCourseEntity.courseId = record.course_id.get();
        studyPlanCourseEntity.courseName = record.course_name.get();
        studyPlanCourseEntity.coverUrl = record.course_cover_url.get();
        studyPlanCourseEntity.termId = record.term_id.get();

        studyPlanCourseEntity.payType = record.course_pay_type.get();

        studyPlanCourseEntity.liveState = record.cur_live_state.get();

        // 点播转码标记
        studyPlanCourseEntity.transcodeFlag = record.transcode_flag.get();

        // 完学度
        studyPlanCourseEntity.completeDegree = record.complement_degree.get();

        // 上课时间（秒转毫秒）
        studyPlanCourseEntity.nextBeginTime = toMillis(record.next_bgtime.get());
        studyPlanCourseEntity.nextEndTime = toMillis(record.next_endtime.get());

        studyPlanCourseEntity.taskType = record.task_type.get();
        studyPlanCourseEntity.latestStudyTime = record.latest_study_ts.get();
        studyPlanCourseEntity.lessonName = record.lesson_name.get();

        // bit4置1 需要取ui_map字段，否则依次检查bit20、bit19
        if ((record.bit_flag.get() & 0x10) > 0 && record.ui_map.get() != null) {
            studyPlanCourseEntity.hasUiMap = true;
            studyPlanCourseEntity.courseUrl = record.ui_map.course_url.get();
            studyPlanCourseEntity.taskUrl = record.ui_map.task_url.get();
        } else if ((record.bit_flag.get() >> 20 & 0x01) > 0) {
            studyPlanCourseEntity.nextTimeFlag = false;
        } else if ((record.bit_flag.get() >> 19 & 0x01) > 0) {
            studyPlanCourseEntity.nextTimeFlag = true;
        }

        return studyPlanCourseEntity;
    }

    /**
     * 解析套餐数据
     */
    private static StudyPlanPkgEntity parsePkgRecord(PbUserSchedule.PkgRecord pkgRecord) {
        StudyPlanPkgEntity studyPlanPkgEntity = new StudyPlanPkgEntity();

        // Both id and pid take package_id.
        studyPlanPkgEntity.id = pkgRecord.package_id.get();
        studyPlanPkgEntity.pid = pkgRecord.package_id.get();
        studyPlanPkgEntity.packageName = pkgRecord.package_name.get();
        studyPlanPkgEntity.coverUrl = pkgRecord.package_cover_url.get();
        studyPlanPkgEntity.payType = pkgRecord.course_pay_type.get();

        // 下次上课时间
        studyPlanPkgEntity.nextBeginTime = toMillis(pkgRecord.next_bgtime.get());

        // 下次下课时间
        studyPlanPkgEntity.nextEndTime = toMillis(pkgRecord.next_endtime.get());

        // 课程数量
        studyPlanPkgEntity.courseCount = pkgRecord.count.get();
        // liveCount and liveState drive the live hints that StudyPlanPkgItemView shows.
        studyPlanPkgEntity.liveCount = pkgRecord.live_count.get();

        studyPlanPkgEntity.liveState = pkgRecord.cur_live_state.get();
        // 点播转码标记
        studyPlanPkgEntity.transcodeFlag = pkgRecord.transcode_flag.get();

        // 上次学到的内容
        studyPlanPkgEntity.lastLearn = pkgRecord.last_learn.get();

        // 下次学习的内容
        studyPlanPkgEntity.nextLearn = pkgRecord.next_learn.get();

        return studyPlanPkgEntity;
    }

    /**
     * 分页拉取学习计划
     */
    public void fetchData(final int page, final int type ,final int scheduleType, final Callback<List<StudyPlanBaseEntity>> callback) {
        EduLog.w(TAG, "GetUserScheduleList.page:" + page + ",type:" + type +",schedule_type"+scheduleType);
        PbUserSchedule.GetUserScheduleListReq req = new PbUserSchedule.GetUserScheduleListReq();
        req.page.set(page);
        req.count.set(PAGE_SIZE);
        req.tab.set(type);
        req.schedule_type.set(scheduleType);
        CourseMonitor.getUserScheduleListRequest();
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "GetUserScheduleList", req, PbUserSchedule.GetUserScheduleListRsp.class);
        CourseProtocolManager.getInstance().executeWithCache(request, new CourseProtocolManager.ICourseRequestListener<PbUserSchedule.GetUserScheduleListRsp>() {
            @Override
            public void onError(int errorCode, String msg) {
                EduLog.i(TAG, "GetUserScheduleList.errorCode:" + errorCode + ",msg:" + msg);
                // The failure is reported to CourseMonitor whether or not a callback was given.
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }

                CourseMonitor.getUserScheduleListError(errorCode, msg, null);
            }

            @Override
            public void onReceivedWithCache(int cmdCode, String cmdMsg, PbUserSchedule.GetUserScheduleListRsp
                    rsp, int retCode, String retMsg) {
                EduLog.i(TAG, "GetUserScheduleList.onReceived:bizCode:" + cmdCode + ",msg:" + cmdMsg);
                // With no callback the reply is neither parsed nor reported, so isEnd and
                // serverTime are not updated.
                if (callback == null) {
                    return;
                }

                // A reply without a head counts as success. A head with a non-zero uint32_result
                // is passed to the callback as an error, using the head's message.
                if (cmdCode == 0 && rsp != null) {
                    if (rsp.head.has()) {
                        int errorCode = rsp.head.uint32_result.get();
                        if (errorCode != 0) {
                            EduLog.i(TAG, "GetUserScheduleList.errorCode:" + errorCode + ",msg:" + rsp.head.string_err_msg.get());
                            callback.onError(errorCode, rsp.head.string_err_msg.get());
                            CourseMonitor.getUserScheduleListError(cmdCode, cmdMsg, rsp);
                            return;
                        }
                    }

                    // Parsing finishes before onSucc, so isRequestEnd already reflects this page
                    // inside the callback.
                    List<StudyPlanBaseEntity> list = parseScheduleList(rsp);
                    callback.onSucc(list);
                    // A non-zero retCode still delivers the parsed list as success; it is only
                    // reported to CourseMonitor as an error.
                    if (retCode == 0) {
                        CourseMonitor.getUserScheduleListSuccess(page, PAGE_SIZE, type, cmdCode, cmdMsg, rsp);
                    } else {
                        CourseMonitor.getUserScheduleListError(retCode, retMsg, rsp);
                    }
                    return;
                }
                // Covers a non-zero cmdCode or a null reply.
                callback.onError(cmdCode, cmdMsg);
                CourseMonitor.getUserScheduleListError(cmdCode, cmdMsg, rsp);
            }
        }, EduFramework.getUiHandler(), false, true);
    }

    /**
     * Converts seconds to milliseconds only for positive values, e.g. 5 becomes 5000. Zero and
     * negative values are returned unchanged, so 0 keeps meaning no time.
     */
    private static long toMillis(long ts) {
        return ts > 0 ? (1000L * ts) : ts;
    }

    public boolean isRequestEnd() {
        // True only when the last parsed reply had is_end equal to 1.
        return isEnd == 1;
    }

    /**
     * 更新用户报名状态
     */
    public void updateUsrApplyStatus(final String cid, final String tid, final String pkgId, final Callback<Long> callback) {
        EduLog.w(TAG, "UpdateUsrApplyStats2Redis.cid:" + cid + ",tid:" + tid + ",pkgId:" + pkgId);
        PbUserSchedule.UpdateUsrApplyStats2RedisReq req = new PbUserSchedule.UpdateUsrApplyStats2RedisReq();
        req.cid.set(cid);
        req.tid.set(tid);
        req.pkgId.set(pkgId);
        CourseMonitor.updateUserApplyStatsRequest(tid, cid, pkgId);
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "UpdateUsrApplyStats2Redis", req, PbUserSchedule.UpdateUsrApplyStats2RedisRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbUserSchedule.UpdateUsrApplyStats2RedisRsp>() {
            @Override
            public void onError(int errorCode, String msg) {
                EduLog.i(TAG, "UpdateUsrApplyStats2Redis.errorCode:" + errorCode + ",msg:" + msg);
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }

                CourseMonitor.updateUserApplyStatsError(tid, cid, pkgId, errorCode, msg, null);
            }

            @Override
            public void onReceived(int cmdCode, String cmdMsg, PbUserSchedule.UpdateUsrApplyStats2RedisRsp rsp) {
                // With no callback, neither outcome is reported to CourseMonitor.
                if (callback == null) {
                    return;
                }

                if (cmdCode == 0 && rsp != null) {
                    if (rsp.head.has()) {
                        int errorCode = rsp.head.uint32_result.get();
                        if (errorCode != 0) {
                            callback.onError(errorCode, rsp.head.string_err_msg.get());

                            CourseMonitor.updateUserApplyStatsError(tid, cid, pkgId, cmdCode, cmdMsg, rsp);
                            return;
                        }
                    }

                    // The reply's retcode is passed to onSucc as the result, with a head result of
                    // 0 or no head at all.
                    long retcode = rsp.retcode.get();

                    callback.onSucc(retcode);
                    CourseMonitor.updateUserApplyStatsSuccess(tid, cid, pkgId, cmdCode, cmdMsg, rsp);
                } else {
                    // Covers a non-zero cmdCode or a null reply.
                    callback.onError(cmdCode, cmdMsg);

                    CourseMonitor.updateUserApplyStatsError(tid, cid, pkgId, cmdCode, cmdMsg, rsp);
                }
            }
        }, EduFramework.getUiHandler());
    }
}

/*
 * Fetches one study-plan package from the server and converts the response into a
 * StudyPlanPkgDetailEntity. fetchPackage sends an authenticated request, then reports either an
 * error or the parsed entity through the callback, delivered via the UI handler. parseDetail turns
 * the response's course records into entities, numbering them and giving the last-learned course
 * the index of its matching record.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanRequester;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbuserschedule.PbUserSchedule;

import java.util.ArrayList;
import java.util.List;

class StudyPlanPkgRequester {
    private static final String TAG = "StudyPlanPkgRequester";

    static void fetchPackage(final long pkgId, final Callback<StudyPlanPkgDetailEntity> callback) {
        EduLog.i(TAG, "fetchPackage.pid:" + pkgId);
        PbUserSchedule.GetUserPkgTermListReq req = new PbUserSchedule.GetUserPkgTermListReq();
        req.pkgId.set(pkgId);
        WnsRequest<PbUserSchedule.GetUserPkgTermListReq, PbUserSchedule.GetUserPkgTermListRsp> request = new WnsRequest<>(
                AuthType.WithAuth,
                "GetUserPkgTermList",
                req,
                PbUserSchedule.GetUserPkgTermListRsp.class);

        // Results are delivered through the UI handler, so the callback can update views directly.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbUserSchedule.GetUserPkgTermListRsp>() {
            @Override
            public void onError(int errCode, String msg) {
                EduLog.i(TAG, "GetUserScheduleList.errorCode:" + errCode + ",msg:" + msg);
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void onReceived(int bizCode, String bizMsg, PbUserSchedule.GetUserPkgTermListRsp rsp) {
                EduLog.i(TAG, "GetUserPkgTermList.onReceived:bizCode:" + bizCode + ",msg:" + bizMsg);
                // With a null callback the request is still sent, but its result is dropped.
                if (callback == null) {
                    return;
                }
                // 业务错误码
                if (bizCode != 0 || rsp == null) {
                    // A non-zero bizCode or a null body is passed on with bizCode and bizMsg,
                    // before the head is looked at.
                    callback.onError(bizCode, bizMsg);
                    return;
                }
                // 业务返回错误码与错误消息
                if (rsp.head.has()) {
                    // A response without a head skips this check and is treated as a success.
                    int result = rsp.head.uint32_result.get();
                    String errMsg = rsp.head.string_err_msg.get();
                    if (result != 0) {
                        callback.onError(result, errMsg);
                        return;
                    }
                }
                StudyPlanPkgDetailEntity data = parseDetail(rsp);
                // packageId is set from the requested id after parsing, so the entity carries the
                // id that was asked for.
                data.packageId = pkgId;
                callback.onSucc(data);
            }
        }, EduFramework.getUiHandler());
    }

    private static StudyPlanPkgDetailEntity parseDetail(PbUserSchedule.GetUserPkgTermListRsp rsp) {
        StudyPlanPkgDetailEntity data = new StudyPlanPkgDetailEntity();
        data.packageId = rsp.server_time.get();
        data.courseCount = rsp.count.get();
        data.name = rsp.pkg_name.get();
        data.desc = rsp.desc.get();
        // Parsed apart from the records and may be null, in which case the matching step in the
        // loop is skipped.
        data.lastCourse = StudyPlanRequester.parseStudyPlanCourseEntity(rsp.last_learn.get());
        List<StudyPlanCourseEntity> tmpList = new ArrayList<>();
        // courseIndex is the 1-based index in record, and records that fail to parse still use up
        // an index. If record 0 yields null, record 1 gets courseIndex 2.
        for (int i = 0; i < rsp.record.size(); i++) {
            StudyPlanCourseEntity entity = StudyPlanRequester.parseStudyPlanCourseEntity(rsp.record.get(i));
            // Records that parse to null are left out of the list.
            if (entity != null) {
                entity.courseIndex = i + 1;
                tmpList.add(entity);
                // The last course takes the courseIndex of the record with the same courseId. If
                // several match, the last one wins; if none match, it keeps what parsing gave it.
                if (data.lastCourse != null && !TextUtils.isEmpty(data.lastCourse.courseId)
                        && data.lastCourse.courseId.equals(entity.courseId)) {
                    data.lastCourse.courseIndex = entity.courseIndex;
                }
            }
        }
        // courses is always a non-null list, empty when there are no records or none of them
        // parse.
        data.courses = tmpList;
        return data;
    }
}

/*
 * Loads a course's catalog and announces the result as an EduEvent named "ev_next_degree" on the
 * default EventBus, never through a return value. request checks the ids, then either sends
 * GetCodingNodeTree over the network and parses the reply with CourseDataParse, or, when offline,
 * reads stored info from NextCourseInfoMgr on a worker thread and posts it from the UI thread.
 * Every failure path posts the event with null data, so subscribers must treat null as a failed or
 * empty load.
 */
package com.tencent.edu.module.nextdegree.model;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcodingcollege.PbCodingCollege;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 数据请求类
 */
public class NextDegreeDataManager {
    private static final String TAG = "NextDegreeDataManager";

    private PbCodingCollege.GetCodingNodeTreeRequest buildRequest(String courseId, String termId) {
        PbCodingCollege.GetCodingNodeTreeRequest request = new PbCodingCollege.GetCodingNodeTreeRequest();
        // Integer.valueOf throws NumberFormatException for an id that is not a decimal int, and
        // request only rules out empty ids.
        request.course_id.set(Integer.valueOf(courseId));
        request.term_id.set(Integer.valueOf(termId));
        request.uid.set(MiscUtils.getSelfUinLong());
        request.video_type.set(CourseLessonInfoMgr.getReqVideoDefinition());
        // Sends every latest-position field as 0.
        request.latest_task_id.set(0);
        request.latest_vbsc_id.set(0);
        request.latest_vch_id.set(0);
        request.latest_vsc_id.set(0);
        return request;
    }

    /**
     * 从网络请求
     */
    private void requestFromNetwork(String courseId, String termId) {
        WnsRequest<PbCodingCollege.GetCodingNodeTreeRequest, PbCodingCollege.GetCodingNodeTreeResponse>
                request = new WnsRequest<>(AuthType.WithAuth, "GetCodingNodeTree", buildRequest(courseId, termId), PbCodingCollege.GetCodingNodeTreeResponse.class);

        // Sends through executeWithCache with the UI handler; parsing happens inside onReceived.
        ProtocolManager.getInstance().executeWithCache(request,
                new ICSRequestListener<PbCodingCollege.GetCodingNodeTreeResponse>() {
                    @Override
                    public void onError(int errCode,final  String msg) {
                        EventBus.getDefault().post(new EduEvent("ev_next_degree", null));
                    }

                    @Override
                    public void onReceived(int errCode, final String msg, final PbCodingCollege.GetCodingNodeTreeResponse rsp) {
                        LogUtils.e(TAG, "onReceived " + errCode);
                        // A non-zero errCode is a transport or protocol failure and is reported as
                        // a null event.
                        if (errCode != 0) {
                            EventBus.getDefault().post(new EduEvent("ev_next_degree", null));
                            return;
                        }
                        // A reply can arrive with errCode 0 but a non-zero result in its head;
                        // that case is also reported as null.
                        if (rsp.head.uint32_result.get() != 0) { //业务错误
                            EventBus.getDefault().post(new EduEvent("ev_next_degree", null));
                            return;
                        }

                        // Creates a new parser for each reply, because CourseDataParse keeps
                        // per-parse state in fields.
                        CourseDataParse dataParse = new CourseDataParse();
                        NextDegreeCourseInfo info = dataParse.parse(rsp);
                        EventBus.getDefault().post(new EduEvent("ev_next_degree", info));
                    }
                }, EduFramework.getUiHandler(), 0);
    }

    private void queryLocal(final String courseId, final String termId) {
        // Runs the stored lookup off the UI thread, then posts the event back on the UI thread.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                final NextDegreeCourseInfo info = NextCourseInfoMgr.queryNextCourseInfo(courseId, termId);
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts whatever the lookup returned, null included.
                        EventBus.getDefault().post(new EduEvent("ev_next_degree", info));
                    }
                });

            }
        });
    }

    public void request(String courseId, String termId) {
        // A null or empty id posts a null event right away on the caller's thread, without any
        // lookup.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {

            EventBus.getDefault().post(new EduEvent("ev_next_degree", null));
            return;
        }
        // Network availability alone decides the source: online always goes to the network,
        // offline always to stored data.
        if (NetworkUtil.isNetworkAvailable()) {
            requestFromNetwork(courseId, termId);

        } else {
            queryLocal(courseId, termId);

        }
    }
}

package com.tencent.edu.module.homepage;

import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.kernel.CSMessageImp;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pblivecourseplan.pblivecourseplan;

import java.util.ArrayList;

/**
 * The answer to MyCoursePlan: the lessons replace the held ones and the rows are rebuilt; an error
 * or an unreadable answer shows the failure page.
 */
class LiveCoursePlanReceivedListener implements CSMessageImp.IReceivedListener {
    private static final String LOG_TAG = "LiveCoursePlan";
    private final HomePagePersonalCenterLayoutView host;

    LiveCoursePlanReceivedListener(HomePagePersonalCenterLayoutView host) {
        this.host = host;
    }

    @Override
    public void onError(int errno, String error) {
        UtilsLog.i(LOG_TAG, "MyCoursePlan error:" + errno + " " + error);
        host.coursePlanRequesting = false;
        host.refreshLiveCourseInfo(false);
    }

    @Override
    public void onReceived(int respcode, byte[] busiData) {
        host.coursePlanRequesting = false;
        if (respcode != 0 || busiData == null) {
            UtilsLog.i(LOG_TAG, "MyCoursePlan respcode:" + respcode);
            host.refreshLiveCourseInfo(false);
            return;
        }
        pblivecourseplan.MyCoursePlanRsp rsp = new pblivecourseplan.MyCoursePlanRsp();
        try {
            rsp.mergeFrom(busiData);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            host.refreshLiveCourseInfo(false);
            return;
        }
        host.liveCoursePlanLessons = new ArrayList<>(rsp.rpt_msg_lessons.get());
        host.refreshLiveCourseInfo(true);
    }
}

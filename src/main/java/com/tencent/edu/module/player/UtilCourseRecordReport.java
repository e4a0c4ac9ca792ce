/*
 * Sends one study-record report for a course video to the server and ignores whatever comes back.
 * report() fills an AddStudyRecordReq and sends it through PBMsgHelper as an authenticated
 * "AddStudyRecord" message.
 */
package com.tencent.edu.module.player;

import com.tencent.edu.kernel.CSMessageImp;
import com.tencent.edu.kernel.PBMsgHelper;
import com.tencent.pbcoursewatchreport.PbCourseWatchReport;

public class UtilCourseRecordReport {
    public static void report(String cid, String tid, int lesson_id, String video_id, int video_time, int type)
    {
        PbCourseWatchReport.AddStudyRecordReq req = new PbCourseWatchReport.AddStudyRecordReq();
        req.string_course_id.set(cid);
        req.string_term_id.set(tid);
        // Because the argument is a String, String.valueOf returns the same text, except that null
        // becomes the string "null".
        req.string_video_id.set(String.valueOf(video_id));
        req.uint32_lesson_id.set(lesson_id);
        req.uint32_video_time.set(video_time);
        req.uint32_type.set(type);

        PBMsgHelper pbMsgHelper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "AddStudyRecord", req);
        // Both callbacks are empty, so neither success nor a server error reaches the caller.
        pbMsgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errCode, byte[] body) {
            }

            @Override
            public void onError(int errCode, String msg) {
            }
        });

        // Send failures are only printed; the method returns normally either way.
        try {
            pbMsgHelper.send();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

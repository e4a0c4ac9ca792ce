/*
 * Handles the course reminder toggle. remind logs the set_notice click, stops with a toast for
 * removed courses, then either asks the requester to turn reminders on straight away or first asks
 * the user to confirm turning them off. The requester reports its result to the caller's listener.
 */
package com.tencent.edu.module.course.task.util;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.detail.operate.CourseCancelRemindRequester;

public class RemindUtils {
    /**
     * Passes the target flag through: 0 to turn reminders on, 1 to cancel them.
     */
    private static void queryCancelRemind(String courseId, int isCancel, CourseCancelRemindRequester.IsCancelCourseListener listener) {
        CourseCancelRemindRequester.isCancelRemind(courseId, isCancel, listener);
    }

    public static void remind(final Context context,
                              final String courseId,
                              int courseState,
                              int isCancel, final CourseCancelRemindRequester.IsCancelCourseListener listener) {
        // The set_notice click is logged before the removed check, so it is sent even for removed
        // courses.
        CourseTaskReport.report(context, "click", "set_notice");
        if (courseState == 1) { // 1：被移除，其他就是正常
            Tips.showShortToast("课程已被移除课程表");
            return;
        }
        // isCancel 1 takes the turn-on path: it logs remind_clk and sends 0 with no dialog.
        if (isCancel == 1) {
            Report.reportClick("remind_clk");
            queryCancelRemind(courseId, 0, listener);
        } else {
            // Logs cancelremind_clk; the cancel request with 1 is sent only from the dialog's
            // button callback, so nothing goes out until the user answers.
            Report.reportClick("cancelremind_clk");
            // 弹框确认是否取消提醒
            DialogUtil.createDialog(context, "取消提醒",
                    "您将无法收到该课程的一切消息提醒，包括直播、作业、老师答疑，确认要取消提醒吗？", "取消", "确定", EduCustomizedDialog.mDismissListener,
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                            queryCancelRemind(courseId, 1, listener);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }
}

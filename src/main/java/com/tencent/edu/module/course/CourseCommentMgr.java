/*
 * Handles a user's request to comment on a course. It asks CourseLessonInfoMgr for the comment
 * permission of that course, then maps the returned status code to one action: opening a comment
 * web page, showing a toast, or showing a one-button dialog. When the status means more study is
 * needed, the dialog text uses the remaining study time from the same reply. onComment sets the
 * courseId and context fields that the status handling reads, so it must run first.
 */
package com.tencent.edu.module.course;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbcoursecommentauthchecknew.pbcoursecommentauthchecknew;

public class CourseCommentMgr {
    public static final String TAG = "CourseCommentMgr";
    private String courseId;
    private Context context;

    public void onComment(final String courseId) {
        this.courseId = courseId;
        context = AppRunTime.getApplicationContext();
        CourseLessonInfoMgr.getCourseCommentAutoNew(courseId, new CourseLessonInfoMgr.ICommentAuthListener() {
            @Override
            public void onResult(pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem authItem) {
                // The status code chooses the branch in handleCommentStatus. needStudyTime is used
                // only when that method returns true.
                int result = authItem.uint32_comment_status.get();
                int needStudyTime = authItem.uint32_need_study_ts.get();
                if (CourseCommentMgr.this.handleCommentStatus(result, courseId)) {
                    LogUtils.d(TAG, "comment needStudyTime=" + needStudyTime);
                    // A non-positive value falls back to the generic rule text. For example, 15
                    // yields a message asking for 15 more minutes of class.
                    String text = needStudyTime <= 0 ? "上课时长超过20分钟或进度超过10%才可以评价，满足条件后再来评价哦" :
                            "您需要再上课" + needStudyTime + "分钟才能评价哦";
                    CourseCommentMgr.this.showOneBtnDialog(text);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Any request failure only shows a network toast. No dialog or page is opened.
                ToastUtil.showToast("请求检查网络");
            }
        });
    }

    // 返回true表示需要弹出继续上课的提示框
    private boolean handleCommentStatus(int result, String courseId) {
        // Every case except 4 sets this to false, so only status 4 leads to the study-time dialog.
        // Unknown codes do nothing.
        boolean needStudyTimeDlg = true;
        switch (result) {
            case 4:
                needStudyTimeDlg = true;
                break;
            case 10:
            case 11:
                // Statuses 10 and 11 open the user's comment page, with cid filled from the
                // courseId field set in onComment.
                WebOpenUrlActivity.startActivity(context,
                        String.format("https://m.course.example/myComment.html?_bid=167&_wv=3&cid=%s#from=coursetask",
                                this.courseId));
                needStudyTimeDlg = false;
                break;
            case 5:
                needStudyTimeDlg = false;
                showToast("您的订单已经超出评论有效期");
                break;
            case 2:
                needStudyTimeDlg = false;
                showOneBtnDialog("抱歉，由于您的QQ等级不足16级，暂时无法评价课程。");
                break;
            case 12:
                needStudyTimeDlg = false;
                // Status 12 opens a different comment page, passing the same course id as
                // course_id.
                WebOpenUrlActivity.startActivity(context,
                        String.format("https://m.course.example/m-core/comment.html?_bid=167&course_id=%s", this.courseId));
                break;
            case 1:
                needStudyTimeDlg = false;
                showOneBtnDialog("抱歉，由于您不是本课程的学生用户，暂时无法评价课程。");
                break;
            case 0:
            case 3:
                needStudyTimeDlg = false;
                showOneBtnDialog("数据异常，请稍后重试。");
                break;
            default:
                needStudyTimeDlg = false;
                break;
        }
        return needStudyTimeDlg;
    }

    private void showOneBtnDialog(String text) {
        // The dialog is shown on the current foreground activity rather than the stored
        // application context, because a dialog needs an activity window.
        DialogUtil.createOneBtnDialog(AppRunTime.getInstance().getCurrentActivity(), "提示", text,
                "我知道了", true).show();
    }

    private void showToast(String text) {
        ToastUtil.showToast(text);
    }
}

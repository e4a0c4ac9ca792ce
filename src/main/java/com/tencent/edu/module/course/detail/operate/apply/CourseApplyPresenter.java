/*
 * Static entry points that turn course and term choices into server requests for applying to or
 * accepting a course, and show the outcome as toasts. Direct applies, ended-term checks and the
 * term selector all funnel into applyCourse, which reports the sign-up and posts ev_apply_success.
 * Accepting a course goes through acceptPresentCourse or PackageUtil instead. On success those
 * paths post ev_refresh_course_detail or ev_apply_success, so other screens can refresh.
 */
package com.tencent.edu.module.course.detail.operate.apply;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;

/**
 * 课程报名、接受课程
 */
public class CourseApplyPresenter {
    
    /**
     * Only a successful accept fires the refresh event. On failure a toast appears only when the
     * server message is non-empty; otherwise the failure shows nothing.
     */
    private static void acceptCourse(final String courseId, String termId) {
        CourseOperateRequester.acceptPresentCourse(courseId, termId, new CourseOperateRequester.OnCourseOperateListener() {
            @Override public void onResult(String id, String termId, int errCode, String message) {
                if (errCode == 0) {
                    EventMgr.getInstance().notify("ev_refresh_course_detail", null);
                } else if (!TextUtils.isEmpty(message)) {
                    Tips.showShortToast(message);
                }
            }
        });
    }
    
    /**
     * 接收课程包中的课程
     */
    public static void accpetCourseInPackage(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // A missing course or term, or a package id of zero or below, fails locally with the same
        // toast as a server failure and sends no request.
        if (courseInfo == null || termInfo == null || termInfo.mPkgId <= 0) {
            Tips.showShortToast(R.string.course_free_accept_fail);
        } else {
            // The package id is sent as its decimal string, e.g. mPkgId 12 becomes "12".
            PackageUtil.acceptCourseInPackage(courseInfo.mCourseId, String.valueOf(termInfo.mPkgId), termInfo.mTermId,
                    new PackageUtil.OnPackageListener() {
                @Override public void onFail(int errCode) {
                    Tips.showShortToast(R.string.course_free_accept_fail);
                }
                
                @Override public void onSuccess(PackageInfo info) {
                    Tips.showShortToast(R.string.course_free_accept_suc);
                    // Posts the same event with the same argument as a successful applyCourse, so
                    // listeners cannot tell the two apart.
                    EventMgr.getInstance().notify("ev_apply_success", 1);
                }
            });
        }
    }
    
    /**
     * 报名课程
     */
    public static void applyCourse(Context context, final String courseId, final String termId, final IApplyCallback applyCallback) {
        // context must be an Activity, since it is cast to read the adtag intent extra; any other
        // Context throws ClassCastException.
        String adTag = ((Activity) context).getIntent().getStringExtra("adtag");
        String currentPath = UserActionPathReport.getCurrentPathAndAction();
        CourseOperateRequester.applyCourse(courseId, termId, adTag, currentPath, "CourseDetail",
                new CourseOperateRequester.OnCourseOperateListener() {
                    @Override public void onResult(String id, String termId, int errCode, String message) {
                        // On failure the server message is shown as is, and the callback runs only
                        // on success.
                        if (errCode != 0) {
                            Tips.showShortToast(message);
                        } else {
                            Tips.showShortToast(R.string.apply_course_success);
                            EventMgr.getInstance().notify("ev_apply_success", 1);
                            
                            if (applyCallback != null) {
                                applyCallback.onResult();
                            }
                        }

                        // The path is read again when the result arrives, so the report carries
                        // the path at that moment. The report is sent for both outcomes, with a
                        // success flag of errCode == 0.
                        String reportPath = UserActionPathReport.getCurrentPathAndAction();
                        CourseDetailReport.reportSignCourse(id, termId, reportPath, "coursedetail",
                                errCode == 0);
                    }
                });
    }
    
    /**
     * 从报名term选择
     */
    public static void applyCourseFromTermSelector(final Context context, CourseInfo courseInfo,
                                                   CourseInfo.TermInfo defaultTerm, boolean isCategory) {
        CourseDetailUtil.showTermSelector(context, courseInfo, defaultTerm,
                new CourseApplySelector.OnCourseTermSelectedListener() {
            @Override public void onTermSelected(String courseId, String termId) {
                // Each chosen term goes straight to applyCourse, skipping the ended and
                // sign-closed checks of applyCourseIfNotEnd, and with no callback.
                applyCourse(context, courseId, termId, null);
            }
        }, isCategory);
    }
    
    /**
     * 非结课状态下报名课程
     */
    public static void applyCourseIfNotEnd(Context context, CourseInfo.TermInfo termInfo, final String courseId,
                                           final IApplyCallback callback) {
        // Checks run in order. An ended term never reaches the request: it shows one toast when
        // mPayStatus is TYPE_5 and another otherwise. A term whose sign-up has closed shows a
        // third toast.
        if (CourseDetailUtil.isTermEnd(termInfo)) {
            if (termInfo.mPayStatus == ApplyBtnType.TYPE_5) {
                Tips.showShortToast(R.string.classhasapllied);
            } else {
                Tips.showShortToast(R.string.classover_applyfail);
            }
        } else if (CourseDetailUtil.isSignEnd(termInfo)) {
            Tips.showShortToast(R.string.classover_signfail);
        } else {
            applyCourse(context, courseId, termInfo.mTermId, callback);
        }
    }
    
    /**
     * Accepts the given term through acceptPresentCourse, not applyCourse.
     */
    static void applySelectedTerm(String courseId, String termId) {
        acceptCourse(courseId, termId);
    }
    
    /**
     * Numbered values 0 to 8 for a term's state. Only TYPE_5 is tested in the shown code, always
     * against mPayStatus.
     */
    public interface ApplyBtnType {
    
        int TYPE_0 = 0;
        
        int TYPE_1 = 1;
        
        int TYPE_2 = 2;
        
        int TYPE_3 = 3;
        
        int TYPE_4 = 4;
        
        int TYPE_5 = 5;
        
        int TYPE_6 = 6;
        
        int TYPE_7 = 7;
        
        int TYPE_8 = 8;
    }
    
    /**
     * Runs only after a successful apply, from the request's result callback.
     */
    public interface IApplyCallback {
        void onResult();
    }
}

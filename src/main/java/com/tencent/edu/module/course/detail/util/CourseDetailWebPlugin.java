/*
 * Exposes named handlers to lapp pages through @Exported. Each handler looks up the page's host
 * activity from ILappContext and forwards the map arguments to that activity or to
 * CourseCommentPresenter, silently doing nothing when the host is another type. Most handlers
 * accept only CourseDetailActivity; some also accept the personal course manage, teacher agency,
 * package detail or study card screens. The plugin has no fields, so calls share no state. Comment
 * posting is the one round trip: the presenter reports the written comment and the handler answers
 * the page through its callback as a JSON string.
 */
package com.tencent.edu.module.course.detail.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.EnjoyStudyCardCourseActivity;
import com.tencent.edu.module.course.detail.operate.comment.CourseCommentPresenter;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailWebPlugin implements Closeable {

    /**
     * readFrom is chosen by the caller from the host activity type. termId and courseId may be
     * null when the page leaves them out.
     */
    private void startCourseDetail(IExportedMap map, int readFrom) {
        String courseId = map.getString("courseId", null);
        // tab暂无用
        map.getString("tab", null);
        String termId = map.getString("termId", null);
        CourseDetailExtraInfo courseExtraInfo = new CourseDetailExtraInfo();
        courseExtraInfo.courseId = courseId;
        courseExtraInfo.readFrom = readFrom;
        courseExtraInfo.termId = termId;
        // Each optional tracking key is copied only when present, so absent keys leave the
        // CourseDetailExtraInfo defaults untouched, not the getString fallbacks.
        if(map.has("paysource")) {
            courseExtraInfo.paySource = map.getString("paysource", "0");
        }
        if(map.has("url_page")) {
            courseExtraInfo.urlPage = map.getString("url_page", "");
        }
        if(map.has("url_module")) {
            courseExtraInfo.urlModule = map.getString("url_module", "");
        }
        if(map.has("url_position")) {
            courseExtraInfo.urlPosition = map.getString("url_position", "");
        }

        CourseDetailActivity.startActivity(courseExtraInfo);
    }

    @Exported("enterAgency")
    public void enterAgency(ILappContext context) {
        if (!(context.getActivity() instanceof CourseDetailActivity)) {
            return;
        }
    }

    /**
     * readFrom depends on the host: 21 from course detail, 13 from personal course management, 23
     * from the teacher agency page. Calls from any other host are dropped.
     */
    @Exported("enterCourseDetail")
    public void enterCourseDetail(ILappContext context, IExportedMap map) {
        Activity activity = context.getActivity();
        if (activity instanceof CourseDetailActivity) {
            startCourseDetail(map, 21);
        }else if(activity instanceof PersonalCourseManageActivity) {
            startCourseDetail(map, 13);
        }else if(activity instanceof TeacherAgencyPageOriginActivity) {
            startCourseDetail(map, 23);
        }
    }

    @Exported("enterGroup")
    public void enterGroup(ILappContext context, IExportedMap map) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        CourseDetailActivity activityT = (CourseDetailActivity) activity;
        // Checking the package first lets a missing app give its own toast instead of a
        // failed-join toast.
        if (AndroidUtil.isPackageInstalled("com.tencent.mobileqq")) {
            // Errors while reading the key or opening the group are shown to the user as a toast.
            try {
                String groupKey = map.getString("groupkey", null);
                // false means starting the activity threw, so the failure toast covers both no
                // handler and a thrown error.
                if (!joinQQGroup(groupKey)) {
                    Tips.showShortToast("加入QQ群失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Tips.showShortToast("加入QQ群失败");
            }
        } else {
            Tips.showShortToast("未安装手机QQ");
        }
    }

    @Exported("freeLearningWatchDuration")
    public void freeLearningWatchDuration(ILappContext context, IExportedMap map) {
        Activity activity = context.getActivity();
        if (activity instanceof EnjoyStudyCardCourseActivity) {
            EnjoyStudyCardCourseActivity activityT = (EnjoyStudyCardCourseActivity) activity;
            activityT.notifyFreeLearningWatchDuration();
        }
    }

    /**
     * The plugin holds no fields, so there is nothing to release.
     */
    @Override
    public void close() {

    }

    /**
     * groupKey is appended unencoded after the already percent-encoded "k=" parameter; a null key
     * is appended as the text "null". The intent carries only data, so Android resolves it to
     * whichever app handles that scheme.
     */
    public boolean joinQQGroup(String groupKey) {
        Intent intent = new Intent();
        String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey;
        intent.setData(Uri.parse(url));
        try {
            // Any exception returns false, including no app to handle the scheme or a null current
            // activity.
            AppRunTime.getInstance().getCurrentActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Exported("postCourseComment")
    public void postCourseComment(ILappContext context, IExportedMap map, final IFunction callback) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        CourseDetailActivity activityT = (CourseDetailActivity) activity;

        // Page keys map to differently named fields: commentId becomes teacherId, and agencyType
        // becomes teacherType. Missing numeric ratings default to 0 and missing strings to null.
        CourseCommentPresenter.CourseCommentInfo courseCommentInfo = new CourseCommentPresenter.CourseCommentInfo();
        courseCommentInfo.teacherId = map.getString("commentId", null);
        courseCommentInfo.descStarScore = map.getInt("qualityRating", 0);
        courseCommentInfo.beforeClassStarScore = map.getInt("attitudeRating", 0);
        courseCommentInfo.explainStarScore = map.getInt("levelRating", 0);
        courseCommentInfo.content = map.getString("comment", null);
        courseCommentInfo.teacherType = map.getInt("agencyType", 0);

        CourseCommentPresenter.writeCourseComments(activityT, courseCommentInfo,
                new CourseCommentPresenter.OnWriteCourseCommentsListener() {
                    @Override
                    public void onWriteComments(CourseCommentPresenter.CourseCommentInfo result) {
                        // The reply renames fields: qualityRating (descStarScore) goes out as descStar,
                        // levelRating as explainStar, attitudeRating as beforeClassStar. A null
                        // result is reported as userAction 0, a written comment as 1.
                        JSONObject jsonResult = new JSONObject();
                        // If building the JSON throws, the callback is never invoked and the page
                        // gets no reply.
                        try {
                            if (result == null) {
                                jsonResult.put("userAction", 0);
                            } else {
                                jsonResult.put("commentId", result.teacherId);
                                jsonResult.put("userAction", 1);
                                jsonResult.put("descStar", result.descStarScore);
                                jsonResult.put("explainStar", result.explainStarScore);
                                jsonResult.put("beforeClassStar", result.beforeClassStarScore);
                                jsonResult.put("comments", result.content);
                            }
                            // The callback receives the JSON as a string, not as an object.
                            callback.invoke(jsonResult.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Exported("setSelectedTerm")
    public void setSelectedTerm(ILappContext context, IExportedMap map) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        CourseDetailActivity activityT = (CourseDetailActivity) activity;

        // A missing termId is passed on as null.
        String termId = map.getString("termId", null);
        activityT.setCurrSelectedTermId(termId);
    }

    /**
     * Unlike most handlers, the agency id arrives as a plain string argument rather than inside a
     * map.
     */
    @Exported("showAgencyContact")
    public void showAgencyContact(ILappContext context, String agencyId) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        CourseDetailActivity activityT = (CourseDetailActivity) activity;
        activityT.showContactList(agencyId);
    }

    @Exported("showCommentsTips")
    public void showCommentsTips(ILappContext context, IExportedMap map) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        CourseDetailActivity activityT = (CourseDetailActivity) activity;

        List<CourseCommentPresenter.CourseCommentCondition> courseCommentConditions = new ArrayList<>();

        // Entries are converted in array order, so the tips show in the order the page sent them.
        IExportedArray exportedArray = map.getExportedArray("conditions");
        for (int i = 0; i < exportedArray.length(); ++i) {
            CourseCommentPresenter.CourseCommentCondition courseCommentTips = new CourseCommentPresenter.CourseCommentCondition();
            IExportedMap exportedMap = exportedArray.getExportedMap(i);

            courseCommentTips.text = exportedMap.getString("desc", null);
            // A condition without "accomplished" counts as not accomplished; a missing "desc"
            // gives null text.
            courseCommentTips.accomplished = exportedMap.getBoolean("accomplished", false);

            courseCommentConditions.add(courseCommentTips);
        }
        CourseCommentPresenter.showCommentsTips(activityT, courseCommentConditions);
    }

    @Exported("showCourseCalendar")
    public void showCourseCalendar(ILappContext context) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        CourseDetailActivity activityT = (CourseDetailActivity) activity;

        activityT.showCourseCalendar();
    }

    /**
     * Arguments are read before the host check. Missing keys give a null price and zero count and
     * rate. Course detail and package detail hosts receive identical values, and other hosts are
     * ignored.
     */
    @Exported("showDistributionDialog")
    public void showDistributionDialog(ILappContext context, IExportedMap map) {
        String salePrice = map.getString("salePrice", null);
        int count = map.getInt("count", 0);
        int rate = map.getInt("rate", 0);

        Activity activity = context.getActivity();
        if (activity instanceof CourseDetailActivity) {
            CourseDetailActivity activityT = (CourseDetailActivity) activity;
            activityT.showSalesDetailDialog(salePrice, count, rate);
        } else if (activity instanceof PackageDetailActivity) {
            PackageDetailActivity packageDetailActivity = (PackageDetailActivity) activity;
            packageDetailActivity.showSalesDetailDialog(salePrice, count, rate);
        }
    }

    @Exported("showTermSelectList")
    public void showTermSelectList(ILappContext context) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        CourseDetailActivity activityT = (CourseDetailActivity) activity;

        activityT.showTermSelector();
    }

    @Exported("updateCommentCount")
    public void updateCommentCount(ILappContext context, IExportedMap map) {
        Activity activity = context.getActivity();
        if (!(activity instanceof CourseDetailActivity)) {
            return;
        }
        CourseDetailActivity activityT = (CourseDetailActivity) activity;
    }
}

/*
 * Lists offline-downloaded courses to Flutter filtered by pay type, and relays a course task list
 * from Flutter as an event. getDownloadCourse walks every DownloadCourseInfo from
 * CourseDownloadManager and turns each into a string map with buildCourseMap. It keeps the maps
 * whose mPayType matches the requested pay_type. buildCourseMap reads details from CourseInfoMgr
 * for courseType 0 and from NextCourseInfoMgr for courseType 1, and records it can't resolve are
 * dropped.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.DownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FECoursePlugin extends FENativePlugin {
    @Override
    public String moduleName() {
        return "Course";
    }

    @FE("getDownloadCourse")
    public void getDownloadCourse(Object object, MethodChannel.Result result) {
        // A non-map argument or a missing pay_type both reply null rather than an empty list.
        if (!(object instanceof Map)) {
            result.success(null);
            return;
        }
        Log.d("SchedulePage", "getDownloadCourse: ");

        Map map = (Map) object;
        int payType = 1;
        if (map.containsKey("pay_type")) {
            // pay_type must be an Integer; a null value throws on unboxing.
            payType = (int) map.get("pay_type");
        } else {
            result.success(null);
            return;
        }

        List courseList = new ArrayList();
        List<DownloadCourseInfo> downloadInfoList = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();
        for (DownloadCourseInfo info : downloadInfoList) {
            Map<String, String> cMap = buildCourseMap(info);
            if (cMap == null) {
              continue;
            }

            // Compared as strings, so pay_type 2 keeps only maps whose mPayType is "2". Every
            // built map holds mPayType, set with String.valueOf.
            if (cMap.get("mPayType").equals(String.valueOf(payType))) {
                courseList.add(cMap);
            }
        }
        result.success(courseList);
    }

    /**
     * Forwards the whole argument map as the "flutter_course_task_list" event. Nothing is replied,
     * even for non-map input.
     */
    @FE("cacheCourseTaskList")
    public void get(Object object, MethodChannel.Result result) {
        if (!(object instanceof Map)) {
            return;
        }
        EventMgr.getInstance().notify("flutter_course_task_list", object);
    }

    /**
     * Returns null for a null record, for a courseType other than 0 or 1, or when the matching
     * course info isn't found. Every value in the map is a string.
     */
    private Map<String, String> buildCourseMap(DownloadCourseInfo info) {
        if (info == null) {
            return null;
        }
        Map<String, String> cMap = null;
        if (info.courseType == 0) {
            CourseMixInfo courseMixInfo = CourseInfoMgr.queryMixCourseInfo(info.courseId, info.termId);
            if (courseMixInfo == null) {
                return null;
            }
            CourseInfo courseInfo = courseMixInfo.mCourseInfo;
            if (courseInfo == null) {
                return null;
            }
            cMap = new HashMap<>();
            cMap.put("mCourseId", courseInfo.mCourseId);
            // Falls back to the download record's termId when the stored course info has an empty
            // one.
            cMap.put("mTermId", TextUtils.isEmpty(courseInfo.mTermId) ? info.termId : courseInfo.mTermId);
            cMap.put("mPayType", String.valueOf(courseInfo.mPayType));
            cMap.put("mCourseName", courseInfo.mName);
            cMap.put("mCourseCoverUrl", courseInfo.mCoverImgUrl);
            cMap.put("mIsCodingCollege", String.valueOf(courseInfo.isCodingCourse));
            // mCodingTaskUrl and mCodingCourseUrl both take codingDetailUrl.
            cMap.put("mCodingTaskUrl", courseInfo.codingDetailUrl);
            cMap.put("mCodingCourseUrl", courseInfo.codingDetailUrl);

        } else if (info.courseType == 1) {
            NextDegreeCourseInfo nextInfo = NextCourseInfoMgr.queryNextCourseInfo(info.courseId, info.termId);
            if (null == nextInfo) {
                return null;
            }
            cMap = new HashMap<>();
            cMap.put("mCourseId", nextInfo.courseId);
            cMap.put("mTermId", nextInfo.termId);
            cMap.put("mPayType", String.valueOf(nextInfo.payid));
            cMap.put("mCourseName", nextInfo.courseName);
            cMap.put("mCourseCoverUrl", nextInfo.cover_url);
            // Type 1 courses are always marked as coding courses and carry no coding URLs.
            cMap.put("mIsCodingCollege", String.valueOf(true));
        }
        return cMap;
    }
}

/*
 * Keeps a map from course ID to URL, parsed once from a remote config string when the component is
 * created, and answers lookups against it. NextDegreeHead uses the map to open a web page instead
 * of the course detail page.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.kernel.csc.CSCMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class NextCourseMap extends PersistentAppComponent {
    /**
     * The map starts empty, so lookups made before onCreate, or after a failed parse, find
     * nothing.
     */
    private JSONObject courseMap;

    public static NextCourseMap instance() {
        return EduFramework.getAppComponent(NextCourseMap.class);
    }

    public NextCourseMap() {
        courseMap = new JSONObject();
    }

    public boolean containsCourse(String courseId) {
        return courseMap.has(courseId);
    }

    public String getNextCourseUrl(String courseId) {
        // optString returns an empty string for an ID that is not in the map, so callers check
        // containsCourse first.
        return courseMap.optString(courseId);
    }

    public static final String NEXT_COURSE_URL = "https://edu.example/next/index.html";

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        String mapStr = CSCMgr.getInstance().queryString("next_tasklist_course_link", "course_map");
        if (!TextUtils.isEmpty(mapStr)) {
            try {
                // The JSONObject constructor throws before the assignment when the text is
                // malformed, so the empty map from the constructor stays in place.
                courseMap = new JSONObject(mapStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

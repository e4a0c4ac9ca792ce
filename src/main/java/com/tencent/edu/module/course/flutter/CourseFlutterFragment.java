/*
 * Creates the Flutter fragment for the course_detail route, serializing every entry of the
 * caller's Bundle into a JSON string passed as that route's args. On destruction it sets a static
 * flag in FlutterWebViewStateManager.
 */
package com.tencent.edu.module.course.flutter;

import android.os.Bundle;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.route.EduFlutterFragment;
import com.tencent.edu.flutter.webview.FlutterWebViewStateManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseFlutterFragment extends EduFlutterFragment {
    private static final String TAG = "CourseFlutterFragment";

    public static CourseFlutterFragment newInstance(@NotNull Bundle bundle) {
        CourseFlutterFragment fragment = new CourseFlutterFragment();
        JSONObject json = new JSONObject();
        try {
            // Each bundle value is put into the JSON as is. A JSONException ends the loop and
            // keeps only the entries added before it.
            for (String key : bundle.keySet()) { //bundle转换成json
                Object value = bundle.get(key);
                json.put(key,value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These keys are added after the JSON is built, so they are not in args. The caller's own
        // bundle is modified and becomes the fragment's arguments.
        bundle.putString("route", "course_detail");
        bundle.putString("args",json.toString());
        bundle.putBoolean("force_visible", true);
        fragment.setArguments(bundle);
        LogUtils.i(TAG,"arg:"+json.toString());
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set after super.onDestroy, and nothing here resets it to false.
        FlutterWebViewStateManager.isDestroyedCourseFlutterFragment = true;
        LogUtils.i(TAG,"isDestroyedCourseFlutterFragment is true");
    }
}

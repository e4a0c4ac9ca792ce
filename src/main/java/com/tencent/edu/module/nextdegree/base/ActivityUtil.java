package com.tencent.edu.module.nextdegree.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

/**
 * Starts pages for the course-map screens: an activity from the caller, or a web page in the
 * app's web container on top of the current activity.
 */
public class ActivityUtil {

    /** Does nothing when the activity is gone or finishing. */
    public static void startActivity(Activity activity, Intent intent) {
        if (activity == null || activity.isFinishing() || intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startWebActivity(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppRunTime.getInstance().getCurrentActivity();
        if (context != null) {
            WebOpenUrlActivity.start(context, url);
        } else {
            WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getApplication(), url);
        }
    }
}

/*
 * Carries Flutter navigation calls to native screens. pop finishes the current activity,
 * popPageUntilRoot restarts the task at the home page, and push opens an in-app URI either in a
 * web activity or through LocalUri routing. Each call acts on the activity that AppRunTime reports
 * as current.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.LocalUriIntentStrategy;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.homepage.newhome.FHomePageActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.knowledge.KnowledgeWebActivity;
import com.tencent.edu.utils.EduLog;

import java.util.Map;

public class FENavigatorPlugin extends FENativePlugin {
    private static final String logTag = "FENavigator";

    @FE("pop")
    public void pop() {
        // The two home-page activities are never finished here, so pop on a home screen only logs
        // an error.
        if (!(AppRunTime.getInstance().getCurrentActivity() instanceof NewHomePageActivity)
                && !(AppRunTime.getInstance().getCurrentActivity() instanceof FHomePageActivity)) {
            AppRunTime.getInstance().getCurrentActivity().finish();
        } else {
            EduLog.e(logTag, "this is NewHomePage or FHomePageActivity is not finish");
        }
    }

    @FE("popPageUntilRoot")
    public void popPageUntilRoot() {
        try {
            Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
            if (currentActivity == null) return;
            Class clazz = LocalUriIntentStrategy.getHomePageClass();
            Intent homePageIntent = new Intent(currentActivity, clazz);
            // NEW_TASK with CLEAR_TASK empties the task before the home page starts, which removes
            // every page above it; any exception is printed and swallowed.
            homePageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActivity.startActivity(homePageIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @FE("push")
    public void push(Object args) {
        if (!(args instanceof Map)) {
            EduLog.i(logTag, "args not map");
            return;
        }

        Map params = (Map) args;
        // A Map without the uri key stops here; a uri key present with a null value is still
        // passed on.
        if (!params.containsKey("uri")) {
            EduLog.e(logTag, "without uri,anyOther way to be use?");
            return;
        }

        String uriStr = (String) params.get("uri");
        EduLog.i(logTag, "push.uri:" + uriStr);
        // Only the route name webViewFromFlutter opens the URI in KnowledgeWebActivity along with
        // the full params; any other or missing route falls through to LocalUri.
        if (params.containsKey("route")) {
            String name = (String) params.get("route");
            if ("webViewFromFlutter".equals(name)) {
                KnowledgeWebActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), uriStr, params);
                return;
            }
        }
        LocalUri.jumpToEduUri(uriStr);
    }

    @Override
    public String moduleName() {
        return "Navigator";
    }
}

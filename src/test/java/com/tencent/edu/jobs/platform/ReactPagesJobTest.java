package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.reactnative.ReactBrowserActivity;
import com.tencent.edu.web.bridge.WeakLocalModuleMgr;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A React Native page - the module named by the intent runs in the page's root view, and the page answers "ReactPage" calls. */
@RunWith(RobolectricTestRunner.class)
public class ReactPagesJobTest {

    @Test
    public void pageStartsNamedModuleAndTakesTitleCalls() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactBrowserActivity.class)
                .putExtra("modulename", "CourseList");
        ActivityController<ReactBrowserActivity> page = Robolectric.buildActivity(ReactBrowserActivity.class, intent).setup();
        ReactRootView root = (ReactRootView) ((ViewGroup) page.get().findViewById(R.id.content)).getChildAt(0);
        assertEquals("CourseList", root.getJSModuleName());
        String bundleRoot = root.getAppProperties().getString("assetpath");
        assertTrue(bundleRoot, bundleRoot.endsWith("/files/tencentedu/biz/html5/2168"));
        JobSupport.idle(100);
        int[] at = new int[2];
        root.getLocationInWindow(at);
        assertTrue("the React view fills the page under its bar", root.getHeight() > 0
                && at[1] >= page.get().findViewById(R.id.title_bar).getHeight());

        // a web page sets the title through the page's local module
        assertTrue(WeakLocalModuleMgr.get().handleWebRequest("ReactPage", "setTitle", new JSONArray().put("Courses"), null));
        JobSupport.idle(0);
        assertEquals("Courses", ((TextView) page.get().findViewById(R.id.title_bar).findViewById(R.id.bar_title)).getText().toString());
        page.pause().stop().destroy();

        // without a module name the page closes at once
        assertTrue(Robolectric.buildActivity(ReactBrowserActivity.class, new Intent()).create().get().isFinishing());
    }
}

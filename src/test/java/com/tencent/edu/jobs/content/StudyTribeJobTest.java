package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.edu.module.studytribe.widget.HomePageStudyTribeLayoutView;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webapi.PullToRefreshCourseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reading: the study-tribe tab loads the forum page when first selected. Posting: StudyTribePostJobTest. */
@RunWith(RobolectricTestRunner.class)
public class StudyTribeJobTest {

    @Test
    public void tribeTabLoadsForum() throws Exception {
        JobSupport.agree();
        Activity host = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        HomePageStudyTribeLayoutView tab = new HomePageStudyTribeLayoutView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(tab);
        tab.onLayoutViewSelected();
        PullToRefreshCourseWebView pull = tab.findViewById(R.id.wv_content_pull);
        CourseWebView web = (CourseWebView) pull.getRefreshableView();
        assertTrue("forum not loaded", JobSupport.until(() -> web.getUrl() != null && web.getUrl().contains("tribe.example/mbbs")));
        tab.onDestroy();
    }
}

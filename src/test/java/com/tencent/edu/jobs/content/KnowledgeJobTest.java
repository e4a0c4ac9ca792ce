package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.R;
import com.tencent.edu.flutter.plugin.FENavigatorPlugin;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.knowledge.KnowledgeWebActivity;
import com.tencent.edu.module.setting.SystemSettingActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 58: the Flutter knowledge list opens an article in the knowledge web page, with its content id for collecting. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeJobTest {

    @Test
    public void articleOpensFromFlutter() throws Exception {
        JobSupport.agree();
        Robolectric.buildActivity(SystemSettingActivity.class).setup();
        String article = "https://m.classroom.example/m-core/knowledge/detail.html?contentId=c42";
        Map<String, Object> args = new HashMap<>();
        args.put("uri", article);
        args.put("url", article);
        args.put("route", "webViewFromFlutter");
        args.put("contentId", "c42");
        args.put("title", "Tying knots");
        new FENavigatorPlugin().push(args);
        Intent page = JobSupport.nextStarted();
        assertNotNull("article not opened", page);
        assertEquals(KnowledgeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(article, page.getStringExtra("url"));
        assertEquals("c42", page.getStringExtra("contentId"));

        Activity a = Robolectric.buildActivity(KnowledgeWebActivity.class, page).setup().get();
        assertFalse(a.isFinishing());
        JobSupport.idle(100);
        assertTrue("article view has no room", a.findViewById(R.id.webview_actionbar_coursewebview).getHeight() > 0);
    }
}

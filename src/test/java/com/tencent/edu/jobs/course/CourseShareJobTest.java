package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.course.common.CourseShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseShareJobTest extends CourseJobs {

    /** The share selector's copy-link choice puts the course's page address on the clipboard. */
    @Test
    public void copiesCourseLink() throws Exception {
        CourseJobs.login("10001");
        Activity activity = JobSupport.host();
        CourseShare share = new CourseShare(activity, false);
        CourseShare.ShareInfo info = new CourseShare.ShareInfo();
        info.courseId = "123";
        info.termId = "55";
        info.title = "Algebra basics";
        share.updateShareInfo(info);
        share.share();
        Dialog selector = ShadowDialog.getLatestDialog();
        assertNotNull(selector);
        assertTrue(selector.isShowing());
        JobSupport.idle(100);
        assertTrue(selector.findViewById(R.id.share_select_item_copy_link).getHeight() > 0);
        selector.findViewById(R.id.share_select_item_copy_link).performClick();
        JobSupport.idle(100);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
        assertTrue(link, link.contains("/course/123?") && link.endsWith("from=share"));
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}

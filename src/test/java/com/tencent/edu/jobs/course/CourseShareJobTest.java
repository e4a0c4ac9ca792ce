package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.tencent.edu.R;
import com.tencent.edu.flutter.plugin.FEMiscUtilsPlugin;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.course.common.CourseShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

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

    /** A course card shared to QQ as an image (Flutter's shareWidgetToImage) reaches QQ as an image stream. */
    @Test
    public void cardImageToQQ() throws Exception {
        Activity activity = JobSupport.currentHost();
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
        new FEMiscUtilsPlugin().shareWidgetToImage(Map.of("key_pngBytes", "iVBORw0KGgo=", "key_shareType", "QQ"));
        assertTrue(JobSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Object stream = shadowOf(activity).getNextStartedActivity().getExtras().get(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(stream), stream instanceof Uri);
    }
}

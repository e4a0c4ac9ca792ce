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
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbmsghead.pbmsghead;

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

    /** Share-to-earn asks for the course's viewing link with the common request head, so the server knows the signed-in user. */
    @Test
    public void shareTokenRequestCarriesHead() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("GenerateUrl", req -> {
            PbCourseInfo.GenerateUrlRsp rsp = new PbCourseInfo.GenerateUrlRsp();
            rsp.dst_dealer_id.set(42L);
            return rsp.toByteArray();
        });
        CourseSalesPresenter sales = new CourseSalesPresenter(JobSupport.host());
        sales.setCourseInfo("Algebra basics", 9, 123, 55, 0);
        sales.setDistribution(true);
        final long[] token = {0};
        sales.requestToken(t -> token[0] = t);
        JobSupport.idle(100);
        assertEquals(42L, token[0]);
        PbCourseInfo.GenerateUrlReq sent = cs.lastPb("GenerateUrl", new PbCourseInfo.GenerateUrlReq());
        assertEquals(123L, sent.courseId.get());
        pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead().mergeFrom(sent.head.toByteArray());
        assertEquals(1, head.uint32_platform_type.get());
        assertEquals(10001L, head.msg_iap_user.uint64_user_id.get());
        sales.onDestroy();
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

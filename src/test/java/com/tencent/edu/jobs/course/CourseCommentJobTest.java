package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.module.course.CourseCommentMgr;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.util.CourseDetailWebPlugin;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.web.WebAppRuntime;
import com.tencent.pbcoursecommentauthchecknew.pbcoursecommentauthchecknew;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Rate or comment on a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentJobTest extends CourseJobs {

    /** Comment asks CourseCommentAuthCheckNew; status 12 opens the comment page, 5 (order too old) only tells why. */
    @Test
    public void commentFollowsAuthStatus() throws Exception {
        final int[] status = {12};
        FakeCs cs = FakeCs.install().answer("CourseCommentAuthCheckNew", req -> {
            pbcoursecommentauthchecknew.CourseCommentAuthRsp rsp = new pbcoursecommentauthchecknew.CourseCommentAuthRsp();
            pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem item = new pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem();
            item.uint32_comment_status.set(status[0]);
            rsp.authItems.add(item);
            return rsp.toByteArray();
        });
        new CourseCommentMgr().onComment("123");
        JobSupport.idle(100);
        pbcoursecommentauthchecknew.CourseCommentAuthReq asked =
                (pbcoursecommentauthchecknew.CourseCommentAuthReq) cs.last("CourseCommentAuthCheckNew").getRequestInfo();
        assertEquals("123", asked.course_id.get());
        Intent page = JobSupport.nextStarted();
        assertNotNull(page);
        assertEquals(WebOpenUrlActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(WebOpenUrlActivity.URL_KEY);
        assertTrue(url, url.contains("comment.html") && url.contains("course_id=123"));

        status[0] = 5;
        new CourseCommentMgr().onComment("124");
        JobSupport.idle(100);
        assertEquals("您的订单已经超出评论有效期", ShadowToast.getTextOfLatestToast());
        assertEquals(null, JobSupport.nextStarted());
    }

    /** Status 4 with no study time left to ask for tells the comment rule, not "study 0 more minutes". */
    @Test
    public void studyRuleWithoutMinutes() throws Exception {
        FakeCs.install().answer("CourseCommentAuthCheckNew", req -> {
            pbcoursecommentauthchecknew.CourseCommentAuthRsp rsp = new pbcoursecommentauthchecknew.CourseCommentAuthRsp();
            pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem item = new pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem();
            item.uint32_comment_status.set(4);
            rsp.authItems.add(item);
            return rsp.toByteArray();
        });
        JobSupport.currentHost();
        new CourseCommentMgr().onComment("125");
        JobSupport.idle(100);
        List<String> shown = JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("上课时长超过20分钟或进度超过10%才可以评价，满足条件后再来评价哦"));
    }

    /** The comment page's postCourseComment on the course page opens the writer: stars chosen in the three rows are handed back. */
    @Test
    public void starsChosenAndSent() throws Exception {
        CourseJobs.login("10001");
        CourseDetailActivity page = CourseJobs.openDetail(FakeCs.install(), rsp -> { });
        WebAppRuntime web = new WebAppRuntime(page, new LAppPackageInfo("web"));
        web.onHostResume(page);
        final List<String> sent = new ArrayList<>();
        new CourseDetailWebPlugin().postCourseComment(web, new JSONExportedMap(new JSONObject("{\"commentId\":\"c1\"}")),
                new IFunction() {
                    @Override public int getId() { return 1; }
                    @Override public void invoke(Object... args) { sent.add(String.valueOf(args[0])); }
                });
        Dialog writer = ShadowDialog.getLatestDialog();
        int[] rows = {R.id.desc_star_selector, R.id.explain_star_selector, R.id.before_class_star_selector};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup stars = writer.findViewById(rows[i]).findViewById(R.id.stars_container);
            assertEquals(5, stars.getChildCount());
            stars.getChildAt(4 - i).performClick(); // 5, 4 and 3 stars
        }
        JobSupport.idle(100);
        Rect box = new Rect(), submit = new Rect(); // the box shows, above the buttons
        assertTrue(writer.findViewById(R.id.comment_contents).getGlobalVisibleRect(box)
                && writer.findViewById(R.id.dialog_right_btn).getGlobalVisibleRect(submit) && box.bottom <= submit.top);
        View fifth = ((ViewGroup) writer.findViewById(R.id.desc_star_selector).findViewById(R.id.stars_container)).getChildAt(4);
        assertTrue("the first row's fifth star shows whole", fifth.getGlobalVisibleRect(box) && box.width() == fifth.getWidth());
        ((EditText) writer.findViewById(R.id.comment_contents)).setText("Clear and well paced");
        writer.findViewById(R.id.dialog_right_btn).performClick();
        JSONObject result = new JSONObject(sent.get(0));
        assertEquals("1/5/4/3/Clear and well paced", result.getInt("userAction") + "/" + result.getInt("descStar") + "/"
                + result.getInt("explainStar") + "/" + result.getInt("beforeClassStar") + "/" + result.getString("comments"));
    }
}

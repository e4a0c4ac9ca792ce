package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.CourseCommentMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbcoursecommentauthchecknew.pbcoursecommentauthchecknew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 37: rate or comment on a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentJobTest {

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
}

package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;
import com.tencent.pbcoursepackage.PbCoursePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** View and enrol in a course package. */
@RunWith(RobolectricTestRunner.class)
public class CoursePackageJobTest extends CourseJobs {

    /** Route coursepackage opens the package page, which loads the package; applying to a free one enrols. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a device
    public void enrolsInFreePackage() throws Exception {
        CourseJobs.login("10001");
        assertEquals(PackageDetailActivity.class.getName(), LocalUri.getPageActivityName("coursepackage", null));
        FakeCs cs = FakeCs.install()
                .answer("GetCoursePackageDetailExtInfo", req -> {
                    PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp = new PbCoursePackage.GetCoursePackageDetailExtInfoRsp();
                    rsp.msg_pkg.string_name.set("Maths pack");
                    rsp.msg_pkg.uint32_is_set_phone.set(1);
                    rsp.msg_pkg.uint32_endtime.set((int) (System.currentTimeMillis() / 1000 + 86400));
                    return rsp.toByteArray();
                })
                .answer("FreeCoursePackageApply", req -> new PbCoursePackage.OpCourseInPackageRsp().toByteArray());
        Activity from = JobSupport.host();
        PackageDetailActivity.startPackageDetailActivity(from, "7", 1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        PackageDetailActivity activity = Robolectric.buildActivity(PackageDetailActivity.class, intent).setup().get();
        JobSupport.idle(1000);
        View picture = activity.findViewById(R.id.pkg_loading_view).findViewById(R.id.loading_background_icon);
        assertTrue(picture.getHeight() + " px", picture.isShown() && picture.getHeight() > 0); // the loading picture shows
        PbCoursePackage.GetCoursePackageDetailExtInfoReq asked = cs.lastPb("GetCoursePackageDetailExtInfo", new PbCoursePackage.GetCoursePackageDetailExtInfoReq());
        assertEquals(7, asked.uint32_package_id.get());
        assertFalse(activity.isFinishing());
        View apply = JobSupport.withText(activity.getWindow().getDecorView(), activity.getString(R.string.apply_course_btn_text));
        apply.performClick();
        JobSupport.idle(1000);
        assertNotNull(cs.last("FreeCoursePackageApply"));
        PbCoursePackage.FreeCoursePackageApplyReq applied = cs.lastPb("FreeCoursePackageApply", new PbCoursePackage.FreeCoursePackageApplyReq());
        assertEquals(7, applied.uint32_package_id.get());
        assertEquals(activity.getString(R.string.apply_course_success), ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isShown()); // the apply bar hides once enrolled
    }

    /** Declining a course offered in a package names that package and the course. */
    @Test
    public void rejectNamesPackage() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install();
        CourseInfo course = new CourseInfo();
        course.mCourseId = "123";
        PackageUtil.rejectCourseInPackage(course, "7", null);
        JobSupport.idle(300);
        PbCoursePackage.OpCourseInPackageReq sent = cs.lastPb("RejectCourseInPackage", new PbCoursePackage.OpCourseInPackageReq());
        assertEquals("7/123", sent.uint32_package_id.get() + "/" + sent.uint32_course_id.get());
    }

    /** The older package page's helper names the package too when a course of it is declined. */
    @Test
    public void olderRejectNamesPackage() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install();
        CourseInfo course = new CourseInfo();
        course.mCourseId = "123";
        com.tencent.edu.module.packagedetail.data.PackageUtil.rejectCourseInPackage(course, "7", null);
        JobSupport.idle(300);
        assertEquals(7, cs.lastPb("RejectCourseInPackage", new PbCoursePackage.OpCourseInPackageReq()).uint32_package_id.get());
    }
}

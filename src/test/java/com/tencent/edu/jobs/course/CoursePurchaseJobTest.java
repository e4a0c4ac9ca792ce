package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.module.course.detail.operate.pay.PayPageActivity;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.pbcoursepay.PbCoursePay;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buy a paid course. */
@RunWith(RobolectricTestRunner.class)
public class CoursePurchaseJobTest extends CourseJobs {

    /** The buy button of a paid course opens the purchase page for that course and term. */
    @Test
    public void buyOpensPurchasePage() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install();
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> {
            rsp.msg_course_info.uint32_course_pay_type.set(2);
            rsp.msg_course_info.uint32_course_price.set(9900);
            rsp.msg_course_info.rpt_msg_mix_course_term.get(0).uint32_term_price.set(9900);
        });
        View buy = JobSupport.withText(activity.getWindow().getDecorView(), activity.getString(R.string.buy_course_btn_text));
        buy.performClick();
        JobSupport.idle(1000);
        Intent next = JobSupport.nextStarted();
        assertNotNull(next);
        assertEquals(PayPageActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra(PayPageActivity.URL_KEY);
        assertTrue(url, url.contains("purchase.html?course_id=123&term_id=55"));

        // The page asks the billing SDK to pay; the stand-in answers unpaid, and the page goes on to the
        // page's callback address, which shows the order state the server keeps (the course is not owned).
        PayPageActivity pay = Robolectric.buildActivity(PayPageActivity.class, next).setup().get();
        JobSupport.idle(500);
        pay.launchMiDashiPay(new JSONExportedMap(new JSONObject().put("callbackUrl", "https://pay.example/result?cid=123")));
        JobSupport.idle(500);
        CourseWebView web = pay.findViewById(R.id.webview_actionbar_coursewebview);
        assertFalse(pay.isFinishing());
        assertTrue("purchase page laid out with room: " + web.getHeight(), web.getHeight() > 0);
        assertTrue(web.getUrl(), web.getUrl().startsWith("https://pay.example/result?cid=123&"));
    }

    /** Buying a package with a delivery address chosen in its pay layer asks for the pay token with that address. */
    @Test
    public void payTokenCarriesAddress() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install();
        PayCourses.PackagePayParam param = new PayCourses.PackagePayParam(); // as the package page's pay layer fills it
        param.packageId = "7";
        param.payAmount = 9900;
        param.actualPrice = 42; // the chosen address's id
        new PayCourses(JobSupport.host()).payCoursePackage(param, null);
        JobSupport.idle(500);
        assertEquals(42, cs.lastPb("GetPayTokenForApp", new PbCoursePay.GetPayTokenForAppReq()).ext_msg.uint64_addressid.get());
    }
}

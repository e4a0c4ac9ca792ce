package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.personalcenter.PersonalCouponActivity;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbmybalanceaccount.PbMyBalanceAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Orders and coupons open their web pages, the balance route its page, and the red-envelope balance is fetched. */
@RunWith(RobolectricTestRunner.class)
public class OrdersCouponsBalanceJobTest {

    @Test
    public void ordersCouponsBalanceAndRedEnvelope() throws Exception {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("50005");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("MyBalanceAccount", req -> {
            PbMyBalanceAccount.MyBalanceAccountRsp rsp = new PbMyBalanceAccount.MyBalanceAccountRsp();
            rsp.uint32_my_redenvelope.set(250);
            return rsp.toByteArray();
        });

        PersonalCourseManageActivity orders = Robolectric.buildActivity(PersonalCourseManageActivity.class).setup().get();
        PersonalCouponActivity coupons = Robolectric.buildActivity(PersonalCouponActivity.class).setup().get();
        shadowOf(ThreadMgr.getInstance().getSubThreadHandler().getLooper()).idle(); // the web runtime's page lookup
        JobSupport.idle(500);
        String url = ((CourseWebView) orders.findViewById(R.id.course_manage_webview)).getUrl();
        assertTrue(url, url.contains("/core/order/index.html"));
        assertTrue(((CourseWebView) coupons.findViewById(R.id.my_coupon_webview)).getUrl().contains("/m-core/myCoupon.html"));

        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/accountmanage"));
        Intent balance = JobSupport.nextStarted();
        assertEquals(WebOpenUrlActivity.class.getName(), balance.getComponent().getClassName());
        assertTrue(balance.getStringExtra("url").contains("/m-core/myBalance.html"));

        final List<Integer> seen = new ArrayList<>();
        RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback callback = new RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback() {
            @Override
            public void onFetchSuccess(int myBalance, int balanceState) {
                seen.add(myBalance);
            }

            @Override
            public void onFetchError(int error, String message) {
            }
        };
        RedEnvelopeFetcherMgr.addFetchCallback(callback);
        Thread.sleep(1100); // past the fetch's 1 s guard (wall clock), which an earlier test may have started
        RedEnvelopeFetcherMgr.fetchRedEnvelope();
        JobSupport.idle(500);
        RedEnvelopeFetcherMgr.removeFetchCallback(callback);
        assertNotNull(cs.last("MyBalanceAccount"));
        assertEquals("[250]", seen.toString());
        assertEquals(250, RedEnvelopeFetcherMgr.getMyRedEnvelope());
    }
}

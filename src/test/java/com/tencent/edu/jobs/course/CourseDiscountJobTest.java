package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.listdatacache.ListDataCacheMgr;
import com.tencent.edu.kernel.listdatacache.MemoryCacheImp;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.operate.group.GroupBuyRequester;
import com.tencent.edu.module.course.detail.operate.pay.PayPageActivity;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;
import com.tencent.pbcoursegroupbuy.PbCourseGroupBuy;
import com.tencent.pbcoursepricing.PbCoursePricing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Course discounts (pricing plans and coupons). */
@RunWith(RobolectricTestRunner.class)
public class CourseDiscountJobTest extends CourseJobs {

    /** The detail page asks for the course's discounts and pricing; buying takes the best plan's coupon along. */
    @Test
    public void bestPlanCouponGoesToPurchase() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install()
                .answer("GetAllDiscount", req -> new PbCourseDiscountInfo.GetALlDiscountRsp().toByteArray())
                .answer("MultiPricing", req -> {
                    PbCoursePricing.PricingRsp rsp = new PbCoursePricing.PricingRsp();
                    rsp.original_price.set(9900);
                    rsp.final_price.set(7900);
                    rsp.plan.final_price.set(7900);
                    rsp.plan.is_best.set(true);
                    PbCoursePricing.PricingPlanItem item = new PbCoursePricing.PricingPlanItem();
                    item.discount_id.set("c77");
                    item.discount_sign.set("PlatCoupon");
                    item.decr_price.set(2000);
                    rsp.plan.items.add(item);
                    return rsp.toByteArray();
                });
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> {
            rsp.msg_course_info.uint32_course_pay_type.set(2);
            rsp.msg_course_info.uint32_course_price.set(9900);
            rsp.msg_course_info.rpt_msg_mix_course_term.get(0).uint32_term_price.set(9900);
        });
        PbCoursePricing.PricingReq pricing = (PbCoursePricing.PricingReq) cs.last("MultiPricing").getRequestInfo();
        assertEquals("123/55/course", pricing.product_id.fid.get() + "/" + pricing.product_id.sid.get() + "/" + pricing.product_id.type.get());
        assertNotNull(cs.last("GetAllDiscount"));
        List<String> texts = JobSupport.texts(activity.getWindow().getDecorView());
        texts.remove(activity.getString(R.string.course_catalog_load_more)); // the catalogue, unanswered here, offers to load again
        assertTrue(texts.toString(), texts.get(0).startsWith("\u00a579.00")); // the buy button shows the plan's price
        View buy = JobSupport.withText(activity.getWindow().getDecorView(), texts.get(0));
        buy.performClick();
        JobSupport.idle(1000);
        Intent next = JobSupport.nextStarted();
        String url = next.getStringExtra(PayPageActivity.URL_KEY);
        assertTrue(url, url.contains("autoGetCouId=c77") && url.contains("p2=c77,PlatCoupon"));
    }

    /** After a group sale has ended, the buy button shows the P2 price and buying takes the P2 plan's coupon along. */
    @Test
    public void endedGroupBuyTakesP2Coupon() throws Exception {
        CourseJobs.login("10002");
        CourseDetailActivity activity = openGroupBuy(System.currentTimeMillis() / 1000 - 3600);
        View decor = activity.getWindow().getDecorView();
        String buyText = buyText(decor);
        assertTrue(JobSupport.texts(decor).toString(), buyText != null && buyText.contains("89.0"));
        JobSupport.withText(decor, buyText).performClick();
        JobSupport.idle(1000);
        String url = JobSupport.nextStarted().getStringExtra(PayPageActivity.URL_KEY);
        assertTrue(url, url.contains("autoGetCouId=c88") && url.contains("p2=c88,PlatCoupon"));
    }

    /** While a group sale is open, the red buy-alone button ("券后 ¥89.00 立即购买") reads on its background. */
    @Test
    public void openGroupBuyAloneButtonReads() throws Exception {
        CourseJobs.login("10003");
        View decor = openGroupBuy(System.currentTimeMillis() / 1000 + 3600).getWindow().getDecorView();
        View buy = JobSupport.withText(decor, buyText(decor));
        JobSupport.assertReads(buy, buy);
    }

    /**
     * A group sale's open groups asked for again once most have filled, then another term's: the list data cache counts
     * the first answer at its new length, so keeping the second does not overflow it and empty it.
     */
    @Test
    public void groupInfoAskedAgainStaysCached() throws Exception {
        CourseJobs.login("10004");
        int[] groups = {1000, 1, 400}; // open groups in each answer
        List<Integer> answered = new ArrayList<>();
        FakeCs.install().answer("queryGroupCourseInfo", req -> {
            PbCourseGroupBuy.QueryGroupCourseInfoRsp rsp = new PbCourseGroupBuy.QueryGroupCourseInfoRsp();
            for (int i = 0; i < groups[answered.size()]; i++) {
                PbCourseGroupBuy.GroupInfoPkg group = new PbCourseGroupBuy.GroupInfoPkg();
                group.nick_name.set("learner " + i);
                group.owner_head.set("https://img.example/head/" + i + ".png");
                rsp.group_info_list.add(group);
            }
            return rsp.toByteArray();
        });
        for (String term : new String[]{"55", "55", "56"}) {
            int asked = answered.size() + 1;
            GroupBuyRequester.fetchGroupInfo("123", term, "", (code, msg, info) -> answered.add(code));
            JobSupport.until(() -> answered.size() == asked);
        }
        PbCourseGroupBuy.QueryGroupCourseInfoReq last = new PbCourseGroupBuy.QueryGroupCourseInfoReq();
        last.course_id.set(123L);
        last.term_id.set(56L);
        String key = String.valueOf(StringUtil.getFNVHash(last.toByteArray())); // as ListDataCacheProxy keys it
        MemoryCacheImp memory = ReflectionHelpers.getField(ReflectionHelpers.getField(ListDataCacheMgr.getInstance(), "proxy"), "memoryCache");
        assertTrue(JobSupport.until(() -> memory.get(key) != null && !memory.get(key).isEmpty()));
    }

    private static String buyText(View decor) {
        String buyText = null;
        for (String t : JobSupport.texts(decor)) {
            if (t.endsWith("立即购买")) buyText = t;
        }
        return buyText;
    }

    /** The detail page of a course with a group sale ending at endtime (s) and a P2 plan with a coupon. */
    private static CourseDetailActivity openGroupBuy(long endtime) {
        FakeCs cs = FakeCs.install()
                .answer("GetAllDiscount", req -> {
                    PbCourseDiscountInfo.GetALlDiscountRsp rsp = new PbCourseDiscountInfo.GetALlDiscountRsp();
                    PbCourseDiscountInfo.Discount group = new PbCourseDiscountInfo.Discount();
                    group.type.set("group_buy");
                    group.group_buy.group_course_flag.set(1);
                    group.group_buy.group_course.price.set(5900);
                    group.group_buy.group_course.endtime.set((int) endtime);
                    group.group_buy.group_course.cid.set(123);
                    group.group_buy.group_course.tid.set(55);
                    rsp.discounts.add(group);
                    return rsp.toByteArray();
                })
                .answer("MultiPricing", req -> {
                    PbCoursePricing.PricingRsp rsp = new PbCoursePricing.PricingRsp();
                    rsp.original_price.set(9900);
                    rsp.p2_plan.final_price.set(8900);
                    PbCoursePricing.PricingPlanItem item = new PbCoursePricing.PricingPlanItem();
                    item.discount_id.set("c88");
                    item.discount_sign.set("PlatCoupon");
                    item.decr_price.set(1000);
                    rsp.p2_plan.items.add(item);
                    return rsp.toByteArray();
                });
        return CourseJobs.openDetail(cs, rsp -> {
            rsp.msg_course_info.uint32_course_pay_type.set(2);
            rsp.msg_course_info.uint32_course_price.set(9900);
            rsp.msg_course_info.rpt_msg_mix_course_term.get(0).uint32_term_price.set(9900);
        });
    }
}

package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.CustomViewPager;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectPushManager;
import com.tencent.edu.module.audiovideo.livelottery.LiveLotteryPresenter;
import com.tencent.edu.module.audiovideo.marketing.dialog.BaseCartDialog;
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCouponSmallView;
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCouponView;
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCourseView;
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingLandscapeDialog;
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingPortraitDialog;
import com.tencent.edu.module.audiovideo.marketing.entity.BaseCartEntity;
import com.tencent.edu.module.audiovideo.marketing.entity.LiveCartEntity;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.audiovideo.widget.ClassroomPortrait;
import com.tencent.edu.module.audiovideo.widget.RecruitAvActivity;
import com.tencent.edu.module.campaign.LivePageCampaignPresenter;
import com.tencent.edu.module.campaign.event.CourseEventDelegate;
import com.tencent.edu.module.campaign.event.OperationEventFloatView;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.edu.utils.digest.Md5Util;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;
import com.tencent.pblivelottery.PbLiveLottery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Live-room marketing pushes (CS push 13015 bubbles, 13017/13018 goods and coupon cards) reach the room's
 * listeners as the classroom registers them; own bubbles and unknown card types are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMarketingJobTest {

    static void push(String type, byte[] pb) {
        LiveJobs.push(type, pb);
        JobSupport.idle(100);
    }

    static PbLiveBubblePush.PushInfo bubble(String uid, String text) {
        PbLiveBubblePush.PushInfo b = new PbLiveBubblePush.PushInfo();
        b.encode_uid.set(Md5Util.getStringMd5(uid));
        b.nick.set("小明");
        b.content.set(text);
        return b;
    }

    static PbLiveLastEvent.LiveEventInfo card(int type, String msg) {
        PbLiveLastEvent.LiveEventInfo e = new PbLiveLastEvent.LiveEventInfo();
        e.event_type.set(type);
        e.event_msg.set(msg);
        return e;
    }

    @Test
    public void bubblesAndCards() {
        JobSupport.signIn("10001");
        List<String> shown = new ArrayList<>();
        LiveConnectPushManager pushes = new LiveConnectPushManager();
        pushes.init();
        pushes.registerBubblePush(info -> shown.add("bubble " + info.content.get()));
        pushes.registerConnectPush(info -> shown.add("card " + info.event_type.get() + " " + info.event_msg.get()));

        push("13015", bubble("20003", "小明刚刚领取了优惠券").toByteArray());
        push("13015", bubble("10001", "我自己的").toByteArray());
        push("13017", card(3, "限时优惠券").toByteArray());
        push("13018", card(5, "好课推荐").toByteArray());
        push("13017", card(9, "未知卡片").toByteArray());
        assertEquals(Arrays.asList("bubble 小明刚刚领取了优惠券", "card 3 限时优惠券", "card 5 好课推荐"), shown);
        pushes.onDestroy();
    }

    /**
     * The shopping bag (its cart answer is fetched from a fixed address, so the test hands the parsed answer to the
     * dialogs as the presenter does): both orientations show the coupons and goods in their pager.
     */
    @Test
    public void shoppingBagShowsCouponsAndGoods() {
        JobSupport.started();
        Activity room = JobSupport.currentHost();
        String coupon = "{\"coupon_id\":\"c%d\",\"status\":0,\"type\":1,\"use_restriction\":0,\"valid_begin_time\":\"1700000000\","
                + "\"valid_end_time\":\"1900000000\",\"coupon_rule\":{\"price\":%d,\"condition\":%d,\"use_rule\":0}}";
        String course = "{\"course_info\":{\"cid\":%d,\"aid\":5,\"name\":\"%s\",\"cover_url\":\"https://img.example/%d.png\"}}";
        LiveCartEntity cart = new Gson().fromJson("{\"coupons\":[" + String.format(coupon, 1, 500, 10000) + "," + String.format(coupon, 2, 1000, 20000)
                + "],\"courses_info\":[" + String.format(course, 11, "Python 入门", 11) + "," + String.format(course, 12, "Java 进阶", 12) + "]}", LiveCartEntity.class);
        for (BaseCartDialog bag : new BaseCartDialog[]{new MarketingPortraitDialog(room), new MarketingLandscapeDialog(room)}) {
            LiveCartEntity.MultiCouponDTO coupons = new LiveCartEntity.MultiCouponDTO();
            coupons.coupons = cart.coupons;
            List<BaseCartEntity> panel = new ArrayList<>(Arrays.asList(coupons, cart.coursesInfo.get(0), cart.coursesInfo.get(1)));
            bag.setMultiData(bag instanceof MarketingPortraitDialog, new RequestInfo(), cart.coupons, panel);
            bag.show();
            JobSupport.idle(500);
            View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(2, JobSupport.find(shown, CustomViewPager.class).getChildCount());
            assertTrue(JobSupport.texts(shown).toString(), JobSupport.texts(shown).containsAll(Arrays.asList("购物袋", "满¥100使用", "满¥200使用")));
            assertTrue(JobSupport.find(shown, MarketingCouponSmallView.class).getWidth() > 24); // a coupon tile, not a sliver
            bag.close();
        }
    }

    /**
     * Coupons to get (more than a row shows, and one alone) and a discounted course to ask about: the bag's words
     * read on their tiles and buttons.
     */
    @Test
    public void shoppingBagWordsRead() {
        JobSupport.started();
        StringBuilder coupons = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            coupons.append(i > 1 ? "," : "").append("{\"coupon_id\":\"c").append(i).append("\",\"status\":5,\"type\":1,\"use_restriction\":0,"
                    + "\"valid_begin_time\":\"1700000000\",\"valid_end_time\":\"1900000000\",\"coupon_rule\":{\"price\":500,\"condition\":10000,\"use_rule\":0}}");
        }
        LiveCartEntity cart = new Gson().fromJson("{\"coupons\":[" + coupons + "],\"courses_info\":[{\"course_info\":{\"cid\":12,\"name\":\"Java 进阶\"},"
                + "\"goods_opt\":{\"goods_opt\":2},\"ext_info\":[{\"key\":\"dis_price\",\"value\":\"900\"},"
                + "{\"key\":\"dis_res\",\"value\":\"限时折扣\"}]}]}", LiveCartEntity.class);
        LiveCartEntity.MultiCouponDTO row = new LiveCartEntity.MultiCouponDTO();
        row.coupons = cart.coupons;
        MarketingPortraitDialog bag = new MarketingPortraitDialog(JobSupport.currentHost());
        bag.setMultiData(true, new RequestInfo(), cart.coupons, new ArrayList<>(Arrays.asList(row, cart.coupons.get(0), cart.coursesInfo.get(0))));
        bag.show();
        JobSupport.idle(500);
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RecyclerView) JobSupport.find(shown, MarketingCouponSmallView.class).getParent()).scrollToPosition(6); // the row's last tile
        JobSupport.idle(100);
        for (View tile : new View[]{JobSupport.find(shown, MarketingCouponSmallView.class), JobSupport.find(shown, MarketingCouponView.class)}) {
            JobSupport.assertReads(tile.findViewById(R.id.welfare_discount_amount), tile.findViewById(R.id.welfare_discount_layout));
            JobSupport.assertReads(tile.findViewById(R.id.welfare_coupon_type), tile.findViewById(R.id.welfare_coupon_type));
            JobSupport.assertReads(tile.findViewById(R.id.welfare_discount_get), tile.findViewById(R.id.welfare_discount_get));
        }
        View course = JobSupport.find(shown, MarketingCourseView.class);
        JobSupport.assertReads(course.findViewById(R.id.welfare_course_label), course.findViewById(R.id.welfare_course_label));
        JobSupport.assertReads(course.findViewById(R.id.welfare_course_get), course.findViewById(R.id.welfare_course_get));
        View more = JobSupport.withText(shown, "更\n多");
        JobSupport.assertReads(more, more);
        bag.close();
    }

    /** A campaign pendant (its answer comes from a fixed address), added to the room as the campaign delegate adds it. */
    static View pendant(Activity room) throws Exception {
        Field field = ClassroomPortrait.class.getDeclaredField("campaignPresenter");
        field.setAccessible(true);
        LivePageCampaignPresenter campaign = (LivePageCampaignPresenter) field.get(((ClassroomActivity) room).getClassroomPortraitView());
        campaign.attachToWindow();
        View pendant = new OperationEventFloatView(room);
        campaign.addFloatView(1, pendant);
        pendant.setOnClickListener(v -> { });
        JobSupport.idle(500);
        return pendant;
    }

    /**
     * In the room, a pushed course card reads on its Buy; a campaign pendant leaves like, teacher and the card their
     * taps, and while typing shows whole in the window, clear of Send.
     */
    @Test
    public void roomCardAndPendant() throws Exception {
        Activity room = LiveJobs.room();
        push("13017", card(4, "好课推荐").toByteArray());
        View buy = JobSupport.withText(room.getWindow().getDecorView(), room.getString(R.string.live_connect_buy));
        JobSupport.assertReads(buy, buy);
        View pendant = pendant(room);
        assertClear(pendant, room.findViewById(R.id.classroom_action_like));
        assertClear(pendant, room.findViewById(R.id.classroom_action_teacher));
        assertClear(pendant, room.findViewById(R.id.id_portrait_connect_card));
        room.findViewById(R.id.classroom_action_comment).performClick();
        JobSupport.idle(500);
        assertClear(pendant, room.findViewById(R.id.send_btn));
    }

    /** The pendant's close draws whole (16dp) and a finger put down and lifted on its middle closes the pendant. */
    @Test
    public void pendantCloseShowsAndCloses() throws Exception {
        Activity room = LiveJobs.room();
        OperationEventFloatView pendant = (OperationEventFloatView) pendant(room);
        pendant.setOnCloseListener(() -> pendant.setVisibility(View.GONE)); // as the campaign delegate closes it
        View close = pendant.findViewById(R.id.btn_close);
        Rect r = new Rect();
        close.getGlobalVisibleRect(r);
        assertEquals(r.toString(), close.getWidth() + "x" + close.getHeight(), r.width() + "x" + r.height());
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0);
        room.getWindow().getDecorView().dispatchTouchEvent(e);
        e.setAction(MotionEvent.ACTION_UP);
        room.getWindow().getDecorView().dispatchTouchEvent(e);
        JobSupport.idle(200);
        assertEquals(View.GONE, pendant.getVisibility());
    }

    /**
     * With the quick-comment row showing (the card rises), a two-line card, a pendant and a pushed
     * lottery float, taps on like, teacher, the card's close and Buy, the pendant and the lottery's close and content
     * each reach their own view.
     */
    @Test
    public void roomFloatsKeepTheirTaps() throws Exception {
        Activity room = LiveJobs.room();
        ((ClassroomActivity) room).getQuickCommentMgr().onSaveQuickComment("{\"retcode\":0,\"result\":{\"words\":[\"666\"]}}");
        JobSupport.idle(15000); // the row shows 15 s in
        push("13017", card(4, "好课推荐：零基础也能学的互联网就业课程，限时优惠").toByteArray());
        pendant(room);
        PbLiveLottery.MsgBody lottery = new PbLiveLottery.MsgBody();
        lottery.lottery_data.status.set(1); // not started yet: the float counts down
        lottery.lottery_data.start_time.set(String.valueOf(System.currentTimeMillis() / 1000 + 600));
        push("259", lottery.toByteArray());
        for (int id : new int[]{R.id.classroom_action_like, R.id.classroom_action_teacher, R.id.id_card_close, R.id.v_hotspot,
                R.id.live_lottery_close, R.id.live_lottery_content}) {
            tap(room.findViewById(id), room.findViewById(id));
        }
        tap(JobSupport.withText(room.getWindow().getDecorView(), room.getString(R.string.live_connect_buy)), room.findViewById(R.id.id_card_frame));
    }

    /**
     * A pushed Buy card and an Ask-now card, each with a price and a two-line title, show their remaining count whole
     * on one line (Ask now without an empty small button); with a lottery float, a tap on each card's close reaches
     * the close, at rest and with the quick-comment row showing.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void roomCardCountReadsAndCloseTaps() {
        Activity room = LiveJobs.room();
        PbLiveLottery.MsgBody lottery = new PbLiveLottery.MsgBody();
        lottery.lottery_data.status.set(1);
        lottery.lottery_data.start_time.set(String.valueOf(System.currentTimeMillis() / 1000 + 600));
        push("259", lottery.toByteArray());
        for (boolean quick : new boolean[]{false, true}) {
            if (quick) {
                ((ClassroomActivity) room).getQuickCommentMgr().onSaveQuickComment("{\"retcode\":0,\"result\":{\"words\":[\"666\"]}}");
                JobSupport.idle(15000); // the row shows 15 s in
            }
            for (int type : new int[]{4, 7}) { // Buy, Ask now
                PbLiveLastEvent.LiveEventInfo card = card(type, "好课推荐：零基础也能学的互联网就业课程，限时优惠");
                card.price.set("19900");
                push("13017", card.toByteArray());
                JobSupport.idle(500); // the card slides in
                TextView count = room.findViewById(R.id.id_card_remain);
                assertEquals(type + " " + count.getText(), 1, count.getLayout().getLineCount());
                assertEquals(type + " " + count.getText(), 0, count.getLayout().getEllipsisCount(0));
                assertEquals(type == 4, room.findViewById(R.id.id_card_price_action).isShown()); // Ask now has no empty small button
                tap(room.findViewById(R.id.id_card_close), room.findViewById(R.id.id_card_close));
            }
        }
    }

    /** A lottery that ends while its page is open, then the next one starts: the next one's page opens. */
    @Test
    public void nextLotteryOpensAfterAnEndedOne() {
        JobSupport.agree();
        JobSupport.signIn("52525");
        JobSupport.FakeCs.install();
        Activity room = Robolectric.buildActivity(SystemSettingActivity.class).setup().get(); // an app page hosts the web dialog
        RequestInfo info = new RequestInfo(789, "123", "456", 0, "");
        info.liveType = 5; // the user applied for the course, as condition 1 asks
        LiveLotteryPresenter lotteries = new LiveLotteryPresenter(room, info, data -> { });
        PbLiveLottery.MsgBody lottery = new PbLiveLottery.MsgBody();
        lottery.lottery_data.lottery_id.set(1);
        lottery.lottery_data.condition.set(1);
        lottery.lottery_data.status.set(2); // started: its page opens
        push("259", lottery.toByteArray());
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        lottery.lottery_data.status.set(4); // ended: its page closes
        push("259", lottery.toByteArray());
        assertFalse(first.isShowing());
        lottery.lottery_data.lottery_id.set(2);
        lottery.lottery_data.status.set(2);
        push("259", lottery.toByteArray());
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue("the next lottery's page opens", next != first && next.isShowing());
        lotteries.unInit();
    }

    /** A finger put down on the middle of at, in the window, presses to. */
    static void tap(View at, View to) {
        Rect r = new Rect();
        at.getGlobalVisibleRect(r);
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0);
        at.getRootView().dispatchTouchEvent(e);
        JobSupport.idle(200);
        boolean pressed = to.isPressed();
        e.setAction(MotionEvent.ACTION_CANCEL);
        at.getRootView().dispatchTouchEvent(e);
        assertTrue(at.getResources().getResourceEntryName(at.getId()) + " " + r, pressed);
    }

    /** The pendant shows whole on the screen, off the button. */
    static void assertClear(View pendant, View button) {
        Rect p = new Rect(), b = new Rect();
        boolean clear = pendant.getGlobalVisibleRect(p) && p.height() == pendant.getHeight() && button.getGlobalVisibleRect(b) && !Rect.intersects(p, b);
        assertTrue(p + " " + b, clear);
    }

    /** Closing the room closes the campaign pendant's course side, which asked once the room opened: it lets the room go. */
    @Test
    public void roomCloseEndsCampaign() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("52525");
        JobSupport.FakeCs.install();
        ActivityController<RecruitAvActivity> room = Robolectric.buildActivity(RecruitAvActivity.class, LiveJobs.route(() -> LocalUri.jumpToEduUri(
                "tencentedu://openpage/classroom?courseid=123&termid=456&abstract_id=789"))).setup();
        Field field = ClassroomPortrait.class.getDeclaredField("campaignPresenter");
        field.setAccessible(true);
        LivePageCampaignPresenter campaign = (LivePageCampaignPresenter) field.get(room.get().getClassroomPortraitView());
        Field course = LivePageCampaignPresenter.class.getDeclaredField("courseEventDelegate");
        course.setAccessible(true);
        assertTrue(JobSupport.until(() -> {
            try {
                return course.get(campaign) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        room.pause().stop().destroy();
        Field context = CourseEventDelegate.class.getDeclaredField("context");
        context.setAccessible(true);
        assertNull(context.get(course.get(campaign)));
    }
}

package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectPushManager;
import com.tencent.edu.utils.digest.Md5Util;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 55: live-room marketing pushes (CS push 13015 bubbles, 13017/13018 goods and coupon cards) reach the room's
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
}

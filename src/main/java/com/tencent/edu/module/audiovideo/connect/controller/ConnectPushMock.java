/*
 * Fakes live-room pushes by building sample event objects and passing them to the single
 * registered PushMock listener. sendEvent picks a builder by type code, while sendCoupon and
 * sendEnterRoom each build one fixed event. A main-looper handler can repeat a notice bubble every
 * two minutes once startPeriodicBubble runs. Every dispatch does nothing until register has set a
 * listener.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.connect.model.EnterRoomPushInfo;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConnectPushMock {

    private static final String TAG = "ConnectPushMock";

    /**
     * Static, so one listener serves the whole process until register replaces it; while it is
     * null, events are dropped.
     */
    private static PushMock pushMock;
    /**
     * Null until startPeriodicBubble runs; sendPeriodicBubble uses it to reschedule itself.
     */
    private static Handler handler;

    private static void startPeriodicBubble() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onPeriodicTick();
            }
        };
        // Fires the first tick at once, and each tick then schedules the next one.
        handler.sendEmptyMessage(0);
    }

    static void onPeriodicTick() {
        sendPeriodicBubble();
    }

    public static void sendCoupon() {
        PbLiveLastEvent.LiveEventInfo coupon = buildCouponInfo();
        dispatchConnect(coupon);
    }

    /**
     * Builds event type 1 with three key-value extras: a JSON coupon description, a use
     * restriction and a send count.
     */
    private static PbLiveLastEvent.LiveEventInfo buildCouponInfo() {
        PbLiveLastEvent.LiveEventInfo info = new PbLiveLastEvent.LiveEventInfo();

        info.event_type.set(1);

        List<PbLiveLastEvent.KeyValuePair> extList = new ArrayList<>();
        PbLiveLastEvent.KeyValuePair coupon_info = new PbLiveLastEvent.KeyValuePair();
        coupon_info.key.set("coupon_info");
        // If building the JSON fails, the error is logged and coupon_info is still added without
        // its value being set. The other extras and the event are returned as usual.
        try {
            JSONObject couponInfo = new JSONObject();
            couponInfo.put("coupon_id", "123");
            couponInfo.put("coupon_desc", "领取");
            couponInfo.put("total_cnt", 1);
            JSONObject couponRule = new JSONObject();
            couponRule.put("price", 10000);
            couponRule.put("type_rule", 1);
            couponRule.put("condition", 2);
            couponInfo.put("coupon_rule", couponRule);

            coupon_info.value.set(couponInfo.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, "mockCouponPush err: " + e.getMessage());
        }

        PbLiveLastEvent.KeyValuePair use_restriction = new PbLiveLastEvent.KeyValuePair();
        use_restriction.key.set("use_restriction");
        use_restriction.value.set("2");

        PbLiveLastEvent.KeyValuePair send_count = new PbLiveLastEvent.KeyValuePair();
        send_count.key.set("send_count");
        send_count.value.set("10");

        extList.add(coupon_info);
        extList.add(use_restriction);
        extList.add(send_count);

        info.ext_info.set(extList);
        info.event_msg.set("哈哈哈");
        info.show_second.set(1000L);

        return info;
    }

    public static void sendEnterRoom() {
        EnterRoomPushInfo enterRoomPushInfo = buildEnterRoomInfo();
        dispatchEnterRoom(enterRoomPushInfo);
    }

    private static EnterRoomPushInfo buildEnterRoomInfo() {
        EnterRoomPushInfo info = new EnterRoomPushInfo();
        info.message = "欢迎 李小雨进入直播间\uD83D\uDC4F";
        return info;
    }


    private static void sendPeriodicBubble() {
        PbLiveLastEvent.LiveEventInfo bubbleInfo = buildNoticeInfo("测试课程资料投放");
        dispatchConnect(bubbleInfo);
        // The delay is 1000 * 60 * 2 = 120000 ms, so a notice goes out every two minutes on the
        // main thread.
        handler.sendEmptyMessageDelayed(0, 1000 * 60 * 2);
    }

    /**
     * Type 1 sends a coupon, 2 a notice, 3 and 4 a discount price, and 7 a free-consult event; any
     * other type sends nothing.
     */
    public static void sendEvent(int type) {
        switch (type) {
            case 1: {
                sendCoupon();
                break;
            }
            case 2: {
                PbLiveLastEvent.LiveEventInfo bubbleInfo = buildNoticeInfo("测试课程资料投放");
                dispatchConnect(bubbleInfo);
                break;
            }
            case 3: {
                PbLiveLastEvent.LiveEventInfo disCountInfo = buildDisPriceInfo(false, "500");
                dispatchConnect(disCountInfo);
                break;
            }
            case 4: {
                PbLiveLastEvent.LiveEventInfo disCountInfo = buildDisPriceInfo(true, "500");
                dispatchConnect(disCountInfo);
                break;
            }
            case 7: {
                PbLiveLastEvent.LiveEventInfo freeConsultInfo = buildFreeConsultInfo();
                dispatchConnect(freeConsultInfo);
                break;
            }
        }
    }

    private static PbLiveLastEvent.LiveEventInfo buildNoticeInfo(String noticeContent) {
        PbLiveLastEvent.LiveEventInfo info = new PbLiveLastEvent.LiveEventInfo();
        info.event_type.set(2);
        info.event_msg.set(noticeContent);
        info.show_second.set(100000L);
        return info;
    }

    private static PbLiveLastEvent.LiveEventInfo buildFreeConsultInfo() {
        PbLiveLastEvent.LiveEventInfo info = new PbLiveLastEvent.LiveEventInfo();
        info.event_type.set(7);
        info.event_msg.set("零你已获得 1v1 专业助教咨询机会");
        info.show_second.set(100000L);
        return info;
    }

    /**
     * The flag picks event type 4 over 3, and markPrice is stored under the dis_price extra. For
     * example, buildDisPriceInfo(true, "500") gives type 4 with dis_price set to 500.
     */
    private static PbLiveLastEvent.LiveEventInfo buildDisPriceInfo(boolean is1v1, String markPrice) {
        PbLiveLastEvent.LiveEventInfo info = new PbLiveLastEvent.LiveEventInfo();
        info.event_type.set(is1v1 ? 4 : 3);
        List<PbLiveLastEvent.KeyValuePair> extList = new ArrayList<>();

        PbLiveLastEvent.KeyValuePair mark_price = new PbLiveLastEvent.KeyValuePair();
        mark_price.key.set("dis_price");
        mark_price.value.set(markPrice);

        extList.add(mark_price);
        info.ext_info.set(extList);
        info.show_second.set(500000L);
        info.event_msg.set("我是课程猫叔哈哈哈啊哈哈");

        return info;
    }

    /**
     * The null check makes any send before register do nothing instead of throwing.
     */
    private static void dispatchConnect(PbLiveLastEvent.LiveEventInfo info) {
        if (pushMock != null) {
            pushMock.onReceiveConnect(info);
        }
    }

    private static void dispatchEnterRoom(EnterRoomPushInfo info) {
        if (pushMock != null) {
            pushMock.onReceiveEnterRoom(info);
        }
    }

    public interface PushMock {
        void onReceiveConnect(PbLiveLastEvent.LiveEventInfo info);

        void onReceiveEnterRoom(EnterRoomPushInfo info);

        void onReceiveBubble(PbLiveBubblePush.PushInfo info);
    }

    /**
     * There is only one slot, so a second listener replaces the first, and passing null stops
     * delivery.
     */
    public static void register(PushMock listener) {
        pushMock = listener;
    }
}

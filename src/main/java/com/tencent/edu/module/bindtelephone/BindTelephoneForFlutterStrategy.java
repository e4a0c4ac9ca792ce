/*
 * Opens the phone-binding web page for a Flutter caller and reports the outcome through the
 * "user_has_bind_telephone" event on FEBroadcastChannel. Each new instance registers the shared
 * static observer in its constructor, and each launch creates one. A bind event broadcasts that a
 * number was bound. The skip button broadcasts a skip. Back only removes the observer and closes
 * the page, with no broadcast.
 */
package com.tencent.edu.module.bindtelephone;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webapi.IWebViewOperateStrategy;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.HashMap;
import java.util.Map;

public class BindTelephoneForFlutterStrategy implements IWebViewOperateStrategy {
    private static final String TAG = "BindTelephoneStrategy";

    /**
     * Any "ev_bind_telephone_ret" event counts as a completed bind, whatever its value. Flutter is
     * told has_bind=true, is_skip=false. Static, so the strategy stays serializable when it is
     * passed to the page in the intent.
     */
    private static EventObserver mBindTelObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!"ev_bind_telephone_ret".equals(key)) {
                return;
            }
            notifyFlutterAfterBind(true, false);
        }
    };

    /**
     * Runs when startWebOpenUrlActivity builds the strategy for the intent extra, so listening
     * starts before the page opens.
     */
    public BindTelephoneForFlutterStrategy() {
        // 注册监听绑定
        EventMgr.getInstance().addEventObserver("ev_bind_telephone_ret", mBindTelObserver);
    }
    /**
     * Public and static so the observer and onRightClick share one payload builder; a skip sends
     * {has_bind=false, is_skip=true}.
     */
    public static void notifyFlutterAfterBind(boolean hasBind, boolean isSkip) {
        Map<String, Object> map = new HashMap<>();
        map.put("has_bind", hasBind);
        map.put("is_skip", isSkip);
        // 通知已经绑定了手机号, 不管是不是跳过的
        FEBroadcastChannel.broadcastEventWithInfo("user_has_bind_telephone", map);
    }

    /**
     * Uses whatever activity AppRunTime reports as current; with none, or one that is finishing,
     * nothing opens and Flutter gets no event.
     */
    public static void start() {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            startWebOpenUrlActivity(activity);
        }
    }


    public static void startWebOpenUrlActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        String url = String.format("https://m.course.example/m-core/myContactInfo.html?mode=account&_bid=167&_wv=3#from=%s", "welfare");
        Intent intent = new Intent(activity, WebOpenUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "绑定手机");
        // putExtra requires the strategy to be Serializable or Parcelable; constructing it here
        // also registers the bind observer.
        intent.putExtra("operate_strategy", new BindTelephoneForFlutterStrategy());
        intent.putExtra("navigationbarrighttitle", "跳过");
        activity.startActivity(intent);
    }

    @Override
    public boolean onBackClick(Activity activity) {
        // Removed before the activity check, so a back press stops listening even when the page is
        // already finishing.
        EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", mBindTelObserver);
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        AndroidUtil.hideInput(activity);
        activity.finish();
        return false;
    }

    @Override
    public boolean onRightClick(Activity activity) {
        EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", mBindTelObserver);

        if (activity != null && !activity.isFinishing()) {
            AndroidUtil.hideInput(activity);
            activity.finish();
        }
        // 跳过也要通知Flutter
        notifyFlutterAfterBind(false, true);
        return true;
    }
}

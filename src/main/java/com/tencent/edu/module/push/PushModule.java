/*
 * Registers handlers with CSPush for push types "1", "4", "10" and "11"; each handler turns an
 * incoming push into a notification through a controller and reports that the push arrived. Each
 * handler builds a new controller per message and passes it the key, the payload and a display
 * mode. It then reports a "push_recv" custom event whose "type" entry names the message kind.
 * Pushes of these types are handled only after init has run.
 */
package com.tencent.edu.module.push;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.mgr.GlobalDataMgr;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.push.pushcontroller.NotificationPushMsgController;
import com.tencent.edu.module.push.pushcontroller.OperationMsgPushController;
import com.tencent.edu.module.push.pushcontroller.PushCourseReminderController;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

public class PushModule extends EventObserverHost {

    private static final String TAG = "kai_PushModule";

    /**
     * Contract shared by the controllers these handlers call.
     */
    public interface ICSPushNotify {

        /**
         * Course reminders use DISPLAY_IN_EITHER; the handlers below for the other types use
         * DISPLAY_IN_BACKGROUND.
         */
        enum NOTIFY_DISPLAY {
            DISPLAY_IN_FOREGROUND,
            DISPLAY_IN_BACKGROUND,
            DISPLAY_IN_EITHER
        }

        void onNotify(String tag, CSPush.PushInfo info, NOTIFY_DISPLAY isResumed);
    }

    public void init() {
        EduLog.w(TAG, "init");

        // Type "1": course reminders, the only handler here that may display in either mode.
        CSPush.register("1", new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String key, CSPush.PushInfo info) {
                LogUtils.w(TAG, "上课提醒");
                PushCourseReminderController pushController = new PushCourseReminderController();
                pushController.onNotify(key, info, ICSPushNotify.NOTIFY_DISPLAY.DISPLAY_IN_EITHER);

                Map<String, String> extra_info = new HashMap<>();
                extra_info.put("type", "class_start_notify");
                // The receipt is reported after the controller has handled the push.
                Report.reportCustomData("push_recv", true, 0L, extra_info, false);
            }
        });

        // Type "4": operation messages.
        CSPush.register("4", new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String key, CSPush.PushInfo info) {
                LogUtils.w(TAG, "运营消息");
                OperationMsgPushController pushController = new OperationMsgPushController();
                pushController.onNotify(key, info, ICSPushNotify.NOTIFY_DISPLAY.DISPLAY_IN_BACKGROUND);
                // Only this handler sets the global pay source, marking later payments as coming
                // from SOURCE_DETAIL.
                GlobalDataMgr.getInstance().setPaySource(PayCourses.PaySource.SOURCE_DETAIL);
                Map<String, String> extra_info = new HashMap<>();
                extra_info.put("type", "operation_notify");
                Report.reportCustomData("push_recv", true, 0L, extra_info, false);
            }
        });

        // Type "10" reuses the operation-message controller but reports a different type and
        // leaves the pay source alone.
        CSPush.register("10", new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String key, CSPush.PushInfo info) {
                OperationMsgPushController pushController = new OperationMsgPushController();
                pushController.onNotify(key, info, ICSPushNotify.NOTIFY_DISPLAY.DISPLAY_IN_BACKGROUND);
                Map<String, String> extra_info = new HashMap<>();
                extra_info.put("type", "unread_msg_notify");
                Report.reportCustomData("push_recv", true, 0L, extra_info, false);

            }
        });

        // Type "11" goes to its own notification controller.
        CSPush.register("11", new CSPush.CSPushObserver(this) {
            @Override
            public void onPushCome(String key, CSPush.PushInfo info) {
                NotificationPushMsgController pushController = new NotificationPushMsgController();
                pushController.onNotify(key, info, ICSPushNotify.NOTIFY_DISPLAY.DISPLAY_IN_BACKGROUND);
                Map<String, String> extra_info = new HashMap<>();
                extra_info.put("type", "unsubside_notice_msg");
                Report.reportCustomData("push_recv", true, 0L, extra_info, false);

            }
        });
    }

}

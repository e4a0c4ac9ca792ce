/*
 * Handles a course-reminder push only while the app is in the background, by passing the push info
 * to a new PushCourseReminderController; in the foreground it does nothing.
 */
package com.tencent.edu.kernel.push;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.push.pushcontroller.PushCourseReminderController;

public class CourseReminderPush implements ICSPushNotify {
    @Override
    public void onNotify(String pushType, CSPush.PushInfo pushInfo) {
        boolean appIsBackground = AppRunTime.getInstance().getAppLife().isBackground();
        if (appIsBackground) {
            PushCourseReminderController controller = new PushCourseReminderController();
            controller.onNotifyBackGround(pushInfo);
        }
    }
}

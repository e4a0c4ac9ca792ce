/*
 * Routes incoming pushes by their type string. Listeners register per type with a flag from
 * CSPushReceiveSwitch, stored in a two-level map from type to notifier to flag. run sends each
 * push down two paths in order. The first runs in the foreground when the top activity implements
 * ICSPushNotify, and calls that activity according to the flags stored for the type. The second,
 * for type "1", hands the push to a new CourseReminderPush, which acts only in the background.
 */
package com.tencent.edu.kernel.push;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.kernel.AppRunTime;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CSGlobalPushMgr extends AppMgrBase {
    private static final String TAG = "CSGlobalPushMgr";
    /**
     * Keyed by push type and then by notifier, so a notifier holds one flag per type; a type's
     * inner map is removed once it is empty.
     */
    private Map<String, Map<ICSPushNotify, String>> notifyRegistry = new HashMap<String, Map<ICSPushNotify, String>>();

    /**
     * Fetched from the app core by class on every call rather than cached here.
     */
    public static CSGlobalPushMgr getInstance() {
        return (CSGlobalPushMgr) getAppCore().getAppMgr(CSGlobalPushMgr.class);
    }

    public void start() {

    }

    @Override
    public void onTerminate() {

    }

    /**
     * A call with any null argument is ignored. Registering the same notifier again for a type
     * replaces its flag: "1" followed by "2" leaves only "2".
     */
    public void registerCSPush(String pushType, String obtainFlag, ICSPushNotify pushNotify) {
        if (pushType != null && obtainFlag != null && pushNotify != null) {
            Map<ICSPushNotify, String> notify = notifyRegistry.get(pushType);
            if (notify == null) {
                notify = new HashMap<ICSPushNotify, String>();
            }
            notify.put(pushNotify, obtainFlag);
            // Needed when the inner map was just created, since it is not in the registry until it
            // is put here.
            notifyRegistry.put(pushType, notify);
        }
    }

    public void unregisterCSPush(String pushType, ICSPushNotify pushNotifyistener) {
        if (pushType != null && pushNotifyistener != null) {
            Map<ICSPushNotify, String> notify = notifyRegistry.get(pushType);
            if (notify != null) {
                notify.remove(pushNotifyistener);
                // Dropping the empty map keeps containsKey in notifyCurrentActivity false for
                // types with no listeners.
                if (notify.isEmpty()) {
                    notifyRegistry.remove(pushType);
                }
            }
        }
    }

    public void run(String pushType, CSPush.PushInfo pushInfo) {
        if (pushType != null && pushInfo != null) {
            notifyCurrentActivity(pushType, pushInfo);

            // Runs after the foreground path, and both paths get the same push.
            dispatchCourseReminder(pushType, pushInfo);
        }
    }

    /**
     * In the foreground, with an ICSPushNotify activity on top, the current activity receives onNotify rather
     * than the registered notifier. It is called once for each entry of this type flagged
     * SWITCH_NOTIFY. SWITCH_SILENT entries only log, and null entries or other flags are skipped.
     */
    private void notifyCurrentActivity(String pushType, CSPush.PushInfo pushInfo) {
        boolean appIsBackground = AppRunTime.getInstance().getAppLife().isBackground();
        if (pushType != null && pushInfo != null && !appIsBackground) {
            ICSPushNotify notify = null;
            if (AppRunTime.getInstance().getCurrentActivity() instanceof ICSPushNotify) {
                notify = (ICSPushNotify) AppRunTime.getInstance().getCurrentActivity();
            }
            if (notify != null) {
                if (notifyRegistry.containsKey(pushType)) {
                    Map<ICSPushNotify, String> environmentNotify = notifyRegistry.get(pushType);
                    Set<Map.Entry<ICSPushNotify, String>> entries = environmentNotify.entrySet();
                    for (Map.Entry<ICSPushNotify, String> entry : entries) {
                        ICSPushNotify pushNotifyis = entry.getKey();
                        String switchFlag = entry.getValue();
                        if (pushNotifyis != null && switchFlag != null) {
                            if (switchFlag.equals(CSPushReceiveSwitch.SWITCH_NOTIFY)) {
                                UtilsLog.i(TAG, "app push come");
                                notify.onNotify(pushType, pushInfo);
                            } else if (switchFlag.equals(CSPushReceiveSwitch.SWITCH_SILENT)) {
                                UtilsLog.i(TAG, "app push not notify");
                            }
                        }
                    }
                }
            }
        }
    }


    private void dispatchCourseReminder(String pushType, CSPush.PushInfo pushInfo) {
        // pushType is non-null here because run checks it, and it is matched as an exact string.
        if (pushType.equals("1")) {
            new CourseReminderPush().onNotify(pushType, pushInfo);
        } else if (pushType.equals("4")) {
        }
    }
}

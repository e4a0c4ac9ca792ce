/*
 * Abstract classroom session. On construction it subscribes to app foreground/background and
 * screen on/off events through EventMgr, and to three CSPush protocol ids. Event observers update
 * inBackground or screenOff, then call the abstract onForeground or onBackground. Push observers
 * decode a UniAttribute payload and drop it if its term id differs from requestInfo.termId.
 * Otherwise they update the teacher ids or mediaPaused and call the matching abstract hook.
 * onDestroy removes only the EventMgr observers; push observers stay registered until
 * unregisterCSPushObservers runs.
 */
package com.tencent.edu.module.audiovideo.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.audiovideo.widget.LivePresenter;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edulivesdk.event.EduLiveEvent;

/**
 * 课堂会话基类，处理前后台切换与上下课推送
 */

public abstract class EduBaseSession {
    private static final String TAG = "EduAVSession";
    private static final String VALUE_ONE = "1";
    private static final String VALUE_ZERO = "0";
    private static final String KEY_TERM_ID = "term_id";
    private static final String KEY_TEACHER_UIN = "teacher_uin";
    private static final String KEY_TEACHER_UID = "teacher_uid";
    private static final String KEY_CLASS_TIME = "class_time";
    private static final String KEY_STATUS = "status";
    protected Context context;
    protected RequestInfo requestInfo;
    /**
     * Only setClassBeginTime writes this field. The class-begin push passes its own parsed time
     * inside the event instead.
     */
    protected long classBeginTime = 0;
    /**
     * Guards registration so repeated register or unregister calls act only once on CSPush.
     */
    private boolean registered;
    /**
     * Set by onPause and cleared by onResume, so the network check runs only on a resume that
     * follows a pause, not on the first resume.
     */
    private boolean paused;
    private boolean inBackground;
    private boolean screenOff;
    private boolean mediaPaused;
    private String teacherUin;
    private String teacherUid;
    private LivePresenter.ClassOverInterface classOverListener;

    /**
     * Must be declared before the observers, because their constructors receive it during field
     * initialisation.
     */
    private EventObserverHost observerHost = new EventObserverHost();
    /**
     * Foreground and screen-on events both call onForeground even if the other condition still
     * holds. For example, the screen turning on while the app is in the background calls
     * onForeground while isForeground returns false.
     */
    private EventObserver foregroundObserver = new EventObserver(observerHost) {
        @Override
        public void onEvent(String key, Object subKey) {
            inBackground = false;
            onForeground();
        }
    };
    private EventObserver backgroundObserver = new EventObserver(observerHost) {
        @Override
        public void onEvent(String key, Object subKey) {
            inBackground = true;
            onBackground();
        }
    };
    private EventObserver screenOnObserver = new EventObserver(observerHost) {
        @Override
        public void onEvent(String key, Object subKey) {
            screenOff = false;
            onForeground();
        }
    };
    private EventObserver screenOffObserver = new EventObserver(observerHost) {
        @Override
        public void onEvent(String key, Object subKey) {
            screenOff = true;
            onBackground();
        }
    };

    /**
     * Field initialisers, including every observer, run before this body, so the objects
     * registered here are already created. requestInfo is later read by every push observer and
     * must be non-null.
     */
    protected EduBaseSession(Context context, RequestInfo requestInfo) {
        this.context = context;
        this.requestInfo = requestInfo;
        registerEventObservers();
        registerCSPushObservers();
    }

    public void onCreate() {
    }

    // 对应Android Activity生命周期的onStart事件
    public void onStart() {
    }

    // 对应Android Activity生命周期的onResume事件
    public void onResume() {
        if (paused) {
            paused = false;
            checkNetworkOnResume();
        }
    }

    // 对应Android Activity生命周期的onPause事件
    public void onPause() {
        paused = true;
    }

    // 对应Android Activity生命周期的onStop事件
    public void onStop() {
    }

    // 对应Android Activity生命周期的onDestroy事件
    public void onDestroy() {
        // Removes only the EventMgr observers. Push observers remain until a subclass calls
        // unregisterCSPushObservers.
        unregisterEventObservers();
    }

    /**
     * If the user cancels the network prompt and the context is an Activity that is not already
     * finishing, the Activity is finished. For any other context, cancelling does nothing extra.
     */
    private void checkNetworkOnResume() {
        UtilPrompt.checkNetWork(context, new UtilPrompt.CheckNetworkCallback() {
             @Override
             public void onCancel() {
                 super.onCancel();
                 if (context instanceof Activity) {
                     Activity activity = (Activity) context;
                     if (activity != null && !activity.isFinishing()) {
                         activity.finish();
                     }
                 }
             }
        });
    }

    private void registerEventObservers() {
        EventMgr eventMgr = EventMgr.getInstance();
        eventMgr.addEventObserver("ev_InForeground", foregroundObserver);
        eventMgr.addEventObserver("ev_InBackground", backgroundObserver);
        eventMgr.addEventObserver("ev_ScreenOn", screenOnObserver);
        eventMgr.addEventObserver("ev_ScreenOff", screenOffObserver);
    }

    private void unregisterEventObservers() {
        EventMgr eventMgr = EventMgr.getInstance();
        eventMgr.delEventObserver("ev_InForeground", foregroundObserver);
        eventMgr.delEventObserver("ev_InBackground", backgroundObserver);
        eventMgr.delEventObserver("ev_ScreenOn", screenOnObserver);
        eventMgr.delEventObserver("ev_ScreenOff", screenOffObserver);
    }

    public String getCurrTeacherUin() {
        return teacherUin;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public boolean isMediaPaused() {
        return mediaPaused;
    }

    public void register(LivePresenter.ClassOverInterface listener) {
        this.classOverListener = listener;
    }

    void setTeacherUin(String teacherUin) {
        this.teacherUin = teacherUin;
    }

    public void setClassBeginTime(long classBeginTime) {
        this.classBeginTime = classBeginTime;
    }

    void registerCSPushObservers() {
        if (registered) {
            return;
        }
        registered = true;
        CSPush.register("2", classBeginPushObserver);
        CSPush.register("3", classOverPushObserver);
        CSPush.register("6", videoPausePushObserver);
    }

    // 注销 push
    protected void unregisterCSPushObservers() {
        if (!registered) {
            return;
        }
        registered = false;
        CSPush.unregister("2", classBeginPushObserver);
        CSPush.unregister("3", classOverPushObserver);
        CSPush.unregister("6", videoPausePushObserver);
    }

    /**
     * True only when the app is in the foreground and the screen is on.
     */
    protected boolean isForeground() {
        return !inBackground && !screenOff;
    }

    protected abstract void onForeground();

    protected abstract void onBackground();

    protected abstract void onClassBegin(EduLiveEvent.ClassBegin event);

    protected abstract void onClassOver(EduLiveEvent.ClassOver event);

    protected abstract void onVideoPause();

    protected abstract void onVideoResume();

    // 上课 push
    private CSPush.CSPushObserver classBeginPushObserver = new CSPush.CSPushObserver(observerHost) {
        @Override
        public void onPushCome(String protocolID, CSPush.PushInfo info) {
            UniAttribute obj = new UniAttribute();
            obj.setEncodeName("UTF-8");
            obj.decode(info.getData());

            String termId = (String) obj.get(KEY_TERM_ID);
            // Pushes for any other term are ignored. TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(EduBaseSession.this.requestInfo.termId, termId)) {
                return;
            }

            String teacherUin = (String) obj.get(KEY_TEACHER_UIN);
            // A missing or unparsable class_time leaves the value at 0. Long.parseLong(null)
            // throws NumberFormatException, which is caught here; "abc" also gives 0.
            long classBeginTime = 0;
            String classTime = (String) obj.get(KEY_CLASS_TIME);
            try {
                classBeginTime = Long.parseLong(classTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            EduBaseSession.this.teacherUin = teacherUin;
            EduBaseSession.this.teacherUid = (String) obj.get(KEY_TEACHER_UID);
            // An empty uid or "0" falls back to the uin. For example, uid "0" with uin "123"
            // stores "123".
            if (TextUtils.isEmpty(EduBaseSession.this.teacherUid) || EduBaseSession.this.teacherUid.compareToIgnoreCase(VALUE_ZERO) == 0) {
                EduBaseSession.this.teacherUid = EduBaseSession.this.teacherUin;
                LogUtils.e(TAG, "uid is empty");
            }
            EduLiveEvent.ClassBegin event = new EduLiveEvent.ClassBegin(teacherUin, classBeginTime);
            EduBaseSession.this.onClassBegin(event);
            LogUtils.e(TAG, "Recv Class Begin Push! teacherUin = %s;uid = %s", teacherUin, EduBaseSession.this.teacherUid);
        }
    };

    // 下课 push
    private CSPush.CSPushObserver classOverPushObserver = new CSPush.CSPushObserver(observerHost) {
        @Override
        public void onPushCome(String protocolID, CSPush.PushInfo info) {
            UniAttribute obj = new UniAttribute();
            obj.setEncodeName("UTF-8");
            obj.decode(info.getData());

            String termId = (String) obj.get(KEY_TERM_ID);
            if (!TextUtils.equals(EduBaseSession.this.requestInfo.termId, termId)) {
                return;
            }
            String teacherUin = (String) obj.get(KEY_TEACHER_UIN);
            EduLiveEvent.ClassOver event = new EduLiveEvent.ClassOver(teacherUin);
            EduBaseSession.this.onClassOver(event);
            // The teacher ids are cleared after onClassOver, so the subclass still sees the old
            // uin during that callback. The ClassOverInterface listener runs last.
            EduBaseSession.this.teacherUin = null;
            EduBaseSession.this.teacherUid = null;
            LogUtils.e(TAG, "Recv Class Over Push! teacherUin = %s.", teacherUin);
            if (classOverListener != null) {
                classOverListener.onClassOver();
            }
        }
    };

    // 直播暂停/恢复 push
    private CSPush.CSPushObserver videoPausePushObserver = new CSPush.CSPushObserver(observerHost) {
        @Override
        public void onPushCome(String protocolID, CSPush.PushInfo info) {
            // Pushes with any protocol id other than "6" return here without any change.
            if (!TextUtils.equals(protocolID, "6")) {
                return;
            }
            UniAttribute obj = new UniAttribute();
            obj.setEncodeName("UTF-8");
            obj.decode(info.getData());

            String termId = (String) obj.get(KEY_TERM_ID);
            if (!TextUtils.equals(EduBaseSession.this.requestInfo.termId, termId)) {
                return;
            }

            String status = (String) obj.get(KEY_STATUS);
            // Status "1" pauses and "0" resumes. A missing or any other value changes nothing.
            if (TextUtils.equals(status, VALUE_ONE)) {
                mediaPaused = true;
                onVideoPause();
                LogUtils.e(TAG, "Recv Video Pause Push! termId = %s.", termId);
            } else if (TextUtils.equals(status, VALUE_ZERO)) {
                mediaPaused = false;
                onVideoResume();
                LogUtils.e(TAG, "Recv Video Resume Push! termId = %s.", termId);
            }
        }
    };
}

/*
 * Extends the Flutter host with app-wide lifecycle plumbing. Each lifecycle callback is forwarded
 * to AppRunTime's app-life tracker and to weakly held LifeCycleListeners, and appear, disappear,
 * foreground, background and refresh events are broadcast to Flutter. The timestamps createTime,
 * resumeTime and pauseTime are shared between callbacks and feed load-time and view-time reports,
 * which are sent only when setAutoReport(true) was called. While shown, the class also syncs
 * window brightness with the system setting and routes permission results through
 * PermissionsDispatcher. On x86 CPUs it shows a toast and finishes right after creation.
 */
package com.tencent.edu.flutter.route;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.applife.ILifeCycleListener;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.applife.LifeCycleType;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.course.flutter.FlutterGrayStrategyManager;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EduFlutterActivity extends BaseFlutterActivity implements ILifeCycleListener {
    /**
     * Set in onCreate after super.onCreate and used as the start of the page-load report.
     */
    private long createTime;

    /**
     * Set on every onResume; it ends the page-load span and starts the page-view span.
     */
    private long resumeTime;

    /**
     * Set on every onPause just before the page-view report reads it.
     */
    private long pauseTime;

    /**
     * flutter route
     */
    private String route;

    public ReportExtraInfo reportExtraInfo;
    public boolean reportDelayed = false;

    /**
     * Token opened in each onResume and closed in the next onPause, timing one visible period.
     */
    private Integer commonViewElapseToken = 0;
    /**
     * Opened before super.onCreate and closed by the first onResume, then zeroed so later resumes
     * skip it.
     */
    private Integer setupElapseToken = 0;
    private boolean activityDestroyed = false;
    /**
     * When false, reportElapse sends nothing, so neither the page-load nor the page-view time is
     * reported.
     */
    private boolean autoReport = false;
    /**
     * Set by onRestart when the app is not in the foreground and cleared by onStart when it is.
     * onResume reads it to choose between the "onNativeAppEnterForeground" and
     * "onNativeViewAppear" broadcasts.
     */
    private boolean enteredBackground = false;

    /**
     * Holds listeners weakly, so registering does not keep a listener alive; entries whose
     * referents have been collected are pruned during dispatch.
     */
    private ArrayList<WeakReference<LifeCycleListener>> lifeCycleListeners = new ArrayList<>();

    private ContentObserver brightnessObserver;


    public static void start(Context context, String routeName) {
        Intent intent = new Intent(context, EduFlutterActivity.class);
        intent.putExtra(ROUTE_KEY, routeName);
        context.startActivity(intent);
    }

    /**
     * Runs on every onResume. The stored brightness is applied each time, but the observer is
     * registered only once because of the null check, and onDestroy unregisters it.
     */
    private void registerBrightnessObserver() {
        // 立刻加载相应的亮度
        MiscUtils.setScreenBrightness(this);
        // 监听应用的亮度变化，然后用相应的处理策略
        if (brightnessObserver == null) {
            // new Handler() binds to the calling thread's looper, which is the main thread here
            // because onResume calls this method.
            brightnessObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);

                    EduLog.i("edu_PlayerGestureView", "selfChange:" + selfChange);
                    // 这里表示是手动设置亮度
                    SettingUtil.setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
                    // 修改当前Activity的亮度
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                    getWindow().setAttributes(lp);
                }
            };
            getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
                                                           brightnessObserver);
        }
    }

    /**
     * Sent on every onResume, before the appear or foreground event; it carries only the route.
     */
    private void broadcastRefreshState() {
        Map map = new HashMap();
        map.put("route", route);
        FEBroadcastChannel.broadcastEventWithInfo("EduRefreshState", map);
    }

    private void dispatchLifeCycle(LifeCycleType type) {
        dispatchLifeCycleEvent(type, 0, 0, null);
    }

    /**
     * Listeners whose referent has been collected are removed while dispatching. Dispatch runs
     * over a copy of the list, so a listener may add or remove listeners from inside a callback.
     */
    private void dispatchLifeCycleEvent(LifeCycleType type, int requestCode, int resultCode, Intent data) {
        java.lang.ref.WeakReference<LifeCycleListener> weakListener;
        Iterator<WeakReference<LifeCycleListener>> it = new ArrayList<>(lifeCycleListeners).iterator();
        while (it.hasNext()) {
            weakListener = it.next();

            if (weakListener == null || weakListener.get() == null) {
                lifeCycleListeners.remove(weakListener);
                continue;
            }

            LifeCycleListener listener = weakListener.get();
            if (type == LifeCycleType.Create) {
                listener.onCreate(this);
            } else if (type == LifeCycleType.Destroy) {
                listener.onDestroy(this);
            } else if (type == LifeCycleType.Pause) {
                listener.onPause(this);
            } else if (type == LifeCycleType.Resume) {
                listener.onResume(this);
            } else if (type == LifeCycleType.Start) {
                listener.onStart(this);
            } else if (type == LifeCycleType.Stop) {
                listener.onStop(this);
            } else if (type == LifeCycleType.ActivityResult) {
                listener.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    private void reportPageView() {
        // The span runs from the latest resume to this pause; for example, a resume at 10000 and a
        // pause at 13500 report duration "3500".
        reportElapse("page_view_timecost", resumeTime, pauseTime, "page", "duration");
    }

    private void reportPageLoad() {
        // The span runs from creation to the latest resume, and it is reported on every resume,
        // not just the first.
        reportElapse("pageload_toappear_time", createTime, resumeTime, "name", "costTime");
    }

    /**
     * Nothing is sent unless autoReport is on, start is strictly before end, and AutoReportMgr
     * supplies report info. The event code is written into that info, a custom-data map is created
     * if missing, key1 gets the report name derived from the class's simple name, and key2 gets
     * the elapsed milliseconds as a string.
     */
    private void reportElapse(String event, long start, long end, String key1, String key2) {
        if (autoReport && start < end) {
            ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(this);
            if (reportExtraInfo == null) {
                return;
            }

            reportExtraInfo.setEventCode(event);
            Map<String, String> eventMap = reportExtraInfo.getCustomDatas();
            if (eventMap == null) {
                eventMap = new HashMap<>();
                reportExtraInfo.setCustomDatas(eventMap);
            }

            eventMap.put(key1, AutoReportMgr.getReportNameFromClzName(getClass().getSimpleName()));
            eventMap.put(key2, String.valueOf(end - start));

            Report.autoReportData(reportExtraInfo);
        }
    }

    @Override
    public void addLifeCycleListener(LifeCycleListener listener) {
        if (listener != null) {
            lifeCycleListeners.add(new WeakReference<LifeCycleListener>(listener));
        }
    }

    @Override
    public void delLifeCycleListener(LifeCycleListener listener) {
        if (listener != null) {
            // ArrayList.remove finds the entry through the wrapper class's equals, since a fresh
            // wrapper is passed in.
            lifeCycleListeners.remove(new WeakReference<LifeCycleListener>(listener));
        }
    }

    public boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding order: app-life tracker, then registered listeners, then the permission
        // dispatcher's check for a return from the settings screen.
        AppRunTime.getInstance().getAppLife().onActivityResult(this, requestCode, resultCode, data);

        dispatchLifeCycleEvent(LifeCycleType.ActivityResult, requestCode, resultCode, data);

        // 从权限Activity返回回来，执行权限回调
        PermissionsDispatcher.getInstance().handleSettingsActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 必须放在oncreate前面, 包括进后台、切换等
        setupElapseToken = Report.startReportElapse("activity_setup_time");
        // The base onCreate runs first, so the route check and argument parsing happen even when
        // the x86 branch below finishes the activity.
        super.onCreate(savedInstanceState);

        createTime = System.currentTimeMillis();

        // On x86 the activity finishes before kernel setup and before the app-life and listener
        // create notifications.
        if (FlutterGrayStrategyManager.isCPUx86()) {
            LogUtils.i("EduFlutterActivity", "cpu is x86, flutter is not be supported");
            ToastUtil.showToast("暂未开放该功能");
            finish();
            return;
        }
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels();

        AppRunTime.getInstance().getAppLife().onActivityCreate(this);
        dispatchLifeCycle(LifeCycleType.Create);

        route = getIntent().getStringExtra(BaseFlutterActivity.ROUTE_KEY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set after super.onDestroy, so isActivityDestroyed reports true only once the base class
        // has broadcast "onNativeViewDestroy".
        activityDestroyed = true;

        dispatchLifeCycle(LifeCycleType.Destroy);
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);

        if (brightnessObserver != null) {
            getContentResolver().unregisterContentObserver(brightnessObserver);
        }

        // Only requests a collection; the VM may ignore it.
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners hear about the pause before the visible-period timer closes and before the
        // app-life tracker is told.
        dispatchLifeCycle(LifeCycleType.Pause);

        String clzName = getClass().getName();
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("name", clzName);
        Report.endReportElapse(commonViewElapseToken, true, extraInfo);

        pauseTime = System.currentTimeMillis();
        // Must follow the pauseTime assignment, because reportPageView reads that field.
        reportPageView();

        AppRunTime.getInstance().getAppLife().onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher gets the first chance at the result, and the superclass sees it only when
        // the dispatcher reports that it did not handle it.
        if (!PermissionsDispatcher.getInstance().handlePermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onStart, so this flag can still be cleared in onStart if the app
        // counts as foreground by then.
        if (!AppRunTime.getInstance().isAppForeGround()) {
            // The Activity just restart, but it's in the background, push to background status
            enteredBackground = true;
        }
    }

    @Override
    protected void onResume() {

        // The app-life tracker and listeners hear about the resume before the superclass resumes.
        AppRunTime.getInstance().getAppLife().onActivityResume(this);
        dispatchLifeCycle(LifeCycleType.Resume);

        // Must come before super.onResume: the base onResume calls selectView, which on phones
        // proceeds only when this activity is the current one.
        AppRunTime.getInstance().setCurrentActivity(this);
        super.onResume();

        HWMagicWindowStateManager.isInHWMagicWindowState(this);

        commonViewElapseToken = Report.startReportElapse("commonview_activity_time");
        resumeTime = System.currentTimeMillis();

        // A zero token means the setup span was already reported.
        if (0 != setupElapseToken) {
            String clzName = getClass().getName();
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("name", clzName);
            Report.endReportElapse(setupElapseToken, true, extraInfo);
            setupElapseToken = 0;    // 退入后台、切换等，不应该再次上报
        }
        LoginMgr.getInstance().getKickOutManager().showKickOutIfNeed();

        // 监听屏幕亮度
        registerBrightnessObserver();

        broadcastRefreshState();
        if (enteredBackground) {
            broadcastState("onNativeAppEnterForeground", pageUuid);
        } else {
            broadcastState("onNativeViewAppear", pageUuid);
        }

        // Runs last, after resumeTime has been updated above, so the load span ends at this
        // resume.
        reportPageLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the background flag only when the app is foreground at onStart.
        if (AppRunTime.getInstance().isAppForeGround()) {
            enteredBackground = false;
        }

        dispatchLifeCycle(LifeCycleType.Start);

        AppRunTime.getInstance().getAppLife().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        dispatchLifeCycle(LifeCycleType.Stop);

        AppRunTime.getInstance().getAppLife().onActivityStop(this);

        // The same stop is reported to Flutter as a background entry when the whole app has left
        // the foreground, and otherwise as this view disappearing.
        if (!AppRunTime.getInstance().isAppForeGround()) {
            //app enter in background
            broadcastState("onNativeAppEnterBackground", pageUuid);
        } else {
            broadcastState("onNativeViewDisappear", pageUuid);
        }
    }

    /**
     * Default used when a subclass does not override it: no delayed reporting.
     */
    public boolean isReportDelay() {
        return false;
    }

    /**
     * Default used when a subclass does not override it: no extra report data.
     */
    public Map<String, String> getCustomReportData() {
        return null;
    }

    /**
     * Must be set to true before the first onResume for the page-load time to be reported.
     */
    public void setAutoReport(boolean autoReport) {
        this.autoReport = autoReport;
    }

    public static void start(Context context, String routeName, String args) {
        Intent intent = new Intent(context, EduFlutterActivity.class);
        intent.putExtra(ROUTE_KEY, routeName);
        intent.putExtra(ARGS_KEY, args);
        context.startActivity(intent);
    }
}

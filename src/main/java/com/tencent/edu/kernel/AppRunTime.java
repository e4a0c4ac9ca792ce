/*
 * Holds process-wide runtime state in a lazily created singleton: the application proxy,
 * references to the home and current activities, the selected tab position and the foreground
 * flag. prepared() registers four observers with EventMgr. Through them, login, logout, background
 * and foreground events update reporting, the audio account id and foreground timing.
 * getApplication returns null until setApplicationProxy has been called, so getApplicationContext
 * needs that call first. The background and foreground observers share foregroundTime and
 * isFirstOpen, so each background event reports both how the app was opened and how long it stayed
 * in front.
 */
package com.tencent.edu.kernel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tencent.edu.EduApplication;
import com.tencent.edu.common.applife.ApplicationLife;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.GrayStrategyManager;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.userinterest.data.FitInterestMgr;
import com.tencent.mobileqq.utils.AudioRecordConfig;

/**
 * 抽象一个运行中相对稳定的上下文
 */
public final class AppRunTime {
    private static final String TAG = "AppRunTime";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppRunTime instance = null;
    private EduApplication applicationProxy = null; //借助于ApplicationProxy间接访问内核
    private EventObserverHost eventObserverHost = new EventObserverHost();
    private ApplicationLife appLife = null;
    /**
     * Both activity fields use the project's WeakReference type; the getters return what its get()
     * returns, or null before any set call.
     */
    private WeakReference<Activity> homeActivityRef;
    private WeakReference<Activity> currentActivityRef;
    /*是否有权限申请结果返回，如果没有则先停住*/
    private boolean permissionForward = true;
    private boolean isForeground = true;
    /**
     * Stays true until the first background event, which reports "open_as_new"; later background
     * events report "flip_out".
     */
    private boolean isFirstOpen = true;
    private int currentTabPosition = 0;//当前
    private long foregroundTime = System.currentTimeMillis();
    private LoginObserver loginObserver = new LoginObserver(eventObserverHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode result, LoginDef.LoginParam data) {
            // Without login params, nothing is reported, the audio account id is left as it was
            // and the gray flag is not touched.
            if (data != null) {
                Report.onLoginCompleted(data.accountId);
                AudioRecordConfig.setAccountId(data.accountId);

                // The category-tab match is recomputed and stored only when the gray strategy
                // allows that flag to be initialized.
                if (GrayStrategyManager.enableInitCategoryTabGrayMatchFlag()) {
                    boolean categoryTabGrayMatch = GrayStrategyManager.matchCategoryTabChange();
                    GrayStrategyManager.setCategoryTabGrayMatchFlag(categoryTabGrayMatch);
                }
            }
        }
    };
    private LogoutObserver logoutObserver = new LogoutObserver(eventObserverHost) {
        @Override
        public void onLogoutCompleted(final LoginDef.ResultCode resultCode, final LoginDef.LoginParam loginParam) {
            // On logout, the fixed id "999" is reported and set as the audio account id in place
            // of a real account.
            Report.onLoginCompleted("999");
            AudioRecordConfig.setAccountId("999");
            FitInterestMgr.clearOnLogout();
        }
    };
    private EventObserver foregroundObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object object) {
            isForeground = true;
            // Restarts the timer that the background observer measures the stay from.
            foregroundTime = System.currentTimeMillis();
        }
    };
    private EventObserver backgroundObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object object) {
            // foregroundTime starts at construction time, so a background event before any
            // foreground event reports the time since startup as cost_time.
            isForeground = false;
            // Example: foreground at 10000 ms and background at 25000 ms gives cost_time "15000".
            long stayTime = System.currentTimeMillis() - foregroundTime;
            Report.customDataBulider().addParam("type", isFirstOpen ? "open_as_new" : "flip_out").submit("app_open");
            Report.customDataBulider().addParam("cost_time", String.valueOf(stayTime)).submit("page_appear_time");
            // Cleared after the first report, so every later background event is counted as
            // leaving a running app, not as a new open.
            isFirstOpen = false;
        }
    };


    private AppRunTime() {
        appLife = new ApplicationLife();
    }

    public static Context getApplicationContext(){
        return getInstance().getApplication().getApplicationContext();
    }

    /**
     * 调用此方法前提保证ApplicationProxy已创建；返回的AppRunTime可以操作内建的应用。
     */
    public static AppRunTime getInstance() {
        if (instance == null) {
            // Locks on the TAG string constant. The second null check stops two threads that both
            // passed the first check from creating two instances.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new AppRunTime();
                }
            }
        }
        return instance;
    }

    /**
     * 应用的暂停/重启/销毁等生命周期相关数据的封装对象
     */
    public ApplicationLife getAppLife() {
        return appLife;
    }

    /**
     * Returns the same object as getApplicationProxy, only typed as Application.
     */
    public Application getApplication() {
        return applicationProxy;
    }

    public EduApplication getApplicationProxy() {
        return applicationProxy;
    }

    /**
     * 内核的登录相关的封装
     */
    public AccountMgr.AccountData getCurrentAccountData() {
        return AccountMgr.getInstance().getCurrentAccountData();
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        try {
            // Null when no activity has been set or the reference yields none; an exception from
            // get() is logged and also gives null.
            currentActivity = currentActivityRef != null ? currentActivityRef.get() : null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "currentActivity is null");
        }
        return currentActivity;
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    public Activity getHomeActivity() {
        Activity homeActivity = null;
        try {
            homeActivity = homeActivityRef != null ? homeActivityRef.get() : null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "homeActivity is null");
        }
        return homeActivity;
    }

    public boolean isAppForeGround() {
        return isForeground;
    }

    public boolean isHasCurrentActivity() {
        return currentActivityRef != null && currentActivityRef.get() != null;
    }

    public boolean isHasHomeActivity() {
        return homeActivityRef != null && homeActivityRef.get() != null;
    }

    public boolean isPermissionForward() {
        return permissionForward;
    }

    public void prepared() {
        // 监听各种内核事件
        EventMgr.getInstance().addEventObserver(KernelEvent.LOGIN, loginObserver);
        EventMgr.getInstance().addEventObserver(KernelEvent.LOGOUT, logoutObserver);
        EventMgr.getInstance().addEventObserver(KernelEvent.IN_BACKGROUND, backgroundObserver);
        EventMgr.getInstance().addEventObserver(KernelEvent.IN_FOREGROUND, foregroundObserver);
    }

    public void setApplicationProxy(EduApplication proxy) {
        applicationProxy = proxy;
    }

    public void setCurrentActivity(Activity activity) {
        // Each call replaces the previous reference; earlier activities are not remembered.
        currentActivityRef = new WeakReference<>(activity);
    }

    public void setCurrentTabPosition(int position) {
        currentTabPosition = position;
    }

    public void setHomeActivity(Activity activity) {
        homeActivityRef = new WeakReference<>(activity);
    }

    public void setPermissionForward() {
        EventMgr.getInstance().notify(KernelEvent.NOTIFY_HOME_PAGE_PERMISSION_GRANTED, null);
        permissionForward = true;
    }
}

/*
 * Adds app-wide behaviour to each Android lifecycle callback. It forwards onCreate, onStart,
 * onResume, onPause, onStop, onDestroy and onActivityResult to the app-life tracker and to
 * LifeCycleListener objects held in WeakReference wrappers. It times page setup and visibility
 * through Report and AutoReportMgr, and applies the saved screen brightness while watching the
 * system setting. Timestamps pass between callbacks: onCreate records the create time, onResume
 * the start time and onPause the end time, and the page-load and page-cost reports subtract them.
 * Dialogs register through IDialogRegister and are released in onDestroy before Destroy listeners
 * run.
 */
package com.tencent.edu.commonview.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.applife.ILifeCycleListener;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.applife.LifeCycleType;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.ViewServer;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.TraceViewUtils;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.commonview.dialog.IDialogRegister;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.mgr.DialogRecycleMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class BaseActivity extends AbstractBaseActivity implements IDialogRegister, ILifeCycleListener {

    public static final String TAG = "BaseActivity";

    /**
     * Read in onCreate, which then also requests the framework overlay window feature alongside
     * the AppCompat request made by setOverLay.
     */
    private boolean mBOverLay = false;

    /**
     * Wall-clock marks: start is set on each onResume, create once in onCreate, end on each
     * onPause; the page-load and page-cost reports compare and subtract them.
     */
    private long mActivityStartTime;
    private long mActivityCreateTime;
    private long mActivityEndTime;

    private CommonShare mShare;

    private int mFixOrientation = 0;

    protected void setFixOrientation(int fixOrientation) {
        this.mFixOrientation = fixOrientation;
    }

    private ContentObserver mBrightnessObserver; // 监听调节亮度

    /**
     * Entries whose get() returns null are dropped the next time an event is dispatched, not when
     * the listener itself goes away.
     */
    private ArrayList<WeakReference<LifeCycleListener>> mLifeCycleListenerList = new ArrayList<>();

    /**
     * mViewStartReportId spans onCreate to the first onResume and is reset to 0 once reported;
     * mViewStayReportId is restarted on every onResume and ended in the following onPause.
     */
    private Integer mViewStayReportId = 0;
    private Integer mViewStartReportId = 0;

    /**
     * Every change takes mObjLock; whether two wrappers count as the same entry depends on how
     * this WeakReference type compares them.
     */
    private HashSet<WeakReference<BaseDialog>> mDialogSet = new HashSet<>();
    /**
     * Debug-only start mark; 0 means nothing is pending, so the create duration is logged once, at
     * the first onResume.
     */
    private long mActivityCreateElapsedTime = 0; // 记录ActivityCreate耗时
    /**
     * Set in onDestroy just after super.onDestroy, so isActivityDestroyed is still false while the
     * framework's own destroy work runs.
     */
    private boolean mIsDestroyed = false;
    private Object mObjLock = new Object();

    /**
     * Runs on every onResume and reapplies the stored brightness each time, but registers the
     * observer only once because of the null check; onDestroy unregisters it.
     */
    private void brightness() {
        MiscUtils.setScreenBrightness(this);

        if (mBrightnessObserver == null) {
            // new Handler() binds to the calling thread's looper, the main thread during onResume,
            // so onChange can update the window directly.
            mBrightnessObserver = new ContentObserver(new Handler()) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);

                    EduLog.i("edu_PlayerGestureView", "selfChange:" + selfChange);
                    // On a system brightness change, the stored app value is set to -1 and the
                    // window's screenBrightness to -1; a negative window value means no override,
                    // so the system level applies.
                    SettingUtil.setScreenBrightness(-1);
                    // 监听系统调节亮度是否修改了
                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                    wl.screenBrightness = -1;
                    getWindow().setAttributes(wl);

                }
            };

            getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
                    mBrightnessObserver);
        }

    }

    /**
     * Posted with a null payload on every onResume, so subscribers to this event hear about each
     * return of a page to the foreground.
     */
    private void closeVideoFloatView() {
        EventMgr.getInstance().notify("ev_svideo_close_float_view", null);
    }

    /**
     * Lays the action bar over the content instead of above it. Only takes effect when called
     * before onCreate: AppCompat's bar reads its own request, not the framework window's feature.
     */
    protected void setOverLay(boolean overlay) {
        mBOverLay = overlay;
        if (overlay) {
            supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
        }
    }

    /**
     * Whether the title bar is laid over the content (see setOverLay).
     */
    public boolean isTitleBarOverLay() {
        return mBOverLay;
    }

    /**
     * 是否activity正处于销毁阶段.
     * 
     * @return activity是否被销毁
     */
    public boolean isActivityDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public void addLifeCycleListener(LifeCycleListener listener) {
        // Null is ignored; adding the same listener twice stores two entries, so it is called
        // twice per event.
        if (listener != null) {
            mLifeCycleListenerList.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void delLifeCycleListener(LifeCycleListener listener) {
        if (listener != null) {
            // Removal builds a fresh wrapper, so it matches a stored entry only through this
            // WeakReference type's equals, and List.remove drops only the first match.
            mLifeCycleListenerList.remove(new WeakReference<>(listener));
        }
    }

    /**
     * Same as delLifeCycleListener.
     */
    public void removeLifeCycleListener(LifeCycleListener listener) {
        delLifeCycleListener(listener);
    }

    private void onLifeCycleEvent(LifeCycleType type) {
        onLifeCycleEvent(type, 0, 0, null);
    }

    /**
     * Dispatches in registration order and prunes cleared references on the way. Dispatch runs
     * over a copy of the list, so a listener may add or remove listeners from inside a callback.
     */
    private void onLifeCycleEvent(LifeCycleType type, int requestCode, int resultCode, Intent data) {
        Iterator<WeakReference<LifeCycleListener>> iter = new ArrayList<>(mLifeCycleListenerList).iterator();
        while (iter.hasNext()) {
            WeakReference<LifeCycleListener> weakRef = iter.next();
            LifeCycleListener listener;
            // Pruning removes from the live list, not from the copy being iterated, so no
            // ConcurrentModificationException arises.
            if (weakRef == null || (listener = weakRef.get()) == null) {
                mLifeCycleListenerList.remove(weakRef);
                continue;
            }

            // A LifeCycleType not matched below reaches no listener method.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is fixed and the setup timer started before super.onCreate, so that
        // timer's span includes the framework's creation work.
        MiscUtils.setFixedOrientation(this);
        mViewStartReportId = Report.startReportElapse("activity_setup_time");
        super.onCreate(savedInstanceState);
        // Kernels start here only after the user has accepted the protocols; otherwise creation
        // carries on without them.
        if (ProtocolMgr.hasUserAgreeProtocols()) {
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels();
        }

        mActivityCreateTime = System.currentTimeMillis();


        // viewServerMode 1 puts this window under ViewServer; onResume marks it focused and
        // onDestroy removes it, each behind the same check.
        if (KernelConfig.DebugConfig.viewServerMode == 1) {
            ViewServer.get(this).addWindow(this);
        }

        if (BuildDef.debugMode) {
            LogUtils.d(TAG, getClass().getName() + " onCreate");
            LogUtils.d(TAG, "MaxMemory: " + DeviceInfo.getMaxRunTimeMemory()
                    + " TotalMemory: " + DeviceInfo.getTotalMemory()
                    + " FreeMemory: " + DeviceInfo.getFreeMemory());
            mActivityCreateElapsedTime = System.currentTimeMillis();

        }

        AppRunTime.getInstance().getAppLife().onActivityCreate(this);

        // Applied only if setOverLay(true) ran before this point.
        if (mBOverLay) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }

        // Create listeners run last, after app-life tracking has seen the new activity.
        onLifeCycleEvent(LifeCycleType.Create);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (KernelConfig.DebugConfig.viewServerMode == 1) {
            ViewServer.get(this).removeWindow(this);
        }

        if (BuildDef.debugMode) {
            LogUtils.d(TAG, getClass().getName() + " onDestroy");
        }

        mIsDestroyed = true;

        // Dialogs are released first, so Destroy listeners run after every registered dialog has
        // been released.
        releaseDialogs();

        onLifeCycleEvent(LifeCycleType.Destroy);

        // Skips clearing the cache when the ImageLoader was never initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }

        DialogRecycleMgr.getInstance().remove(this);

        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);
        if (mShare != null) {
            mShare.doDestroy();
        }

        // Unregistered and nulled so the observer stops reacting once this window is destroyed.
        if (mBrightnessObserver != null) {
            getContentResolver().unregisterContentObserver(mBrightnessObserver);
            mBrightnessObserver = null;
        }

        System.gc();
    }

    /**
     * called before onStop
     */
    @Override
    protected void onPause() {

        super.onPause();

        if (BuildDef.debugMode) {
            LogUtils.d(TAG, getClass().getName() + " onPause");
        }

        // Pause listeners run before the stay timer and the page reports are closed.
        onLifeCycleEvent(LifeCycleType.Pause);

        String name = this.getClass().getName();
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("name", name);

        // Ends the timer started in the preceding onResume, tagged with the full class name.
        Report.endReportElapse(mViewStayReportId, true, customDatas);

        AppRunTime.getInstance().getAppLife().onActivityPause(this);

        // reportPagePauseEvent sets mActivityEndTime, which reportPageCostTimeEvent reads next, so
        // these two calls must stay in this order.
        reportPagePauseEvent();
        reportPageCostTimeEvent();

    }

    private void reportPagePauseEvent() {
        mActivityEndTime = System.currentTimeMillis();

        // Sends the leave half of the duration pair: enter 0, leave now.
        reportPageDurationEvent(0, System.currentTimeMillis());
    }

    /**
     * Called once per edge: resume passes (now, 0) and pause passes (0, now), so each event
     * carries one nonzero timestamp. Nothing is sent when AutoReportMgr returns no info for this
     * activity.
     */
    protected void reportPageDurationEvent(long enterMs, long leaveMs) {
        // 先构造基础信息
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(this);
        if (reportExtraInfo == null) {
            return;
        }

        reportExtraInfo.setEventCode("pageview_dur");

        Map<String, String> customDatas = reportExtraInfo.getCustomDatas();
        // A missing map is created and attached so the timestamps reach the report.
        if (customDatas == null) {
            customDatas = new HashMap<>();
            reportExtraInfo.setCustomDatas(customDatas);
        }
        customDatas.put("fordurationtimestamp", String.valueOf(enterMs));
        customDatas.put("leavetimestamp", String.valueOf(leaveMs));

        Report.autoReportData(reportExtraInfo);
    }

    private void reportPageResumeEvent() {
        reportPageDurationEvent(System.currentTimeMillis(), 0);
    }

    /**
     * Reports the last resume-to-pause span; e.g. resume at 5000 ms and pause at 8200 ms gives
     * duration 3200. Nothing is sent when end is not after start, as with equal marks.
     */
    protected void reportPageCostTimeEvent() {
        if (mActivityEndTime > mActivityStartTime) {
            long costTime = mActivityEndTime - mActivityStartTime;
            // 先构造基础信息
            ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(this);
            if (reportExtraInfo == null) {
                return;
            }

            reportExtraInfo.setEventCode("page_view_timecost");

            Map<String, String> customDatas = reportExtraInfo.getCustomDatas();
            if (customDatas == null) {
                customDatas = new HashMap<>();
                reportExtraInfo.setCustomDatas(customDatas);
            }
            customDatas.put("page", AutoReportMgr.getReportNameFromClzName(this.getClass().getSimpleName()));
            customDatas.put("duration", String.valueOf(costTime));

            Report.autoReportData(reportExtraInfo);
        }
    }

    /**
     * Compares the onCreate mark with the latest onResume mark. The create mark is set only in
     * onCreate, so every resume reports time since creation; e.g. create 1000 and resume 1350
     * gives costTime 350.
     */
    private void reportPageLoadTime() {
        if (mActivityCreateTime < mActivityStartTime) {
            ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(this);
            if (reportExtraInfo == null) {
                return;
            }

            reportExtraInfo.setEventCode("pageload_toappear_time");

            Map<String, String> customDatas = reportExtraInfo.getCustomDatas();

            if (customDatas == null) {
                customDatas = new HashMap<>();
                reportExtraInfo.setCustomDatas(customDatas);
            }

            customDatas.put("name", AutoReportMgr.getReportNameFromClzName(this.getClass().getSimpleName()));
            customDatas.put("costTime", String.valueOf(mActivityStartTime -
                    mActivityCreateTime));

            Report.autoReportData(reportExtraInfo);
        }
    }


    /**
     * called after onCreate if the activity isn't be killed
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (KernelConfig.DebugConfig.viewServerMode == 1) {
            ViewServer.get(this).setFocusedWindow(this);
        }

        if (BuildDef.debugMode) {
            LogUtils.d(TAG, getClass().getName() + " onResume");
            if (mActivityCreateElapsedTime != 0) {
                LogUtils.d("ActivityCreateTime", getClass().getName() + " Create elapsed time:"
                        + (System.currentTimeMillis() - mActivityCreateElapsedTime));
                mActivityCreateElapsedTime = 0;
            }
        }

        // Restarted on every resume; the next onPause ends it.
        mViewStayReportId = Report.startReportElapse("commonview_activity_time");

        AppRunTime.getInstance().getAppLife().onActivityResume(this);

        onLifeCycleEvent(LifeCycleType.Resume);

        // Becomes the app's current activity only after the Resume listeners have run.
        AppRunTime.getInstance().setCurrentActivity(this);

        // Only the first resume ends the setup timer started in onCreate; the id is then zeroed so
        // later resumes skip this block.
        if (mViewStartReportId.intValue() != 0) {
            String name = this.getClass().getName();
            Map<String, String> customDatas = new HashMap<String, String>();
            customDatas.put("name", name);

            Report.endReportElapse(mViewStartReportId, true, customDatas);

            mViewStartReportId = 0;

        }

        // The start mark must be set before reportPageLoadTime runs below, since that method
        // compares it with the create mark.
        mActivityStartTime = System.currentTimeMillis();
        reportPageResumeEvent();
        LoginMgr.getInstance().getKickOutManager().showKickOutIfNeed();

        brightness();

        closeVideoFloatView();

        reportPagePaint();
        reportPageLoadTime();
    }

    /**
     * Sends a pagepaint event on every resume, adding the launching intent's impressionid when
     * present. Unlike the other reports, it always attaches the map, even one that was already
     * set.
     */
    protected void reportPagePaint() {
        // 先构造基础信息
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(this);
        if (reportExtraInfo == null) {
            return;
        }

        reportExtraInfo.setEventCode("pagepaint");

        Map<String, String> customDatas = reportExtraInfo.getCustomDatas();
        if (customDatas == null) {
            customDatas = new HashMap<>();
        }
        if (getIntent().hasExtra("impressionid")) {
            customDatas.put("impressionid", getIntent().getStringExtra("impressionid"));
        }

        reportExtraInfo.setCustomDatas(customDatas);

        Report.autoReportData(reportExtraInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (BuildDef.debugMode) {
            LogUtils.d(TAG, getClass().getName() + " onStart");
            // 只有Debug模式下才跟踪记录方法运行耗时
            TraceViewUtils.startMethodTracing(this.getClass().getName());

        }

        // Debug status is checked before Start listeners and app-life tracking are notified.
        KernelConfig.checkDebugStatus(BaseActivity.this);

        onLifeCycleEvent(LifeCycleType.Start);

        AppRunTime.getInstance().getAppLife().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (BuildDef.debugMode) {
            LogUtils.d(TAG, getClass().getName() + " onStop");
            // 只有Debug模式下才跟踪记录方法运行耗时
            TraceViewUtils.stopMethodTracing();

        }

        onLifeCycleEvent(LifeCycleType.Stop);

        AppRunTime.getInstance().getAppLife().onActivityStop(this);
    }

    @Override
    public void registerDialog(BaseDialog dlg) {
        // Guarded because HashSet does no synchronisation of its own.
        synchronized (mObjLock) {
            mDialogSet.add(new WeakReference<>(dlg));
        }
    }

    @Override
    public void unregisterDialog(BaseDialog dlg) {
        // Returns before taking the lock when nothing is registered.
        if (mDialogSet.isEmpty()) {
            return;
        }
        synchronized (mObjLock) {
            mDialogSet.remove(new WeakReference<>(dlg));
        }
    }

    /**
     * Releases each dialog that is still reachable and removes every entry, cleared ones included,
     * so the set ends empty. Any exception is printed and swallowed so onDestroy continues.
     */
    private void releaseDialogs() {
        synchronized (mObjLock) {
            try {
                Iterator<WeakReference<BaseDialog>> iter = mDialogSet.iterator();
                if (iter == null) {
                    return;
                }

                while (iter.hasNext()) {

                    WeakReference<BaseDialog> dialog = iter.next();
                    if (dialog != null && dialog.get() != null) {
                        (dialog.get()).release();
                    }
                    iter.remove();
                }
                mDialogSet.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to app-life tracking, then to listeners, then to the permissions
        // dispatcher for returns from the settings screen.
        AppRunTime.getInstance().getAppLife().onActivityResult(this, requestCode, resultCode, data);
        onLifeCycleEvent(LifeCycleType.ActivityResult, requestCode, resultCode, data);
        PermissionsDispatcher.getInstance().handleSettingsActivityResult(this, requestCode, resultCode, data);

    }

    /**
     * 分享
     */
    public void showShare(CommonShare.ShareInfo shareInfo) {
        // One CommonShare per activity, created on first use and reused; onDestroy calls its
        // doDestroy.
        if (mShare == null) {
            mShare = new CommonShare(BaseActivity.this);
        }
        mShare.share(shareInfo);
    }


    /**
     * @param requestCode 请求码
     * @param premissions 请求权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] premissions,
                                           @NonNull int[] grantResults) {
        if(PermissionsDispatcher.getInstance().handlePermissionsResult(this, requestCode,
                premissions, grantResults)){
            // 处理成功，则不用重走系统Activity流程
        }else{
            super.onRequestPermissionsResult(requestCode, premissions, grantResults);
        }
    }
}

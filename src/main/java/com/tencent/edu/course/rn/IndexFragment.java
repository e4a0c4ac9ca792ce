/*
 * Hosts the React Native home page inside a home tab and keeps the script in step with native
 * events. onCreateView builds a status view. Unless the shared delegate already holds an error, it
 * then mounts a new React view, starts the module with this fragment as status listener and
 * registers event observers; onDestroyView undoes both. Login, logout and interest-refresh events
 * become script broadcasts. An offline-bundle update restarts the host activity, at once if it is
 * in front and otherwise on the next loadReactView. Lifecycle calls, activity results and the menu
 * key are forwarded to the delegate.
 */
package com.tencent.edu.course.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.module.homepage.newhome.IHostCtrl;
import com.tencent.edu.rn.EduReactView;
import com.tencent.edu.rn.IReactDelegate;
import com.tencent.edu.rn.IReactStatusListener;
import com.tencent.edu.utils.EduLog;

/**
 * 启用 React-Native 技术栈的首页。
 */
public class IndexFragment extends HomeFragment implements IReactStatusListener {
    private static final String logTag = "edu_IndexFragment";

    private IReactDelegate reactDelegate;
    private static final String rnModuleName = "index_new";
    private EduReactView reactView;
    private EduStatusView statusView;
    /**
     * Set when a bundle update arrives while the host activity is not in front; loadReactView
     * consumes it.
     */
    private boolean isRestartScheduled = false;

    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", accountObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", accountObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_interest", accountObserver);
        EventMgr.getInstance().addEventObserver("ev_rn_update", rnUpdateObserver);
    }

    /**
     * Does nothing if the fragment is detached, its activity is finishing, or no host controller
     * is available.
     */
    private void restartHostActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            IHostCtrl hostCtrl = getHostCtrl();
            if (hostCtrl != null) {
                hostCtrl.restartActivity();
            }
        }
    }

    /**
     * Shared by three event keys; login and logout map to the same broadcast.
     */
    private EventObserver accountObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object msg) {
            if ("ev_Login".equals(key) || "ev_Loginout".equals(key)) {
                reactDelegate.fireBroadcast("loginStateChange", null);
            } else if ("ev_refresh_interest".equals(key)) {
                reactDelegate.fireBroadcast("setInterestGuideFinished", null);
            }
        }
    };

    private EventObserver rnUpdateObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object msg) {
            if (key.equals("ev_rn_update")) {
                EduLog.e(logTag, "rn 离线包有更新");
                Activity activity = getActivity();
                // Compared against the foreground activity so that a host in the background is not
                // restarted at once; the restart then waits for loadReactView.
                if (activity == EduFramework.getAppLifeMonitor().getCurrentActivity()) {
                    restartHostActivity();
                } else {
                    isRestartScheduled = true;
                }
            }
        }
    };

    private void unregisterObservers() {
        EventMgr.getInstance().delEventObserver("ev_Login", accountObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", accountObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_interest", accountObserver);
        EventMgr.getInstance().delEventObserver("ev_rn_update", rnUpdateObserver);
    }

    @Override
    protected void loadReactView() {
        super.loadReactView();
        // Cleared before restarting, so one update triggers only one restart.
        if (isRestartScheduled) {
            isRestartScheduled = false;
            restartHostActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (reactDelegate != null) {
            reactDelegate.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactDelegate = HomeRNController.get().getReactDelegate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (reactView != null) {
            reactDelegate.unmountReactApplication(reactView);
        }

        statusView = new EduStatusView(getActivity());
        // With a stored delegate error the fragment shows it with code -1 and returns without a
        // React view or observers.
        String errMsg = reactDelegate.getErrorMessage();
        if (!TextUtils.isEmpty(errMsg)) {
            statusView.setError(-1, errMsg);
            return statusView;
        }

        reactView = new EduReactView(getActivity());
        statusView.setContentView(reactView);
        LogUtils.d(logTag, "onCreateView end, startApplication");
        // Passing this routes script exceptions to onReactException; unlike CategoryFragment, the
        // module starts here rather than in loadReactView.
        reactDelegate.startApplication(getActivity(), reactView, rnModuleName, null, this);
        // Registered last, and only after the module has been started.
        registerObservers();
        return statusView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (reactDelegate != null) {
            reactDelegate.onActivityDestroy(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes all four observers, matching registerObservers in onCreateView.
        unregisterObservers();

        if (reactView != null) {
            reactDelegate.unmountReactApplication(reactView);
            reactView = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is always consumed, and it opens the delegate's developer options only when
        // a delegate exists.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (reactDelegate != null) {
                reactDelegate.showDevOptionsDialog();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtils.d(logTag, "IndexFragment onPause()");
        if (reactDelegate != null) {
            reactDelegate.onActivityPause(getActivity());
            reactDelegate.fireBroadcast("LifecycleStateChange", "PAUSE");
        }
    }

    @Override
    public void onReactException(Exception exception) {
        if (statusView != null) {
            // Code -2 separates runtime script exceptions from the -1 load error; a null message
            // shows as "null(-2)".
            statusView.setError(-2, exception.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.d(logTag, "IndexFragment onResume()");
        if (reactDelegate != null) {
            reactDelegate.onActivityResume(getActivity());
            reactDelegate.fireBroadcast("LifecycleStateChange", "RESUMED");
        }
    }

    public void reportTabAppear() {
        if (reactDelegate == null) {
            return;
        }

        // Sent with an empty map as the event payload.
        WritableMap writableMap = Arguments.createMap();
        reactDelegate.fireBroadcast("RNHomePageDidAppear", writableMap);
    }

    public void reportTabChange(int lastIndex, int selectedIndex) {
        if (reactDelegate == null) {
            return;
        }

        WritableMap writableMap = Arguments.createMap();
        // Switching from tab 0 to tab 2 sends last_index 0 and selected_index 2.
        writableMap.putInt("last_index", lastIndex);
        writableMap.putInt("selected_index", selectedIndex);
        reactDelegate.fireBroadcast("tabChange", writableMap);
    }

    @Override
    public int getGifRes() {
        return R.raw.homepage_tab_index;
    }

    @Override
    public int getIconRes() {
        return R.drawable.tab_index_selector;
    }

    @Override
    public int getNameRes() {
        return R.string.index_tab;
    }

    @Override
    public String getTabName() {
        return "index";
    }
}

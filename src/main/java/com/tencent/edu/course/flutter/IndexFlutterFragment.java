/*
 * Defines the home tab for the Flutter "home" route, with fixed version-7 tab resources and a JSON
 * args string carrying the A/B flag. Between onCreate and onDestroy it observes login, logout and
 * status bar color events. Login changes are rebroadcast to Flutter as "EduLoginStateChange".
 * Color events update darkModeEnabled and reapply the status bar while the tab is visible. It also
 * notifies FlutterDisplayMgr when the Flutter UI first draws.
 */
package com.tencent.edu.course.flutter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.FlutterDisplayMgr;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.module.homepage.newhome.HomeFlutterFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexFlutterFragment extends HomeFlutterFragment {
    public static final String LOG_TAG = "edu_IndexFlutterFragment";

    /**
     * Starts true, so the status bar is dark until a color event changes it.
     */
    private Boolean darkModeEnabled = true;

    public static IndexFlutterFragment newInstance() {
        IndexFlutterFragment fragment = new IndexFlutterFragment();
        Bundle args = new Bundle();
        // If the JSON build fails, the fragment still gets its route but no "args".
        args.putString("route", "home");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_version_7", EduABTestUtil.isIsVersion7());
            String params = jsonObject.toString();
            args.putString("args", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIconRes() {
        return  R.drawable.tab_index_selector_v7;
    }

    @Override
    public int getNameRes() {
        return R.string.index_tab;
    }


    @Override
    public int getGifRes() {
        return R.raw.ic_tab_index_v7_a;
    }

    @Override
    public String getTabName() {
        // Tab name used for this tab; it differs from the "home" route string.
        return "index";
    }

    /**
     * The same eventObserver instance is registered and later removed, so removal matches
     * registration by reference.
     */
    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_change_status_bar_text_color", eventObserver);
    }

    private void unregisterEventObservers() {
        EventMgr.getInstance().delEventObserver("ev_Login", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_change_status_bar_text_color", eventObserver);
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    /**
     * Returns true so the Flutter engine is attached to the hosting activity, giving plugins
     * access to it.
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are added on creation and removed in onDestroy.
        registerEventObservers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventObservers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFlutterUiDisplayed() {
        // Forwards the first-frame signal to FlutterDisplayMgr after the base class handles it.
        super.onFlutterUiDisplayed();
        FlutterDisplayMgr.onFlutterDisplayed();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(LOG_TAG, "IndexFragment onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(LOG_TAG, "IndexFragment onResume()");

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * true sets dark status bar mode. false makes the status bar translucent instead of switching
     * the mode off.
     */
    @Override
    public void setStatusBarDarkMode() {
        if (darkModeEnabled) {
            WindowCompat.setStatusBarDarkMode(getActivity(), true);
        } else {
            WindowCompat.setStatusBarTranslucent(getActivity());
        }
    }

    /**
     * Login and logout both map to one Flutter event with no payload, so Flutter re-reads the
     * login state itself.
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object params) {
            if ("ev_Login".equals(key)
                    || "ev_Loginout".equals(key)) {
                FEBroadcastChannel.broadcastEventWithInfo("EduLoginStateChange", null);
            } else if ("ev_change_status_bar_text_color".equals(key) && mIsUserVisible) {
                // Unboxing cast: params must be a Boolean for this event.
                darkModeEnabled = (boolean) params;
                setStatusBarDarkMode();
            }
        }
    };
}

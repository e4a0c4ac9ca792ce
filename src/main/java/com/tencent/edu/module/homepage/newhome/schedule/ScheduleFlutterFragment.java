/*
 * Shows the Flutter route "plan" as a home tab and passes native login and refresh events on to it
 * as FEBroadcastChannel broadcasts. newInstance builds the arguments from the route and a JSON
 * args string carrying the is_version_7 flag. onCreate registers the two observers with EventMgr,
 * and onDestroy removes them using the same keys and instances. The other overrides return fixed
 * tab resources, choose the status bar style and report when the Flutter UI is displayed.
 */
package com.tencent.edu.module.homepage.newhome.schedule;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.flutter.FlutterDisplayMgr;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.module.homepage.newhome.HomeFlutterFragment;
import com.tencent.edu.module.homepage.newhome.IHomeFragment;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFlutterFragment extends HomeFlutterFragment implements IHomeFragment {

    public static final String TAG = "edu_scheduleFlutterFragment";
    /**
     * Never reassigned in this class, so setStatusBarDarkMode always uses dark mode here.
     */
    private Boolean statusBarDark = true;

    /**
     * Handles both login and logout with one broadcast and no info, so Flutter learns only that
     * the state changed, not which way.
     */
    private EventObserver loginStateObserver = new EventObserver(null){
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_Login".equals(key) || "ev_Loginout".equals(key)) {
                FEBroadcastChannel.broadcastEventWithInfo("EduLoginStateChange", null);
            }
        }
    };

    /**
     * A Boolean value becomes {"tabFlag": value}, for example true gives {tabFlag=true}; a null or
     * non-Boolean value sends the event with null info.
     */
    private EventObserver refreshScheduleObserver = new EventObserver(null){
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_refresh_personal_center".equals(key)){
                EduLog.i(TAG, "ev_refresh_personal_center");
                if (value != null && value instanceof Boolean) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("tabFlag", (boolean) value);
                    FEBroadcastChannel.broadcastEventWithInfo("refreshScheduleData", map);
                } else {
                    FEBroadcastChannel.broadcastEventWithInfo("refreshScheduleData", null);
                }
            }
        }
    };

    /**
     * Same argument layout as the mine tab, but with route "plan".
     */
    public static ScheduleFlutterFragment newInstance() {
        ScheduleFlutterFragment scheduleFlutterPage = new ScheduleFlutterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("route", "plan");

        try {
            JSONObject json = new JSONObject();
            json.put("is_version_7", EduABTestUtil.isIsVersion7());
            bundle.putString("args", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scheduleFlutterPage.setArguments(bundle);
        return scheduleFlutterPage;
    }

    private void registerObservers() {
        // One observer instance is registered under two keys, so both keys must be deleted in
        // unregisterObservers.
        EventMgr.getInstance().addEventObserver("ev_Login", loginStateObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", loginStateObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center", refreshScheduleObserver);
    }

    private void unregisterObservers() {
        EventMgr.getInstance().delEventObserver("ev_Login", loginStateObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", loginStateObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center", refreshScheduleObserver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass sets up first, then the observers start forwarding events.
        super.onCreate(savedInstanceState);
        // Paired with unregisterObservers in onDestroy.
        registerObservers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all three registrations made in onCreate.
        unregisterObservers();
    }

    @Override
    public void setStatusBarDarkMode() {
        if (statusBarDark) {
            WindowCompat.setStatusBarDarkMode(getActivity(), true);
        } else {
            WindowCompat.setStatusBarTranslucent(getActivity());
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.tab_studyplan_selector_v7;
    }

    @Override
    public int getNameRes() {
        return R.string.course_schedule_tab;
    }

    @Override
    public String getTabName() {
        return "plan";
    }

    @Override
    public int getGifRes() {
        return R.raw.ic_tab_plan_v7_a;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // Returns true so the base class attaches the Flutter engine to the host activity.
        return true;
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        FlutterDisplayMgr.onFlutterDisplayed();
    }

}

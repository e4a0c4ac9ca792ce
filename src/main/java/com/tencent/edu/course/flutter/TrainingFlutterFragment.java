/*
 * Defines the home tab for the Flutter "training" route, using a rocket-style tab view and fixed
 * tab resources. Between onCreate and onDestroy it observes login, logout, interest refresh and
 * status bar color events. Login and logout are rebroadcast to Flutter as "EduLoginStateChange".
 * Interest refreshes are forwarded as "EduInterestRefreshNotification" with the ids attached. It
 * notifies FlutterDisplayMgr when the Flutter UI first draws.
 */
package com.tencent.edu.course.flutter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.flutter.FlutterDisplayMgr;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.module.homepage.newhome.HomeFlutterFragment;
import com.tencent.edu.module.homepage.widget.RocketTagItemView;
import com.tencent.edu.module.homepage.widget.TagItemView;

import java.util.HashMap;

public class TrainingFlutterFragment extends HomeFlutterFragment {

    /**
     * Serves as both the Flutter route and the tab name, so the two always agree.
     */
    public static final String ROUTE_NAME = "training";

    public static TrainingFlutterFragment newInstance() {
        TrainingFlutterFragment fragment = new TrainingFlutterFragment();
        Bundle args = new Bundle();
        args.putString("route", ROUTE_NAME);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getIconRes() {
        return R.drawable.tab_home_new_selector;
    }

    @Override
    public int getNameRes() {
        return R.string.tab_training;
    }

    @Override
    public int getGifRes() {
        return R.raw.ic_tab_home_v7_a;
    }

    @Override
    public String getTabName() {
        return ROUTE_NAME;
    }

    /**
     * Returns a custom tab view in place of the base class's default.
     */
    @Override
    public TagItemView getTabView(Context context) {
        return new RocketTagItemView(context);
    }

    /**
     * The same eventObserver instance is added here and removed in unregisterEventObservers, so
     * registration and removal match by reference.
     */
    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_interest", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_change_status_bar_text_color", eventObserver);
    }

    private void unregisterEventObservers() {
        EventMgr.getInstance().delEventObserver("ev_Login", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_interest", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_change_status_bar_text_color", eventObserver);
    }

    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object params) {
            if ("ev_Login".equals(key)
                    || "ev_Loginout".equals(key)) {
                FEBroadcastChannel.broadcastEventWithInfo("EduLoginStateChange", null);
            } else if ("ev_refresh_interest".equals(key)) {
                // With ids present, Flutter receives {"interestIds": params}. With null params the
                // map stays null and the notification carries no info.
                HashMap<String, Object> map = null;
                if (params != null) {
                    map = new HashMap<>();
                    map.put("interestIds", params);
                }
                FEBroadcastChannel.broadcastEventWithInfo("EduInterestRefreshNotification", map);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Observers are added on creation and removed in onDestroy.
        super.onCreate(savedInstanceState);
        registerEventObservers();
    }

    @Override
    public void onDestroy() {
        // Observers are removed after the base teardown, so events arriving before this line can
        // still reach the observer.
        super.onDestroy();
        unregisterEventObservers();
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        // Forwards the first-frame signal to FlutterDisplayMgr after the base class handles it.
        FlutterDisplayMgr.onFlutterDisplayed();
    }
}

/*
 * Shows or hides a floating cover over the tab bar in response to the ev_show_tab_float event,
 * whose Boolean data selects the state. The view is inflated from a ViewStub on first show and
 * reused afterwards; tapping it broadcasts a dismiss event to Flutter. The observer is registered
 * in the constructor, so the owner must call unregisterEventObserver when done.
 */
package com.tencent.edu.module.homepage.newhome;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;

class TabFloatController {
    private Activity activity;
    private View tabFloatView;

    TabFloatController(Activity activity) {
        this.activity = activity;
        // Field initializers run before the constructor body, so eventObserver is already set when
        // it is registered here.
        registerEventObserver();
    }

    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            // Other keys and non-Boolean data are ignored. Hiding does nothing if the view was
            // never inflated.
            if ("ev_show_tab_float".equals(key) && data instanceof Boolean) {
                Boolean isShow = (Boolean) data;
                if (isShow) {
                    inflateTabFloatView();
                    tabFloatView.setVisibility(View.VISIBLE);
                } else if (tabFloatView != null && tabFloatView.getVisibility() == View.VISIBLE) {
                    tabFloatView.setVisibility(View.GONE);
                }
            }
        }
    };

    private void inflateTabFloatView() {
        // The stub is inflated only once and leaves the hierarchy when it is, so later shows reuse
        // tabFloatView.
        if (tabFloatView == null) {
            ViewStub floatViewStub = activity.findViewById(R.id.tab_float_view_stub);
            floatViewStub.inflate();
            tabFloatView = activity.findViewById(R.id.tab_float_view);
            tabFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FEBroadcastChannel.broadcastEventWithInfo("Nav2FlutterDismissTabBarCoverView");
                }
            });
        }
    }

    private void registerEventObserver() {
        EventMgr.getInstance().addEventObserver("ev_show_tab_float", eventObserver);
    }

    void unregisterEventObserver() {
        EventMgr.getInstance().delEventObserver("ev_show_tab_float", eventObserver);
    }
}

/*
 * Shows the Flutter route "course_user_center_page" as a home tab and passes native events on to
 * Flutter. newInstance puts the route and a JSON args string with the is_version_7 flag into the
 * fragment arguments. onCreate creates a dialog executor and registers it with the pendant
 * manager. It then adds a listener that requests home page dialog data, and registers push and
 * EventMgr observers, which onDestroy removes. Most observers send a named event through
 * FEBroadcastChannel, while the red point observer updates the tab badge instead.
 */
package com.tencent.edu.module.homepage.newhome.mineflutter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.FlutterDisplayMgr;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.campaign.HomePagePendantExecutorMgr;
import com.tencent.edu.module.campaign.executor.HomePageDialogExecutor;
import com.tencent.edu.module.homepage.HomePageEvent;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardInfo;
import com.tencent.edu.module.homepage.newhome.HomeFlutterFragment;
import com.tencent.edu.module.homepage.newhome.IHomeFragment;
import com.tencent.edu.module.homepage.newhome.mine.IMyHomePageDataEvt;
import com.tencent.edu.module.homepage.newhome.mine.MyHomePageDataFetcherMgr;
import com.tencent.pbusermailbox.PbUserMailBox;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFlutterFragment extends HomeFlutterFragment implements IHomeFragment {

    private static final String TAG = "edu_mine";
    /**
     * Assigned only here, so within this class setStatusBarDarkMode always takes the dark-mode
     * branch.
     */
    private Boolean statusBarDark = true;
    private HomePageDialogExecutor homePageDialogExecutor;
    private IMyHomePageDataEvt myHomePageDataListener;
    /**
     * Host shared by the login, logout, push and personal center observers; the red point and mail
     * observers are built with a null host instead.
     */
    private EventObserverHost eventObserverHost = new EventObserverHost();
    /**
     * The event value must be a non-null Boolean: a null fails when unboxed and any other type
     * fails the cast.
     */
    private EventObserver redPointObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_refresh_personal_center_red_point".equals(key)){
                boolean showRed = (boolean) value;
                // Passes 3 and the flag straight to showTabRedPoint, so a false value clears the
                // badge as well as hiding nothing new.
                showTabRedPoint(3,showRed);
            }
        }
    };


    /**
     * Only a SUCCESS result is forwarded; failed or cancelled logins send nothing to Flutter.
     */
    private final EventObserver loginObserver = new LoginObserver(eventObserverHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode result, LoginDef.LoginParam params) {
            if (result == LoginDef.ResultCode.SUCCESS) {
                FEBroadcastChannel.broadcastEventWithInfo("EduLoginMgrLoginSuccessNotification");
            }
        }
    };

    /**
     * Unlike the login observer, this broadcasts for every result code, failures included.
     */
    private final EventObserver logoutObserver = new LogoutObserver(eventObserverHost) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode result, LoginDef.LoginParam params) {
            FEBroadcastChannel.broadcastEventWithInfo("EduLoginMgrDidLogoutNotification");
        }
    };

    /**
     * Registered under push service "10"; each push is logged and turned into one broadcast, and
     * the PushInfo payload is not read.
     */
    private final CSPush.CSPushObserver pushObserver = new CSPush.CSPushObserver(eventObserverHost) {
        @Override
        public void onPushCome(String pushService, CSPush.PushInfo pushInfo) {
            LogUtils.i(TAG, "on unread msg push");
            FEBroadcastChannel.broadcastEventWithInfo("unReadMessageNotify");
        }
    };

    private EventObserver mailMsgObserver = new EventObserver<PbUserMailBox.PopUpMsg>(null) {
        @Override
        public void onEvent(String key, PbUserMailBox.PopUpMsg msg) {
            // All three checks must pass: the key must match, the message must be non-null and
            // isLoginWithGuest must return true, otherwise nothing is sent.
            if ("ev_msgcenter_push_msg".equals(key) && msg != null && LoginMgr.getInstance().isLoginWithGuest()) {
                FEBroadcastChannel.broadcastEventWithInfo("evMsgCenterPushMsg");
            }
        }
    };

    /**
     * Forwards every event it receives and ignores the value, unlike the schedule fragment, which
     * passes a Boolean value on as tabFlag.
     */
    private final EventObserver personalCenterObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            FEBroadcastChannel.broadcastEventWithInfo("evRefreshPersonalCenter");
        }
    };

    /**
     * Arguments end up as route "course_user_center_page" and args such as {"is_version_7":true};
     * if building the JSON throws, only the route is set.
     */
    public static MineFlutterFragment newInstance() {
        MineFlutterFragment mineFlutterPage = new MineFlutterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("route", "course_user_center_page");

        try {
            JSONObject json = new JSONObject();
            json.put("is_version_7", EduABTestUtil.isIsVersion7());
            bundle.putString("args",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mineFlutterPage.setArguments(bundle);

        return mineFlutterPage;
    }

    /**
     * Each key and observer added here must be removed with the same instance in
     * unregisterObservers. Otherwise the observer keeps receiving events after this fragment is
     * gone.
     */
    private void registerObservers() {
        // Each observer is added under exactly one key, so unregisterObservers needs one matching
        // call per line here.
        CSPush.register("10", pushObserver);
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center", personalCenterObserver);
        EventMgr.getInstance().addEventObserver("ev_msgcenter_push_msg", mailMsgObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center_red_point", redPointObserver);
    }

    /**
     * Mirrors registerObservers key by key with the same observer instances.
     */
    private void unregisterObservers() {
        CSPush.unregister("10", pushObserver);
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center", personalCenterObserver);
        EventMgr.getInstance().delEventObserver("ev_msgcenter_push_msg", mailMsgObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center_red_point", redPointObserver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with the current activity and host controller, then shared with the listener
        // below, which reads its event listener.
        homePageDialogExecutor = new HomePageDialogExecutor(getActivity(), getHostCtrl());
        HomePagePendantExecutorMgr.getInstance().registerWelfareExecutor(homePageDialogExecutor);
        // The listener builds one HomePageEvent lazily and reuses it for both dialog callbacks;
        // the failure, interest count and no-network callbacks do nothing.
        myHomePageDataListener = new IMyHomePageDataEvt() {

            HomePageEvent homePageEvent;

            @Override
            public void onHomePageReqFailed(int errCode) {

            }

            @Override
            public void onHomePageReqUpdated(int dialogStatus) {
                // Built on the first callback rather than in onCreate; the executor already exists
                // by then because it is assigned before the listener.
                if (homePageEvent == null) {
                    homePageEvent = new HomePageEvent(homePageDialogExecutor.getEventListener());
                }
                // Each update triggers a new dialog data request whose results are delivered to
                // the shared homePageEvent.
                MyHomePageDataFetcherMgr.reqHomePageDialogData(getActivity(), homePageEvent);
            }

            @Override
            public void onEnjoyStudyReqComplete(EnjoyStudyCardInfo data) {
                if (homePageEvent == null) {
                    homePageEvent = new HomePageEvent(homePageDialogExecutor.getEventListener());
                }
                homePageEvent.handleEnjoyStudyDlg(data);
            }

            @Override
            public void onGetInterestCount(int interestCount) {

            }

            @Override
            public void onNonNetWork() {

            }
        };

        // From here on, MyHomePageDataFetcherMgr update events reach this fragment's listener.
        MyHomePageDataFetcherMgr.listenUpdateEvent(myHomePageDataListener);

        // Registered once per onCreate and removed in onDestroy.
        registerObservers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown; events that arrive before this call are still
        // forwarded.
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
        return R.drawable.tab_my_selector_v7;
    }

    @Override
    public int getNameRes() {
        return R.string.my_home;
    }

    @Override
    public String getTabName() {
        return "mine";
    }

    @Override
    public int getGifRes() {
        return R.raw.ic_tab_mine_v7_a;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // Returns true, which tells the base class to attach the Flutter engine to the host
        // activity.
        return true;
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        // Besides the superclass handling, reports the first Flutter frame to FlutterDisplayMgr.
        FlutterDisplayMgr.onFlutterDisplayed();
    }

}

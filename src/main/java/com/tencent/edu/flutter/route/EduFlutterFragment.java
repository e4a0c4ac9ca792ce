/*
 * Embeds a Flutter page in a native fragment that uses the shared engine from EduFlutterEngine.
 * newInstance stores the route and an optional JSON args string, and onCreate parses these into
 * routeArgs tagged with a per-instance UUID. When Flutter first draws, a FlutterHostViewDelegate
 * is built around that single route and selected; later, onResume or setUserVisibleHint selects it
 * again. Lifecycle changes are broadcast to Flutter over FEBroadcastChannel only while the UI is
 * marked displayed, and each visible period is reported as page_view_timecost. Static flags on
 * HWMagicWindowStateManager are read and written here to follow window-mode changes.
 */
package com.tencent.edu.flutter.route;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EduFlutterFragment extends FlutterFragment {

    private static final String TAG = "EduFlutterFragment";
    public static final String ROUTE_KEY = "route";
    public static final String ARGS_KEY = "args";
    /**
     * When present in the arguments, it overrides the inherited forceVisible flag that gates
     * selection in onResume.
     */
    public static final String FORCE_VISIBLE_KEY = "force_visible";
    private String route;
    private String argsJson;
    /**
     * Null when no args JSON was given or it failed to parse; otherwise it also holds pageUUID.
     */
    protected Map<String, Object> routeArgs;
    private FlutterHostViewDelegate hostViewDelegate;
    private String pageUuid;
    /**
     * Set on first Flutter draw and cleared in onStop or when hidden; every lifecycle broadcast is
     * gated on it.
     */
    private boolean flutterUiDisplayed = false;
    /**
     * Zero means no visible period is open; it is set on becoming visible while isReady and reset
     * on hiding.
     */
    private long showTimeMillis;
    private long hideTimeMillis;

    // broadcasts the page lifecycle state to Flutter while the Flutter UI is displayed
    private void reportLifecycleState(String state, String pageUuid) {
        // Events sent before the first draw or after a stop or hide are dropped.
        if (!flutterUiDisplayed) {
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put(ROUTE_KEY, route);
        data.put("state", state);
        data.put("uuid", pageUuid);
        FEBroadcastChannel.broadcastEventWithInfo("appLifeCycleState", data);
    }

    private void ensureHostView() {
        // The first call creates the delegate and runs its onCreate and selectView. Later calls
        // repeat both only for a magic-window state change not yet handled, then mark it handled
        // so other calls skip it.
        if (hostViewDelegate == null) {
            LogUtils.i(TAG, "mDelegate=null");
            createHostViewDelegate();
            hostViewDelegate.onCreate();
            hostViewDelegate.selectView();
        } else {
            LogUtils.i(TAG, "mDelegate is not null");
            if (HWMagicWindowStateManager.windowStateChanged && !HWMagicWindowStateManager.stateHandled) {
                hostViewDelegate.onCreate();
                hostViewDelegate.selectView();
                HWMagicWindowStateManager.markStateHandled();
            }
        }
    }

    private void createHostViewDelegate() {
        // The host view gets a one-element route stack with this fragment's route and args, and
        // the delegate's close callback finishes the host activity.
        FlutterPageRoute pageRoute = new FlutterPageRoute(route, routeArgs);
        LinkedList<FlutterPageRoute> list = new LinkedList<>();
        list.add(pageRoute);
        FlutterHostView hostView = new FlutterHostView(list);
        hostViewDelegate = new FlutterHostViewDelegate(
                EduFlutterEngine.getInstance().getFlutterEngine().getDartExecutor(),
                hostView, () -> getActivity().finish());
    }

    private Map<String, Object> parseArgs() {
        // Empty JSON or a JSONException yields null. Otherwise top-level keys are copied as is, so
        // {"id":5} becomes id mapped to the Integer 5, and nested objects stay JSONObject values.
        if (TextUtils.isEmpty(argsJson)) {
            return null;
        }

        LogUtils.i(TAG, "parseArgs:" + argsJson);
        try {
            Map<String, Object> itemMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(argsJson);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);

                itemMap.put(key, value);
            }

            return itemMap;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static EduFlutterFragment newInstance(String route) {
        EduFlutterFragment fragment = new EduFlutterFragment();
        Bundle args = new Bundle();
        args.putString(ROUTE_KEY, route);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * args should be a JSON object string; it is only parsed later, in onCreate.
     */
    public static EduFlutterFragment newInstance(String route, String args) {
        EduFlutterFragment fragment = new EduFlutterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ROUTE_KEY, route);
        bundle.putString(ARGS_KEY, args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        LogUtils.d(TAG, "configureFlutterEngine:" + this + ",engine:" + flutterEngine);
    }

    protected void reportPageViewTimecost() {
        // Equal or reversed timestamps, such as a hide with no recorded show, send nothing.
        if (hideTimeMillis <= showTimeMillis) {
            // invalid duration ignore
            return;
        }

        // For example, a page shown at 1000 ms and hidden at 4500 ms reports a duration of "3500".
        long duration = hideTimeMillis - showTimeMillis;
        ReportExtraInfo extra = AutoReportMgr.getReportExtraInfo(getActivity());
        // Reporting relies on extra info attached to the host activity; without it nothing is
        // sent.
        if (extra == null) {
            return;
        }
        extra.setEventCode("page_view_timecost");

        Map<String, String> customInfo = extra.getCustomDatas();
        // Existing custom data is kept; only the duration key is added or overwritten.
        if (customInfo == null) {
            customInfo = new HashMap<>();
            extra.setCustomDatas(customInfo);
        }

        customInfo.put("duration", String.valueOf(duration));

        Report.autoReportData(extra);
    }

    protected void selectView() {

        boolean isTablet = DeviceInfo.isTabletDevice(getContext());
        // On phones, selection happens only when the host is the app's current activity; tablets
        // skip this check.
        if (!isTablet && getActivity() != AppRunTime.getInstance().getCurrentActivity()) {
            LogUtils.i(TAG, "not top activity");
            return;
        }

        LogUtils.i(TAG, "selectView: ");
        // With no delegate yet, ensureHostView creates it and selects it.
        if (hostViewDelegate == null) {
            ensureHostView();
        } else {
            hostViewDelegate.selectView();
        }
    }

    /******************************************************************
     *                           Fragment 生命周期回调方法
     ******************************************************************/
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtils.d(TAG, "onAttach:" + this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh UUID on every onCreate, so a recreated fragment reports under a new id.
        pageUuid = UUID.randomUUID().toString();
        LogUtils.d(TAG, "onCreate: " + this);

        Bundle args = getArguments();
        if (args != null) {
            route = args.getString(ROUTE_KEY);
            argsJson = args.getString(ARGS_KEY);
            routeArgs = parseArgs();
            // pageUUID is added only when args parsed; a route without args passes null routeArgs
            // to the host view.
            if (routeArgs != null) {
                routeArgs.put("pageUUID", pageUuid);
            }

            if (args.containsKey(FORCE_VISIBLE_KEY)) {
                forceVisible = args.getBoolean(FORCE_VISIBLE_KEY);
            }
        }

        // A missing or empty route is fatal, so newInstance must always be given one.
        if (TextUtils.isEmpty(route)) {
            throw new IllegalStateException("route cannot be null");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView:" + this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy: " + this);
        if (hostViewDelegate != null) {
            hostViewDelegate.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        reportLifecycleState("onNativeViewDestroy", pageUuid);
        LogUtils.d(TAG, "onDetach:" + this);
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        // Both the shared static flag and this instance's flag are set before broadcasting, so the
        // appear event is not dropped.
        HWMagicWindowStateManager.flutterUiDisplayed = true;
        flutterUiDisplayed = true;

        reportLifecycleState("onNativeViewAppear", pageUuid);
        LogUtils.d(TAG, "onFlutterUiDisplayed:" + this);

        // The host view is created only once Flutter has drawn.
        ensureHostView();
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        super.onFlutterUiNoLongerDisplayed();
        // Only the static flag is cleared; the instance flag is cleared in onStop and when hidden.
        HWMagicWindowStateManager.flutterUiDisplayed = false;
        LogUtils.i(TAG, "onFlutterUiNoLongerDisplayed:" + this);
    }

    @Override
    public void onPause() {
        super.onPause();

        reportLifecycleState("paused", pageUuid);
        LogUtils.d(TAG, "onPause:" + this);
    }

    @Override
    public void onResume() {
        HWMagicWindowStateManager.getActivity(getActivity());
        LogUtils.i(TAG, "onResume isVisibleToUser: " + forceVisible);

        // select the view before resuming unless the window state manager asks to skip it
        if (forceVisible && !HWMagicWindowStateManager.skipSelectOnResume) {
            selectView();
        }
        super.onResume();
        LogUtils.d(TAG, "onResume:" + this);
    }

    @Override
    public void onStart() {
        HWMagicWindowStateManager.getActivity(getActivity());
        super.onStart();
        LogUtils.d(TAG, "onStart:" + this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The disappear event is sent before the flag is cleared, since clearing it first would
        // drop the broadcast.
        reportLifecycleState("onNativeViewDisappear", pageUuid);
        flutterUiDisplayed = false;
        LogUtils.d(TAG, "onStop:" + this);
    }

    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        LogUtils.d(TAG, "provideFlutterEngine:" + this);
        // Every instance gets the same engine instead of creating its own.
        return EduFlutterEngine.getInstance().getFlutterEngine();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hiding sends the disappear event, closes the timing window, reports it only if a show
        // time was recorded, then resets showTimeMillis.
        if (!isVisibleToUser) {
            // 补充上报一次
            reportLifecycleState("onNativeViewDisappear", pageUuid);
            flutterUiDisplayed = false;

            hideTimeMillis = System.currentTimeMillis();
            if (showTimeMillis > 0) {
                reportPageViewTimecost();
            }
            showTimeMillis = 0;
        }

        LogUtils.d(TAG, "setUserVisibleHint:" + this + ",isVisibleToUser:" + isVisibleToUser);
        // Becoming visible selects the view and starts timing only when the inherited isReady flag
        // is set; otherwise the next hide sends no timecost report.
        if (isVisibleToUser && isReady) {
            selectView();
            showTimeMillis = System.currentTimeMillis();
        }
    }
}

/*
 * Hosts one Flutter route inside an activity that renders through the shared engine from
 * EduFlutterEngine. onCreate reads the route name and optional JSON arguments from the intent,
 * adds url_* tracking extras and a per-instance page UUID to the parsed arguments, and may force
 * the screen orientation from "is_portrait". A FlutterHostViewDelegate wrapping a one-entry route
 * stack is built lazily the first time the view is selected, from onStart or onResume, and on
 * tablets also when Flutter UI is displayed. On phones, selection is skipped unless this activity
 * is AppRunTime's current activity. Lifecycle changes are broadcast to Flutter as
 * "appLifeCycleState" events carrying the route, the state and the page UUID.
 */
package com.tencent.edu.flutter.route;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.IntentUtils;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFlutterActivity extends FlutterActivity{

    private static final String TAG="BaseFlutterActivity";
    protected static final String ROUTE_KEY = "route";
    protected static final String ARGS_KEY = "args";
    private static final String PORTRAIT_KEY = "is_portrait";
    /**
     * Stays null until the first selectView that passes its checks; onDestroy only tears it down
     * if it was created.
     */
    private FlutterHostViewDelegate hostDelegate;
    private String routeName;
    private String argsJson;
    /**
     * Null when no args extra was given or the JSON did not parse into an object; in that case the
     * route gets no url_* values and no pageUUID.
     */
    protected Map<String,Object> argsMap;
    /**
     * Route name followed by a random UUID, so two open instances of the same route broadcast
     * distinguishable lifecycle events.
     */
    public String pageUuid;


    /**
     * Builds the delegate at most once and then runs its onCreate and selectView in that order.
     * Later selections skip this method and go through the else branch of selectView.
     */
    private void initDelegate() {
        LogUtils.i(TAG, "init...");
        if (hostDelegate == null) {
            LogUtils.i(TAG, "mDelegate=null");
            createDelegate();
            hostDelegate.onCreate();
            hostDelegate.selectView();
        }
    }

    /**
     * The stack holds just this activity's route and arguments. The delegate attaches to the
     * shared engine's DartExecutor, and its closing callback finishes this activity.
     */
    private void createDelegate() {
        FlutterPageRoute flutterPageRoute = new FlutterPageRoute(routeName, argsMap);
        LinkedList<FlutterPageRoute> stack = new LinkedList<>();
        stack.add(flutterPageRoute);
        FlutterHostView hostView = new FlutterHostView(stack);
        hostDelegate = new FlutterHostViewDelegate(EduFlutterEngine.getInstance().getFlutterEngine().getDartExecutor(), hostView, () -> getActivity().finish());
    }

    /**
     * Copies only the top-level keys of the JSON object, so nested values stay as JSONObject or
     * JSONArray. For example, '{"id":3,"is_portrait":false}' gives {id=3, is_portrait=false}.
     * Malformed JSON, or JSON that is not an object, returns null after printing the stack trace.
     */
    private Map<String, Object> parseArgs() {
        if (TextUtils.isEmpty(argsJson)) {
            return null;
        }
        try {
            Map<String, Object> argsMap=new HashMap<>();
            JSONObject object = new JSONObject(argsJson);
            for (Iterator<String> iterator = object.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                argsMap.put(key, object.get(key));
            }
            return argsMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On phones, only the activity that AppRunTime reports as current may take the view, so an
     * instance that is not on top leaves the shared engine alone. On tablets, every instance goes
     * on to select.
     */
    private void selectView() {
        if (!DeviceInfo.isTabletDevice(getContext())) {
            if (getActivity() != AppRunTime.getInstance().getCurrentActivity()) {
                LogUtils.i(TAG, "not top activity");
                return;
            }
        }
        if (hostDelegate == null) {
            initDelegate();
        } else {
            hostDelegate.selectView();
            LogUtils.i(TAG, "selectview");

        }
    }

    /**
     * Launches without arguments, so argsMap stays null and no url_* extras reach the route.
     */
    public static void  start(Context context, String routeName) {
        Intent intent = new Intent(context, BaseFlutterActivity.class);
        intent.putExtra(ROUTE_KEY, routeName);
        context.startActivity(intent);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        LogUtils.i(TAG,"configureFlutterEngine:"+this+",engine:"+flutterEngine);
        super.configureFlutterEngine(flutterEngine);
    }

    /**
     * The orientation value is the Configuration constant, where 1 means portrait and 2 means
     * landscape.
     */
    protected void broadcastStateWithOrientation(String state, int orientation, String pageUUID) {
        Map map = new HashMap();
        map.put("route", routeName);
        map.put("state", state);
        map.put("orientation",orientation);
        map.put("uuid",pageUUID);
        FEBroadcastChannel.broadcastEventWithInfo("appLifeCycleState", map);
    }

    protected void broadcastState(String state, String pageUUID) {
        Map map = new HashMap();
        map.put("route", routeName);
        map.put("state", state);
        map.put("uuid",pageUUID);
        FEBroadcastChannel.broadcastEventWithInfo("appLifeCycleState", map);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        LogUtils.d(TAG,"onConfigurationChanged new orientation: "+newOrientation);
        // Every configuration change is broadcast with the "orientation" state, even when the
        // orientation itself has not changed.
        broadcastStateWithOrientation("orientation",newOrientation,pageUuid);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null || !savedInstanceState.containsKey("isLandScape")) {
            // 恢复状态的时候，会造成基类覆盖子类的Orientation的动作
            MiscUtils.setFixedOrientation(this);
        }

        Intent intent = getIntent();
        routeName = intent.getStringExtra(ROUTE_KEY);
        // For example, route "course" gives "course" followed by a 36-character UUID.
        pageUuid = routeName+ UUID.randomUUID().toString();

        // These tracking extras are merged in below only when argsMap parsed successfully.
        String urlPage = IntentUtils.safeGetStringFromIntent("url_page", intent);
        String urlModule = IntentUtils.safeGetStringFromIntent("url_module", intent);
        String urlTestId = IntentUtils.safeGetStringFromIntent("url_testid", intent);
        String urlPosition = IntentUtils.safeGetStringFromIntent("url_position", intent);
        String urlFlowId = IntentUtils.safeGetStringFromIntent("url_session_flowid", intent);
        argsJson = intent.getStringExtra(ARGS_KEY);
        argsMap = parseArgs();
        if (argsMap != null) {
            argsMap.put("url_page", urlPage);
            argsMap.put("url_module", urlModule);
            argsMap.put("url_position", urlPosition);
            argsMap.put("url_testid", urlTestId);
            argsMap.put("url_session_flowid", urlFlowId);
            argsMap.put("pageUUID",pageUuid);

            // The value is compared through toString, so both boolean false and the string "false"
            // choose landscape. Any other value chooses portrait, including true, "1", or
            // JSONObject.NULL, whose toString is "null".
            if (argsMap.containsKey(PORTRAIT_KEY)) {
                String str = argsMap.get(PORTRAIT_KEY).toString();
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O ||
                        !(this instanceof EduFlutterDialog)) {
                    // 安卓8.0上的EduFlutterDialog不设置屏幕方向
                    if (str.equals("false")) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
        LogUtils.i(TAG,"onCreate:"+this+",route:"+routeName);

        // This check runs after super.onCreate and after the orientation handling. An empty or
        // missing route aborts creation with an exception instead of building a delegate for no
        // route.
        if (TextUtils.isEmpty(routeName)) {
            throw new IllegalStateException("route cannot be null");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flutter is told the page is gone before the delegate is destroyed, and only if a
        // delegate was ever created.
        broadcastState("onNativeViewDestroy", pageUuid);
        LogUtils.i(TAG,"onDestroy:"+this);
        if (hostDelegate != null) {
            hostDelegate.onDestroy();
        }
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        // Shared static flag recording whether a Flutter activity's UI is currently on screen.
        HWMagicWindowStateManager.flutterActivityUiDisplayed = true;
        LogUtils.i(TAG,"onFlutterUiDisplayed:"+this);
        // On tablets, selection also happens once Flutter has drawn, because selectView applies no
        // top-activity check there.
        if (DeviceInfo.isTabletDevice(getContext())) {
            selectView();
        }
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        super.onFlutterUiNoLongerDisplayed();
        HWMagicWindowStateManager.flutterActivityUiDisplayed = false;
        LogUtils.i(TAG,"onFlutterUiNoLongerDisplayed:"+this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        broadcastState("paused", pageUuid);
        LogUtils.i(TAG,"onStop:"+this);
    }

    @Override
    protected void onResume() {
        // The activity is handed to HWMagicWindowStateManager before the superclass resumes;
        // onStart does the same.
        HWMagicWindowStateManager.getActivity(getActivity());
        super.onResume();
        // Runs after super.onResume so that a subclass which marks itself as the current activity
        // first passes the phone-only top-activity check in selectView.
        selectView();
        LogUtils.i(TAG,"onResume:"+this);
    }

    @Override
    protected void onStart() {
        HWMagicWindowStateManager.getActivity(getActivity());
        super.onStart();
        selectView();
        LogUtils.i(TAG,"onStart:"+this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(TAG,"onStop:"+this);
    }

    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        LogUtils.i(TAG,"provideFlutterEngine:"+this);
        // Every instance gets the same engine, which is also the engine createDelegate takes its
        // DartExecutor from.
        return EduFlutterEngine.getInstance().getFlutterEngine();
    }

    public static void start(Context context, String routeName, String args) {
        Intent intent = new Intent(context, BaseFlutterActivity.class);
        intent.putExtra(ROUTE_KEY, routeName);
        intent.putExtra(ARGS_KEY, args);
        context.startActivity(intent);
    }
}

/*
 * Bridges pages run in a WebAppRuntime to native app features. Each @Exported method reads its
 * arguments from an IExportedMap and answers in one of three ways: through an IFunction, as a JS
 * event dispatched on the page, or by calling a named JS function through callJsCallback. Many
 * calls only forward work as EventMgr notifications, EventBus posts or Flutter broadcasts, or act
 * on the hosting Activity after an instanceof check. The constructor registers a broadcast
 * receiver and three pay observers and marks the instance as unserved; servePage then binds it to
 * a page, so that events other pages send through dispatchEvent are replayed into it. Purchase
 * calls store a pending callback and report parameters that the pay observers read later, and
 * close() unregisters the receiver, observers and listeners this object added.
 */
package com.tencent.edu.course.lapp.oldplugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonObject;
import com.qq.e.tg.TangramUtil;
import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.GpsUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.course.lapp.bean.EduSignInModel;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.framework.component.impl.TimeManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.config.AppConfig;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.session.UserRealNameMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.audiovideo.widget.MultiMenuView;
import com.tencent.edu.module.audiovideo.widget.ReportView;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.IDetailHostCtrl;
import com.tencent.edu.module.course.detail.operate.pay.PayControl;
import com.tencent.edu.module.course.detail.operate.pay.PayPageActivity;
import com.tencent.edu.module.course.detail.tag.description.CoursePunishDescDialogWrapper;
import com.tencent.edu.module.course.detail.tag.description.model.Commitment;
import com.tencent.edu.module.course.detail.widget.CourseWebCommonDialog;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.course.task.zuoyebang.HomeWorkWebActivity;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.floatmedia.BaseFloatMediaViewManager;
import com.tencent.edu.module.huaweiappmarket.AppMarketingApiTool;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.login.LoginProcessHelper;
import com.tencent.edu.module.login.fourteenauthorization.FourteenAuthorizationMgr;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.nextdegree.NextDegreeSubTaskListActivity;
import com.tencent.edu.module.nextdegree.bean.WebCacheBean;
import com.tencent.edu.module.nextdegree.bean.WebCatalogBean;
import com.tencent.edu.module.nextdegree.bean.WebVideoBean;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.ridewind.CreatorCenterWebActivity;
import com.tencent.edu.module.ridewind.CreatorUploaderWebActivity;
import com.tencent.edu.module.setting.LocationManager;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.CommentAESUtil;
import com.tencent.edu.module.shortvideo.comment.CommentInputDialog;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;
import com.tencent.edu.module.webinfopages.WebViewAlphaBarActivity;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.module.webinfopages.data.ISharePicture;
import com.tencent.edu.module.webinfopages.data.ImageHandlerThread;
import com.tencent.edu.module.webinfopages.data.SharePicture;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.WebAppRuntime;
import com.tencent.edu.web.cookie.EduCookieMgr;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import io.reactivex.disposables.Disposable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Closeable because it registers a receiver on the application context and EventMgr
 * observers that stay registered after the page goes away unless close() removes them.
 */
@Deprecated
public class EduWebApiPlugin implements Closeable {

    private static final String LOG_TAG = "edu_H5RequestDefaultHandler";
    /**
     * Shared by the broadcast that dispatchEvent sends and by the filter of dispatchReceiver. Both
     * sides also name the same permission string, so the two must be kept in step.
     */
    private static final String ACTION_DISPATCH_EVENT = "com.tencent.edu.action.ACTION_WEBVIEW_DISPATCH_EVENT";
    /**
     * Request code that getUserSelectFileBase64Content passes to startActivityForResult;
     * FileSelectResultListener ignores results that carry any other code.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 875;
    /**
     * Sent as channelId next to the encrypted auth info in getAuthInfoInLoginStatus.
     */
    private static final int CHANNEL_ID = 108007;
    private static final int APP_CODE = 122052647;
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String PROJECT_NAME = "PROJECT_NAME_PLACEHOLDER";

    private final Map<String, Integer> statusCodeMap = new HashMap<>();
    private CourseDetailRequester courseDetailRequester;
    private EventObserver fullScreenCloseObserver;
    private EventObserver shareRetObserver;
    private EventObserver shareChannelObserver;
    private PermissionManager storagePermissionManager;
    private PermissionManager locationPermissionManager;
    private LifeCycleListener lifeCycleListener;
    private SharePicture sharePicture;
    private HashMap<String, String> coursePayParams;
    private HashMap<String, String> groupPayParams;
    /**
     * Callback of the latest payCourse or getDeviceCardInfo call; the three pay observers answer
     * it with retcode 0 or -1. It is overwritten, not queued, so a second call made before a
     * result arrives takes over the reply.
     */
    private IFunction pendingFunction = null;
    /** The copy made last that has no page yet (see servePage). */
    private static EduWebApiPlugin unserved;
    /** The page this plugin serves; the events other pages dispatch reach it. */
    private WebAppRuntime eventRuntime;
    /**
     * Receives the broadcasts that dispatchEvent sends from other plugin instances and replays
     * them as JS events on eventRuntime; it does nothing until servePage has bound a page.
     */
    private BroadcastReceiver dispatchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read into a local so that the null check and the later dispatch refer to the same
            // page.
            WebAppRuntime runtime = eventRuntime;
            // The sender appends its runtime's hashCode to the unique id. A matching suffix means
            // this page sent the event and dispatchEvent already echoed it locally, so it is
            // skipped; for example, time 1000 and hash 42 give "100042", which ends with "42".
            String unique = intent.getStringExtra("unique");
            // the page's own events were echoed to it already
            if (runtime == null || unique == null || unique.endsWith(Integer.toString(runtime.hashCode()))) {
                return;
            }
            // A non-empty domain list limits delivery to pages whose host matches one entry (see
            // matchesDomains); an absent or empty list lets the event reach any bound page.
            ArrayList<String> domains = intent.getStringArrayListExtra("domains");
            if (domains != null && !domains.isEmpty() && !matchesDomains(runtime.getUri(), domains)) {
                return;
            }
            // data and source arrive as JSON text. A missing data is passed as null and a missing
            // source as an empty object; malformed JSON drops the event after printing the stack
            // trace.
            try {
                String data = intent.getStringExtra("data");
                String source = intent.getStringExtra("source");
                runtime.dispatchJsEvent(intent.getStringExtra("event"), data == null ? null : new JSONObject(data),
                        source == null ? new JSONObject() : new JSONObject(source));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers this instance's receiver on the application context with a broadcast permission,
     * so only senders holding that permission reach it, and subscribes the pay observers; all of
     * them stay registered until close().
     */
    public EduWebApiPlugin() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DISPATCH_EVENT);
        // From API 33 (TIRAMISU) a receiver must state whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps; older versions use the
        // overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            EduFramework.getApplicationContext().registerReceiver(dispatchReceiver, filter,
                    "com.tencent.edu.permission.dispatchEvent", null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            EduFramework.getApplicationContext().registerReceiver(dispatchReceiver, filter,
                    "com.tencent.edu.permission.dispatchEvent", null);
        }
        // The pay observers are field initialisers, which run before this constructor body, so
        // they are non-null here. They answer pendingFunction when a pay flow posts its result.
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", coursePayObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", packagePayObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", courseGroupPayObserver);
        // Marks this as the newest unbound instance; servePage hands it to the next page runtime
        // that finishes building its components.
        unserved = this;
    }

    /**
     * Called by a web page runtime once it has made its components: the copy made last (its "edu" one, after the "ui"
     * and "qbizApi" ones) serves that page, so the events other pages dispatch reach it from its start, once each.
     */
    public static void servePage(WebAppRuntime runtime) {
        // Binds at most one instance per call and clears the slot. A second servePage call with no
        // new plugin made in between leaves that page unbound, so no dispatched events reach it.
        if (unserved != null) {
            unserved.eventRuntime = runtime;
            unserved = null;
        }
    }

    /**
     * Tests whether the URI's host equals one of the domains or is a subdomain of it. A null URI,
     * or a URI without a host such as an opaque one, matches nothing.
     */
    public static boolean matchesDomains(Uri uri, ArrayList<String> domains) {
        String host = uri == null ? null : uri.getHost();
        if (host == null) {
            return false;
        }
        for (String domain : domains) {
            // The leading dot keeps suffix matches on label boundaries: with domain "example.com",
            // host "a.example.com" matches but "badexample.com" does not.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拉起QQ客户端
     */
    private void openQqChatSchema(IExportedMap iExportedMap) {

        // Opens the scheme with ACTION_VIEW from the current foreground Activity. The prefix check
        // below limits it to the two listed schemes; anything else is ignored without a message.
        String schema = iExportedMap.getString("schema", null);
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(schema)) {
            return;
        }
        // 只允许 mqqapi:// 与 mqqwpa:// 开头的协议
        if (schema.startsWith("mqqapi://") || schema.startsWith("mqqwpa://")) {
            // ActivityNotFoundException means no installed app handles the scheme, so the user
            // gets a toast instead of a crash; other exceptions are not caught here.
            try {
                Uri uri = Uri.parse(schema);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("未安装手机QQ, 请安装手机QQ后重试");
            }
        }
    }

    /**
     * 唤起QQ或微信小程序
     *
     * @param iExportedMap 参数集
     * @param function     回调
     */
    @Exported("launchMiniProgram")
    public void launchMiniProgram(IExportedMap iExportedMap, final IFunction function) {
        // 未指定类型时根据登录方式选择qq或微信
        int type = iExportedMap.getInt("launchType", -1);
        // launchType picks the target: 1 goes to openQqChatSchema, 0 to openWxMiniProgram, and a
        // missing key (-1) falls back to the login type. Other values do nothing, and the function
        // argument is not invoked on any path.
        if (type == 1) { //指定打开qq的js bridge
            openQqChatSchema(iExportedMap);
        } else if (type == 0) { //指定打开微信的js bridge
            openWxMiniProgram(iExportedMap);
        } else if (type == -1) {
            // Asset login type 0 routes to openQqChatSchema and 2 to openWxMiniProgram; any other
            // login type leaves the request without effect.
            switch (KernelUtil.getAssetLoginType()) {
                case 0:
                    openQqChatSchema(iExportedMap);
                    break;
                case 2:
                    openWxMiniProgram(iExportedMap);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开微信小程序的js bridge的实现逻辑
     *
     * @param iExportedMap 参数集
     */
    private void openWxMiniProgram(IExportedMap iExportedMap) {
        // name is required, while path may be null and type defaults to 0; all three are passed to
        // WXOpenApi.launchWxMiniProgram as read.
        String name = iExportedMap.getString("name", null);
        String path = iExportedMap.getString("path", null);
        int type = iExportedMap.getInt("type", 0);
        if (!TextUtils.isEmpty(name)) {
            WXOpenApi.launchWxMiniProgram(name, path, type);
        }
    }

    /**
     * Asks for location permission and reports through the JS event
     * "checkLocationPermissionStatus". A grant with GPS on sends retCode 0 with result true, and a
     * denial sends retCode -1 with result false. A grant with GPS off sends the user to the GPS
     * settings and dispatches no event.
     */
    @Exported("checkLocationPermission")
    public void checkLocationPermissionStatus(final ILappContext context, IExportedMap iExportedMap, IFunction function) {
        final Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        // A new PermissionManager replaces the shared field on each call, and certRegister
        // replaces it as well, so the field only references the grant observer of the most recent
        // request.
        locationPermissionManager = new PermissionManager();
        locationPermissionManager.registerGrantObserver((requestCode, permissions, grantResults) -> {
            // The observer treats a result as success only for request code 8 when
            // PermissionsDispatcher.isGrant accepts the results; every other outcome is reported
            // as a denial.
            if (requestCode == 8 && PermissionsDispatcher.isGrant(grantResults)) { // 定位授权成功
                LogUtils.d(LOG_TAG, "location permission isGranted: true");
                if (GpsUtil.isOPen(activity)) { // GPS已打开，直接回调H5
                    dispatchLocationResult(context, "checkLocationPermissionStatus", 0, true);
                } else { // GPS未打开，跳转打开GPS服务
                    ToastUtil.showToast("请打开GPS位置服务");
                    GpsUtil.jumpToOpenGpsService(activity);
                }
            } else {
                dispatchLocationResult(context, "checkLocationPermissionStatus", -1, false);
            }
        });
        locationPermissionManager.checkLocationPermissions(activity, activity.getString(R.string.permission_detail_location), 5001);
    }

    /**
     * 根据授权状态和GPS的定位状态分发给H5
     *
     * @param context        容器上下文
     * @param callBackName   H5事件名
     * @param retCode        错误码
     * @param gpsStatus      结果
     * @param locationStatus 定位结果
     */
    private void dispatchLocationStatus(final ILappContext context, final String callBackName, int retCode, boolean gpsStatus, boolean locationStatus) {
        // Builds the three-field status with buildLocationResultJson and dispatches it as a JS
        // event on the page. context must be a WebAppRuntime, as the cast requires.
        String locationStatusJson = buildLocationResultJson(retCode, gpsStatus, locationStatus);
        ((WebAppRuntime) context).dispatchJsEventWithString(callBackName, locationStatusJson, null);
    }

    /**
     * Each value is written as a string, so (0, true, true) yields
     * {"retCode":"0","result":"true","location_result":"true"}. Pages must compare against text,
     * not numbers or booleans.
     */
    private String buildLocationResultJson(int retCode, boolean gpsStatus, boolean locationStatus) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("retCode", "" + retCode);
        jsonObject.addProperty("result", "" + gpsStatus);
        jsonObject.addProperty("location_result", "" + locationStatus);
        return jsonObject.toString();
    }

    /**
     * Drives a location sign-in: permission, then a GPS check, then one location fix, then the
     * sign-in request, with the outcome sent as the "certRegisterWatchStatus" JS event. A missing
     * Activity or a denial reports retCode -1 with both flags false. GPS being off sends the user
     * to the settings without an event.
     */
    @Exported("certRegister")
    public void certRegister(final ILappContext context, IExportedMap iExportedMap, IFunction function) {
        final Activity activity = context.getActivity();
        if (activity != null) {
            locationPermissionManager = new PermissionManager();
            locationPermissionManager.registerGrantObserver((requestCode, permissions, grantResults) -> {
                if (requestCode == 8 && PermissionsDispatcher.isGrant(grantResults)) { // 定位授权成功
                    LogUtils.d(LOG_TAG, "location permission isGranted: true");
                    // With GPS on, the original parameter map is carried along so that the sign-in
                    // can read order_id, busid, uuid and exam_id once the fix arrives.
                    if (GpsUtil.isOPen(activity)) { // GPS已打开，请求当前位置
                        requestCurrentLocation(context, "certRegisterWatchStatus", iExportedMap);
                    } else { // GPS未打开，跳转打开GPS服务
                        ToastUtil.showToast("请打开GPS位置服务");
                        GpsUtil.jumpToOpenGpsService(activity);
                    }
                } else {
                    ToastUtil.showToast("定位授权失败");
                    dispatchLocationStatus(context, "certRegisterWatchStatus", -1, false, false); // 代表未正常授权。
                }
            });
            locationPermissionManager.checkLocationPermissions(activity, activity.getString(R.string.permission_detail_location), 5001);
        } else {
            dispatchLocationStatus(context, "certRegisterWatchStatus", -1, false, false); // 代表未正常授权。
        }
    }

    private void requestCurrentLocation(final ILappContext context, final String callBackName, final IExportedMap iExportedMap) {
        // Requests a single fresh fix delivered on the main looper. If the manager is unavailable,
        // nothing happens and the page receives no event.
        final TencentLocationManager locationManager = LocationManager.getInstance().getLocationManager();
        if (locationManager != null) {
            // The request allows GPS and uses request level 3 with a 5000 ms interval; these
            // values go to the location manager as given.
            locationManager.requestSingleFreshLocation(TencentLocationRequest.create()
                    .setInterval(5000L).setAllowGPS(true).setRequestLevel(3), new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                    // A null location is dropped without a reply, so in that case the page's
                    // status event is not sent.
                    if (tencentLocation == null) {
                        return;
                    }
                    LogUtils.d(LOG_TAG, tencentLocation.toString());
                    EduSignInModel eduSignInModel = new EduSignInModel();
                    // Missing keys default to 0 or to an empty string, and these defaults are sent
                    // to the server as they are.
                    eduSignInModel.orderId = iExportedMap.getLong("order_id", 0L);
                    eduSignInModel.busId = iExportedMap.getString("busid", "");
                    eduSignInModel.uuid = iExportedMap.getString("uuid", "");
                    eduSignInModel.examId = iExportedMap.getLong("exam_id", 0L);
                    eduSignInModel.lat = tencentLocation.getLatitude();
                    eduSignInModel.lon = tencentLocation.getLongitude();
                    postSignInOffline(context, callBackName, eduSignInModel);
                }

                @Override
                public void onStatusUpdate(String s, int i, String s1) {
                    LogUtils.e(LOG_TAG, "onStatusUpdate: name:" + s + ",status:" + i + ",desc:" + s1);
                }
            }, Looper.getMainLooper());
        }
    }

    /**
     * Sends the sign-in with the coordinates and the page's identifiers, then dispatches the
     * outcome under callBackName. location_result is true on every outcome here because a fix was
     * obtained. retCode is -1 on a network error or a non-zero retcode, and 0 otherwise, with
     * result taken from the response.
     */
    private void postSignInOffline(final ILappContext context, final String callBackName, EduSignInModel eduSignInModel) {
        // This object mirrors the request fields only for the log line below; the request itself
        // takes the values as separate arguments.
        JsonObject data = new JsonObject();
        data.addProperty("order_id", eduSignInModel.orderId);
        data.addProperty("longitude", eduSignInModel.lon);
        data.addProperty("latitude", eduSignInModel.lat);
        data.addProperty("exam_id", eduSignInModel.examId);
        data.addProperty("uuid", eduSignInModel.uuid);
        data.addProperty("busid", eduSignInModel.busId);
        LogUtils.i(LOG_TAG, "postSignInOffline:" + data.toString());
        HttpModel.getSignInOffline(eduSignInModel.orderId,
                eduSignInModel.examId,
                eduSignInModel.lon,
                eduSignInModel.lat,
                eduSignInModel.uuid,
                eduSignInModel.busId,
                new JsonDataObserver() {
                    @Override
                    public void onError(@NotNull String s) {
                        LogUtils.e(LOG_TAG, "postSignInOffline request error," + s);
                        dispatchLocationStatus(context, callBackName, -1, false, true);
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {
                        super.onSubscribe(disposable);
                        LogUtils.i(LOG_TAG, "postSignInOffline request start");
                    }

                    @Override
                    public boolean onSuccess(@NotNull JsonObject jsonObject) {
                        LogUtils.i(LOG_TAG, "postSignInOffline request success");
                        // result is read from the "result" field of the nested "result" object,
                        // and retcode from the top level. For example,
                        // {"retcode":0,"result":{"result":true}} dispatches retCode 0 with result
                        // true.
                        boolean result = GsonUtil.getBoolean(jsonObject.getAsJsonObject("result"), "result");
                        int retCode = GsonUtil.getInt(jsonObject, "retcode");
                        if (retCode != 0) {
                            dispatchLocationStatus(context, callBackName, -1, false, true);
                        } else {
                            dispatchLocationStatus(context, callBackName, 0, result, true);
                        }

                        return true;
                    }
                });
    }

    /**
     * Returns the common report fields in one JSON object: app version, uin, the device id under
     * "a3", the channel id under "a23", the auto-report source fields and the client IP.
     */
    @Exported("getDefaultReportData")
    public void getDefaultReportData(IFunction iFunction) {

        IExportedMap param = new JSONExportedMap();
        IAccountInfoHandler accountManager = EduFramework.getAccountManager();
        param.put("app_version", VersionUtils.getVersionName());
        param.put("uin", accountManager.getUin());
        param.put("a3", DevicePrivacyInfo.getInstance().getQIMEI());

        // 渠道参数
        param.put("a23", VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext()));
        // 来源参数
        param.put("sourcetype", AutoReportMgr.sourceType);
        param.put("sourcefrom", AutoReportMgr.sourceFrom);
        param.put("clientip", EduRequestInfoMgr.getInstance().getIpAddress());
        iFunction.invoke(param.toJSONObject());
    }

    /**
     * Replies with four device identifiers, each passed through CommentAESUtil.encrypt before it
     * leaves the app. A null callback returns before any of them is collected.
     */
    @Exported("getDeviceInfo")
    public void getDeviceInfo(IExportedMap param, IFunction iFunction) {
        if (iFunction == null) {
            return;
        }
        IExportedMap iExportedMap = new JSONExportedMap();
        iExportedMap.put("deviceId", CommentAESUtil.encrypt(DevicePrivacyInfo.getInstance().getQIMEI()));
        iExportedMap.put("model", CommentAESUtil.encrypt(DevicePrivacyInfo.getInstance().getModel()));
        iExportedMap.put("androidId", CommentAESUtil.encrypt(DevicePrivacyInfo.getInstance().getAndroidID(AppRunTime.getApplicationContext())));
        iExportedMap.put("macAddress", CommentAESUtil.encrypt(DevicePrivacyInfo.getInstance().getMacAddress()));
        iFunction.invoke(iExportedMap);
    }

    /**
     * Forwards the page's map unchanged as the "ev_update_follow_status" event, so listeners read
     * whatever keys the page sent.
     */
    @Exported("updateFollowStatus")
    public void updateFollowStatus(ILappContext context, IExportedMap param) {
        EventMgr.getInstance().notify("ev_update_follow_status", param);
    }

    /**
     * Builds share info from the page's keys and opens the share dialog of the hosting Activity.
     * Host-specific additions come first: a mini-program path on WebOpenUrlActivity, and an agency
     * mini-program page on TeacherAgencyPageOriginActivity. Other CommonActionBarActivity hosts
     * share the plain info, and any other host gets nothing.
     */
    @Exported("showShareSelectDlg")
    public void showShareSelectDlg(ILappContext context, IExportedMap param, IFunction callback) {
        final CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
        shareInfo.title = param.getString("title", null);
        shareInfo.summary = param.getString("summary", null);
        shareInfo.url = param.getString("url", null);
        shareInfo.coverImageUrl = param.getString("coverImageUrl", null);
        shareInfo.agencyName = param.getString("agencyName", null);
        shareInfo.tencentUrl = param.getString("tencentUrl", null);
        shareInfo.shareType = param.getInt("type", 0);
        shareInfo.posterType = param.getString("posterType", null);
        shareInfo.base64PosterImg = param.getString("imgSrc", null);
        shareInfo.shareDialogTitle = param.getString("shareDialogTitle", null);
        Activity activity = context.getActivity();
        // These instanceof checks run from specific to general. Both branches below pass their
        // Activity where a CommonActionBarActivity is expected, so moving the general check first
        // would take over both cases.
        if (activity instanceof WebOpenUrlActivity) {
            String path = param.getString("miniProgramPath", null);
            String image = param.getString("miniProgramImage", null);
            if (!TextUtils.isEmpty(path)) {
                shareInfo.shareMiniProgram = true;
                shareInfo.miniProgramPath = path;
                // A given image becomes the mini-program cover; otherwise the WebView itself is
                // captured as the shortcut image.
                if (!TextUtils.isEmpty(image)) {
                    shareInfo.useShortcutImage = false;
                    shareInfo.coverImageUrl = image;
                } else {
                    shareInfo.useShortcutImage = true;
                    shareInfo.shortcutViews = new View[]{((WebOpenUrlActivity) activity).getWebView()};
                }
            }
            showShareDialog(context, (WebOpenUrlActivity) activity, param, shareInfo);
        } else if (activity instanceof  TeacherAgencyPageOriginActivity) {
            String aid = param.getString("aid", null);
            // A missing aid falls back to the aid query parameter of the page URL. With neither,
            // no mini-program path is set, but the WebView shortcut is still attached.
            if (TextUtils.isEmpty(aid)) {
                Uri uri = Uri.parse(((TeacherAgencyPageOriginActivity) activity).url);
                aid = uri.getQueryParameter("aid");
            }
            if (!TextUtils.isEmpty(aid)) {
                shareInfo.shareMiniProgram = true;
                shareInfo.useShortcutImage = true;
                shareInfo.miniProgramPath = "pages/agency/agency?aid=" + aid;
            }
            shareInfo.shortcutViews = new View[]{((TeacherAgencyPageOriginActivity) activity).getWebView()};
            showShareDialog(context, (TeacherAgencyPageOriginActivity) activity, param, shareInfo);
        } else if (activity instanceof CommonActionBarActivity) {
            // Hosts that are neither of the two above share only the fields read at the top.
            showShareDialog(context, (CommonActionBarActivity) activity, param, shareInfo);
        }
    }

    /**
     * Shares straight to one channel without the selector, and acts only inside
     * WebOpenUrlActivity. Unlike showShareSelectDlg, it registers no result observers and does not
     * use callback, so the page gets no share reply.
     */
    @Exported("showShareDlgDirect")
    public void showShareDlgDirect(final ILappContext context, IExportedMap param, IFunction callback) {
        final CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
        shareInfo.title = param.getString("title", null);
        shareInfo.summary = param.getString("summary", null);
        shareInfo.url = param.getString("url", null);
        shareInfo.coverImageUrl = param.getString("coverImageUrl", null);
        shareInfo.agencyName = param.getString("agencyName", null);
        shareInfo.tencentUrl = param.getString("tencentUrl", null);
        shareInfo.shareType = param.getInt("type", 0);
        shareInfo.posterType = param.getString("posterType", null);
        shareInfo.base64PosterImg = param.getString("imgSrc", null);
        shareInfo.shareDialogTitle = param.getString("shareDialogTitle", null);
        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            String path = param.getString("miniProgramPath", null);
            if (!TextUtils.isEmpty(path)) {
                shareInfo.shareMiniProgram = true;
                shareInfo.miniProgramPath = path;
            }
            CommonShare share = new CommonShare(activity);
            // shareType values 1 to 4 map to QQ, QZone, Wx and Friends; any other value, including
            // a missing key, maps to None.
            int shareType = param.getInt("shareType", 0);
            ShareSelector.ShareEnum shareEnum;
            switch (shareType) {
                case 1:
                    shareEnum = ShareSelector.ShareEnum.QQ;
                    break;
                case 2:
                    shareEnum = ShareSelector.ShareEnum.QZone;
                    break;
                case 3:
                    shareEnum = ShareSelector.ShareEnum.Wx;
                    break;
                case 4:
                    shareEnum = ShareSelector.ShareEnum.Friends;
                    break;
                default:
                    shareEnum = ShareSelector.ShareEnum.None;
                    break;
            }
            share.directShare(shareInfo, shareEnum);
        }
    }

    /**
     * Callback names default to their own key names when absent. The share dialog is shown first;
     * then both observers are registered, replacing those left by earlier shares on this instance.
     */
    private void showShareDialog(final ILappContext context, CommonActionBarActivity activity, IExportedMap param, CommonShare.ShareInfo shareInfo) {
        String clickShareBtnCallbackName = param.getString("clickShareBtnCallbackName", "clickShareBtnCallbackName");
        String callbackFunctionName = param.getString("callbackFunctionName", "callbackFunctionName");
        activity.showShare(shareInfo);
        registerShareChannelObserver(context, clickShareBtnCallbackName);
        registerShareRetObserver(context, callbackFunctionName);
    }

    /**
     * Removes the previous channel observer before adding a new one, so this instance reports
     * channel picks only to the most recent callback name.
     */
    private void registerShareChannelObserver(final ILappContext context, final String clickShareBtnCallbackName) {
        if (shareChannelObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_share_channel_selected", shareChannelObserver);
        }
        shareChannelObserver = new EventObserver(null) {
            @Override
            public void onEvent(String event, Object param) {
                if ("ev_share_channel_selected".equals(event)) {
                    if (param instanceof ShareRet) {
                        ShareRet shareRet = (ShareRet) param;
                        // The retCode and type of the ShareRet go to the page as JSON; if building
                        // that JSON fails, the page gets {"retCode": -1}.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("retCode", shareRet.retCode);
                            result.put("type", shareRet.type);
                            callJsCallback(context, clickShareBtnCallbackName, result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callJsCallback(context, clickShareBtnCallbackName, "{\"retCode\": -1}");
                        }
                    }
                }
            }
        };

        EventMgr.getInstance().addEventObserver("ev_share_channel_selected", shareChannelObserver);
    }

    /**
     * Two-field variant of buildLocationResultJson used by checkLocationPermissionStatus. Values
     * are strings, e.g. (-1, false) gives {"retCode":"-1","result":"false"}.
     */
    private void dispatchLocationResult(ILappContext context, String callBackName, int retCode, boolean result) {
        WebAppRuntime runtime = (WebAppRuntime) context;
        JsonObject locationStatus = new JsonObject();
        // retCode 代表是否授权成功。
        locationStatus.addProperty("retCode", String.valueOf(retCode));
        locationStatus.addProperty("result", String.valueOf(result));
        String locationJson = locationStatus.toString();
        runtime.dispatchJsEventWithString(callBackName, locationJson, null);
    }

    /**
     * Starts authorisation through AccountLoginOrBindMgr.authWX from the current Activity and
     * returns JSON text through callBack.invoke(0, json): {"errorCode":0,"code":...} on success,
     * {"errorCode":n} on error.
     */
    @Exported("launchWxAuth")
    public void launchWxAuth(ILappContext context, IExportedMap param, final IFunction callBack) throws JSONException {
        LogUtils.i(LOG_TAG, "launchWxAuth");
        Callback<String> wxAuthCallback = new Callback<String>() {
            @Override
            public void onError(int errCode, String errMsg) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("errorCode", errCode);
                    callBack.invoke(0, jo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSucc(String code) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("errorCode", 0);
                    jo.put("code", code);
                    callBack.invoke(0, jo.toString());
                    LogUtils.i(LOG_TAG, "wx auth success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        AccountLoginOrBindMgr.authWX(AppRunTime.getInstance().getCurrentActivity(), wxAuthCallback);
    }

    /**
     * 回复用户评论
     */
    @Exported("replayComment")
    public void replayComment(ILappContext context, IExportedMap param) {
        // Builds a Comment for the reply dialog from the page's ids. comment_id and to_comment_id
        // arrive as strings and go through Long.parseLong, so a non-numeric value throws
        // NumberFormatException out of this call.
        if (param == null) {
            return;
        }

        // meta_id is cast to String, so the page must send it as a string.
        String fileId = (String) param.get("meta_id");
        // CommentAESUtil.getRealId turns from_uid_x into a plain id; an empty result counts as 0
        // for the submitter.
        String uid = CommentAESUtil.getRealId(param.getString("from_uid_x", "0"));
        long authorUin = 0;
        long submitterId = Long.parseLong(TextUtils.isEmpty(uid) ? "0" : uid);
        long commentId = 0;
        if (param.has("comment_id")) {
            commentId = Long.parseLong((String) param.get("comment_id"));
        }
        long toCommentId = 0;
        if (param.has("to_comment_id")) {
            toCommentId = Long.parseLong((String) param.get("to_comment_id"));
        }
        long creatorShortId = param.getLong("creator_short_id", 0L);
        String fromUid = CommentAESUtil.getRealId(param.getString("from_uid_x", "0"));
        if (!TextUtils.isEmpty(fromUid)) {
            authorUin = Long.parseLong(fromUid);
        }
        String fromUserName = param.getString("from_user_name", "");
        Comment.ReplyComment replyComment = null;
        Comment comment;
        // A non-zero to_comment_id marks a reply to a second-level comment. That branch uses a
        // ReplyComment whose parent is a placeholder with id 0; otherwise a plain Comment is built
        // from the same fields.
        if (toCommentId != 0) {
            // 回复二级评论
            replyComment = new Comment.ReplyComment();
            comment = replyComment;
            VideoBean videoBean = new VideoBean();
            videoBean.setFileId(fileId);
            videoBean.setAuthorUin(authorUin);
            videoBean.setAuthorId(creatorShortId);
            comment.setSubmitterId(submitterId);
            comment.setCommentId(commentId);

            Comment belongComment = new Comment();
            belongComment.setCommentId(0L);
            replyComment.setBelongToComment(belongComment);
            comment.setVideoBean(videoBean);
            comment.setSubmitterName(fromUserName);

        } else {
            // 回复一级评论
            VideoBean videoBean = new VideoBean();
            videoBean.setFileId(fileId);
            videoBean.setAuthorUin(authorUin);
            videoBean.setAuthorId(creatorShortId);
            comment = new Comment();
            comment.setSubmitterId(submitterId);
            comment.setCommentId(commentId);
            comment.setVideoBean(videoBean);
            comment.setSubmitterName(fromUserName);
        }

        // The dialog's listener only shows toasts on success or error; the page receives no
        // callback.
        CommentInputDialog commentInputDialog = new CommentInputDialog(context.getActivity(), R.style.short_video_comment);
        commentInputDialog.setOnCommentListener(new CommentInputDialog.OnCommentListener() {
            @Override
            public void onSuccess(Object target, Comment comment) {
                CommentInputDialog.showCommentToast(0);
            }

            @Override
            public void onError(int errorCode) {
                CommentInputDialog.showCommentToast(errorCode);
            }
        });
        commentInputDialog.setCancelable(true);
        commentInputDialog.setCanceledOnTouchOutside(true);
        commentInputDialog.showInputPanel(comment);
    }

    /**
     * Opens the native report view for one comment. comment_id must be a numeric string; a missing
     * key reports id 0.
     */
    @Exported("reportComment")
    public void reportComment(ILappContext context, IExportedMap param) {
        if (param == null) {
            return;
        }

        long commentId = 0;
        if (param.has("comment_id")) {
            commentId = Long.parseLong((String) param.get("comment_id"));
        }

        Comment comment = new Comment();
        comment.setCommentId(commentId);

        ReportView reportView = new ReportView(context.getActivity(), null, comment);
        reportView.show();
    }

    /**
     * Only logs and raises "ev_close_loading" with no payload; the listening view decides what
     * closes.
     */
    @Exported("closeLoadingPage")
    public void closeLoadingPage() {
        EduLog.i("CourseDetailsLayoutView", "closeLoadingPage");
        EventMgr.getInstance().notify("ev_close_loading", null);
    }

    /**
     * Re-plants the login cookies on the UI thread and replies {"retcode":"0"}, but only for a
     * logged-in account for which LoginStatus.isOriginQQorWX() holds. In other cases the callback
     * is not invoked.
     */
    @Exported("refreshSkey")
    public void refreshSkey(ILappContext context, final IFunction callBack) {
        if (LoginMgr.getInstance().isLogin()) {
            AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId();
            if (LoginStatus.isOriginQQorWX()) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        EduCookieMgr.plantCookie();

                        if (callBack != null) {
                            IExportedMap map = new JSONExportedMap();
                            map.put("retcode", "0");
                            callBack.invoke(map);
                        }
                    }
                });
            }
        }
    }

    /**
     * Plants the cookies unconditionally on the UI thread, then reports plantretcode "0" and
     * loginretcode "0" when logged in or "1" when not. All codes are strings.
     */
    @Exported("getLoginPlantState")
    public void getLoginPlantState(ILappContext context, final IFunction callBack) {
        EduLog.i(LOG_TAG, "enter getLoginPlantState");

        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                EduCookieMgr.plantCookie();

                if (callBack != null) {
                    IExportedMap map = new JSONExportedMap();
                    map.put("plantretcode", "0");
                    if (LoginMgr.getInstance().isLogin()) {
                        map.put("loginretcode", "0");
                    } else {
                        map.put("loginretcode", "1");
                    }
                    callBack.invoke(map);
                }
            }
        });
    }

    /**
     * A logged-in user gets the cookies planted and an immediate {"retcode":"0"}. Otherwise the
     * login flow runs behind two consent gates, checkFourteenAuthorization and then
     * checkUserAgreement, and the callback receives "0" on SUCCESS or "1" on any other result.
     * Declining either gate leaves the callback unanswered.
     */
    @Exported("showLoginView")
    public void showLoginView(final IFunction callBack) {
        EduLog.i(LOG_TAG, "enter showLoginView");
        if (LoginMgr.getInstance().isLogin()) {
            EduLog.i(LOG_TAG, "showLoginView isLogin and %s", LoginStatus.isOriginQQorWX());
            EduCookieMgr.plantCookie();
            IExportedMap map = new JSONExportedMap();

            if (callBack != null) {
                map.put("retcode", "0");
                callBack.invoke(map);
            }
        } else {
            EduLog.i(LOG_TAG, "showLoginView not isLogin");
            // The helper is created with this plugin as its owner; its callback holds the page's
            // IFunction until login completes.
            final LoginProcessHelper helper = new LoginProcessHelper(this);
            helper.setLoginProcessCallBack(new LoginProcessHelper.LoginProcessCallBack() {
                private IFunction callback = callBack;

                @Override
                public void onLoginComplete(LoginDef.ResultCode retCode, LoginDef.LoginParam param) {
                    EduLog.i(LOG_TAG, "showLoginView onLoginComplete");
                    IExportedMap map = new JSONExportedMap();
                    if (retCode == LoginDef.ResultCode.SUCCESS) {
                        map.put("retcode", "0");
                        callback.invoke(map);
                    } else {
                        map.put("retcode", "1");
                        callback.invoke(map);
                    }
                }
            });
            checkFourteenAuthorization(helper);
        }

    }

    /**
     * 检查授权后再进入登录流程
     */
    private void checkFourteenAuthorization(final LoginProcessHelper helper) {
        // Only the agree branch continues to checkUserAgreement; disagree just logs.
        LogUtils.i(LOG_TAG, "checkout fourteen authorization");
        FourteenAuthorizationMgr.makeSureUserAgreeAuthorization(new FourteenAuthorizationMgr.FourteenAuthorizationCallback() {
            @Override
            public void agree() {
                LogUtils.i(LOG_TAG, "agree fourteen authorization");
                checkUserAgreement(helper);
            }

            @Override
            public void disagree() {
                LogUtils.i(LOG_TAG, "disagree fourteen authorization");
            }
        });
    }

    /**
     * Confirms consent to the protocols before helper.login() is called.
     */
    private void checkUserAgreement(final LoginProcessHelper helper) {
        LogUtils.i(LOG_TAG, "start show login dialog");
        ProtocolMgr.makeSureUserAgreeProtocols(new ProtocolMgr.ProtocolAgreeCallback() {
            @Override
            public void agree() {
                // When hasUserAgreeProtocols still reports false inside agree, the kernel setups
                // that wait for consent run in the order shown, and the app config is fetched
                // before login starts.
                if (!ProtocolMgr.hasUserAgreeProtocols()) {
                    LogUtils.i(LOG_TAG, "init x5 after agree protocol");
                    AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
                    AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels();
                    AppRunTime.getInstance().getApplicationProxy().getKernelSetup().homePageDelayInitKernels();
                    fetchAppConfig();
                }
                EduLog.i(LOG_TAG, "hasUserAgreeProtocols and login");
                helper.login();
            }

            @Override
            public void disagree() {
                LogUtils.i(LOG_TAG, "disagree agree protocol");
            }
        });
    }

    /**
     * 拉取app配置
     */
    private void fetchAppConfig() {
        // On success, copies the server time, the log-upload flag and the reminder interval into
        // the kernel; a failure changes nothing here.
        AppConfig.fetchAppConfigEvenFailed(new AppConfig.OnAppConfigFetchCallback() {
            @Override
            public void onFetchedSuccess(AppConfig.AppConfigInfo info) {

                // 设置服务器时间
                TimeManager.getInstance().setServerTime(info.serverTime);
                KernelUtil.setServerTime(info.serverTime);
                KernelUtil.setIsNeedUploadLog(info.shouldReport);
                KernelUtil.setPushReminderTimeInterval(info.planTipsInterval);
            }

            @Override
            public void onFetchedError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Finishes the page's Activity if it still has one; payCallback calls it before it looks at
     * the result code.
     */
    private void finishActivity(ILappContext context) {
        EduLog.i(LOG_TAG, "finishActivity.context:" + context);
        Activity activity = context.getActivity();
        if (activity != null) {
            EduLog.i(LOG_TAG, "finishActivity.Activity:" + activity);
            activity.finish();
        }
    }

    /**
     * 手机号验证完成，广播手机号并关闭页面
     *
     * @param context 容器上下文
     * @param param   参数集
     */
    @Exported("verifyPhoneFinish")
    public void verifyPhoneFinish(ILappContext context, IExportedMap param) {
        // Broadcasts a changed number to Flutter listeners when one is given, then returns
        // RESULT_OK with "verify" set to true, notifies "ev_bind_telephone_ret" and finishes. A
        // missing or finishing Activity skips all of it, the broadcast included.
        Activity activity = context.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String phoneNum = "";
        if (param != null) {
            phoneNum = param.getString("phoneNum", "");
            param.getString("nativeScene", "");
        }
        LogUtils.d(LOG_TAG, "verifyPhoneFinish get phone : " + phoneNum);
        if (!TextUtils.isEmpty(phoneNum)) {
            Map<String, Object> map = new HashMap<>();
            map.put("mobile_number", phoneNum);
            FEBroadcastChannel.broadcastEventWithInfo("user_change_mobile_number", map);
        }
        // The result is set before finish() so that the caller's onActivityResult receives it.
        Intent it = new Intent();
        it.putExtra("verify", true);
        activity.setResult(Activity.RESULT_OK, it);
        EventMgr.getInstance().notify("ev_bind_telephone_ret", null);
        activity.finish();
    }

    /**
     * Replies with NetworkUtil.getNetworkType() as returned, without wrapping it in a map.
     */
    @Exported("getNetworkType")
    public void getNetworkType(IFunction callback) {
        callback.invoke(NetworkUtil.getNetworkType());
    }

    /**
     * Replies with the raw SDK_INT number, e.g. 33 on API level 33.
     */
    @Exported("getAndroidApiLevel")
    public void getAndroidApiLevel(IExportedMap param, IFunction callback) {
        callback.invoke(Build.VERSION.SDK_INT);
    }

    /**
     * Hands the page's arguments and callback, wrapped as "data" and "listener", to the
     * "ev_get_picture" listener, which answers the page.
     */
    @Exported("getPicture")
    public void getPicture(ILappContext context, IExportedMap param, IFunction callback) {
        IExportedMap iExportedMap = new JSONExportedMap();
        iExportedMap.put("data", param);
        iExportedMap.put("listener", callback);
        EventMgr.getInstance().notify("ev_get_picture", iExportedMap);
    }

    /**
     * Copies the chosen address into a UserAddressInfo. Only an id above 0 is forwarded as
     * "ev_coursedetail_address_update", so a map without an id is dropped.
     */
    @Exported("onFinishSelectAddressInfo")
    public void onFinishSelectAddressInfo(ILappContext context, IExportedMap param, IFunction callback) {
        CourseInfo.UserAddressInfo addressInfo = new CourseInfo.UserAddressInfo();
        addressInfo.addressId = param.getLong("id", 0L);
        addressInfo.phoneNum = param.getString("tel", "");
        addressInfo.addressReceiver = param.getString("name", "");
        addressInfo.province = param.getString("province", "");
        addressInfo.city = param.getString("city", "");
        addressInfo.district = param.getString("district", "");
        addressInfo.address = param.getString("detail", "");
        addressInfo.isDefault = param.getBoolean("isdefault", false);

        if (addressInfo.addressId > 0L) {
            EventMgr.getInstance().notify("ev_coursedetail_address_update", addressInfo);
        }
    }

    /**
     * Replies with the device model under "buildModel", unencrypted, unlike getDeviceInfo.
     */
    @Exported("getBuildModel")
    public void getBuildModel(IFunction callback) {
        IExportedMap notifyMap = new JSONExportedMap();
        notifyMap.put("buildModel", DevicePrivacyInfo.getInstance().getModel());
        callback.invoke(notifyMap);
    }

    /**
     * Course detail pages collect directly with the flag. WebOpenUrlActivity re-dispatches it as a
     * "collectCourse" JS event on its own WebView with an empty callback object, and other hosts
     * only log an assertion.
     */
    @Exported("collectCourse")
    public void collectCourse(ILappContext context, IExportedMap param) {
        Activity activity = context.getActivity();
        if (activity instanceof CourseDetailActivity) {
            CourseDetailActivity detailActivity = (CourseDetailActivity) activity;
            int flag = param.getInt("flag", 0);
            detailActivity.collectCourse(flag);
        } else if (activity instanceof WebOpenUrlActivity) {
            WebOpenUrlActivity webActivity = (WebOpenUrlActivity) activity;
            JSONObject params = new JSONObject();
            try {
                params.put("flag", param.getInt("flag", 0));
                JSONObject cb = new JSONObject();
                webActivity.getWebView().dispatchJsEvent("collectCourse", params, cb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.assertCondition(false, LOG_TAG, "当前activity不支持collectCourse");
        }
    }

    /**
     * Shows a native action sheet and reports taps as the "actionSheetClick" JS event. A null map
     * or a missing or empty buttonsText returns without showing anything.
     */
    @Exported("actionSheet")
    public void actionSheet(ILappContext context, IExportedMap param) {
        if (param == null) {
            return;
        }
        IExportedArray buttonsTextArray = param.getExportedArray("buttonsText");
        String cancelButton = param.getString("cancelText", null);
        if (buttonsTextArray == null) {
            return;
        }
        int buttonCount = buttonsTextArray.length();
        if (buttonCount <= 0) {
            return;
        }
        MultiMenuView.Builder builder = new MultiMenuView.Builder(context.getActivity());
        // create cancel item
        builder.setCancelItem(new MultiMenuView.Builder.MenuItem(cancelButton, createActionSheetClickListener(context, param, -1)));
        // Taps outside the items report index -2 and the cancel item reports -1. The cancel item
        // is set even when cancelText is null.
        builder.setBlankClickListener(createActionSheetClickListener(context, param, -2));
        // Blank texts are skipped but keep their loop index, so ["A", "", "C"] shows two items and
        // a tap on C reports index 2.
        for (int i = 0; i < buttonCount; i++) {
            String buttonText = buttonsTextArray.getString(i, null);
            if (TextUtils.isEmpty(buttonText)) {
                continue;
            }
            builder.addMenuItem(new MultiMenuView.Builder.MenuItem(buttonText, createActionSheetClickListener(context, param, i)));
        }

        Dialog dialog = builder.create();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 当点击ActionSheet的选项时, JSEvent回调
     *
     * @param context 容器上下文
     * @param param   参数集
     * @param index   点击的position，-1：取消；-2：空白区域
     */
    private View.OnClickListener createActionSheetClickListener(final ILappContext context, final IExportedMap param, final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be the WebAppRuntime that opened the sheet; the event carries only
                // {"index": n}.
                WebAppRuntime runtime = (WebAppRuntime) context;
                JSONObject data = new JSONObject();

                try {
                    data.put("index", index);
                    LogUtils.i(LOG_TAG, "actionSheetClick data.toString()=" + data.toString());
                    runtime.dispatchJsEvent("actionSheetClick", data, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Like getPicture, wraps the arguments and callback for the "ev_start_voice_record" listener.
     */
    @Exported("startVoiceRecord")
    public void startVoiceRecord(ILappContext context, IExportedMap param, IFunction callback) {
        IExportedMap map = new JSONExportedMap();
        map.put("data", param);
        map.put("listener", callback);
        EventMgr.getInstance().notify("ev_start_voice_record", map);
    }

    /**
     * Passes the callback itself as the event payload; the listener that stops recording answers
     * it.
     */
    @Exported("stopVoiceRecord")
    public void stopVoiceRecord(IFunction callback) {
        EventMgr.getInstance().notify("ev_stop_voice_record", callback);
    }

    /**
     * Parses the page map into a Commitment through its JSON text and hands it to the course or
     * package detail page; other hosts ignore the call. A null JSON object passes null to the
     * page.
     */
    @Exported("showServiceCommitment")
    public void showServiceCommitment(ILappContext context, IExportedMap iExportedMap) {
        if (context != null && context.getActivity() instanceof CourseDetailActivity) {
            JSONObject jsonObject = iExportedMap.toJSONObject();
            Commitment commitment = jsonObject != null ? Commitment.parse(jsonObject.toString()) : null;
            ((CourseDetailActivity) context.getActivity()).showServiceCommitment(commitment);
        } else if (context != null && context.getActivity() instanceof PackageDetailActivity) {
            JSONObject jsonObject = iExportedMap.toJSONObject();
            Commitment commitment = jsonObject != null ? Commitment.parse(jsonObject.toString()) : null;
            ((PackageDetailActivity) context.getActivity()).showServiceCommitment(commitment);
        }
    }

    /**
     * 展示punish弹框，文本内容由H5提供
     */
    @Exported("showPunishDesDialog")
    public void showPunishDesDialog(ILappContext context, IExportedMap iExportedMap) {
        String data = iExportedMap.getString("word", null);
        CoursePunishDescDialogWrapper coursePunishDescDialog = new CoursePunishDescDialogWrapper(context.getActivity(), data);
        coursePunishDescDialog.show();
    }

    /**
     * Opens the link in a new web page through the app's openurl route, URL-encoding it into the
     * url parameter; e.g. "a/b?c=1" becomes "a%2Fb%3Fc%3D1".
     */
    @Exported("openLinkInNewWebView")
    public void openLinkInNewWebView(ILappContext context, String link) {
        if (context.getActivity() == null) {
            return;
        }
        String url = "tencentedu://openpage/openurl?url=";
        String realUrl = url + URLEncoder.encode(link);
        LocalUri.jumpToEduUri(realUrl);
    }

    /**
     * 原生view关闭 通知h5加载空白状态
     */
    @Exported("closePayPage")
    public void closePayPage(ILappContext context) {
        EventMgr.getInstance().notify("ev_close_pay_page", null);
    }

    /**
     * Shows or hides the soft keyboard for the page's Activity; without an isShow key nothing
     * changes.
     */
    @Exported("showSoftInput")
    public void showSoftInput(ILappContext context, IExportedMap param) {
        Activity activity = context.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (param.has("isShow")) {
            boolean show = param.getBoolean("isShow", false);
            if (show) {
                AndroidUtil.showInput(activity);
            } else {
                AndroidUtil.hideInput(activity);
            }
        }
    }

    /**
     * Triggers a verify-code resend before reading the arguments, so the resend happens even for a
     * null map. info must be JSON text with an integer "ret", which is posted as
     * "ev_water_proof_result"; any parse failure is only logged.
     */
    @Exported("verifyCode")
    public void verifyCode(IExportedMap param) {
        MobileVerifyCenter.resendVerifyCode();
        if (param == null) {
            return;
        }
        try {
            String info = param.getString("info", "");
            JSONObject jsonObject = new JSONObject(info);
            int ret = jsonObject.getInt("ret");
            EventMgr.getInstance().notify("ev_water_proof_result", ret);
        } catch (Exception e) {
            LogUtils.i(LOG_TAG, e.toString());
        }
    }

    /**
     * Replies with channelId and the login identity encrypted by TangramUtil. Login type 0 adds
     * qqopenid and qqappid, and type 2 adds wxopenid and wxappid. A logged-out user or any other
     * type leads to an empty map being encrypted.
     */
    @Exported("getAuthInfoInLoginStatus")
    public void getAuthInfoInLoginStatus(IExportedMap param, IFunction callback) {
        if (callback == null) {
            return;
        }
        IExportedMap authInfo = new JSONExportedMap();
        // 填入用户的 qq或微信信息
        if (LoginMgr.getInstance().isLogin()) {
            int loginType = LoginStatus.getOriginLoginType();
            switch (loginType) {
                case 0:
                    String openId = LoginMgr.getInstance().getQqOpenId();
                    String appId = LoginMgr.getInstance().getQqAppId();
                    authInfo.put("qqopenid", openId);
                    authInfo.put("qqappid", appId);
                    break;
                case 2:
                    String wxOpenId = LoginMgr.getInstance().getWxOpenId();
                    String wxAppId = LoginMgr.getInstance().getWxAppId();
                    authInfo.put("wxopenid", wxOpenId);
                    authInfo.put("wxappid", wxAppId);
                    break;
                default:
                    break;
            }
        }

        IExportedMap iExportedMap = new JSONExportedMap();
        iExportedMap.put("channelId", CHANNEL_ID);
        // The text form of the map is what gets encrypted, so the keys above appear only inside
        // the ciphertext, not as separate fields of the reply.
        String encryptedAuthInfo = TangramUtil.encryptUserData(authInfo.toString());
        iExportedMap.put("authInfo", encryptedAuthInfo);
        callback.invoke(iExportedMap);
    }

    /**
     * 获取不登录个性化广告推荐开关状态
     */
    @Exported("getAdRecommendationSwitch")
    public void getAdRecommendationSwitch(IExportedMap param, IFunction callback) {
        if (callback == null) {
            return;
        }
        // Reports, under "device", the ad-recommendation setting for logged-out users.
        boolean status = TangramUtil.getNoLoginPersonalAdRecommendStatus();
        IExportedMap notifyMap = new JSONExportedMap();
        notifyMap.put("device", status);
        callback.invoke(notifyMap);
    }

    /**
     * 设置不登录个性化广告推荐开关状态
     */
    @Exported("setAdRecommendationSwitch")
    public void setAdRecommendationSwitch(IExportedMap param, IFunction callback) {
        if (callback == null) {
            return;
        }
        // A missing "device" key turns the setting on (default true); the reply is an empty map.
        boolean device = param.getBoolean("device", true);
        TangramUtil.setNoLoginPersonalAdRecommendStatus(device);
        callback.invoke(new JSONExportedMap());
    }

    /**
     * Handles a pay result posted by the page. code 0 closes the pay page. A cid routes the result
     * to the course or group observers and to Flutter through broadcastPayResult, a pid routes it
     * to the package observer, and with neither no pay event is sent. Here success is code 0,
     * which is also reported to the marketing API.
     */
    @Exported("businessPayCallBack")
    public void businessPayCallBack(ILappContext context, IExportedMap param, final IFunction callBack) {
        EduLog.i(LOG_TAG, "businessPaycall.:" + param.toString());
        int code = param.getInt("code", -1);
        String msg = param.getString("message", null);
        PayCourses.PayResult payResult = new PayCourses.PayResult();
        payResult.code = code;
        payResult.errMsg = msg;
        // Festival parameters are attached only for a non-empty actType. "obn" forces hasAnimation
        // to 1 over any value the page sent, and actPrice is copied only when it is non-zero.
        if (param.has("actType") && !TextUtils.isEmpty(param.getString("actType", ""))) {
            PayCourses.ShoppingFestivalParam shoppingFestivalParam = new PayCourses.ShoppingFestivalParam();
            shoppingFestivalParam.actType = param.getString("actType", "");
            if (param.has("hasAnimation")) {
                shoppingFestivalParam.hasAnimation = param.getInt("hasAnimation", 0);
            }
            if (param.getString("actType", "").equals("obn")) {
                shoppingFestivalParam.hasAnimation = 1;
            }
            if (param.getInt("actPrice", 0) != 0) {
                shoppingFestivalParam.actPrice = param.getInt("actPrice", 0);
            }
            payResult.festivalParam = shoppingFestivalParam;
            LogUtils.d(LOG_TAG, "ShoppingFestivalParam:" + shoppingFestivalParam.toString());
        }
        if (code == 0) {
            // 关闭支付页面
            String cid = null;
            if (param.has("cid")) {
                cid = param.getString("cid", null);
            }

            EventMgr.getInstance().notify("ev_close_pay_page", cid);
        }

        // The group path is taken when groupId passes isValidGroupId; a groupId of "0" or empty
        // falls back to the plain course event.
        if (param.has("cid")) {
            broadcastPayResult("businessPayCallBack", param.toJSONObject().toString());
            if (param.has("groupId") && isValidGroupId(param.getString("groupId", null))) { //有效的团ID
                String groupId = param.getString("groupId", null);
                PayCourses.GroupPayParam groupPayParam = new PayCourses.GroupPayParam();
                groupPayParam.groupId = groupId;
                payResult.payParam = groupPayParam;
                EventMgr.getInstance().notify("ev_pay_course_group_callback", payResult);
                EduLog.i(LOG_TAG, "EVENT_PAY_COURSE_GROUP_CALLBACK, result: " + payResult);
            } else { //普通课程支付回调
                EventMgr.getInstance().notify("ev_pay_course_callback", payResult);
                EduLog.i(LOG_TAG, "EVENT_PAY_COURSE_CALLBACK, result: " + payResult);
            }
        } else if (param.has("pid")) {
            EventMgr.getInstance().notify("ev_pay_package_callback", payResult);
            EduLog.i(LOG_TAG, "EVENT_PAY_PACKAGE_CALLBACK, result: " + payResult);
        }
        if (payResult.code == 0) {
            AppMarketingApiTool.getInstance().reportToMarketingApi("3");
        }
    }

    /**
     * Handles the result of the native pay page: the page's "result" string is parsed for code and
     * msg. code 0 ends processing without an event. code 1 is success and closes the pay page. Any
     * other value, including -999 for missing or unreadable input, becomes a failure.
     */
    @Exported("payCallback")
    public void payCallback(ILappContext context, IExportedMap param, final IFunction callBack) {
        EduLog.i(LOG_TAG, "payCallback.json:" + param.toString());

        // -999 remains when result is absent or empty, lacks a code, or is not valid JSON.
        int code = -999;
        String msg = null;
        if (param.has("result")) {
            String resultStr = param.getString("result", null);
            if (!TextUtils.isEmpty(resultStr)) {
                // Backslashes are stripped before parsing, so the escaped text {\"code\":1}
                // becomes {"code":1} and yields code 1.
                resultStr = resultStr.replace("\\", "");
                try {
                    JSONObject resultObj = new JSONObject(resultStr);
                    if (resultObj.has("code")) {
                        code = resultObj.getInt("code");
                    }

                    if (resultObj.has("msg")) {
                        msg = resultObj.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Finishing happens before the code check, so the Activity, when there is one, is closed
        // on every path, code 0 included.
        finishActivity(context);
        if (code == 0) {
            return;
        }
        if (code == 1) {
            // 支付成功，关闭支付页面
            String cid = null;
            if (param.has("cid")) {
                cid = param.getString("cid", null);
            }

            EventMgr.getInstance().notify("ev_close_pay_page", cid);
        }

        PayCourses.PayResult payResult = new PayCourses.PayResult();
        // Converts to the observers' convention: code 1 becomes 0 (success), and every other code
        // becomes -1.
        payResult.code = (code == 1 ? 0 : -1);
        payResult.payType = "midas";
        payResult.errMsg = msg;
        if (param.has("actType") && !TextUtils.isEmpty(param.getString("actType", ""))) {
            PayCourses.ShoppingFestivalParam shoppingFestivalParam = new PayCourses.ShoppingFestivalParam();
            shoppingFestivalParam.actType = param.getString("actType", "");
            if (param.has("hasAnimation")) {
                shoppingFestivalParam.hasAnimation = param.getInt("hasAnimation", 0);
            }
            if (param.getString("actType", "").equals("obn")) {
                shoppingFestivalParam.hasAnimation = 1;
            }
            if (param.getInt("actPrice", 0) != 0) {
                shoppingFestivalParam.actPrice = param.getInt("actPrice", 0);
            }
            payResult.festivalParam = shoppingFestivalParam;
            LogUtils.d(LOG_TAG, "ShoppingFestivalParam:" + shoppingFestivalParam.toString());
        }

        // Course results also broadcast to Flutter and fetch red envelopes before notifying.
        if (param.has("cid")) {
            broadcastPayResult("payCallback", param.toJSONObject().toString());
            RedEnvelopeFetcherMgr.fetchRedEnvelope();

            if (param.has("groupId") && isValidGroupId(param.getString("groupId", null))) { //有效的团ID
                String groupId = param.getString("groupId", null);
                PayCourses.GroupPayParam groupPayParam = new PayCourses.GroupPayParam();
                groupPayParam.groupId = groupId;
                payResult.payParam = groupPayParam;
                EventMgr.getInstance().notify("ev_pay_course_group_callback", payResult);
                EduLog.i(LOG_TAG, "EVENT_PAY_COURSE_GROUP_CALLBACK, result: " + payResult);
            } else { //普通课程支付回调
                EventMgr.getInstance().notify("ev_pay_course_callback", payResult);
                EduLog.i(LOG_TAG, "EVENT_PAY_COURSE_CALLBACK, result: " + payResult);
            }
            if (payResult.code == 0) {
                AppMarketingApiTool.getInstance().reportToMarketingApi("3");
            }
        } else if (param.has("pid")) {
            // Package results fetch red envelopes too but send no Flutter broadcast.
            RedEnvelopeFetcherMgr.fetchRedEnvelope();
            EventMgr.getInstance().notify("ev_pay_package_callback", payResult);
            EduLog.i(LOG_TAG, "EVENT_PAY_PACKAGE_CALLBACK, result: " + payResult);
            if (payResult.code == 0) {
                AppMarketingApiTool.getInstance().reportToMarketingApi("3");
            }
        }

    }

    /**
     * Passes the style map unchanged to whichever of the three hosts is present; other hosts
     * ignore it.
     */
    @Exported("setNavigationBarStyle")
    public void setNavigationBarStyle(ILappContext context, IExportedMap param, IFunction callback) {
        Activity act = context.getActivity();
        if (act instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity) act).setNavigationBarStyle(param);
        } else if (act instanceof HomeWorkWebActivity) {
            ((HomeWorkWebActivity) act).setNavigationBarStyle(param);
        } else if (act instanceof TeacherAgencyPageOriginActivity) {
            ((TeacherAgencyPageOriginActivity) act).setNavigationBarStyle(param);
        }
    }

    /**
     * Only WebOpenUrlActivity supports the leave-confirmation setup; the six values go through in
     * order, with false or null as defaults.
     */
    @Exported("setBackMessage")
    public void setBackMessage(ILappContext context, IExportedMap param) {
        Activity act = context.getActivity();
        if (act instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity) act).setInputMode(param.getBoolean("showBackMessage", false), param.getString("title", null), param.getString("message", null), param.getString("leavetitle", null), param.getString("cancelleavetitle", null), param.getString("from", null));
        }
    }

    /**
     * Starts the upload with 0L as the argument; hosts other than CreatorUploaderWebActivity
     * ignore the call.
     */
    @Exported("uploadVideo")
    public void uploadVideo(ILappContext context, IExportedMap param, IFunction function) {
        Activity act = context.getActivity();
        if (act instanceof CreatorUploaderWebActivity) {
            ((CreatorUploaderWebActivity) act).uploadVideo(0L);
        }
    }

    /**
     * CreatorCenterWebActivity checks the network before selecting, while
     * CreatorUploaderWebActivity selects directly.
     */
    @Exported("openVideoSelector")
    public void openVideoSelector(ILappContext context, IExportedMap param, IFunction function) {
        Activity act = context.getActivity();
        if (act instanceof CreatorCenterWebActivity) {
            ((CreatorCenterWebActivity) act).selectVideoWithNetworkCheck();
        }
        if (act instanceof CreatorUploaderWebActivity) {
            ((CreatorUploaderWebActivity) act).selectVideo();
        }
    }

    @Exported("playVideo")
    public void playVideo(ILappContext context, IExportedMap param, IFunction function) {
        Activity act = context.getActivity();
        if (act instanceof CreatorUploaderWebActivity) {
            ((CreatorUploaderWebActivity) act).playVideo();
        }
    }

    /**
     * A missing width or height arrives as 0.
     */
    @Exported("setCoverSize")
    public void setCoverSize(ILappContext context, IExportedMap param, IFunction function) {
        Activity act = context.getActivity();
        if (act instanceof CreatorUploaderWebActivity) {
            int w = param.getInt("width", 0);
            int h = param.getInt("height", 0);
            ((CreatorUploaderWebActivity) act).setCoverSize(w, h);

        }
    }

    @Exported("openCoverSelector")
    public void openCoverSelector(ILappContext context, IExportedMap param, IFunction function) {
        Activity act = context.getActivity();
        if (act instanceof CreatorCenterWebActivity) {
            ((CreatorCenterWebActivity) act).selectCover();
        }
        if (act instanceof CreatorUploaderWebActivity) {
            ((CreatorUploaderWebActivity) act).selectCover();
        }
    }

    @Exported("getCover")
    public void getCover(ILappContext context, IExportedMap param, IFunction function) {
        Activity act = context.getActivity();
        if (act instanceof CreatorUploaderWebActivity) {
            ((CreatorUploaderWebActivity) act).getCover();
        }
    }

    /**
     * Passes the callback itself as the event payload; the listener answers the page.
     */
    @Exported("applyCoursePackage")
    public void applyCoursePackage(IFunction callback) {
        EventMgr.getInstance().notify("ev_apply_course_package", callback);
    }

    /**
     * Replies with versionCode and versionName in one map.
     */
    @Exported("getVersionCode")
    public void getVersionCode(IFunction callback) {
        IExportedMap getVersionCodeMap = new JSONExportedMap();
        getVersionCodeMap.put("versionCode", VersionUtils.getVersionCode());
        getVersionCodeMap.put("versionName", VersionUtils.getVersionName());
        callback.invoke(getVersionCodeMap);
    }

    /**
     * Shows the text as a toast; empty or missing text shows nothing.
     */
    @Exported("showTips")
    public void showTips(IExportedMap param) {
        String text = param.getString("text", null);

        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToast(text);
        }
    }

    /**
     * Posts the next task id on EventBus, but only from NextDegreeSubTaskListActivity; the id may
     * be null.
     */
    @Exported("updateNextAutoTask")
    public void updateNextAutoTask(ILappContext context, IExportedMap param) {
        Activity act = context.getActivity();
        if (act instanceof NextDegreeSubTaskListActivity) {
            String taskId = param.getString("taskId", null);
            EventBus.getDefault().post(new EduEvent("ev_next_video_task", taskId));
        }
    }

    @Exported("openNextCatalog")
    public void openSchoolCatalog(ILappContext context, IExportedMap param) {
        // Visibility is true only for the value 1; 0, a missing key or any other number hides the
        // catalog.
        boolean visibility = param.getInt("visibility", 0) == 1;
        WebCatalogBean webCatalogBean = new WebCatalogBean();
        webCatalogBean.visible = visibility;
        webCatalogBean.vchid = param.getInt("vchid", 0);
        webCatalogBean.vscid = param.getInt("vscid", 0);
        webCatalogBean.tid = param.getString("tid", "");
        EduLog.e(LOG_TAG, webCatalogBean.tid + " " + webCatalogBean.vchid);
        EventBus.getDefault().post(new EduEvent("ev_open_catalog", webCatalogBean));
    }

    /**
     * Same visibility rule as openSchoolCatalog; the string fields default to empty.
     */
    @Exported("nextVideoVisibility")
    public void schoolVideoVisibility(ILappContext context, IExportedMap param) {
        boolean visibility = param.getInt("visibility", 0) == 1;
        WebVideoBean videoBean = new WebVideoBean();
        videoBean.visible = visibility;
        videoBean.vid = param.getString("vid", "");
        videoBean.fileId = param.getString("fileId", "");
        videoBean.videoName = param.getString("videoName", "");
        videoBean.taskId = param.getString("taskId", "");
        videoBean.eduext = param.getString("eduext", "");
        EventBus.getDefault().post(new EduEvent("ev_video_visibility", videoBean));
    }

    @Exported("getDetailData")
    public void getDetailData(IFunction callback) {
        EventMgr.getInstance().notify("ev_get_detail_data", callback);
    }

    /**
     * Ignores its map and broadcasts a forced home page refresh to Flutter.
     */
    @Exported("setPersonality")
    public void setPersonality(IExportedMap param) {
        FEBroadcastChannel.broadcastEventWithInfo("EduRefreshHomePageForce");
    }

    /**
     * Shows a native dialog and replies {"onClick":"Ok"} or {"onClick":"Cancel"}. needOkBtn
     * together with needCancelBtn shows two buttons, and needOkBtn alone shows one. needCancelBtn
     * alone, or neither flag, shows nothing and sends no reply.
     */
    @Exported("showDialog")
    public void showDialog(ILappContext context, IExportedMap param, final IFunction callback) {
        Activity act = context.getActivity();
        if (act == null) {
            return;
        }

        boolean needOkBtn = param.getBoolean("needOkBtn", false);
        boolean needCancelBtn = param.getBoolean("needCancelBtn", false);

        if (needOkBtn && needCancelBtn) {
            // Button labels fall back to the app's ok and cancel strings, and each listener
            // dismisses the dialog before replying.
            DialogUtil.createDialog(act,
                    param.getString("title", ""),
                    param.getString("text", ""),
                    param.getString("okBtnStr", MiscUtils.getString(R.string.ok)),
                    param.getString("cancelBtnStr", MiscUtils.getString(R.string.cancel)),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            IExportedMap showDialogReturnMap = new JSONExportedMap();
                            showDialogReturnMap.put("onClick", "Ok");
                            callback.invoke(showDialogReturnMap);
                        }
                    },
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            IExportedMap showDialogReturnMap = new JSONExportedMap();
                            showDialogReturnMap.put("onClick", "Cancel");
                            callback.invoke(showDialogReturnMap);
                        }
                    }).show();
        } else if (needOkBtn) {
            DialogUtil.createOneBtnDialog(
                    act,
                    param.getString("title", ""),
                    param.getString("text", ""),
                    param.getString("okBtnStr", MiscUtils.getString(R.string.ok)),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            IExportedMap showDialogReturnMap = new JSONExportedMap();
                            showDialogReturnMap.put("onClick", "Ok");
                            callback.invoke(showDialogReturnMap);
                        }
                    }).show();
        }

    }

    /**
     * Opens a URL in a native dialog on the page's Activity. An empty url, or an Activity that
     * MiscUtils.isActivityValid rejects, skips it.
     */
    @Exported("showWebDialog")
    public void showWebDialog(ILappContext context, IExportedMap param) {
        if (param == null) {
            return;
        }
        String url = param.getString("url", null);
        if (TextUtils.isEmpty(url)) {
            EduLog.i(LOG_TAG, "showWebDialog but url null");
            return;
        }
        if (!MiscUtils.isActivityValid(context.getActivity())) {
            return;
        }
        CourseWebCommonDialog webCommonDialog = new CourseWebCommonDialog(context.getActivity(), url);
        webCommonDialog.show();
    }

    @Exported("courseWebHeight")
    public void courseWebHeight(IExportedMap param) {
        EventMgr.getInstance().notify("ev_course_web_height", param);
    }

    @Exported("CourseDetailTopHeight")
    public void CourseDetailTopHeight(ILappContext context, IExportedMap param) {
        EventMgr.getInstance().notify("ev_course_detail_top_height", param);
    }

    /**
     * A missing remainingCount sends 0.
     */
    @Exported("remainingCourse")
    public void RemainingCourse(IExportedMap param) {
        int remainingCount = param.getInt("remainingCount", 0);
        EventMgr.getInstance().notify("ev_remaining_course", remainingCount);
    }

    /**
     * A non-empty name updates the account, the real-name cache and the listeners of
     * "ev_refresh_user_name"; an empty name changes nothing.
     */
    @Exported("notifyChangedName")
    public void notifyChangedName(ILappContext context, IExportedMap param) {
        if (param != null) {

            String name = param.getString("name", "");
            if (!TextUtils.isEmpty(name)) {
                AccountMgr.getInstance().updateName(name);
                UserRealNameMgr.setRealName(name);
                EventMgr.getInstance().notify("ev_refresh_user_name", param);
            }
        }
    }

    /**
     * Only WebOpenUrlActivity supports this call; other hosts only log an assertion.
     */
    @Exported("setDirectClose")
    public void setDirectClose(ILappContext context, IExportedMap param) {
        Activity activity = context.getActivity();

        if (activity instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity) activity).setDirectClose(param.getBoolean("directClose", false));
        } else {
            LogUtils.assertCondition(false, LOG_TAG, "当前activity不支持setDirectClose");
        }
    }

    /**
     * The boolean arrives directly as the second argument. WebOpenUrlActivity both shows the
     * button and updates its URL share state, while HomeWorkWebActivity only shows the button.
     */
    @Exported("showTitleBarShareBtn")
    public void showTitleBarShareBtn(ILappContext context, boolean bShowShare) {
        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity) activity).showShareButton(bShowShare);

            ((WebOpenUrlActivity) activity).changeUrlShareState(bShowShare);

        } else if (activity instanceof HomeWorkWebActivity) {
            ((HomeWorkWebActivity) activity).showShareButton(bShowShare);
        } else {
            LogUtils.assertCondition(false, LOG_TAG, "当前activity不支持showTitleBarShareBtn");
        }
    }

    @Exported("showTitleBarSearchBtn")
    public void showTitleBarSearchBtn(ILappContext context, boolean show) {
        Activity activity = context.getActivity();
        if (activity instanceof WebOpenUrlActivity) {
            ((WebOpenUrlActivity) activity).showSearchBtn(show);
        } else {
            LogUtils.assertCondition(false, LOG_TAG, "当前activity不支持showTitleBarSearchBtn");
        }
    }

    @Exported("setPhoneAuthToAgency")
    public void setPhoneAuthToAgency(ILappContext context, IExportedMap param) {
        EventMgr.getInstance().notify("ev_set_phone_auth_to_agency", null);
    }

    /**
     * Jumps to a live task, and only from the sub-task list page.
     */
    @Exported("openNextDegreeClassroomLive")
    public void openNextDegreeClassroomLive(ILappContext context, IExportedMap param) {
        Activity act = context.getActivity();
        if (act instanceof NextDegreeSubTaskListActivity) {
            String taskId = param.getString("taskId", null);
            ((NextDegreeSubTaskListActivity) act).jumpToLive(taskId);
        }
    }

    /**
     * Opens a live classroom from a detail host. If a class is live and has the same abstractId,
     * the detail page is closed with the classroom bundle. A different live class makes the user
     * confirm before it is replaced, and with no class live the classroom starts directly with
     * request code 257.
     */
    @Exported("openNextDegreeLive")
    public void openNextDegreeLive(ILappContext context, IExportedMap param) {
        Activity act = context.getActivity();
        if (act instanceof IDetailHostCtrl) {
            long abstractId = param.getLong("abstractId", 0L);
            String termName = param.getString("taskName", null);
            long termBeginTime = param.getLong("beginTime", 0L);
            String vid = param.getString("vid", null);
            int lessonIndex = param.getInt("lessonIndex", 0);
            String taskId = param.getString("taskId", null);
            int taskBitFlag = param.getInt("taskBitFlag", 0);
            String livePullFlowUrl = param.getString("livePullFlowUrl", null);

            IDetailHostCtrl nextDegreeLiveActivity = (IDetailHostCtrl) act;
            if (ClassroomActivity.JudgeHasCourseLive()) {   //有课正在上
                if (abstractId == ClassroomActivity.getAbstractId()) { //是当前课堂
                    EventMgr.getInstance().notify("ev_close_detail",
                            ClassroomParameter.convertToBundle(nextDegreeLiveActivity.getCourseInfo(),
                                    nextDegreeLiveActivity.getTermInfo(),
                                    abstractId,
                                    termName,
                                    termBeginTime,
                                    0L,
                                    vid,
                                    lessonIndex,
                                    taskId,
                                    taskBitFlag,
                                    livePullFlowUrl));
                } else {                         //不是当前课堂
                    // Labels and listeners follow the order used in showDialog: the button
                    // labelled "取消" gets the first listener, which only dismisses, and "确定" gets
                    // the second, which replaces the classroom.
                    DialogUtil.createDialog(
                            act, "",
                            "是否关闭原直播，并打开新的直播课堂",
                            "取消",
                            "确定",
                            new EduCustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                                    dialog.dismiss();
                                }
                            },
                            new EduCustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                                    // The running classroom is reached through a SoftReference; if
                                    // it has already been collected, the new one starts without
                                    // finishing anything.
                                    SoftReference<ClassroomActivity> instanceRef = ClassroomActivity.instanceRef;
                                    if (instanceRef != null && instanceRef.get() != null) {
                                        ClassroomActivity.instanceRef.get().finish();
                                    }
                                    ClassroomActivity.startForResult(act,
                                            ClassroomParameter.convertToBundle(nextDegreeLiveActivity.getCourseInfo(),
                                                    nextDegreeLiveActivity.getTermInfo(),
                                                    abstractId,
                                                    termName,
                                                    termBeginTime,
                                                    0L,
                                                    vid,
                                                    lessonIndex,
                                                    taskId,
                                                    taskBitFlag,
                                                    livePullFlowUrl),
                                            257);

                                    dialog.dismiss();
                                }
                            }).show();
                }
            } else {                        //没有课堂在上
                ClassroomActivity.startForResult(act,
                        ClassroomParameter.convertToBundle(nextDegreeLiveActivity.getCourseInfo(),
                                nextDegreeLiveActivity.getTermInfo(),
                                abstractId,
                                termName,
                                termBeginTime,
                                0L,
                                vid,
                                lessonIndex,
                                taskId,
                                taskBitFlag,
                                livePullFlowUrl), 257);
            }
        }
    }

    /**
     * Reads the video task from the page, with 0 or null for missing keys, and plays it in the
     * detail host; hasNext is true only for the value 1.
     */
    @Exported("playNextDegreeVideo")
    public void playNextDegreeVideo(ILappContext context, IExportedMap param) {
        Activity act = context.getActivity();

        if (act instanceof IDetailHostCtrl) {
            IDetailHostCtrl nextDegreeVodActivity = (IDetailHostCtrl) act;
            String taskId = param.getString("taskId", null);
            String taskName = param.getString("taskName", null);
            int lessonIndex = param.getInt("lessonIndex", 0);
            String lessonName = param.getString("lessonName", null);
            String videoName = param.getString("videoName", null);
            String fileId = param.getString("fileId", null);
            String vid = param.getString("vid", null);
            int times = param.getInt("times", 0);
            int watchPos = param.getInt("watchPos", 0);
            int previewType = param.getInt("previewType", 0);
            int previewDuration = param.getInt("previewDuration", 0);
            int hasNext = param.getInt("hasNext", 0);

            nextDegreeVodActivity.playVideo(taskId, taskName, lessonIndex, lessonName, videoName, fileId, vid, times, watchPos, previewType, previewDuration, hasNext == 1);
        }
    }

    /**
     * 分享图片
     *
     * @param iExportedMap 分享参数
     */
    @Exported("sharePic")
    public void sharePic(IExportedMap iExportedMap) {
        int type = iExportedMap.getInt("type", 0);
        String imgSrc = iExportedMap.getString("url", null);
        String title = iExportedMap.getString("title", null);
        String description = iExportedMap.getString("description", null);

        if (TextUtils.isEmpty(imgSrc)) {
            EduLog.e(LOG_TAG, "sharePic url is null");
            return;
        }

        // The SharePicture is created on first use and kept, so that close() can uninit it.
        if (sharePicture == null) {
            sharePicture = new SharePicture();
        }

        sharePicture.setImageUrl(imgSrc);
        // type 1 calls share2QQ with the current Activity, 2 share2WXFriends, 3 share2WXMoments, 4
        // share2WEIBO and 5 share2QZone with the title and description. Other values only set the
        // image URL.
        switch (type) {
            case 1:
                sharePicture.share2QQ(AppRunTime.getInstance().getCurrentActivity());
                break;

            case 2:
                sharePicture.share2WXFriends();
                break;
            case 3:
                sharePicture.share2WXMoments();
                break;

            case 4:
                sharePicture.share2WEIBO();
                break;

            case 5:
                sharePicture.share2QZone(title, description);
                break;
            default:
                break;
        }
    }

    /**
     * Adds isAlphaBar 1 or 0 to the caller's map, or to a new map when it is null, and replies
     * with invoke(0, text). The caller's map is changed in place.
     */
    @Exported("checkIsAlphaBarWebView")
    public static void checkIsAlphaBarWebView(ILappContext context, IExportedMap inParam, final IFunction callback) {
        Activity act = context.getActivity();
        if (callback == null) {
            return;
        }
        if (inParam == null) {
            inParam = new JSONExportedMap();
        }
        if (act instanceof WebViewAlphaBarActivity) {
            inParam.put("isAlphaBar", 1);
        } else {
            inParam.put("isAlphaBar", 0);
        }

        callback.invoke(0, inParam.toString());
    }

    /**
     * Replies, under "actionbarHeightPx", with the action bar plus status bar height converted to
     * dp, minus 1. For example, if the two heights sum to 150 px and px2dp gives 50, the reply is
     * 49. Hosts that are not a CommonActionBarActivity get no reply.
     */
    @Exported("getActionbarHeightPx")
    public static void getActionbarHeightPx(ILappContext context, IExportedMap inParam, final IFunction callback) {
        Activity act = context.getActivity();

        if (act instanceof CommonActionBarActivity) {
            if (callback == null) {
                return;
            }
            if (inParam == null) {
                inParam = new JSONExportedMap();
            }

            CommonActionBarActivity actionBarActivity = (CommonActionBarActivity) act;
            int dpValue = PixelUtil.px2dp(actionBarActivity.getActionbarHeightPx()
                    + StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(context.getActivity())) - 1;
            inParam.put("actionbarHeightPx", dpValue);

            callback.invoke(0, inParam.toString());
        }
    }

    /**
     * Broadcasts the course id to Flutter as a welfare success; a missing courseid sends an empty
     * string.
     */
    @Exported("getWelfareSucceed")
    public void getWelfareSucceed(ILappContext context, IExportedMap param) {
        if (param != null) {
            String courseId = param.getString("courseid", "");
            Map<String, Object> map = new HashMap<>();
            map.put("courseid", courseId);
            FEBroadcastChannel.broadcastEventWithInfo("EduUserWelfareGetSucceedNotification", map);
        }
    }

    @Exported("appointmentSucc")
    public void appointmentSucc(ILappContext context, IExportedMap param) {
        LogUtils.i(LOG_TAG, "appointmentSucc");
        if (param != null) {
            // The page's cid is forwarded under the key courseid.
            String cId = param.getString("cid", "");
            Map<String, Object> map = new HashMap<>();
            map.put("courseid", cId);
            FEBroadcastChannel.broadcastEventWithInfo("cpaLiveCourseSuccessNotify", map);
        }
    }

    @Exported("courseApply")
    public void courseApply(ILappContext context, IExportedMap param) {
        EventMgr.getInstance().notify("ev_live_course_apply", null);
    }

    @Exported("commonEvent")
    public void commonEvent(ILappContext context, IExportedMap param, IFunction callback) {
        String name = param.getString("name", null);
        EduLog.i(LOG_TAG, "commonEvent name: " + name);
        if (TextUtils.isEmpty(name)) {
            EduLog.e(LOG_TAG, "commonEvent name is null");
            return;
        }
        // Only the name "switchLogin" is handled, and it opens the switch-login page; other names
        // are ignored.
        switch (name) {
            case "switchLogin":
                AccountLoginOrBindMgr.jump2SwitchLoginPage();
                break;
            default:
                break;
        }
    }

    /**
     * Both close calls raise "ev_close_web_dialog": this one sends no payload, while
     * closeWebDialog sends actType.
     */
    @Exported("closeDialog")
    public void closeDialog() {
        LogUtils.d(LOG_TAG, "closeDialog");
        EventMgr.getInstance().notify("ev_close_web_dialog", null);
    }

    @Exported("closeWebDialog")
    public void closeWebDialog(IExportedMap param) {
        if (param == null) {
            return;
        }
        LogUtils.d(LOG_TAG, "closeWebDialog");
        String acttype = param.getString("actType", null);
        EventMgr.getInstance().notify("ev_close_web_dialog", acttype);
    }

    @Exported("showCoursePromiseDialog")
    public void showCoursePromiseDialog(ILappContext context, IExportedMap iExportedMap) {
    }

    @Exported("closePage")
    public void closePage(ILappContext context) {
        Activity activity = context.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Starts a course purchase. A missing Activity, no network or an empty courseId makes it reply
     * retcode -1 at once; otherwise the callback waits in pendingFunction for a pay observer. A
     * valid groupId takes the group-buy path, with groupPrice parsed as an int.
     */
    @Exported("payCourse")
    public void payCourse(ILappContext context, IExportedMap param, IFunction function) {
        if (context == null || context.getActivity() == null) {
            replyRetcodeFail(function);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context.getActivity())) {
            Tips.showShortToast(R.string.network_noconnected);
            replyRetcodeFail(function);
            return;
        }
        // Stored before the courseId check, so a call that is then rejected still replaces the
        // pending callback.
        this.pendingFunction = function;
        String cid = param.getString("courseId", null);
        String tid = param.getString("termId", null);
        String groupId = param.getString("groupId", null);
        String groupPrice = param.getString("groupPrice", null);
        if (TextUtils.isEmpty(cid)) {
            replyRetcodeFail(function);
            return;
        }
        // Saves the report parameters that handleCoursePayResult reads when the result arrives.
        saveCoursePayParams(cid, tid);
        if (isValidGroupId(groupId)) { //有效的团ID
            PayControl.payGroupBuyCourse(context.getActivity(), cid, tid, groupId, Integer.parseInt(groupPrice), null);
        } else { //没有团ID时走正常流程
            PayControl.payCourse(context.getActivity(), cid, tid, null, false, false);
        }
    }

    /**
     * Starts a package purchase. A logged-out user gets retcode -1 at once and is sent to login;
     * the purchase is not resumed afterwards, since the login callback only logs. Unlike
     * payCourse, this method does not set pendingFunction.
     */
    @Exported("payCoursePackage")
    public void payCoursePackage(ILappContext context, IExportedMap param, IFunction function) {
        if (context == null || context.getActivity() == null) {
            replyRetcodeFail(function);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context.getActivity())) {
            Tips.showShortToast(R.string.network_noconnected);
            replyRetcodeFail(function);
            return;
        }
        if (!LoginMgr.getInstance().isLogin()) {
            replyRetcodeFail(function);
            LoginProcessHelper helper = new LoginProcessHelper(this);
            helper.setLoginProcessCallBack(new LoginProcessHelper.LoginProcessCallBack() {
                @Override
                public void onLoginComplete(LoginDef.ResultCode retCode, LoginDef.LoginParam param) {
                    if (retCode == LoginDef.ResultCode.SUCCESS) {
                        LogUtils.i(LOG_TAG, "payCoursePackage login success");
                    } else {
                        LogUtils.i(LOG_TAG, "payCoursePackage login failed");
                    }
                }
            });
            helper.login();
            LogUtils.i(LOG_TAG, "payCoursePackage request login");
            return;
        }
        String pid = param.getString("pkgId", null);
        if (TextUtils.isEmpty(pid)) {
            replyRetcodeFail(function);
            return;
        }
        savePackagePayParams(pid);
        PayControl.payPackage(context.getActivity(), pid, null);
    }

    /**
     * Empty and "0" count as no group: "0" gives false and "1024" gives true.
     */
    private boolean isValidGroupId(String groupId) {
        return !TextUtils.isEmpty(groupId) && !"0".equals(groupId);
    }

    /**
     * Reuses one map and clears it, so it holds only the latest course and term, with position
     * "coursemanagment".
     */
    private void saveCoursePayParams(String cid, String tid) {
        if (coursePayParams == null) {
            coursePayParams = new HashMap<>();
        } else {
            coursePayParams.clear();
        }
        coursePayParams.put("course_id", cid);
        coursePayParams.put("term_id", tid);
        coursePayParams.put("position", "coursemanagment");
    }

    /**
     * Same pattern for packages: the map holds the latest package id as coursegroup_id.
     */
    private void savePackagePayParams(String pid) {
        if (groupPayParams == null) {
            groupPayParams = new HashMap<>();
        } else {
            groupPayParams.clear();
        }
        groupPayParams.put("coursegroup_id", pid);
        groupPayParams.put("position", "coursemanagment");
    }

    /**
     * Answers pendingFunction with retcode 0 when the result code is 0 and -1 otherwise, then
     * reports through handleCoursePayResult.
     */
    private EventObserver coursePayObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object param) {
            if (!event.equals("ev_pay_course_callback")) {
                return;
            }

            if (!(param instanceof PayCourses.PayResult)) {
                return;
            }
            PayCourses.PayResult result = (PayCourses.PayResult) param;
            int retcode = result.code;
            if (pendingFunction != null) {
                IExportedMap ret = new JSONExportedMap();
                ret.put("retcode", (retcode == 0) ? 0 : -1);
                pendingFunction.invoke(ret);
            }
            handleCoursePayResult(retcode, result.payType, result.errMsg, true);
        }
    };

    /**
     * Reports a course result using the saved course and term; nothing is reported before
     * saveCoursePayParams has run. Here code 1 counts as success; other codes push the failure
     * path and, when report is set, a pay failure with a default message if none was given.
     */
    private void handleCoursePayResult(int retcode, String pay_type, String err_msg, boolean report) {
        if (coursePayParams == null) {
            return;
        }
        if (retcode == 1) { //购买成功
            UserActionPathReport.pushPath("signok");
            PayMonitor.paySucc(null, coursePayParams.get("course_id"), coursePayParams.get("term_id"));
            Report.reportCustomData("course_on_detail_pay_success", true, -1L, coursePayParams, true);
        } else {
            UserActionPathReport.pushPath("signfaile");
            if (report) {
                PayMonitor.payFail(retcode, pay_type, TextUtils.isEmpty(err_msg) ? "course order pay fail" : err_msg, null, coursePayParams.get("course_id"), coursePayParams.get("term_id"));
            }
        }
    }

    /**
     * Gives the same reply as coursePayObserver, then passes the result to the package reporting.
     */
    private EventObserver packagePayObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object param) {
            if (!event.equals("ev_pay_package_callback")) {
                return;
            }
            if (!(param instanceof PayCourses.PayResult)) {
                return;
            }

            PayCourses.PayResult result = (PayCourses.PayResult) param;
            int retcode = result.code;
            if (pendingFunction != null) {
                IExportedMap ret = new JSONExportedMap();
                ret.put("retcode", (retcode == 0) ? 0 : -1);
                pendingFunction.invoke(ret);
            }

            handlePackagePayResult(retcode, result.payType, result.errMsg, true);
        }
    };

    /**
     * Only answers pendingFunction; group results get no further reporting here.
     */
    private EventObserver courseGroupPayObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object param) {
            if (!event.equals("ev_pay_course_group_callback")) {
                return;
            }

            if (!(param instanceof PayCourses.PayResult)) {
                return;
            }

            PayCourses.PayResult result = (PayCourses.PayResult) param;
            int retcode = result.code;

            if (pendingFunction != null) {
                IExportedMap ret = new JSONExportedMap();
                ret.put("retcode", (retcode == 0) ? 0 : -1);
                pendingFunction.invoke(ret);
            }
        }
    };

    /**
     * Records type "1" for code 1 and "2" for any other code into the saved map, then sends the
     * custom report in both cases.
     */
    private void handlePackagePayResult(int retcode, String pay_type, String err_msg, boolean report) {
        if (groupPayParams == null) {
            return;
        }
        if (retcode == 1) { //购买成功
            groupPayParams.put("type", "1");
            UserActionPathReport.pushPath("signok");
            PayMonitor.paySucc(groupPayParams.get("coursegroup_id"), null, null);
        } else {
            groupPayParams.put("type", "2");
            UserActionPathReport.pushPath("signfaile");
            if (report) {
                PayMonitor.payFail(retcode, pay_type, TextUtils.isEmpty(err_msg) ? "package order pay fail" : err_msg, groupPayParams.get("coursegroup_id"), null, null);
            }
        }
        Report.reportCustomData("Android_coursegroup_buy_result", true, -1L, groupPayParams, true);
    }

    private void replyRetcodeOk(IFunction function) {
        IExportedMap ret = new JSONExportedMap();
        ret.put("retcode", 0);
        function.invoke(ret);
    }

    /**
     * Replies {"retcode": -1}; function must be non-null.
     */
    private void replyRetcodeFail(IFunction function) {
        IExportedMap ret = new JSONExportedMap();
        ret.put("retcode", -1);
        function.invoke(ret);
    }

    @Exported("getUserInfo")
    public void getUserInfo() {
    }

    /**
     * Saves a base64 image from the page into the image folder once storage permission is granted.
     * It answers the named JS function with errorcode 0 on success, -1 without an Activity, -2 for
     * a missing image and -3 when writing fails; a denial only shows a toast.
     */
    @Exported("saveImageToLocal")
    public void saveImageToLocal(final ILappContext context, final IExportedMap param, IFunction iFunction) {
        final String callBackName = param.getString("callbackFunctionName", "callbackFunctionName");
        Activity activity = context.getActivity();
        if (activity == null) {
            callJsCallback(context, callBackName, "{\"errorcode\": -1}");
            return;
        }
        // The manager is kept across calls, and each call registers one more grant observer on it.
        if (storagePermissionManager == null) {
            storagePermissionManager = new PermissionManager();
        }

            storagePermissionManager.registerGrantObserver((requestCode, permissions, grantResults) -> {
                // Results for other request codes belong to other requests and are ignored.
                if (requestCode != 0) {
                    return;
                }
                if (!PermissionsDispatcher.isGrant(grantResults)) {
                    Tips.showShortToast(R.string.share_save_failed);
                } else {
                    String base64Str = param.getString("image", null);
                    if (TextUtils.isEmpty(base64Str)) {
                        callJsCallback(context, callBackName, "{\"errorcode\": -2}");
                        return;
                    }

                    // The file name is the current time in milliseconds followed by ".jpg".
                    String imageName = System.currentTimeMillis() + ".jpg";
                    // A data URL such as "data:image/jpeg;base64,XYZ" keeps only the part after
                    // the first comma, here "XYZ".
                    if (base64Str.contains(",")) {
                        base64Str = base64Str.split(",")[1];
                    }

                    // ImageHandlerThread does the writing; on success the gallery is told about
                    // the new file.
                    ImageHandlerThread.saveBase64Image(base64Str, FileUtils.getImagePath(), imageName
                            , (result, path) -> {
                                if (!result) {
                                    callJsCallback(context, callBackName, "{\"errorcode\": -3}");
                                    Tips.showShortToast(R.string.share_save_failed);
                                } else {
                                    callJsCallback(context, callBackName, "{\"errorcode\": 0}");
                                    ImageHandlerThread.notifyGallery(path);
                                    Tips.showShortToast(R.string.share_save_success);
                                }
                            });
                }
            });
        storagePermissionManager.checkStoragePermission(activity, activity.getString(R.string.permission_detail_storage_save_image), 2001);
    }

    /**
     * Calls the named JS function with JSON text; a context that is not a WebAppRuntime is skipped
     * without a reply.
     */
    final void callJsCallback(ILappContext context, String callBackName, String json) {
        if (context instanceof WebAppRuntime) {
            WebAppRuntime runtime = (WebAppRuntime) context;
            runtime.callJs(callBackName, json);
        }
    }

    /**
     * Registers at most one observer; while one is pending, later calls keep the first callback
     * name. The observer removes itself on the first close event and replies errorcode 0 with
     * playpos and playstate, or -1 when no play info came.
     */
    private void registerFullScreenCloseObserver(final ILappContext context, final String callBackName) {
        if (fullScreenCloseObserver == null) {
            fullScreenCloseObserver = new EventObserver(null) {
                @Override
                public void onEvent(String event, Object param) {
                    if (!event.equals("ev_fullscreenplay_close")) {
                        return;
                    }

                    EventMgr.getInstance().delEventObserver("ev_fullscreenplay_close", fullScreenCloseObserver);
                    fullScreenCloseObserver = null;
                    if (param instanceof FullScreenPlayActivity.VideoClosePlayInfo) {
                        FullScreenPlayActivity.VideoClosePlayInfo closePlayInfo = (FullScreenPlayActivity.VideoClosePlayInfo) param;
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errorcode", 0);
                            result.put("playpos", closePlayInfo.playPos);
                            result.put("playstate", closePlayInfo.playState);
                            callJsCallback(context, callBackName, result.toString());
                        } catch (JSONException e) {
                            callJsCallback(context, callBackName, "{\"errorcode\": -1}");
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.i(LOG_TAG, "[fullScreenPlay] user cancel");
                        callJsCallback(context, callBackName, "{\"errorcode\": -1}");
                    }
                }
            };

            EventMgr.getInstance().addEventObserver("ev_fullscreenplay_close", fullScreenCloseObserver);
        }
    }

    /**
     * Replaces any previous result observer, so share results reach only the latest callback name.
     */
    private void registerShareRetObserver(final ILappContext context, final String callBackName) {
        if (shareRetObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_share_ret", shareRetObserver);
        }
        shareRetObserver = new ShareResultObserver(context, callBackName);
        EventMgr.getInstance().addEventObserver("ev_share_ret", shareRetObserver);
    }

    private void broadcastPayResult(String flag, String data) {
        // flag用来区分消息的来源
        Map<String, Object> map = new HashMap<>();
        map.put("type", flag);
        map.put("data", data);
        FEBroadcastChannel.broadcastEventWithInfo("payResult", map);
    }

    /**
     * Starts full-screen playback in a new task and answers the callback name when the player
     * closes. A null map, a missing Activity, or media info that VodCompactUtils cannot build
     * makes it return without a reply.
     */
    @Deprecated
    @Exported("fullscreenplay")
    public void fullScreenPlay(final ILappContext context, final IExportedMap param) {
        if (param == null) {
            return;
        }

        final String callBackName = param.getString("callbackFunctionName", null);
        // The cast requires the host to be a BaseActivity.
        BaseActivity activity = (BaseActivity) context.getActivity();
        if (activity == null) {
            return;
        }
        MediaInfo mediaInfo = VodCompactUtils.createMediaInfo(param);
        if (mediaInfo == null) {
            return;
        }
        MediaInfoPacket mediaInfoPacket = new MediaInfoPacket(mediaInfo);
        mediaInfoPacket.taskId = param.getString("taskid", null);

        // The observer is registered before the player starts, so the close event cannot arrive
        // before it is listening.
        registerFullScreenCloseObserver(context, callBackName);
        Intent intent = new Intent(activity, FullScreenPlayActivity.class);
        intent.putExtra("media_info_packet", mediaInfoPacket);
        intent.putExtra("play_from_h5", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Checks the card state for an optional phone number and sends errorcode 0, phonenum and
     * kcardstate (1 or 0) to the named JS function; a JSON failure replies -1.
     */
    @Exported("getDeviceCardInfo")
    public void getDeviceCardInfo(final ILappContext context, IExportedMap param, IFunction callback) {
        // The callback also becomes the pending pay callback, which the pay observers may answer
        // later.
        pendingFunction = callback;
        final String phoneNum = param.has("phonenum") ? param.getString("phonenum", "") : null;
        // Without callbackFunctionName, the name is the empty string.
        final String callBackName = param.has("callbackFunctionName") ? param.getString("callbackFunctionName", null) : "";
        KingCardMgr.IFetchKingCardListener fetchKingCardListener = new KingCardMgr.IFetchKingCardListener() {
            @Override
            public void onFetched(int code, boolean kingCard, String phone) {
                JSONObject result = new JSONObject();
                try {
                    result.put("errorcode", 0);
                    result.put("phonenum", phone);
                    result.put("kcardstate", kingCard ? 1 : 0);
                    callJsCallback(context, callBackName, result.toString());
                } catch (JSONException e) {
                    callJsCallback(context, callBackName, "{\"errorcode\": -1}");
                    e.printStackTrace();
                }
            }
        };
        KingCardMgr.checkKingCardForH5(context.getActivity(), phoneNum, fetchKingCardListener);
    }

    /**
     * Closes the floating media only if something is playing.
     */
    @Exported("stopNativePlayer")
    public void stopNativePlayer(ILappContext context, IExportedMap param) {
        LogUtils.i(LOG_TAG, "stopNativePlayer stop float");
        if (BaseFloatMediaViewManager.isAnyMediaPlaying()) {
            BaseFloatMediaViewManager.notifyMediaClose();
        }
    }

    /**
     * Opens the system file chooser and returns the chosen file, base64-encoded, to the named JS
     * function. FileSelectResultListener receives the result through the app lifecycle; a previous
     * listener from this instance is removed first, so one selection gets one reply.
     */
    @Exported("getUserSelectFileBase64Content")
    public void getUserSelectFileBase64Content(ILappContext context, IExportedMap param) {
        final String callBackName = param.getString("callbackFunctionName", null);
        int maxFileSize = param.getInt("maxFileSize", 0);
        String fileType = param.getString("fileType", null);

        LogUtils.i(LOG_TAG, "[select file] requsted, type:" + fileType);
        BaseActivity activity = (BaseActivity) context.getActivity();
        if (activity == null) {
            callJsCallback(context, callBackName, "error, app invisible");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileType == null) {
            intent.setType("*/*");
        } else {
            intent.setType(fileType);
        }
        final IExportedMap errStream = new JSONExportedMap();
        // errorcode -1 is the shared error reply for a cancel, an oversize file or a read failure.
        errStream.put("errorcode", -1);
        if (lifeCycleListener != null) {
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(lifeCycleListener);
        }
        lifeCycleListener = new FileSelectResultListener(context, callBackName, errStream, fileType, maxFileSize);
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeCycleListener);

        activity.startActivityForResult(
                Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Sends a named event to other pages through a permission-protected broadcast and, when echo
     * is on, to this page as well. The options echo and broadcast default to true, and domains
     * limits which pages receive the event.
     */
    @Exported("dispatchEvent")
    public void dispatchEvent(ILappContext context, IExportedMap param, IFunction callback) {
        if (!(context instanceof WebAppRuntime)) {
            return;
        }
        WebAppRuntime runtime = (WebAppRuntime) context;
        String event = param.getString("event", null);
        if (TextUtils.isEmpty(event)) {
            return;
        }
        IExportedMap data = param.getExportedMap("data");
        IExportedMap options = param.getExportedMap("options");
        ArrayList<String> domains = new ArrayList<>();
        Uri uri = runtime.getUri();
        boolean broadcast = true;
        boolean echo;
        if (options != null) {
            echo = options.getBoolean("echo", true);
            broadcast = options.getBoolean("broadcast", true);
            IExportedArray domainArray = options.getExportedArray("domains");
            if (domainArray != null) {
                int length = domainArray.length();
                for (int i = 0; i < length; i++) {
                    String domain = domainArray.getString(i, null);
                    if (!TextUtils.isEmpty(domain)) {
                        domains.add(domain);
                    }
                }
            }
        } else {
            echo = true;
        }
        JSONExportedMap source = new JSONExportedMap();
        // source carries the sender URL as text; a null URI becomes the string "null".
        source.put("url", String.valueOf(uri));
        if (broadcast) {
            // Without explicit domains, the sender's own host is used, so by default only pages on
            // that host or its subdomains receive the event (see matchesDomains). A
            // non-hierarchical URI keeps the list empty, which receivers treat as no restriction.
            if (domains.size() == 0 && uri != null && uri.isHierarchical()) {
                domains.add(uri.getHost());
            }
            Intent intent = new Intent(ACTION_DISPATCH_EVENT);
            // The id ends with this runtime's hashCode, which the receiver uses to skip the page
            // that sent it.
            intent.putExtra("unique", Long.toString(System.currentTimeMillis()) + Integer.toString(runtime.hashCode()));
            intent.putExtra("event", event);
            if (data != null) {
                intent.putExtra("data", data.toString());
            }
            intent.putStringArrayListExtra("domains", domains);
            intent.putExtra("source", source.toString());
            // Sent with the same permission that the receivers were registered with.
            EduFramework.getApplicationContext().sendBroadcast(intent, "com.tencent.edu.permission.dispatchEvent");
        }
        // The local echo requires data; an event without data is only broadcast.
        if (echo && data != null) {
            runtime.dispatchJsEvent(event, data.toJSONObject(), source.toJSONObject());
        }
    }

    /**
     * Replies with the cached task list of the current course. If nothing is cached, it only logs
     * and the callback is not invoked.
     */
    @Exported("getCacheDataForWeb")
    public void getCacheDataForWeb(ILappContext context, IExportedMap param, IFunction callback) {
        WebCacheBean currentCacheBean = NextDegreeCourseMgr.get().getCurrentCacheBean();
        if (currentCacheBean == null) {
            EduLog.e(LOG_TAG, "getCurrentCacheBean is null");
        } else {
            JSONExportedArray taskArray = new JSONExportedArray();
            for (WebCacheBean.Task task : currentCacheBean.tasks) {
                IExportedMap taskMap = new JSONExportedMap();
                taskMap.put("vchid", task.vchid);
                taskMap.put("vscid", task.vscid);
                taskMap.put("tid", task.tid);
                taskMap.put("vid", task.vid);
                taskMap.put("video_name", task.videoName);
                taskMap.put("task_name", task.taskName);
                taskMap.put("name", task.name);
                taskArray.add(taskMap);
            }
            callback.invoke(taskArray);
        }
    }

    @Exported("getCourseDetailCatalogHeight")
    public void getCourseDetailCatalogHeight(IFunction callback) {
        EduLog.i("CourseDetailsLayoutView", "getCourseDetailCatalogHeight");
        EventMgr.getInstance().notify("ev_course_detail_catalog_height", callback);
    }

    @Exported("getPopResourceData")
    public void getPopResourceData(IFunction callback) {
        EduLog.i("HomePageEvent", "getPopResourceData");
        EventMgr.getInstance().notify("ev_get_pop_resource_data", callback);
    }

    /**
     * Closes any web dialog, then asks the Flutter "Connect" module, on the UI thread, to run
     * requestContact with the course and coupon values plus fixed scene settings.
     */
    @Exported("callPhoneAuthGuideDialog")
    public void callPhoneAuthGuideDialog(ILappContext context, IExportedMap param, IFunction callback) {
        EduLog.i(LOG_TAG, "enter callPhoneAuthGuideDialog");
        String cid = param.getString("cid", "");
        String aid = param.getString("aid", "");
        String termId = param.getString("term_id", "");
        String couponId = param.getString("coupon_id", "");
        int couponPrice = param.getInt("coupon_price", 0);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("key_cid", cid);
        dataMap.put("key_aid", aid);
        dataMap.put("key_term_id", termId);
        dataMap.put("key_coupon_id", couponId);
        dataMap.put("key_coupon_price", couponPrice);
        dataMap.put("key_coupon_scene", 3);
        dataMap.put("key_scene_id", 1);
        dataMap.put("key_contact_id", 8);
        dataMap.put("key_bool_portrait", Boolean.TRUE);
        EventMgr.getInstance().notify("ev_close_web_dialog", null);
        ThreadMgr.postToUIThread(() -> EduFlutterChannel.callDartWithModule("Connect", "requestContact", dataMap));
    }

    /**
     * Compares local class names, so another instance of the same Activity class on top also
     * counts as on top. Replies with the text "true" or "false"; a backgrounded app gets "false".
     */
    @Exported("isWebActivityOnTop")
    public void isWebActivityOnTop(ILappContext context, IFunction callback) {
        boolean onTop;
        if (EduFramework.getAppLifeMonitor().isAppForeGround()) {
            Activity activity = context.getActivity();
            Activity currentActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            onTop = activity != null && currentActivity != null
                    && currentActivity.getLocalClassName().equals(activity.getLocalClassName());
        } else {
            onTop = false;
        }
        LogUtils.i(LOG_TAG, "isWebActivityOnTop " + onTop);
        callback.invoke(onTop ? "true" : "false");
    }

    /**
     * Only a PayPageActivity host can launch the payment.
     */
    @Exported("launchMiDashiPay")
    public void launchMiDashiPay(ILappContext context, IExportedMap param) {
        LogUtils.i(LOG_TAG, "start midas pay");
        Activity activity = context.getActivity();
        if (param != null && activity != null && activity instanceof PayPageActivity) {
            ((PayPageActivity) activity).launchMiDashiPay(param);
        }
    }

    @Exported("openQQConsult")
    public void openQQConsult(ILappContext context, IExportedMap param) {
        String id = param.getString("id", null);
        int type = param.getInt("type", 0);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // type 0 opens a chat and 1 a group card; other types and an empty id do nothing.
        if (type == 0) {
            IntentUtil.openQQChat(id, context.getActivity());
        } else if (type == 1) {
            IntentUtil.openQQGroupCard(id, context.getActivity());
        }
    }

    @Exported("refreshAccountInfo")
    public void refreshAccountInfo() {
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    @Exported("webDialogShown")
    public void webDialogShown(IExportedMap param) {
        LogUtils.d(LOG_TAG, "webDialogShown success");
        EventMgr.getInstance().notify("ev_web_dialog_shown", null);
    }

    /**
     * Undoes what this instance registered: the receiver, the pay observers, the file-chooser
     * listener, the full-screen and share observers, and the share picture.
     */
    @Override
    public void close() {
        if (courseDetailRequester != null) {
            courseDetailRequester.unInit();
            courseDetailRequester = null;
        }
        // The receiver is set to null after unregistering, so a second close() does not unregister
        // it again.
        if (dispatchReceiver != null) {
            EduFramework.getApplicationContext().unregisterReceiver(dispatchReceiver);
            dispatchReceiver = null;
        }
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", coursePayObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", packagePayObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", courseGroupPayObserver);
        if (lifeCycleListener != null) {
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(lifeCycleListener);
        }
        if (fullScreenCloseObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_fullscreenplay_close", fullScreenCloseObserver);
        }
        if (shareRetObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_share_ret", shareRetObserver);
        }
        if (shareChannelObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_share_channel_selected", shareChannelObserver);
        }
        ISharePicture picture = sharePicture;
        if (picture != null) {
            picture.unInit();
        }
    }

    /**
     * Observer that reports ShareRet results to one named JS function; registerShareRetObserver
     * keeps a single one per plugin.
     */
    private class ShareResultObserver extends EventObserver {
        private ILappContext context;
        private String callbackFunctionName;

        ShareResultObserver(ILappContext context, String callbackFunctionName) {
            super(null);
            this.context = context;
            this.callbackFunctionName = callbackFunctionName;
        }

        @Override
        public void onEvent(String event, Object param) {
            if ("ev_share_ret".equals(event)) {
                if (param instanceof ShareRet) {
                    ShareRet shareRet = (ShareRet) param;
                    JSONObject result = new JSONObject();
                    try {
                        result.put("retCode", shareRet.retCode);
                        result.put("type", shareRet.type);
                        callJsCallback(context, callbackFunctionName, result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callJsCallback(context, callbackFunctionName, "{\"retCode\": -1}");
                    }
                }
            }
        }
    }

    /**
     * One-shot listener for the chooser result, carrying the page, the callback name and the
     * limits from getUserSelectFileBase64Content.
     */
    private class FileSelectResultListener extends LifeCycleListener {
        /**
         * Cleared in onDestroy, so a result that arrives after that is ignored.
         */
        private boolean bValid = true;
        private ILappContext context;
        private String fileType;
        private String callBackName;
        private IExportedMap errStream;
        private int maxFileSize;

        private FileSelectResultListener(ILappContext context, String callBackName, IExportedMap errStream, String fileType,
                                         int maxFileSize) {
            super(null);
            this.context = context;
            this.fileType = fileType;
            this.callBackName = callBackName;
            this.errStream = errStream;
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (!bValid) {
                return;
            }
            if (FILE_CHOOSER_REQUEST_CODE == requestCode) {
                // A cancel or a result without data replies errorcode -1.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    LogUtils.i(LOG_TAG, "[select file] cancel");
                    callJsCallback(context, callBackName, errStream.toString());
                    return;
                }
                Uri uri = data.getData();
                LogUtils.i(LOG_TAG, "[select file] uri:" + uri);
                // Resolves the content URI to a file path; when no path results, no reply is sent.
                String path = FileUtils.getPath(AppRunTime.getInstance().getCurrentActivity(), uri);

                if (!TextUtils.isEmpty(path)) {
                    final File selectFile = new File(path);
                    long fileLength = selectFile.length();
                    // maxFileSize 0 means no limit; a limit of 1048576, for example, rejects a
                    // 2000000-byte file.
                    if (maxFileSize != 0 && fileLength > maxFileSize) {
                        callJsCallback(context, callBackName, errStream.toString());
                        return;
                    }
                    try (FileInputStream iStream = new FileInputStream(selectFile)) {
                        // The buffer is sized from available() and filled with a single read call.
                        int avaLenth = iStream.available();
                        byte[] buffer = new byte[avaLenth];
                        iStream.read(buffer);

                        String encodeStr = Base64.encodeToString(buffer, Base64.NO_WRAP);
                        IExportedMap response = new JSONExportedMap();
                        // Success is errorcode 1 here, unlike the 0 that saveImageToLocal sends.
                        response.put("errorcode", 1);
                        response.put("bincontent", encodeStr);

                        callJsCallback(context, callBackName, response.toString());
                    } catch (Throwable e) {
                        LogUtils.i(LOG_TAG, "[select file] throw:" + e);
                        callJsCallback(context, callBackName, errStream.toString());
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            bValid = false;
        }
    }
}

/*
 * Bridges assorted Flutter calls of the "MISC_UTIL" module to native helpers. These cover
 * launching mini-programs or a customer-service chat in an installed external app, and opening a
 * contact or group chat by number. They also share or save files and images, show dialogs, and
 * forward results as app events through EventMgr. Most handlers take an untyped args value that
 * should be a Map, and stop early, often with a log line, when it is null or of another type.
 * Handlers that need a screen act on whichever activity AppRunTime or the app life monitor reports
 * as current. Handlers given a MethodChannel.Result reply through it directly or pass it on to
 * MobileConnectUtil.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.FlutterShareUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NewSessionIdGenerator;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.flutter.route.EduFlutterDialog;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.audiovideo.connect.controller.LiveExitMgr;
import com.tencent.edu.module.audiovideo.connect.controller.MobileConnectUtil;
import com.tencent.edu.module.audiovideo.connect.controller.ShoppingCouponUtils;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.flutter.FCourseDetailActivity;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.courseware.FileShareUtil;
import com.tencent.edu.wxapi.WXOpenApi;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FEMiscUtilsPlugin extends FENativePlugin {
    /**
     * Fallback mini-program user name, used by both mini-program launch handlers when the caller
     * sends an empty or missing name.
     */
    private static final String defaultMiniProgramId = "gh_placeholder";
    private static final String logTag = "FEMiscUtilsPlugin";

    @FE("notifyCopyrightResult")
    public void notifyCopyrightResult(Object args){
        // Non-Map args, including null, are logged and dropped, so no event fires.
        if(!(args instanceof Map)){
            LogUtils.e(logTag,"closeLiveRoom args empty");
            return;
        }

        Map map = (Map)args;
        try {
            // A non-String value makes the cast throw, which is caught and logged below; a missing
            // key sends a null payload with the ev_copyright event.
            String copyright = (String)map.get("key_copyright");
            EventMgr.getInstance().notify("ev_copyright", copyright);
        }catch (Exception e){
            LogUtils.e(logTag,"notifyCopyrightResult err: " + e.getMessage());
        }
    }

    @FE("getNewSessionId")
    public void getNewSessionId(MethodChannel.Result result) {
        HashMap map = new HashMap();
        // The reply is a one-entry map keyed new_session_id, holding whatever the shared generator
        // instance returns at this moment.
        map.put("new_session_id", NewSessionIdGenerator.instance.get());
        result.success(map);
    }

    @FE("launchMiniProgram")
    public void launchMiniProgram(Object args) {
        if (args == null) {
            return;
        }
        // Only null is screened out, so args are assumed to be a Map; name, path and schema go
        // through StringUtil.parseString rather than a direct cast.
        Map params = (Map) args;
        String userName = StringUtil.parseString(params.get("name"));
        String path = StringUtil.parseString(params.get("path"));

        Integer miniProgramType = (Integer) params.get("type");
        String schema = StringUtil.parseString(params.get("schema"));

        // The asset login type picks the route: 0 opens the schema URI in an external app, 2
        // launches a mini-program, and any other value does nothing.
        int loginType = KernelUtil.getAssetLoginType();
        if (loginType == 0) {
            Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            // A schema is opened only when there is a current activity and it starts with one of
            // these two prefixes; if no app can handle it, ActivityNotFoundException turns into a
            // toast.
            if (activity != null && schema != null && (schema.startsWith("mqqapi://") || schema.startsWith("mqqwpa://"))) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schema)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("未安装手机QQ, 请安装手机QQ后重试");
                }
            }
        } else if (2 == loginType) {
            if (MiscUtils.checkIsInstallWX()) {
                // An empty or missing name falls back to the default id, and a missing type is
                // sent as 0.
                userName = TextUtils.isEmpty(userName) ? defaultMiniProgramId : userName;
                WXOpenApi.launchWxMiniProgram(userName, path, miniProgramType == null ? 0 : miniProgramType);
            } else {
                ToastUtil.showToast(R.string.action_wx_fail);
            }
        }
    }

    @FE("launchWxCustomerService")
    public void launchWxCustomerService(Object args) {
        if (args == null) {
            return;
        }
        Map params = (Map) args;
        String corpId   = StringUtil.parseString(params.get("corpId"));
        String url      = StringUtil.parseString(params.get("url"));

        if (MiscUtils.checkIsInstallWX()) {
            // A false return from the launcher gets its own toast, separate from the toast for the
            // app not being installed.
            if (!WXOpenApi.launchWxCustomerService(corpId, url)) {
                ToastUtil.showToast(R.string.action_wx_not_support);
            }
        } else {
            ToastUtil.showToast(R.string.action_wx_fail);
        }
    }

    @FE("launchWxMiniProgram")
    public void launchWxMiniProgram(Object args) {

        if (args == null) {
            return;
        }
        Map params = (Map) args;
        // Values are cast directly here and no login type is checked, so once the app is installed
        // this handler always takes the mini-program route.
        String userName = (String) params.get("name");
        String path = (String) params.get("path");

        Integer miniProgramType = (Integer) params.get("type");

        if (MiscUtils.checkIsInstallWX()) {
            userName = TextUtils.isEmpty(userName) ? defaultMiniProgramId : userName;
            WXOpenApi.launchWxMiniProgram(userName, path, miniProgramType == null ? 0 : miniProgramType);
        } else {
            ToastUtil.showToast(R.string.action_wx_fail);
        }
    }

    @FE("shareFile")
    public void shareFile(Object args){
        if(!(args instanceof Map)){
            LogUtils.i(logTag,"shareFile args empty");
            return;
        }

        Map map    = (Map) args;
        String pathStr = (String) map.get("path");

        if(StringUtil.isEmpty(pathStr)){
            LogUtils.i(logTag,"shareFile args error");
            return;
        }

        // The path must name an existing file; otherwise the call is logged and ends without
        // sharing.
        File file = new File(pathStr);
        if(!file.exists()){
            LogUtils.i(logTag,"shareFile file not exist");
            return;
        }

        // isImg equal to 1 sets the boolean flag passed to FileShareUtil.share; any other number
        // clears it.
        Integer type = (Integer)map.get("isImg");
        FileShareUtil util = new FileShareUtil(AppRunTime.getInstance().getCurrentActivity(), null);
        util.share(file.getName(), file, type == 1);
    }

    @FE("cancelFullSetting")
    public void cancelFullSetting(Object args){
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        // Only an EduFlutterDialog as current activity is acted on; for any other screen the call
        // does nothing.
        if (!(activity instanceof EduFlutterDialog)) {
            return;
        }
        EduFlutterDialog dialog = (EduFlutterDialog) activity;
        dialog.cancelFullScreen();
    }

    @FE("updateDefendRecordState")
    public void updateDefendRecordState(Object args){
        if(!(args instanceof Map)){
            LogUtils.e(logTag,"updateDefendRecordState args empty");
            return;
        }

        Map map = (Map) args;
        // onlyAppPlay is unboxed to an int and broadcast as the ev_defend_recorded payload.
        int isPlayInApp = (Integer)map.get("onlyAppPlay");

        EventMgr.getInstance().notify("ev_defend_recorded", isPlayInApp);
    }

    @FE("getModel")
    public void getModel(MethodChannel.Result result) {
        result.success(DevicePrivacyInfo.getInstance().getModel());
    }

    @FE("notifyGetCouponResult")
    public void notifyGetCouponResult(Object args) {
        ShoppingCouponUtils.notifyGetCouponResult(args);
    }

    /**
     * Has no body, so this call is accepted and ignored.
     */
    @FE("notifyContactCouponResult")
    public void notifyContactCouponResult(Object args) {
    }

    @FE("openQQ")
    public void openQQ(Object arg) {
        if (!(arg instanceof Map)) {
            LogUtils.i(logTag, "openQQ args empty");
            return;
        }

        Map map = (Map) arg;
        String qqNum = (String) map.get("qq");
        // isGroup equal to 1 opens a group by number and any other value opens a single contact;
        // an empty number stops before either.
        int isGroup = (Integer) map.get("isGroup");

        if (StringUtil.isEmpty(qqNum)) {
            LogUtils.i(logTag, "openQQ args error");
            return;
        }

        if (isGroup == 1) {
            IntentUtil.openQQGroup(qqNum, AppRunTime.getInstance().getCurrentActivity());
        } else {
            IntentUtil.openQQ(qqNum, AppRunTime.getInstance().getCurrentActivity());
        }
    }

    @FE("startCustomerService")
    public void startCustomerService(Object args) {
        MobileConnectUtil.startCustomerService();
    }

    @FE("closeLiveRoom")
    public void closeLiveRoom(Object args) {
        LiveExitMgr.closeLiveRoom(args);
    }

    @FE("showConfirmAlertDialog")
    public void showConfirmAlertDialog(Object args) {
        // The message from the args Map is shown in a one-button dialog on the current activity,
        // with the ok string as the button label.
        String msg = (String) ((Map) args).get("message");
        Context context = AppRunTime.getInstance().getCurrentActivity();
        DialogUtil.createOneBtnDialog(context,null,msg,context.getString(R.string.ok),true).show();
    }

    @FE("changeMobileNumber")
    @Deprecated
    public void changeMobileNumber(Object args) {
        MobileConnectUtil.changeMobileNumber(args);
    }

    @FE("getContactCoupon")
    public void getContactCoupon(Object args, MethodChannel.Result result) {
        MobileConnectUtil.getContactCoupon(args, result);
    }

    @FE("storeUserPhone")
    public void storeUserPhone(Object args, MethodChannel.Result result) {
        MobileConnectUtil.storeUserPhone(args, result);
    }

    @FE("showContractTeacherDialog")
    public void showContractTeacherDialog(Object args) {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        // Stops unless the current activity passes MiscUtils.isActivityValid.
        if (!MiscUtils.isActivityValid(activity)) {
            return;
        }
        // Classroom and course-task screens open their own dialog without args; only the
        // course-detail screen needs ids from args.
        if (activity instanceof ClassroomActivity) {
            ((ClassroomActivity) activity).showContractTeacherDialog();
        } else if (activity instanceof CourseTaskActivity) {
            ((CourseTaskActivity) activity).showContractTeacherDialog();
        } else if (activity instanceof FCourseDetailActivity) {
            if (args == null) {
                return;
            }
            Map map = (Map) args;
            String cid = (String) map.get("cid");
            String tid = (String) map.get("tid");
            String courseEntityId = (String) map.get("aid");
            String updateUrl = (String) map.get("uri");
            // cid, tid and aid must all be non-empty; uri may be empty or missing and is passed
            // through as it is.
            if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(tid) && !TextUtils.isEmpty(courseEntityId)) {
                ((FCourseDetailActivity) activity).showContractTeacherDialog(cid, tid, courseEntityId, updateUrl);
            }
        }
    }

    @FE("shareWidgetToImage")
    public void shareWidgetToImage(Object args) {
        if(!(args instanceof Map)){
            LogUtils.e(logTag,"getWidgetToImage args empty");
            return;
        }

        try {
            Map map = (Map) args;
            // key_pngBytes is read as a String path and handed with the share type to
            // FlutterShareUtil; any exception, such as a failed cast, is only logged.
            String imgPath = (String) map.get("key_pngBytes");
            String shareType = (String) map.get("key_shareType");
            FlutterShareUtil.shareImage(imgPath, shareType);
        }catch (Exception e){
            LogUtils.e(logTag,"getWidgetToImage err: " + e.getMessage());
        }
    }

    @FE("getWidgetToImage")
    public void getWidgetToImage(Object args) {
        if(!(args instanceof Map)){
            LogUtils.e(logTag,"getWidgetToImage args empty");
            return;
        }

        try {
            Map map = (Map) args;
            // Same key as the share call, but the image is only saved locally.
            String imgPath = (String) map.get("key_pngBytes");
            FlutterShareUtil.saveLocal(imgPath);
        }catch (Exception e){
            LogUtils.e(logTag,"getWidgetToImage err: " + e.getMessage());
        }
    }

    @FE("getMobileNumber")
    public void getMobileNumber(Object args, MethodChannel.Result result) {
        MobileConnectUtil.getMobileNumber(args, result);
    }

    @Override
    public String moduleName() {
        // Module name under which these handlers are grouped.
        return "MISC_UTIL";
    }
}

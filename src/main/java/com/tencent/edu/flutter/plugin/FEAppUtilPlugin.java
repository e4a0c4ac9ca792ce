/*
 * Serves Flutter's "AppUtil" calls with device, version, account, cookie and report data read from
 * app-wide singletons. It also runs a few actions: opening notification settings, requesting
 * verify codes, posting tab events, switching the home type and lowering the volume. Most getters
 * reply through MethodChannel.Result at once. showNationCodeDialog and showOpenNotification reply
 * later from callbacks. postNotification, switchHomeType and the argument-only handlers send no
 * reply. Several handlers use AppRunTime's current activity without a null check, so an activity
 * must be in front.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUriIntentStrategy;
import com.tencent.edu.common.misc.TGPADeviceId;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.course.util.AudioUtil;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.login.nationdialog.LoginNationCodeDialog;
import com.tencent.edu.module.login.nationdialog.NationCodeItem;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.push.pushguide.PushGuideDelegate;
import com.tencent.edu.module.push.pushguide.util.PermissionUtil;
import com.tencent.edu.module.report.AutoReportMgr;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FEAppUtilPlugin extends FENativePlugin {

    private static final String MODULE_TAG = "Flutter.FEAppUtilModule";

    @Override
    public String moduleName() {
        return "AppUtil";
    }


    /**
     * 默认打开系统通知
     */
    @FE("openPush")
    public void openPush() {
        // Needs a current activity. It supplies the package name and uid and starts the settings
        // screen, and it is dereferenced without a null check.
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        // On API 26 and up, the per-app notification settings screen is opened directly for this
        // package. Older versions go through PermissionUtil instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } else {
            // android 8.0以下
            PermissionUtil.toPermissionSetting(activity);
        }
    }


    @FE("getReportParams")
    public void getReportParams(MethodChannel.Result result) {
        // A null from any source is kept as a null entry, since HashMap allows null values.
        Map<String, Object> map = new HashMap<>();
        map.put("a3", DevicePrivacyInfo.getInstance().getQIMEI());
        map.put("a23", VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext()));
        // sourcetype and sourcefrom are read from AutoReportMgr's static fields at call time, so
        // they reflect whatever was last set there.
        map.put("sourcetype", AutoReportMgr.sourceType);
        map.put("sourcefrom", AutoReportMgr.sourceFrom);
        map.put("clientip", EduRequestInfoMgr.getInstance().getIpAddress());
        map.put("app_version", VersionUtils.getVersionCode());
        // WebSettings.getDefaultUserAgent gives the system WebView's default user-agent string for
        // this context.
        map.put("useragent", WebSettings.getDefaultUserAgent(AppRunTime.getApplicationContext()));
        result.success(map);
    }

    @FE("getCookie")
    public void getCookie(MethodChannel.Result result) {
        result.success(KernelUtil.getCookieToFlutter());
    }

    @FE("getAssetAccountId")
    public void getAssetAccountId(MethodChannel.Result result) {
        result.success(KernelUtil.getAssetAccountId());
    }

    @FE("getA2Key")
    public void getA2Key(MethodChannel.Result result) {
        result.success(KernelUtil.getA2Key());
    }

    /**
     * Replies with KernelUtil.getA2Key(), the same value getA2Key sends.
     */
    @FE("getKePsKey")
    public void getKePsKey(MethodChannel.Result result) {
        result.success(KernelUtil.getA2Key());
    }


    /**
     * 获取屏幕分辨率
     * <p>
     *
     * @param result 回调，结构如下:
     *               [
     *               'width' => 1080,
     *               'height' => 10920,
     *               ]
     */
    @FE("getScreenSize")
    public void getScreenSize(MethodChannel.Result result) {

        // Both sizes are read with the application context, not an activity.
        final int width = DeviceInfo.getScreenWidth(AppRunTime.getApplicationContext());
        final int height = DeviceInfo.getScreenHeight(AppRunTime.getApplicationContext());

        Map<String, Integer> dataMap = new HashMap<>();
        dataMap.put("width", width);
        dataMap.put("height", height);

        result.success(dataMap);
    }


    @FE("getVersionCode")
    public void getVersionCode(MethodChannel.Result result) {
        result.success(VersionUtils.getVersionCode());
    }


    @FE("getVersionName")
    public void getVersionName(MethodChannel.Result result) {

        result.success(VersionUtils.getVersionName());
    }


    @FE("getDeviceType")
    public void getDeviceType(MethodChannel.Result result) {
        result.success(DevicePrivacyInfo.getInstance().getModel());
    }

    @FE("getAccountInfo")
    public void getAccountInfo(MethodChannel.Result result) {
        // With no current account data the reply is null, not an empty map, so the Dart side can
        // test for null.
        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
        if (accountData == null) {
            result.success(null);
            return;
        }
        Map<String, Object> accountInfoMap = new HashMap<>();
        // uin comes from the account data's asset account id, while assert_account_id comes from
        // KernelUtil. Both are sent, keyed as spelled here.
        accountInfoMap.put("uin", accountData.getAssetAccountId());
        accountInfoMap.put("account_type", accountData.getAssetLoginType());
        accountInfoMap.put("assert_account_id", KernelUtil.getAssetAccountId());
        accountInfoMap.put("head_url", accountData.getFaceUrl());
        accountInfoMap.put("cookie", KernelUtil.getCookieToFlutter());
        accountInfoMap.put("origin_uin", accountData.getOriginAccountId());
        accountInfoMap.put("origin_account_type", accountData.getOriginLoginType());
        accountInfoMap.put("loginOpenid", LoginMgr.getInstance().getQqOpenId());
        result.success(accountInfoMap);
    }


    @FE("getDiskFreeSpace")
    public void getDiskFreeSpace(MethodChannel.Result result) {

        StorageDevice device = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        // Stays 0 when no storage device is selected, so the reply is always a double and never
        // null.
        double space = 0;
        if (null != device) {
            space = device.getAvailableSize();
        }

        result.success(space);
    }


    @FE("getChannelId")
    public void getChannelId(MethodChannel.Result result) {

        result.success(VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication()));
    }


    @FE("getDeviceUUID")
    public void getDeviceUUID(MethodChannel.Result result) {
        // Sends the same getQIMEI value as getQimei and the "a3" report field.
        result.success(DevicePrivacyInfo.getInstance().getQIMEI());
    }


    @FE("getQimei")
    public void getQimei(MethodChannel.Result result) {
        result.success(DevicePrivacyInfo.getInstance().getQIMEI());
    }


    @FE("getOaid")
    public void getOaid(MethodChannel.Result result) {
        result.success(TGPADeviceId.getInstance().getOaid());
    }


    @FE("getMobileVerifyCode")
    public void getMobileVerifyCode(Object arguments) {
        // Non-map arguments, and a missing mobile or nationCode below, end the call silently; this
        // handler has no result to answer.
        if (!(arguments instanceof Map)) {
            return;
        }

        Map map = (Map) arguments;
        String mobile = (String) map.get("mobile");
        String nationCode = (String) map.get("nationCode");
        String page = (String) map.get("page");
        if (mobile == null || nationCode == null) {
            return;
        }

        // isVoice must be present as an Integer, because the cast unboxes it and a missing key
        // throws NullPointerException. Only 1 asks for a voice call; any other value sends an SMS,
        // e.g. isVoice 2 leads to requireSmsVerify.
        int isVoice = (int) map.get("isVoice");

        if (isVoice == 1) {
            // Mobile and nation code are trimmed; page is passed as given and may be null.
            MobileVerifyCenter.requireVoiceVerify(mobile.trim(), nationCode.trim(), page);
        } else {
            MobileVerifyCenter.requireSmsVerify(mobile.trim(), nationCode.trim(), page);
        }
    }


    @FE("getAndroidVersion")
    public void getAndroidVersion(MethodChannel.Result result) {
        result.success(Build.VERSION.SDK_INT);
    }


    @FE("getIsTabletDevice")
    public void getIsTabletDevice(MethodChannel.Result result) {
        result.success(DeviceInfo.isTabletDevice(AppRunTime.getApplicationContext()));
    }


    @FE("postNotification")
    public void postNotification(Object arguments, MethodChannel.Result result) {
        if (!(arguments instanceof Map)) {
            return;
        }
        // Only the two names below map to the "ev_show_tab_float" event, true to show and false to
        // dismiss. Other names do nothing, and no reply is sent either way.
        String ev_name = (String) ((Map) arguments).get("name");
        if ("Flutter2NavShowTabBarCoverView".equals(ev_name)) {
            EventMgr.getInstance().notify("ev_show_tab_float", true);
        } else if ("Flutter2NavDismissTabBarCoverView".equals(ev_name)) {
            EventMgr.getInstance().notify("ev_show_tab_float", false);
        }
    }

    @FE("getNativePageNameMethod")
    public void getNativePageNameMethod(Object o, MethodChannel.Result result) {
        Map arrayM = new HashMap();
        boolean isAppForeGround = AppRunTime.getInstance().isAppForeGround();
        // Sends the fully qualified class name of the current activity; a null current activity
        // throws here.
        String pageName = AppRunTime.getInstance().getCurrentActivity().getClass().getName();
        arrayM.put("isAppForeGround", isAppForeGround);
        arrayM.put("pageName", pageName);
        result.success(arrayM);
    }

    @FE("switchHomeType")
    public void switchHomeType(Object o, MethodChannel.Result result) {
        // Only null is guarded. A non-map argument fails the cast, and a missing type passes null
        // to setHomePageType.
        if (o == null) return;
        Map arguments = (Map) o;
        String homeType = (String) arguments.get("type");
        LocalUriIntentStrategy.setHomePageType(homeType);
    }


    @FE("showNationCodeDialog")
    public void showNationCodeDialog(Object arguments, MethodChannel.Result result) {
        // The listener holds the result and answers when the user acts: with the picked item's
        // dialing code on select, or null on cancel.
        LoginNationCodeDialog dialog = new LoginNationCodeDialog(AppRunTime.getInstance().getCurrentActivity());
        dialog.setListener(new LoginNationCodeDialog.NationCodeDialogListener() {
            @Override
            public void onCancel() {
                result.success(null);
            }

            @Override
            public void onSelected(@NotNull NationCodeItem item) {
                result.success(item.getDialing_code());
            }
        });
        dialog.show();
    }

    @FE("showOpenNotification")
    public void showOpenNotification(Object arguments, MethodChannel.Result result) {
        if (!(arguments instanceof Map)) {
            return;
        }
        Map map = (Map) arguments;
        String title = (String) map.get("title");
        String subTitle = (String) map.get("sub_title");
        // Opens the push guide with the fixed scene "StudyPlan"; title and subTitle may be null.
        // The callback item is posted to the UI thread before replying, because Flutter expects
        // MethodChannel.Result calls on the platform thread.
        PushGuideDelegate.toAppPush(AppRunTime.getInstance().getCurrentActivity(),
                "StudyPlan", title, subTitle, item -> ThreadMgr.getInstance().executeOnUiThread(() -> {
                    result.success(item);
                })
        );
    }

    @FE("setVolume")
    public void setVolume(Object arguments) {
        if (!(arguments instanceof Map)) {
            return;
        }
        Map map = (Map) arguments;
        // volume must be a present Integer, since the cast unboxes it. The value -1 means leave
        // the volume alone.
        int volume = (int) map.get("volume");
        // Acts only while PlayMuteMgr.muteEnabled is set, and only ever lowers the volume. For
        // example, target 6 with current 10 sets 6, while target 6 with current 4 leaves 4.
        if (PlayMuteMgr.muteEnabled && volume != -1) {
            //当前调整后的值
            int setVolume = AudioUtil.INSTANCE.getPercentSystemVolume(volume);
            int currentVolume = AudioUtil.INSTANCE.getSystemVolume();
            if (currentVolume >= setVolume) {
                AudioUtil.INSTANCE.setSystemVolume(setVolume);
            }
        }
    }

    @FE("isTestEnv")
    public void isTestEnv(Object arguments, MethodChannel.Result result) {
        // Reads the "wns_test" flag from the "debug" shared prefs; it is false when unset.
        Boolean isTestEnv = SharedPrefsUtil.getBoolean("debug", "wns_test", false);
        result.success(isTestEnv);
    }

}

/*
 * Sends one activation report and one first-successful-login report to the marketing API tool, and
 * stores flags so neither report is sent again. init fetches track info only for the Huawei
 * channel or market, registers observers for "ev_get_oaid" and "ev_Login", and then initializes
 * TGPADeviceId. The oaid event triggers reportActivate, and a successful login triggers
 * reportLogin. Each report needs a non-empty channel id and either an oaid or a QIMEI. With
 * neither identifier, a report waits while phone permission is missing; once permission is granted
 * it is marked done without being sent.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.TGPADeviceId;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.module.huaweiappmarket.AppMarketingApiTool;

public class ActivationMonitor {
    private static final String TAG = "ActivationMonitor";
    private static final String KEY_HAS_REPORT_ACTIVATE = "key_has_report_activate";
    private static final String KEY_HAS_REPORT_LOGIN = "key_has_report_login";

    private static final String APP_PACKAGE_NAME = "com.tencent.edu";
    private static final String HUAWEI_CHANNEL_ID = "70124";

    /**
     * The activation flag is kept in the "edu_normal_data" prefs through SharedPrefsUtil. The
     * login flag below is kept in AppSharedPreferences, so the two flags live in different stores.
     */
    private boolean hasReportedActivate() {
        return SharedPrefsUtil.getBoolean("edu_normal_data", KEY_HAS_REPORT_ACTIVATE, false);
    }

    private boolean hasReportedLogin() {
        return AppSharedPreferences.get().getBooleanValue(KEY_HAS_REPORT_LOGIN, false);
    }

    private void markActivateReported() {
        SharedPrefsUtil.putBoolean("edu_normal_data", KEY_HAS_REPORT_ACTIVATE, true);
    }

    private void markLoginReported() {
        AppSharedPreferences.get().setBooleanValue(KEY_HAS_REPORT_LOGIN, true);
    }

    private void reportActivate() {
        if (hasReportedActivate()) {
            return;
        }
        LogUtils.i(TAG, "reportActivate");
        String oaid = TGPADeviceId.getInstance().getOaid();
        String qimei = DevicePrivacyInfo.getInstance().getQIMEI();
        String versionId = VersionUtils.getChannelIdFromIni(AppRunTime.getApplicationContext());
        // Returns without setting the flag, so a later ev_get_oaid event tries again.
        if (TextUtils.isEmpty(versionId)) {
            LogUtils.i(TAG, "reportActivate platform is empty, return");
            return;
        }
        // Both identifiers are missing. Without phone permission the method returns unmarked so it
        // can retry later; with permission it marks activation done and sends nothing.
        if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(qimei)) {
            if (!PermissionsDispatcher.checkSelfPermission(AppRunTime.getApplicationContext(),
                    PermissionsDispatcher.PHONE_PERMISSIONS)) {
                //如果无oaid，无qimei，无权限，直接return，后面要不再等下
                LogUtils.i(TAG, "reportActivate wait for permission, return");
                return;
            } else {
                LogUtils.i(TAG, "reportActivate " + "markHasReportActivate");
                markActivateReported();
            }
        } else {
            // Missing identifiers become "", so the tool gets empty strings rather than null.
            oaid = TextUtils.isEmpty(oaid) ? "" : oaid;
            qimei = TextUtils.isEmpty(qimei) ? "" : qimei;
            JsonObject extraInfo = new JsonObject();
            extraInfo.add("track_info", AppMarketingApiTool.getInstance().getTrackInfo());
            // The activation report passes an empty uid and the type argument "2", where
            // reportLogin passes the account id and "1". The flag is set only after the call.
            AppMarketingApiTool.getInstance().reportActivationEvent(qimei, oaid, "", versionId, "2", extraInfo);
            markActivateReported();
        }
    }

    /**
     * Same flow as reportActivate, plus the asset account id, and it is guarded by the login flag
     * instead.
     */
    private void reportLogin() {
        if (hasReportedLogin()) {
            return;
        }
        LogUtils.i(TAG, "reportLogin");
        String oaid = TGPADeviceId.getInstance().getOaid();
        String qimei = DevicePrivacyInfo.getInstance().getQIMEI();
        String uid = KernelUtil.getAssetAccountId();
        String versionId = VersionUtils.getChannelIdFromIni(AppRunTime.getApplicationContext());
        if (TextUtils.isEmpty(versionId)) {
            LogUtils.i(TAG, "reportLogin platform is empty, return");
            return;
        }
        // Same rule as for activation: with no identifiers, it waits for phone permission and then
        // marks the report done without sending it.
        if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(qimei)) {
            if (!PermissionsDispatcher.checkSelfPermission(AppRunTime.getApplicationContext(),
                    PermissionsDispatcher.PHONE_PERMISSIONS)) {
                //如果无oaid，无qimei，无权限，直接return，后面要不再等下
                LogUtils.i(TAG, "reportLogin wait for permission, return");
                return;
            } else {
                LogUtils.i(TAG, "reportActivate " + "markHasReportActivate");
                markLoginReported();
            }
        } else {
            oaid = TextUtils.isEmpty(oaid) ? "" : oaid;
            qimei = TextUtils.isEmpty(qimei) ? "" : qimei;
            // A missing account id is sent as "" rather than null.
            uid = TextUtils.isEmpty(uid) ? "" : uid;
            JsonObject extraInfo = new JsonObject();
            extraInfo.add("track_info", AppMarketingApiTool.getInstance().getTrackInfo());
            AppMarketingApiTool.getInstance().reportActivationEvent(qimei, oaid, uid, versionId, "1", extraInfo);
            markLoginReported();
        }
    }

    public static ActivationMonitor getInstance() {
        return ActivationMonitorHolder.INSTANCE;
    }

    /**
     * Holder class, so the singleton is created when getInstance first runs; JVM class
     * initialization runs that creation only once.
     */
    private static class ActivationMonitorHolder {
        private static ActivationMonitor INSTANCE = new ActivationMonitor();
    }

    /**
     * Every ev_get_oaid event calls reportActivate. The stored flag turns calls after the first
     * successful report into no-ops.
     */
    private EventObserver activationObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            LogUtils.i(TAG, "oaid=" + TGPADeviceId.getInstance().getOaid());
            reportActivate();
        }
    };

    public void init() {
        // The track-info fetch runs when the channel id equals HUAWEI_CHANNEL_ID
        // (case-insensitive) or when VersionUtils says the app came from the Huawei market.
        if (VersionUtils.getChannelIdFromIni(AppRunTime.getApplicationContext()).equalsIgnoreCase(HUAWEI_CHANNEL_ID)
                || VersionUtils.getIsFromHuaWeiMarket()) {
            LogUtils.i(TAG, "fetchTrackInfo");
            AppMarketingApiTool.getInstance().fetchTrackInfo(APP_PACKAGE_NAME);
        }
        EventMgr.getInstance().addEventObserver("ev_get_oaid", activationObserver);
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        // Both observers are registered before TGPADeviceId is initialized. If that initialization
        // raises ev_get_oaid, the activation observer is already listening.
        TGPADeviceId.getInstance().init(AppRunTime.getApplicationContext());
    }

    /**
     * This runs on every login completion and reports only a successful one. The stored flag
     * limits it to one report.
     */
    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
            if (resultCode != LoginDef.ResultCode.SUCCESS) {
                return;
            }
            reportLogin();
        }
    };
}

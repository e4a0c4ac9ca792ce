/*
 * Sets up push delivery for the app. On creation it reads vendor channel keys from the manifest
 * meta-data, enables the matching channels, registers with the push SDK and subscribes to account
 * changes. The bound account follows login state: init and onLogin bind a user id, and onLogout
 * unbinds it, with both paths sharing the account field under the instance lock. A notification
 * click target can be stored and later taken once.
 */
package com.tencent.edu.proto.push.xg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.utils.EduLog;

public class XGPush extends PersistentAppComponent implements IAccountChangeListener {
    private static final String TAG = "EDU_PUSH.XG";
    /**
     * Cached application info holding the manifest meta-data; it stays null until getMetaData
     * succeeds, so a failed lookup is retried on the next call.
     */
    private ApplicationInfo appInfo;
    /**
     * User id currently bound with the push SDK, or null when none is bound; it is read and
     * written only inside synchronized methods.
     */
    private String account;

    /**
     * Pending click target, kept until abortNotificationClickedResult takes it.
     */
    private PushMsgData clickedResult;

    public static XGPush getInstance() {
        return EduFramework.getAppComponent(XGPush.class);
    }


    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        initPushChannels(context);
        EduFramework.getAccountManager().addAccountChangeListener(this);
    }

    /**
     * Binds whoever is logged in now; bindAccount ignores a null id, so calling this before login
     * does nothing.
     */
    public void init() {
        bindAccount(EduFramework.getAccountManager().getUin());
    }

    private synchronized void bindAccount(String uin){
        // Skips null and repeated ids, so a second onLogin with "123" after "123" makes no SDK
        // call.
        if (uin != null && !uin.equals(account)){
            EduLog.w(TAG, "bindAccount:"+uin);
            account = uin;
            XGPushManager.bindAccount(EduFramework.getApplicationContext(), account);
        }else{
            EduLog.w(TAG, "uin is null or already bind， return，uin:"+uin);
        }
    }

    /**
     * 处理接收的透传消息
     */
    public void handleXGReceiveContent(String content) {

        EduLog.w(TAG, "handleXGReceiveContent:" + content);

        ToastUtil.showToast("收到消息:" + content);
    }

    public PushMsgData abortNotificationClickedResult() {
        // Take-once read: returns the stored target and clears it, so a second call returns null
        // until a new target is set.
        PushMsgData ret = clickedResult;
        clickedResult = null;
        return ret;
    }

    // 设置点击后的跳转目标
    public void setNotificationClickedResult(PushMsgData clickedResult) {
        this.clickedResult = clickedResult;
    }

    private void initPushChannels(Context context) {
        String miAppId = getMetaData("MI_APPID");
        String miAppKey = getMetaData("MI_APPKEY");
        // A channel is configured only when all of its keys are present and non-empty; a missing
        // key leaves that channel untouched.
        if (!TextUtils.isEmpty(miAppId) && !TextUtils.isEmpty(miAppKey)) {
            XGPushConfig.setMiPushAppId(context, miAppId);
            XGPushConfig.setMiPushAppKey(context, miAppKey);
        }
        String hwAppId = getMetaData("HW_APPID");
        if (!TextUtils.isEmpty(hwAppId)) {
            XGPushConfig.setHuaweiDebug(true); // 使用华为通道调试
        }

        String mzAppId = getMetaData("MEIZU_APPID");
        String mzAppKey = getMetaData("MEIZU_APPKEY");
        if (!TextUtils.isEmpty(mzAppId) && !TextUtils.isEmpty(mzAppKey)) {
            XGPushConfig.setMzPushAppId(context, mzAppId);
            XGPushConfig.setMzPushAppKey(context, mzAppKey);
        }

        // 需要在资源文件中配置好OPPO_APPKEY，OPPO_APP_SECRET
        String oppoAppKey = getMetaData("OPPO_APPKEY");
        String oppoAppSecret = getMetaData("OPPO_APP_SECRET");
        if (!TextUtils.isEmpty(oppoAppKey) && !TextUtils.isEmpty(oppoAppSecret)) {
            XGPushConfig.setOppoPushAppId(context, oppoAppKey);
            XGPushConfig.setOppoPushAppKey(context, oppoAppSecret);
        }

        // 信鸽SDK调用
        XGPushConfig.enableOtherPush(context, true);
        XGPushConfig.enableDebug(context, true);
        // The registration result is only logged; a failure is not retried here.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                EduLog.w(TAG, "register push sucess. token:" + data + "flag" + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                EduLog.w(TAG, "register push fail. token:" + data + ", errCode:" + errCode + ",msg:"
                        + msg);
            }
        });
    }

    @Override // IAccountChangeListener
    public void onLogin(String uin) {
        EduLog.w(TAG, "onLogin:"+uin);
        bindAccount(uin);
    }

    @Override // IAccountChangeListener
    public synchronized void onLogout() {
        EduLog.w(TAG, "onLogout--"+account);
        // Unbinds only when an account is bound, so repeated logouts call the SDK once.
        if (account != null){
            EduLog.w(TAG, "delAccount:"+account);
            XGPushManager.delAccount(EduFramework.getApplicationContext(), account);
            account = null;
        }
    }

    private String getMetaData(String key) {
        if (null == appInfo) {
            try {
                Context context = EduFramework.getApplicationContext();
                appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }

        // Returns null when the manifest has no meta-data bundle or no string under the key.
        return appInfo.metaData == null ? null : appInfo.metaData.getString(key);
    }
}

package com.tencent.edu.module.userinterest.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.LocalUriIntentStrategy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.mgr.LoginRunnable;

public class UriInterceptForInterest {

    public static final String EXTRACMD_SCHEMA = "tencentedu";
    public static final String TAG = "UriInterceptForInterest";

    /**
     * Called only from the post-login runnable in doUriEvent, after an account switch.
     */
    private static void fetchIsShowInterest() {
        UserInterestConfig serverFetcavhConfig = new UserInterestConfig();
        serverFetcavhConfig.setUserInterestShowCallback(new UserInterestConfig.IUserInterestShowCallback() {
            @Override
            public void onFetchError(int errorCode, String errorMsg) {
                LogUtils.d(TAG, "fetch isShowInterest error, errorCode = " + errorCode);
                // 拉取失败，跳转主页
                LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
            }

            @Override
            public void onFetchSuccess(int isShow) {
                LogUtils.d(TAG, "fetch isShowInterest success, isShow = " + isShow);
                if (isShow == 1) {
                    // 响应为1，直接跳转主页
                    LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
                } else {
                    // 否则拉取 UserInterest
                    UserInterestFetcher.getInstance().fetchUserInterest();

                }
            }
        });
        serverFetcavhConfig.fetchUserInterestIsShow();
    }

    /**
     * 处理兴趣相关的隐藏协议
     * 1.未登录：跳转登录页，结束当前页面
     * 2.当前帐号和预期帐号不同（或带有 showinterest 参数）：弹窗提示是否切换帐号
     * ---不切换：fetch UserInterest
     * ---切换：logout当前帐号，跳转到登录页，登录成功后fetch isShowInterest
     * 3.否则：fetch UserInterest
     *
     * @param uri uri
     * @return 是否已处理该协议
     */
    private static boolean doUriEvent(Uri uri) {
        LogUtils.d(TAG, "coming doUriEvent ...");
        // A missing or non-numeric showinterest counts as "0".
        String strShowInterest = uri.getQueryParameter("showinterest") == null ? "0" : uri.getQueryParameter("showinterest");
        int showInterest;
        try {
            showInterest = Integer.parseInt(strShowInterest);
        } catch (NumberFormatException e) {
            showInterest = 0;
        }
        // When the stored value is not 0, the method returns false without reading the account, so
        // handleCmd reports the link as unhandled.
        if (UserDB.readIntValue("isShowInterest") == 0) {
            if (!LoginMgr.getInstance().isLogin()) {
                // 未登录，跳转登录
                LogUtils.d(TAG, "go to LoginActivity");
                LoginRouter.login(AppRunTime.getInstance().getCurrentActivity());
                // The current activity is finished right after login is launched, and true reports
                // the link as handled.
                AppRunTime.getInstance().getCurrentActivity().finish();
                return true;
            }
            // 预期的帐户 Id
            String expectedInterestId = uri.getQueryParameter("ftinyid");
            String currentAccountId = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
            // 当前帐户ID和预期的帐户ID不同，弹窗询问是否切换帐号
            if (!TextUtils.isEmpty(expectedInterestId) && !TextUtils.equals(expectedInterestId, currentAccountId) || showInterest != 0) {
                DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(), "切换帐号", "当前帐号和预期帐号不一致, 是否切换?", "取消", "切换", new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        LogUtils.d(TAG, "不切换帐号，fetch UserInterest");
                        dialog.dismiss();
                        UserInterestFetcher.getInstance().fetchUserInterest();
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        dialog.dismiss();
                        // 帐号ID不一致，登出后重新登录
                        LogUtils.i(TAG, "call logout for accountId error");
                        LoginMgr.getInstance().logout();
                        // Logout happens before login is launched. The runnable is registered
                        // under the key "interest", and fetchIsShowInterest runs only on SUCCESS,
                        // so a failed or abandoned login ends the flow here.
                        LoginRouter.login(AppRunTime.getInstance().getCurrentActivity(),
                                LoginParams.getDefault().setLoginRunnable("interest", new LoginRunnable() {
                                    @Override
                                    public void run(LoginDef.ResultCode res) {
                                        if (res == LoginDef.ResultCode.SUCCESS) {
                                            LogUtils.d(TAG, "切换帐号成功，fetch isShowInterest");
                                            fetchIsShowInterest();
                                        }
                                    }
                                }));
                    }
                }).show();
                // Returns true as soon as the dialog is shown; the chosen button decides the rest
                // asynchronously.
                return true;
            } else {
                // 帐号一致，拉取 UserInterest
                LogUtils.d(TAG, "fetch UserInterest");
                UserInterestFetcher.getInstance().fetchUserInterest();
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean handleCmd(Context context, Intent intent) {
        LogUtils.d(TAG, "coming hanleCmd ...");
        if (intent == null) {
            return false;
        }
        // A null or empty scheme, a different scheme, missing data or another host each return
        // false without touching the intent.
        String scheme = intent.getScheme();
        if (scheme == null || scheme.equals("")) {
            return false;
        }

        if (!scheme.equals(EXTRACMD_SCHEMA)) {
            return false;
        }
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        String host = data.getHost();
        if (!"openpage".equals(host)) {
            return false;
        }

        String value = data.getPath();
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Drops the leading slash and lowercases the rest, so a path of /HomePage becomes the page
        // id homepage.
        String pageID = value.substring(1).toLowerCase();
        String className = LocalUri.getPageActivityName(pageID, data);
        // 只处理跳转到主页的协议
        Class<?> mainActivityClazz = LocalUriIntentStrategy.getHomePageClass();
        // Only links whose page resolves to the home-page class go on; every other page returns
        // false.
        if (!TextUtils.equals(className, mainActivityClazz.getName())) {
            return false;
        }

        // The data is cleared from the intent before handling, so anything reading this intent
        // afterwards no longer sees the link. The Uri itself stays in data and is passed on.
        intent.setData(null);
        return doUriEvent(data);
    }
}

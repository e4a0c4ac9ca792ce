/*
 * Login module plugin for Dart. It binds QQ or WeChat, reads the current role and login token,
 * schedules logout handling, switches accounts, saves a phone number and opens the bind-phone
 * page. Methods answer through the MethodChannel reply. Argument failures and switch errors come
 * back as success values carrying a code, not as channel errors.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.callback.VoidCallback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.ConfigEventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.account.AccountLoginOrBindRequester;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbaccountlogin.pbaccountlogin;
import com.tencent.pbgenerallogin.pbGeneralLogin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FEAccountManagerPlugin extends FENativePlugin {

    private static final String logTag = "Flutter.FEAccountManagerPlugin";

    /**
     * Sends the code as a normal success value, so Dart must inspect the number: -1 means the
     * arguments were not a map, -2 an empty switch target, and other values come from the account
     * switch callback.
     */
    private void replyCode(MethodChannel.Result result, int code) {
        result.success(code);
    }

    @FE("bindWxQQ")
    public void bindWxQQ(Object params, MethodChannel.Result result) {

        if (params instanceof Map == false) {
            LogUtils.i(logTag, "bindWxQQ cgi get args error");
            replyCode(result, -1);
            return;
        }

        Map param = (Map) params;
        // type must be present as an Integer, since a missing value throws on unboxing. Only 0
        // (QQ) and 2 (WeChat) start an authorization.
        int type = (int) param.get("type");
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSucc(String s) {

                LogUtils.i(logTag, "bindWxQQ code = " + s);
                // The reply is {"code": code} for a non-empty authorization code, and null for an
                // empty code or an error, so Dart sees no error code for a failure.
                if (TextUtils.isEmpty(s)) {
                    result.success(null);
                    return;
                }
                Map map = new HashMap<>();

                map.put("code", s);
                result.success(map);
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.i(logTag, "bindWxQQ errorCode:" + i + ",errorMsg:" + s);
                result.success(null);
            }
        };
        switch (type) {
            case 0: {
                AccountLoginOrBindMgr.authQQ(AppRunTime.getInstance().getCurrentActivity(), callback);
                break;
            }
            case 2: {
                // The current activity is cast to EduFlutterActivity, so this path needs a Flutter
                // page on top; any other activity throws ClassCastException.
                AccountLoginOrBindMgr.authWX((EduFlutterActivity) AppRunTime.getInstance().getCurrentActivity(),
                        callback);
                break;
            }
        }
    }

    @FE("getRoleType")
    public void getRoleType(MethodChannel.Result result) {

        String roleType = AccountMgr.getInstance().getCurrentAccountData().getRoleType();
        // The role type is stored as a string and sent as an int parsed with 0 given as the
        // default.
        result.success(StringUtil.parseInt(roleType, 0));
    }

    @FE("getToken")
    public void getToken(Object params, final MethodChannel.Result result) {
        // Replies with a JSON string of token_type, the token bytes in Base64 without line breaks,
        // and qq_token_type; with no token the reply is "{}". A JSONException is printed, and
        // whatever was added so far is still sent.
        JSONObject jsonObject = new JSONObject();
        pbGeneralLogin.TinyUserToken token = AccountMgr.getInstance().getToken();
        if (token != null) {
            try {
                jsonObject.put("token_type", token.token_type.get());
                jsonObject.put("token", Base64.encodeToString(token.token.get().toByteArray(), Base64.NO_WRAP));
                jsonObject.put("qq_token_type", token.qq_token_type.get());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        result.success(jsonObject.toString());
    }

    @FE("isIgnoreLogin")
    public void isIgnoreLogin(MethodChannel.Result result) {
        // Always true, whatever the login state.
        result.success(true);
    }

    @FE("logout")
    public void logout(Object params, final MethodChannel.Result result) {
        LoginMgr.getInstance().logout();
    }

    @FE("logoutAndLogin")
    public void logoutAndLogin(final MethodChannel.Result result) {
        LogUtils.i(logTag, "logout is called");
        // Does not log out itself. It posts the login_config / ev_switch_login_fail notification
        // to the UI thread with a 500 ms delay, and replies {"result": true} at once, before that
        // notification runs.
        ThreadMgr.postToUIThread(() -> ConfigEventMgr.getInstance().notifyRegisterClass("login_config",
                "ev_switch_login_fail"), 500L);
        Map resultMap = new HashMap();
        resultMap.put("result", true);
        result.success(resultMap);

    }

    @FE("notifyUpdateAssAcc")
    public void notifyUpdateAssAcc() {
        // Only refreshes the associated accounts; it takes no arguments and returns nothing to
        // Dart.
        AccountLoginOrBindMgr.getAllAssAccs();
    }

    @FE("notifyUpdatePhoneNumber")
    public void notifyUpdatePhoneNumber(Object params, final MethodChannel.Result result) {
        if (params instanceof Map == false) {
            LogUtils.i(logTag, "notifyUpdatePhoneNumber cgi get args error");
            replyCode(result, -1);
            return;
        }

        Map map = (Map) params;

        // The phone number is under "mobile" and the nation code under "code"; both are cast to
        // String and must be non-empty, otherwise nothing is saved.
        String mobile = (String) map.get("mobile");
        String nationCode = (String) map.get("code");

        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(nationCode)) {
            LogUtils.i(logTag, "notifyUpdatePhoneNumber mobile or nationCode is empty");
            return;
        }

        AccountMgr.getInstance().savePhoneNumberAndTinyId(mobile, nationCode, null);

    }

    @FE("switchLogin")
    public void switchLogin(Object params, final MethodChannel.Result result) {
        if (params instanceof Map == false) {
            LogUtils.i(logTag, "switchLogin cgi get args error");
            replyCode(result, -1);
            return;
        }
        final Map parm = (Map) params;
        final String switchTo = (String) parm.get("switchTo");
        // switchToType must be present as an Integer. It is unboxed before switchTo is checked, so
        // a missing type throws even when switchTo is empty.
        int switchToType = (int) parm.get("switchToType");
        if (TextUtils.isEmpty(switchTo)) {
            LogUtils.i(logTag, "switchLogin switchTo is empty");
            replyCode(result, -2);
            return;
        }
        pbaccountlogin.TinyUserToken token = new pbaccountlogin.TinyUserToken();
        // Without a "token" entry, the current account token is converted and reused. With one,
        // the map must hold a token string, whose bytes in the platform default charset are
        // copied, plus integer qq_token_type and token_type.
        if (!parm.containsKey("token")) {
            token = AccountLoginOrBindRequester.parseToToken(AccountMgr.getInstance().getToken());
        } else {
            Map tokenMap = (Map) parm.get("token");
            String tokenStr = (String) tokenMap.get("token");
            token.token.set(ByteStringMicro.copyFrom(tokenStr.getBytes()));
            token.qq_token_type.set((int) tokenMap.get("qq_token_type"));
            token.token_type.set((int) tokenMap.get("token_type"));
        }
        AccountLoginOrBindMgr.switchLogin(switchTo, switchToType, token, new VoidCallback() {
            @Override
            public void onSucc() {
                // Replies 0 first, then clears live state after the account switch.
                result.success(0);

                EduLiveManager.getInstance().clearLive();
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                LogUtils.i(logTag, "switchLogin errorCode:" + errorcode, ",errorMsg:" + errorMsg);
                replyCode(result, errorcode);
            }
        });
    }

    @FE("toBindPhone")
    public void toBindPhone() {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        // With no current activity the call does nothing.
        if (activity == null) {
            return;
        }
        LoginRouter.bindPhone(activity);
    }

    @Override
    public String moduleName() {
        return "Login";
    }
}

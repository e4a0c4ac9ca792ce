/*
 * Drives the IM SDK session: it initialises the SDK, logs in and out as the app logs in and out,
 * joins and quits a group, and decides whether a push command goes the IM SDK way. initTIMSDK
 * creates timPush, registers the SDK listener and the login event observers, and logs in at once
 * if the app is already logged in. startTIMLogin gets a UserSig from memory, SharedPreferences or
 * the server, and loginIMSDK then loads the remote config map and calls the SDK login.
 * startTIMJoinGroup logs in first when needed, and quitGroup resets the join state.
 * shouldDispatchTIMPushAndReport reads loginSuccess and shiplyConfig to make its decision and
 * reports it through reportPush, which shouldReport filters. initTIMSDK must run before joining,
 * quitting or logging out, because those paths use timPush without a null check.
 */
package com.tencent.edu.kernel.imsdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.report.Report;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances come from the app core's manager registry through getInstance. userSigLastRequestTime
 * and joinGroupRetryCount are static, so their values are not tied to one instance.
 */
public class TIMChannelManager extends AppMgrBase {
    /**
     * Passed to TIMRequester.getUserSigInfo whenever a fresh UserSig must be fetched from the
     * server.
     */
    private static final String appKey = "edu_ke";
    /**
     * Key of a JSON string in the remote config delivery; fetchShiplyConfig parses it into
     * shiplyConfig, and the keys below are looked up in that map.
     */
    private static final String pushControlConfigKey = "tiny_to_imsdk_push_control";
    /**
     * Both this flag and enableForReport count as on only when their value is exactly the string
     * "1".
     */
    private static final String enableConfigKey = "enable";
    /**
     * The list keys take effect only when Gson returns the value as an ArrayList, which it does
     * for a JSON array.
     */
    private static final String excludeCmdListConfigKey = "excludeCmdList";
    private static final String excludeRoomListConfigKey = "excludeRoomListForReport";
    private static final String roomSuffixConfigKey = "roomSuffixForReport";
    private static final String enableForReportConfigKey = "enableForReport";
    // 上次请求UserSig的时间，用于控制刷新UserSig的间隔（15 * 24 * 60 * 60 * 1000）
    private static long userSigLastRequestTime = 0;
    /**
     * Counts retries after the first failed join, so a join starting from a counter of 0 makes at
     * most four SDK joinGroup calls before the failure is reported.
     */
    private static final int MAX_JOIN_GROUP_RETRY = 3;
    private final String tag = "TIMChannelManager";
    /**
     * Together with userSigExpiredErrorCode, this code in loginIMSDK's onError triggers one
     * automatic re-login with a freshly fetched UserSig.
     */
    private final int reLoginErrorCode = 6206; // in login
    private final int userSigExpiredErrorCode = 70001; // UserSig过期

    /**
     * Text stored in the kick-out cache when the SDK reports that this device was kicked offline.
     */
    private final String kickOutMessage = "您的账号已在其他设备登录晨星学苑，当前设备的账号将自动退出晨星学苑。";

    /**
     * Holds the result of initSDK, so a failed init leaves it false and a later initTIMSDK call
     * tries again.
     */
    private Boolean sdkInitialized = false;
    /**
     * Set in joinGroup2 and cleared only in quitGroup, so any second join is rejected until
     * quitGroup runs, even after a failed join.
     */
    private Boolean joiningGroup = false;
    private Boolean joinGroupSuccess = false;
    /**
     * Gates startTIMJoinGroup and shouldDispatchTIMPushAndReport. It is set on SDK login success
     * and cleared on a final login error or on logout.
     */
    private Boolean loginSuccess = false;
    /**
     * Limits the automatic re-login in loginIMSDK to one per failure chain. It is reset on login
     * success, on a final error, or when fetching the UserSig fails.
     */
    private boolean reLoginRetried = false;
    private static int joinGroupRetryCount = 0;
    /**
     * null means the value has not yet been read from SharedPreferences. clearUserSigCache sets it
     * to "", which stops the SharedPreferences reload.
     */
    private String userSig = null;
    /**
     * Created in initTIMSDK; the join, quit, logout and login-success paths use it without a null
     * check.
     */
    private TIMPush timPush;
    public Map<String, Object> shiplyConfig; // 每次登出时清空，重新登录IMSDK时再拉取

    /**
     * Added to the SDK in initTIMSDK and removed in onTerminate. Only the kick-offline and
     * UserSig-expired callbacks do more than call super.
     */
    private final V2TIMSDKListener imsdkListener = new V2TIMSDKListener() {
        @Override
        public void onConnectFailed(int code, String error) {
            super.onConnectFailed(code, error);
        }

        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
        }

        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            LogUtils.d(tag, "onKickedOffline");
            // Caches the kick-out info first so that showKickOutIfNeed has something to show.
            LoginDef.PushKickLoginInfo info = new LoginDef.PushKickLoginInfo();
            info.message = kickOutMessage;
            LoginMgr.getInstance().getKickOutManager().setKickOutCache(info);
            LoginMgr.getInstance().getKickOutManager().showKickOutIfNeed();
        }

        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
            super.onSelfInfoUpdated(info);
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            // The cache is cleared first so that requestUserSig skips the stored value and goes to
            // the server. The null callback means the new signature is only cached; no login is
            // started here.
            clearUserSigCache();
            requestUserSig(null);
        }
    };

    /**
     * One observer handles both events; registerEventObservers and unregisterEventObservers add
     * and remove it for both keys.
     */
    private final EventObserver loginEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            if ("ev_Login".equals(key)) {
                // The cast assumes that ev_Login events always carry a LoginDef.LoginParam.
                LoginDef.LoginParam lp = (LoginDef.LoginParam) data;
                // Only a SUCCESS result with errorCode 0 starts IMSDK login.
                if (lp.resultCode == LoginDef.ResultCode.SUCCESS
                        && lp.errorCode == 0) {
                    // 登录成功，开始登录IMSDK
                    startTIMLogin(null);
                }
            } else if ("ev_Loginout".equals(key)) {
                // 云端登出成功，本地登出
                startTIMLogout();
            }
        }
    };

    private void unregisterEventObservers() {
        EventMgr.getInstance().delEventObserver("ev_Login", loginEventObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", loginEventObserver);
    }

    /**
     * Runs at most one fetch per login session, because logoutIMSDK clears the map. An empty value
     * or a parse error leaves shiplyConfig null, so the next login tries again.
     */
    private void fetchShiplyConfig() {
        if (shiplyConfig != null) {
            LogUtils.d(tag, "fetchShiplyConfig shiply config has already fetch: " + shiplyConfig);
            return;
        }

        String config = ShiplyServerConfig.Companion.getInstance().getDelivery().getStringByKey(pushControlConfigKey, "");
        if (!TextUtils.isEmpty(config)) {
            try {
                // With Map.class, Gson maps JSON arrays to ArrayList and numbers to Double; the
                // String casts and ArrayList checks elsewhere depend on these types.
                shiplyConfig = (new Gson()).fromJson(config, Map.class);
            } catch (Exception e) {
                LogUtils.e(tag, "fetchShiplyConfig shiply config parse error：" + e.getMessage());
            }
        }
    }

    /**
     * Defaults to enabled when there is no config, but once a config exists a missing "enable" key
     * disables it. For example, {"enable":"1"} gives true and {} gives false.
     */
    private boolean isImsdkEnabled() {
        if (shiplyConfig == null) {
            return true;
        } else {
            String enableValue = (String) shiplyConfig.get(enableConfigKey);
            return enableValue != null && enableValue.equals("1");
        }
    }

    /**
     * Unlike isImsdkEnabled, it defaults to off, so nothing is reported until a config sets
     * enableForReport to "1".
     */
    private boolean isEnableForReport() {
        if (shiplyConfig == null) {
            return false;
        } else {
            String enableValue = (String) shiplyConfig.get(enableForReportConfigKey);

            return enableValue != null && enableValue.equals("1");
        }
    }

    /**
     * An empty SDK login user never matches, so a userId is treated as current only while the SDK
     * reports a logged-in user with the same id.
     */
    private boolean isCurrentUser(String userId) {
        String loginUser = V2TIMManager.getInstance().getLoginUser();
        return !TextUtils.isEmpty(loginUser) && loginUser.equals(userId);
    }

    /**
     * Rejects the call with -10000 while joiningGroup is set. Otherwise it sets the flag before
     * the SDK call, tells timPush the group details, and starts the retrying join.
     */
    private void joinGroup2(String roomId, String termId, String courseId, V2TIMCallback joinCallback) {
        if (joiningGroup) {
            if (joinCallback != null) {
                joinCallback.onError(-10000, "当前正在直播间中，不支持加入群组");
            }
        } else {
            joiningGroup = true;
            timPush.joinTIMGroup(roomId, termId, courseId);
            _startJoinGroup(roomId, termId, courseId, joinCallback);
        }
    }

    /**
     * The config is fetched before the login result is known, so dispatch decisions after login
     * already see it. If the SDK is already logged in as userId, the SDK login is skipped and so
     * is addPushMessageObserver.
     */
    private void loginIMSDK(String userId, String userSig, V2TIMCallback loginCallback) {
        // fetch remote config
        fetchShiplyConfig();

        if (isCurrentUser(userId)) {
            // 当前已经登录了。
            LogUtils.d(tag, "user has already login userId: " + userId);
            loginSuccess = true;
            if (loginCallback != null) {
                loginCallback.onSuccess();
            }
        } else {
            V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.d(tag, "user login success: " + userId);
                    reLoginRetried = false;
                    loginSuccess = true;
                    timPush.addPushMessageObserver();
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    // For code 6206 or 70001 on the first try, it clears the cache and runs
                    // startTIMLogin again, which fetches a new UserSig from the server. For
                    // example, a 70001 followed by a second 70001 reaches the else branch and
                    // reports the second error.
                    LogUtils.e(tag, "user login error, code:" + code + ", desc:" + desc);
                    // 重新获取token去登录
                    if ((code == reLoginErrorCode || code == userSigExpiredErrorCode) && !reLoginRetried) {
                        reLoginRetried = true;
                        clearUserSigCache();
                        startTIMLogin(loginCallback);
                    } else {
                        reLoginRetried = false;
                        loginSuccess = false;
                        if (loginCallback != null) {
                            loginCallback.onError(code, desc);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clearing the config here means the next loginIMSDK fetches it again. The SDK logout is
     * passed no callback, so its result is not observed.
     */
    private void logoutIMSDK() {
        // clear shiply config;
        clearShiplyConfig();
        loginSuccess = false;
        timPush.removePushMessageObserver();
        V2TIMManager.getInstance().logout(null);
    }

    public static TIMChannelManager getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(TIMChannelManager.class);
    }

    /**
     * The SDK is given an empty string as the second joinGroup argument. A failure re-enters this
     * method until the static retry counter reaches MAX_JOIN_GROUP_RETRY. A join is reported only
     * on success or after the last failure.
     */
    public void _startJoinGroup(String roomId, String termId, String courseId, V2TIMCallback joinCallback) {
        V2TIMManager.getInstance().joinGroup(roomId, "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e(tag, "user join group error, code:" + code + ", desc:" + desc);

                // The counter is not reset on success, only in quitGroup, so retries used up by
                // earlier joins count against later ones until quitGroup runs.
                if (joinGroupRetryCount < MAX_JOIN_GROUP_RETRY) {
                    joinGroupRetryCount++;
                    _startJoinGroup(roomId, termId, courseId, joinCallback);
                } else {
                    joinGroupSuccess = false;
                    reportJoinGroup(code, desc, roomId, termId, courseId);
                    if (joinCallback != null) {
                        joinCallback.onError(code, desc);
                    }
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.d(tag, "user join group success: " + roomId);
                joinGroupSuccess = true;
                reportJoinGroup(0, "", roomId, termId, courseId);
                if (joinCallback != null) {
                    joinCallback.onSuccess();
                }
            }
        });
    }

    private void reportJoinGroup(int errorCode, String errorMsg, String roomId, String termId, String courseId) {
        // Null strings become "" so that every field is present in the custom report event.
        Map<String, String> reportParam = new HashMap<String, String>();
        reportParam.put("error_code", String.valueOf(errorCode));
        reportParam.put("error_msg", errorMsg != null ? errorMsg : "");
        reportParam.put("room_id", roomId != null ? roomId : "");

        reportParam.put("term_id", termId != null ? termId : "");
        reportParam.put("course_id", courseId != null ? courseId : "");
        Report.reportCustomData("edu_imsdk_join_group", true, -1, reportParam, false);
    }

    /**
     * An empty roomId falls back to timPush.groupId. cmd and traceId are defaulted to "", but cmdChannel
     * and errorMsg are passed as given.
     */
    private void reportPush(String cmd, String cmdChannel, int errorCode, String errorMsg, String roomId, String traceId) {
        // Falls back to timPush.groupId when no room is given, for example from the two-argument
        // shouldDispatchTIMPushAndReport overload that passes "".
        if (TextUtils.isEmpty(roomId)) {
            if (timPush != null) {
                roomId = timPush.groupId;
            }
        }
        if (cmd == null) {
            cmd = "";
        }
        if (traceId == null) {
            traceId = "";
        }

        // 做过滤，开关
        if (shouldReport(roomId)) {
            Map<String, String> reportParam = new HashMap<String, String>();
            reportParam.put("cmd", cmd);
            reportParam.put("cmd_channel", cmdChannel);
            reportParam.put("error_code", String.valueOf(errorCode));
            reportParam.put("error_msg", errorMsg);
            reportParam.put("trace_id", traceId);
            reportParam.put("room_id", roomId);
            // The term and course always come from timPush, not from the caller, and are empty
            // when timPush has not been created.
            reportParam.put("term_id", (timPush != null) ? timPush.termId : "");
            reportParam.put("course_id", (timPush != null) ? timPush.courseId : "");

            Report.reportCustomData("edu_imsdk_push", true, -1, reportParam, false);
        }
    }

    /**
     * Looks in three places: the in-memory value, SharedPreferences (read only while userSig is
     * null), and the server. A cached value is used only if it is non-empty and younger than the
     * interval.
     */
    private void requestUserSig(Callback<String> userSigCallback) {
        if (userSig == null) {
            userSig = SharedPrefsUtil.getString("edu_normal_data", "imsdk_user_sig", "");
            userSigLastRequestTime = SharedPrefsUtil.getLong("edu_normal_data", "imsdk_user_sig_last_request_time", 0);
        }

        // 由于UserSig有时间限制，可以先检查一下上次请求时间离现在做了多长时间。
        long nowTime = System.currentTimeMillis();
        // 1296000000 ms is the 15 × 24 × 60 × 60 × 1000 interval. For example, a signature fetched
        // 10 days ago (864000000 ms) is reused, while one fetched 16 days ago triggers a server
        // request.
        if (userSigLastRequestTime > 0 &&
                (nowTime - userSigLastRequestTime) < 1296000000L &&
                !TextUtils.isEmpty(userSig)) {
            // 超过指定时间需要重新获取，否则直接从本地拿
            LogUtils.d(tag, "request User Sig Info before last request time: "
                    + TimeUtil.convertTime((int) ((nowTime - userSigLastRequestTime) / 1000)));
            if (userSigCallback != null) {
                userSigCallback.onSucc(userSig);
            }
            // 结束调用方法
            return;
        }

        // 需要重新去服务器取获取UserSig
        TIMRequester.getUserSigInfo(appKey, new Callback<String>() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(tag, "request userSig Info error, code:" + errCode + ", desc:" + errMsg);
                if (userSigCallback != null) {
                    userSigCallback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSucc(String userSig) {
                // Server result: an empty signature is not cached, but it is still passed to the
                // callback as received.
                cacheUserSig(userSig);
                if (userSigCallback != null) {
                    userSigCallback.onSucc(userSig);
                }
            }

        });
    }

    private void clearShiplyConfig() {
        shiplyConfig = null;
    }

    private void clearUserSigCache() {
        // Sets the value to "" rather than null, so requestUserSig does not reread
        // SharedPreferences, which are emptied too.
        userSig = "";
        userSigLastRequestTime = 0;
        SharedPrefsUtil.putSting("edu_normal_data", "imsdk_user_sig", "");
        SharedPrefsUtil.putLong("edu_normal_data", "imsdk_user_sig_last_request_time", 0);
    }

    /**
     * Checks in order: config and room present, enableForReport equal to "1", room not in the
     * exclude list, then the suffix rule.
     */
    @SuppressWarnings({"unchecked", "unused"})
    private boolean shouldReport(String roomId) {
        if (shiplyConfig == null || TextUtils.isEmpty(roomId)) {
            return false;
        }
        boolean enableForReport = isEnableForReport();
        if (!enableForReport) {
            return false;
        }

        // room_id 在 excludeRoomList中
        ArrayList excludeRoomList = new ArrayList<>();
        // A missing value, or one that is not a list, gives an empty exclude list, which excludes
        // nothing.
        Object object = shiplyConfig.get(excludeRoomListConfigKey);
        if (object != null && object instanceof ArrayList) {
            excludeRoomList.addAll((ArrayList<?>) object);
        }

        if (excludeRoomList.contains(roomId)) {
            return false;
        } else {
            // 配置了后缀时，room 结尾匹配其中之一才上报
            ArrayList roomSuffixList = new ArrayList<>();
            // Each suffix entry is cast to String in the loop below, so the list is expected to
            // hold strings.
            object = shiplyConfig.get(roomSuffixConfigKey);
            if (object != null && object instanceof ArrayList) {
                roomSuffixList.addAll((ArrayList<?>) object);
            }

            boolean match = false;
            for (Object s : roomSuffixList) {
                if (roomId.endsWith((String) s)) {
                    match = true;
                    break;
                }
            }

            // An empty suffix list allows every room. For example, with suffixes ["_a"], room
            // "123_a" is reported and "123_b" is not.
            return roomSuffixList.isEmpty() || match;
        }
    }

    private void cacheUserSig(String userSig) {
        // The timestamp is taken at caching time, so the reuse interval counts from when the
        // server answered.
        if (!TextUtils.isEmpty(userSig)) {
            userSigLastRequestTime = System.currentTimeMillis();
            this.userSig = userSig;
            SharedPrefsUtil.putSting("edu_normal_data", "imsdk_user_sig", userSig);
            SharedPrefsUtil.putLong("edu_normal_data", "imsdk_user_sig_last_request_time", userSigLastRequestTime);
        }
    }

    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginEventObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", loginEventObserver);
    }

    public boolean shouldDispatchTIMPushAndReport(String cmd, String cmdType) {
        // Passes empty room and trace ids, so reportPush falls back to timPush.groupId and an
        // empty trace id.
        return shouldDispatchTIMPushAndReport(cmd, cmdType, "", "");
    }

    /**
     * A null context, or a second call after a successful init, returns without changing any
     * state.
     */
    public void initTIMSDK(Context context, int sdkAppId) {
        if (context == null) {
            LogUtils.e(tag, "initSDK, context is null");
            return;
        }

        if (sdkInitialized) {
            LogUtils.e(tag, "IMSDK already init!");
            return;
        } else {
            // timPush is created before the SDK init and stays set even if the init fails.
            timPush = new TIMPush(context);
            V2TIMSDKConfig config = new V2TIMSDKConfig();
            config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
            // Log messages from the SDK are received and dropped.
            config.setLogListener(new V2TIMLogListener() {
                @Override
                public void onLog(int level, String message) {
                }
            });

            // The listener is added before initSDK so that no early SDK callbacks are missed. It
            // stays registered if the init fails.
            V2TIMManager.getInstance().addIMSDKListener(imsdkListener);
            // IMSDK SDK初始化
            sdkInitialized = V2TIMManager.getInstance().initSDK(context, sdkAppId, config);
            if (!sdkInitialized) {
                LogUtils.e(tag, "initSDK failed!");
                return;
            }

            // From here on, ev_Login and ev_Loginout drive SDK login and logout through
            // loginEventObserver.
            registerEventObservers();

            // 已登录时主动登录IMSDK
            if (LoginMgr.getInstance().isLogin()) {
                // Covers a user who was already logged in before the SDK was ready, since the
                // ev_Login event for that login has already passed.
                startTIMLogin(null);
            }
        }
    }

    @Override
    protected void onTerminate() {
        // Undoes initTIMSDK: the listener is removed, the SDK is uninitialised and the observers
        // are unregistered.
        V2TIMManager.getInstance().removeIMSDKListener(imsdkListener);
        V2TIMManager.getInstance().unInitSDK();
        unregisterEventObservers();
    }

    public void startTIMJoinGroup(String roomId, String termId, String courseId,
                                  V2TIMCallback joinCallback) {
        // When not logged in, an SDK login runs first, and a login error goes straight to
        // joinCallback without any join attempt.
        if (loginSuccess) {
            joinGroup2(roomId, termId, courseId, joinCallback);
        } else {
            // 未登录，先登录IMSDK
            startTIMLogin(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    if (joinCallback != null) {
                        joinCallback.onError(code, desc);
                    }
                }

                @Override
                public void onSuccess() {
                    joinGroup2(roomId, termId, courseId, joinCallback);
                }
            });
        }
    }

    /**
     * Gets a UserSig, then logs in as the account id from KernelUtil.getAssetAccountId. The
     * wrapper callbacks forward the results, so loginCallback may be null.
     */
    public void startTIMLogin(V2TIMCallback loginCallback) {
        requestUserSig(new Callback<String>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Resets the retry flag so that a later login that fails with 6206 or 70001 can
                // retry again.
                reLoginRetried = false;
                if (loginCallback != null) {
                    loginCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSucc(String userSig) {
                String assetId = KernelUtil.getAssetAccountId();
                loginIMSDK(assetId, userSig, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        if (loginCallback != null) {
                            loginCallback.onError(code, desc);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (loginCallback != null) {
                            loginCallback.onSuccess();
                        }
                    }
                });
            }
        });
    }

    public void startTIMLogout() {
        // Clears the cached signature first, so the next login always fetches a new one from the
        // server.
        clearUserSigCache();
        logoutIMSDK();
    }

    public void quitGroup(String roomId, V2TIMCallback quitCallback) {
        // All join state is reset before the SDK quit, whatever its result, so a new join is
        // allowed right away.
        joinGroupRetryCount = 0;
        joinGroupSuccess = joiningGroup = false;
        timPush.quitTIMGroup();
        V2TIMManager.getInstance().quitGroup(roomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d(tag, "user quit group success: " + roomId);
                if (quitCallback != null) {
                    quitCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.e(tag, "user quit group error, code:" + code + ", desc:" + desc);
                if (quitCallback != null) {
                    quitCallback.onError(code, desc);
                }
            }
        });
    }

    /**
     * IMSDK登录成功且服务器配置未关闭、未排除当前CMD时走IMSDK PUSH，并上报结果
     **/
    public boolean shouldDispatchTIMPushAndReport(String cmd, String cmdType,
                                                  String roomId, String traceId) {
        // Returns true only when logged in with a non-empty cmd and either there is no config, or
        // the config is enabled and does not exclude cmd.
        LogUtils.d(tag, "shouldDispatchTIMPushAndReport cmd: " + cmd + " type: " + cmdType);
        boolean shouldDispatch = false;
        if (TextUtils.isEmpty(cmd) || !loginSuccess) {
            // Report codes: -4 when not logged in (even if cmd is empty), -1 when cmd is empty
            // while logged in, -6 when the config disables it, -7 when cmd is excluded, and 0 when
            // dispatched.
            reportPush(cmd, cmdType, loginSuccess ? -1 : -4,
                    loginSuccess ? "cmd为空，参数非法" : "IMSDK没有登录成功，走TinyPush", roomId, traceId);
            LogUtils.d(tag, "shouldDispatchTIMPushAndReport cmd: " + cmd + " hasInGroup: " + joiningGroup +
                    " hasJoinGroupSuccess: " + joinGroupSuccess + " hasLoginSuccess: " + loginSuccess);
        } else if (shiplyConfig != null) {
            // shiplyConfig 为 null 默认使用 imsdkpush

            // config disable
            if (!isImsdkEnabled()) {
                // Returns directly here; shouldDispatch is used only on the remaining paths.
                reportPush(cmd, cmdType, -6, "Shiply配置不走IMSDK PUSH", roomId, traceId);
                LogUtils.d(tag, "shouldDispatchTIMPushAndReport shiply config imsdk enable： " + shiplyConfig.get(enableConfigKey));
                return false;
            }

            // cmd 在 excludeCmdList 排除中
            ArrayList excludeCmdList = new ArrayList<String>();
            // The cmd is matched by equals against the list entries, so it must be an exact match.
            Object object = shiplyConfig.get(excludeCmdListConfigKey);
            if (object != null && object instanceof ArrayList) {
                excludeCmdList.addAll((ArrayList<?>) object);
            }

            if (excludeCmdList.contains(cmd)) { // 在排除在返回false 走tiny
                shouldDispatch = false;
                reportPush(cmd, cmdType, -7, "shiply配置当前cmd不走IMSDK PUSH", roomId, traceId);
            } else {
                shouldDispatch = true;
                reportPush(cmd, cmdType, 0, "", roomId, traceId);
            }
        } else {
            // shiply 配置为null 就不上报push事件
            reportPush(cmd, cmdType, 0, "", roomId, traceId);

            // reportPush is still called on this path, but shouldReport returns false for a null
            // config, so no event is sent.
            shouldDispatch = true;
        }

        return shouldDispatch;
    }
}

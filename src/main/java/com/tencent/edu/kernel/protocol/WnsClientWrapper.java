/*
 * Lazily builds the single WnsClient from the QUA version fields and the app id, and serves as the
 * Global.HostInterface for WNS. The expected setup order is initGlobal, then initWnsConfig_1, then
 * initWnsConfig_2. initWnsConfig_1 fills the QUA fields before the client is built and registers
 * the background and foreground observers. initWnsConfig_2 starts the service; once it starts
 * successfully, the login status is set, and if no user is logged in an anonymous login and
 * registration follow.
 */
package com.tencent.edu.kernel.protocol;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.login.action.AnonymousLogin;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsServiceHost;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 包装下WnsClient对象,便于该对象的使用以及生命周期的管理
 *
 */
public final class WnsClientWrapper extends AppMgrBase implements Global.HostInterface {

    private static final String TAG = "WnsClientWrapper";
    /**
     * Returned by getWnsAppId and set as the app id on the Client that getWnsClient builds.
     */
    private static final int APP_ID = 1000202;

    public static WnsClientWrapper getInstance() {
        return getAppCore().getAppMgr(WnsClientWrapper.class);
    }
    /**
     * Double-checked locking on the class object, with client declared volatile so other threads
     * see the fully built instance. The QUA values read on the first call are fixed into the
     * client; a later QUA.init does not change them.
     */
    public WnsClient getWnsClient() {
        if (client == null) {
            synchronized (WnsClientWrapper.class) {
                if (client == null) {
                    Client clientInfo = new Client();
                    clientInfo.setAppId(getWnsAppId());
                    clientInfo.setBuild(QUA.getBuilderNumber());
                    clientInfo.setQUA(QUA.getQUA3());
                    clientInfo.setVersion(QUA.getAppVersion());
                    clientInfo.setRelease(QUA.getVersionCode());
                    client = new WnsClient(clientInfo);
                }
            }
        }
        return client;
    }

    @Override
    public void showDialog(String ErrorMessage, String hintMessage) {

    }

    @Override
    public Map<String, String> getBusiDeviceinfos() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    /**
     * The log directory is a "wns" subfolder of the internal log path, or null when that path is
     * empty.
     */
    @Override
    public File getWnsLogPath() {
        String logPath = FileUtils.getInternalLogPath();
        return !TextUtils.isEmpty(logPath) ? new File(logPath + File.separator + "wns") : null;
    }

    @Override
    public void mailLog(String title, String content) {

    }

    @Override
    public int getForegroundNotiIcon() {
        return 0;
    }

    @Override
    public Global.AbstractZZReport getZZReport() {
        return null;
    }

    @Override
    public void setCrashReportUserID(String userName) {

    }

    /**
     * Static version fields for the WNS client. Until init runs, the getters return null, or 0 for
     * versionCode.
     */
    public static final class QUA {
        private static String appVersion;
        private static String builderNumber;
        private static String protocolVersion = "V1";//3:协议版本号
        private static String platform = "AND";     //4:平台约定
        private static String qua3;
        private static String appType = "EDU";      //5:APPID
        private static int versionCode;

        public static String getAppVersion() {
            return appVersion;
        }

        public static String getBuilderNumber() {
            return builderNumber;
        }

        public static String getChannelId(Context context) {
            return VersionUtils.getChannelIdFromIni(context);
        }

        public static String getQUA3() {
            return qua3;
        }

        public static int getVersionCode() {
            return versionCode;
        }

        /**
         * 初始化QUA字段
         *
         *
         * @param context        context对象
         */
        public static void init(Context context) {
            // The package info is fetched twice, once for versionName and once for versionCode.
            try {
                String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).
                                                                                                           versionName;

                //1:channelId(约定) 从ini 中获取
                //2:AppVersion(客户端的外部版本号)
                //3:BuilderNumber(客户端的内部版本号)
                // versionCode就是内部版本号
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                appVersion = versionName;
                builderNumber = versionName.substring(versionName.lastIndexOf('.') + 1, versionName.length());

            } catch (PackageManager.NameNotFoundException e) {
                // On this failure appVersion and builderNumber keep their earlier values (null on
                // a first call), and those go into qua3 as the text "null".
                LogUtils.e("Global", e.getMessage(), e);
            }

            String strChannelId = getChannelId(context);
            // The channel id is trimmed; a null channel id stays null and appears as "null" in
            // qua3.
            String strNewChannelId = (strChannelId != null) ? strChannelId.trim() : strChannelId;

            qua3 = protocolVersion + "_" + platform + "_" + appType + "_" + appVersion + "_" + builderNumber + "_" +
                           strNewChannelId + "_" + "B";
        }

    }

    /**
     * Host that owns the two observers below.
     */
    private EventObserverHost observerHost = new EventObserverHost();
    private volatile WnsClient client;

    private EventObserver foregroundObserver = new EventObserver(observerHost) {
        @Override
        public void onEvent(String key, Object arg) {
            // Events that arrive before the client exists are dropped, which is why
            // startWnsService sets the foreground mode itself.
            if (client != null) {
                client.setBackgroundMode(false);
                LogUtils.i(TAG, "notify wns app in foreground");
            }
        }
    };

    private EventObserver backgroundObserver = new EventObserver(observerHost) {
        @Override
        public void onEvent(String key, Object arg) {
            if (client != null) {
                client.setBackgroundMode(true);
                LogUtils.i(TAG, "notify wns app in background");
            }
        }
    };

    /**
     * Registers this object as the WNS host interface, so the WNS library gets its log path and
     * other host values from the overrides above.
     */
    public void initGlobal(Context context) {
        Global.init(context, this);
    }

    public void initWnsConfig_1(Context context) {
        QUA.init(context);
        // These observers only flip the client's background mode after it has been created.
        EventMgr.getInstance().addEventObserver("ev_InBackground", backgroundObserver);
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
    }

    public void initWnsConfig_2(Context context) {
        startWnsService();

        // Runs right after startService is requested, without waiting for its callback.
        LogUtils.WnsInited();
    }

    private void startWnsService() {
        // 初始化, 必须注意当前是前台还是后台运行。client初始化完毕后，后台模式： client.setBackgroundMode(true)
        getInstance().getWnsClient().setBackgroundMode(false);
        ArrayList<String> domain = new ArrayList<String>();
        domain.add("edu.example");
        domain.add("tribe.example");
        getInstance().getWnsClient().setDomain(domain);
        getInstance().getWnsClient().setDebugIp(null);
        getInstance().getWnsClient().startService(new WnsServiceHost.OnServiceStartListener() {
            @Override
            public void onServiceStarted(WnsServiceHost.ServiceStartResult result) {
                // Any result other than Success is only logged, and no login is attempted.
                if (result == WnsServiceHost.ServiceStartResult.Success) {
                    // Set current login status
                    LoginStatus.initLoginStatus();
                    // An existing login is kept; the anonymous login runs only when no user is
                    // logged in.
                    if (LoginMgr.getInstance().isLogin()) {
                        LogUtils.w(TAG, "login status is true");
                    } else {
                        // Follows the same login-then-register flow as AnonymousLogin.login, with
                        // its own logging; registration happens only on result code 0.
                        getInstance().getWnsClient().loginAnonymous(new RemoteCallback.LoginCallback() {
                            @Override
                            public void onLoginFinished(
                                    RemoteData.LoginArgs loginArgs, RemoteData.LoginResult loginResult) {
                                if (loginResult.getResultCode() == 0) {
                                    // Login success!
                                    LogUtils.i(TAG, "AnonymousLogin SUCCESS");
                                    Log.v("version", "versionName: " + VersionUtils.getVersionName());
                                    Log.v("version", "versionCode: " + VersionUtils.getVersionCode());

                                    AnonymousLogin.register();
                                } else {
                                    // Login failed!
                                    LogUtils.e(TAG, "AnonymousLogin FAIL errorCode" + loginResult.getResultCode());
                                }
                            }
                        });
                    }
                } else { // wns服务启动失败
                    LogUtils.e(TAG, "WNS ServiceStart fail! error code:" + result);
                }
            }
        });
    }

    @Override
    public void onTerminate() {
    }

    /**
     * Final, so the app id given to the Client can't be changed by an override.
     */
    public final int getWnsAppId() {
        return APP_ID;
    }
}

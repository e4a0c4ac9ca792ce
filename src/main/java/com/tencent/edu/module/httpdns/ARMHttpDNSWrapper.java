/*
 * Sets up the HttpDNS library and keeps it in step with login. initHttpDNS must run first: it
 * subscribes to login events, initialises the library with credentials, a fixed domain list,
 * callbacks and a log printer, installs a provider so the player configuration resolves hosts
 * through the library, and then starts lookupWithLoginCheck. That check runs on a sub-thread after
 * timeoutMs. While the user is logged out it reposts itself, so it polls until login. Once logged
 * in, it reads the remote switches, applies the IPv6 flags, and starts domain lookups. The
 * loggedIn flag is written by the login observer and read by the lookup callback to decide whether
 * results are reported.
 */
package com.tencent.edu.module.httpdns;

import android.content.Context;
import android.util.Log;

import com.tencent.edu.arm.armhttpdnslib.ARMHttpDNS;
import com.tencent.edu.arm.armhttpdnslib.IOnGetAddrResultCallback;
import com.tencent.edu.arm.armhttpdnslib.IOnLookupResultCallback;
import com.tencent.edu.arm.armhttpdnslib.log.ARMLog;
import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.network.IIPOverHttpDNSProvider;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.setting.SettingEnvActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpDNS封装类
 * 1. 初始化HttpDNS Client
 * 2. 异步解析域名
 *
 */
public class ARMHttpDNSWrapper {
    private static final String LOG_TAG = "ARMHttpDNSWrapper";

    /**
     * Delay in milliseconds before each login check, and also the polling interval while logged
     * out.
     */
    private static int timeoutMs = 4000;


    private static String appId = "YOUR_APP_ID";
    private static String secret = "YOUR_SECRET_KEY";

    private static final String RESULT_KEY = "result";
    private static final String IPV6_KEY = "isEnableHttpDnsIPV6";
    private static final String TRUE_VALUE = "true";
    private static final String FALSE_VALUE = "false";

    /**
     * Starts false, so lookup results that arrive before the first login event are not reported.
     */
    private static boolean loggedIn = false;
    private static EventObserver loginObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) {
            if (key.equals("ev_Login")) {
                loggedIn = true;
            }else if ("ev_Loginout".equals(key)){
                loggedIn = false;
            }
        }
    };
    /**
     * Each lookup result is sent to IsTxIpReport only while the login observer has seen a login.
     */
    private static IOnLookupResultCallback lookupCallback = new IOnLookupResultCallback() {
        @Override
        public void onLookupResult(String url, String ip) {
            if (loggedIn) {
                IsTxIpReport.isTxIp(url, ip);
            }
        }
    };

    /**
     * Shows a debug toast for each resolved address when the matching setting is enabled.
     */
    private static IOnGetAddrResultCallback getAddrCallback = new IOnGetAddrResultCallback() {
        @Override
        public void onGetAddrResult(String url, String ip) {
            if (SettingUtil.getShowHttpDNSInfo()) {
                ToastUtil.showToast("url:" + url + ", ip:" + ip);
            }

        }
    };


    static void startLookup(){
        startDomainLookup();
    }

    static void refreshHttpDNS() {
        lookupWithLoginCheck();
    }
    /**
     * The domain list and callbacks are registered right after initialisation, before initHttpDNS
     * triggers any lookup.
     */
    private static void initArmHttpDNS(Context context, String appKey) {
        ARMHttpDNS.initARMHttpDNS(context, appKey, appId, secret, true, 1000);

        setLookupDomains();

        ARMHttpDNS.setLookupResultCallback(lookupCallback);
        ARMHttpDNS.setGetAddrResultCallback(getAddrCallback);
        ARMLog.setLogPrinter(new HttpDNSLogPrinter());
    }

    public static String getAddress(String hostname) {
        MSDKDnsResolver resolver = MSDKDnsResolver.getInstance();
        String result = resolver.getAddrByName(hostname);

        String[] array = result.split(";");
        if (array.length == 2 && !"0".equals(array[0])) {
            return array[0];
        }

        return "";
    }

    private static void lookupWithLoginCheck() {
        LogUtils.d(LOG_TAG, "lookupHttpDNS with check login status");


        if (MiscUtils.isUserLoginStatusValid()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Login is checked again because the user may log out during the timeoutMs
                    // delay.
                    if (MiscUtils.isUserLoginStatusValid()) {
                        boolean enableHttpDNS  = CSCMgr.getInstance().queryBoolean("httpdns",
                                "enableHttpDNS");

                        boolean enableHttpDnsIPV6 = CSCMgr.getInstance().queryBoolean("httpdns_ipv6",
                                "enableHttpDnsIPV6");
                        boolean enableWifiIPV6 = CSCMgr.getInstance().queryBoolean("wifi_enable_ipv6",
                                "WIFI_ENABLE_IPV6");
                        Log.d(LOG_TAG, "queryBoolean: enableHttpDnsIPV6: " + enableHttpDnsIPV6);
                        Log.d(LOG_TAG, "queryBoolean: enableWifiIPV6: " + enableWifiIPV6);
                        ARMHttpDNS.setIsHTTPDnsSupportIPV6(enableHttpDnsIPV6);
                        ARMHttpDNS.setIsWifiSupportIPV6(enableWifiIPV6);
                        reportIpv6Status(enableHttpDnsIPV6);

                        LogUtils.d(LOG_TAG, "enableHttpDns:%s env:%s", enableHttpDNS, SettingEnvActivity.selectedEnv);

                        // HttpDNS is only applied in the default environment
                        if (SettingEnvActivity.selectedEnv == 0) {
                            EduVodConfig.setEnableIPOverHttpDNS(enableHttpDNS);
                        }else {
                            LogUtils.i(LOG_TAG, "env %s, not use httpdns",
                                    SettingEnvActivity.selectedEnv);
                        }
                        // Lookups start whenever the switch is on, even outside environment 0,
                        // where only the player flag is left unchanged.
                        if (enableHttpDNS) {
                            startLookup();
                        }
                    } else {
                        LogUtils.d(LOG_TAG, "notify login and startup, but logout after %d second", timeoutMs);
                    }
                }
            };
            ThreadMgr.postToSubThread(runnable, timeoutMs);
        } else {
            // Logged out: refreshHttpDNS calls back into this method, so a new delayed check is
            // posted every timeoutMs until login is valid.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    refreshHttpDNS();
                }
            };
            ThreadMgr.postToSubThread(runnable, timeoutMs);
        }
    }

    /**
     * Reports the IPv6 switch as the string "true" or "false" under the result key.
     */
    private static void reportIpv6Status(boolean isIpv6) {
        Map<String, String> additionParam = new HashMap<String, String>();
        additionParam.put(RESULT_KEY, isIpv6 ? TRUE_VALUE : FALSE_VALUE);
        Report.reportCustomData(IPV6_KEY, true,-1, additionParam, true);
    }
    /**
     * Passes the application context, so the library does not hold on to the caller's context.
     */
    public static void initHttpDNS(Context context) {

        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", loginObserver);

        initArmHttpDNS(context.getApplicationContext(), "YOUR_APP_KEY");
        // The player asks this provider for a host's address or address list; both calls delegate
        // to the library initialised above.
        ARMConfig.setIPOverHttpDNSProvider(new IIPOverHttpDNSProvider() {
            @Override
            public String getIP(String host) {
                return ARMHttpDNS.getAddr(host);
            }

            @Override
            public ArrayList<String> getIPList(String host) {
                return ARMHttpDNS.getAddrList(host);
            }
        });

        lookupWithLoginCheck();
    }

    /**
     * Fixed set of hosts that the library resolves ahead of time when startLookupDomains runs.
     */
    private static void setLookupDomains(){
        List<String> domainList = new ArrayList<String>();
        domainList.add("playvideo.qcloud.com");
        domainList.add("courses.example");
        domainList.add("media1.example");
        domainList.add("media2.example");
        ARMHttpDNS.setLookupDomains(domainList);
    }
    private static void startDomainLookup(){
        ARMHttpDNS.startLookupDomains();
    }


}

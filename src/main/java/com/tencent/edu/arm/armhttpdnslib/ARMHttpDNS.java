/*
 * Caches IP addresses resolved through MSDKDnsResolver for a list of lookup domains and hands them
 * out to callers. initARMHttpDNS configures the resolver, stores the Context that every IPv6 check
 * passes to NetWorkUtils, and registers a listener that re-runs lookups on network changes.
 * startLookupDomains resolves every registered domain on a new thread and fills ipAddressCache.
 * getAddr and getAddrList read that cache, queue unknown URLs for lookup, and start a refresh once
 * maxTtl seconds have passed since the last lookup started.
 */
package com.tencent.edu.arm.armhttpdnslib;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.edu.arm.armhttpdnslib.bean.IPAddressData;
import com.tencent.edu.arm.armhttpdnslib.log.ARMLog;
import com.tencent.edu.arm.armhttpdnslib.util.NetWorkUtils;
import com.tencent.msdk.dns.DnsConfig;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.msdk.dns.base.log.ILogNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ARMHttpDNS {
    private static final String TAG = "ARMHttpDNS";
    /**
     * Written from lookup threads while callers read it, hence a concurrent map.
     */
    private static Map<String, IPAddressData> ipAddressCache = new ConcurrentHashMap<>();
    private static IOnLookupResultCallback lookupResultCallback;
    private static IOnGetAddrResultCallback getAddrResultCallback;

    /**
     * Entries are stored as given, full URLs or bare hosts, and reduced to a host only at lookup
     * time. Copy-on-write lets a lookup thread iterate while getAddr appends.
     */
    private static CopyOnWriteArrayList<String> lookupDomains = new CopyOnWriteArrayList<String>();
    /**
     * Seconds of SystemClock.elapsedRealtime. Starting at 0, the first getAddr on a device up
     * longer than maxTtl seconds triggers a lookup.
     */
    private static long lastLookupTime = 0;
    /**
     * Refresh interval in seconds, compared against lastLookupTime.
     */
    private static long maxTtl = 200;
    private static int maxRetryCount = 3;
    /**
     * Failures counted across all lookup threads and passes, incremented under the class lock.
     */
    private static volatile int retryCount = 0;
    private static Context context;
    /**
     * IPv6 is used on Wi-Fi only when both flags are true, and on mobile when this flag alone is
     * true.
     */
    private static boolean isHttpDnsSupportIpv6 = true;
    private static boolean isWifiSupportIpv6 = false;
    /**
     * Any transition into Wi-Fi or mobile re-runs lookups. Transitions to no network leave the
     * cache as it is.
     */
    private static NetWorkUtils.INetworkStateListener networkStateListener = new NetWorkUtils.INetworkStateListener() {
        @Override
        public void onNetNone2Mobile() {
            startLookupDomains();
        }

        @Override
        public void onNetWifi2Mobile() {
            startLookupDomains();
        }

        @Override
        public void onNetMobile2Wifi() {
            startLookupDomains();
        }

        @Override
        public void onNetNone2Wifi() {
            ARMLog.e(TAG, "onNetNone2Wifi");
            startLookupDomains();
        }

        @Override
        public void onNetWifi2None() {

        }

        @Override
        public void onNetMobile2None() {

        }
    };

    public static String getAddr(String url) {
        if (ipAddressCache == null) {
            return null;
        }
        String urlhost = extractHost(url);
        // A URL with no parsable host gets null back and queues no lookup.
        if (urlhost == null) {
            ARMLog.e(TAG, "getAddr error, url:" + url + ", urlhost:" + urlhost);
            return null;
        }

        // Empty string, not null, is the result when the host is not cached yet or has no usable
        // address. The first call for a new URL returns "" while its lookup runs in the
        // background.
        String addr = "";
        IPAddressData domainData = ipAddressCache.get(urlhost);
        if (domainData != null) {
            // Prefers IPv6 when the current network allows it and the entry has one, otherwise
            // IPv4.
            if (getSupportIPV6ByNetType() && domainData.hasIPV6()) {
                addr = domainData.getIpv6Address();
            } else if (domainData.hasIPV4()) {
                addr = domainData.getIpv4Address();
            }
        } else if (!lookupDomains.contains(url)) {
            lookupDomains.add(url);
            startLookupDomains();
        }

        ARMLog.i(TAG, "getAddr, url:" + url + ", addr:" + addr);
        // The callback gets the url passed in, not the host, and fires even when addr is empty.
        if (getAddrResultCallback != null) {
            getAddrResultCallback.onGetAddrResult(url, addr);
        }

        // Both sides are SystemClock.elapsedRealtime() divided by 1000. With the last
        // lookup at 1000 and maxTtl 200, a refresh is triggered from 1201 on.
        if (SystemClock.elapsedRealtime() / 1000 - lastLookupTime > maxTtl) {
            startLookupDomains();
        }

        return addr;
    }

    public static ArrayList<String> getAddrList(String url) {
        if (ipAddressCache == null) {
            return null;
        }
        String urlhost = extractHost(url);
        if (urlhost == null) {
            ARMLog.e(TAG, "getAddr error, url:" + url + ", urlhost:" + urlhost);
            return null;
        }

        IPAddressData domainData = ipAddressCache.get(urlhost);
        // Unlike getAddr, both families can be returned, IPv6 first. With both addresses cached
        // and IPv6 allowed the list is [v6, v4]; with IPv6 disallowed, [v4]. A cache miss gives an
        // empty list.
        ArrayList<String> addrList = new ArrayList<>();
        if (domainData != null) {
            if (getSupportIPV6ByNetType() && domainData.hasIPV6()) {
                addrList.add(domainData.getIpv6Address());
            }
            if (domainData.hasIPV4()) {
                addrList.add(domainData.getIpv4Address());
            }
        } else if (!lookupDomains.contains(url)) {
            lookupDomains.add(url);
            startLookupDomains();
        }

        ARMLog.i(TAG, "getAddr, url:" + url + ", addr:" + addrList.toString());
        if (getAddrResultCallback != null) {
            getAddrResultCallback.onGetAddrResult(url, addrList.toString());
        }

        // Same maxTtl refresh rule as getAddr.
        if (SystemClock.elapsedRealtime() / 1000 - lastLookupTime > maxTtl) {
            startLookupDomains();
        }
        return addrList;
    }

    public static boolean getIsHTTPDnsSupportIPV6() {
        ARMLog.i(TAG, "getIsHTTPDnsSupportIPV6: " + isHttpDnsSupportIpv6);
        return isHttpDnsSupportIpv6;
    }


    public static boolean getIsWifiSupportIPV6() {
        return isWifiSupportIpv6;
    }

    public static boolean getSupportIPV6ByNetType() {
        int netType = NetWorkUtils.getNetworkState(context);
        // 0: no network, 1: wifi, otherwise mobile
        if (netType == 0) {
            return false;
        } else if (netType == 1) {
            // The Wi-Fi flag defaults to false, so Wi-Fi gets IPv4 only until
            // setIsWifiSupportIPV6(true).
            return isWifiSupportIpv6 && isHttpDnsSupportIpv6;
        } else {
            return isHttpDnsSupportIpv6;
        }
    }

    /**
     * 提取域名
     */
    private static String extractHost(String url) {
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    public static void initARMHttpDNS(final Context context, String qqAcountId, String dnsId, String dnsKey, boolean isDebug, int timeoutMill) {
        // Builds the resolver config from the caller's id, key and timeout in milliseconds.
        DnsConfig dnsService = new DnsConfig.Builder()
                .dnsId(dnsId)
                .dnsKey(dnsKey)
                .dnsIp("119.29.29.98")
                .desHttp()
                .logLevel(2)
                .setCustomNetStack(0)
                .timeoutMills(timeoutMill)
                .enableReport(true)
                .build();
        // Kept for getSupportIPV6ByNetType, which reads it on every call.
        ARMHttpDNS.context = context;
        MSDKDnsResolver.getInstance().init(context, dnsService);
        // Routes resolver log lines into ARMLog: debug level normally, error level with the
        // throwable when one is attached.
        MSDKDnsResolver.getInstance().addLogNode(new ILogNode() {
            @Override
            public void println(int priority, String tag, String msg, Throwable throwable) {
                if (throwable == null) {
                    ARMLog.d(TAG, "tag:%s, msg:%s", tag, msg);
                } else {
                    ARMLog.e(TAG, String.format("tag:%s, msg:%s", tag, msg), throwable);
                }
            }
        });

        NetWorkUtils.addNetworkStateListener(networkStateListener);
        NetWorkUtils.register(context);
    }

    public static void setGetAddrResultCallback(IOnGetAddrResultCallback getAddrResultCallback) {
        ARMHttpDNS.getAddrResultCallback = getAddrResultCallback;
    }

    public static void setIsHTTPDnsSupportIPV6(boolean isHTTPDnsSupportIPV6) {
        ARMLog.i(TAG, "setIsHTTPDnsSupportIPV6: " + isHTTPDnsSupportIPV6);
        ARMHttpDNS.isHttpDnsSupportIpv6 = isHTTPDnsSupportIPV6;
    }

    public static void setIsWifiSupportIPV6(boolean isWifiSupportIpv6) {
        ARMLog.i(TAG, "getIsWifiSupportIPV6: " + isWifiSupportIpv6);
        ARMHttpDNS.isWifiSupportIpv6 = isWifiSupportIpv6;
    }

    /**
     * Appends without deduplication and without starting a lookup; null or empty input is ignored.
     */
    public static void setLookupDomains(List<String> lookupDomains) {
        if (lookupDomains == null || lookupDomains.size() == 0) {
            return;
        }
        for (String url : lookupDomains) {
            ARMHttpDNS.lookupDomains.add(url);
        }
    }

    public static void setLookupResultCallback(IOnLookupResultCallback lookupResultCallback) {
        ARMHttpDNS.lookupResultCallback = lookupResultCallback;
    }

    /**
     * Seconds. With 60, a getAddr more than 60 s after the last lookup start triggers a refresh.
     */
    public static void setMaxTTL(long maxTTL) {
        ARMHttpDNS.maxTtl = maxTTL;
    }

    public static void startLookupDomains() {
        if (lookupDomains == null || lookupDomains.size() == 0) {
            return;
        }

        // Set when a lookup starts, not when it ends. getAddr calls within maxTtl of a start spawn
        // no new thread, even if that lookup is still running or has failed.
        lastLookupTime = SystemClock.elapsedRealtime() / 1000;

        // Each call starts a new thread, so several passes can run at once, all writing the shared
        // cache and retry count.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allResolved = true;
                for (String host : lookupDomains) {
                    String lookupHostOrigin = host;
                    host = extractHost(host);

                    String ipAddress = MSDKDnsResolver.getInstance().getAddrByName(host);
                    String[] ipAddressArray = ipAddress.split(";");
                    ARMLog.i(TAG, "lookup " + host + ", result:" + ipAddress);
                    if (ipAddressArray.length == 2) {
                        IPAddressData ipAddressCacheData = ipAddressCache.get(lookupHostOrigin);
                        if (ipAddressCacheData == null) {
                            ipAddressCacheData = new IPAddressData();
                        } else {
                            // Clear stale addresses before applying the new result
                            ipAddressCacheData.setIpv4Address("");
                            ipAddressCacheData.setIpv6Address("");
                        }
                        // IPv6 is kept only if the current network allows it, so a lookup on Wi-Fi
                        // with the Wi-Fi flag off stores IPv4 only.
                        if (getSupportIPV6ByNetType() && !TextUtils.isEmpty(ipAddressArray[1]) && !"0".equals(ipAddressArray[1])) {
                            ARMLog.i(TAG, "lookup " + host + ", success, and set IPV6");
                            ipAddressCacheData.setIpv6Address(ipAddressArray[1]);
                        }
                        if (!TextUtils.isEmpty(ipAddressArray[0]) && !"0".equals(ipAddressArray[0])) {
                            ARMLog.i(TAG, "lookup " + host + ", success, and set IPV4");
                            ipAddressCacheData.setIpv4Address(ipAddressArray[0]);
                        }

                        // A result with both slots empty or "0" is not put into the cache.
                        if (ipAddressCacheData.isNotEmpty()) {
                            ipAddressCache.put(host, ipAddressCacheData);
                            if (lookupResultCallback != null) {
                                // The callback fires twice per success, first with the raw IPv4
                                // slot, then with the entry's toString.
                                lookupResultCallback.onLookupResult(host, ipAddressArray[0]);
                                lookupResultCallback.onLookupResult(host, ipAddressCacheData.toString());
                            }
                        }
                    } else {
                        // One failed domain keeps this pass from resetting retryCount at the end.
                        allResolved = false;
                        ARMLog.e(TAG, "lookup " + host + ", failed, result:" + ipAddress + ", retryCount:" + retryCount);

                        synchronized (ARMHttpDNS.class) {
                            // Each failure below the limit starts a whole new pass over all
                            // domains while this thread keeps iterating. With the default 3,
                            // failures one and two retry, and the third and later report "" to the
                            // callback.
                            retryCount++;
                            if (retryCount < maxRetryCount) {
                                ARMLog.e(TAG, "lookup " + host + ", failed, result:" + ipAddress + ", and retry startLookupDomains");
                                startLookupDomains();
                            } else {
                                ARMLog.e(TAG, "lookup " + host + ", failed, result:" + ipAddress + ", retryCount bigger than 3 and then finally ended!");
                                if (lookupResultCallback != null) {
                                    lookupResultCallback.onLookupResult(host, "");
                                }
                            }
                        }
                    }
                }
                // Only a pass with no failures resets the shared count, so failures add up across
                // passes and threads until then.
                if (allResolved) {
                    synchronized (ARMHttpDNS.class) {
                        retryCount = 0;
                    }
                }
            }
        }).start();
    }
}

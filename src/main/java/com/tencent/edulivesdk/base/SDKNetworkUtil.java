/*
 * Classifies the device's active network into the integer codes of NetType and answers
 * connectivity questions through the NetworkMonitor wrappers around the system calls.
 * getNetworkType and isNetworkAvailable keep their last answer in static fields and reuse it for
 * up to 1000 ms. The wifi, mobile and local-address queries hit the system on every call. The
 * isState helpers test codes already obtained, without any system call.
 */
package com.tencent.edulivesdk.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络状态检测工具类
 */
public class SDKNetworkUtil {

    /**
     * MOBILE_OTHER doubles as the fallback for unrecognized mobile generations and unrecognized
     * connection types.
     */
    public interface NetType {
        int NONE = 0;
        int WIFI = 1;
        int MOBILE_OTHER = 2;
        int MOBILE_3G = 3;
        int MOBILE_4G = 4;
        int ETHERNET = 5;

    }

    /**
     * 获取移动网络类型
     *
     * @param context
     * @return 3G,4G,其它移动网络
     */
    private static int getMobileNetworkGeneration(Context context) {

        // Only LTE maps to 4G and the listed 3G technologies map to MOBILE_3G; GPRS, EDGE, 1xRTT
        // and any type not listed, including unknown or newer ones, fall to MOBILE_OTHER.
        int type = NetworkMonitor.getNetworkType((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetType.MOBILE_OTHER;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return NetType.MOBILE_3G;
            default:
                return NetType.MOBILE_OTHER;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The service name "connectivity" is the value of Context.CONNECTIVITY_SERVICE; the result
        // is null when no network is active.
        return ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
    }

    /**
     * 获取本地IP
     * @return
     */
    public static String getLocalIPAddress() {
        Enumeration<NetworkInterface> en;

        try {
            en = NetworkMonitor.getNetworkInterfaces();
            if (en == null) {
                return "";
            }
            // Returns the first address, in enumeration order across all interfaces, that is
            // neither loopback nor link-local, so it may be IPv4 or IPv6; with none found, or on
            // SocketException, the result is an empty string.
            for (; en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = NetworkMonitor.getInetAddresses(nif);
                if (inet == null) {
                    continue;
                }
                for (; inet.hasMoreElements(); ) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress()) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Two independent caches share one 1000 ms timeout: the type and its timestamp for
     * getNetworkType, and availability and its timestamp for isNetworkAvailable. A timestamp of 0
     * means nothing is cached yet.
     */
    private static int cachedNetworkType = NetType.NONE;
    private static long lastNetworkTypeTime = 0;
    private static long cacheTimeoutMillis = 1000;
    private static boolean networkAvailable = false;
    private static long lastNetworkCheckTime = 0;

    /**
     * 获取网络连接类型
     *
     * @param context
     * @return
     */
    public static int getNetworkType(Context context) {
        long time = System.currentTimeMillis();
        // Example: a lookup at 5000 ms is reused by a call at 5999 ms (difference 999, below 1000)
        // and redone at 6000 ms.
        if (lastNetworkTypeTime > 0 && ((time - lastNetworkTypeTime) < cacheTimeoutMillis)) {
            return cachedNetworkType;
        }

        cachedNetworkType = getNetworkTypeImpl(context);
        lastNetworkTypeTime = time;
        return cachedNetworkType;
    }

    public static int getNetworkTypeImpl(Context context) {
        int ret = NetType.NONE;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not connected, yields NONE without consulting the
        // type.
        if ((info == null) || (!info.isConnected())) {
            ret = NetType.NONE;
        } else {
            int netType = NetworkMonitor.getType(info);
            switch (netType) {
                case ConnectivityManager.TYPE_WIFI:
                    ret = NetType.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    ret = getMobileNetworkGeneration(context);
                    break;
                // WiMAX is reported as WIFI.
                case ConnectivityManager.TYPE_WIMAX:
                    ret = NetType.WIFI;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    ret = NetType.ETHERNET;
                    break;
                // Any other type, such as Bluetooth or VPN, yields MOBILE_OTHER, which
                // isStateMobile counts as mobile.
                default:
                    ret = NetType.MOBILE_OTHER;
            }
        }
        return ret;
    }

    /**
     * 网络是否处于移动网络
     *
     * @param context
     * @return
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike getNetworkTypeImpl, only plain TYPE_MOBILE counts here and the connected state is
        // not checked.
        return info != null && NetworkMonitor.getType(info) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return false：网络不可用， true：网络可用
     */
    public static boolean isNetworkAvailable(Context context) {
        long time = System.currentTimeMillis();
        if (lastNetworkCheckTime > 0 && ((time - lastNetworkCheckTime) < cacheTimeoutMillis)) {
            return networkAvailable;
        }

        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        lastNetworkCheckTime = time;
        // The timestamp is stored with the fresh result, so calls over the next second return this
        // value even if connectivity changes meanwhile.
        networkAvailable = networkInfo != null && networkInfo.isConnected();

        return networkAvailable;
    }

    /**
     * 网络是否处于无线网络
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // WiMAX does not count here, although getNetworkType reports it as WIFI, and the connected
        // state is not checked.
        return (info != null) && (NetworkMonitor.getType(info) == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isStateMobile(int netType) {
        // Groups all three mobile codes; ETHERNET and NONE count as neither mobile nor wifi.
        return netType == NetType.MOBILE_OTHER || netType == NetType.MOBILE_3G || netType == NetType.MOBILE_4G;
    }

    public static boolean isStateWifi(int netType) {
        return netType == NetType.WIFI;
    }

    public static boolean isStateNone(int netType) {
        return netType == NetType.NONE;
    }
}

/*
 * Static helpers that read the device's carrier, MAC address and mobile-data state, and that send
 * a GET request forced onto the cellular network. requestByNet stores the ConnectivityManager in a
 * static field, and on API 21+ it also stores the registered NetworkCallback there. unregisterCall
 * releases that callback, and requestByNet calls it before registering a new one, so at most one
 * callback registered here is active. The outcome reaches the caller through IRequestCallback,
 * either from OEDMVHttpClient or directly with -20001 on failure. On API 19 and below, reflection
 * on ConnectivityManager enables HIPRI, routes the host's address and stops the feature
 * afterwards.
 */
package com.tencent.oedmobileverifyexample.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.oedmobileverifyexample.OEDMobileConstant;
import com.tencent.oedmobileverifyexample.log.MVLog;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;

public class OEDMVHttpUtil {
    private static final String LOG_TAG = "HttpUtils";
    /**
     * Written by each requestByNet call and read by unregisterCall, so unregisterCall does nothing
     * until requestByNet has run at least once.
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Holds the callback currently registered with requestNetwork; it is null before the first API
     * 21+ request and after a successful unregisterCall.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * ip字符串转换为int型
     */
    private static int ipToInt(String ipString) {
        if (TextUtils.isEmpty(ipString)) {
            MVLog.e(LOG_TAG, "ipToInt error: parameter is null");
            return 0;
        }
        try {
            String[] ints= ipString.split("\\.");
            int ip = 0 ;

            for(int i = 0; i < ints.length ; ++i ) {
                ip = ip | ((Integer.parseInt(ints[i]) & 0xFF) << (8 * i));
            }
            return ip;
        } catch (Exception e) {
            MVLog.e(LOG_TAG, "ipToInt error: " + e.getMessage());
        }
        return 0 ;
    }

    /**
     * Matches the operator string exactly against fixed code lists; null, empty or any code not
     * listed maps to UNKNOWN.
     */
    private static OEDMobileConstant.CarrierType carrierTypeFromSimOperator(String simOperator) {
        if (null == simOperator || "".equals(simOperator)) {
           return OEDMobileConstant.CarrierType.UNKNOWN;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
                return OEDMobileConstant.CarrierType.MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OEDMobileConstant.CarrierType.UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OEDMobileConstant.CarrierType.TELECOM;
            default:
                return OEDMobileConstant.CarrierType.UNKNOWN;
        }
    }

    /**
     * 获取设备当前的运营商类型
     */
    public static OEDMobileConstant.CarrierType getCarrierType(Context context) {
        // Below API 22 it returns UNKNOWN without querying the TelephonyManager at all.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return OEDMobileConstant.CarrierType.UNKNOWN;
        }
        if (context == null) {
            return OEDMobileConstant.CarrierType.UNKNOWN;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return OEDMobileConstant.CarrierType.UNKNOWN;
        }

        final String simOperator = DeviceInfoMonitor.getSimOperator(telephonyManager);
        return carrierTypeFromSimOperator(simOperator);
    }

    /**
     * 获取本机mac地址
     */
    public static String getMacAddress(){
        String macSerial = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // eth1 is tried before wlan0, so a device that has both reports the eth1 address.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = NetworkMonitor.getHardwareAddress(networkInterface);
            for (byte b : addr) {
                // Each byte is printed as two unsigned hex digits with a trailing colon, e.g.
                // bytes 0x00, 0x1A, 0xFF give "00:1A:FF:".
                stringBuffer.append(String.format("%02X:", b));
            }
            // Drops the final colon; an empty byte array leaves the buffer empty and returns "".
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            macSerial = stringBuffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns the same fixed string as the case where neither interface
            // exists.
            macSerial = "02:00:00:00:00:02";
        }
        return macSerial;
    }

    /**
     * 当前网络模式是否数据网络
     */
    public static boolean isMobileConnected(Context context) {
        boolean result = false;
        //1、判断sim状态
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An absent or unknown SIM short-circuits to false before the data setting is read.
        int simState = tm.getSimState();
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //2、判断数据网络是否开启，如果未开启直接返回false
        try {
            // getMobileDataEnabled is called through reflection; if the lookup or call throws,
            // result keeps its initial false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            result = (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过切换数据网络（忽略IPV6环境）请求URL接口
     */
    public static void requestByNet(Context context, final String url, final IRequestCallback callback) {
        MVLog.i(LOG_TAG, "requestByNet");
        connectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        // API 19 and below take the HIPRI path, API 21 and above take the NetworkRequest path, and
        // on API 20 neither branch runs, so the callback is never called.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> cls = Class.forName("android.net.ConnectivityManager");
                Method startUsingNetworkFeature = cls.getMethod("startUsingNetworkFeature",
                        int.class, String.class);
                startUsingNetworkFeature.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
                int count = 0;
                // 最多等待30秒，直到HIPRI数据网络连接成功
                while (count < 30) {
                    // Polls the HIPRI state once a second for up to 30 tries; if it never
                    // connects, the loop ends and routing is still attempted.
                    NetworkInfo networkInfo = connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                    if (networkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                        break;
                    }
                    Thread.sleep(1000);
                    count++;
                }

                URL url1 = new URL(url);
                // The host is resolved to one address, and ipToInt packs it into the int form that
                // requestRouteToHost takes.
                InetAddress inetAddress = InetAddress.getByName(url1.getHost());
                Method requestRouteToHost = cls.getMethod("requestRouteToHost", int.class, int.class);
                boolean success = (boolean) requestRouteToHost.invoke(connectivityManager,
                        ConnectivityManager.TYPE_MOBILE_HIPRI,
                        ipToInt(inetAddress.getHostAddress()));
                MVLog.i(LOG_TAG, "切换数据网络结果：" + success);
                if (success) {
                    // The request runs on the calling thread and the response reaches the caller
                    // through callback; the returned string is only logged here.
                    String result = OEDMVHttpClient.getInstance().doSyncGetWithDefaultHttpClient(url, -10001, callback);
                    int code = -1;
                    MVLog.i(LOG_TAG, String.format("code is %d, result is %s", code, result));
                } else {
                    MVLog.e(LOG_TAG, "切换网络失败or无数据网络");
                    // A refused route is reported with code -20001 and does not send the request.
                    if (callback != null) {
                        callback.onResult(-20001, "切换数据网络失败");
                    }
                }
            } catch (Exception e) {
                MVLog.e(LOG_TAG, String.format("check hipri failed, msg is %s", e.getMessage()));
                if (callback != null) {
                    callback.onResult(-20001, e.getMessage());
                }
            } finally {
                try {
                    // Runs in finally, so HIPRI is released after success, after a refused route
                    // and after an exception.
                    ConnectivityManager.class.getMethod("stopUsingNetworkFeature", int.class, String.class)
                            .invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
                } catch (Exception e) {
                    MVLog.e(LOG_TAG, String.format("stop hipri failed, msg is %s", e.getMessage()));
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                NetworkRequest build = builder.build();

                // Drops any callback left over from an earlier call before the new one is stored.
                unregisterCall();
                networkCallback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onAvailable(Network network) {
                        MVLog.i(LOG_TAG, "onAvailable:开始使用数据网络");
                        // 稍作等待后再通过该网络发起请求
                        SystemClock.sleep(150);
                        // The GET is bound to the granted cellular network and runs synchronously
                        // inside the callback, and its result goes to the caller's callback.
                        MVLog.i("HttpUtils", "result>>" + OEDMVHttpClient.getInstance().doSyncGetWithNetwork(url, network, callback));
                        super.onAvailable(network);
                    }

                    // The remaining overrides only delegate to the superclass and add no
                    // behaviour.
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
                        super.onLinkPropertiesChanged(network, properties);
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                    }
                };
                // The callback stays registered after the request completes, until the next
                // requestByNet call or an explicit unregisterCall.
                connectivityManager.requestNetwork(build, networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
                MVLog.e(LOG_TAG, e.getMessage());
                if (callback != null) {
                    callback.onResult(-20001, e.getMessage());
                }
            }
        }
    }

    /**
     * Releases the callback stored by requestByNet; it does nothing below API 21 or when nothing
     * has been registered.
     */
    public static void unregisterCall() {
        if (connectivityManager != null
                && networkCallback != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                // The field is cleared only when unregistration succeeds, so after a failure the
                // same callback is tried again on the next call.
                networkCallback = null;
            } catch (Exception e) {
                MVLog.e(LOG_TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }
}

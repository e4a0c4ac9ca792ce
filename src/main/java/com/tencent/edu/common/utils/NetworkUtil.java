/*
 * Answers connectivity questions for the app: whether a network is up and of which kind, which
 * operator the SIM reports, whether the hotspot is on, and the device's local IP. The checks that
 * take a Context read the active NetworkInfo from ConnectivityManager. The no-argument type
 * queries go through NetUtils via getNetworkTypeSafely, which turns any exception into type 0.
 * httpClientTest is the only asynchronous path: it probes on the sub-thread handler and reports
 * back on the UI thread.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.framework.net.NetUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

public class NetworkUtil {
    private static String logTag = "EDU_NetworkUtil";

    /**
     * A null context is replaced by the application context. The result is null when no network is
     * active, and every caller here treats that as not connected.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            context = AppRunTime.getApplicationContext();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private static int getNetworkTypeSafely(Context context) {
        // 0 is the fallback when NetUtils throws, and getNet maps it to "" like any code outside 1
        // to 4.
        int type = 0;
        try {
            type = NetUtils.getNetworkType(context);
        } catch (Exception e) {
            EduLog.d(logTag, "get netWorkType is error : " + e.toString());
        }
        return type;
    }

    /**
     * 获取网络类型:wi-fi|2G|3G|4G|
     */
    public static String getNet() {
        String ret = "";
        // Codes 1 to 4 map to labels, for example 3 gives "3G". Any other code, including the 0
        // fallback, leaves the empty string.
        if (getNetworkType() == 1) {
            ret = "WIFI";
        } else if (getNetworkType() == 2) {
            ret = "2G";
        } else if (getNetworkType() == 3) {
            ret = "3G";
        } else if (getNetworkType() == 4) {
            ret = "4G";
        }
        return ret;
    }

    /**
     * Get extra info about connected network.
     *
     * @return String name of the network operator
     */
    public static String getNetExtraInfo() {
        // There are four outcomes: a listed operator code gives a carrier name, an unlisted one
        // keeps "Unknown", a null operator gives null, and a SIM that is not ready gives "".
        String netType = "Unknown";
        TelephonyManager telephonyService = (TelephonyManager) AppRunTime.getInstance().getApplication().getSystemService(
                Context.TELEPHONY_SERVICE);

        int state = telephonyService.getSimState();
        if (state == TelephonyManager.SIM_STATE_READY) {
            String operator = DeviceInfoMonitor.getSimOperator(telephonyService);
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")
                        || operator.equals("46020")) {
                    netType = "China Mobile";
                } else if (operator.equals("46001") || operator.equals("46006")) {
                    netType = "China Unicom";
                } else if (operator.equals("46003") || operator.equals("46005")) {
                    netType = "China Telecom";
                }
            } else {
                netType = null;
            }
        } else {
            netType = "";
        }
        return netType;
    }

    /**
     * 获取网络类型
     *
     * @return 网络信息
     */
    public static int getNetworkType() {
        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        return getNetworkTypeSafely(context);
    }

    /**
     * Test that you can connect to a base URL.  Send the result to the callback.
     */
    public static void httpClientTest(final Callback callback) {
        // The probe runs on the sub-thread handler because opening a URL blocks on network I/O,
        // which Android does not allow on the main thread.
        ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean isReachable = false;
                try {
                    // Opening and at once closing the stream is enough to prove reachability. Any
                    // IOException, such as a DNS or TLS failure, leaves isReachable false.
                    new URL("https://www.qq.com").openStream().close();
                    isReachable = true;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final boolean connected = isReachable;
                // The callback always runs on the UI thread, with onSucc("") on success and
                // onError(-1, ...) otherwise, so callers may touch views directly.
                ThreadMgr.getInstance().postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (connected) {
                            callback.onSucc("");
                        } else {
                            callback.onError(-1, "网络有问题");
                        }
                    }
                });
            }
        });
    }

    /**
     * 检查GPRS是否打开  如果要详细测试是否可以真正通信，参见httpClientTest
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetwork(context);
        // Only the active network's type is checked, so this is false whenever the active network
        // is not mobile.
        if (networkInfo != null && NetworkMonitor.getType(networkInfo) == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * 检查网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetwork(context);
        // This requires isConnected(), not just an active NetworkInfo, so a network that is still
        // connecting counts as unavailable.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是GPRS
     *
     * @param networkType 网络类型
     */
    public static boolean isStateMobile(int networkType) {
        return NetUtils.isStateMobile(networkType);
    }

    public static boolean isStateNone(int networkType) {
        return NetUtils.isStateNone(networkType);
    }

    /**
     * 判断是否是WIFI
     */
    public static boolean isStateWifi(int networkType) {
        return NetUtils.isStateWifi(networkType);
    }

    public static boolean isWifiApOpen(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // getWifiApState and WIFI_AP_STATE_ENABLED are hidden WifiManager members. Both are
            // found by reflection, and the enabled constant is read at run time rather than
            // hard-coded.
            Method method = manager.getClass().getDeclaredMethod("getWifiApState");

            int state = (Integer) method.invoke(manager);

            Field field = manager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
            int value = (Integer) field.get(manager);
            return state == value;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // This is reached after any of the four caught reflection failures, which are printed and
        // treated as hotspot off.
        return false;
    }

    /**
     * 检查WIFI是否打开  如果要详细测试是否可以真正通信，参见httpClientTest
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetwork(context);
        if (networkInfo != null && NetworkMonitor.getType(networkInfo) == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 检查网络是否连接
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppRunTime.getApplicationContext());
    }

    /**
     * 检查WIFI是否打开   如果要详细测试是否可以真正通信，参见httpClientTest
     */
    public static boolean isWifiConnected() {
        // Unlike isWifiConnected(Context), this reads the NetUtils type code, where 1 is the value
        // getNet labels "WIFI".
        return getNetworkType() == 1;
    }

    /**
     * The first local address that is neither loopback nor link-local (IPv4 or IPv6, in interface
     * order); "" when there is none.
     */
    public static String getLocalIPAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkMonitor.getNetworkInterfaces();
            // The interface enumeration and each address enumeration may be null, so they are
            // skipped instead of being iterated.
            if (en == null) {
                return "";
            }
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> addresses = NetworkMonitor.getInetAddresses(en.nextElement());
                if (addresses == null) {
                    continue;
                }
                while (addresses.hasMoreElements()) {
                    InetAddress ip = addresses.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress()) {
                        // The method returns on the first match, so on a device with several
                        // interfaces the result depends on enumeration order.
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            EduLog.e("NetworkUtil", "getLocalIPAddress: " + e);
        }
        return "";
    }
}

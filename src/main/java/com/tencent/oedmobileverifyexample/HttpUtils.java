/*
 * Requests a URL over cellular data even while another network such as Wi-Fi is the default, and
 * reports the outcome through IRequestCallback as well as a returned string. On API 19 and below,
 * requestByNet enables the legacy high-priority mobile feature and routes the target host over it
 * by reflection, then calls doGet. On API 21 and above, it registers a cellular NetworkRequest,
 * and onAvailable hands the granted Network to fetchViaNetwork. doGet, fetchViaNetwork and doPost
 * share the same read-into-buffer and close-in-finally pattern but use different result codes. The
 * remaining static helpers inspect SIM state, mobile-data settings, the interface MAC and the SIM
 * carrier.
 */
package com.tencent.oedmobileverifyexample;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds only static helpers and keeps no state between calls apart from the constant log tag.
 */
public class HttpUtils {

    private static final String logTag = "HttpUtils";

    //通过移动数据网络发起请求
    public static void requestByNet(final Context context, final String url, final IRequestCallback callback) {
        //得到连接管理器对象
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Legacy path, API 19 and below: both startUsingNetworkFeature and requestRouteToHost are
        // reached by reflection, and the finally block always releases the feature that is enabled
        // here.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            try {
                Class<?>[] argClasses;
                Method methodStartUsingNetworkFeature= null; //利用反射开启移动网络
                argClasses = new Class[2];
                argClasses[0] = int.class;
                argClasses[1] = String.class;
                Class<?> cmCalss = Class.forName("android.net.ConnectivityManager");
                methodStartUsingNetworkFeature = cmCalss.getMethod("startUsingNetworkFeature", argClasses);
                // Network type 0 is TYPE_MOBILE; the same type and feature string must be passed
                // to stopUsingNetworkFeature in finally for the system to release the request.
                methodStartUsingNetworkFeature.invoke(connectivityManager, new Object[]{
                        0, "enableHIPRI"});

                int count = 0;
                // Polls once a second for at most 30 tries, so the calling thread can block for
                // about 30 s; after 30 failed tries it still goes on to the routing step.
                while(count < 30){
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                    // compareTo returning 0 means the state is exactly CONNECTED.
                    if(networkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0){
                        break;  //移动网络已连接
                    }
                    Thread.sleep(1000);
                    count++;
                }

                URL url2 = new URL(url);
                // Resolves the host by DNS because requestRouteToHost takes a packed int address;
                // a result with no dots fails to parse in ipToInt and becomes 0.
                InetAddress inetAddress = InetAddress.getByName(url2.getHost());
                int hostAddress = ipToInt(inetAddress.getHostAddress());

                Method methodRequestRouteToHost = cmCalss.getMethod("requestRouteToHost",
                        new Class[] { int.class, int.class });
                // Binds traffic for this one host to the high-priority mobile connection, so the
                // ordinary doGet below travels over mobile data.
                boolean routeResult = (Boolean)methodRequestRouteToHost.invoke(connectivityManager,
                        new Object[] {ConnectivityManager.TYPE_MOBILE_HIPRI,
                                hostAddress});
                Log.i(logTag, "切换数据网络结果：" + routeResult);
                if(routeResult){    //切换了移动数据网络
                    //可以请求数据
                    String result = doGet(url, callback);
                    Log.i(logTag, String.format("code is %d, result is %s", -1, result));
                }else{
                    //切换网络失败、没有数据网络
                    Log.e(logTag, "切换网络失败or无数据网络");
                    if(callback != null){
                        callback.onResult(-20001, "切换数据网络失败");
                    }
                }
            } catch (Exception e) {
                // Reflection, DNS, URL and interrupt errors from the steps above all end here and
                // are reported as -20001.
                Log.e(logTag, String.format("check hipri failed, msg is %s", e.getMessage()));
                if(callback != null){
                    callback.onResult(-20001, e.getMessage());
                }
            } finally {
                try {
                    // Runs after success and after failure alike; an error while releasing is only
                    // logged and never reaches callback.
                    ConnectivityManager.class.getMethod("stopUsingNetworkFeature", int.class, String.class)
                            .invoke(connectivityManager, 0, "enableHIPRI");
                } catch (Exception e) {
                    Log.e(logTag, String.format("stop hipri failed, msg is %s", e.getMessage()));
                }
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try{
                //创建一个请求
                NetworkRequest.Builder builder=new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                // Only onAvailable does real work; every other override just defers to the base
                // class.
                connectivityManager.requestNetwork(builder.build(),new ConnectivityManager.NetworkCallback(){
                    @Override
                    public void onAvailable(Network network) {
                        Log.i(logTag,"onAvailable:开始使用数据网络");
                        // fetchViaNetwork runs synchronously here and calls callback itself; its
                        // returned string is only logged.
                        String result = fetchViaNetwork(url, network, callback);
                        Log.i(logTag,"result>>"+result);
                        // Unregistering after the first use releases the cellular request, so
                        // onAvailable does not fire again and the system may drop the network.
                        connectivityManager.unregisterNetworkCallback(this);
                        super.onAvailable(network);
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                    }
                });
            }catch (Exception e){
                // Exceptions raised while registering the request are printed and reported to the
                // callback as -20001.
                e.printStackTrace();
                if(callback != null){
                    callback.onResult(-20001, e.getMessage());
                }
            }
        }
    }

    //通过指定的Network发起GET请求
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static String fetchViaNetwork(final String strUrl, final Network network, final IRequestCallback callback) {
        if(TextUtils.isEmpty(strUrl) || network == null){
            if(callback != null){
                callback.onResult(-1, "parameter is null");
            }
            return "parameter is null";
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) network.openConnection(url);
            // Read timeout is 10 s and connect timeout is 50 s, both in milliseconds.
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(50 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                int oneByte = -1;
                byte[] mByte = new byte[128];
                // Copies the body in 128-byte chunks; read returns the count actually filled, so
                // only that many bytes are written to the buffer.
                while ((oneByte = inputStream.read(mByte)) != -1) {
                    outputStream.write(mByte, 0, oneByte);
                }
                outputStream.flush();
                if(callback != null){
                    // toString decodes the collected bytes with the platform default charset.
                    callback.onResult(0, outputStream.toString());
                }
                return outputStream.toString();
            }else if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
                //请求重定向
                Log.i(logTag, "302, url is " + connection.getHeaderField("Location"));
                // A 302 is followed by recursing with the Location header on the same Network, and
                // each hop opens and closes its own connection. Other status codes, including 301,
                // go to the error branch.
                return fetchViaNetwork(connection.getHeaderField("Location"), network, callback);
            }else{
                //http other error
                String msg = String.format("http error: %d", responseCode);
                Log.e(logTag, msg);
                if(callback != null){
                    callback.onResult(-20001, msg);
                }
                return msg;
            }
        } catch (Exception e) {
            if(callback != null){
                callback.onResult(-20001, e.getMessage());
            }
            return e.getMessage();
        }finally {
            // Closes in the order input, buffer, connection; a close error reports -20001, and its
            // message is returned in place of the value chosen above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if(callback != null){
                        callback.onResult(-20001, e.getMessage());
                    }
                    return e.getMessage();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if(callback != null){
                        callback.onResult(-20001, e.getMessage());
                    }
                    return e.getMessage();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //使用系统的HttpUrlConnect发起请求
    public static String doGet(String strUrl, IRequestCallback callback) {
        if(TextUtils.isEmpty(strUrl)){
            if(callback != null){
                callback.onResult(-1, "parameter is null");
            }
            return "parameter is null";
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(50 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, takes the
            // error branch below.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                int oneByte = -1;
                byte[] mByte = new byte[128];
                while ((oneByte = inputStream.read(mByte)) != -1) {
                    outputStream.write(mByte, 0, oneByte);
                }
                outputStream.flush();
                if(callback != null){
                    callback.onResult(responseCode, outputStream.toString());
                }
                return outputStream.toString();
            }else {
                //http other error
                String msg = String.format("http error: %d", responseCode);
                Log.i(logTag, msg);
                if(callback != null){
                    callback.onResult(responseCode, msg);
                }
                return msg;
            }
        } catch (Exception e) {
            if(callback != null){
                callback.onResult(-10001, e.getMessage());
            }
            return e.getMessage();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if(callback != null){
                        callback.onResult(-10001, e.getMessage());
                    }
                    return e.getMessage();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if(callback != null){
                        callback.onResult(-10001, e.getMessage());
                    }
                    return e.getMessage();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts paramMap as a form-style body. Keys are appended as given, values are URL-encoded in
     * UTF-8, and pairs are joined by '&'; for example {"a":"1","b":"x y"} gives a=1&b=x+y, in the
     * map's iteration order.
     */
    public static String doPost(String strUrl, HashMap<String, String> paramMap, IRequestCallback callback) {
        if(TextUtils.isEmpty(strUrl)){
            if(callback != null){
                callback.onResult(-1, "parameter is null");
            }
            return "parameter is null";
        }

        HttpURLConnection conn = null;
        ByteArrayOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            // connect opens the link before the body is written, so the method, headers and
            // timeouts must all be set above this point.
            conn.connect();

            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = paramMap.keySet().iterator();
            // i counts the pairs already written, so '&' goes only between pairs; an empty map
            // sends an empty body.
            for (int i=0; iterator.hasNext(); i++) {
                String key = iterator.next();
                if (i != 0) {
                    sb.append("&");
                }
                try {
                    sb.append(key).append("=").append(URLEncoder.encode(paramMap.get(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onResult(-1, "http post parameter error:" + e.getMessage());
                    }
                    return "http post parameter error:" + e.getMessage();
                }
            }

            String postString = sb.toString();
            Log.i("OEDMobileVerify", postString);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // writeBytes writes one byte per char, its low eight bits, which matches the ASCII
            // that URL-encoding produces for the values.
            dos.writeBytes(postString);
            dos.flush();
            dos.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();

                int oneByte = -1;

                outputStream = new ByteArrayOutputStream();
                byte[] mByte = new byte[128];
                while ((oneByte = inputStream.read(mByte)) != -1) {
                    outputStream.write(mByte, 0, oneByte);
                }
                outputStream.flush();
                if(callback != null){
                    // Success reports 0 here, as in fetchViaNetwork, whereas doGet reports 200.
                    callback.onResult(0, outputStream.toString());
                }
                return outputStream.toString();
            }else {
                //http other error
                String msg = String.format("http error: %d", responseCode);
                Log.i(logTag, msg);
                if(callback != null){
                    callback.onResult(responseCode, msg);
                }
                return msg;
            }
        }catch (Exception e) {
            if(callback != null){
                // Connection, I/O and parameter errors all report -30001; a non-200 reply is
                // handled above with its raw status instead.
                callback.onResult(-30001, e.getMessage());
            }
            return e.getMessage();
        } finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if(callback != null){
                        callback.onResult(-30001, e.getMessage());
                    }
                    return e.getMessage();
                }
            }
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if(callback != null){
                        callback.onResult(-30001, e.getMessage());
                    }
                    return e.getMessage();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Codes seen across this class: 0 or 200 for success, -1 for a missing parameter, a raw HTTP
     * status for non-200 replies, and -10001, -20001 or -30001 for
     * exceptions.
     */
    public interface IRequestCallback{
        void onResult(int code, String msg);
    }

    /**
     * Packs a dotted IPv4 string into an int with the first part in the lowest byte; empty input
     * or any non-numeric part gives 0.
     */
    private static int ipToInt(String ipAddress){
        if(TextUtils.isEmpty(ipAddress)){
            Log.e(logTag, "ipToInt error: parameter is null");
            return 0;
        }

        int result = 0;
        try {
            String[] ipAddressInArray = ipAddress.split("\\.");
            for (int i = 0; i < ipAddressInArray.length; i++) {
                // %256 keeps each non-negative part within 0..255 before it is shifted. The first
                // part goes into the lowest byte, the order requestRouteToHost reads.
                int ip =Integer.parseInt(ipAddressInArray[i])%256;
                result |= ip << (8 * i);
            }
        }catch (Exception e){
            Log.e(logTag, "ipToInt error: " + e.getMessage());
            return 0;
        }

        return result;
    }

    /**
     * Returns true only when the SIM state is neither absent nor unknown and the mobile-data
     * switch reads as enabled; it does not check whether a data connection is actually up.
     */
    public static boolean isMobleConnected(Context context) {
        boolean isSimReady = false;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        switch(telephonyManager.getSimState()){
            case TelephonyManager.SIM_STATE_ABSENT:
                isSimReady = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                isSimReady = false;
                break;
            // Every other SIM state, including locked or not-ready states, counts as ready here.
            default:
                isSimReady = true;
        }
        if (!isSimReady) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try
        {
            // getMobileDataEnabled is read by reflection with access forced; any failure, such as
            // the method not existing, makes the result false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean)method.invoke(connectivityManager);
        }catch (Exception e){
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Tries eth1 first and then wlan0, and formats the hardware address as upper-case hex pairs
     * joined by colons, for example bytes 0x0A, 0x1B give 0A:1B. A missing interface or any
     * exception, including a null address array, returns the fixed fallback string.
     */
    public static String getMacAddress()
    {
        StringBuffer mac = new StringBuffer();
        try
        {
            NetworkInterface network = NetworkInterface.getByName("eth1");
            if (network == null)
            {
                network = NetworkInterface.getByName("wlan0");
            }
            if (network == null) {
                return "02:00:00:00:00:02";
            }

            byte[] macAddressBytes = network.getHardwareAddress();
            for (byte bt : macAddressBytes)
            {
                // %X with a byte argument prints the unsigned value, so (byte)0xFF gives FF rather
                // than a sign-extended value.
                mac.append(String.format("%02X:", bt));
            }
            if (mac.length() > 0)
            {
                // Drops the trailing colon left by the last pair; an empty address array leaves an
                // empty string.
                mac.deleteCharAt(mac.length() - 1);
            }
            return mac.toString();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return "02:00:00:00:00:02";
    }

    /**
     * Returns UNKNOWN below API 22, for a null context or when there is no telephony service;
     * otherwise it classifies the SIM operator code.
     */
    public static OEDMobileConstant.CarrierType getCarrierType(Context context){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1){
            return OEDMobileConstant.CarrierType.UNKNOWN;
        }

        if(context == null){
            return OEDMobileConstant.CarrierType.UNKNOWN;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null){
            return OEDMobileConstant.CarrierType.UNKNOWN;
        }

        // getSimOperator gives the SIM's numeric operator code as a string, and it may be empty
        // when no SIM is ready.
        String operator = tm.getSimOperator();
        return parseCarrierType(operator);
    }

    private static OEDMobileConstant.CarrierType parseCarrierType(String operator){
        if(operator == null || "".equals(operator)){
            return OEDMobileConstant.CarrierType.UNKNOWN;
        }
        // Matches the code exactly against three fixed lists; any code not listed falls through to
        // UNKNOWN.
        switch (operator){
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
        }

        return OEDMobileConstant.CarrierType.UNKNOWN;
    }
}

/*
 * Holds process-wide download settings in static fields and passes each change to the native
 * download engine through the ARMDownload singleton. Each setter logs the new value, stores it,
 * then calls the matching native method. The getters read only the stored field and never ask the
 * native side. Fields stay false or null until their setter runs.
 */
package com.tencent.edu.eduvodsdk.config;

import com.tencent.edu.arm.player.ARMDownload;
import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.utils.EduLog;

/**
 * 点播配置类.
 */
public class EduVodConfig {

    private static final String logTag = "EduVodConfig";

    private static boolean multiDownloadEnabled;

    private static boolean proxyEnabled;

    /**
     * Null until setProxy is called; any value given, null included, is stored without checks.
     */
    private static String proxyAddress;

    private static boolean ipOverHttpDnsEnabled;

    private static String proxyExtraHeader;

    /**
     * Returns the last value passed to setEnableIPOverHttpDNS, false before any call.
     */
    public static boolean enableIPOverHttpDns() {
        return ipOverHttpDnsEnabled;
    }

    /**
     * 下载配置，代理模式地址.
     */
    public static String getProxy() {
        return proxyAddress;
    }

    public static String getProxyExtraHeader() {
        return proxyExtraHeader;
    }

    /**
     * 下载配置，是否多任务并发下载.
     */
    public static boolean isEnableMultiDownload() {
        return multiDownloadEnabled;
    }

    /**
     * 下载配置，是否启用代理模式.
     */
    public static boolean isEnableProxy() {
        return proxyEnabled;
    }


    public static void setEnableIPOverHttpDNS(boolean enableOverIPDns) {
        EduLog.i(logTag, "setEnableIPOverHttpDNS" + enableOverIPDns);
        // The field is written before the native call, so if that call throws, the getter still
        // reports the new value.
        EduVodConfig.ipOverHttpDnsEnabled = enableOverIPDns;
        ARMDownload.getInstance().nativeEnableIPOverHttpDNS(enableOverIPDns);
    }


    /**
     * 下载配置，是否多任务并发下载.
     */
    public static void setEnableMultiDownload(boolean isMultiEnabled) {
        EduLog.i(logTag, "setEnableMultiDownload" + isMultiEnabled);
        EduVodConfig.multiDownloadEnabled = isMultiEnabled;
        ARMDownload.getInstance().nativeEnableMultiDownload(isMultiEnabled);
    }

    /**
     * 下载配置，是否开启代理模式.
     */
    public static void setEnableProxy(boolean isProxy) {
        EduLog.i(logTag, "setEnableProxy" + isProxy);
        EduVodConfig.proxyEnabled = isProxy;
        ARMDownload.getInstance().nativeEnableProxy(isProxy);
    }

    /**
     * Registers the listener directly on ARMLibLoaderMgr; nothing is kept here, so there is no
     * matching getter.
     */
    public static void setLoadSoException(ARMLibLoaderMgr.IOnLoadLibError loadLibErrorListener) {
        ARMLibLoaderMgr.setLoadSoException(loadLibErrorListener);
    }


    /**
     * 下载配置，设置代理模式地址.
     */
    public static void setProxy(String ip) {
        EduLog.i(logTag, "setProxy" + ip);
        EduVodConfig.proxyAddress = ip;
        // The same string that was stored is handed to the native layer, so getProxy and the
        // engine start from one value.
        ARMDownload.getInstance().nativeProxy(ip);
    }

    public static void setProxyExtraHeader(String extraHeader) {
        EduLog.i(logTag, "setProxyExtraHeader" + extraHeader);
        EduVodConfig.proxyExtraHeader = extraHeader;
        ARMDownload.getInstance().nativeProxyExtraHeader(extraHeader);
    }
}

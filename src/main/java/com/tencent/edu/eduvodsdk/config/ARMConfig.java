/*
 * Holds process-wide download settings for the ARM player: enable proxy, proxy address, extra
 * proxy header and multi-download. Each setter logs the value, caches it in a static field,
 * obtains the ARMDownload instance and then forwards the value to a static native call. Each
 * getter returns only the cached value and never reads the native side.
 */
package com.tencent.edu.eduvodsdk.config;

import com.tencent.edu.arm.player.ARMDownload;
import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.utils.EduLog;

/**
 * 自适码流控制配置接口
 */

public class ARMConfig {

    private static final String TAG = "ARMConfig";
    /**
     * The static fields start at false or null and change only through the setters below, so a
     * getter reports the last value set in this process.
     */
    private static boolean sEnableProxy = false;
    private static boolean sEnableMultiDownload = false;
    private static String sProxy = null;
    private static String sProxyExtraHeader = null;

    /**
     * 获取是否启用proxy
     */
    public static boolean isEnableProxy() {
        return sEnableProxy;
    }

    /**
     * 设置是否启用proxy
     */
    public static void setEnableProxy(boolean enableProxy) {
        EduLog.i(TAG, "setEnableProxy" + enableProxy);
        sEnableProxy = enableProxy;

        // The instance is fetched and its result discarded before the native call, and every
        // setter here keeps that order.
        ARMDownload.getInstance();

        ARMDownload.nativeEnableProxy(enableProxy);
    }

    /**
     * 设置使用的proxy
     *
     * @param proxy 可选
     */
    public static void setProxy(String proxy) {
        EduLog.i(TAG, "setProxy" + proxy);

        // A null proxy is stored and forwarded as it is, with no check.
        sProxy = proxy;

        ARMDownload.getInstance();

        ARMDownload.nativeProxy(proxy);
    }

    /**
     * 获取使用的proxy
     *
     * @return proxy地址
     */
    public static String getProxy() {
        return sProxy;
    }


    /**
     * 设置proxy额外的http头
     */
    public static void setProxyExtraHeader(String proxyExtraHeader) {
        EduLog.i(TAG, "setProxyExtraHeader" + proxyExtraHeader);

        sProxyExtraHeader = proxyExtraHeader;

        ARMDownload.getInstance();

        ARMDownload.nativeProxyExtraHeader(proxyExtraHeader);
    }

    /**
     * 获取proxy的额外的http头
     */
    public static String getProxyExtraHeader() {
        return sProxyExtraHeader;
    }

    /**
     * 获取是否启用多线程下载
     */
    public static boolean isEnableMultiDownload() {
        return sEnableMultiDownload;
    }

    /**
     * 设置是否启用多线程下载
     */
    public static void setEnableMultiDownload(boolean enable) {
        EduLog.i(TAG, "setEnableMultiDownload" + enable);

        sEnableMultiDownload = enable;

        ARMDownload.getInstance();

        ARMDownload.nativeEnableMultiDownload(enable);
    }

    /**
     * 设置加载so文件失败后的监听器
     * @see ARMLibLoaderMgr.IOnLoadLibError
     */
    public static void setLoadSoException(ARMLibLoaderMgr.IOnLoadLibError errListener) {
        // The listener is passed straight through and not cached here, so no getter can return it.
        ARMLibLoaderMgr.setLoadSoException(errListener);
    }
}

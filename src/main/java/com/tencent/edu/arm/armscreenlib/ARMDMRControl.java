/*
 * Java wrapper around a native screen-casting controller and a native local HTTP server, each kept
 * as a long handle where 0 means none. The constructor loads the native libraries, creates the
 * controller and hands native code a WeakReference to this object; each controller operation then
 * checks cSelf and either calls the matching native function or logs and returns -1000. The HTTP
 * server has its own lifecycle: initHttpProxy, then start or stop, then destroyHttpProxy. Native
 * code reports back through onNativeEvent, which relays events to the registered listeners, and
 * through InnerDLNAControlCallback wrappers; both paths deliver on the main thread.
 */
package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.arm.common.log.ARMLog;
import com.tencent.edu.arm.common.soloader.ARMLibLoader;
import com.tencent.edu.arm.common.soloader.ARMLibLoaderMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 投屏控制器类，该类主要负责 1. 开启投屏，停止投屏 2. 启动，停止播放本地HTTP服务
 */
public class ARMDMRControl {
    private static final String TAG = "ARMDMRControl";

    /**
     * Returned by every int-returning controller operation when cSelf is 0, that is when nInit
     * failed or destroy has already run.
     */
    public static final int DMRControl_ERROR_INVALID_STATE = -1000;

    /**
     * 设置jni层打印日志等级
     *
     * @param arm_max_level 日志等级
     */
    public static void setLogLevel(int arm_max_level) {
        // Static and unguarded: the level goes straight to native code without any handle check.
        nSetLogLevel(arm_max_level);
    }

    /**
     * native传到java层的日志回调
     *
     * @param legoArmMaxLevel 对应 log 等级
     * @param logTag          标签
     * @param bytes           日志内容
     */
    @CalledByNative
    private static void onNativeLog(Object owner, int legoArmMaxLevel, String logTag, byte[] bytes) {
        // Decodes the bytes with the platform default charset.
        String message = new String(bytes);
        // Levels map by ranges: 3 or less is debug, 4 is info, 5 is warn and anything higher is
        // error; for example, 2 logs as debug and 6 as error.
        if (legoArmMaxLevel <= 3) {
            ARMLog.d(logTag, message);
        } else if (legoArmMaxLevel <= 4) {
            ARMLog.i(logTag, message);
        } else if (legoArmMaxLevel <= 5) {
            ARMLog.w(logTag, message);
        } else {
            ARMLog.e(logTag, message);
        }
    }

    /**
     * 通知事件回调
     */
    @CalledByNative
    private static void onNativeEvent(Object weakThiz, final int eventType, final ArrayList<Bundle> bundles) {
        // weakThiz is the WeakReference given to nSetUpEnvironment; a wrong type, or a controller
        // that has been garbage collected, throws IllegalStateException back into the native
        // caller.
        if (!(weakThiz instanceof WeakReference)) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }
        final ARMDMRControl control = (ARMDMRControl) ((WeakReference)weakThiz).get();
        if (control == null) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }
        ARMLog.i(TAG, "onNativeEvent, eventType:%s, bundle:%s", eventType, bundles);

        // Delivery is posted to the main looper, so listeners run on the main thread after this
        // method has returned, and the same bundles list object is passed to every listener.
        control.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating the copy-on-write set walks a snapshot, so a listener can add or
                // remove listeners during dispatch without a ConcurrentModificationException.
                for (NativeDLNAEventCallback callback : control.mNativeDLNACallbacks) {
                    if (callback != null) {
                        callback.onEvent(eventType, bundles);
                    }
                }
            }
        });
    }

    /**
     * Native controller handle from nInit; 0 means not created or already destroyed, and every
     * controller operation is gated on it.
     */
    private long cSelf;
    /**
     * Native HTTP server handle, set only by initHttpProxy and cleared by destroyHttpProxy; 0
     * makes the HTTP methods log and do nothing.
     */
    private long cHttpServer;
    /**
     * Copy-on-write set: adds and removes from any thread are safe while the main thread iterates,
     * and adding the same listener twice keeps one entry.
     */
    private Set<NativeDLNAEventCallback> mNativeDLNACallbacks = new CopyOnWriteArraySet<>();
    /**
     * Bound to the main looper, so everything posted through it, events and control callbacks
     * alike, runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 添加DLNA事件监听
     *
     * @param callback 事件回调
     */
    public void addDLNAEventCallback(NativeDLNAEventCallback callback) {
        mNativeDLNACallbacks.add(callback);
    }

    /**
     * 选择渲染投屏设备
     *
     * @param selectArmUUID 需要投屏的设备uuid
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int chooseRenderWithUUID(String selectArmUUID) {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nChooseRenderWithUUID jni call");
            // Returns native code's result unchanged; only the -1000 case is decided in Java.
            return nChooseRenderWithUUID(cSelf, selectArmUUID);
        } else {
            ARMLog.e(TAG, "chooseRenderWithUUID, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 销毁C++层投屏控制器
     *
     * @return 错误码；-1000, 投屏服务未初始化或已销毁
     */
    public int destroy() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nDestroy jni call");
            int result = nDestroy(cSelf);
            // Zeroing the handle makes a second destroy, and every later operation, return -1000
            // instead of passing a released handle to native code. cHttpServer is not touched here
            // and needs destroyHttpProxy.
            cSelf = 0;
            return result;
        } else {
            ARMLog.e(TAG, "destroy, cppDMRControl have already destroy");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 停止本地HTTP播放服务
     */
    public void destroyHttpProxy() {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nDestroyHttpProxy jni call");
            nDestroyHttpProxy(cHttpServer);
            // Cleared so that later HTTP calls only log rather than reach the released server.
            cHttpServer = 0;
        } else {
            ARMLog.e(TAG, "cppHttpProxy not init");
        }
    }

    /**
     * 获取投屏设备列表
     *
     * @return 设备列表
     */
    public List<RenderDeviceModel> getActiveRenders() {
        if (cSelf != 0) {
            List<Bundle> activeRender = nGetActiveRenders(cSelf);
            // Null covers both an uninitialised controller and an empty device list, so callers
            // cannot tell the two apart from the result.
            if (activeRender == null || activeRender.size() == 0) {
                return null;
            }

            List<RenderDeviceModel> renderDeviceModels = new ArrayList<>();
            for (Bundle bundle : activeRender) {

                // bundle 转 object
                String name = bundle.getString("name", "defaultRenderName");
                // Missing keys fall back to placeholder values, unlike getCurrentRender, which
                // uses empty strings and also reads six more fields.
                String uuid = bundle.getString("uuid", "0-0-0-0");

                ARMLog.e(TAG, "java name:%s, uuid:%s", name, uuid);

                RenderDeviceModel renderDeviceModel = new RenderDeviceModel();
                renderDeviceModel.name = name;
                // Only name and uuid are filled here; the other model fields are left unset.
                renderDeviceModel.uuid = uuid;

                renderDeviceModels.add(renderDeviceModel);
            }
            return renderDeviceModels;
        } else {
            ARMLog.e(TAG, "getActiveRenders, cppDMRControl not init");
        }
        return null;
    }

    /**
     * 获取当前投屏设备信息
     *
     * @return 当前选择的设备信息。获取失败会返回null
     */
    public RenderDeviceModel getCurrentRender() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nGetCurrentRender jni call");
            Bundle bundle = nGetCurrentRender(cSelf);
            // Null also comes back when native code reports no current device.
            if (bundle == null) {
                return null;
            }
            // bundle 转 object
            RenderDeviceModel model = new RenderDeviceModel();
            // Each missing key becomes an empty string, never null.
            model.name = bundle.getString("name", "");
            model.uuid = bundle.getString("uuid", "");
            model.manufacturer = bundle.getString("manufacturer", "");
            model.modelName = bundle.getString("modelName", "");
            model.modelNumber = bundle.getString("modelNumber", "");
            model.serialNumber = bundle.getString("serialNumber", "");
            model.descriptionURL = bundle.getString("descriptionURL", "");
            model.localDMCIp = bundle.getString("localDMCIp", "");

            return model;
        } else {
            ARMLog.e(TAG, "getCurrentRenders, cppDMRControl not init");
        }
        return null;
    }

    /**
     * 获取当前播放位置
     *
     * @param callback 设备回调，回调消息在主线程
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public long getPosition(DLNAControlCallback callback) {
        // The wrapper is built before the handle check, and the native int result is widened to
        // long, so -1000 comes back the same way.
        InnerDLNAControlCallback innerDLNAControlCallback = new InnerDLNAControlCallback(mHandler, callback);
        if (cSelf != 0) {
            ARMLog.d(TAG, "nRenderGetPosition jni call");
            return nRenderGetPosition(cSelf, innerDLNAControlCallback);
        } else {
            ARMLog.e(TAG, "getPosition, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 初始化C++层HTTP Server
     */
    public void initHttpProxy() {
        // Must run before startHttpProxy, stopHttpProxy and destroyHttpProxy, which otherwise only
        // log; a 0 result is logged at info level and leaves those methods inert.
        cHttpServer = nInitHttpProxy();
        if (cHttpServer == 0) {
            ARMLog.i(TAG, "init cppHttpProxy failed");
        } else {
            ARMLog.i(TAG, "init cppHttpProxy success");
        }
    }

    /**
     * 移除DLNA事件回调
     *
     * @param callback 回调实例
     */
    public void removeDLNAEventCallback(NativeDLNAEventCallback callback) {
        // Removing a listener that was never added has no effect.
        mNativeDLNACallbacks.remove(callback);
    }

    /**
     * 暂停投屏
     *
     * @param callback 回调函数 回调消息在主线程
     * @return 错误码
     */
    public int renderPause(DLNAControlCallback callback) {
        if (cSelf != 0) {
            // The wrapper carries the main-thread handler, so the native success call is reposted
            // and the caller's callback runs on the main thread.
            InnerDLNAControlCallback innerControlCallback = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderPause jni call");
            return nRenderPause(cSelf, innerControlCallback);
        } else {
            ARMLog.e(TAG, "renderPause, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 恢复播放
     *
     * @param callback 回调函数 回调消息在主线程
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int renderPlay(DLNAControlCallback callback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerControlCallback = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderPlay jni call");
            return nRenderPlay(cSelf, innerControlCallback);
        } else {
            ARMLog.e(TAG, "renderPlay, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 快进，快退
     *
     * @param pos      播放位置
     * @param callback 回调函数 回调消息在主线程
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int renderSeek(long pos, DLNAControlCallback callback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerControlCallback = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderSeek jni call, pos:%s", pos);
            // The position goes to native code unchanged; this layer does no range check.
            return nRenderSeek(cSelf, pos, innerControlCallback);
        } else {
            ARMLog.e(TAG, "renderSeek, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 设置播放URL地址
     *
     * @param url      URL地址
     * @param callback 回调函数 回调消息在主线程
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int renderSetAVTransportWithURI(String url, DLNAControlCallback callback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerControlCallback = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderSetAVTransportWithURI jni call");
            return nRenderSetAVTransportWithURI(cSelf, url, innerControlCallback);
        } else {
            ARMLog.e(TAG, "renderSetAVTransportWithURI, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 设置投屏设备音量
     *
     * @param volume 音量大小
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int renderSetVolume(long volume) {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nRenderSetVolume jni call, volume:%s", volume);
            // The volume is passed unchanged, with no range check in Java.
            return nRenderSetVolume(cSelf, volume);
        } else {
            ARMLog.e(TAG, "renderSetVolume, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 停止播放
     *
     * @param callback 回调函数 回调消息在主线程
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int renderStop(DLNAControlCallback callback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerControlCallback = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderStop jni call");
            return nRenderStop(cSelf, innerControlCallback);
        } else {
            ARMLog.e(TAG, "renderStop, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 重新扫描投屏设备
     *
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int researchDevice() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nResearchDevice jni call");
            return nResearchDevice(cSelf);
        } else {
            ARMLog.e(TAG, "researchDevice, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 启动DMR投屏服务
     *
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int start() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nStart jni call");
            // Needs a controller from a successful constructor; any other result code comes from
            // native code.
            return nStart(cSelf);
        } else {
            ARMLog.e(TAG, "start, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 启动本地HTTP Server
     *
     * @param localIP   本地IP
     * @param localPort 本地端口
     * @return native返回的地址，未初始化时返回空字符串
     */
    public String startHttpProxy(String localIP, String localPort) {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nStartHttpProxy jni call");
            // Returns native code's string as is; with no server handle, the empty string is
            // returned instead.
            return nStartHttpProxy(cHttpServer, localIP, localPort);
        } else {
            ARMLog.e(TAG, "cppHttpProxy not init");
        }
        return "";
    }

    /**
     * 停止DMR投屏服务
     *
     * @return 错误码；-1000, 投屏服务未初始化
     */
    public int stop() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nStop jni call");
            return nStop(cSelf);
        } else {
            ARMLog.e(TAG, "stop, cppDMRControl not init");
        }
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * 停止本地HTTP播放服务
     */
    public void stopHttpProxy() {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nStopHttpProxy jni call");
            // Unlike destroyHttpProxy, the handle is kept, so cHttpServer stays non-zero after
            // this call.
            nStopHttpProxy(cHttpServer);
        } else {
            ARMLog.e(TAG, "cppHttpProxy not init");
        }
    }

    /**
     * 构造函数
     */
    public ARMDMRControl() {
        // Passes a null loader through to the library loading step.
        this(null);
    }

    /**
     * 构造函数
     *
     * @param loader 传入的so加载器
     */
    public ARMDMRControl(ARMLibLoader loader) {
        // Libraries are loaded before nInit because nInit itself is native.
        ARMLibLoaderMgr.loadLibrariesOnce(loader);
        cSelf = nInit();

        // On failure the environment is not set up, so no native events can reach this object and
        // every controller operation returns -1000.
        if (cSelf == 0) {
            ARMLog.e(TAG, "init cppDMRControl failed");
        } else {
            ARMLog.i(TAG, "init cppDMRControl success");
            // Only a WeakReference is handed over; onNativeEvent resolves it on each event and
            // throws once the controller has been collected.
            nSetUpEnvironment(cSelf, new WeakReference<>(this));
        }
    }


    // ### native functions

    private native static int nChooseRenderWithUUID(long cSelf, String selectArmUUID);

    private native static void nDestroyHttpProxy(long cHttpServer);

    private native static ArrayList<Bundle> nGetActiveRenders(long cSelf);

    private native static Bundle nGetCurrentRender(long cSelf);

    /**
     * Returns the controller handle; the constructor treats 0 as failure.
     */
    private native static long nInit();

    private native static long nInitHttpProxy();

    private native static int nRenderGetPosition(long cSelf, InnerDLNAControlCallback callback);

    private native static int nRenderPause(long cSelf, InnerDLNAControlCallback callback);

    private native static int nRenderPlay(long cSelf, InnerDLNAControlCallback callback);

    private native static int nRenderSeek(long cSelf, long pos, InnerDLNAControlCallback callback);

    private native static int nRenderSetAVTransportWithURI(long cSelf, String url, InnerDLNAControlCallback callback);

    private native static int nRenderSetVolume(long cSelf, long volume);

    private native static int nRenderStop(long cSelf, InnerDLNAControlCallback callback);

    private native static int nResearchDevice(long cSelf);

    private native static void nSetLogLevel(int arm_max_level);

    /**
     * The only non-static native method; the rest are static and take the handle explicitly.
     */
    private native void nSetUpEnvironment(long cSelf, Object javaSelf);

    private native static int nStart(long cSelf);

    private native static String nStartHttpProxy(long cHttpServer, String localIP, String localPort);

    private native static int nStop(long cSelf);

    private native static void nStopHttpProxy(long cHttpServer);

    private native static int nDestroy(long cSelf);

}

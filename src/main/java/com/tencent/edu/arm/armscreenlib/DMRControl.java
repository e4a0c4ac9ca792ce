/*
 * Wraps two native handles, a controller (cSelf) and a separate HTTP proxy (cHttpServer), behind
 * Java methods that mostly check the handle is nonzero, log, and forward to a static native call.
 * When the handle is zero they return DMRControl_ERROR_INVALID_STATE, null or "". The constructor
 * loads the libraries, creates the native controller and hands native code a weak reference to
 * itself. Native code then reports events through onNativeEvent, which reposts them to the main
 * thread and fans them out to the registered listeners. Render commands wrap the caller's callback
 * in an InnerDLNAControlCallback bound to the same main-thread handler. destroy and
 * destroyHttpProxy zero their handles, so any later call takes the invalid-state path, and the
 * proxy must go through initHttpProxy before startHttpProxy or stopHttpProxy do anything.
 */
package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.arm.common.log.ARMLog;
import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.arm.common.soloader.ARMLibLoader;
import com.tencent.edu.arm.common.soloader.ARMLibLoaderMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DMRControl {
    private final static String TAG = "DMRControl";
    /**
     * Returned by the int-returning operations whenever cSelf is zero, that is after a failed
     * nInit or after destroy.
     */
    public static final int DMRControl_ERROR_INVALID_STATE = -1000;
    /**
     * Bound to the main looper, so both native events and the wrapped command callbacks are
     * delivered on the main thread.
     */
    private Handler mHandler;
    /**
     * Native controller handle from nInit. Zero means init failed or destroy already ran, and
     * every controller method checks it before calling native code.
     */
    private long cSelf;
    /**
     * Native HTTP proxy handle, independent of cSelf. It is zero until initHttpProxy succeeds and
     * again after destroyHttpProxy.
     */
    private long cHttpServer;
    /**
     * Copy-on-write so the main-thread dispatch loop in onNativeEvent can iterate while other
     * threads add or remove listeners, without a ConcurrentModificationException. Being a Set,
     * registering the same listener twice keeps one entry.
     */
    private Set<NativeDLNAEventCallback> mNativeDLNACallbacks = new CopyOnWriteArraySet<NativeDLNAEventCallback>();

    public DMRControl() {
        this(null);
    }

    public DMRControl(ARMLibLoader mediaLibLoader) {
        // Assigned before nSetUpEnvironment gives native code the reference, so an event arriving
        // right after setup finds the handler already set.
        mHandler = new Handler(Looper.getMainLooper());
        // Libraries must be loaded before the first native call below. The no-argument constructor
        // passes null here.
        ARMLibLoaderMgr.loadLibrariesOnce(mediaLibLoader);
        cSelf = nInit();
        // On failure the object is still returned, but no environment is registered, so no native
        // events arrive and handle-checked methods return the invalid-state result.
        if (cSelf == 0) {
            ARMLog.e(TAG, "init cppDMRControl failed");
            return;
        }
        ARMLog.i(TAG, "init cppDMRControl success");
        // A WeakReference rather than this is handed over, so the native side holding it does not
        // keep the controller reachable. onNativeEvent unwraps it again.
        nSetUpEnvironment(cSelf, new WeakReference<DMRControl>(this));
    }

    public static void setLogLevel(int level) {
        nSetLogLevel(level);
    }

    //region jni call

    /**
     * set log level
     * @param level
     */
    private static native void nSetLogLevel(int level);

    /**
     * init cpp part control
     * @return handler
     */
    private static native long nInit();


    /**
     * start cpp part control
     * @param handler
     * @return error code
     */
    private static native int nStart(long handler);

    /**
     * stop cpp part control
     * @param handler
     * @return error code
     */
    private static native int nStop(long handler);

    /**
     * destroy cpp part control
     * @param handler
     * @return error code
     */
    private static native int nDestroy(long handler);

    /**
     * reseach device
     * @param handler
     * @return error code
     */
    private static native int nResearchDevice(long handler);

    /**
     * get active renders
     * @param handler
     * @return renders
     */
    private static native ArrayList<Bundle> nGetActiveRenders(long handler);

    /**
     * get current render
     * @param handler
     * @return render
     */
    private static native Bundle nGetCurrentRender(long handler);

    /**
     * choose render with uuid
     * @param handler
     * @param uuid
     * @return error code
     */
    private static native int nChooseRenderWithUUID(long handler, String uuid);

    /**
     * dlna render set av transport with uri
     * @param handler
     * @param uri
     * @param callback
     * @return error code
     */
    private static native int nRenderSetAVTransportWithURI(long handler, String uri, InnerDLNAControlCallback callback);

    /**
     * dlna render play
     * @param handler
     * @param callback
     * @return error code
     */
    private static native int nRenderPlay(long handler, InnerDLNAControlCallback callback);

    /**
     * dlna render pause
     * @param handler
     * @param callback
     * @return error code
     */
    private static native int nRenderPause(long handler, InnerDLNAControlCallback callback);

    /**
     * dlna render stop
     * @param handler
     * @param callback
     * @return error code
     */
    private static native int nRenderStop(long handler, InnerDLNAControlCallback callback);

    /**
     * dlna render seeek
     * @param handler
     * @param pos
     * @param callback
     * @return error code
     */
    private static native int nRenderSeek(long handler, long pos, InnerDLNAControlCallback callback);

    /**
     * dlna render get position info
     * @param handler
     * @param callback
     * @return error code
     */
    private static native int nRenderGetPosition(long handler, InnerDLNAControlCallback callback);

    /**
     * dlna render set volume
     * @param handler
     * @param volume
     * @return error code
     */
    private static native int nRenderSetVolume(long handler, long volume);

    /**
     * set up environment
     * @param handler
     */
    private native void nSetUpEnvironment(long handler, Object thisOfComplete);
    //endregion

    //region jni http proxy call
    private static native long nInitHttpProxy();

    private static native String nStartHttpProxy(long handler, String host, String sourceFilePath);

    private static native void nStopHttpProxy(long handler);

    private static native void nDestroyHttpProxy(long handler);
    //endregion

    //region jni call back on native
    @CalledByNative
    private static void onNativeLog(Object weakThiz, int level, String tag, byte[] message) {
        // Decodes the native bytes with the platform default charset.
        String msg = new String(message);
        // Maps the native level onto log methods: 3 or lower to debug, 4 to info, 5 to warn,
        // anything higher to error. For example, level 2 logs as debug and level 6 as error.
        if (level <= 3) {
            ARMLog.d(tag, msg);
        } else if (level <= 4) {
            ARMLog.i(tag, msg);
        } else if (level <= 5) {
            ARMLog.w(tag, msg);
        } else {
            ARMLog.e(tag, msg);
        }
    }

    @CalledByNative
    private static void onNativeEvent(Object weakThiz, final int eventType, final ArrayList<Bundle> bundle) {
        // Anything other than a WeakReference, including null, is rejected with an exception
        // thrown back into the native caller.
        if (!(weakThiz instanceof WeakReference)) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }

        @SuppressWarnings("unchecked")
        final DMRControl control = (DMRControl) ((WeakReference) weakThiz).get();
        // Once the controller has been garbage-collected the reference yields null, and the event
        // is refused with an exception rather than silently dropped.
        if (control == null) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }
        ARMLog.i(TAG, "onNativeEvent, eventType:%s, bundle:%s", eventType, bundle);
        // Dispatch is hopped to the main looper, so listeners run on the main thread whichever
        // native thread raised the event. The same bundle list goes to every listener.
        control.mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (NativeDLNAEventCallback callback : control.mNativeDLNACallbacks) {
                    // A null listener can be stored through addDLNAEventCallback, so it is skipped
                    // here.
                    if (callback != null) {
                        callback.onEvent(eventType, bundle);
                    }
                }
            }
        });
    }
    //endregion

    public void addDLNAEventCallback(NativeDLNAEventCallback callback) {
        mNativeDLNACallbacks.add(callback);
    }

    public void removeDLNAEventCallback(NativeDLNAEventCallback callback) {
        mNativeDLNACallbacks.remove(callback);
    }

    public int start() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nStart jni call");
            return nStart(cSelf);
        }
        ARMLog.e(TAG, "start, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int stop() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nStop jni call");
            return nStop(cSelf);
        }

        ARMLog.e(TAG, "stop, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * cSelf is zeroed whatever nDestroy returns. A second destroy, or any later call, therefore
     * gets DMRControl_ERROR_INVALID_STATE.
     */
    public int destroy() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nDestroy jni call");
            int result = nDestroy(cSelf);
            cSelf = 0;
            return result;
        }

        ARMLog.e(TAG, "destroy, cppDMRControl have already destroy");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int researchDevice() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nResearchDevice jni call");
            return nResearchDevice(cSelf);
        }

        ARMLog.e(TAG, "researchDevice, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * Returns null both when the controller is not initialized and when native code reports no
     * renders, so an empty list is never returned.
     */
    public List<RenderDeviceModel> getActiveRenders() {
        if (cSelf != 0) {

            ArrayList<Bundle> renderList = nGetActiveRenders(cSelf);
            if (renderList == null || renderList.size() == 0) {
                return null;
            }

            List<RenderDeviceModel> deviceModels = new ArrayList<>();
            for (Bundle bundle : renderList) {
                // A bundle missing the key yields "defaultRenderName", and a missing uuid yields
                // "0-0-0-0".
                String name = bundle.getString("name", "defaultRenderName");
                String uuid = bundle.getString("uuid", "0-0-0-0");
                ARMLog.e(TAG, "java name:%s, uuid:%s", name, uuid);
                RenderDeviceModel device = new RenderDeviceModel();
                device.name = name;
                device.uuid = uuid;
                deviceModels.add(device);
            }

            return deviceModels;
        }

        ARMLog.e(TAG, "getActiveRenders, cppDMRControl not init");
        return null;
    }

    /**
     * Returns null when the handle is zero or native code returns no bundle.
     */
    public RenderDeviceModel getCurrentRender() {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nGetCurrentRender jni call");
            Bundle bundle = nGetCurrentRender(cSelf);
            if (bundle == null) {
                return null;
            }

            RenderDeviceModel device = new RenderDeviceModel();
            // Each field falls back to "" when its key is absent, so the model never holds null
            // from a missing key.
            device.name = bundle.getString("name", "");
            device.uuid = bundle.getString("uuid", "");
            device.manufacturer = bundle.getString("manufacturer", "");
            device.modelName = bundle.getString("modelName", "");
            device.modelNumber = bundle.getString("modelNumber", "");
            device.serialNumber = bundle.getString("serialNumber", "");
            device.descriptionURL = bundle.getString("descriptionURL", "");
            device.localDMCIp = bundle.getString("localDMCIp", "");

            return device;
        }
        ARMLog.e(TAG, "getCurrentRenders, cppDMRControl not init");
        return null;
    }

    public int chooseRenderWithUUID(String uuid) {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nChooseRenderWithUUID jni call");
            return nChooseRenderWithUUID(cSelf, uuid);
        }

        ARMLog.e(TAG, "chooseRenderWithUUID, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderSetAVTransportWithURI(String uri, DLNAControlCallback callback) {
        if (cSelf != 0) {
            // The caller's callback is wrapped with the main-thread handler before native code
            // receives it. The int result is the immediate status of the request.
            InnerDLNAControlCallback innerCB = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderSetAVTransportWithURI jni call");
            return nRenderSetAVTransportWithURI(cSelf, uri, innerCB);
        }

        ARMLog.e(TAG, "renderSetAVTransportWithURI, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderPlay(DLNAControlCallback callback) {
        if (cSelf != 0) {
            final InnerDLNAControlCallback innerCB = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderPlay jni call");
            return nRenderPlay(cSelf, innerCB);
        }

        ARMLog.e(TAG, "renderPlay, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderPause(DLNAControlCallback callback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerCB = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderPause jni call");
            return nRenderPause(cSelf, innerCB);
        }

        ARMLog.e(TAG, "renderPause, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderStop(DLNAControlCallback callback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerCB = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderStop jni call");
            return nRenderStop(cSelf, innerCB);
        }

        ARMLog.e(TAG, "renderStop, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    public int renderSeek(long pos, DLNAControlCallback callback) {
        if (cSelf != 0) {
            InnerDLNAControlCallback innerCB = new InnerDLNAControlCallback(mHandler, callback);
            ARMLog.d(TAG, "nRenderSeek jni call, pos:%s", pos);
            return nRenderSeek(cSelf, pos, innerCB);
        }

        ARMLog.e(TAG, "renderSeek, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * Returns the native int status widened to long. innerCB is built even when cSelf is zero, and
     * is then just discarded.
     */
    public long getPosition(DLNAControlCallback callback) {
        InnerDLNAControlCallback innerCB = new InnerDLNAControlCallback(mHandler, callback);
        if (cSelf != 0) {
            ARMLog.d(TAG, "nRenderGetPosition jni call");
            return nRenderGetPosition(cSelf, innerCB);
        }

        ARMLog.e(TAG, "getPosition, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    /**
     * No callback is involved, so the native status is the only result.
     */
    public int renderSetVolume(long volume) {
        if (cSelf != 0) {
            ARMLog.d(TAG, "nRenderSetVolume jni call, volume:%s", volume);
            return nRenderSetVolume(cSelf, volume);
        }

        ARMLog.e(TAG, "renderSetVolume, cppDMRControl not init");
        return DMRControl_ERROR_INVALID_STATE;
    }

    //region http nhttp proxy
    public void initHttpProxy() {
        // A zero result leaves cHttpServer at zero, so startHttpProxy and stopHttpProxy only log.
        cHttpServer = nInitHttpProxy();
        if (cHttpServer == 0) {
            ARMLog.i(TAG, "init cppHttpProxy failed");
            return;
        }
        ARMLog.i(TAG, "init cppHttpProxy success");
    }

    /**
     * Returns "" when the proxy is not initialized, otherwise whatever string the native call
     * returns.
     */
    public String startHttpProxy(String host, String sourceFilePath) {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nStartHttpProxy jni call");
            return nStartHttpProxy(cHttpServer, host, sourceFilePath);
        }
        ARMLog.e(TAG, "cppHttpProxy not init");
        return "";
    }

    public void stopHttpProxy() {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nStopHttpProxy jni call");
            nStopHttpProxy(cHttpServer);
            return;
        }
        ARMLog.e(TAG, "cppHttpProxy not init");
    }

    public void destroyHttpProxy() {
        if (cHttpServer != 0) {
            ARMLog.d(TAG, "nDestroyHttpProxy jni call");
            nDestroyHttpProxy(cHttpServer);
            // Zeroing the handle turns later proxy calls into log-only no-ops and makes a repeated
            // destroy harmless.
            cHttpServer = 0;
            return;
        }
        ARMLog.e(TAG, "cppHttpProxy not init");
    }
    //endregion

}

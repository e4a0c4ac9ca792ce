/*
 * Wraps a single ARMDMRControl as an app component: each public method logs the call and forwards
 * its arguments to the control, returning the control's result unchanged. Building the component
 * routes the library's logging through DLNALogImpl, then requests a device search and starts the
 * HTTP proxy, so both have been asked for before any caller gets the instance. By the code's own
 * comments, a device is chosen by UUID before its play URL is set, and then play, pause, seek and
 * stop drive it. Results arrive through DLNAControlCallback, and device events reach the
 * registered NativeDLNAEventCallback listeners.
 */
package com.tencent.edu.dlna;

import android.text.TextUtils;

import com.tencent.edu.arm.armscreenlib.ARMDMRControl;
import com.tencent.edu.arm.armscreenlib.DLNAControlCallback;
import com.tencent.edu.arm.armscreenlib.NativeDLNAEventCallback;
import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.arm.common.log.ARMLog;
import com.tencent.edu.dlna.log.DLNALogImpl;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

import java.util.List;

/**
 * 播放器使用类
 *
 */
public class EduDMRControl extends PersistentAppComponent {
    // DMR控制台
    private ARMDMRControl dmrControl;
    private static final String TAG = "EduDMRControl";

    public EduDMRControl() {
        // Installed before the control is constructed, so log output from the control's setup
        // already goes through the app's printer.
        ARMLog.setLogPrinter(new DLNALogImpl());
        dmrControl = new ARMDMRControl();
        EduLog.d(TAG, "constructor");
        // Requests a device search right away; researchDevice can repeat it later.
        dmrControl.researchDevice();
        dmrControl.initHttpProxy();
    }

    // 启动投屏代理
    private void initHttpProxyLocal() {
        EduLog.d(TAG, "initHttpProxy");
        dmrControl.initHttpProxy();
    }

    public static EduDMRControl getInstance() {
        return EduFramework.getAppComponent(EduDMRControl.class);
    }

    // 启动投屏功能
    private int startControl() {
        EduLog.d(TAG, "start");
        return dmrControl.start();
    }

    // 添加投屏事件监听集合
    public void addDLNAEventCallback(NativeDLNAEventCallback callback) {
        EduLog.d(TAG, "setDLNAEventCallback");
        dmrControl.addDLNAEventCallback(callback);
    }

    // 选择设备
    public int chooseRenderWithUUID(String uuid) {
        EduLog.d(TAG, "chooseRenderWithUUID, uuid:%s", uuid);
        return dmrControl.chooseRenderWithUUID(uuid);
    }

    public int destroy() {
        EduLog.d(TAG, "destroy");
        return dmrControl.destroy();
    }

    public void destroyHttpProxy() {
        EduLog.d(TAG, "destroyHttpProxy");
        dmrControl.destroyHttpProxy();
    }

    /**
     * Reads the list from the control on each call; it is separate from the list kept in
     * DLNAGlobalConfig, which this class never touches.
     */
    public List<RenderDeviceModel> getActiveRenders() {
        EduLog.d(TAG, "getActiveRenders");
        return dmrControl.getActiveRenders();
    }

    public RenderDeviceModel getCurrentRender() {
        EduLog.d(TAG, "getCurrentRender");
        return dmrControl.getCurrentRender();
    }

    public long getPosition(DLNAControlCallback callback) {
        EduLog.d(TAG, "getPosition");
        return dmrControl.getPosition(callback);
    }

    // 投屏事件移除
    public void removeDLNAEventCallback(NativeDLNAEventCallback callback) {
        EduLog.d(TAG, "removeDLNAEventCallback");
        dmrControl.removeDLNAEventCallback(callback);
    }

    // 暂停
    public int renderPause(DLNAControlCallback callback) {
        EduLog.d(TAG, "renderPause");
        return dmrControl.renderPause(callback);
    }

    // 播放
    public int renderPlay(DLNAControlCallback callback) {
        EduLog.d(TAG, "renderPlay");
        return dmrControl.renderPlay(callback);
    }

    // 拖动播放进度
    public int renderSeek(long pos, DLNAControlCallback callback) {
        EduLog.d(TAG, "renderSeek, pos:%s", pos);
        return dmrControl.renderSeek(pos, callback);
    }

    // 选中设备后设置播放url
    public int renderSetAVTransportWithURI(String playUrl, DLNAControlCallback callback) {
        EduLog.d(TAG, "renderSetAVTransportWithURI playUrl:%s", playUrl);
        return dmrControl.renderSetAVTransportWithURI(playUrl, callback);
    }

    public int renderSetVolume(long volume) {
        EduLog.d(TAG, "renderSetVolume, volume:%s", volume);
        return dmrControl.renderSetVolume(volume);
    }

    // 停止播放
    public int renderStop(DLNAControlCallback callback) {
        EduLog.d(TAG, "renderStop");
        return dmrControl.renderStop(callback);
    }

    //搜索设备
    public int researchDevice() {
        EduLog.d(TAG, "researchDevice");
        return dmrControl.researchDevice();
    }

    /**
     * Returns the proxy URL the control builds for the given file. An empty or null ip or file
     * returns an empty string without reaching the control, so callers should test for empty
     * rather than null.
     */
    public String startHttpProxy(String ip, String file) {
        EduLog.d(TAG, "startHttpProxy, ipAddress:%s, url:%s", ip, file);
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(file)) {
            EduLog.e(TAG, "ip or url is null, can't get proxy url");
            return "";
        }
        return dmrControl.startHttpProxy(ip, file);
    }

    // 停止
    public int stop() {
        EduLog.d(TAG, "stop");
        return dmrControl.stop();
    }

    public void stopHttpProxy() {
        EduLog.d(TAG, "stopHttpProxy");
        dmrControl.stopHttpProxy();
    }

}

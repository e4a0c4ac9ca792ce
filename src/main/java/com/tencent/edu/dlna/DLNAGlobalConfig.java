/*
 * Keeps DLNA casting state in memory for the app: whether the feature is on, the render devices
 * found, the currently selected device and the last selected device UUID. The fields are private,
 * so they change only through the setters or through callers editing the list that
 * getActiveRenders returns.
 */
package com.tencent.edu.dlna;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

/**
 * DLNA全局变量
 */
public class DLNAGlobalConfig extends PersistentAppComponent {
    // 是否启动DLNA功能
    private boolean enableDLNA = false;

    // 当前搜到的活动设备
    private List<RenderDeviceModel> activeRenders = new ArrayList<>();

    // 当前选中设备
    private RenderDeviceModel selectRender;

    private static final String TAG = "DLNAGlobalConfig";

    public DLNAGlobalConfig() {
        EduLog.i(TAG, "DLNAGlobalConfig init, call");
    }

    public static DLNAGlobalConfig getInstance() {
        return EduFramework.getAppComponent(DLNAGlobalConfig.class);
    }

    public List<RenderDeviceModel> getActiveRenders() {
        // Returns the live list, not a copy, so adding or removing devices through it changes the
        // shared state every caller sees.
        return activeRenders;
    }

    /**
     * Starts empty and is held only in this object; saveSelectRenderUUID overwrites it with
     * whatever value is passed, null included.
     */
    private String lastSelectRenderUUID = "";

    public String getLastSelectRenderUUID() {
        String uuid = lastSelectRenderUUID;
        EduLog.d(TAG, "getLastSelectRenderUUID uuid:%s", uuid);
        return uuid;
    }

    public static final String RENDER_UUID_KEY = "dlna_render_uuid";

    public RenderDeviceModel getSelectRender() {
        return selectRender;
    }

    public boolean isEnableDLNA() {
        return enableDLNA;
    }

    public void saveSelectRenderUUID(String uuid) {
        lastSelectRenderUUID = uuid;
        EduLog.d(TAG, "saveSelectRenderUUID uuid:%s", uuid);
    }

    public void setEnableDLNA(boolean enableDLNA) {
        this.enableDLNA = enableDLNA;
    }

    public void setSelectRender(RenderDeviceModel render) {
        this.selectRender = render;
        EduLog.d(TAG, "setSelectRender :%s", render);
    }

}

/*
 * Schedules configuration fetches and answers configuration queries. start registers a
 * ConfigEventObserver for "ev_Login" and queues the control-bit fetch on the network thread. The
 * server and user fetch methods queue their own tasks the same way, and each task receives this
 * manager. Each value getter ignores its argument and returns a new Bundle with "enable" set to
 * true.
 */
package com.tencent.edu.kernel;

import android.os.Bundle;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.ThreadMgr;

public class ConfigMgr extends AppMgrBase {

    private byte[] configBuffer;
    private Bundle configBundle;
    /**
     * 各配置项抓取结束标志
     */
    private boolean serverConfigReady = false;
    private boolean userConfigReady = false;
    private boolean ctrlBitReady = false;

    /**
     * Passed to the login observer created in start.
     */
    private EventObserverHost eventObserverHost = new EventObserverHost();

    /**
     * 抓取各配置项
     */
    final boolean fetchServerConfig() {
        ServerConfigFetchTask serverTask = new ServerConfigFetchTask(this);
        ThreadMgr.getInstance().executeOnNetWorkThread(serverTask);
        // Returns true once the task is queued, not when the fetch completes.
        return true;
    }

    final boolean fetchUserConfig() {
        UserConfigFetchTask userTask = new UserConfigFetchTask(this);
        ThreadMgr.getInstance().executeOnNetWorkThread(userTask);
        return true;
    }

    private boolean fetchCtrlBitConfig() {
        CtrlBitFetchTask ctrlBitTask = new CtrlBitFetchTask(this);
        ThreadMgr.getInstance().executeOnNetWorkThread(ctrlBitTask);
        return true;
    }

    public static ConfigMgr getInstance() {
        return (ConfigMgr) getAppCore().getAppMgr(ConfigMgr.class);
    }

	private void saveConfig(String type, byte[] configAry) {
    }

    public byte[] getServerCtrlBitBuffer() {
        return null;
    }

    /**
     * 目前始终返回 enable 为 true
     */
    public Bundle getCSCConfigValue(String cmdWord) {
        // Each call builds a new Bundle, so callers may change it without affecting others.
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        return bundle;
    }

    /**
     * 目前始终返回 enable 为 true
     */
    public Bundle getMiscConfigValue(String miscStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        return bundle;
    }

    /**
     * 目前始终返回 enable 为 true
     */
    public Bundle getServerCtrlBitValue(int ctrlBitFlag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        return bundle;
    }

    /**
     * 目前始终返回 enable 为 true
     */
    public Bundle getUserConfigValue(String miscStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        return bundle;
    }

    /*
     * (non Javadoc)
     * @see com.tencent.edu.common.AppMgrBase#onTerminate()
     */
    @Override
    public void onTerminate() {
    }

    public void start() {
        // Only the control-bit fetch starts here; server and user fetches start elsewhere.
        EventMgr.getInstance().addEventObserver("ev_Login", new ConfigEventObserver(this, eventObserverHost));
        fetchCtrlBitConfig();
    }

    /**
     * 配置项类型
     *
     */
    public static enum ConfigType {
    	/** 用户配置项 */
    	userInfo,
    	/** 控制位配置项 */
    	serverCtrlBit,
    	/** 通用配置项 */
    	commonServerConfig
    }
}

/*
 * Sets up PMonitor for the app, feeds it device, user and version properties, and registers rules
 * for individual APIs. initRightlyMonitor builds the init parameters from appId, appKey and the
 * Application, applies a global sample setting, then calls PMonitor.init. updateRightlyProperty
 * pushes the properties from a worker thread, and notifyRightlyAllowPolicy turns the allow policy
 * on. addPrivateApiCache submits eleven rules across the device, network and clipboard groups. The
 * object keeps no mutable state of its own; everything it sets is held by PMonitor.
 */
package com.tencent.edu.kernel.rightly

import android.app.Application
import android.os.Build

import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.DevicePrivacyInfo
import com.tencent.edu.common.utils.VersionUtils
import com.tencent.edu.framework.EduFramework
import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.PMonitorInitParam
import com.tencent.qmethod.monitor.config.GeneralRule

object RightlyMonitor {
    /** The object itself, as Java callers name it (RightlyMonitor.instance). */
    @JvmField
    val instance: RightlyMonitor = this

    /**
     * This getter returns the same constant on every read, and its value is used together with
     * appKey only when the init parameters are built.
     */
    private val appId: String
        get() = "YOUR_APP_ID"

    private val appKey: String
        get() = "YOUR_APP_KEY"

    private val sdkVersion: String
        get() = "8.8.8.DEBUG"

    /**
     * Gathers values from DevicePrivacyInfo, the account manager and VersionUtils and hands each
     * one to PMonitor. The unique ID and the user ID are sent only when their getters return
     * non-null, so a missing QIMEI or an absent uin leaves those properties as they were. Model,
     * brand, SDK level and version name are sent on every call.
     */
    private fun collectAppProperties() {
        DevicePrivacyInfo.getInstance().getQIMEI()?.also {
            PMonitor.updateAppProperty(PMonitorInitParam.Property.APP_UNIQUE_ID, it)
        }

        PMonitor.updateAppProperty(PMonitorInitParam.Property.SYS_MODEL, DevicePrivacyInfo.getInstance().getModel())
        PMonitor.updateAppProperty(PMonitorInitParam.Property.SYS_BRAND, DevicePrivacyInfo.getInstance().getBrand())
        // SDK_INT is an Int, so it is turned into its decimal string; for example, 33 becomes
        // "33".
        PMonitor.updateAppProperty(PMonitorInitParam.Property.SYS_VERSION_INT, Build.VERSION.SDK_INT.toString())

        EduFramework.getAccountManager().getUin()?.also {
            PMonitor.updateAppProperty(PMonitorInitParam.Property.APP_USER_ID, it)
        }

        PMonitor.updateAppProperty(PMonitorInitParam.Property.APP_VERSION, VersionUtils.getVersionName())
    }

    /**
     * Returns at once, because the property reads run later on a ThreadMgr sub thread. Callers
     * cannot assume the properties are set when this call returns.
     */
    fun updateRightlyProperty() {
        ThreadMgr.postToSubThread {
            collectAppProperties()
        }
    }

    fun notifyRightlyAllowPolicy() {
        PMonitor.setAllowPolicy(true)
    }

    fun initRightlyMonitor(application: Application) {
        val builder = PMonitorInitParam.Builder(appId, appKey, application)
        PMonitor.getConfig().updateGlobalSample(0.03, 35)
        PMonitor.init(builder.build())
    }

    /**
     * Each rule is built by chaining updateRuleForAPI(group, api), choosing a GeneralRule and
     * calling submitRule. The first seven rules submitted here use BACK_STORAGE_AND_FRONT_STORAGE.
     * The four that follow, from addWifiInfoCache and addClipboardCache, use
     * BACK_CACHE_ONLY_AND_FRONT_STORAGE.
     */
    fun addPrivateApiCache() {
        PMonitor.getConfig().updateRuleForAPI("device","BU#MODEL")
            .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
            .submitRule()
        addNetworkAddressInfoCache()
        addDeviceInfoCache()
        addWifiInfoCache()
        addClipboardCache()
    }

    private fun addNetworkAddressInfoCache() {
        PMonitor.getConfig().updateRuleForAPI("network", "NI#G_HW_ADDR")
            .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
            .submitRule()

        PMonitor.getConfig().updateRuleForAPI("network", "WI#G_MA_ADDR")
            .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
            .submitRule()

        PMonitor.getConfig().updateRuleForAPI("network", "BA#G_ADDR")
            .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
            .submitRule()
    }

    private fun addDeviceInfoCache() {
        PMonitor.getConfig().updateRuleForAPI("device", "SE#G_AID")
            .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
            .submitRule()

        PMonitor.getConfig().updateRuleForAPI("device", "TM#G_IM")
            .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
            .submitRule()

        PMonitor.getConfig().updateRuleForAPI("device", "TM#G_DID")
            .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
            .submitRule()
    }

    private fun addWifiInfoCache() {
        PMonitor.getConfig().updateRuleForAPI("network", "NI#GET_EXT_INFO")
            .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE)
            .submitRule()

        PMonitor.getConfig().updateRuleForAPI("network", "WI#G_BSSID")
            .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE)
            .submitRule()

        PMonitor.getConfig().updateRuleForAPI("network", "WI#G_SSID")
            .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE)
            .submitRule()
    }

    private fun addClipboardCache() {
        PMonitor.getConfig().updateRuleForAPI("clipboard", "CM#G_PRI_DESC")
            .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE)
            .submitRule()
    }
}

/*
 * Wraps an RDelivery remote-config client as a singleton that the monitor creates only after the
 * user agrees to the privacy policy. initCore either builds the client right away or waits for the
 * agreement callback. innerInitCore fills the settings from PMonitor's config and device
 * properties, plugs in the network, MMKV storage, handler tasks and logging, then starts a
 * constitution config update. getConfig and getStringConfig return null until the client exists,
 * and updateNetworkConfig turns a server pull into a key-to-value map.
 */
package com.tencent.qmethod.monitor.config.shiply

import android.annotation.SuppressLint
import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.IMonitorStateChangeListener
import com.tencent.qmethod.monitor.base.PMonitorInitParam
import com.tencent.qmethod.monitor.config.ConfigManager
import com.tencent.qmethod.monitor.report.base.meta.ReportBaseInfo
import com.tencent.qmethod.pandoraex.core.PLog
import com.tencent.qmethod.pandoraex.core.collector.utils.AppUtil
import com.tencent.rdelivery.DependencyInjector
import com.tencent.rdelivery.RDelivery
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.dependency.AbsLog
import com.tencent.rdelivery.dependencyimpl.HandlerTask
import com.tencent.rdelivery.dependencyimpl.HttpsURLConnectionNetwork
import com.tencent.rdelivery.dependencyimpl.MmkvStorage
import com.tencent.rdelivery.listener.MultiKeysReqResultListener
import com.tencent.rdelivery.net.BaseProto
import org.json.JSONObject

internal object ShiplyCore {

  private const val TAG = "ShiplyCore"
  const val enabled = true
  private const val debug = false
  private var appId = "YOUR_APP_ID"
  private var appKey = "YOUR_APP_KEY"

  // 与宿主 appId 拼接成应用专属的配置名
  const val appKeyPrefix = "rightly-app_"

  /**
   * Requested together with the app-specific key in updateNetworkConfig.
   */
  const val constitutionConfigName = "rightly-constitution-android"

  @SuppressLint("StaticFieldLeak")
  private lateinit var rDelivery: RDelivery
  /**
   * Set only after create succeeds, so a failed attempt lets a later call try again.
   */
  private var initialized = false
  /**
   * Synchronized with the flag check, so concurrent callers cannot build two clients.
   */
  @Synchronized
  internal fun innerInitCore() {
    if (initialized) return
    val rDeliverySettingBuilder = RDeliverySetting.Builder()
    rDeliverySettingBuilder.setAppId(appId)
    rDeliverySettingBuilder.setAppKey(appKey)
    rDeliverySettingBuilder.setUserId(PMonitor.getAppProperty(PMonitorInitParam.Property.APP_USER_ID))
    rDeliverySettingBuilder.setIsDebugPackage(PMonitor.config.debug)
    val bundleId = PMonitor.config.context.packageName
    rDeliverySettingBuilder.setBundleId(bundleId)
    rDeliverySettingBuilder.setHostAppVersion(ReportBaseInfo.userMeta.appVersion)
    rDeliverySettingBuilder.setDevModel(PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_MODEL))
    rDeliverySettingBuilder.setDevManufacturer(PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_BRAND))
    rDeliverySettingBuilder.setAndroidSystemVersion(PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_VERSION_INT))
    rDeliverySettingBuilder.setEnableDetailLog(PMonitor.config.debug)
    // Only the main process refreshes from the network, which matches the early return in
    // updateNetworkConfig.
    if (!AppUtil.isMainProcess(PMonitor.config.context)) {
      // 在非主进程只读数据
      rDeliverySettingBuilder.setDataRefreshMode(BaseProto.DataRefreshMode.FROM_LOCAL_STORAGE)
    }
    rDeliverySettingBuilder.setCustomProperties(mapOf("packageName" to PMonitor.config.context.packageName))
    val rDeliverySetting = rDeliverySettingBuilder.build()
    val injector = DependencyInjector(
      HttpsURLConnectionNetwork(PMonitor.config.context),
      MmkvStorage.MmkvStorageFactory(),
      HandlerTask(),
      object : AbsLog() {
        // Maps library levels onto PLog: VERBOSE and DEBUG become debug, INFO becomes info, WARN
        // and ERROR become error, and any other level is dropped.
        override fun log(tag: String?, logLevel: Level, msg: String?) {
          when (logLevel) {
            Level.VERBOSE, Level.DEBUG -> PLog.d(tag, msg)
            Level.INFO -> PLog.i(tag, msg)
            Level.WARN, Level.ERROR -> PLog.e(tag, msg)
            else -> {
              //ignore
            }
          }
        }

        override fun log(tag: String?, logLevel: Level, msg: String?, throwable: Throwable?) {
          when (logLevel) {
            Level.VERBOSE, Level.DEBUG -> PLog.d(tag, msg, throwable)
            Level.INFO -> PLog.i(tag, msg, throwable)
            Level.WARN, Level.ERROR -> PLog.e(tag, msg, throwable)
            else -> {
              //ignore
            }
          }
        }
      }
    )
    try {
      rDelivery = RDelivery.p.create(PMonitor.config.context, rDeliverySetting, injector, null)
      // Set before updateConstitutionConfig, so an exception from that call is logged as an init
      // failure while the client stays marked ready.
      initialized = true
      PLog.i(TAG, "shiply init success")
      ConfigManager.updateConstitutionConfig()
    } catch (throwable: Exception) {
      PLog.e(TAG, "shiply init fail", throwable)
    }
  }

  internal fun getConfig(key: String): JSONObject? {
    // The lateinit check returns null instead of throwing when the client has not been created
    // yet.
    if (::rDelivery.isInitialized) {
      return rDelivery.getJSONObjectByKey(key, null, true)
    } else {
      PLog.e(TAG, "shiply is not init for getConfig=$key")
      return null
    }
  }

  internal fun getStringConfig(key: String): String? {
    if (::rDelivery.isInitialized) {
      return rDelivery.getStringByKey(key, null, true)
    } else {
      PLog.e(TAG, "shiply is not init for getStringConfig=$key")
      return null
    }
  }

  /**
   * The listener may fire on every agreement; the initialized flag keeps repeat calls harmless.
   */
  internal fun initCore() {
    if (PMonitor.hasAgreeUserPolicy) {
      innerInitCore()
    } else {
      PMonitor.registerConfigChangeListener(object : IMonitorStateChangeListener {
        override fun onUserPolicyStateChange(isAgree: Boolean) {
          if (isAgree) {
            innerInitCore()
          }
        }
      })
    }
  }

  internal fun updateNetworkConfig(
    success: (configList: MutableMap<String, String>) -> Unit,
    fail: (reason: String) -> Unit = {}
  ) {
    // Non-main processes read local storage only and never pull, so neither callback runs there.
    if (!AppUtil.isMainProcess(PMonitor.config.context)) {
      PLog.i(TAG, "not main process, ignore pull config")
      return
    }
    // rDelivery is read without an isInitialized check, so this call requires a successful
    // innerInitCore first; with appId "123" the keys are "rightly-app_123" and the constitution
    // name.
    rDelivery.requestMultiRemoteData(
      listOf(appKeyPrefix + PMonitor.config.appId, constitutionConfigName),
      object : MultiKeysReqResultListener {
        override fun onFail(reason: String) {
          PLog.e(TAG, "requestMultiRemoteData fail: $reason")
          // A failure with exactly this reason becomes success with an empty map rather than a
          // call to fail.
          if ("config result empty" == reason) {
            // 配置一个都没有拉取到时回调空的配置
            onSuccess(null)
          } else {
            fail(reason)
          }
        }

        override fun onSuccess(configs: MutableList<RDeliveryData>?) {
          if (PMonitor.config.debug && configs != null) {
            for (config in configs) {
              PLog.d(TAG, "onSuccess data: $config")
            }
          }
          // Entries with a null value are skipped, and a repeated key keeps the last value; a null
          // list yields an empty map.
          val kvMap = mutableMapOf<String, String>()
          configs?.forEach {
            if (it.configValue != null) {
              kvMap[it.key] = it.configValue!!
            }
          }
          success(kvMap)
        }
      })
  }
}

/*
 * Owns the single RDelivery client that fetches remote configuration and forwards it to Flutter.
 * delivery stays null until initConfigSDK runs. That method builds the settings and picks a user
 * id. It then initializes MMKV storage under the app's files directory and creates the client with
 * network, storage, task and logger dependencies. A successful full request sets isLoadFinish and
 * sends an INITIALIZED snapshot, and each data change sends a CHANGED snapshot; both go out as the
 * Dart method shiplyConfigChanged. A developer-configured environment, if present, is switched to
 * at the end of init, and switchEnvironment does the same on demand.
 */
package com.tencent.edu.kernel.config

import android.content.Context
import android.os.Build
import com.tencent.edu.common.utils.DevicePrivacyInfo
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.VersionUtils
import com.tencent.edu.flutter.EduFlutterChannel
import com.tencent.edu.module.develop.FlutterDevConfigReader
import com.tencent.rdelivery.DependencyInjector
import com.tencent.rdelivery.RDelivery
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.dependencyimpl.HandlerTask
import com.tencent.rdelivery.dependencyimpl.HttpsURLConnectionNetwork
import com.tencent.rdelivery.dependencyimpl.MmkvStorage
import com.tencent.rdelivery.dependencyimpl.initMMKV
import com.tencent.rdelivery.listener.DataChangeListener
import com.tencent.rdelivery.listener.FullReqResultListener

private const val TAG = "ShiplyServerConfig"

class ShiplyServerConfig private constructor() {

    companion object {
        /**
         * Created once on first access; the synchronized lazy makes concurrent first callers share
         * one instance.
         */
        val instance: ShiplyServerConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShiplyServerConfig() }

        private const val APP_ID = "YOUR_APP_ID"
        private const val APP_KEY = "YOUR_APP_KEY"

        // mmkv 存储路径后缀
        private const val MMKV_PATH_SUFFIX = "/mmkv"
        /**
         * Key read from the Flutter dev config to choose an environment at startup.
         */
        private const val ENV_KEY = "key_env_shiply"
        /**
         * User id sent when the device's qimei is empty.
         */
        private const val DEFAULT_USER_ID = "00000"
    }

    /**
     * One listener instance is shared by create and both switchEnvironment calls, so each local
     * data load logs through the same object.
     */
    private val localDataInitListener by lazy {
        ConfigLocalDataInitListener()
    }

    /**
     * Set to true only by the full-request success callback; nothing in this class resets it.
     */
    var isLoadFinish = false

    var delivery: RDelivery? = null
        private set

    fun initConfigSDK(context: Context) {
        val builder = RDeliverySetting.Builder()
                .setAppId(APP_ID)
                .setAppKey(APP_KEY)
                .setUpdateStrategy(RDeliverySetting.UpdateStrategy.START_UP.value) // 启动拉一次
                .setBundleId("com.tencent.edu")// 包名
                .setHostAppVersion(VersionUtils.getVersionName()) // 包版本
                .setDevManufacturer(Build.MANUFACTURER)// 设备厂商
                .setAndroidSystemVersion(Build.VERSION.SDK_INT.toString())// 系统版本号
                .setIs64BitCpu(VersionUtils.is64bit()) //是否 64 位 cpu
                .setEnableDetailLog(true) //打印详细日志

        // An empty qimei falls back to DEFAULT_USER_ID.
        if (DevicePrivacyInfo.getInstance().qimei.isNotEmpty()) {
            builder.setUserId(DevicePrivacyInfo.getInstance().qimei)
        } else {
            builder.setUserId(DEFAULT_USER_ID)
        }
        val mmkvPath: String = context.filesDir.absolutePath + MMKV_PATH_SUFFIX
        // MMKV is initialized with this path before the client is created with MmkvStorageFactory
        // below.
        initMMKV(mmkvPath)

        val injector = DependencyInjector(
                HttpsURLConnectionNetwork(context),
                MmkvStorage.MmkvStorageFactory(),
                HandlerTask(),
                ConfigCustomLogger()
        )

        delivery = RDelivery.create(context, builder.build(), injector, localDataInitListener)
        delivery?.setFullReqResultListener(object : FullReqResultListener {
            override fun onSuccess() {
                isLoadFinish = true
                EduFlutterChannel.callDartWithModule(TAG,
                        "shiplyConfigChanged", ShiplyConvertUtils.convertAllData(ShiplyConvertUtils.INITIALIZED))
            }

            override fun onFail(reason: String) {
                LogUtils.e(TAG, "shiply fullReqResult is fail reason :$reason")
            }
        })

        delivery?.addDataChangeListener(object : DataChangeListener {
            // Any single key change re-sends the whole snapshot; key, oldData and newData are not
            // used.
            override fun onDataChange(key: String, oldData: RDeliveryData?, newData: RDeliveryData?) {
                EduFlutterChannel.callDartWithModule(TAG,
                        "shiplyConfigChanged", ShiplyConvertUtils.convertAllData(ShiplyConvertUtils.CHANGED))
            }
        })

        // 开发配置里指定了环境时切换环境
        val devEnvironment: String = FlutterDevConfigReader.getInstance().getString(ENV_KEY, "")
        // An empty string, the default when the key is absent, leaves the environment unchanged.
        if (devEnvironment.isNotEmpty()) {
            LogUtils.d(TAG, "切换环境啦")
            delivery?.switchEnvironment(devEnvironment, localDataInitListener)
        }
    }

    /**
     * 切换环境
     */
    fun switchEnvironment(environmentCode: String) {
        LogUtils.i(TAG, "switchEnvironment to $environmentCode")
        // Does nothing while delivery is null, that is, before initConfigSDK has run.
        delivery?.switchEnvironment(environmentCode, localDataInitListener)
    }
}

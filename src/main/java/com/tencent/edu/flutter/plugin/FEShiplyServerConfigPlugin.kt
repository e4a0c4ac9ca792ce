/*
 * Exposes Shiply remote configuration to Flutter through methods tagged with @FE under one module
 * name. The typed getters read from ShiplyServerConfig.instance.delivery and reply with the
 * caller's default whenever delivery is null or returns null. The request methods fetch remote
 * data and reply either with a JSON string or with error code "-1". Dart can get the whole
 * configuration in two ways: by pulling it with getShiplyConfig, or through notifyPrepared, which
 * pushes it once loading has finished. Both paths go through ShiplyConvertUtils.convertAllData
 * with different label strings.
 */
package com.tencent.edu.flutter.plugin

import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.flutter.EduFlutterChannel
import com.tencent.edu.flutter.core.FE
import com.tencent.edu.flutter.core.FENativePlugin
import com.tencent.edu.kernel.config.ShiplyConvertUtils
import com.tencent.edu.kernel.config.ShiplyServerConfig
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.BatchReqResultListener
import com.tencent.rdelivery.listener.MultiKeysReqResultListener
import com.tencent.rdelivery.listener.SingleReqResultListener
import com.tencent.tddiag.util.RequestUtil
import io.flutter.plugin.common.MethodChannel

/** 向 Flutter 提供 Shiply 远程配置的读取与请求 */
class FEShiplyServerConfigPlugin : FENativePlugin() {
    /**
     * The same module name is used as the log tag and as the target module for callDartWithModule.
     */
    override fun moduleName(): String = shiplyModuleName

    @FE("getShiplyConfig")
    fun getShiplyConfig(result: MethodChannel.Result) {
        // Replies synchronously with the whole converted configuration, whether or not loading has
        // finished.
        result.success(ShiplyConvertUtils.convertAllData("flutterFetched"))
    }

    @FE("notifyPrepared")
    fun notifyPrepared() {
        LogUtils.d(shiplyModuleName, "notifyPrepared native isLoadFinish: ${ShiplyServerConfig.instance.isLoadFinish}")
        // Before loading finishes, nothing is pushed and this call sends no reply, so Dart gets
        // the data only from a later pull.
        if (ShiplyServerConfig.instance.isLoadFinish) {
            EduFlutterChannel.callDartWithModule(shiplyModuleName, "shiplyConfigChanged", ShiplyConvertUtils.convertAllData("initialized"))
        }
    }

    @FE("getConfigBoolValueByKey")
    fun getConfigBoolValueByKey(args: Map<*, *>, result: MethodChannel.Result) {
        // A missing key or a value of the wrong type throws on these casts before delivery is
        // touched.
        val key = args[configNameKey] as String
        val defaultValue = args[defaultValueKey] as Boolean
        // Each fallback replies exactly once. For example, if delivery is null and the default is
        // false, Dart receives false.
        ShiplyServerConfig.instance.delivery?.getBoolByKey(key, defaultValue, true)?.let {
            result.success(it)
        } ?: result.success(defaultValue)
    }

    @FE("getConfigDoubleValueByKey")
    fun getConfigDoubleValueByKey(args: Map<*, *>, result: MethodChannel.Result) {
        val key = args[configNameKey] as String
        // Only a Dart double arrives as a Double, so an integer default from Dart fails this cast.
        val defaultValue = args[defaultValueKey] as Double
        ShiplyServerConfig.instance.delivery?.getDoubleByKey(key, defaultValue, true)?.let {
            result.success(it)
        } ?: result.success(defaultValue)
    }

    @FE("getConfigIntValueByKey")
    fun getConfigIntValueByKey(args: Map<*, *>, result: MethodChannel.Result) {
        val key = args[configNameKey] as String
        // The Flutter standard codec sends Dart ints that need more than 32 bits as Long, so only
        // values that fit in an Int pass this cast.
        val defaultValue = args[defaultValueKey] as Int
        ShiplyServerConfig.instance.delivery?.getIntByKey(key,defaultValue, true)?.let {
            result.success(it)
        } ?: result.success(defaultValue)
    }

    @FE("getConfigStringValueByKey")
    fun getConfigStringValueByKey(args: Map<*, *>, result: MethodChannel.Result) {
        val key = args[configNameKey] as String
        val defaultValue = args[defaultValueKey] as String
        // The fallback is the same as in the other getters, written here as an explicit null
        // check.
        val delivery = ShiplyServerConfig.instance.delivery
        if (delivery != null) {
            delivery.getStringByKey(key, defaultValue, true)?.let {
                result.success(it)
            } ?: result.success(defaultValue)
        } else {
            result.success(defaultValue)
        }
    }

    @FE("getConfigSwitchIsOnByKey")
    fun getConfigSwitchIsOnByKey(args: Map<*, *>, result: MethodChannel.Result) {
        val key = args[configNameKey] as String
        val defaultValue = args[defaultValueKey] as Boolean
        ShiplyServerConfig.instance.delivery?.isOnByKey(key, defaultValue, true)?.let {
            result.success(it)
        } ?: result.success(defaultValue)
    }

    @FE("switchConfigEnvironment")
    fun switchConfigEnvironment(environmentCode: String) {
        // This sends no reply through a MethodChannel.Result; Dart gets no completion signal from
        // the native side.
        ShiplyServerConfig.instance.switchEnvironment(environmentCode)
    }

    @FE("requestSingleConfigByKey")
    fun requestSingleConfigByKey(configName: String, result: MethodChannel.Result) {
        // The early return guarantees exactly one reply when delivery is missing, because the
        // ?.let below would otherwise send nothing.
        if (ShiplyServerConfig.instance.delivery == null) {
            result.error("-1", "requestSingleRemoteDataByKey failed: delivery not ready", null)
            return
        }
        ShiplyServerConfig.instance.delivery?.let {
            it.requestSingleRemoteDataByKey(configName, object : SingleReqResultListener {
                override fun onSuccess(data: RDeliveryData?) {
                    // A null payload produces success(null) rather than an error, so Dart has to
                    // handle a null JSON value.
                    val json = data?.let { data -> RequestUtil.toJson(data)}
                    result.success(json)
                }

                override fun onFail(reason: String) {
                    result.error("-1", "requestSingleRemoteDataByKey failed: $reason", null)
                }
            })
        }
    }

    @FE("requestMultiConfigsByKeys")
    fun requestMultiConfigsByKeys(configNames: MutableList<String>, result: MethodChannel.Result) {
        if (ShiplyServerConfig.instance.delivery == null) {
            result.error("-1", "requestMultiRemoteData failed: delivery not ready", null)
            return
        }
        ShiplyServerConfig.instance.delivery?.let {
            it.requestMultiRemoteData(configNames, object : MultiKeysReqResultListener {
                override fun onSuccess(datas: MutableList<RDeliveryData>?) {
                    // The whole list is serialised into one JSON string, not one string per key.
                    val json = datas?.let { data -> RequestUtil.toJson(data)}
                    result.success(json)
                }

                override fun onFail(reason: String) {
                    result.error("-1", "requestMultiRemoteData failed: $reason", null)
                }
            })
        }
    }

    @FE("requestBatchConfigBySceneId")
    fun requestBatchConfigBySceneId(sceneId: String, result: MethodChannel.Result) {
        if (ShiplyServerConfig.instance.delivery == null) {
            result.error("-1", "requestBatchRemoteDataByScene failed: delivery not ready", null)
            return
        }
        ShiplyServerConfig.instance.delivery?.let {
            // Parses the scene ID before any request is made. For example, "12" becomes 12L, while
            // a non-numeric string throws NumberFormatException and no reply is sent.
            it.requestBatchRemoteDataByScene(sceneId.toLong(), object : BatchReqResultListener {
                override fun onSuccess(datas: MutableList<RDeliveryData>?) {
                    val json = datas?.let { data -> RequestUtil.toJson(data)}
                    result.success(json)
                }

                override fun onFail(reason: String) {
                    result.error("-1", "requestBatchRemoteDataByScene failed: $reason", null)
                }
            })
        }
    }

    companion object {
        private const val shiplyModuleName = "ShiplyServerConfig"
        /**
         * These argument-map keys have to match the names the Dart side puts in its call
         * arguments.
         */
        private const val configNameKey = "configName"
        private const val defaultValueKey = "defaultValue"
    }
}

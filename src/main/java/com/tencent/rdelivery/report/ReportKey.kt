/*
 * Field names for report entries: each constant is the key string under which one measurement or
 * context value is stored, and other constants in this package supply values for some of them,
 * ReqStep for REQ_STEP and ErrorType for ERR_TYPE. All keys are distinct lowercase snake_case
 * strings, so no two of these fields overwrite each other in one map.
 */
package com.tencent.rdelivery.report

/**
 * Several constant names differ from their strings, e.g. DEV_MANUFACTURER is "dev_manu",
 * SYS_VERSION "sys_ver", START_COST "s_cost" and TOTAL_COST "t_cost"; search reports by the
 * string, and when editing, change only names, since the string is the field name reports carry.
 */
class ReportKey {

    /**
     * Similar-looking keys are separate fields: RESULT, REQ_RESULT and DECODE_RESULT are three
     * keys, as are COST, START_COST and TOTAL_COST, so a value written under one is not found
     * under another. Being const val, these strings are inlined into callers, so a changed value
     * needs them recompiled.
     */
    companion object {

        /**
         * count
         */
        const val COUNT = "count"

        /**
         * mem_size
         */
        const val MEM_SIZE = "mem_size"
        /**
         * bundle_id
         */
        const val BUNDLE_ID = "bundle_id"

        /**
         * req_size
         */
        const val REQ_SIZE = "req_size"

        /**
         * queue_cost
         */
        const val QUEUE_COST = "queue_cost"

        /**
         * schedule_cost
         */
        const val SCHEDULE_COST = "schedule_cost"

        /**
         * net_cost
         */
        const val NET_COST = "net_cost"

        /**
         * decode_cost
         */
        const val DECODE_COST = "decode_cost"

        /**
         * req_result
         */
        const val REQ_RESULT = "req_result"

        /**
         * decode_result
         */
        const val DECODE_RESULT = "decode_result"

        /**
         * sampling 上报的时候直接设置采样率
         */
        const val SAMPLING = "sampling"

        /**
         * 拨测公共信息key
         */
        const val CFG_INFO = "cfg_info"

        /**
         * appId
         */
        const val APP_ID = "app_id"

        /**
         * req_id
         */
        const val REQ_ID = "req_id"

        /**
         * 请求类型
         */
        const val REQ_TYPE = "req_type"

        /**
         * 拨测请求目标
         */
        const val PULL_TARGET = "pull_target"

        /**
         * 拨测业务所在渠道(用来区分iOS和android)
         */
        const val REQ_SRC = "req_src"

        /**
         * 网络类型，当前用户使用的网络
         */
        const val NET_TYPE = "net_type"

        /**
         * 上报用户唯一id
         */
        const val DEV_ID = "dev_id"

        /**
         * 设备型号
         */
        const val DEV_TYPE = "dev_type"

        /**
         * 设备厂商
         */
        const val DEV_MANUFACTURER = "dev_manu"

        /**
         * 手机系统版本
         */
        const val SYS_VERSION = "sys_ver"

        /**
         * sdk 版本号
         */
        const val SDK_VERSION = "sdk_ver"

        /**
         * 宿主app版本
         */
        const val HOST_APP_VERSION = "host_app_ver"

        /**
         * 操作系统平台
         */
        const val SYS_ID = "sys_id"

        /**
         * 当前环境名称
         */
        const val ENV_TYPE = "env_type"

        /**
         * 逻辑环境id信息
         */
        const val LOGIC_ENV_ID = "logic_env_id"

        /**
         * 请求目标配置类型
         */
        const val SCENE_ID = "scene_id"

        /**
         * 用户id
         */
        const val USER_ID = "user_id"

        /**
         * 请求结果
         */
        const val RESULT = "result"

        /**
         * s_cost
         */
        const val START_COST = "s_cost"

        /**
         * t_cost
         */
        const val TOTAL_COST = "t_cost"

        /**
         * cost
         */
        const val COST = "cost"

        /**
         * 各步骤标记，取值见 ReqStep
         */
        const val REQ_STEP = "req_step"

        /**
         * 错误类型，errType，拨测端错误类型，取值见 ErrorType
         */
        const val ERR_TYPE = "err_type"

        /**
         * 错误信息，errMsg，拨测端错误信息
         */
        const val ERR_MSG = "err_msg"

        /**
         * 错误码
         */
        const val ERR_CODE = "err_code"

        /**
         * 请求目标类型
         */
        const val TARGET_TYPE = "target_type"

    }

}

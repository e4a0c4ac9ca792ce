/*
 * String event codes naming which operation a report describes; as plain constants, nothing
 * restricts callers to this set.
 */
package com.tencent.rdelivery.report

/**
 * 事件码，eventCode
 */
class EventCode {

    /**
     * Renaming a constant leaves reports unchanged; editing its string changes what is sent.
     */
    companion object {
        /**
         * 根据rd配置信息获取单个目标配置
         */
        const val GET_R = "rd_get_r"
        /**
         * 根据rd配置信息获取全量目标配置
         */
        const val GET_R_ALL = "rd_get_r_all"

        /**
         * 启动流程
         */
        const val STARTUP = "rdcfg_startup"

        /**
         * 获取单个目标的本地配置
         */
        const val GET_CONFIG_LOCAL = "cfg_get_l"

        /**
         * RDeliveryData初始化
         */
        const val CONFIG_DATA_INIT = "cfg_data_init"

        /**
         * 目标配置变化回调
         */
        const val CONFIG_CHANGE = "rdcfg_change"
    }

}

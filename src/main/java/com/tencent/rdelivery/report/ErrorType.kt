/*
 * Error-type codes are plain String constants, so, unlike the IntDef error annotations, no lint
 * check limits which strings callers pass; report code writes one of them under
 * ReportKey.ERR_TYPE.
 */
package com.tencent.rdelivery.report

/**
 * 错误类型，errType，拨测端错误类型
 * 1：日志，2：磁盘，3：网络
 * 10：初始化，20：获取配置，21：获取diff文件，22：组装结果文件，23：可用性检查
 * 30：默认配置管理器为空，31：目标配置类型为空，90：其他
 */
class ErrorType {

    /**
     * These compare as text, so "10" does not equal the Int 10; keep any new code a distinct
     * string.
     */
    companion object {
        /**
         * 日志,log
         */
        const val ERROR_TYPE_1 = "1"
        /**
         * 磁盘
         */
        const val ERROR_TYPE_2 = "2"
        /**
         * 网络
         */
        const val ERROR_TYPE_3 = "3"
        /**
         * 初始化
         */
        const val ERROR_TYPE_10 = "10"
        /**
         * 获取配置
         */
        const val ERROR_TYPE_20 = "20"
        /**
         * 获取diff文件
         */
        const val ERROR_TYPE_21 = "21"
        /**
         * 组装结果文件
         */
        const val ERROR_TYPE_22 = "22"
        /**
         * 可用性检查
         */
        const val ERROR_TYPE_23 = "23"
        /**
         * 默认配置管理器为空
         */
        const val ERROR_TYPE_30 = "30"
        /**
         * 目标配置类型为空
         */
        const val ERROR_TYPE_31 = "31"
        /**
         * 其他错误类型
         */
        const val ERROR_TYPE_90 = "90"
    }

}

/*
 * Step markers stored under ReportKey.REQ_STEP to tag which stage a report came from.
 */
package com.tencent.rdelivery.report

/**
 * Most stages come as _START/_END pairs (RS, RSCFG, DL_DIFF, DL_TOTAL, UNZ); the config request is
 * marked as REQ_CFG, RESP_CFG and DEC_CFG_END, with no decode-start marker.
 */
class ReqStep {

    /**
     * Nothing here orders the steps; any sequence comes from the code that reports them.
     */
    companion object {

        /**
         * 请求配置
         */
        const val REQ_CFG = "req_cfg"
        /**
         * 响应配置
         */
        const val RESP_CFG = "resp_cfg"
        /**
         * 解码配置结束
         */
        const val DEC_CFG_END = "dec_cfg_end"
        /**
         * 资源开始更新
         */
        const val RS_START = "rs_start"
        /**
         * 资源更新结束
         */
        const val RS_END = "rs_end"
        /**
         * 远程色子包配置开始拉取
         */
        const val RSCFG_START = "rscfg_start"
        /**
         * 远程色子包配置拉取结束
         */
        const val RSCFG_END = "rscfg_end"
        /**
         * 下载diff开始
         */
        const val DL_DIFF_START = "dl_diff_start"
        /**
         * 下载diff结束
         */
        const val DL_DIFF_END = "dl_diff_end"
        /**
         * 下载全量开始
         */
        const val DL_TOTAL_START = "dl_total_start"
        /**
         * 下载全量结束
         */
        const val DL_TOTAL_END = "dl_total_end"
        /**
         * 解压资源开始
         */
        const val UNZ_START = "unz_start"
        /**
         * 解压资源结束
         */
        const val UNZ_END = "unz_end"

    }

}

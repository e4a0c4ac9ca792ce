package com.tencent.rmonitor.base.constants;

/**
 * 插件操作结果
 */

public interface PluginResultCode {

    /** 成功 **/
    int SUCCESS = 0;

    /** 失败 **/
    int FAILURE = 1;

    /** 不支持 **/
    int UNSUPPORTED = 2;
}

package com.tencent.qqlive.mediaplayer.report;

/**
 * The only key in this class; registration results are reported under this exact string.
 */
public final class ExParams$Ckey {
    // 获取Ckey的json数据中 注册是否成功的字段
    public static final String CKEY_REGISTRATION_RETURN_VALUE = "ckey_registration_return_value";
}

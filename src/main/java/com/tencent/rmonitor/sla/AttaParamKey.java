/*
 * String constants naming the fields of an ATTA event report: app identity, event code, timing and
 * result, upload metadata, and device information keys.
 */
package com.tencent.rmonitor.sla;

/**
 * ATTA的字段key常量
 */
public interface AttaParamKey {
    String APP_BUNDLE_ID = "app_bundle_id";
    String APP_KEY = "app_key";
    String APP_NAME = "app_name";
    String APP_VERSION = "app_version";
    String DEBUG_FLAG = "debug";
    String DEVICE_ID = "device_id";
    String ERROR_CODE = "error_code";
    String EVENT_CODE = "event_code";
    String EVENT_COST = "event_cost";
    String EVENT_RESULT = "event_result";
    String EVENT_TIME = "event_time";
    String SDK_VERSION = "sdk_version";
    String UPLOAD_TIME = "upload_time";
    String USER_ID = "user_id";

    String ATTA_ID = "attaid";
    String TOKEN = "token";
    String CLIENT_TYPE = "client_type";
    String DC_PARAM = "_dc";

    /**
     * Unlike the other constants, this is a prefix fragment rather than a complete key name.
     */
    String PARAM_PREFIX = "param_";

    /* 设备信息字段 */
    String DEVICE_MODEL = "model";  // 机型
    String MANUFACTURER = "manufacturer";   // 厂商
    String OS_VERSION = "os_version";
    String PRODUCT_ID = "product_id";
    String FULL_OS_VERSION = "full_os_version";
}

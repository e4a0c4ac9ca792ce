/*
 * Sends custom analytics events for the AMS start-up ad page: exposure, click and skip. Each of
 * the three public functions builds the same parameter map and differs only in the event name
 * passed to Report.reportCustomData. The map holds the page and module names, fixed platform and
 * operation type values, the device qimei, the ad id, the impression id and the AMS sub-channel.
 * Every function is @JvmStatic, so Java callers can call it directly on the object without going
 * through its instance.
 */
package com.tencent.edu.module.splash.report

import com.tencent.edu.common.utils.DevicePrivacyInfo
import com.tencent.edu.kernel.report.Report

object AmsSplashReport {
    private const val EVENT_EXPOSURE = "exposure" // 曝光上报
    private const val EVENT_CLICK = "click" // 页面按钮点击上报
    private const val EVENT_SKIP = "skip" // 启动广告页跳过点击上报

    private const val KEY_PAGE = "page"
    private const val KEY_MODULE = "module"
    private const val KEY_PLATFORM = "platform"
    private const val KEY_A3 = "a3"
    private const val KEY_KE_ADID = "ke_adid" // AMS平台的广告标识
    private const val KEY_SUB_CHANNEL = "sub_channel"
    private const val KEY_OPERATION_TYPE = "operation_type" // 上报的行为类型
    private const val KEY_IMPRESSION_ID = "impressionid" // 广告曝光的唯一标识

    private const val VALUE_START_AD_PAGE = "startadpage" // 启动广告页
    private const val VALUE_AD_PICTURE_MODULE = "ad_picture" // 启动广告页的图片组件
    private const val VALUE_SUB_CHANNEL_AMS = "AMS" // AMS广告平台

    /**
     * 用户点击启动广告页上报
     */
    @JvmStatic
    fun reportAmsAdClick(advertiseId: String, impressionId: String) {
        // The values are declared nullable here and in the exposure report but not in the skip
        // report, whose map is typed with non-null String values.
        val content = HashMap<String, String?>()
        content[KEY_PAGE] = VALUE_START_AD_PAGE
        content[KEY_MODULE] = VALUE_AD_PICTURE_MODULE
        content[KEY_PLATFORM] = "3"
        // a3 is read from the DevicePrivacyInfo singleton at report time, not cached in this
        // object, so each event carries the value current at that moment.
        content[KEY_A3] = DevicePrivacyInfo.getInstance().qimei
        content[KEY_OPERATION_TYPE] = "1"
        content[KEY_KE_ADID] = advertiseId // 广告的ID标识，AMS平台生成
        content[KEY_IMPRESSION_ID] = impressionId // 广告曝光的唯一标识
        content[KEY_SUB_CHANNEL] = VALUE_SUB_CHANNEL_AMS // 子通道ID，区分广告平台

        // 上报点击广告事件
        Report.reportCustomData(EVENT_CLICK, true, -1, content, false)
    }

    /**
     * 启动广告曝光上报
     */
    @JvmStatic
    fun reportAmsAdExposure(advertiseId: String, impressionId: String) {
        val content = HashMap<String, String?>()
        content[KEY_PAGE] = VALUE_START_AD_PAGE
        content[KEY_MODULE] = VALUE_AD_PICTURE_MODULE
        content[KEY_PLATFORM] = "3"
        content[KEY_A3] = DevicePrivacyInfo.getInstance().qimei
        content[KEY_OPERATION_TYPE] = "1"
        content[KEY_KE_ADID] = advertiseId // 广告的ID标识，AMS平台生成
        content[KEY_IMPRESSION_ID] = impressionId // 广告曝光的唯一标识
        content[KEY_SUB_CHANNEL] = VALUE_SUB_CHANNEL_AMS // 子通道ID，区分广告平台

        // 上报曝光事件
        Report.reportCustomData(EVENT_EXPOSURE, true, -1, content, false)
    }

    /**
     * 用户跳过启动广告页上报
     * @param advertiseId
     */
    @JvmStatic
    fun reportAmsAdSkip(advertiseId: String, impressionId: String) {
        // Same keys and values as the click and exposure reports; only the event name sent below
        // differs.
        val content = HashMap<String, String>()
        content[KEY_PAGE] = VALUE_START_AD_PAGE
        content[KEY_MODULE] = VALUE_AD_PICTURE_MODULE
        content[KEY_PLATFORM] = "3"
        content[KEY_A3] = DevicePrivacyInfo.getInstance().qimei
        content[KEY_OPERATION_TYPE] = "1"
        content[KEY_KE_ADID] = advertiseId // 广告的ID标识，AMS平台生成
        content[KEY_IMPRESSION_ID] = impressionId // 广告曝光的唯一标识
        content[KEY_SUB_CHANNEL] = VALUE_SUB_CHANNEL_AMS // 子通道ID，区分广告平台

        // 上报跳过事件
        Report.reportCustomData(EVENT_SKIP, true, -1, content, false)
    }
}

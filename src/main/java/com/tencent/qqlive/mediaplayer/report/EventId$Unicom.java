/*
 * Groups event ids for ordering and cancelling a yearly subscription into a cancel block and an
 * order block. Each block has success, failure and client click ids, plus ids for clicks on native
 * pages.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * Only constants are declared. With no explicit constructor the class keeps Java's implicit public
 * one, so instances can be created but hold no state.
 */
public final class EventId$Unicom {
    /** 取消包年定制(VIP专享音频专享)上报 begin *******************/
    // 取消包年定制成功
    public static final String UNICOM_CANCEL_ORDER_SUCCESS = "unicom_cancel_order_success";
    // 取消包年定制失败
    public static final String UNICOM_CANCEL_ORDER_FAIL = "unicom_cancel_order_fail";
    // 客户端点击取消包年定制
    public static final String UNICOM_CANCEL_ORDER_CLICK = "unicom_cancel_order_click";
    // 个人中心native页面点击取消包年定制
    public static final String UNICOM_NATIVE_CANCELORDER_CLICK = "unicom_native_cancelorder_click";
    /** 取消包年定制上报 END*******************/

    /** 包年定制(VIP专享音频专享)上报 begin *******************/
    // 包年定制成功
    public static final String UNICOM_ORDER_SUCCESS = "unicom_order_success";
    // 包年定制失败
    public static final String UNICOM_ORDER_FAIL = "unicom_order_fail";
    // 客户端点击包年定制
    public static final String UNICOM_ORDER_CLICK = "unicom_order_click";
    // 播放器自动拉起定制页点击定制
    public static final String UNICOM_NATIVE_ORDER_CLICK = "unicom_native_order_click";
    // 播放器自动拉起定制页点击退订后连接回拉起定制页点击定制
    public static final String UNICOM_NATIVE_REORDER_CLICK = "unicom_native_reorder_click";
    /** 包年定制(VIP专享音频专享)上报 end *******************/
}

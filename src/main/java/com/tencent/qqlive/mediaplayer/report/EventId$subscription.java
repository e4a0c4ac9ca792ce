/*
 * Mirrors the favorites and history ids for the subscription list: empty and non-empty states, and
 * edit, delete, detail, select-all and cancel-all taps.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$subscription {
    /**
     * Every value in this class is the lowercase form of its name.
     */
    public static final String SUBSCRIPTION_LIST_EMPTY = "subscription_list_empty"; // 订阅列表为空
    public static final String SUBSCRIPTION_LIST_NO_EMPTY = "subscription_list_no_empty"; // 订阅列表不为空
    public static final String SUBSCRIPTION_BUTTON_EDIT = "subscription_button_edit"; // 订阅编辑按钮
    public static final String SUBSCRIPTION_BUTTON_DELETE = "subscription_button_delete"; // 订阅删除按钮
    public static final String SUBSCRIPTION_BUTTON_CLICK_TO_DETAIL = "subscription_button_click_to_detail"; // 订阅列表-详情按钮
    public static final String SUBSCRIPTION_BUTTON_ALL_SELECT = "subscription_button_all_select"; // 订阅列表-全选按钮
    public static final String SUBSCRIPTION_BUTTON_ALL_CANCEL = "subscription_button_all_cancel"; // 订阅列表-取消‘全选’按钮

}

/*
 * Provides event ids for the favorites list: whether it is empty, and taps on edit, delete,
 * detail, select-all and cancel-all.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$collect {
    /**
     * The empty and non-empty ids form a pair, and exactly one of them fits a given list state.
     */
    public static final String COLLECT_LIST_EMPTY = "collect_list_empty"; // 收藏列表为空
    public static final String COLLECT_LIST_NO_EMPTY = "collect_list_no_empty"; // 收藏列表不为空
    public static final String COLLECT_BUTTON_EDIT = "collect_button_edit"; // 收藏编辑按钮
    public static final String COLLECT_BUTTON_DELETE = "collect_button_delete"; // 收藏删除按钮
    public static final String COLLECT_BUTTON_CLICK_TO_DETAIL = "collect_button_click_to_detail"; // 收藏列表-详情按钮
    public static final String COLLECT_BUTTON_ALL_SELECT = "collect_button_all_select"; // 收藏列表-全选按钮
    public static final String COLLECT_BUTTON_ALL_CANCEL = "collect_button_all_cancel"; // 收藏列表-取消‘全选’按钮
}

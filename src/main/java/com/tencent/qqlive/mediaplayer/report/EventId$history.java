/*
 * Mirrors the favorites-list ids for the watch history list: empty and non-empty states, plus
 * edit, delete, detail, select-all and cancel-all taps, with every value prefixed history_.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$history {
    /**
     * Only one of these two list-state ids fits a given list.
     */
    public static final String HISTORY_LIST_EMPTY = "history_list_empty"; // 历史列表为空
    public static final String HISTORY_LIST_NO_EMPTY = "history_list_no_empty"; // 历史列表不为空
    public static final String HISTORY_BUTTON_EDIT = "history_button_edit"; // 历史收藏编辑按钮
    public static final String HISTORY_BUTTON_DELETE = "history_button_delete"; // 历史收藏删除按钮
    public static final String HISTORY_BUTTON_CLICK_TO_DETAIL = "history_button_click_to_detail"; // 历史收藏列表-详情按钮
    public static final String HISTORY_BUTTON_ALL_SELECT = "history_button_all_select"; // 历史收藏列表-全选按钮
    public static final String HISTORY_BUTTON_ALL_CANCEL = "history_button_all_cancel"; // 历史收藏列表-取消‘全选’按钮

}

/*
 * Static helpers that send chat analytics events through Report. Plain clicks use reportClick, and
 * events with parameters use customDataBulider, addParam and submit, where int values are sent as
 * decimal strings.
 */
package com.tencent.edu.module.chat.presenter;

import com.tencent.edu.kernel.report.Report;

public class ChatReport {
    /**
     * 曝光
     */
    public static void exposureMsgList(String expFrom) {
        // The from value is passed through unchanged as the "from" parameter.
        Report.customDataBulider().addParam("from", expFrom).submit("msg_exposure_msglist");
    }

    public static void exposureChat() {
        Report.reportClick("msg_exposure_chat");
    }

    /**
     * 点击
     */
    public static void reportClickMsgEnter() {
        Report.reportClick("msg_click_message");
    }

    public static void reportClickPhoto() {
        Report.reportClick("msg_click_photo");
    }

    /**
     * 曝光
     */
    public static void exposureAutoCourse(String prePosition, int courseType) {
        // Sends both the entry position and the course type, with the type converted to a string.
        Report.customDataBulider().addParam("pre_position", prePosition).addParam("courseType",
            String.valueOf(courseType)).submit(
            "msg_exposure_autocourse");
    }

    /**
     * 点击
     */
    public static void reportClickAutoCourse(int courseType) {
        Report.customDataBulider().addParam("courseType", String.valueOf(courseType)).submit("msg_click_autocourse");
    }

    public static void reportSendMsg() {
        // The "type" parameter is always "1" here.
        Report.customDataBulider().addParam("type", "1").submit("msg_message_send");
    }

    public static void reportClickFace() {
        Report.reportClick("msg_click_face");
    }

    /**
     * @param amount 未读消息数
     */
    public static void reportMsgListUnreadMsg(int amount) {
        // The unread count is sent as a decimal string in "amount".
        Report.customDataBulider().addParam("amount", String.valueOf(amount)).submit("msg_unread_msg");
    }

    /**
     * @param type 操作类型
     */
    public static void reportShield(int type) {
        // The operation type is sent as given, under the event name for a block click.
        Report.customDataBulider().addParam("type", String.valueOf(type)).submit("msg_click_block");
    }

    public static void reportClickHistoryMsg(int type) {
        Report.customDataBulider().addParam("type", String.valueOf(type)).submit("msg_click_history_msg");
    }
}

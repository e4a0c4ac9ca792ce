/*
 * Chat message that carries a course info item; the message type goes to BaseChatMessage's
 * constructor.
 */
package com.tencent.edu.module.chat.model.entity;

import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

public class ChatCourseMessage extends BaseChatMessage {

    public MsgItemDef.CourseInfoItem courseInfo;

    public ChatCourseMessage(int messageType) {
        super(messageType);
    }
}

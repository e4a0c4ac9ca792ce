/*
 * Chat message subclass holding only a text content field.
 */
package com.tencent.edu.module.chat.model.entity;

public class ChatSystemMessage extends BaseChatMessage {

    public ChatSystemMessage(int messageType) {
        super(messageType);
    }

    public String content;
}

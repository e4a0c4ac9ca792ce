/*
 * A chat message built from an ordered list of BaseMessage parts. It passes 5 to the ChatMessage
 * constructor and prints as the list of its parts.
 */
package com.tencent.edu.module.coursemsg.msg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RichChatMessage extends ChatMessage {

    public List<BaseMessage> messages = new ArrayList<>();

    public RichChatMessage() {
        super(5);
    }

    @Override
    public String toString() {

        // The list is public and can be set to null, so printing falls back to the parent's form.
        if (messages == null) {
            return super.toString();
        }

        return Arrays.toString(messages.toArray());
    }
}

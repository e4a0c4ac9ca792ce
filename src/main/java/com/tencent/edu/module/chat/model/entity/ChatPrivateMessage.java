/*
 * Per-item chat message built by ChatMsgListRequester: sender, receiver, room, the item, and the
 * sender's nick, head URL and uid type copied from the room's member list.
 */
package com.tencent.edu.module.chat.model.entity;

import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

public class ChatPrivateMessage extends BaseChatMessage {

    public long fromUin;

    public long toUin;

    public MsgItemDef.MsgItem msgItem;

    public long roomId;

    public int msgType;

    public int uidType;

    public String nick;

    public String headUrl;

    /**
     * Server id of the message, known once the send succeeded.
     */
    public long msgId;

    public ChatPrivateMessage(int messageType) {
        super(messageType);
    }
}

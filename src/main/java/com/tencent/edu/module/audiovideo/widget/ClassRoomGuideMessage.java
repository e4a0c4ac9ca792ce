/*
 * Converts a LiveMsg into a ChatMessage marked as from another user, so it can be shown in the
 * chat list; a null input gives null.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.audiovideo.connect.model.LiveMsg;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

public class ClassRoomGuideMessage {

    public static ChatMessage buildLiveMsg(LiveMsg liveMsg) {

        if (liveMsg == null) {
            return null;
        }

        ChatMessage chatMessage = new ChatMessage(4);
        MsgItemDef.TextItem textItem = new MsgItemDef.TextItem();
        textItem.text = liveMsg.content;
        chatMessage.msgItem = textItem;

        chatMessage.sender = liveMsg.sender;

        chatMessage.loginType = KernelUtil.getAssetLoginType();
        // The source type depends only on whether liveMsg.time equals 3.
        chatMessage.sourceType = liveMsg.time == 3 ? 2 : 20;
        chatMessage.accountId = AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId();

        chatMessage.nickname = "";
        chatMessage.isSelf = false;

        // Stamped with the build time, not with any time taken from liveMsg.
        chatMessage.timestamp = System.currentTimeMillis();

        return chatMessage;
    }
}

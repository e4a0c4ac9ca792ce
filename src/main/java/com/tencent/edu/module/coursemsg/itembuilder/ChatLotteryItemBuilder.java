/*
 * Builds the list row for a lottery message by reusing a passed ChatLotteryItemView or creating
 * one, then binding the LotteryMessage to it; any other message kind yields null.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.LotteryMessage;
import com.tencent.edu.module.coursemsg.widget.ChatLotteryItemView;

public class ChatLotteryItemBuilder implements ChatItemBuilder {

    @Override
    public View getView(int position, int groupCount, BaseMessage msg, View resultView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        if (!(msg instanceof LotteryMessage)) {
            return null;
        }

        ChatLotteryItemView itemView = null;
        // 复用传入的View
        Context context = parent.getContext();
        if (resultView instanceof ChatLotteryItemView) {
            itemView = (ChatLotteryItemView) resultView;
        }
        if (itemView == null) {
            itemView = new ChatLotteryItemView(context);
        }

        itemView.setData((LotteryMessage) msg);
        return itemView;
    }

    /**
     * No classroom info is needed here, so the holder is ignored; the factory does not pass one to
     * lottery builders either.
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {

    }
}

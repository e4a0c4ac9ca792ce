/*
 * Supplies the landscape chat row for a lottery message, handing the whole LotteryMessage to
 * LandscapeChatLotteryItemView.setData; non-lottery messages yield null.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.LotteryMessage;
import com.tencent.edu.module.coursemsg.widget.LandscapeChatLotteryItemView;

public class LandscapeChatLotteryItemBuilder implements ChatItemBuilder {

    @Override
    public View getView(int position, int type, BaseMessage msg, View convertView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        if (!(msg instanceof LotteryMessage)) {
            return null;
        }
        Context context = parent.getContext();
        LandscapeChatLotteryItemView view;
        view = null;
        // Only a recycled view of the lottery view class is reused; any other convertView is
        // dropped and a fresh view is built from the parent's context.
        if (convertView instanceof LandscapeChatLotteryItemView) {
            view = (LandscapeChatLotteryItemView) convertView;
        }

        if (view == null) {
            view = new LandscapeChatLotteryItemView(context);
        }

        LotteryMessage lotteryMessage = (LotteryMessage) msg;
        view.setData(lotteryMessage);
        return view;
    }

    /**
     * The classroom holder is not kept by this builder.
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
    }
}

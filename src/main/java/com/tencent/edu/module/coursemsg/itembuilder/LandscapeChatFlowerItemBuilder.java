/*
 * Builds the landscape chat row for a flower message, reusing a recycled
 * LandscapeFlowerMsgItemView when one is passed in and binding only the sender's name; any other
 * message type yields null.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.widget.LandscapeFlowerMsgItemView;

public class LandscapeChatFlowerItemBuilder implements ChatItemBuilder {
    @Override
    public View getView(int position, int type, BaseMessage msg, View convertView,
                        ViewGroup parent, OnLongClickAndTouchListener onLongClick) {
        if (!(msg instanceof FlowerMessage)) {
            return null;
        }
        Context context = parent.getContext();
        LandscapeFlowerMsgItemView view;
        view = null;
        if (convertView instanceof LandscapeFlowerMsgItemView) {
            view = (LandscapeFlowerMsgItemView) convertView;
        }

        if (view == null) {
            view = new LandscapeFlowerMsgItemView(context);
        }

        FlowerMessage flower = (FlowerMessage) msg;
        // An empty sender name is replaced by fromUin as text and stored back on the message, so
        // later binds of the same message skip this step and show the id.
        if (TextUtils.isEmpty(flower.fromName)) {
            flower.fromName = String.valueOf(flower.fromUin);
        }
        view.setFromNickName(flower.fromName);

        return view;
    }

    /**
     * No classroom info is needed for this row, so the holder is ignored.
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {

    }
}

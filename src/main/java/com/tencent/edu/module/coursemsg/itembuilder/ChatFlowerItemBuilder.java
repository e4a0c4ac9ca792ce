/*
 * Builds flower message rows. It reuses a recycled FlowerMsgItemView or creates one, then fills it
 * from the FlowerMessage. Any other message type, including null, gives null.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.widget.FlowerMsgItemView;

public class ChatFlowerItemBuilder implements ChatItemBuilder {
	@Override
	public View getView(int position, int type, BaseMessage baseMessage, View view,
                        ViewGroup parent, OnLongClickAndTouchListener longClickAndTouchListener) {
        if(!(baseMessage instanceof FlowerMessage)){
            return null;
        }
		Context context = parent.getContext();
        FlowerMsgItemView flowerView = null;
        // A recycled view of any other type is ignored and a new view is created.
        if (view instanceof FlowerMsgItemView) {
            flowerView = (FlowerMsgItemView) view;
        }
        if(flowerView == null) {
           flowerView =  new FlowerMsgItemView(context);
        }
        flowerView.setFromNickName((FlowerMessage)baseMessage);
		return flowerView;
	}

	/**
	 * Flower rows need no classroom info, so nothing is stored.
	 */
	@Override
	public void setInfoHolder(ClassroomInfoHolder infoHolder) {

	}

}

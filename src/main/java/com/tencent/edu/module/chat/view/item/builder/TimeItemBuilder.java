/*
 * Turns any chat message, with no class check, into a row drawn by ChatTimeItemView, keeping that
 * view object as the root view's tag so a recycled row is re-rendered from it.
 */
package com.tencent.edu.module.chat.view.item.builder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.view.item.view.ChatTimeItemView;

class TimeItemBuilder implements BaseChatItemBuilder{

	public View getView(int position, BaseChatMessage data, View convertView,
			ViewGroup parent) {
        ChatTimeItemView itemView;
        if(convertView == null){
        	itemView = new ChatTimeItemView(parent);
        	itemView.getView().setTag(itemView);
        }else{
        	// This cast fails unless convertView was made by this builder.
        	itemView = (ChatTimeItemView) convertView.getTag();
        }
        itemView.renderView(data);
		return itemView.getView();
	}

}

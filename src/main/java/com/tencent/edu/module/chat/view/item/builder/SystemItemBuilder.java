/*
 * Turns a ChatSystemMessage into a row drawn by ChatSystemItemView, returning null for any other
 * message class. A new row keeps its view object as the root view's tag, and a recycled row is
 * re-rendered from that tag.
 */
package com.tencent.edu.module.chat.view.item.builder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatSystemMessage;
import com.tencent.edu.module.chat.view.item.view.ChatSystemItemView;

class SystemItemBuilder implements BaseChatItemBuilder{

	public View getView(int position, BaseChatMessage data, View convertView,
			ViewGroup parent) {
        if (!(data instanceof ChatSystemMessage)) {
            return null;
        }

        ChatSystemItemView itemView;
        if(convertView == null){
        	itemView = new ChatSystemItemView(parent);
        	itemView.getView().setTag(itemView);
        }else{
        	// This cast fails unless convertView was made by this builder.
        	itemView = (ChatSystemItemView) convertView.getTag();
        }
        itemView.renderView((ChatSystemMessage)data);
		return itemView.getView();
	}

}

/*
 * Turns a ChatPrivateMessage into a row drawn by ChatCourseOtherItemView, returning null for any
 * other message class. A new row keeps its view object as the root view's tag, and a recycled row
 * is re-rendered from that tag.
 */
package com.tencent.edu.module.chat.view.item.builder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.view.item.view.ChatCourseOtherItemView;

class CourseOtherItemBuilder implements BaseChatItemBuilder{

	public View getView(int position, BaseChatMessage data, View convertView,
			ViewGroup parent) {
        if (!(data instanceof ChatPrivateMessage)) {
            return null;
        }

        ChatCourseOtherItemView itemView;
        if(convertView == null){
        	itemView = new ChatCourseOtherItemView(parent);
        	itemView.getView().setTag(itemView);
        }else{
        	// This cast fails unless convertView was made by this builder.
        	itemView = (ChatCourseOtherItemView) convertView.getTag();
        }
        itemView.renderView((ChatPrivateMessage)data);
		return itemView.getView();
	}

}

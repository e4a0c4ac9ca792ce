/*
 * Text-bubble row for messages from the other party: TextItemView does the text handling, and this
 * class only selects the left-side layout, without send-status views.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;

import com.tencent.edu.R;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
public class ChatTextOtherItemView extends TextItemView {

    public ChatTextOtherItemView(final ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_txt_left;
    }

}

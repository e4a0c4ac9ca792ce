/*
 * Picture row for messages from the other party: PicItemView does all loading and sizing, and this
 * class only picks the left-side layout.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;

import com.tencent.edu.R;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
public class ChatPicOtherItemView extends PicItemView {

    public ChatPicOtherItemView(final ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_pic_left;
    }


}

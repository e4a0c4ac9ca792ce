/*
 * Course-card row for messages from the other party: it keeps all CourseInfoItemView behaviour,
 * supplies only the left-side layout and has no send-status views.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;

import com.tencent.edu.R;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
public class ChatCourseOtherItemView extends CourseInfoItemView {

    public ChatCourseOtherItemView(final ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_courseinfo_left;
    }

}

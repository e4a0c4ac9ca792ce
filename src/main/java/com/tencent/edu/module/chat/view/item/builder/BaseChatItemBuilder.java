/*
 * Contract for turning one chat message into a list row view, reusing the passed-in view where
 * possible.
 */
package com.tencent.edu.module.chat.view.item.builder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.chat.model.entity.BaseChatMessage;

public interface BaseChatItemBuilder {
    public View getView(int i, BaseChatMessage chatMessage, View view, ViewGroup viewGroup);
}

/*
 * Clickable span for the rules phrase in system notices. A tap opens a fixed rules page through
 * WebOpenUrlActivity, using the owning item view's context.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.View;

import com.tencent.edu.module.webapi.WebOpenUrlActivity;

class RulesLinkSpan extends ChatSystemItemView.LinkColorSpan {
    private final ChatSystemItemView owner;

    RulesLinkSpan(ChatSystemItemView view, int color, boolean underline) {
        // LinkColorSpan is a non-static inner class, so this qualified super call supplies its
        // enclosing ChatSystemItemView instance.
        view.super(color, underline);
        owner = view;
    }

    @Override
    public void onClick(View widget) {
        WebOpenUrlActivity.startActivity(owner.itemView.getContext(), "https://m.chat.example/chatRules.html?_bid=167&_wv=4097");
    }
}

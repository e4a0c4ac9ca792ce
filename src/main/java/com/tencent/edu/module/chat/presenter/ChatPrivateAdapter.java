/*
 * Backs a chat list view with the caller's message list, which it keeps by reference, so appends
 * and replacements made here are also visible to the list's owner. A builder that
 * ChatItemBuilderFactory picks for each message produces that row's view. Each message's type
 * field doubles as the view type used for recycling rows.
 */
package com.tencent.edu.module.chat.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.view.item.builder.ChatItemBuilderFactory;

import java.util.List;

public class ChatPrivateAdapter extends BaseAdapter {
    private static final String TAG = "ChatPrivateAdapter";
    private List<BaseChatMessage> messages;
    private ChatItemBuilderFactory itemBuilderFactory = null;

    public ChatPrivateAdapter(List<BaseChatMessage> messages) {
        this.messages = messages;

        itemBuilderFactory = new ChatItemBuilderFactory();
    }

    /**
     * Appends at the end and redraws the whole list.
     */
    public void addMsgAndRefreshView(BaseChatMessage msg) {
        messages.add(msg);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public BaseChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // A ListView adapter's getItemViewType must return values from 0 to getViewTypeCount() -
        // 1, so message type values must stay within 0..7.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to type 0 instead of throwing.
        if (position >= 0 && position < messages.size()) {
            BaseChatMessage chatMessage = getItem(position);
            return chatMessage.type;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= 0 && position < messages.size()) {
            BaseChatMessage chatMessage = getItem(position);
            // The builder receives convertView for reuse, and a null result is replaced by an
            // empty View so the list never gets null.
            View view = itemBuilderFactory.findItemBuidler(chatMessage).getView(position, chatMessage, convertView, parent);
            return view == null ? new View(parent.getContext()) : view;
        } else {
            LogUtils.e(TAG, "list position is illegel");
        }

        // For an illegal position, the recycled view is returned unchanged, or a blank one when
        // there is none.
        return convertView == null ? new View(parent.getContext()) : convertView;
    }

    /**
     * Scans the list in order and replaces only the first message whose seq equals id, then
     * redraws; when nothing matches, no refresh happens.
     */
    public void updateAdapter(long id, BaseChatMessage newChatMessage) {
        int count = messages.size();
        for (int i = 0; i < count; i++) {
            if (messages.get(i).seq == id) {
                messages.set(i, newChatMessage);
                notifyDataSetChanged();
                break;
            }
        }
    }
}

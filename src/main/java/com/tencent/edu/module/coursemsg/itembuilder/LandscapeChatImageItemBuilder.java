/*
 * Binds a landscape image chat row for a ChatMessage. The view is reused or created, then filled
 * with nickname, role and send-error state. The sender is compared against the logged-in account
 * to decide whether the message is the user's own.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.widget.LandscapeChatImageItemView;

public class LandscapeChatImageItemBuilder implements ChatItemBuilder {
    @Override
    public View getView(int position, int type, BaseMessage msg, View convertView,
                        ViewGroup parent, OnLongClickAndTouchListener onLongClick) {
        if (!(msg instanceof ChatMessage)) {
            return null;
        }
        Context context = parent.getContext();
        LandscapeChatImageItemView view;
        view = null;
        if (convertView instanceof LandscapeChatImageItemView) {
            view = (LandscapeChatImageItemView) convertView;
        }

        if (view == null) {
            view = new LandscapeChatImageItemView(context);
        }

        ChatMessage chatMessage = (ChatMessage) msg;
        // A message without a sender id gets no row at all: null is returned after logging, even
        // though a view was already prepared.
        if (TextUtils.isEmpty(chatMessage.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }

        view.setNickname(chatMessage.nickname);
        // Own messages pass -1 in place of the sender's role while others keep their role value,
        // and setError also receives the own-message flag.
        String curUid = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        boolean isMine = chatMessage.fromUin.equals(curUid);         // 是否是自己
        view.setRole(isMine ? -1 : chatMessage.role);
        view.setError(chatMessage, isMine);

        return view;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {

    }
}

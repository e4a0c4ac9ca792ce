/*
 * Binds a landscape text chat row. The send-error state is set first, then the message's text item
 * is wrapped in MsgText and passed with nickname, role and ownership to LandscapeChatTextItemView.
 * Ownership compares fromUin with the current account's asset account id.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.LandscapeChatTextItemView;

public class LandscapeChatTextItemBuilder implements ChatItemBuilder {
    @Override
    public View getView(int position, int type, BaseMessage msg, View convertView,
                        ViewGroup parent, OnLongClickAndTouchListener onLongClick) {
        if (!(msg instanceof ChatMessage)) {
            return null;
        }
        Context context = parent.getContext();
        LandscapeChatTextItemView view;
        view = null;
        if (convertView instanceof LandscapeChatTextItemView) {
            view = (LandscapeChatTextItemView) convertView;
        }

        if (view == null) {
            view = new LandscapeChatTextItemView(context);
        }

        ChatMessage chatMessage = (ChatMessage) msg;
        // Rows with an empty sender id are not rendered; null is returned after logging.
        if (TextUtils.isEmpty(chatMessage.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }

        String curUid = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        boolean isMine = chatMessage.fromUin.equals(curUid);         // 是否是自己
        view.setError(chatMessage, isMine);

        // msgItem is cast to a text item, so this builder only works for messages whose payload is
        // a MsgItemDef.TextItem; any other payload throws a ClassCastException.
        MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) chatMessage.msgItem;
        // The second MsgText argument matches the one the rich builder passes for its text rows.
        MsgText msgText = new MsgText(textItem.text, 2);
        view.setContent(chatMessage.nickname, msgText, chatMessage.role, isMine);

        return view;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {

    }
}

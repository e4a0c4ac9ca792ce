/*
 * Builds text chat rows: a ChatItemLayout with the sender's avatar, role icon and nickname around
 * a bubble text view. Messages from the current account are right aligned with white text, and
 * others are left aligned with black text. A recycled ChatItemLayout row reuses the text view kept
 * in its tag, and a new row creates one.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.ChatItemLayout;
import com.tencent.edu.module.coursemsg.widget.ChatMsgBubbleTextView;

public class BubbleTextItemBuilder extends BubbleBaseItemBuilder {
    private final static String TAG16 = "BubbleTextItemBuilder";
    class TextViewHolder {
        TextView textView;

        TextViewHolder() {
            textView = null;
        }
    }

    /**
     * Both arguments are unused, and the builder keeps no state.
     */
    public BubbleTextItemBuilder(Context context, BaseAdapter adp) {
    }

    @Override
    public View getView(int position, int type, BaseMessage baseMessage, View view, ViewGroup parent, OnLongClickAndTouchListener longClickAndTouchListener) {
        if (baseMessage == null) {
            LogUtils.e(TAG16, "message is null");
            return null;
        }

        Context context = parent.getContext();
        ChatItemLayout baseMsgListView = null;
        // Any other view type counts as no view, so a new layout is built.
        if (view instanceof ChatItemLayout) {
            baseMsgListView = (ChatItemLayout) view;
        }

        // Cast without a check, so baseMessage must be a ChatMessage.
        ChatMessage message = (ChatMessage) baseMessage;
        if (TextUtils.isEmpty(message.fromUin)) {
            LogUtils.e(TAG16, "fromUin is null");
            return null;
        }
        TextViewHolder viewHolder;
        if (baseMsgListView == null) {
            viewHolder = new TextViewHolder();
            viewHolder.textView = new ChatMsgBubbleTextView(context);

            baseMsgListView = new ChatItemLayout(context);
            baseMsgListView.setId(R.id.base_chat_item_layout);
            baseMsgListView.setTag(viewHolder);
        } else {
            // A recycled layout is expected to carry the TextViewHolder tag set in the branch
            // above.
            viewHolder = (TextViewHolder) baseMsgListView.getTag();
        }

        boolean bIsSentMsg = message.fromUin.equals(AccountMgr.getInstance()
                .getCurrentAccountData().getAssetAccountId());

        if(bIsSentMsg) {
            baseMsgListView.setOrientation(ChatItemLayout.Orientation.RIGHT);
        }
        else {
            baseMsgListView.setOrientation(ChatItemLayout.Orientation.LEFT);
        }

        baseMsgListView.setHeadIconView(message.fromUin, message.uidType);
        baseMsgListView.setRoleIcon(bIsSentMsg ? -1 : message.role);
        baseMsgListView.setNickName(message.nickname);

        // msgItem is cast straight to TextItem, so it must be one for this builder.
        MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) message.msgItem;
        // The view is given a MsgText built from the item's text rather than the raw string.
        MsgText stringContent = new MsgText(textItem.text, 3);
        viewHolder.textView.setText(stringContent);
        viewHolder.textView.setTextColor(bIsSentMsg ? Color.WHITE
                : Color.BLACK);

        baseMsgListView.setContentView(viewHolder.textView);
        baseMsgListView.setErrorIcon(message.hasError);

        baseMsgListView.update();
        return baseMsgListView;
    }

    /**
     * Nothing is stored because text rows use no classroom info.
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {

    }

}

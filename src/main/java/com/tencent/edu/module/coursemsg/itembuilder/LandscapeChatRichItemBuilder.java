/*
 * Renders a mixed text-and-image message as one bubble. An outer LinearLayout holds a padded
 * vertical layout with the landscape bubble background, and each sub-message becomes a
 * stripped-down text or image row stacked inside it. Because the rows share one bubble, per-row
 * decorations are split by position: the first row carries the nickname and role, the last row
 * carries the send-error state, and middle rows show neither. Whether a row is the user's own is
 * decided per row against the logged-in account id.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.msg.RichChatMessage;
import com.tencent.edu.module.coursemsg.widget.LandscapeChatImageItemView;
import com.tencent.edu.module.coursemsg.widget.LandscapeChatTextItemView;

/**
 * 图文混排消息，子消息逐条竖排在同一个气泡里
 */
public class LandscapeChatRichItemBuilder implements ChatItemBuilder {

    private ClassroomInfoHolder infoHolder;

    @Override
    public View getView(int position, int type, BaseMessage msg, View convertView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        // Empty rich messages produce no row, so the loop below always sees at least one
        // sub-message.
        if (!(msg instanceof RichChatMessage) || ((RichChatMessage) msg).messages.isEmpty()) {
            return null;
        }
        Context context = parent.getContext();
        LinearLayout view;
        // Any LinearLayout is accepted as a recycled view; its children are cleared so the new
        // bubble is not added beside the old one.
        if (convertView instanceof LinearLayout) {
            view = (LinearLayout) convertView;
            view.removeAllViews();
        } else {
            view = new LinearLayout(context);
        }

        LinearLayout messageView = createLayout(context);
        view.addView(messageView);

        RichChatMessage richMsg = (RichChatMessage) msg;
        int count = richMsg.messages.size();
        // Each sub-message is cast to ChatMessage; msgType 0 builds a text row, 1 an image row,
        // and any other type, or a row whose builder returns null, is left out of the bubble.
        for (int i = 0; i < count; ++i) {
            ChatMessage cs = (ChatMessage) richMsg.messages.get(i);
            View subView = null;
            switch (cs.msgType) {
                case 0:
                    subView = createTextItemView(context, cs, i, count);
                    break;
                case 1:
                    subView = createImageItemView(context, cs, i, count);
                    break;
            }
            if (subView != null) {
                messageView.addView(subView);
            }
        }

        return view;
    }

    private LinearLayout createLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(PixelUtil.dp2px(8.0F), PixelUtil.dp2px(6.0F), PixelUtil.dp2px(8.0F), PixelUtil.dp2px(6.0F));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.bg_chat_msg_landscape);
        return layout;
    }

    private View createTextItemView(Context context, ChatMessage csm, int position, int count) {
        if (TextUtils.isEmpty(csm.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        LandscapeChatTextItemView view = new LandscapeChatTextItemView(context);
        view.removeChatTextBackground();
        view.removeMarginAndPadding();
        String curUid = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        boolean isMine = csm.fromUin.equals(curUid);         // 是否是自己
        // With three sub-messages, index 0 gets the nickname and no error, index 2 gets the error
        // state and no role, and index 1 hides both; with a single sub-message the first branch is
        // taken, so setError is not called.
        if (position == 0) {
            view.setNickname(csm.nickname);
            view.hideError();
        } else {
            if (position == count - 1) {
                view.setError(csm, isMine);
                view.hideRole();
            } else {
                view.hideRole();
                view.hideError();
            }
        }
        MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) csm.msgItem;
        MsgText msgText = new MsgText(textItem.text, 2);
        // Only the first row passes nickname, role and ownership to setContent, so later rows show
        // just their text under the shared header.
        if (position == 0) {
            view.setContent(csm.nickname, msgText, csm.role, isMine);
        } else {
            view.setContent(msgText);
        }
        return view;
    }

    private View createImageItemView(Context context, ChatMessage csm, int position, int count) {
        if (TextUtils.isEmpty(csm.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        LandscapeChatImageItemView view = new LandscapeChatImageItemView(context);
        view.removeChatImageBackground();
        view.removeMarginAndPadding();
        String curUid = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        boolean isMine = csm.fromUin.equals(curUid);         // 是否是自己
        // Unlike the text row, the image row sets its role directly, using -1 for the user's own
        // message.
        if (position == 0) {
            view.setNickname(csm.nickname);
            view.setRole(isMine ? -1 : csm.role);
            view.hideError();
        } else {
            if (position == count - 1) {
                view.setError(csm, isMine);
                view.hideRole();
            } else {
                view.hideError();
                view.hideRole();
            }
        }

        return view;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }
}

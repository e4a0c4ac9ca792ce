/*
 * Builds one chat bubble from a composite message whose parts are text or image chat messages.
 * getView reuses or creates an outer LinearLayout, adds a fresh padded vertical container with the
 * portrait bubble background, and appends one child per part, so all parts share one background.
 * createTextItem and createImageItem strip each child's own background, margins and padding. They
 * then decide by the part's index which details it shows: the first part carries nickname, role
 * and question flag, and the last part carries the error state. The holder from setInfoHolder
 * drives the question check and is passed to every child.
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
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.msg.RichChatMessage;
import com.tencent.edu.module.coursemsg.widget.ChatImageItemView;
import com.tencent.edu.module.coursemsg.widget.ChatTextItemView;

public class ChatRichItemBuilder implements ChatItemBuilder {

    private ClassroomInfoHolder infoHolder;

    @Override
    public View getView(int position, int groupCount, BaseMessage msg, View resultView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        // Returns null for any message that is not a RichChatMessage, and also when it has no
        // parts, so no empty bubble is shown.
        if (!(msg instanceof RichChatMessage)) {
            return null;
        }
        RichChatMessage richChatMessage = (RichChatMessage) msg;
        if (richChatMessage.messages.isEmpty()) {
            return null;
        }

        // 复用传入的View
        Context context = parent.getContext();
        LinearLayout linearLayout;
        // A recycled LinearLayout is emptied first; without removeAllViews the previous container
        // and its children would remain next to the new one.
        if (resultView instanceof LinearLayout) {
            linearLayout = (LinearLayout) resultView;
            linearLayout.removeAllViews();
        } else {
            linearLayout = new LinearLayout(context);
        }

        LinearLayout containerLL = createContainer(context);
        linearLayout.addView(containerLL);

        int richMessageCount = richChatMessage.messages.size();
        for (int i = 0; i < richMessageCount; i++) {
            // Every part is cast to ChatMessage, and parts whose msgType is neither text nor image
            // are skipped.
            ChatMessage richMessage = (ChatMessage) richChatMessage.messages.get(i);
            View itemView = null;
            // 0 为文本消息，1 为图片消息
            switch (richMessage.msgType) {
                case 1:
                    itemView = createImageItem(context, richMessage, i, richMessageCount);
                break;
                case 0:
                    itemView = createTextItem(context, richMessage, i, richMessageCount);
                    break;
                default:
                    break;
            }
            // Parts whose builder returned null, such as those with an empty fromUin, are left out
            // of the bubble.
            if (itemView != null) {
                containerLL.addView(itemView);
            }
        }

        return linearLayout;
    }

    private LinearLayout createContainer(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Padding of 8 dp left and right and 6 dp top and bottom, converted to pixels, gives the
        // shared bubble its inner spacing.
        linearLayout.setPadding(PixelUtil.dp2px(8.0F),PixelUtil.dp2px(6.0F), PixelUtil.dp2px(8.0F), PixelUtil.dp2px(6.0F));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_chat_msg_portrait);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        return linearLayout;
    }

    private View createTextItem(Context context, ChatMessage chatMessage, int itemIndex, int groupCount) {
        ChatTextItemView chatItemView;
        if (TextUtils.isEmpty(chatMessage.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        chatItemView = new ChatTextItemView(context);
        chatItemView.removeChatTextBackground();
        chatItemView.removeMarginAndPadding();

        boolean isSelf = chatMessage.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId());
        // The index decides what this part shows. Example with three parts: index 0 gets nickname,
        // left layout and question state with the error hidden; index 2, the last, gets setError
        // and hides the role; index 1 hides both. With a single part, index 0 is also the last,
        // but the first branch wins, so its error state stays hidden.
        if (itemIndex == 0) {
            chatItemView.setNickname(isSelf, chatMessage.nickname);
            chatItemView.setLayout(true);
            if (chatMessage.isQuestion) {
                chatItemView.setQuestion(true);
            } else {
                if (infoHolder == null || infoHolder.getRequestInfo() == null ||
                        CourseDetailUtil.isJsCourse(infoHolder.getRequestInfo().termBitFlag)) {
                    chatItemView.setQuestion(false);
                }
            }
            chatItemView.hideError();
        } else if (itemIndex == groupCount - 1) {
            chatItemView.setError(chatMessage, isSelf);
            chatItemView.hideRole();
        } else {
            chatItemView.hideRole();
            chatItemView.hideError();
        }
        // Text parts must carry a MsgItemDef.TextItem; the cast fails otherwise.
        MsgItemDef.TextItem item = (MsgItemDef.TextItem) chatMessage.msgItem;
        MsgText msgText = new MsgText(item.text, 2);
        // Only the first part's content puts the nickname and role before the text; later parts
        // show the text alone.
        if (0 == itemIndex) {
            chatItemView.setContent(chatMessage.nickname, msgText, chatMessage.role, isSelf);
        } else {
            chatItemView.setContent(msgText);
        }
        chatItemView.setInfoHolder(infoHolder);

        return chatItemView;
    }

    private View createImageItem(Context context, ChatMessage chatMessage, int itemIndex, int groupCount) {
        if (TextUtils.isEmpty(chatMessage.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        ChatImageItemView chatImageItemView = new ChatImageItemView(context);
        chatImageItemView.removeChatImageBackground();
        chatImageItemView.removeMarginAndPadding();
        boolean isSelf = chatMessage.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId());
        // Same index rule as for text parts; own messages get role -1 so no role appears, and
        // others show the sender's role.
        if (itemIndex == 0) { // 第一个
            chatImageItemView.setNickname(chatMessage.nickname);
            chatImageItemView.setLayout(true);
            int role = -1;
            role = isSelf ? -1 : chatMessage.role;
            chatImageItemView.setRole(role);
            if (chatMessage.isQuestion) {
                chatImageItemView.setQuestion(true);
            } else {
                // 如果是提问聊天消息，不显示角色和名词
                // 判断是不是测试课
                if (infoHolder == null || infoHolder.getRequestInfo() == null ||
                        CourseDetailUtil.isJsCourse(infoHolder.getRequestInfo().termBitFlag)){
                    chatImageItemView.setQuestion(false);
                }
            }
            chatImageItemView.hideError();
        } else if(itemIndex == groupCount - 1){
            chatImageItemView.setError(chatMessage, isSelf);
            chatImageItemView.hideRole();
        } else {
            chatImageItemView.hideError();
            chatImageItemView.hideRole();
        }
        // The picture is loaded for every part regardless of its position.
        chatImageItemView.refreshPic(chatMessage);
        chatImageItemView.setInfoHolder(infoHolder);
        return chatImageItemView;
    }

    /**
     * Stores the holder read by later getView calls; the factory sets it again on each lookup.
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }
}

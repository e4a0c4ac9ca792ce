/*
 * Builds the list row for a single text chat message, reusing a passed ChatTextItemView or
 * creating one. It sets the left-side layout, sets or clears the question flag and applies the
 * error state for the sender. It then renders the TextItem text with nickname and role in front,
 * and passes the stored info holder on to the view.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.ChatTextItemView;

/**
 * 文本对话的item创建工厂
 */
public class ChatTextItemBuilder implements ChatItemBuilder {
    private ClassroomInfoHolder infoHolder;
    @Override
    public View getView(int position, int groupCount, BaseMessage msg, View resultView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        // Any message that is not a ChatMessage yields null instead of a row, as does a message
        // without a sender id further down.
        if (!(msg instanceof ChatMessage)){
            return null;
        }
        ChatTextItemView chatItemView = null;
        ChatMessage chatMessage = (ChatMessage) msg;

        // 复用传入的View
        Context context = parent.getContext();
        if (resultView instanceof ChatTextItemView){
            chatItemView = (ChatTextItemView) resultView;
        }
        if (chatItemView == null) {
            chatItemView = new ChatTextItemView(context);
        }
        if (TextUtils.isEmpty(chatMessage.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        // The sender counts as self when fromUin equals the asset account id of the current
        // account; this flag drives both the error state and the content styling.
        boolean isSelf = chatMessage.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId());
        chatItemView.setLayout(true);
        // 如果是提问聊天消息，不显示角色和名词
        if (chatMessage.isQuestion) {
            chatItemView.setQuestion(true);
        } else {
            // 判断是不是测试课
            if (infoHolder == null || infoHolder.getRequestInfo() == null ||
                    CourseDetailUtil.isJsCourse(infoHolder.getRequestInfo().termBitFlag)){
                chatItemView.setQuestion(false);
            } else {
                chatItemView.setQuestion(false);
            }
        }
        //  下面进行的是错误处理
        chatItemView.setError(chatMessage, isSelf);
        // The payload must be a MsgItemDef.TextItem; the sender's role and the self flag go into
        // setContent together with the nickname.
        MsgItemDef.TextItem item = (MsgItemDef.TextItem) chatMessage.msgItem;
        MsgText msgText = new MsgText(item.text, 2);
        chatItemView.setContent(chatMessage.nickname, msgText, chatMessage.role, isSelf);
        chatItemView.setInfoHolder(infoHolder);
        return chatItemView;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }
}

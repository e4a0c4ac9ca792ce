/*
 * Builds the list row for a single image chat message, reusing a passed ChatImageItemView when
 * possible. It fills in the picture, nickname, left-side layout, role, question flag and error
 * state. It then passes on the info holder stored by setInfoHolder, which must be set before
 * getView for the course check to see it.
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
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.widget.ChatImageItemView;

/**
 * 图片对话的item创建工厂
 */
public class ChatImageItemBuilder implements ChatItemBuilder {
    private static final String TAG = "ChatImageItemBuilder";
    private ClassroomInfoHolder infoHolder;
    @Override
    public View getView(int position, int groupCount, BaseMessage msg, View resultView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        // Only ChatMessage instances are handled; null is returned for any other message kind, and
        // for a null message.
        if (!(msg instanceof ChatMessage)){
            return null;
        }
        ChatImageItemView chatItemView = null;
        ChatMessage chatMessage = (ChatMessage) msg;

        // 复用传入的View
        Context context = parent.getContext();
        if (resultView instanceof  ChatImageItemView){
            chatItemView = (ChatImageItemView) resultView;
        }
        if (chatItemView == null) {
            chatItemView = new ChatImageItemView(context);
        }
        // A message without a sender id cannot be compared with the current account, so the row is
        // dropped and null is returned.
        if (TextUtils.isEmpty(chatMessage.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        chatItemView.refreshPic(chatMessage);
        chatItemView.setNickname(chatMessage.nickname);
        boolean isSelf = chatMessage.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId());
        chatItemView.setLayout(true);
        int role = -1;
        // Messages from the current account get role -1, so no role is shown for them; other
        // messages carry the sender's role.
        role = isSelf ? -1 : chatMessage.role;
        chatItemView.setRole(role);
        // 如果是提问聊天消息，不显示角色和名词
        if (chatMessage.isQuestion) {
            chatItemView.setQuestion(true);
        } else {
            // 判断是不是测试课
            if (infoHolder == null || infoHolder.getRequestInfo() == null ||
                    CourseDetailUtil.isJsCourse(infoHolder.getRequestInfo().termBitFlag)){
                chatItemView.setQuestion(false);
            }
        }
        //  下面进行的是错误处理
        chatItemView.setError(chatMessage, isSelf);
        chatItemView.setInfoHolder(infoHolder);
        return chatItemView;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }
}

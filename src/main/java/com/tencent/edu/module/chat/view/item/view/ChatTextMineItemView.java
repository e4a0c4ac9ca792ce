/*
 * Text-bubble row for the user's own messages, using the right-side layout. After TextItemView
 * fills the bubble, the send state picks a spinner, a failure icon that requests a resend when
 * tapped, or neither.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
public class ChatTextMineItemView extends TextItemView {

    private ProgressBar loadingBar; //转圈发送中的图标
    private ImageView   failIcon; //发送失败的图标

    public ChatTextMineItemView(final ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_txt_right;
    }

    @Override
    public void initView() {
        super.initView();
        loadingBar = (ProgressBar) itemView.findViewById(R.id.item_chat_loading_progressbar);
        failIcon = (ImageView) itemView.findViewById(R.id.item_chat_fail_imgv);
    }

    @Override
    public void renderView(ChatPrivateMessage message) {
        super.renderView(message);
        updateStatus(message);
    }

    private void updateStatus(final ChatPrivateMessage message) {
        // State 1 means sending and 2 means failed. Any other value, including 3, hides both
        // indicators, whereas the picture row treats 3 as failed.
        switch (message.state) {

        case 1: // 发送中
            loadingBar.setVisibility(View.VISIBLE);
            failIcon.setVisibility(View.GONE);
            break;

        case 2: // 发送失败
            loadingBar.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
            // The listener captures this message and posts it with the retry event. It is set
            // again on every failed render, replacing the earlier one.
            failIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    EventMgr.getInstance().notify("ev_chat_private_send_msg_retry", message); //重发
                }
            });
            break;

        default:
            loadingBar.setVisibility(View.GONE);
            failIcon.setVisibility(View.GONE);
            break;
        }

    }

}

/*
 * Course-card row for the user's own messages, using the right-side layout. After the card is
 * drawn, the message state decides whether a sending spinner, a failure icon or neither is shown.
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
public class ChatCourseMineItemView extends CourseInfoItemView {

    private ProgressBar         loadingBar; //转圈发送中的图标
    private ImageView           failIcon; //发送失败的图标

    public ChatCourseMineItemView(final ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_courseinfo_right;
    }

    @Override
    public void initView() {
        super.initView();
        loadingBar = (ProgressBar) itemView.findViewById(R.id.item_chat_loading_progressbar);
        failIcon = (ImageView) itemView.findViewById(R.id.item_chat_fail_imgv);
    }

    @Override
    public void renderView(final ChatPrivateMessage message) {
        super.renderView(message);
        updateStatus(message);
    }

    private void updateStatus(final ChatPrivateMessage message) {
        // State 1 shows the spinner, 2 shows the failure icon, and any other value hides both.
        // Each branch sets both views, so a view rendered again drops its earlier status.
        switch (message.state) {

        case 1: // 发送中
            loadingBar.setVisibility(View.VISIBLE);
            failIcon.setVisibility(View.GONE);
            break;

        case 2: // 发送失败
            loadingBar.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
            // A tap posts the retry event with this message, and listeners of that event do the
            // resend. The listener is replaced on every failed render.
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

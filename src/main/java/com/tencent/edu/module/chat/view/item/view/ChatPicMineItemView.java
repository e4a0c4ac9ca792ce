/*
 * Picture row for the user's own messages, using the right-side layout. After PicItemView draws
 * the image, the message state toggles a loading layout with an upload percentage, or a failure
 * icon whose tap asks for a resend.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.view.item.bubble.BubbleLinearLayout;

import java.util.Locale;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
public class ChatPicMineItemView extends PicItemView {

    private BubbleLinearLayout  loadingLayout;
    private TextView            progressText; //上传进度
    private ImageView           failIcon; //发送失败的图标

    public ChatPicMineItemView(final ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_pic_right;
    }

    @Override
    public void initView() {
        super.initView();
        loadingLayout = (BubbleLinearLayout) itemView.findViewById(R.id.item_chat_pic_loading_layout);
        progressText = (TextView) itemView.findViewById(R.id.item_chat_pic_loading_progress_txt);

        failIcon = (ImageView) itemView.findViewById(R.id.item_chat_fail_imgv);
    }

    @Override
    public void renderView(final ChatPrivateMessage message) {
        super.renderView(message);
        updateStatus(message);
    }

    private void updateStatus(final ChatPrivateMessage message) {
        // Unlike the text and course rows, states 2 and 3 both count as failure here. Any other
        // state hides both the loading layout and the icon.
        switch (message.state) {
        case 1: // 发送中
            loadingLayout.setVisibility(View.VISIBLE);
            failIcon.setVisibility(View.GONE);
            // Progress above 100 is capped, so 130 shows as "100%" while 45 shows as "45%". The
            // doubled percent sign in the format prints a literal %.
            int percent = message.progress;
            if (percent > 100) {
                percent = 100;
            }
            progressText.setText(String.format(Locale.getDefault(), "%d%%", percent));
            break;
        case 2:
        case 3: // 发送失败
            loadingLayout.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
            // The tap posts the retry event carrying this message, and listeners of that event
            // handle the resend. The listener is set again on every failed render.
            failIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    EventMgr.getInstance().notify("ev_chat_private_send_msg_retry", message); //重发
                }
            });
            break;

        default:
            loadingLayout.setVisibility(View.GONE);
            failIcon.setVisibility(View.GONE);
            break;
        }

    }

}

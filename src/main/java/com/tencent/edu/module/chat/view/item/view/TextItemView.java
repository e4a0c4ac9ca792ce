/*
 * Base for text-bubble chat rows. It caps the bubble width from the screen size. On render it
 * wraps the message text in ChatMsgPatternText, then passes it through
 * ChatTextUtil.getClickableSpan before showing it, and empty text hides the bubble.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.presenter.ChatMsgPatternText;
import com.tencent.edu.module.chat.presenter.ChatTextUtil;
import com.tencent.edu.module.chat.view.item.bubble.BubbleTextView;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
abstract class TextItemView extends AvatarItemView<ChatPrivateMessage> {

    private BubbleTextView textView; //文字Bubble,拥有气泡叠加效果

    TextItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void initView() {
        super.initView();
        textView = (BubbleTextView) itemView.findViewById(R.id.item_chat_text_txt);
        // Leaves 125dp of screen width unused. For example, a 1080px screen at 3x density allows
        // 1080 - 375 = 705px.
        int maxTxtWidth = DeviceInfo.getScreenWidth(itemView.getContext()) - PixelUtil.dp2px(125);
        textView.setMaxWidth(maxTxtWidth);
    }

    @Override
    public void renderView(final ChatPrivateMessage message) {
        if (message == null) {
            return;
        }
        super.renderView(message);
        final MsgItemDef.TextItem item = (MsgItemDef.TextItem) message.msgItem;
        // Null items or empty text hide the bubble.
        if (item != null && !TextUtils.isEmpty(item.text)) {
            ChatMsgPatternText pattern = new ChatMsgPatternText(item.text, 10);
            setTextContent(pattern);
        } else {
            setTextContent(null);
        }
    }

    // 填充文字到view,处理可点击的内容
    private void setTextContent(final CharSequence text) {
        // Visibility is set on both paths, so a bubble hidden by an empty render shows again when
        // this view later gets text.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        ChatTextUtil textUtil = new ChatTextUtil();
        // Lets the spans returned by getClickableSpan receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance()); //点击事件
        textView.setText(textUtil.getClickableSpan(text));
        textView.setVisibility(View.VISIBLE);
    }
}

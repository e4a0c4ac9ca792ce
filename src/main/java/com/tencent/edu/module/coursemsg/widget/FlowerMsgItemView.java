/*
 * Shows the sender of a flower message as a nickname followed by a full-width colon.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;

public class FlowerMsgItemView extends FrameLayout {
    
    public FlowerMsgItemView(Context context) {
        super(context);
        initView(context);
    }

    // for LayoutInflater
    public FlowerMsgItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public FlowerMsgItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_flower_view, this);
    }

    public void setFromNickName(FlowerMessage message) {

        String nickname;
        // An empty name falls back to the sender's uin, and that value is written back into
        // message.fromName, so later readers see it too.
        if (TextUtils.isEmpty(message.fromName)) {
            nickname = String.valueOf(message.fromUin);
            message.fromName = nickname;
        } else {
            nickname = message.fromName;
            // Names over 10 characters are cut to 10 plus an ellipsis: abcdefghijkl becomes
            // abcdefghij...; the uin fallback is never cut.
            if (nickname.length() > 10) {
                nickname = nickname.substring(0, 10) + "...";
            }
        }
        TextView textView = (TextView) findViewById(R.id.nickname);
        textView.setText(nickname + "：");
    }
}

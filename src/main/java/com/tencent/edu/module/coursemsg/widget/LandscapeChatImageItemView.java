/*
 * Landscape row for an image chat message that manages everything around the image: error and
 * hidden-message tips, alignment, spacing, nickname and role badge. initView inflates the layout
 * and caches the containers and error views that the setters toggle. setError rebuilds the error
 * state on each call from the message's hasError, isHidden and errorMsg fields. For another user's
 * hidden message, it masks the nickname and hides the content and role.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;

public class LandscapeChatImageItemView extends FrameLayout {
    private View roleContainer;
    private View contentContainer;
    private LinearLayout textLayout;
    private View errorLeft;
    private TextView errorTips;

    public LandscapeChatImageItemView(Context context) {
        super(context);
        initView(context);
    }

    // for LayoutInflater
    public LandscapeChatImageItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public LandscapeChatImageItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    /**
     * Both containers start visible; setError and hideRole may hide them later.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_chat_image_message_landscape, this);

        contentContainer = findViewById(R.id.chat_content_container);
        roleContainer = findViewById(R.id.chat_role_container);
        contentContainer.setVisibility(View.VISIBLE);
        roleContainer.setVisibility(View.VISIBLE);
        errorLeft = findViewById(R.id.chat_error_left);
        errorTips = (TextView) findViewById(R.id.chat_error_tips);
        textLayout = (LinearLayout) findViewById(R.id.chat_text_layout);
    }

    public void hideError() {
        errorLeft.setVisibility(View.GONE);
        errorTips.setVisibility(View.GONE);
    }

    public void hideRole() {
        roleContainer.setVisibility(View.GONE);
    }

    public void removeChatImageBackground() {
        textLayout.setBackground(null);
    }

    /**
     * The margins are cleared through a FrameLayout.LayoutParams cast, which assumes textLayout's
     * params are of that type. textLayout's own padding is cleared as well.
     */
    public void removeMarginAndPadding() {
        LayoutParams layoutParams = (LayoutParams) textLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        textLayout.setLayoutParams(layoutParams);
        textLayout.setPadding(0, 0, 0, 0);
    }

    public void removeTopMargin() {
        LayoutParams layoutParams = (LayoutParams) textLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        textLayout.setLayoutParams(layoutParams);
    }

    public void setError(ChatMessage msg, boolean isSelf) {
        contentContainer.setVisibility(View.VISIBLE);
        roleContainer.setVisibility(View.VISIBLE);
        errorLeft.setVisibility(View.GONE);
        errorTips.setVisibility(View.GONE);

        // Errors here use the left-hand icon; a non-empty errorMsg adds tip text, which the hidden
        // branch below replaces.
        if (msg.hasError || (msg.isHidden && isSelf)) {
            errorLeft.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg.errorMsg)) {
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText(msg.errorMsg);
            }
        }

        if (msg.isHidden) {
            errorTips.setVisibility(View.VISIBLE);
            if (isSelf) {
                errorTips.setText("你的该条发言被老师设置为不可见");
            } else {
                // Only the first nickname character is kept before ****, so nickname must be
                // non-empty; content and role are hidden for other users.
                errorTips.setText(msg.nickname.charAt(0) + "****的一条发言被老师设置为不可见");
                contentContainer.setVisibility(View.GONE);
                roleContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setLayout(boolean isSelf) {
        if (isSelf) {
            textLayout.setGravity(Gravity.LEFT);
        } else {
            textLayout.setGravity(Gravity.RIGHT);
        }
    }

    public void setNickname(String nickname) {
        TextView textView = (TextView) findViewById(R.id.chat_nickname);
        textView.setText(nickname + "：");
    }

    public void setRole(int role) {
        String roleString = UserRole.getRoleStr(role);
        TextView roleText = (TextView) findViewById(R.id.chat_role);
        // An empty role string from UserRole hides the badge and clears its text.
        if (!"".equalsIgnoreCase(roleString)) {
            roleText.setText(roleString);
            roleText.setVisibility(View.VISIBLE);
        } else {
            roleText.setText("");
            roleText.setVisibility(View.GONE);
        }
    }
}

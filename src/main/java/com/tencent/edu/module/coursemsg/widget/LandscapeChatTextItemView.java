/*
 * Displays one text chat message in the landscape chat from an inflated layout whose parts
 * (content container, role badge, error marker, error tips and text layout) are looked up once at
 * construction. Callers configure a row through the public setters. setError decides what is
 * visible from the message's error and hidden flags. The two setContent overloads fill the text
 * view, and the four-argument one prefixes a role image and a coloured nickname. setError resets
 * every visibility it controls before applying new state, so a reused row does not carry over the
 * previous message's error or hidden look.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.VerticalImageSpan;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;

public class LandscapeChatTextItemView extends FrameLayout {

    private View contentContainer;
    private View roleContainer;
    private View errorLeftView;
    private TextView errorTipsView;

    private LinearLayout textLayout;

    public LandscapeChatTextItemView(Context context) {
        super(context);
        initView(context);
    }

    public LandscapeChatTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LandscapeChatTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_chat_text_message_landscape, this);
        contentContainer = findViewById(R.id.chat_content_container);
        roleContainer = findViewById(R.id.chat_role_container);
        errorLeftView = findViewById(R.id.chat_error_left);
        errorTipsView = findViewById(R.id.chat_error_tips);
        textLayout = findViewById(R.id.chat_text_layout);

        // Role badge and nickname start hidden; setRole shows the badge again for known role
        // codes, while setNickname only changes the nickname text, not its visibility.
        TextView roleView = (TextView) findViewById(R.id.chat_role);
        TextView nicknameView = (TextView) findViewById(R.id.chat_nickname);
        roleView.setVisibility(GONE);
        nicknameView.setVisibility(GONE);
    }

    public void hideError() {
        errorLeftView.setVisibility(GONE);
        errorTipsView.setVisibility(GONE);
    }

    public void hideRole() {
        roleContainer.setVisibility(GONE);
    }

    public void removeChatTextBackground() {
        TextView chatText = (TextView) findViewById(R.id.chat_text_content);
        chatText.setBackground(null);
    }

    /**
     * Clears the top, left and right margins but keeps the bottom margin; the cast requires the
     * layout params to be FrameLayout.LayoutParams.
     */
    public void removeMarginAndPadding() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textLayout.getLayoutParams();
        lp.topMargin = 0;
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        textLayout.setLayoutParams(lp);

        TextView chatText = (TextView) findViewById(R.id.chat_text_content);
        chatText.setPadding(0,0,0,0);
    }

    public void removeTopMargin() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textLayout.getLayoutParams();
        lp.topMargin = 0;
        textLayout.setLayoutParams(lp);
    }

    /**
     * Null or empty content hides the text view instead of showing a blank line, and the old text
     * stays set while it is hidden.
     */
    public void setContent(CharSequence content) {
        TextView contentView = (TextView) findViewById(R.id.chat_text_content);

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }
    }

    /**
     * Starts by restoring the default state (content and role visible, error parts hidden) so that
     * state left by an earlier message is cleared.
     */
    public void setError(ChatMessage chatMessage, boolean isFromSelf) {
        contentContainer.setVisibility(VISIBLE);
        roleContainer.setVisibility(VISIBLE);
        errorLeftView.setVisibility(GONE);
        errorTipsView.setVisibility(GONE);

        // The error marker shows for a failed message or for the sender's own hidden message, and
        // the tips appear here only when errorMsg is non-empty.
        if (chatMessage.hasError || (chatMessage.isHidden && isFromSelf)) {
            errorLeftView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(chatMessage.errorMsg)) {
                errorTipsView.setVisibility(VISIBLE);
                errorTipsView.setText(chatMessage.errorMsg);
            }
        }
        // A hidden message always shows the tips and replaces any error text set above. For
        // another user it also hides the content and role and keeps only a masked notice, so
        // nickname must be non-empty here: "Alice" gives "A****" before the notice.
        if (chatMessage.isHidden) {
            errorTipsView.setVisibility(VISIBLE);
            if (isFromSelf) {
                errorTipsView.setText("你的该条发言被老师设置为不可见");
            } else {
                errorTipsView.setText(chatMessage.nickname.charAt(0) + "****的一条发言被老师设置为不可见");
                contentContainer.setVisibility(GONE);
                roleContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * The sender's own messages align left and everyone else's align right.
     */
    public void setLayout(boolean isFromSelf) {
        if (isFromSelf) {
            textLayout.setGravity(Gravity.LEFT);
        } else {
            textLayout.setGravity(Gravity.RIGHT);
        }
    }

    public void setNickname(String fromNickname) {
        TextView nicknameView = (TextView) findViewById(R.id.chat_nickname);
        nicknameView.setText(fromNickname);
    }

    public void setContent(String fromNickName, CharSequence content, int roleType, boolean isAnnounce) {
        // A sender named like the system reminder (compared ignoring case), or any announcement,
        // gets role code -1 before the image lookup instead of its own role.
        if ("系统提醒".equalsIgnoreCase(fromNickName) || isAnnounce) {
            roleType = -1;
        }
        int imgRes = UserRole.getRoleImgRes(roleType);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int offset = 0;
        // When UserRole returns a drawable, a two-character placeholder and two spaces are
        // prepended and the placeholder is drawn as a 24x14 dp image span. offset 4 is that prefix
        // length, so the nickname colour starts right after it.
        if (0 != imgRes) {
            String role = "老师";
            stringBuilder.append(role).append("  ");
            Drawable drawable = getResources().getDrawable(imgRes);
            drawable.setBounds(0, 0, PixelUtil.dp2px(24), PixelUtil.dp2px(14));
            stringBuilder.setSpan(new VerticalImageSpan(drawable),
                    0, role.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            offset = 4;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.live_chat_nickname_text));
        stringBuilder.append(fromNickName).append("：");
        // The colour covers the nickname plus the one-character full-width colon. With no image,
        // "Tom" spans indices 0 to 4; with an image it spans 4 to 8.
        stringBuilder.setSpan(colorSpan, offset, offset
                + fromNickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(content);
        TextView contentView = (TextView) findViewById(R.id.chat_text_content);

        // The prefix and nickname are built even for empty content, but then the view is only
        // hidden and keeps its previous text.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(stringBuilder);
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }
    }

    /**
     * Role codes 2, 7, 1, 9 and 8 each get a badge label and colour; any other code clears the
     * label and hides the badge.
     */
    public void setRole(int role) {
        int bgColor;
        String roleString = "";
        switch (role) {
            case 2: {
                bgColor = Color.argb(255, 229, 110, 76);
                roleString = "老师";
                break;
            }
            case 7: {
                bgColor = Color.argb(255, 0, 177, 168);
                roleString = "管理员";
                break;
            }
            case 1: {
                bgColor = Color.argb(255, 249, 201, 65);
                roleString = "助教";
                break;
            }
            case 9: {
                bgColor = Color.argb(255, 83, 161, 240);
                roleString = "班长";
                break;
            }
            case 8: {
                bgColor = Color.argb(255, 247, 94, 98);
                roleString = "校长";
                break;
            }
            default: {
                bgColor = Color.argb(255, 0xA6, 0xB7, 0xBB);
                break;
            }
        }
        TextView roleView = (TextView) findViewById(R.id.chat_role);

        if (!"".equalsIgnoreCase(roleString)) {
            roleView.setText(roleString);
            // Recolours the badge's existing background in place, which requires it to be a
            // GradientDrawable, or the cast throws.
            GradientDrawable bg = (GradientDrawable) roleView.getBackground();
            bg.setColor(bgColor);
            roleView.setVisibility(VISIBLE);
        } else {
            roleView.setText("");
            roleView.setVisibility(GONE);
        }
    }
}

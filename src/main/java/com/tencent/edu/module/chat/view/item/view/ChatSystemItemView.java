/*
 * Renders a system notice into one TextView. A notice without the rules phrase is parsed as HTML.
 * A notice containing it is shown as raw text with the phrase turned into a coloured, clickable
 * link that RulesLinkSpan opens. LinkColorSpan supplies that link's colour and underline styling.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.chat.model.entity.ChatSystemMessage;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
public class ChatSystemItemView extends BaseItemView<ChatSystemMessage> {
    private TextView textView;

    public ChatSystemItemView(final ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_system;
    }

    @Override
    public void initView() {
        textView = (TextView) itemView.findViewById(R.id.item_chat_system_txt);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void renderView(final ChatSystemMessage message) {
        // Null or empty content clears the view's text and returns early.
        if (message == null || TextUtils.isEmpty(message.content)) {
            textView.setText("");
            return;
        }
        String text = message.content;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String ruleFlag = "查看详细规则";
        // Only one path runs per notice: HTML markup is interpreted only when the phrase is
        // absent.
        if (!text.contains(ruleFlag)) {
            textView.setText(Html.fromHtml(text));
            return;
        }
        // Only the first occurrence gets the span. The phrase is six characters long, so at index
        // 10 the span covers 10 up to 16, end exclusive.
        int index = text.indexOf(ruleFlag);
        SpannableString spannableString = new SpannableString(text);
        // The link colour comes from primary_color and the underline is turned off.
        spannableString.setSpan(new RulesLinkSpan(this, itemView.getResources().getColor(R.color.primary_color), false), index, index + ruleFlag.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

    }

    // 可设置颜色和下划线的可点击文字
    abstract class LinkColorSpan extends ClickableSpan {

        private int     color;
        private boolean underline;

        public LinkColorSpan(int color, boolean underline) {
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }
    }
}

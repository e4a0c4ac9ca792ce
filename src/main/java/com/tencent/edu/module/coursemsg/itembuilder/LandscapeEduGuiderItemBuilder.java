/*
 * Renders guide-style chat messages in landscape through a private FrameLayout view inflated from
 * a layout. Messages with role 2 are shown as teacher-labelled lines: a teacher icon, then the
 * nickname in its own colour, then the text. All other roles are treated as tips. Their text gets
 * a "提示： " prefix and is parsed as HTML, and its links are rewired to a TopicSpanWrapper whose
 * click opens the feedback web page, with a tips icon drawn over the prefix.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.VerticalImageSpan;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;

/**
 * 教育指南的消息体Builder实现
 */
public class LandscapeEduGuiderItemBuilder implements ChatItemBuilder {
    private ClassroomInfoHolder infoHolder;

    @Override
    public View getView(int position, int type, BaseMessage msg, View convertView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        if (!(msg instanceof ChatMessage)) {
            return null;
        }
        Context context = parent.getContext();
        ChatMessage chatMessage = (ChatMessage) msg;
        EduGuiderMessageView view;
        view = null;
        if (convertView instanceof EduGuiderMessageView) {
            view = (EduGuiderMessageView) convertView;
        }

        if (view == null) {
            view = new EduGuiderMessageView(context);
        }

        // The nickname is bound in both branches, before the role decides how the content is
        // built.
        view.setNickname(chatMessage.nickname);
        String htmlText = ((MsgItemDef.TextItem) chatMessage.msgItem).text;
        if (chatMessage.role == 2) {
            view.setContent(chatMessage.nickname, htmlText);
        } else {
            // For example "hello" becomes "提示： hello", while text already starting with "提示：" has
            // every "提示：" occurrence widened with a trailing space; empty text passes through
            // unchanged.
            if (!TextUtils.isEmpty(htmlText)) {
                if (!htmlText.startsWith("提示：")) {
                    htmlText = "提示： " + htmlText;
                } else {
                    htmlText = htmlText.replace("提示：", "提示： ");
                }
            }
            view.setContent(htmlText);
        }

        return view;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }

    /**
     * Holds the nickname label and the text view found in layout_edu_guider_message_landscape;
     * each of the three constructors runs initView.
     */
    private class EduGuiderMessageView extends FrameLayout {
        LinearLayout imageLayout;
        TextView roleView;
        TextView contentView;

        public EduGuiderMessageView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        public EduGuiderMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public EduGuiderMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            // Inflating with this as the root attaches the layout to the view itself, so the
            // lookups below search the inflated children.
            View contentView = View.inflate(context, R.layout.layout_edu_guider_message_landscape, this);
            imageLayout = contentView.findViewById(R.id.chat_image_layout);
            roleView = contentView.findViewById(R.id.chat_role);
            this.contentView = contentView.findViewById(R.id.chat_text_content);
        }


        /**
         * The wrapper is created only for its constructor, which parses the HTML, installs link
         * handling and sets the text; afterwards the object lives on only as the span it attached.
         */
        public void setContent(CharSequence charSequence) {
            contentView.setVisibility(View.VISIBLE);

            // 检查 html 匹配
            new TopicSpanWrapper(contentView, charSequence) {

                @Override
                public void onClick(View widget) {
                    // A click ignores the link's own URL and opens the page from MineItemDataMgr's
                    // feedback entity over the current activity.
                    CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(), MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(), 1, false, true, false, false);
                }
            };
        }

        public void setNickname(String nickname) {
            // A null nickname leaves the previous text, which on a recycled view is the last
            // message's nickname.
            if (null != nickname) {
                roleView.setText(nickname);
            }
        }

        public void setContent(String nickname, CharSequence charSequence) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The prefix is the two-character role word plus two spaces, four characters in all,
            // which fixes the span offsets below.
            String role = "老师";
            role += "  ";
            spannableStringBuilder.append(role);
            // 名字前边显示角色图标
            Drawable drawable = getResources().getDrawable(R.drawable.role_teacher);
            drawable.setBounds(0, 0, PixelUtil.dp2px(24.0F), PixelUtil.dp2px(14.0F));
            // Range 0 to 2 draws the teacher icon in place of the role word, leaving the two
            // spaces as a gap.
            spannableStringBuilder.setSpan(new VerticalImageSpan(drawable), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 名字颜色
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.live_chat_nickname_text));
            spannableStringBuilder.append(nickname).append("：");
            // The colour starts at index 4, right after the prefix, and ends one past the nickname
            // to include the colon, so a three-character nickname is coloured over 4 to 8.
            spannableStringBuilder.setSpan(textColorSpan, 4, 4 + nickname.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(charSequence);

            // When the text is empty the whole line is hidden, even though the prefix and nickname
            // were built.
            if (!TextUtils.isEmpty(charSequence)) {
                contentView.setText(spannableStringBuilder);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    public abstract class TopicSpanWrapper extends ClickableSpan {
        int textColor = Color.parseColor("#23B8FF");
        String url;
        TextView textView;

        public TopicSpanWrapper(TextView textView, CharSequence htmlString) {
            this.textView = textView;
            this.updateClickSpan(textView, htmlString);
        }

        public void updateClickSpan(TextView ctv, CharSequence htmlString) {
            ctv.setText(Html.fromHtml(htmlString.toString()));
            ctv.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence toStr = ctv.getText();
            if (toStr instanceof Spannable) {
                int end = toStr.length();
                Spannable textviewtext = (Spannable) ctv.getText();
                URLSpan[] urlSpans = textviewtext.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder ssb = new SpannableStringBuilder(toStr);
                // clearSpans drops every span Html.fromHtml produced, so only this click span and
                // the tips icon remain; each link's range is then marked with this same span, and
                // url keeps the address of the last link.
                ssb.clearSpans();
                for (URLSpan span : urlSpans) {
                    url = span.getURL();
                    ssb.setSpan(this, textviewtext.getSpanStart(span),
                            textviewtext.getSpanEnd(span),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String str = toStr.toString();
                // The first three characters, the prefix word and its colon after getView's
                // rewrite, become "提示：" plus two spaces, and the icon span over 0 to 3 draws the
                // tips image in their place.
                if (!TextUtils.isEmpty(str) && str.startsWith("提示")) {
                    ssb = ssb.replace(0, 3, "提示：  ");
                    Drawable drawable = textView.getContext().getDrawable(R.drawable.icon_live_tips);

                    if (drawable != null) {
                        drawable.setBounds(0, 0, PixelUtil.dp2px(24.0F),
                                PixelUtil.dp2px(14.0F));
                        ssb.setSpan(new VerticalImageSpan(drawable), 0, 3,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                ctv.setText(ssb);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(false); // 去除超链接的下划线
        }
    }
}

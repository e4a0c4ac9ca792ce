/*
 * Builds rows for guidance messages and defines the view and span classes they need. getView
 * reuses or creates a GuiderMessageView, sets the nickname, and then picks one of two renderings
 * by sender role. Role 2 gets a teacher label plus a coloured nickname before the text; any other
 * role gets the text with a normalised 提示： prefix. That second path goes through TopicSpanWrapper,
 * which parses the text as HTML, makes its links clickable so they open a feedback web page, and
 * swaps the prefix for a tips icon. The info holder is stored, but getView does not read it.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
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
 * 教务引导消息的item创建工厂
 */
public class EduGuiderItemBuilder implements ChatItemBuilder {

    private ClassroomInfoHolder infoHolder;


    @Override
    public View getView(int position, int groupCount, BaseMessage msg, View resultView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        // A message that is not a ChatMessage yields null; any GuiderMessageView passed in is
        // reused.
        if (!(msg instanceof ChatMessage)) {
            return null;
        }

        GuiderMessageView chatItemView = null;
        ChatMessage chatMessage = (ChatMessage) msg;
        // 复用传入的View
        Context context = parent.getContext();
        if (resultView instanceof GuiderMessageView) {
            chatItemView = (GuiderMessageView) resultView;
        }
        if (chatItemView == null) {
            chatItemView = new GuiderMessageView(context);
        }

        chatItemView.setNickname(chatMessage.nickname);
        // The payload must be a MsgItemDef.TextItem or the cast fails.
        MsgItemDef.TextItem item = (MsgItemDef.TextItem) chatMessage.msgItem;
        String content = item.text;
        // 角色为 2 时按老师消息显示
        if (chatMessage.role == 2) {
            chatItemView.setContent(chatMessage.nickname, content);
            chatItemView.setLayout(true);
        } else {
            // Empty content is passed on unchanged. Example: 'hello' becomes '提示： hello' and
            // '提示：hello' becomes '提示： hello', so both forms end with one space after the colon.
            if (!TextUtils.isEmpty(content)) {
                if (!content.startsWith("提示：")) {
                    content = "提示： " + content;
                } else {
                    content = content.replace("提示：", "提示： ");
                }
            }
            chatItemView.setContent(content);
            chatItemView.setLayout(true);
        }


        return chatItemView;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }

    /**
     * Row view inflated from layout_edu_guider_message; each constructor runs initViews so the
     * child references exist before any setter is called.
     */
    private class GuiderMessageView extends FrameLayout {

        public GuiderMessageView(@NonNull Context context) {
            super(context);
            initViews(context);
        }

        public GuiderMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        public GuiderMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        LinearLayout chatImageLayout;
        ImageView errorLeft;
        ImageView errorRight;
        TextView roleView;
        TextView contentView;

        private void initViews(Context context) {
            View.inflate(context, R.layout.layout_edu_guider_message, this);
            chatImageLayout = (LinearLayout) findViewById(R.id.chat_image_layout);
            errorLeft = (ImageView) findViewById(R.id.chat_error_left);  // 错误图片
            errorRight = (ImageView) findViewById(R.id.chat_error_right); // 错误图片
            roleView = (TextView) findViewById(R.id.chat_role);
            contentView = (TextView) findViewById(R.id.chat_text_content);   // 消息具体内容
        }

        /**
         * The wrapper sets the text on contentView itself in its constructor; the instance is not
         * kept in a field but remains attached as a span. Tapping a link opens the URL of the
         * enterprise feedback entity in CommonWebViewActivity from the current activity, not the
         * link's own address.
         */
        public void setContent(CharSequence content){
            contentView.setVisibility(View.VISIBLE);
            new TopicSpanWrapper(contentView, content) {
                @Override
                public void onClick(View widget) {
                    CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(),
                            MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(),
                            1, false, true, false, false);
                }
            };
        }

        // left 会在前面占位  right在后面占位
        public void setLayout(boolean left) {
            // Without the layout there is nothing to align, so the call is logged and skipped.
            if (chatImageLayout == null) {
                LogUtils.e(ChatItemBuilder.TAG, "layout is null");
                return;
            }
            if (left) {
                chatImageLayout.setGravity(Gravity.LEFT);
            } else {
                chatImageLayout.setGravity(Gravity.RIGHT);
            }
        }

        public void setNickname(String name) {
            // A null name leaves the earlier text in place, so a recycled view keeps its previous
            // nickname.
            if (name != null) {
                roleView.setText(name);
            }
        }

        // 设置消息具体内容
        public void setContent(String nickName, CharSequence text) {
            // 在内容前面要添加 "老师  " 字样
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The two characters 老师 are covered by an image span holding the teacher drawable,
            // sized 24 by 14 dp, so the label shows as an icon followed by two spaces.
            builder.append("老师").append("  ");
            Drawable drawable = getResources().getDrawable(R.drawable.role_teacher);
            int width = PixelUtil.dp2px(24.0F);
            int height = PixelUtil.dp2px(14.0F);
            drawable.setBounds(0, 0, width, height);
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            builder.setSpan(imageSpan, 0, "老师".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan nickNameColor = new ForegroundColorSpan(getResources().getColor(R.color.live_chat_nickname_text));
            builder.append(nickName).append("：");
            // The colour span covers the nickname and the colon after it. Example: nickname 'Li'
            // starts at 2 + 2 = 4, and the span ends at 4 + 2 + 1 = 7.
            builder.setSpan(nickNameColor, "老师".length() + "  ".length(),
                    "老师".length() + "  ".length() + nickName.length() + "：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(text);
            // Label and nickname are shown only when there is message text; with empty text the
            // whole content view is hidden.
            if (!TextUtils.isEmpty(text)) {
                contentView.setText(builder);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Clickable span that also rewrites the text of the TextView it is given; subclasses supply
     * onClick.
     */
    public abstract class TopicSpanWrapper extends ClickableSpan {

        TextView textView;
        String url;
        int color = Color.parseColor("#2196f3");

        public TopicSpanWrapper(TextView tv, CharSequence content) {
            textView = tv;
            updateClickSpan(textView, content);
        }

        public void updateClickSpan(TextView tv, CharSequence content) {
            // Content is parsed as HTML and set first so the resulting text, including URLSpans
            // from anchors, can be read back; LinkMovementMethod makes the spans respond to taps.
            tv.setText(Html.fromHtml(content.toString()));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                // A copy of the text is stripped of all spans, then this span is set at each
                // link's start and end; url ends up holding the address of the last link found.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan urlSpan : urlSpans) {
                    url = urlSpan.getURL();
                    style.setSpan(this, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String s = text.toString();  // 如果发现起始为提示
                // When the text starts with 提示, its first three characters (the length of '提示：')
                // are replaced by that prefix plus two spaces, and those three characters get the
                // tips icon as an image span.
                if (!TextUtils.isEmpty(s) && s.startsWith("提示")) {
                    style = style.replace(0, "提示：".length(), "提示：  ");
                    // 指定label 改变
                    Drawable drawable = textView.getContext().getDrawable(R.drawable.icon_live_tips);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, PixelUtil.dp2px(24.0F), PixelUtil.dp2px(14.0F));
                        style.setSpan(new VerticalImageSpan(drawable), 0, "提示：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                tv.setText(style);
            }
        }

        /**
         * Keeps the default clickable styling but applies the fixed link colour and removes the
         * underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}

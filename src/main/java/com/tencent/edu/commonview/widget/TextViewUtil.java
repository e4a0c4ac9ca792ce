package com.tencent.edu.commonview.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * TextView helpers.
 */
public final class TextViewUtil {
    private TextViewUtil() {
    }

    /**
     * Replaces every URLSpan of the text with one that draws no underline; links keep working.
     */
    public static void stripUnderlines(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            int flags = s.getSpanFlags(span);
            s.removeSpan(span);
            s.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, flags);
        }
        textView.setText(s);
    }

    private static final class URLSpanNoUnderline extends URLSpan {
        URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}

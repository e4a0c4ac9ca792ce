/*
 * TextView that, after receiving text through autoSplitText, inserts line breaks so each line fits
 * the view's width minus padding. It measures one character at a time with the view's Paint and
 * breaks anywhere inside a line, not at word boundaries.
 */
package com.tencent.edu.module.sales.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the text with explicit breaks added; each original line is kept whole if it fits,
     * otherwise split wherever the summed character widths would exceed the usable width.
     */
    private String wrapTextToWidth(TextView tv) {
        String tvString = tv.getText().toString();
        Paint tvPaint = tv.getPaint();
        boolean needAddNewLine = false;
        boolean needAddText = false;
        float textViewUsableWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        float subFindLen = 0;
        // Carriage returns are removed so that only \n separates lines.
        String[] allStringLines = tvString.replaceAll("\r", "").split("\n");
        StringBuilder newTextStringBui = new StringBuilder();

        for (String StringLine : allStringLines) {
            float lineWidth = tvPaint.measureText(StringLine);
            if (lineWidth <= textViewUsableWidth) {
                newTextStringBui.append(StringLine);
            } else {
                // The running width restarts for each overlong line.
                subFindLen = 0;
                char[] chars = StringLine.toCharArray();
                for (int i = 0; i != chars.length; ++i) {
                    needAddNewLine = false;
                    needAddText = false;
                    char glyph = chars[i];
                    subFindLen += tvPaint.measureText(String.valueOf(glyph));
                    // A character wider than the usable width alone is kept on its own line.
                    if (subFindLen <= textViewUsableWidth
                            || subFindLen == tvPaint.measureText(String.valueOf(glyph))) {
                        needAddNewLine = false;
                        needAddText = true;
                    } else {
                        // Example: with a usable width of 100 and every character 30 wide, the
                        // sums are 30, 60, 90, then 120 on the fourth character. The running width
                        // resets and a newline is added, and i-- makes the loop handle that fourth
                        // character again as the start of the next line, so "abcdefg" becomes
                        // "abc\ndef\ng".
                        subFindLen = 0;
                        needAddNewLine = true;
                        needAddText = false;
                        i--;
                    }

                    if (needAddText) {
                        newTextStringBui.append(glyph);
                    }
                    if (needAddNewLine) {
                        newTextStringBui.append("\n");
                    }
                }
            }
            // Each original line, wrapped or not, ends with a newline here.
            newTextStringBui.append("\n");
        }

        // Remove the last newline (that was just added above)
        if (!tvString.endsWith("\n")) {
            newTextStringBui.deleteCharAt(newTextStringBui.length() - 1);
        }
        return newTextStringBui.toString();
    }

    /**
     * 设置文本，布局完成后按控件宽度自动换行
     */
    public void autoSplitText(final String str) {
        // The raw text is shown first so something is displayed before the wrap runs.
        setText(str);
        AutoSplitTextView tv = this;
        // Wrapping is posted to the view's message queue instead of running immediately, because
        // getWidth returns 0 until the view has been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                String newStr = wrapTextToWidth(tv);
                // An empty result leaves the unwrapped text in place.
                if (!TextUtils.isEmpty(newStr)) {
                    setText(newStr);
                }
            }
        });
    }
}

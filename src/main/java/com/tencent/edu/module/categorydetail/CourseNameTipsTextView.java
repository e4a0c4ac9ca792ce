/*
 * Shows a suggestion text with the keyword highlighted, shortening it with ellipses so the last
 * keyword match stays inside the measured width. Highlighting is redone on every layout, because
 * the width is known only once the view has been measured.
 */
package com.tencent.edu.module.categorydetail;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.edu.module.utils.Utils;

public class CourseNameTipsTextView extends TextView {

    private String keyword;
    private String fullText;

    public CourseNameTipsTextView(Context context) {
        super(context);
    }

    public CourseNameTipsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before measurement the width is 0, which makes ellipsizeText return an empty string, so
        // the full text is used; this pass uses the real width.
        applyHighlight();
    }

    public void setHighlightText(String text, String keyword) {
        setText(text);
        this.keyword = keyword;
        fullText = text;
        applyHighlight();
    }

    private void applyHighlight() {
        if (fullText == null) {
            return;
        }

        if (keyword == null || keyword.isEmpty()) {
            setText(fullText);
            return;
        }

        String fullText = this.fullText;
        String keyword = this.keyword;

        fullText = fullText.toLowerCase();
        keyword = keyword.toLowerCase();

        // end index of the last keyword match, -1 if there is none
        int fullFrom = -1, fullTo;

        // Finds the end of the last case-insensitive match; indexOf treats the starting -1 as 0.
        // For "Java Basics Java" and "java", matches at 0 and 12 leave fullFrom at 16.
        do {
            fullTo = fullText.indexOf(keyword, fullFrom);

            if (fullTo != -1) {
                fullFrom = fullTo + keyword.length();
            } else {
                break;
            }
        } while (true);

        TextPaint textPaint = getPaint();
        String text = this.fullText;

        // add ellipsis as necessary
        text = ellipsizeText(text, textPaint, getMeasuredWidth(), fullFrom);
        if (text.isEmpty()) {
            text = this.fullText;
        } else {
            text.toLowerCase();
        }
        Utils.setHighlightTextToTextView(this, text, keyword, 0xFF188EEE);
    }

    private String ellipsizeText(String from, TextPaint paint, float width, int fromIndex) {
        // measure no wrap size of full text
        if (paint.measureText(from) <= width) {
            return from;
        }

        float ellipsisWidth = paint.measureText("...");
        width -= ellipsisWidth;
        if (width <= 0) {
            return "";
        }
        int length = paint.breakText(from, true, width, null);
        // If the text that fits from the start reaches the end of the last match, the tail is cut.
        // If that match ends the text, as much of the end as fits is kept after a leading
        // ellipsis.
        if (length >= fromIndex) {
            return from.substring(0, length) + "...";
        } else if (fromIndex == from.length()) {
            length = paint.breakText(from, false, width, null);
            return "..." + from.substring(fromIndex - length);
        }

        // keep the text ending at the last match, with ellipses on both sides
        width -= ellipsisWidth;
        if (width <= 0) {
            return "";
        }
        from = from.substring(0, fromIndex);
        length = paint.breakText(from, false, width, null);
        return "..." + from.substring(fromIndex - length, fromIndex) + "...";
    }
}

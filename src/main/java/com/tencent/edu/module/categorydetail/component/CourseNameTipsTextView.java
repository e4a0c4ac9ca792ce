/*
 * A TextView that shows a course name with the last case-insensitive match of a search keyword
 * highlighted, and shortens the text with "..." so that this match stays visible within the view's
 * width. setHighlightText stores both strings and applies them, and onLayout applies them again
 * after every layout, because the available width comes from getMeasuredWidth, which is 0 before
 * the first measure. applyHighlight finds where the last match ends, ellipsize trims the text
 * around that point, and MiscUtils.setHighlightTextToTextView renders the colored result.
 */
package com.tencent.edu.module.categorydetail.component;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.edu.common.utils.MiscUtils;

public class CourseNameTipsTextView extends TextView {

    public CourseNameTipsTextView(Context context) {

        super(context);
    }

    public CourseNameTipsTextView(Context _context, AttributeSet _attributeSet) {

        super(_context, _attributeSet);
    }

    private String  fullText;
    private String  highlightText;

    /**
     * @param highlightEndIndex - 最后匹配关键词在fullText中的结束位置
     */
    private String ellipsize(String fullText, TextPaint textPaint, float maxWidth, int highlightEndIndex) {

        /** 文字宽度为测量宽度，如果不超过最大宽度，直接返回原字符串 */
        float measureWidth = textPaint.measureText(fullText);
        // Text that already fits is returned unchanged, with no marks added.
        if (measureWidth <= maxWidth) {
            return fullText;
        }

        /** 文字宽度超过最大宽度 */

        /** 减去...... mark宽度 */
        String ellipsizeMark = "...";
        float ellipsizeMarkWidth = textPaint.measureText(ellipsizeMark);
        // Room for the trailing mark is reserved before measuring how much of the text fits.
        maxWidth -= ellipsizeMarkWidth;

        // When the view is narrower than the mark itself this returns an empty string, and
        // applyHighlight then falls back to the full text.
        if (maxWidth <= 0) {
            return "";
        }

        /** 去除...... mark宽度之后，从最长子字符串到最短字符串依次计算宽度，得到可以显示完整的最长字符串 */
        int maxTextCount = fullText.length();

        // breakText measuring forward counts the leading characters that fit. If that prefix
        // reaches the end of the match, the head plus "..." is kept; for example, with 12
        // characters fitting and a match ending at index 10, the result is the first 12 characters
        // plus "...". A highlightEndIndex of -1 (no match) always takes this path.
        int maxDisplayCount = textPaint.breakText(fullText, true, maxWidth, null);
        if (maxDisplayCount >= highlightEndIndex) {
            return fullText.substring(0, maxDisplayCount) + ellipsizeMark;
        }

        /** 根据高亮关键词要显示的完整, 计算从后向前应该显示的字符串数量 */
        if (highlightEndIndex == maxTextCount) {
            // When the match ends the text, breakText measures backward from the end, and the tail
            // is shown behind a leading "...".
            int highLightLastTextCount = textPaint.breakText(fullText, false, maxWidth, null);
            int startIndex = maxTextCount - highLightLastTextCount;

            return ellipsizeMark + fullText.substring(startIndex);
        } else {
            /** 可以显示的宽度 */
            float displayWidth = maxWidth - ellipsizeMarkWidth;
            // The mark width is subtracted a second time because this branch puts a mark at both
            // ends.
            if (displayWidth <= 0) {
                return "";
            }

            /** 计算前面的字符要显示的数量，然后组织省略号字符串 */
            int highLightFrontTextCount = textPaint.breakText(fullText.substring(0, highlightEndIndex), false, displayWidth, null);
            // breakText measuring backward over the text up to the match end counts how many
            // characters ending there fit. For example, with a match ending at 30 and 8 characters
            // fitting, characters 22–29 are shown between two marks.
            int startIndex = highlightEndIndex - highLightFrontTextCount;

            return ellipsizeMark + fullText.substring(startIndex, highlightEndIndex) + ellipsizeMark;
        }
    }

    private void applyHighlight() {

        String text = fullText;
        // Nothing is shown until setHighlightText has supplied a text.
        if (text == null) {
            return;
        }

        // Without a keyword the plain text is shown with no highlight and no ellipsizing.
        if (highlightText == null || highlightText.isEmpty()) {
            setText(text);
            return;
        }

        String fullTextLowerCase = text.toLowerCase();
        String highLightTextLowerCase = highlightText.toLowerCase();

        int highlightEndIndex = -1;
        // Each search resumes at the end of the previous hit, so highlightEndIndex ends up as the
        // end of the last non-overlapping match, or -1 if there is none. For example, "java and
        // Java" with the keyword "java" finds hits at 0 and 9, giving 13.
        int highLightLastIndex = fullTextLowerCase.indexOf(highLightTextLowerCase);
        while (highLightLastIndex != -1) {
            highlightEndIndex = highLightLastIndex + highLightTextLowerCase.length();
            highLightLastIndex = fullTextLowerCase.indexOf(highLightTextLowerCase, highlightEndIndex);
        }
        String ellipsizeFullText = ellipsize(text, getPaint(), getMeasuredWidth(), highlightEndIndex);
        // An empty result means the view is too narrow for the marks, so the untrimmed text is
        // used instead.
        if (!ellipsizeFullText.isEmpty()) {
            fullTextLowerCase = ellipsizeFullText.toLowerCase();
            text = ellipsizeFullText;
        }
        int highlightColor = 0xFF23B8FF;
        // The lowercased keyword is passed in, and the highlight color is opaque blue.
        MiscUtils.setHighlightTextToTextView(this, text, highLightTextLowerCase, highlightColor);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // The highlight is applied again here because the measured width the ellipsizing depends
        // on is only known, or may have changed, after layout.
        applyHighlight();
    }

    public void setHighlightText(String fullText, String highlightText) {

        // The plain text appears at once, and applyHighlight then replaces it with the trimmed,
        // highlighted version when there is a keyword.
        setText(fullText);
        this.highlightText = highlightText;
        this.fullText = fullText;
        applyHighlight();
    }
}

/*
 * Draws a TextView's text itself, so that every wrapped line except the last fills the view's
 * width by spreading the leftover space evenly between characters. onDraw does not call the
 * superclass draw; instead it walks the existing Layout line by line and measures each line with
 * the view's paint. It moves a shared baseline field, mBaseLineY, down by a line height built from
 * the font metrics and the layout's spacing settings. drawJustifiedLine reads that field and the
 * view width cached in mViewWidth, so onDraw must set both before calling it. Lines that end in a
 * newline, and the final line, are drawn unstretched from the left edge.
 */
package com.tencent.edu.module.privacy.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class FillTextView extends TextView {

    /**
     * Measured width cached at the start of each onDraw; justified lines are stretched to reach
     * it.
     */
    private int mViewWidth;
    private int mBaseLineY;//当前行的基线Y

    public FillTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 两端对齐绘制一行
     * @param canvas
     * @param lineStart
     * @param line
     * @param lineWidth
     */
    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float lineWidth) {
        // Running x position of the next glyph, in pixels from the view's left edge.
        float widthOfView = 0;
        // A line counts as indented when it is longer than three characters and starts with two
        // ASCII spaces; those are drawn unstretched and removed before the gaps are counted.
        if (startsWithIndent(lineStart, line)) {//绘制行首缩进
            canvas.drawText("  ", 0, mBaseLineY, getPaint());
            widthOfView+=StaticLayout.getDesiredWidth("  ",getPaint());
            line = line.substring(2);
        }
        // Number of gaps between the remaining characters, one fewer than their count; the slack
        // is divided by this.
        int removeCharSize = line.length() - 1;
        int start = 0;//开始绘制的位置
        //绘制行首的两个全角空格
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            // Two leading full-width spaces, on a line longer than two characters, are drawn
            // together at natural width, and the per-character loop starts after them.
            start = 2;
            String s=line.substring(0,2);
            float f=StaticLayout.getDesiredWidth(s,getPaint());
            canvas.drawText(s,widthOfView,mBaseLineY,getPaint());
            widthOfView+=f;
       }
        //每个字符后追加的间距
        float extraPaddingPreChar = (mViewWidth - lineWidth) / removeCharSize;
        //逐个绘制字符
        for (int i = start; i < line.length(); ++i) {
            // Each character is drawn at its natural width, then x moves on by that width plus the
            // even share of slack; for example, a view width of 300, a line width of 280 and 11
            // characters give 10 gaps, so 20 / 10 = 2 px is added after each character.
            String curChar = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(curChar,getPaint());
            canvas.drawText(curChar, widthOfView, mBaseLineY, getPaint());
            widthOfView+=charWidth+extraPaddingPreChar;
        }
    }

    /**
     * 是否以空格开始
     * @param paragraphStart
     * @param line
     * @return
     */
    private boolean startsWithIndent(int paragraphStart, String line) {
        // Only the first two characters are examined; the position argument does not affect the
        // result.
        if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
            return true;
        }
        return false;
    }

    /**
     * 是否自动换行
     * @param line
     * @return
     */
    private boolean isJustifiable(String line) {
        //如果为空或段落结束，不能拉伸
        if (line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n') {
            // Null or empty lines, and lines ending in a newline (the last line of a paragraph),
            // are drawn as they are, without stretching.
            return false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text color and drawable state are copied onto the paint because the default TextView
        // drawing that would apply them is skipped.
        TextPaint pain = getPaint();
        pain.setColor(getCurrentTextColor());
        pain.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth();
        String text = getText().toString();
        mBaseLineY = 0;
        // The first baseline sits one text size below the view's top edge, with no padding added.
        mBaseLineY += getTextSize();
        Layout layout = getLayout();
        // Before the first layout pass there are no line breaks to follow, so nothing is drawn.
        if (layout == null) return;
        Paint.FontMetrics fm = pain.getFontMetrics();
        // Line height is ceil(descent - ascent), scaled by the spacing multiplier, plus the
        // spacing add, then truncated; for example, ascent -28 and descent 7 give 35, and a
        // multiplier of 1.2 gives 42.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); ++i) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // Natural width of the line's characters from lineStart to lineEnd, including any
            // trailing whitespace or newline the Layout assigned to it.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            String line = text.substring(lineStart, lineEnd);
            // The final line is never stretched, even when it does not end in a newline.
            if (i < layout.getLineCount() - 1) {//对于非尾行采用Justified对齐方式，当前行的lineStart到lineEnd在（0～mViewWidth）之间
                if (isJustifiable(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, mBaseLineY, pain);
                }
            } else {//对于尾行采用默认的Left对齐，不需要拉伸
                canvas.drawText(line, 0, mBaseLineY, pain);
            }
            mBaseLineY += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}

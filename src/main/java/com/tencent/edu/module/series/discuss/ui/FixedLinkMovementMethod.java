/*
 * Lets links inside a FixedTextView take taps before the surrounding item does. Each touch point
 * is mapped to a character offset. A ClickableSpan at that offset is clicked on release or
 * selected on press, and the FixedTextView flag is raised so that view reports the touch as
 * handled.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 使用{@link ClickableSpan}点击时，优先触发{@link ClickableSpan#onClick(android.view.View)} 而不是外层的 item click
 * <p>
 * {@link #onTouchEvent(TextView, Spannable, MotionEvent)} 中点击方法的触发都是优先与外层 View 的，因而增加{@link FixedTextView#linkClicked}标志位
 */
public class FixedLinkMovementMethod extends LinkMovementMethod {

    private static FixedLinkMovementMethod instance;

    /**
     * Created on first use and then shared by every caller. It holds no per-view state.
     */
    public static FixedLinkMovementMethod getInstance() {
        if (null == instance) {
            instance = new FixedLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates. A touch at x = 50 with 10 px of
            // total left padding and no scroll becomes x = 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            // The first span found at the offset wins. Returning true skips the base handling, and
            // every action other than press or release goes straight to the base class.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                if (widget instanceof FixedTextView) {
                    ((FixedTextView) widget).linkClicked = true;
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}

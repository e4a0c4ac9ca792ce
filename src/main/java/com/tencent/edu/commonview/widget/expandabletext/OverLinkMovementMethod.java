/*
 * Turns a tap on a TextView into a click on the span under the finger. On ACTION_UP it maps the
 * touch point into layout coordinates, finds the character offset there and calls the first
 * ClickableSpan covering it.
 */
package com.tencent.edu.commonview.widget.expandabletext;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class OverLinkMovementMethod extends BaseMovementMethod {
    private static OverLinkMovementMethod sInstance;

    public OverLinkMovementMethod() {
    }

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new OverLinkMovementMethod();
        }

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are view-relative, so removing padding and adding scroll gives
            // positions in the text layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                links[0].onClick(widget);
            }
        }

        // Returns true for every event, so the widget consumes all touches, not only taps on
        // links.
        return true;
    }
}

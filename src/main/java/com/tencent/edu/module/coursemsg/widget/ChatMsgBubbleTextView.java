/*
 * A text bubble with 14sp text, 5px padding and a maximum width of two thirds of the screen, for
 * example 720px on a screen 1080px wide. Before each layout it centres a single line, and aligns
 * wrapped text to the left while keeping it centred vertically.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.edu.common.utils.DeviceInfo;

public class ChatMsgBubbleTextView extends TextView {
    public ChatMsgBubbleTextView(Context context) {
        super(context);
        init(context);
    }

    private void updateMaxWidth() {
        setMaxWidth(DeviceInfo.getScreenWidth(getContext()) * 2 / 3);
    }

    private void init(Context context) {
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setPadding(5, 5, 5, 5);
        updateMaxWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // getLineCount() returns 0 while the text has no layout yet, and that case takes the
        // centred branch.
        if (getLineCount() > 1) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            setGravity(Gravity.CENTER);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}

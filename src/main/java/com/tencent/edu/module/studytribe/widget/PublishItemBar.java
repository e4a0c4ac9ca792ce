/*
 * A horizontal bar of image buttons whose only built-in item is the add button. initViews clears
 * the bar and adds that button when the flag bit is set, and addItem gives every button the same
 * padding, background and wrap-content size. A click reads the button's integer tag and, if a
 * Handler was given through setCallback, sends it as an empty message.
 */
package com.tencent.edu.module.studytribe.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.studytribe.misc.PublishConstants;

/**
 * 发布的条目的控制栏
 */
public class PublishItemBar extends LinearLayout implements View.OnClickListener {
    public static final int TAG_ADD_ITEM = 1;

    private boolean hasAddButton = false;

    private Handler callbackHandler;

    public PublishItemBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void initViews(int tagAddItem) {
        // Bit test on the flag: 1 or 3 give an add button, 2 or 0 do not.
        hasAddButton = (tagAddItem & TAG_ADD_ITEM) == TAG_ADD_ITEM;
        // Clearing first lets initViews be called repeatedly without stacking duplicate buttons.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (hasAddButton) {
            ImageButton iv = new ImageButton(getContext());
            iv.setOnClickListener(this);
            iv.setTag(TAG_ADD_ITEM);
            iv.setImageResource(R.drawable.icon_shequn_fabu_xx);
            addItem(iv);
        }
    }

    /**
     * 添加一个条目
     */
    public void addItem(ImageButton iv) {
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 24 dp right padding, converted to pixels, spaces each button from the next.
        iv.setPadding(0, 0, (int) PublishConstants.convertDpToPixel(getContext(), 24.0F), 0);
        iv.setBackgroundResource(R.drawable.bar_item_background);
        iv.setLayoutParams(lp);
        addView(iv);
    }

    /**
     * 响应视图点击
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // Untagged views, and clicks before setCallback, are dropped; a tag that is present must
        // be an Integer for the cast below.
        if (null == obj || null == callbackHandler) {
            return;
        }
        int taskId = (Integer) obj;

        switch (taskId) {
            case TAG_ADD_ITEM:
                // The message's what value is TAG_ADD_ITEM, so the handler tells the add action
                // apart by that code.
                callbackHandler.sendEmptyMessage(TAG_ADD_ITEM);
                break;
        }
    }
}

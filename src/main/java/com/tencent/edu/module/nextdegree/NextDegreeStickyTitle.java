/*
 * Sticky header with a white background and a single title text, inflated from the part item
 * layout. It can be shifted vertically by at most its own height.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class NextDegreeStickyTitle extends FrameLayout {
    private View itemView;
    private TextView titleView;
    private int titleHeight;

    public NextDegreeStickyTitle(Context context) {
        this(context, null);
    }

    public NextDegreeStickyTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextDegreeStickyTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.white));
        itemView = inflate(getContext(), R.layout.coding_part_item, this);
        titleView = (TextView) itemView.findViewById(R.id.title);

        // An empty click listener makes the view clickable, so touches on it are consumed rather
        // than reaching the list beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The height is known only after layout, so it is read in a posted runnable. Until then
        // titleHeight is 0, and scrollTo ignores any nonzero offset.
        post(new Runnable() {
            @Override
            public void run() {
                titleHeight = getHeight();
            }
        });
    }

    public int getScrollRange() {
        return titleHeight;
    }

    public void scrollTo(int y) {
        // Example: with a height of 48, scrollTo(-30) shifts the view up 30, while scrollTo(-60)
        // is ignored and the previous translation stays.
        if (Math.abs(y) > titleHeight) {
            return;
        }
        setTranslationY(y);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}

package com.tencent.edu.module.ridewind.editCover.switcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs; the selected one is highlighted and a tap selects a tab and tells the
 * listener its index.
 */
public class Switcher extends LinearLayout {
    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = 0x99FFFFFF;

    private final List<TextView> tabViews = new ArrayList<>();
    private float textSizeDp = 14;
    private SelectListener selectListener;

    public interface SelectListener {
        void onSelect(int index);
    }

    public Switcher(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<String> tabs) {
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
            tab.setOnClickListener(v -> {
                selectTab(index);
                if (selectListener != null) {
                    selectListener.onSelect(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tab);
        }
        selectTab(0);
    }

    public void setTextSizeOnDP(float sizeDp) {
        textSizeDp = sizeDp;
        for (TextView tab : tabViews) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        }
    }

    public void selectTab(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }
}

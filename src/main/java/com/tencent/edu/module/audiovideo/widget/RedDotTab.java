/*
 * Tab header that pairs a text label with a small dot indicator, both inflated from a layout. The
 * dot starts hidden and is toggled with showRedDot; setTabSelected switches the label between the
 * selected color with faux bold and plain white.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.edu.R;

/**
 * 带小红点的tab
 */

public class RedDotTab extends RelativeLayout {
    private TextView label;
    private View dot;

    @SuppressLint("InflateParams")
    public RedDotTab(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_tab_reddot, this);
        label = findViewById(R.id.tab_reddot_text);
        dot = findViewById(R.id.tab_reddot_dot);
        // INVISIBLE rather than GONE keeps the dot's space reserved in the layout.
        dot.setVisibility(INVISIBLE);
    }

    public void setText(String tabTitle) {
        label.setText(tabTitle);
    }

    public void setText(int tabTitle) {
        // Resolves the string resource id, then delegates to setText(String).
        setText(getContext().getString(tabTitle));
    }

    public void setTabSelected(boolean selected) {
        int textColor;
        if (selected) {
            textColor = ContextCompat.getColor(getContext(), R.color.classroom_tap_selected);
        } else {
            textColor = Color.WHITE;
        }
        label.setTextColor(textColor);
        // Bold is drawn by the paint instead of coming from a bold typeface.
        label.getPaint().setFakeBoldText(selected);
    }

    public void showRedDot(boolean show) {
        int viewState = show ? VISIBLE : INVISIBLE;
        // Calls setVisibility only when the state actually changes.
        if (dot.getVisibility() != viewState) {
            dot.setVisibility(viewState);
        }
    }

}

/*
 * Provides one row of the selector list: a text label plus top line, bottom line and flag views
 * that together show whether the row is picked. Every constructor inflates the row layout into
 * this LinearLayout and caches those child views. setSelect toggles the three markers and rewrites
 * the accessibility description from the current label. setData and getData carry an arbitrary
 * caller object with the row.
 */
package com.tencent.edu.commonview.widget.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;

/**
 * 选择器子选项
 */
public class SelectorItemView extends LinearLayout {
    private View mTopView;
    private View mBottomView;
    private View mFlagView;
    /**
     * Opaque payload chosen by the caller; this class never reads it.
     */
    private Object mData;
    private TextView mText;


    public SelectorItemView(Context context) {
        super(context);
        init(context);
    }

    public SelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with this as root, so the layout's views become children of the row. The ids looked
     * up here must exist in that layout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listitem_select_offline_dev, this);
        mTopView = findViewById(R.id.item_top_line);
        mBottomView = findViewById(R.id.item_bottom_line);
        mFlagView = findViewById(R.id.item_select_flag);
        mText = findViewById(R.id.item_name);
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    /**
     * Call setText first, because the description is built from the label's current text.
     */
    public void setSelect(boolean isSelected) {
        if (isSelected) {
            mTopView.setVisibility(VISIBLE);
            mBottomView.setVisibility(VISIBLE);
            mFlagView.setVisibility(VISIBLE);
            // The description gets a fixed prefix when picked. For example, a label of "A" reads
            // as the prefix followed by "A"; unpicked, it is just "A".
            setContentDescription("已选中：" + mText.getText());
        } else {
            // INVISIBLE rather than GONE keeps the marker space reserved, so the row height stays
            // the same when selection changes.
            mTopView.setVisibility(INVISIBLE);
            mBottomView.setVisibility(INVISIBLE);
            mFlagView.setVisibility(INVISIBLE);
            setContentDescription(mText.getText());
        }
    }

    public void setText(String s) {
        mText.setText(s);
    }
}

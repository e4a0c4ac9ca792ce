/*
 * Compound row for the selection dialog. It inflates its own layout into itself when constructed.
 * setText sets the label, and setSelect toggles the highlight lines and check mark and rewrites
 * the accessibility description from the current label.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class OfflineDevSelectorItemView extends LinearLayout {
    private TextView nameText;
    private View topLine;
    private View bottomLine;
    private View selectFlag;

    /**
     * Every constructor calls this, so the child views are non-null before setSelect or setText
     * run.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listitem_select_offline_dev, this);

        topLine = findViewById(R.id.item_top_line);
        bottomLine = findViewById(R.id.item_bottom_line);
        selectFlag = findViewById(R.id.item_select_flag);
        nameText = (TextView) findViewById(R.id.item_name);
    }

    public OfflineDevSelectorItemView(Context context) {
        super(context);
        initView(context);
    }

    public OfflineDevSelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfflineDevSelectorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Hidden parts use INVISIBLE rather than GONE, so the row keeps its height whether or not it
     * is selected. The description reads the label at call time, so call setText first or the
     * spoken text lags behind.
     */
    public void setSelect(boolean flag) {
        if (flag) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            selectFlag.setVisibility(View.VISIBLE);
            setContentDescription("已选中：" + nameText.getText());
        } else {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
            selectFlag.setVisibility(View.INVISIBLE);
            setContentDescription(nameText.getText());
        }
    }

    public void setText(String name) {
        nameText.setText(name);
    }

}

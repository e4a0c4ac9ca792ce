/*
 * Row that shows a class name next to a switch button, inflating class_switch_layout into itself;
 * callers set the name and attach a click listener to the button only, not to the whole row.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class ClassSwitchLayout extends RelativeLayout {
    private TextView classNameView = null;
    private ImageView switchButton = null;

    public ClassSwitchLayout(Context context) {
        super(context);
        initViews();
    }

    public ClassSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews() {
        // Attaching to this makes the children findable by the findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.class_switch_layout, this);
        classNameView = (TextView) findViewById(R.id.class_name);
        switchButton = (ImageView) findViewById(R.id.switch_button);
    }

    /**
     * The listener goes on the button image alone and is silently dropped if the layout lacks
     * switch_button.
     */
    public void setOnSwitchClassBtnClickListener(View.OnClickListener listener) {
        if (switchButton != null) {
            switchButton.setOnClickListener(listener);
        }
    }

    public void setClassName(String name) {
        if (classNameView != null) {
            classNameView.setText(name);
        }
    }
}

/*
 * Holds a toggle row's title and ToggleButton, and reports each user click to an
 * OnToggleChangeListener with the button's new checked state.
 */
package com.tencent.edu.module.setting.v2;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;

public class SettingViewHolderToggle extends BaseRecyclerHolder {

    TextView titleView;
    ToggleButton toggleButton;

    public SettingViewHolderToggle(View root) {
        super(root);
        titleView = root.findViewById(R.id.slipText);
        toggleButton = root.findViewById(R.id.slipbutton);
    }

    public void setToggleButtonState(boolean isShow, OnToggleChangeListener listener) {

        toggleButton.setFocusable(true);
        toggleButton.setClickable(true);
        // setChecked does not fire an OnClickListener, so restoring the saved state here never
        // calls onChange. Only user clicks do, after the button has flipped.
        toggleButton.setChecked(isShow);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChange(toggleButton.isChecked());
            }
        });
    }

    public interface OnToggleChangeListener {
        void onChange(boolean state);
    }

}

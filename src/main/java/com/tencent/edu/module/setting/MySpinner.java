/*
 * Spinner that, besides the base selection listener, calls a second listener on every
 * setSelection(int), even when the position doesn't change.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class MySpinner extends AppCompatSpinner {

    AdapterView.OnItemSelectedListener onItemSelectedListener;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (onItemSelectedListener != null) {
            // Parent and view are null and id is 0, so the listener can use only the position.
            onItemSelectedListener.onItemSelected(null, null, position, 0);
        }
    }
}

/*
 * Holds a spinner row's title and MySpinner. setSpinner fills the spinner from a string list,
 * preselects a position, and routes selections to the caller's OnItemSelectedListener through two
 * platform listeners.
 */
package com.tencent.edu.module.setting.v2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.module.setting.MySpinner;

import java.util.List;

public class SettingViewHolderSpinner extends RecyclerView.ViewHolder {
    TextView titleView;
    MySpinner spinner;

    public SettingViewHolderSpinner(View root) {
        super(root);
        titleView = root.findViewById(R.id.slipText);
        spinner = root.findViewById(R.id.select_env);
    }


    public void setSpinner(Context context, final int selectedPosition, List<String> objects, final OnItemSelectedListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, objects);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedPosition);


        // Drops a selection equal to the preset position, such as a default of 1 reported as
        // position 1, so only a different choice reaches the caller.
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (selectedPosition == position) {
                    return;
                }
                listener.onItemSelected(view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // This listener, set through MySpinner's setOnItemSelectedEvenIfUnchangedListener,
        // forwards every call without comparing it against selectedPosition.
        spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                listener.onItemSelected(view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Receives the chosen row's view, its index in the list passed to setSpinner, and its id.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View v, int pos, long id);
    }

}

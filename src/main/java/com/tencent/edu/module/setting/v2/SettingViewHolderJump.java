/*
 * Holds the two views of a jump row, looked up once on creation: the frame that takes clicks and
 * the text that shows the bean's name.
 */
package com.tencent.edu.module.setting.v2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;

public class SettingViewHolderJump extends RecyclerView.ViewHolder {
    FrameLayout itemLayout;
    TextView itemText;
    public SettingViewHolderJump(View root) {
        super(root);
        itemLayout = root.findViewById(R.id.item_layout);
        itemText = root.findViewById(R.id.item_text_view);
    }



}

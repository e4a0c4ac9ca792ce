package com.tencent.edu.module.login.nationdialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the nation code list with a text setter by view id.
 */
public class NationCodeViewHolder extends RecyclerView.ViewHolder {
    public NationCodeViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Sets the text of the child view with that id, if it is a TextView.
     */
    public NationCodeViewHolder setText(int viewId, CharSequence text) {
        View view = itemView.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }
}

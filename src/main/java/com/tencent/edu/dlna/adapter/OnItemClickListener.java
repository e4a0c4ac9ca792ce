/*
 * Callback for a tapped list row, given its view and adapter position.
 */
package com.tencent.edu.dlna.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}

package com.tencent.edu.module.search;

import android.view.View;
import android.widget.TextView;

/**
 * A tap on a hot word searches for it.
 */
class HotWordClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    HotWordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            activity.search(((TextView) v).getText().toString());
        }
    }
}

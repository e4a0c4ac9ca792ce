package com.tencent.edu.module.exam;

import android.app.Activity;
import android.view.View;

/**
 * The action bar's back button of an exam page: goes back as the back key does.
 */
class BackButtonListener implements View.OnClickListener {
    private final Activity activity;

    BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

package com.tencent.edu.module.userinterest;

import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

/**
 * The header and footer buttons of the interest guide:
 * return goes from a category's tags back to the ring of categories (or leaves the page from the
 * ring); skip tells the server the user skipped the guide and leaves; confirm sends the selected
 * tags, and the page closes when the update answers (UserInterestUpdateCallback).
 */
class TabClickListener implements View.OnClickListener {
    private final UserInterestActivity activity;

    TabClickListener(UserInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_interest_btn_return) {
            if (activity.level == UserInterestActivity.MODE_SUB) {
                // Back to the category ring; the next category tap builds its tags again.
                activity.currentCategory = -1;
                activity.showMainLevel();
            } else {
                activity.finish();
            }
        } else if (id == R.id.user_interest_btn_skip) {
            LogUtils.i(UserInterestActivity.TAG, "user interest guide skipped");
            if (activity.info != null && activity.config != null) {
                activity.info.mIsJump = 1;
                activity.config.updateUserInterest(activity.info);
            }
            activity.finish();
        } else if (id == R.id.ensure) {
            if (activity.selectedTotal <= 0 || activity.info == null || activity.config == null) {
                return;
            }
            activity.info.mIsJump = 0;
            activity.info.mSelectedNum = activity.selectedTotal;
            activity.config.updateUserInterest(activity.info);
        }
    }
}

package com.tencent.edu.module.userinterest;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

/**
 * The interest data fetched when the page was opened without any: builds the page from it, or
 * leaves the page when the fetch fails (there is nothing to show).
 */
class UserInterestFetchCallback implements UserInterestConfig.IUserInterestFetchCallback {
    private final UserInterestActivity activity;

    UserInterestFetchCallback(UserInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchSuccess(UserInterestInfo info) {
        if (activity.isFinishing()) {
            return;
        }
        if (info == null) {
            activity.finish();
            return;
        }
        activity.info = info;
        activity.initViews();
    }

    @Override
    public void onFetchError(int errorCode, String errorMessage) {
        LogUtils.e(UserInterestActivity.TAG, "fetch user interest failed: " + errorCode + ", " + errorMessage);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}

package com.tencent.edu.module.userinterest;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;

/**
 * The answer to sending the selected tags: on success the pages that follow the interests are
 * told ("ev_refresh_interest") and the guide closes; a failure is shown and the guide stays, so
 * the user can confirm again.
 */
class UserInterestUpdateCallback implements UserInterestConfig.IUserInterestUpdateCallback {
    private final UserInterestActivity activity;

    UserInterestUpdateCallback(UserInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateFinish() {
        EventMgr.getInstance().notify("ev_refresh_interest", null);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onUpdateError(int errorCode, String errorMessage) {
        LogUtils.e(UserInterestActivity.TAG, "update user interest failed: " + errorCode + ", " + errorMessage);
        if (!activity.isFinishing() && !TextUtils.isEmpty(errorMessage)) {
            Tips.showShortToast(errorMessage);
        }
    }
}

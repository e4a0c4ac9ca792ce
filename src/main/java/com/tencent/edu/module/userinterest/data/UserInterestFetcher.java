/*
 * Holds one shared instance and starts the interest guide. Each fetch makes its own
 * UserInterestConfig with its own callback, so overlapping fetches never replace each other's
 * callback. Success opens the guide activity over the current activity with the parsed info, and
 * any error jumps to the home page instead.
 */
package com.tencent.edu.module.userinterest.data;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;

public class UserInterestFetcher {
    /**
     * Created lazily with double-checked locking in getInstance; the field is public and not
     * volatile.
     */
    public static UserInterestFetcher mInstance;

    public static UserInterestFetcher getInstance() {
        if (mInstance == null) {
            synchronized (UserInterestFetcher.class) {
                if (mInstance == null) {
                    mInstance = new UserInterestFetcher();
                }
            }
        }
        return mInstance;
    }

    public void fetchUserInterest() {
        UserInterestConfig config = new UserInterestConfig();
        config.setDataFetchCallback(new UserInterestConfig.IUserInterestFetchCallback() {
            @Override
            public void onFetchSuccess(UserInterestInfo info) {
                UserInterestGuideActivity.startUserInterestGuideActivity(AppRunTime.getInstance().getCurrentActivity(), info);
            }

            @Override
            public void onFetchError(int errorCode, String errorMessage) {
                LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
            }
        });
        config.fetchUserInterest();
    }
}

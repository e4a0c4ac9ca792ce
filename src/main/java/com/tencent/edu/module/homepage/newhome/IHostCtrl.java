/*
 * Implemented by the activity hosting the home tabs. HomeFragment picks it up in onAttach and
 * sends status-bar and red-point calls to it.
 */
package com.tencent.edu.module.homepage.newhome;

import com.tencent.edu.module.campaign.TabCampaignDelegate;

import java.util.List;

public interface IHostCtrl {
    boolean isStatusBarTranslucent();

    void showMineFeeds();

    void restartActivity();

    void showRedPoint(int index, boolean showRocket);

    void showRedPointNum(int index, int num, boolean show);

    List<TabCampaignDelegate> getFloatableWrappers();
}

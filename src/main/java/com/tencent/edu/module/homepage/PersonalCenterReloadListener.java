package com.tencent.edu.module.homepage;

import com.tencent.edu.commonview.LoadingPageLayoutView;

/**
 * "Reload" on the personal center's failure page asks for the live course plan again.
 */
class PersonalCenterReloadListener implements LoadingPageLayoutView.OnReloadListener {
    private final HomePagePersonalCenterLayoutView host;

    PersonalCenterReloadListener(HomePagePersonalCenterLayoutView host) {
        this.host = host;
    }

    @Override
    public void onNeedReload() {
        host.requestLiveCoursePlan();
    }
}

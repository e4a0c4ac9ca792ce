package com.tencent.edu.module.studytribe.widget;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;

/**
 * The retry button of the tribe tab's failed page: loads the page again.
 */
class ReloadClickListener implements LoadingPageLayoutView.OnReloadListener {
    private final HomePageStudyTribeLayoutView view;

    ReloadClickListener(HomePageStudyTribeLayoutView view) {
        this.view = view;
    }

    @Override
    public void onNeedReload() {
        view.reloadPage();
    }
}

package com.tencent.edu.module.search;

/**
 * Shows the hot words once they have arrived.
 */
class SearchCallbackImpl implements SearchCallback {
    private final SearchActivity activity;

    SearchCallbackImpl(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchDataUpdated() {
        activity.addHotWordButtons();
    }
}

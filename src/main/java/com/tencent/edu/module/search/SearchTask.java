package com.tencent.edu.module.search;

/**
 * Runs after a search has been started: shows the updated history.
 */
class SearchTask implements Runnable {
    private final SearchActivity activity;

    SearchTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.historyAdapter != null) {
            activity.historyAdapter.notifyDataSetChanged();
        }
    }
}

package com.tencent.edu.module.categorydetail.search;

/**
 * Runs after a search has been saved to the history: shows the updated history.
 */
class SaveHistoryTask implements Runnable {
    private final Searcher searcher;

    SaveHistoryTask(Searcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void run() {
        if (searcher.historyAdapter != null) {
            searcher.historyAdapter.notifyDataSetChanged();
        }
    }
}

package com.tencent.edu.module.categorydetail.search;

/**
 * Shows the hot words as bubbles once they have arrived.
 */
class DefaultHotWordsCallback implements com.tencent.edu.module.search.SearchCallback {
    private final Searcher searcher;

    DefaultHotWordsCallback(Searcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void onSearchDataUpdated() {
        searcher.showHotWords();
    }
}

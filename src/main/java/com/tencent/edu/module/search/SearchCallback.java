package com.tencent.edu.module.search;

/**
 * Told when the search page's data (hot words) has arrived.
 */
public interface SearchCallback {
    void onSearchDataUpdated();
}

package com.tencent.edu.module.search;

/**
 * Told when the search page's data (hot words) has arrived.
 */
interface SearchCallback {
    void onSearchDataUpdated();
}

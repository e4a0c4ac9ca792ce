package com.tencent.edu.module.categorydetail.search;

/**
 * Told when the hot words have arrived.
 */
interface HotWordsCallback {
    void onHotWordsUpdated();
}

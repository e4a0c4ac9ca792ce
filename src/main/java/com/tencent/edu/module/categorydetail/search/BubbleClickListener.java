package com.tencent.edu.module.categorydetail.search;

import com.tencent.edu.commonview.widget.bubbleeditview.BubbleEditText;

/**
 * A tap on a hot word bubble searches for it.
 */
class BubbleClickListener implements BubbleEditText.BubbleClickListener<HotSearchItem> {
    private final Searcher searcher;

    BubbleClickListener(Searcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void onClick(HotSearchItem item) {
        if (item != null) {
            searcher.search(item.getReadableName());
        }
    }
}

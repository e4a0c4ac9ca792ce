/*
 * Adapts a hot-search name and integer id to the BubbleItem interface. The id is exposed as its
 * decimal string, and toString returns the name.
 */
package com.tencent.edu.module.categorydetail.search;

import com.tencent.edu.commonview.widget.bubbleeditview.BubbleItem;

public class HotSearchItem implements BubbleItem {
    private final int itemId;
    private final String readableName;

    public HotSearchItem(String name, int id) {
        itemId = id;
        readableName = name;
    }

    @Override
    public String getId() {
        // For example, id 42 is returned as "42".
        return String.valueOf(itemId);
    }

    @Override
    public String getReadableName() {
        return readableName;
    }

    @Override
    public String toString() {
        return readableName;
    }
}

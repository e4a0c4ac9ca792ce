package com.tencent.edu.module.exam;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a cell of the answer card opens that question (or child question).
 */
class CardItemClickListener implements AdapterView.OnItemClickListener {
    private final CardFragment fragment;

    CardItemClickListener(CardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.itemList == null || position < 0 || position >= fragment.itemList.size()
                || fragment.clickCallback == null) {
            return;
        }
        CardItem item = fragment.itemList.get(position);
        fragment.clickCallback.itemClick(item.isMate, item.questionIndex, item.childIndex);
    }
}

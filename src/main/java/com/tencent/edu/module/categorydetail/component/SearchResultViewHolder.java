/*
 * A recycler view holder with a chainable setter that hands a full text and a keyword to the
 * CourseNameTipsTextView found by id.
 */
package com.tencent.edu.module.categorydetail.component;

import android.view.View;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;

public class SearchResultViewHolder extends BaseRecyclerHolder {

    public SearchResultViewHolder(View itemView) {
        super(itemView);
    }

    public SearchResultViewHolder setHighlightText(int viewId, String fullText, String highlightText) {

        // The view with viewId must be a CourseNameTipsTextView. If no view is found, the call is
        // skipped and the holder is still returned for chaining.
        CourseNameTipsTextView itemText = (CourseNameTipsTextView) getView(viewId);
        if (itemText != null) {
            itemText.setHighlightText(fullText, highlightText);
        }

        return this;
    }
}

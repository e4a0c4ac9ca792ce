/*
 * A recycler adapter for search suggestion items that shows a single placeholder row when it has
 * no data. getItemCount reports 1 for an empty list, getItemViewType then returns the empty type,
 * and getItemLayoutId picks the empty layout. Otherwise each row binds the item's content with the
 * current keyword highlighted.
 */
package com.tencent.edu.module.categorydetail.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.BaseRecyclerAdapter;
import com.tencent.pbsearchlist.SearchList;

public class SearchSuggestAdapter extends BaseRecyclerAdapter<SearchList.QuerySearchSuggestRsp.SuggestItem, SearchResultViewHolder> {

    public SearchSuggestAdapter(RecyclerView recyclerView) {

        super(recyclerView);
    }

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * SearchSuggestTips updates this on each text change. It is read only when a row is bound, so
     * a new keyword appears on a row the next time that row is bound.
     */
    private String keyword;

    @Override
    protected void bindItem(SearchResultViewHolder holder, SearchList.QuerySearchSuggestRsp.SuggestItem item, int position, boolean isSelected) {

        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {

            // Without a keyword nothing is bound, and the row keeps whatever text its inflated or
            // recycled view already had.
            if (!TextUtils.isEmpty(keyword)) {
                holder.setHighlightText(R.id.itemTextView, item.content.get(), keyword);
            }
        }
    }

    @Override
    protected SearchResultViewHolder createViewHolder(ViewGroup parent, View view) {

        return new SearchResultViewHolder(view);
    }

    @Override
    public int getItemCount() {

        // An empty list still reports one row, so that the empty layout is displayed.
        if (getData().size() == 0) {
            return 1;
        }

        return getData().size();
    }

    @Override
    protected int getItemLayoutId(int viewType) {

        if (viewType == VIEW_TYPE_EMPTY) {
            return R.layout.view_coursenametips_item_empty;
        } else {
            return R.layout.view_coursenametips_item;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Every row gets the same type, chosen by isEmpty() rather than by its position.
        if (this.isEmpty()) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}

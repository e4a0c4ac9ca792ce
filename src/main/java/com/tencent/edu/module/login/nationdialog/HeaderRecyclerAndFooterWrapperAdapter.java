package com.tencent.edu.module.login.nationdialog;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter so that header rows can stand above its rows; the wrapped adapter's rows
 * follow, shifted by the header count. Subclasses show a header's value in bindData. The nation
 * code list adds no headers, so the header count stays 0 and the rows are the wrapped ones.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter innerAdapter;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public int getHeaderViewCount() {
        return 0;
    }

    /**
     * Shows a header's value in its row.
     */
    protected abstract void bindData(VH holder, int position, int itemCount, Object data);

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        innerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }
}

/*
 * Base RecyclerView adapter that keeps items in a list, creates holders from a subclass layout id,
 * and hands each bind to bindItem with whether the list is scrolling. The constructor registers a
 * scroll listener to keep that flag. A click listener on every new holder looks up the holder's
 * position at click time and passes the item to onItemClickListener. appendData and setData
 * refresh the whole list, while the append variants report only the inserted range.
 */
package com.tencent.edu.common.base.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements IRecyclerAdapterVM<T> {
    /**
     * getData exposes this list directly, so edits made through it are not reported to the
     * RecyclerView until some notify call.
     */
    protected List<T> data = new ArrayList();
    protected boolean scrolling;
    protected IRecyclerAdapterVM.OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than 0, the idle state, counts as scrolling; the flag affects
                // later binds, not views already bound.
                BaseRecyclerAdapter.this.scrolling = newState != 0;
            }
        });
    }

    protected abstract void bindItem(VH vh, T t, int i, boolean z);

    protected void bindItemPayload(VH vh, T item, int position, boolean scrolling2, List<Object> payloads) {
    }

    protected abstract VH createViewHolder(ViewGroup viewGroup, View view);

    protected abstract int getItemLayoutId(int i);

    @Override
    public List<T> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public boolean isEmpty() {
        return this.data.isEmpty();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        T item = null;
        // A position past the end binds with a null item rather than throwing.
        if (position < this.data.size()) {
            item = this.data.get(position);
        }
        bindItem(holder, item, position, this.scrolling);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = createViewHolder(parent, LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
        // Attached once per holder; it reads onItemClickListener at click time, so setting the
        // listener later still works.
        setItemClickListener(viewHolder, viewType);
        return viewHolder;
    }

    @Override
    public void appendData(List<T> moreData) {
        if (moreData != null) {
            this.data.addAll(moreData);
        }
        // Notifies a full change even when moreData is null.
        notifyDataSetChanged();
    }

    public void appendDataOnlyNotifyAfterCurrent(List<T> moreData) {
        // Null input sends no notification here, unlike appendData.
        if (moreData != null) {
            int start = this.data.size();
            this.data.addAll(moreData);
            // Reports the appended items as inserted after the old end. With 5 items and 3
            // appended, positions 5 to 7 are reported.
            notifyItemRangeInserted(start, moreData.size());
        }
    }

    public void appendDataOnlyNotifyAfterFirst(List<T> moreData) {
        if (moreData != null) {
            int start = this.data.size();
            this.data.addAll(moreData);
            // Reports the appended items as inserted after the old end. With 5 items and 3
            // appended, positions 5 to 7 are reported.
            notifyItemRangeInserted(start, moreData.size());
        }
    }

    @Override
    public void setData(List<T> newData) {
        // Null newData leaves the list empty and still refreshes.
        this.data.clear();
        appendData(newData);
    }

    @Override
    public void setOnItemClickListener(IRecyclerAdapterVM.OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        T item = null;
        if (position < this.data.size()) {
            item = this.data.get(position);
        }
        // No payloads means a full rebind; otherwise bindItemPayload, which does nothing unless
        // overridden.
        if (payloads.isEmpty()) {
            bindItem(holder, item, position, this.scrolling);
        } else {
            bindItemPayload(holder, item, position, this.scrolling, payloads);
        }
    }

    protected void setItemClickListener(final VH holder, int viewType) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseRecyclerAdapter.this.onItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    int type = holder.getItemViewType();
                    // The position is -1 when the holder has no adapter position, and may pass the
                    // end after a removal; either case drops the click.
                    if (position >= 0 && position < BaseRecyclerAdapter.this.data.size()) {
                        BaseRecyclerAdapter.this.onItemClickListener.onItemClick(v, BaseRecyclerAdapter.this.data.get(position), position, type);
                    }
                }
            }
        });
    }
}

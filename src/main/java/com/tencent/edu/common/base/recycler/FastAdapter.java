/*
 * Adapter base that supplies BaseRecyclerHolder as the holder, so subclasses provide only the
 * layout id and bindItem.
 */
package com.tencent.edu.common.base.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FastAdapter<T> extends BaseRecyclerAdapter<T, BaseRecyclerHolder> {
    public FastAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected BaseRecyclerHolder createViewHolder(ViewGroup parent, View itemView) {
        return new BaseRecyclerHolder(itemView);
    }
}

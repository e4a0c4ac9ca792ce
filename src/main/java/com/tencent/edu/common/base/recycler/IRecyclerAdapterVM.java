/*
 * Adapter contract for list data and item clicks; the click callback receives the view, item,
 * position and view type.
 */
package com.tencent.edu.common.base.recycler;

import android.view.View;

import java.util.List;

public interface IRecyclerAdapterVM<T> {
    void appendData(List<T> list);

    List<T> getData();

    boolean isEmpty();

    void setData(List<T> list);

    void setOnItemClickListener(OnItemClickListener<T> onItemClickListener);

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T t, int position, int viewType);
    }
}

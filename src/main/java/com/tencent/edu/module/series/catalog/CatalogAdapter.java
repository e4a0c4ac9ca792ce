/*
 * Binds catalog entries to RecyclerView rows in either a vertical or a horizontal style, chosen
 * once in the constructor, and can add one loading row at the top or the bottom. All methods share
 * the same direction codes: 1 means the top and 2 means the bottom. setData swaps the backing list
 * without notifying, insert adds a page of entries at either end with range notifications, and
 * setLoadingView adds or removes the loading row. getItemCount, getItemViewType and
 * onBindViewHolder all shift to allow for that extra row.
 */
package com.tencent.edu.module.series.catalog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.catalog.view.CatalogHorizontalItemView;
import com.tencent.edu.module.series.catalog.view.CatalogHorizontalLoadingView;
import com.tencent.edu.module.series.catalog.view.CatalogVerticalItemView;
import com.tencent.edu.module.series.catalog.view.CatalogVerticalLoadingView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CatalogAdapter.class.getName();
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    /**
     * Stored by reference in setData, so insert's addAll changes the caller's list; insert needs
     * it to be non-null.
     */
    public List<CatalogBean> catalogBeans;
    private boolean vertical = false;
    /**
     * Count as last computed, either by getItemCount (which includes the loading row) or by
     * setData (which does not). setLoadingView uses it to place the row it inserts or removes.
     */
    private int itemCount;

    private boolean loadingShown;
    /**
     * Direction code of the loading row: 1 puts it at position 0, and 2 puts it at the last
     * position.
     */
    private int loadingPosition;
    /**
     * Whether the loading row was shown after the previous setLoadingView call, so that a hide
     * only notifies a removal when a row was actually there.
     */
    private boolean previousLoadingShown;

    public CatalogAdapter(boolean vertical) {
        this.vertical = vertical;
    }

    public List<CatalogBean> getCatalogBeans() {
        return catalogBeans;
    }

    @Override
    public int getItemCount() {
        if (catalogBeans == null) {
            itemCount = 0;
        } else {
            itemCount = catalogBeans.size();
        }
        if (loadingShown) {
            // 如果正在加载中就多添加一个位置
            itemCount++;
        }
        return itemCount;
    }

    /**
     * 获取条目类型，通过当前位置判断方向以及是否是当前提示 view
     *
     * @param position position
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        if (!loadingShown) {
            return VIEW_TYPE_ITEM;
        }
        // With 10 entries and the row at the bottom, the count is 11 and only position 10 is the
        // loading type. With the row at the top, only position 0 is.
        if ((position == 0 && loadingPosition == 1)
                || (position == getItemCount() - 1 && loadingPosition == 2)) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void insert(List<CatalogBean> data, int direction) {
        if (data == null || data.size() == 0) {
            LogUtils.i(TAG, "insert: data is null");
            return;
        }
        // Direction 2 appends after the existing entries. Direction 1 prepends, so every existing
        // row shifts down by data.size().
        if (direction == 2) {
            catalogBeans.addAll(data);
            int p = 0;
            // p is the list size before addAll. Ten items plus five added gives p = 10.
            if (getItemCount() > 0) {
                p = catalogBeans.size() - data.size();
            }
            notifyItemRangeInserted(p, data.size());
            notifyItemRangeChanged(p, data.size());
        } else if (direction == 1) {
            catalogBeans.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
            notifyItemRangeChanged(0, data.size());
        }
    }

    /**
     * 绑定 view
     *
     * @param holder   ViewHolder 子类
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Item rows read catalogBeans by adapter position, less one for a top loading row. Loading
        // rows bind nothing.
        int index = (loadingShown && loadingPosition == 1) ? position - 1 : position;
        if (holder instanceof VerticalItemViewHolder) {
            ((VerticalItemViewHolder) holder).contentView.setView(catalogBeans.get(index));
        } else if (holder instanceof HorizontalItemViewHolder) {
            ((HorizontalItemViewHolder) holder).contentView.setView(catalogBeans.get(index));
        } else if (holder instanceof VerticalLoadingViewHolder) {
            VerticalLoadingViewHolder viewHolder = (VerticalLoadingViewHolder) holder;
        } else if (holder instanceof HorizontalLoadingViewHolder) {
            HorizontalLoadingViewHolder viewHolder = (HorizontalLoadingViewHolder) holder;
        }
    }

    /**
     * 创建提示 view，如果展示上一个则在最上方，反之在尾部
     *
     * @param parent   ViewGroup
     * @param viewType 查看条目
     * @return ViewHolder 对应的子类
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        RecyclerView.ViewHolder vh = null;
        // viewType alone decides loading versus item, and vertical decides the view class, which
        // gives four holder kinds.
        if (loadingShown && viewType == VIEW_TYPE_LOADING) {
            if (vertical) {
                CatalogVerticalLoadingView view = new CatalogVerticalLoadingView(parent.getContext());
                vh = new VerticalLoadingViewHolder(view);
            } else {
                CatalogHorizontalLoadingView view = new CatalogHorizontalLoadingView(parent.getContext());
                vh = new HorizontalLoadingViewHolder(view);
            }
        } else {
            if (vertical) {
                CatalogVerticalItemView view = new CatalogVerticalItemView(parent.getContext());
                vh = new VerticalItemViewHolder(view);
            } else {
                CatalogHorizontalItemView view = new CatalogHorizontalItemView(parent.getContext());
                vh = new HorizontalItemViewHolder(view);
            }
        }
        return vh;
    }

    /**
     * Sends no notification and leaves the loading flags as they are.
     */
    public void setData(List<CatalogBean> data) {
        catalogBeans = data;
        if (data == null) {
            itemCount = 0;
        } else {
            itemCount = data.size();
        }
    }

    public void setLoadingView(boolean show, int direction) {
        loadingPosition = direction;
        if (show) {
            loadingShown = true;
        } else {
            loadingShown = false;
        }
        // Example: setData with 10 entries leaves itemCount at 10, so showing the row at the
        // bottom inserts position 10. Once getItemCount has counted the row (11), hiding it
        // removes position 10.
        if (direction == 2) {
            if (show) {
                notifyItemRangeInserted(itemCount, 1);
                notifyItemRangeChanged(itemCount, 1);
            } else if (previousLoadingShown) {
                notifyItemRangeRemoved(itemCount - 1, 1);
            }
        } else if (direction == 1) {
            if (show) {
                notifyItemRangeInserted(0, 1);
                notifyItemRangeChanged(0, 1);
            } else if (previousLoadingShown) {
                notifyItemRangeRemoved(0, 1);
            }
        }
        // Recorded after notifying, so the next call knows whether a row exists to remove.
        previousLoadingShown = loadingShown;
    }

    /**
     * Item holders keep their typed view so onBindViewHolder can call setView on it; the loading
     * holders below hold no fields.
     */
    static class VerticalItemViewHolder extends RecyclerView.ViewHolder {
        CatalogVerticalItemView contentView;

        public VerticalItemViewHolder(CatalogVerticalItemView view) {
            super(view);
            contentView = view;
        }
    }

    static class HorizontalItemViewHolder extends RecyclerView.ViewHolder {
        CatalogHorizontalItemView contentView;

        public HorizontalItemViewHolder(CatalogHorizontalItemView view) {
            super(view);
            contentView = view;
        }
    }

    static class VerticalLoadingViewHolder extends RecyclerView.ViewHolder {

        public VerticalLoadingViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }

    static class HorizontalLoadingViewHolder extends RecyclerView.ViewHolder {

        public HorizontalLoadingViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }
}

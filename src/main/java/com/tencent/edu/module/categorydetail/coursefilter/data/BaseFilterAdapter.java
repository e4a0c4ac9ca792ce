/*
 * Base adapter for a grid of filter options that records selected positions as decimal strings, in
 * either single-select or multi-select mode. Subclasses fill items and header and supply each
 * item's text. getView builds or reuses a FilterItem, draws its selected look from selectedList,
 * and attaches a click handler that toggles the item through selectItem or unselectItem and then
 * redraws. Each change made through those two methods is reported to the ISelectedListener with
 * the position and its new state, and to the IMultiSelectedListener with a copy of the whole
 * selection.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.commonview.widget.ExtendGridView;
import com.tencent.edu.module.categorydetail.coursefilter.IMultiSelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.ISelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.widget.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选数据适配器
 * 
 */
public abstract class BaseFilterAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected String header;
    private Context context;
    private boolean multipleEnabled; // 是否可多选
    /**
     * Positions are kept as strings, so position 3 is stored as "3". This is the same form that
     * FilterDataMgr.transformData parses back into indexes.
     */
    private List<String> selectedList = new ArrayList<String>(); // 被选中的条目集合
    private ISelectedListener selectedListener;
    private IMultiSelectedListener multiSelectedListener;


    public BaseFilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Walks from the view's context through each ContextWrapper's base context until it reaches an
     * Activity. Returns null for a null view, or when the chain holds no Activity.
     */
    private Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public abstract String getItemText(int i);

    /**
     * 子类加载数据
     */
    public abstract void loadData();

    /**
     * 清空选中
     */
    public void clearSelect() {
        // Clears the selection without calling either listener; only a view refresh follows.
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public Object getItem(int i) {
        if (null != items && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FilterItem item;
        ItemState state;
        // A reused convertView is cast to FilterItem and read for the ItemState tag set in this
        // branch.
        if (null == convertView) {
            state = new ItemState();
            state.selected = false;
            item = new FilterItem(context);
            item.setTag(state);
        } else {
            state = (ItemState) convertView.getTag();
            item = (FilterItem) convertView;
        }
        // The selected look is recomputed from selectedList on every bind, so a recycled view
        // never keeps an earlier row's state.
        boolean isContain = selectedList.contains(String.valueOf(position));
        state.selected = isContain;

        // The parent must be an ExtendGridView, since its computed item width sizes each option.
        ExtendGridView gv = (ExtendGridView) parent;
        item.setIsSelected(isContain);
        item.setText(getItemText(position));
        item.setWidth(gv.computeItemWidth());
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the selection changes.
                Activity activity = findActivity(v);
                if (activity != null) {
                    AndroidUtil.hideInput(activity);
                }

                // Toggles based on the state the item was drawn with. notifyDataSetChanged then
                // rebinds every item, so other rows also show a selection cleared by single-select
                // mode.
                if (item.isSelected()) {
                    unselectItem(position);
                } else {
                    selectItem(position);
                }
                notifyDataSetChanged();
            }
        });
        return item;
    }

    public void selectItem(int position) {
        String s = String.valueOf(position);
        // Multi-select adds the position only once. Single-select replaces the whole selection:
        // with "1" selected, selecting 4 leaves only "4".
        if (multipleEnabled) {
            if (!selectedList.contains(s)) {
                selectedList.add(s);
            }
        } else {
            selectedList.clear();
            selectedList.add(s);
        }

        if (null != selectedListener) {
            selectedListener.onItemSelected(position, true);
        }
        if (null != multiSelectedListener) {
            // The listener gets a new list, so changing it does not alter the adapter's selection.
            multiSelectedListener.onItemsSelected(new ArrayList<String>(selectedList));
        }
    }

    public void setIsEnableMultiple(boolean isMultipled) {
        multipleEnabled = isMultipled;
    }

    public void setMultiSelectedListener(IMultiSelectedListener listener) {
        multiSelectedListener = listener;
    }

    /**
     * A null argument is ignored. Otherwise the adapter keeps the given list itself, so later
     * selections change that list.
     */
    public void setSelectedList(List<String> selected) {
        if (null != selected) {
            this.selectedList = selected;
        }

    }

    public void setSelectedListener(ISelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * 取消选中
     * 
     * @param position 选中位置
     */
    public void unselectItem(int position) {
        String s = String.valueOf(position);
        // In single-select mode, any unselect empties the whole selection, whatever the position.
        if (multipleEnabled) {
            selectedList.remove(s);
        } else {
            selectedList.clear();
        }

        if (null != selectedListener) {
            selectedListener.onItemSelected(position, false);
        }
        if (null != multiSelectedListener) {
            multiSelectedListener.onItemsSelected(new ArrayList<String>(selectedList));
        }
    }

    private static class ItemState {
        public boolean selected;
    }
}

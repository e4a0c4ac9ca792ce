/*
 * Adapter for category label tags. Data arrives through setData rather than loadData, and each
 * item shows its tagName.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.content.Context;

import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;

import java.util.ArrayList;

/**
 * 课程类标签数据适配器
 * 
 */
public class CourseLabelAdapter extends BaseFilterAdapter<FilterData.LabelData> {

    public CourseLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItemText(int i) {
        // With no data set, the text is null.
        if (null == items) {
            return null;
        }
        FilterData.LabelData label = items.get(i);
        return null != label ? label.tagName : null;
    }

    /**
     * Linear search that maps a label id to its position, returning -1 when no item has that id.
     */
    public int getPosition(int id) {
        for (int i = 0; i < getCount(); i++) {
            FilterData.LabelData item = (FilterData.LabelData) getItem(i);
            if (item != null && item.id == id) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public void loadData() {
        // 数据通过 setData 设置 此方法置空
    }

    @Override
    public void selectItem(int position) {
        super.selectItem(position);
    }

    public void setData(String header, ArrayList<FilterData.LabelData> labels) {
        this.header = header;
        this.items = labels;
    }
}

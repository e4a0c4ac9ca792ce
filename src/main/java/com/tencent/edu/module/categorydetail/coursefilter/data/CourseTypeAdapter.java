/*
 * Adapter over FilterDataMgr's content section. The constructor loads the options and header, and
 * each item shows its option name.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.content.Context;

import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程类型数据适配器
 * 
 */
public class CourseTypeAdapter extends BaseFilterAdapter<FilterData.ContentData> {

    public CourseTypeAdapter(Context context) {
        super(context);
        loadData();
    }

    @Override
    public String getItemText(int i) {
        FilterData.ContentData data = items.get(i);
        return null != data ? data.name : null;
    }

    @Override
    public void loadData() {
        // Calling getData builds the sections first if they are not built yet.
        List<FilterData> dataList = FilterDataMgr.getInstance().getData();
        // Copies the section's list, so changes to items do not reach the manager's data.
        items = new ArrayList<FilterData.ContentData>(dataList.get(FilterDataMgr.INDEX_CONTENT).contents);
        header = dataList.get(FilterDataMgr.INDEX_CONTENT).header;
    }
}

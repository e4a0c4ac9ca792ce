/*
 * Adapter over FilterDataMgr's price section. The constructor loads the price ranges and header,
 * and each item shows its range name.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.content.Context;

import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格区间数据适配器
 * 
 */
public class PriceAdapter extends BaseFilterAdapter<FilterData.ContentData> {

    public PriceAdapter(Context context) {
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
        List<FilterData> dataList = FilterDataMgr.getInstance().getData();
        // The list is a copy in the same order as the price section, so positions here match the
        // priceIndex that transformData reads.
        items = new ArrayList<FilterData.ContentData>(dataList.get(FilterDataMgr.INDEX_PRICE).contents);
        header = dataList.get(FilterDataMgr.INDEX_PRICE).header;
    }
}

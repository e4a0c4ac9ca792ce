/*
 * Supplies the start-time filter options by joining the contents of the first two FilterDataMgr
 * groups into one list, so positions past the first group's size fall into the second. The header
 * comes from the first group only, and an item's text is its name, or null when the entry is null.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.content.Context;

import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;

import java.util.ArrayList;
import java.util.List;

public class StartTimeAdapter extends BaseFilterAdapter<FilterData.ContentData> {

    public StartTimeAdapter(Context context)
    {
        super(context);
        loadData();
    }

    @Override
    public String getItemText(int position) {
        FilterData.ContentData content = items.get(position);

        if (content != null) {
            return content.name;
        }

        return null;
    }

    @Override
    public void loadData() {
        List<FilterData> data = FilterDataMgr.getInstance().getData();

        items = new ArrayList<FilterData.ContentData>(data.get(0).contents);
        items.addAll(new ArrayList<FilterData.ContentData>(data.get(1).contents));
        header = data.get(0).header;
    }
}

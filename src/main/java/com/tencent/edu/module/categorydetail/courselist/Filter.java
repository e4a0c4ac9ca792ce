/*
 * Wraps an inflated filter layout that shows one FilterData as a header and a flow of round tag
 * buttons, three per row. Each button click hands its ContentData to the registered listener. The
 * view can be filled again with setData.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.bubbleeditview.FlowLayout;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;
import com.tencent.edu.module.categorydetail.coursefilter.widget.RoundFilterItem;

public class Filter {
    private View rootView;
    private FlowLayout itemContainer;
    private TextView headerText;
    private FilterData filterData;

    public interface OnTagSelectedListener {
        void onTagSelected(FilterData.ContentData content);
    }

    private OnTagSelectedListener tagSelectedListener;

    public Filter(Context context) {
        // Inflated without a parent; the caller attaches the view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_course_list_filter, null);
        itemContainer = (FlowLayout) rootView.findViewById(R.id.filter_item_container);
        headerText = (TextView) rootView.findViewById(R.id.filter_header_txt);
    }

    public View getView() {
        return rootView;
    }

    public void setData(FilterData filterData) {
        this.filterData = filterData;
        headerText.setText(filterData.header);

        // Clearing first lets setData be called again on the same view without piling up old
        // buttons.
        itemContainer.removeAllViews();

        // Screen width minus 14dp on each side, split by three. For example, on a 1080px screen
        // where 14dp is 42px, each button is (1080 - 84) / 3 = 332px.
        int itemWidth = (DeviceInfo.getScreenWidth(rootView.getContext()) - PixelUtil.dp2px(14.0f) * 2) / 3;

        for (final FilterData.ContentData content : this.filterData.contents) {

            Button item = new RoundFilterItem(rootView.getContext(), content.name, itemWidth);
            itemContainer.addView(item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setting it after setData still works,
                    // and a null listener ignores clicks.
                    if (tagSelectedListener != null) {
                        tagSelectedListener.onTagSelected(content);
                    }
                }
            });
        }
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        tagSelectedListener = listener;
    }
}

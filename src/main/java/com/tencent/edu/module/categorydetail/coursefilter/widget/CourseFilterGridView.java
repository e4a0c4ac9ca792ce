/*
 * Hosts the course filter panel: three grid sections for start time, price and course type, a
 * label view, a typed price interval, and clear and confirm buttons. Each adapter's selection
 * listener writes its pick into startTimeIndex, priceIndex or selectedCourseTypes and refreshes
 * the dependent views. When a filter listener is set, it is also sent a Bundle built by
 * FilterDataMgr.transformData from that state plus the price interval and label string. A preset
 * price and a typed price interval exclude each other. The view registers with the FilterDataMgr
 * singleton for label data in init, and onDestory removes that registration.
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.categorydetail.coursefilter.ICourseFilterListener;
import com.tencent.edu.module.categorydetail.coursefilter.IMultiSelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.ISelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.data.CourseTypeAdapter;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.CategoryInfo;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData.ContentData;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.OnGetLabelListenr;
import com.tencent.edu.module.categorydetail.coursefilter.data.PriceAdapter;
import com.tencent.edu.module.categorydetail.coursefilter.data.StartTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseFilterGridView extends LinearLayout implements OnGetLabelListenr {

    private static final String TAG = "CourseFilterGridView";
    private StartTimeAdapter startTimeAdapter;
    private PriceAdapter priceAdapter;
    private CourseTypeAdapter courseTypeAdapter;

    /**
     * -1 means no start time is picked. Otherwise it is a position in StartTimeAdapter's joined
     * list of the first two data groups.
     */
    private int startTimeIndex = -1;
    /**
     * -1 means no preset price is picked. Otherwise it is a position in the third data group's
     * contents.
     */
    private int priceIndex = -1;
    /**
     * Holds index strings from the course type adapter's multi-select. It is null or empty when
     * nothing is picked.
     */
    private List<String> selectedCourseTypes;
    /**
     * Mirrors whether the course type section is GONE, so its visibility is only set when it
     * actually changes.
     */
    private boolean courseTypeHidden = false;

    private CourseFilterSectionView startSectionView;
    private CourseFilterSectionView priceSectionView;
    private CourseFilterSectionView courseTypeSectionView;
    private CourseFilterLabelView labelView;
    private Button clearButton;
    private Button confirmButton;
    private CourseFilterPriceIntervalView priceIntervalView;
    private Context context;

    /**
     * Set only by onCategorySelcted and onFilterViewSelected. onGetLabelListener checks incoming
     * callbacks against it.
     */
    private CategoryInfo categoryInfo = null;
    private ICourseFilterListener filterListener;

    public CourseFilterGridView(Context context)
    {
        super(context);
        init(context);
    }

    public CourseFilterGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CourseFilterGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Takes a snapshot of the whole filter state on every change and on confirm. The price
     * interval view and label view must already be inflated when it runs.
     */
    private Bundle getReqBundle() {
        Bundle bundle = FilterDataMgr.getInstance().transformData(
                startTimeIndex, priceIndex,
                selectedCourseTypes, priceIntervalView.getPriceInterval(),
                labelView.getLabelString());
        return bundle;
    }

    /**
     * 更新课程类型，起售时间的切换
     */

    private void updateCourseTypeSection()
    {
        // The course type section is hidden only while the selected start time's text matches the
        // course_package string, ignoring case. Choosing that item also drops any course type
        // picks. Any other choice, or no choice, shows the section again.
        if ((startTimeIndex == -1 || !context.getString(R.string.course_package).equalsIgnoreCase(startTimeAdapter.getItemText(startTimeIndex)))) {
            if (courseTypeHidden) {
                courseTypeSectionView.setVisibility(View.VISIBLE);
                courseTypeHidden = false;
            }
        } else {
            // 课程包，就隐藏它
            courseTypeAdapter.clearSelect();
            selectedCourseTypes = null;
            if (!courseTypeHidden) {
                courseTypeSectionView.setVisibility(View.GONE);
                courseTypeHidden = true;
            }
        }
    }

    /**
     * Only the clear button's text colour changes here. It turns opaque grey when no start time,
     * price, course type, label or typed price is set, and blue otherwise.
     */
    private void updateConfirmButton()
    {
        if (startTimeIndex == -1 && priceIndex == -1
                && (selectedCourseTypes == null || selectedCourseTypes.size() == 0)
                && !labelView.isTagSelected()
                && (priceIntervalView == null || !priceIntervalView.isInput())) {
            LogUtils.d(TAG, "nothing selected");
            if (clearButton != null) {
                clearButton.setTextColor(0xFF7F7F7F);
            }
        } else {
            if (clearButton != null) {
                clearButton.setTextColor(0xFF23B8FF);
            }
        }
    }

    private void updateLabelVisibility(final CategoryInfo cat)
    {
        if (FilterDataMgr.getInstance().hasLabelData(cat)) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    private void init(Context context)
    {
        this.context = context;
        setOrientation(VERTICAL);
        // Order matters here. initViews attaches the adapters and reads their headers, and
        // initListeners needs the buttons and label view that initViews finds.
        initAdapters();
        initViews();
        initListeners();
        // categoryInfo is still null at this point, so this uses whatever FilterDataMgr reports
        // for no category.
        updateLabelVisibility(categoryInfo);
        FilterDataMgr.getInstance().setOnGetLabelListener(this);
    }

    private void initAdapters() {
        startTimeAdapter = new StartTimeAdapter(getContext());
        priceAdapter = new PriceAdapter(getContext());
        courseTypeAdapter = new CourseTypeAdapter(getContext());
    }

    private void initListeners() {

        // 设置listener
        startTimeAdapter.setSelectedListener(new ISelectedListener() {
            @Override
            public void onItemSelected(int position, boolean selected) {
                // An unselect resets the index to -1, so getFilterLabel and the clear button treat
                // start time as unset.
                if (!selected) {
                    startTimeIndex = -1;
                } else {
                    startTimeIndex = position;
                }
                // Course type visibility depends on the start time, so it is updated before the
                // clear button state and the change notification.
                updateCourseTypeSection();
                updateConfirmButton();
                if (filterListener != null) {
                    filterListener.onChange(getReqBundle());
                }
            }
        });

        priceAdapter.setSelectedListener(new ISelectedListener() {
            @Override
            public void onItemSelected(int position, boolean selected) {
                if (!selected) {
                    priceIndex = -1;
                } else {
                    priceIndex = position;
                }
                updateConfirmButton();
                // Picking or dropping a preset price empties the typed interval. Setting empty
                // text never calls onFillPrice, so the priceIndex set above is kept.
                priceIntervalView.clearPrice();
                if (filterListener != null) {
                    filterListener.onChange(getReqBundle());
                }
            }
        });

        courseTypeAdapter.setMultiSelectedListener(new IMultiSelectedListener() {

            @Override
            public void onItemsSelected(List<String> selectedIndexList) {
                selectedCourseTypes = selectedIndexList;
                updateConfirmButton();
                if (filterListener != null) {
                    filterListener.onChange(getReqBundle());
                }
            }
        });


        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilterClear();
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleLabelSelectedConfirm calls filterListener.onConfirm without its own null
                // check. A press therefore does nothing until a listener is set.
                if (filterListener != null) {
                    handleLabelSelectedConfirm();
                }
            }
        });

        labelView.setItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Label taps arrive through CourseFilterLabelView's item click listener, which
                // passes a null view; this code does not use the view.
                updateConfirmButton();
                if (filterListener != null) {
                    filterListener.onChange(getReqBundle());
                }
            }
        });
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_filter_gridview, this);

        startSectionView = (CourseFilterSectionView) findViewById(R.id.section_start_view);
        priceSectionView = (CourseFilterSectionView) findViewById(R.id.section_price_view);
        courseTypeSectionView = (CourseFilterSectionView) findViewById(R.id.section_coursetype_view);
        labelView = (CourseFilterLabelView) findViewById(R.id.section_label_view);

        startSectionView.setHeaderText(startTimeAdapter.getHeader());
        startSectionView.getGridView().setAdapter(startTimeAdapter);

        priceSectionView.setHeaderText(priceAdapter.getHeader());
        priceSectionView.getGridView().setAdapter(priceAdapter);

        courseTypeSectionView.setHeaderText(courseTypeAdapter.getHeader());
        courseTypeSectionView.getGridView().setAdapter(courseTypeAdapter);
        courseTypeAdapter.setIsEnableMultiple(true);

        clearButton = (Button) findViewById(R.id.clear_filter_btn);
        confirmButton = (Button) findViewById(R.id.confirm_filter_btn);
        // Gives the clear button its initial grey state before any selection exists.
        updateConfirmButton();
        priceIntervalView = (CourseFilterPriceIntervalView) findViewById(R.id.section_price_interval_view);
        priceIntervalView.setIPriceIntervalViewListener(new CourseFilterPriceIntervalView.IPriceIntevalViewListener() {
            @Override
            public void onFillPrice()
            {
                // Typing a price drops the preset price pick, so only one price filter is active.
                // No onChange is sent from here.
                priceAdapter.clearSelect();
                priceIndex = -1;
                updateConfirmButton();
            }
        });
    }

    private boolean isCategoryComplete(final CategoryInfo cat)
    {
        // A category counts as complete only when its main, sub and title types are all positive.
        // A null category fails.
        if ((cat != null) && (cat.mainType > 0) && (cat.subType > 0) && (cat.titleType > 0)) {
            return true;
        }

        return false;
    }

    /**
     * 清除筛选选中状态
     */
    public void clearFilterSelect()
    {
        labelView.clearSelect();
    }
    /**
     * Counts one per entry from getFilterLabel, plus one when a price interval is entered. For
     * example, a start time, two course types and a typed range give 4.
     */
    public int getFilterCount()
    {
        int count = getFilterLabel().size();
        int[] prices = priceIntervalView.getPriceInterval();
        if (prices != null && prices.length > 0) {
            count += 1;
        }
        return count;
    }

    public List<String> getFilterLabel()
    {
        List<String> labels = new ArrayList<String>();
        List<FilterData> filterDatas = FilterDataMgr.getInstance().getData();

        if (filterDatas == null) {
            return labels;
        }

        // 起售时间
        if (startTimeIndex > -1) {
            // Start time positions run across the first group and then the second, matching
            // StartTimeAdapter. For example, with 3 entries in the first group, index 4 maps to
            // entry 1 of the second group.
            List<ContentData> datas = filterDatas.get(0).contents;

            if (datas != null) {
                if (startTimeIndex < datas.size()) {
                    ContentData content = datas.get(startTimeIndex);
                    if (content != null) {
                        labels.add(content.name);
                    }
                } else {
                    int index = startTimeIndex-datas.size();
                    datas = filterDatas.get(1).contents;

                    if (datas != null && index < datas.size()) {
                        ContentData content = datas.get(index);
                        if (content != null) {
                            labels.add(content.name);
                        }
                    }
                }
            }
        }

        // 价格
        if (priceIndex > -1) {
            List<ContentData> datas = filterDatas.get(2).contents;

            if (datas != null) {
                ContentData content = datas.get(priceIndex);
                if (content != null) {
                    labels.add(content.name);
                }
            }
        }

        // 课程类型
        if (selectedCourseTypes != null && !selectedCourseTypes.isEmpty()) {
            List<ContentData> datas = filterDatas.get(3).contents;

            if (datas != null) {
                for (int i = 0; i < selectedCourseTypes.size(); ++i) {
                    // Course type picks are index strings. One that fails to parse stays at index
                    // 0.
                    int index = 0;

                    try {
                         index = Integer.valueOf(selectedCourseTypes.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (index < datas.size()) {
                        ContentData content = datas.get(index);
                        if (content != null) {
                            labels.add(content.name);
                        }
                    }
                }
            }
        }

        // 标签数据
        if (labelView != null ) {
            // Appends the tag names picked in every label section, but only when the label view
            // has a category.
            labels.addAll(labelView.getSelectedLabelList());
        }
        return labels;
    }

    public String getReportTagListString()
    {
         if (labelView != null) {
            return labelView.getLabelReportString();
        }
        return "";
    }

    public CategoryInfo getmCategoryInfo()
    {
        return categoryInfo;
    }

    /**
     * Passes the tag to the label view. It returns true only if one of its sections holds that
     * tag.
     */
    public boolean handleCourseFilterLabelSelected(int tagNameResId, boolean isSelected)
    {
        if (labelView != null) {
            return labelView.handleLabelSelected(tagNameResId, isSelected);
        }
        return false;
    }

    public void handleFilterClear()
    {
        // Resets every adapter, the label view and the price view, then the fields, and then
        // notifies the listener. updateCourseTypeSection runs afterwards and reshows the course
        // type section because startTimeIndex is now -1.
        startTimeAdapter.clearSelect();
        priceAdapter.clearSelect();
        courseTypeAdapter.clearSelect();
        labelView.clearSelect();
        priceIntervalView.clearPrice();
        startTimeIndex = -1;
        priceIndex = -1;
        selectedCourseTypes = null;
        if (filterListener != null) {
            filterListener.onClear();
        }
        updateCourseTypeSection();
        updateConfirmButton();
    }

    public Bundle handleLabelSelectedConfirm()
    {
        // The bundle is built before the reset below, so the confirmed request still carries both
        // price values. When a price was typed, the preset price pick is then dropped.
        Bundle bundle = getReqBundle();
        filterListener.onConfirm(bundle);
        if (priceIntervalView.isPriceLegal()) {
            priceAdapter.clearSelect();
            priceIndex = -1;
        }
        return bundle;
    }

    public void onCategorySelcted(CategoryInfo info)
    {
        // An incomplete category, including null, also clears the label picks.
        if (isCategoryComplete(info)) {
            categoryInfo = info;
        } else {
            categoryInfo = null;
            labelView.clearSelect();
        }
    }

    public void onDestory()
    {
        FilterDataMgr.getInstance().removeOnGetLabelListener();
    }

    public void onFilterViewSelected(int mainType, int subType, int titleType)
    {
        // Requests tag data for the new category and rebuilds the label view at once from what
        // FilterDataMgr already holds. onGetLabelListener rebuilds it again when data for this
        // category is reported.
        CategoryInfo info = new CategoryInfo();
        info.mainType = mainType;
        info.subType = subType;
        info.titleType = titleType;
        categoryInfo = info;
        FilterDataMgr.getInstance().getTagData(categoryInfo);
        labelView.updateView(categoryInfo);
    }

    @Override
    public void onGetLabelListener(CategoryInfo info)
    {
        // Ignores callbacks while this view is hidden, before a category is set, or for a
        // different category. Categories are matched by their toString output.
        if ((getVisibility() == View.VISIBLE) && (categoryInfo != null) && (info != null)
                && categoryInfo.toString().equals(info.toString())) {
            labelView.updateView(info);
            updateLabelVisibility(info);
        }
    }

    public void setFilterListener(ICourseFilterListener listener)
    {
        filterListener = listener;
    }
}

/*
 * Builds a category browsing page: a toolbar with a category button, a sort button and a filter
 * button sits above a pull-to-refresh course list. The category button opens a three-column
 * ExpandLevelListView fed by MainLevelAdapter, SecondLevelAdapter and ThirdLevelAdapter. Picking a
 * row in one column fills the next column and writes uint32_mt, uint32_st and uint32_tt into
 * requestBundle. The sort button opens a one-column list backed by SortOptions, and the filter
 * button moves CourseFilterGridView into the host activity's right drawer, whose callbacks merge
 * filter keys into requestBundle. requestBundle and defaultBundle come from setBundle and are
 * shared by every handler: defaultBundle holds the last committed selection and is copied back
 * over requestBundle whenever a dropdown is dismissed. refreshListView then hands requestBundle to
 * the course list, which reloads from page 1.
 */
package com.tencent.edu.module.categorydetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.categorydetail.component.CategorySelectButton;
import com.tencent.edu.module.categorydetail.coursefilter.ICourseFilterListener;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;
import com.tencent.edu.module.categorydetail.coursefilter.widget.CourseFilterGridView;
import com.tencent.edu.module.categorydetail.courselist.CommonCourseListView;
import com.tencent.edu.module.categorydetail.courselist.CourseListAdapter;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.categorydetail.courselist.Filter;
import com.tencent.edu.module.categorydetail.courselist.ICourseListDataEvt;
import com.tencent.edu.module.categorydetail.courselist.ICourseRefreshListener;
import com.tencent.edu.module.categorydetail.courselist.TopFilter;
import com.tencent.edu.module.categorydetail.search.IABTestInfoListener;
import com.tencent.edu.module.categorylist.CategorylistMgr;
import com.tencent.edu.module.categorylist.CategorylistMgr.CourseCategoryItemInfo;
import com.tencent.edu.module.categorylist.ExpandLevelListView;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbcoursecatgorylist.pbcoursecatgorylist;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryPage extends LinearLayout {
    /**
     * Set by every course list update and consumed by the next scroll callback, so onItemDisplayed
     * fires once per update rather than on every scroll frame.
     */
    private boolean itemDisplayPending;
    private CommonCourseListView courseListView;
    private CategorySelectButton sortButton;
    private CategorySelectButton allCourseButton;
    private CategorySelectButton filterButton;
    private CategorylistMgr categoryListMgr;
    private MainLevelAdapter mainAdapter;
    private SecondLevelAdapter secondAdapter;
    private ThirdLevelAdapter thirdAdapter;
    private RelativeLayout categoryRoot;
    private SortOptions sortOptions;
    private SortAdapter sortAdapter;
    private ExpandLevelListView allCourseListView;
    private ExpandLevelListView sortListView;
    private CourseFilterGridView filterGridView;
    /**
     * Label put back on allCourseButton whenever the dropdown is dismissed. It changes only when a
     * selection is committed: a third-level pick, an id-0 pick, or a match during the initial
     * category response. A non-zero main or second-level pick changes only the button text, so
     * dismissing without going deeper reverts to this name.
     */
    private String selectedCategoryName;
    /**
     * Live request parameters, owned by the caller through setBundle and handed to the course list
     * by refreshListView; adapters, filter callbacks and sort handlers all write into this one
     * object.
     */
    private Bundle requestBundle;
    /**
     * Snapshot of the committed selection; hideExpandListView and handleBackKeyEvent copy it over
     * requestBundle, so any key left here survives a dismissal.
     */
    private Bundle defaultBundle;
    ICategoryPageListener listener;
    /**
     * Row backgrounds: the first two colours are used by the main column for selected and normal
     * rows, the last two by the second column.
     */
    private final String selectedBgColor = "#e8e8e9";
    private final String normalBgColor = "#f2f2f4";
    private final String expandedBgColor = "#fdfdfe";
    private final String secondaryBgColor = "#f8f8f9";
    private LinearLayout toolbar = null;
    /**
     * Row indexes computed from the ids in requestBundle when a column is repopulated, defaulting
     * to row 1; the adapters copy them into their own selectedIndex.
     */
    private int mainIndex = 1;
    private int secondIndex = 1;
    private int thirdIndex = 1;
    /**
     * Category ids for the filter grid, written by setCategoryInfo2 and
     * updateCourseBundleBySearchKey and read back by the filter button, applyFilterSelection and
     * updateFilterData; an absent id reads as 0.
     */
    private Bundle filterParams = new Bundle();

    /**
     * Every constructor wires the whole page through initView, so requestBundle is still null here
     * until setBundle is called.
     */
    public CategoryPage(Context context) {
        super(context);
        initView();
    }

    public CategoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Values arrive as strings and are parsed, so "102" becomes 102; a null bundle, a missing key
     * or a null value gives -1, and a non-numeric string makes Integer.parseInt throw.
     */
    private int getIntFromBundle(Bundle bundle, String key) {
        int value = -1;
        if (bundle != null && bundle.containsKey(key)) {
            String valueString = bundle.getString(key);
            if (valueString != null) {
                value = Integer.parseInt(valueString);
            }
        }
        return value;
    }

    /**
     * When the context is not a CategoryDetailActivity the cast throws, the exception is logged
     * and activity stays null, so no drawer is closed.
     */
    private void closeFilterDrawer() {
        CategoryDetailActivity activity = null;

        try {
            activity = (CategoryDetailActivity) getContext();
        } catch (Exception e) {
            LogUtils.e("CategoryPage.mFilterCourseBtn.onClick", "context not CategoryDetailActivity");
        }

        if (filterGridView != null && activity != null) {
            activity.drawerLayout.closeDrawer(Gravity.RIGHT);
        }

    }

    /**
     * The order matters: initButtons creates allCourseButton and courseListView, which
     * initCategoryData uses; initCategoryData creates sortOptions, which initExpandLists passes to
     * SortAdapter; the filter grid is wired last.
     */
    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_categorydetail_category, this);
        categoryRoot = (RelativeLayout) this.findViewById(R.id.category_root);
        initButtons();
        initCategoryData();
        initExpandLists();
        initFilterView();
    }

    /**
     * Each adapter keeps the ListView of its own column, indexed 1 to 3, so that selectItem can
     * recolour the visible rows directly without a full redraw.
     */
    private void initExpandLists() {
        mainAdapter = new MainLevelAdapter(getContext());
        secondAdapter = new SecondLevelAdapter(getContext());
        thirdAdapter = new ThirdLevelAdapter(getContext());
        allCourseListView = (ExpandLevelListView) findViewById(R.id.allCourseListView);
        allCourseListView.setLevel(3);
        mainAdapter.setListView(allCourseListView.getListView(1));
        secondAdapter.setListView(allCourseListView.getListView(2));
        thirdAdapter.setListView(allCourseListView.getListView(3));
        allCourseListView.setAdapter(1, mainAdapter);
        allCourseListView.setAdapter(2, secondAdapter);
        allCourseListView.setAdapter(3, thirdAdapter);
        // A tap on the dropdown container dismisses it and brings back the committed selection,
        // discarding any ids written while browsing the columns.
        allCourseListView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExpandListView();
                requestBundle.putAll(defaultBundle);
            }
        });
        // The key "uint32_sort" ties SortAdapter to SortOptions: each builds its options, or
        // applies a choice, only for this key.
        sortAdapter = new SortAdapter(getContext(), "uint32_sort", sortOptions);
        sortListView = (ExpandLevelListView) this.findViewById(R.id.allsortListView);
        sortListView.setLevel(1);
        sortListView.setAdapter(1, sortAdapter);
        // The single sort column is stretched to the full width, unlike the three category
        // columns.
        sortListView.setWidth(1, ViewGroup.LayoutParams.MATCH_PARENT);
        sortListView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExpandListView();
            }
        });
        // Both dropdowns start hidden and are shown only by their toolbar buttons.
        allCourseListView.setVisibility(GONE);
        sortListView.setVisibility(GONE);
    }

    private void initFilterView() {
        filterGridView = (CourseFilterGridView) findViewById(R.id.courseFilterGridView);
        // The grid stays hidden in the page layout until the filter button first moves it into the
        // activity drawer.
        filterGridView.setVisibility(View.GONE);
        filterGridView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilterDrawer();
            }
        });
        filterGridView.setFilterListener(new ICourseFilterListener() {
            @Override
            public void onConfirm(Bundle bundle) {
                closeFilterDrawer();
                if (bundle == null) {
                    courseListView.clearFilter();
                    clearFilter();
                    refreshListView();
                }
                courseListView.setFilterLabelStringList(filterGridView.getFilterLabel());
                // 筛选条数按钮显示
                int filterCount = filterGridView.getFilterCount();
                // The badge shows the number of chosen filters, for example "3"; with zero it is
                // hidden.
                if (filterCount > 0) {
                    filterButton.setSelectedCountText(String.valueOf(filterCount));
                } else {
                    filterButton.hideSelectedCountText();
                }
                // The current category text is carried in the filter request as
                // string_category_keyword, so the filtered results stay inside the shown category.
                if (allCourseButton != null && bundle != null) {
                    bundle.putString("string_category_keyword", allCourseButton.getText());
                }
                putFilterBundle(bundle);
                // 收到筛选结果后立刻刷新列表
                courseListView.filter(bundle);
            }

            // Each key is copied into requestBundle: a non-empty string value stays a string;
            // anything else is stored with putInt. An int 100 reads as a null string and is stored
            // as 100, while an empty string reads as int -1 and is stored as -1. The five filter
            // keys named below are then removed when the bundle lacks them, so an option the user
            // turned off drops out of the request instead of keeping its old value.
            private void putFilterBundle(Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                for (String key : bundle.keySet()) {
                    if (!TextUtils.isEmpty(bundle.getString(key))) {
                        requestBundle.putString(key, bundle.getString(key));
                    } else {
                        requestBundle.putInt(key, bundle.getInt(key, -1));
                    }
                }
                if (!bundle.containsKey("uint32_course_pkg_filter")) {
                    requestBundle.remove("uint32_course_pkg_filter");
                }
                if (!bundle.containsKey("uint32_time_tab")) {
                    requestBundle.remove("uint32_time_tab");
                }
                if (!bundle.containsKey("uint32_min_price")) {
                    requestBundle.remove("uint32_min_price");
                }
                if (!bundle.containsKey("uint32_max_price")) {
                    requestBundle.remove("uint32_max_price");
                }
                if (!bundle.containsKey("uint32_content_tab")) {
                    requestBundle.remove("uint32_content_tab");
                }
            }

            @Override
            public void onChange(Bundle bundle) {
                if (bundle == null) {
                    clearFilter();
                } else {
                    putFilterBundle(bundle);
                }
                courseListView.fillReqBunble(bundle);
            }

            @Override
            public void onClear() {
                courseListView.clearFilter();// 清理列表数据
                clearFilter();// 清理筛选条件
                filterButton.hideSelectedCountText();
            }
        });
    }

    ;

    /**
     * sortOptions must be built here, before initExpandLists hands it to SortAdapter. The category
     * request response fills categoryListMgr.mainListItem with a root node whose children come
     * from the response items, and it sets the button label from the ids already in requestBundle.
     */
    private void initCategoryData() {
        sortOptions = new SortOptions("uint32_sort");

        categoryListMgr = new CategorylistMgr();
        categoryListMgr.requestData(new ICSRequestListener<pbcoursecatgorylist.CourseCatgoryRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, pbcoursecatgorylist.CourseCatgoryRsp response) {
                // Only a zero transport error code together with a zero result in the response
                // head counts as success; otherwise this handler, like the empty onError, leaves
                // mainListItem as it is.
                if (errorCode == 0 && response.head.uint32_result.get() == 0) {
                    int mainCount = response.rpt_msg_catgory_item.size();
                    PbCourseGeneral.CourseCatgoryItem item;
                    ArrayList<CourseCategoryItemInfo> subListInfos = new ArrayList<CourseCategoryItemInfo>();
                    categoryListMgr.mainListItem = categoryListMgr.new CourseCategoryItemInfo(null);
                    categoryListMgr.mainListItem.setCategoryName(MiscUtils.getString(R.string.alltype));
                    // getInt gives 0 for a missing key; the sub and third matches below therefore
                    // also require a non-zero id, while the main match compares directly.
                    int tempMainId = requestBundle.getInt("uint32_mt");
                    int tempSubId = requestBundle.getInt("uint32_st");
                    int tempThirdId = requestBundle.getInt("uint32_tt");

                    // This loop counter shadows the mainIndex field, which this loop does not
                    // touch.
                    for (int mainIndex = 0; mainIndex < mainCount; mainIndex++) {
                        item = response.rpt_msg_catgory_item.get(mainIndex);
                        CourseCategoryItemInfo subListItem = categoryListMgr.new CourseCategoryItemInfo(categoryListMgr.mainListItem);
                        categoryListMgr.getInfoFromCourseCatgoryItem(item, subListItem);

                        // Each deeper match overrides the label set by the level above it. With mt
                        // 10, st 20 and no tt, the button shows the name of sub-item 20, and the
                        // description lists main item 10 and then sub-item 20.
                        if (tempMainId == subListItem.getCategoryId()) {
                            allCourseButton.setText(subListItem.getCategoryName());
                            updateAllCourseDesc();
                            selectedCategoryName = subListItem.getCategoryName();
                        }

                        // break outer stops scanning sub-items after the first sub match, whether
                        // or not a third-level item also matched; the current main item is still
                        // added to the list below.
                        outer: for (CourseCategoryItemInfo sublist : subListItem.getmSubItemInfos()) {
                            if ((sublist != null) && (tempSubId == sublist.categoryId) && (tempSubId != 0)) {
                                allCourseButton.setText(sublist.getCategoryName());
                                updateDescWithTwo(subListItem, sublist);
                                selectedCategoryName = sublist.getCategoryName();

                                for (CourseCategoryItemInfo thirdInfo : sublist.getmSubItemInfos()) {
                                    if ((thirdInfo != null) && (tempThirdId == thirdInfo.categoryId) &&
                                            (tempThirdId != 0)) {
                                        allCourseButton.setText(thirdInfo.getCategoryName());
                                        updateDescWithThree(subListItem, sublist, thirdInfo);
                                        selectedCategoryName = thirdInfo.getCategoryName();
                                        break outer;
                                    }
                                }
                                break outer;
                            }
                        }
                        subListInfos.add(subListItem);
                    }
                    // The children are attached to the root only after the loop, and the list
                    // receives the final button text before its update.
                    categoryListMgr.mainListItem.setSubItemInfos(subListInfos);
                    courseListView.setCategoryName(allCourseButton.getText());
                    courseListView.update();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        // The list gets the manager at once; the manager's mainListItem is filled in only when the
        // response arrives.
        courseListView.setCategorylistMgr(categoryListMgr);
    }

    ;

    /**
     * Syncs the saved category ids into the grid so that its selection matches the current
     * category before a label is toggled; a missing id is passed as 0.
     */
    private void applyFilterSelection() {
        int mainId = filterParams.getInt("uint32_mt");
        int subId = filterParams.getInt("uint32_st");
        int thirdId = filterParams.getInt("uint32_tt");
        filterGridView.onFilterViewSelected(mainId, subId, thirdId);
    }

    private void initButtons() {
        sortButton = (CategorySelectButton) categoryRoot.findViewById(R.id.btnsorttype);
        sortButton.setSelectedImage(R.drawable.categorybtn_selected_img2);
        sortButton.setOnBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // sortAdapter is created in initExpandLists, after this listener is set up, so a
                // click before then does nothing.
                if (sortAdapter == null) {
                    return;
                }

                closeFilterDrawer();
                sortAdapter.notifyDataSetChanged();

                if (sortListView.getVisibility() != View.VISIBLE) {
                    sortListView.setVisibility(VISIBLE);
                    allCourseButton.setSelected(false);
                    sortButton.setSelected(true);
                    // The sort key is dropped while the sort dropdown is open and kept in
                    // defaultBundle so closing restores it. Choosing an option writes it back and
                    // reloads.
                    if (requestBundle.containsKey("uint32_sort")) {
                        defaultBundle.putInt("uint32_sort", requestBundle.getInt("uint32_sort"));
                    }
                    requestBundle.remove("uint32_sort");
                    allCourseListView.setVisibility(GONE);
                } else {
                    sortListView.setVisibility(GONE);
                    allCourseButton.setSelected(false);
                    sortButton.setSelected(false);
                    if (defaultBundle.containsKey("uint32_sort")) {
                        requestBundle.putInt("uint32_sort", defaultBundle.getInt("uint32_sort"));
                    }
                }
            }
        });
        allCourseButton = (CategorySelectButton) findViewById(R.id.btnallcourse);
        allCourseButton.setOnBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // mainAdapter is also created after initButtons, so an early click returns here.
                if (mainAdapter == null) {
                    return;
                }
                closeFilterDrawer();
                if (allCourseListView.getVisibility() != View.VISIBLE) {
                    allCourseListView.setVisibility(VISIBLE);
                    // startRefreshData picks the main row from uint32_mt and fills the second and
                    // third columns before the dropdown is redrawn.
                    mainAdapter.startRefreshData();
                    mainAdapter.notifyDataSetChanged();
                    allCourseButton.setSelected(true);
                    sortButton.setSelected(false);
                    sortListView.setVisibility(GONE);
                } else {
                    // Closing through the button goes through hideExpandListView, which restores
                    // defaultBundle and the committed label.
                    allCourseListView.setVisibility(GONE);
                    hideExpandListView();
                    allCourseButton.setSelected(false);
                    sortButton.setSelected(false);
                }

            }
        });
        filterButton = (CategorySelectButton) findViewById(R.id.btnfiltercourse);
        filterButton.setUpImageResource(R.drawable.category_selectlist_filter_selected);
        filterButton.setDownImageResource(R.drawable.category_selectlist_filter_normal);
        filterButton.hideSelectedCountText();
        filterButton.setOnBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes both dropdowns and pushes the saved category ids into the grid before the
                // drawer opens.
                hideExpandListView();
                int mainId = filterParams.getInt("uint32_mt");
                int subId = filterParams.getInt("uint32_st");
                int thirdId = filterParams.getInt("uint32_tt");
                filterGridView.onFilterViewSelected(mainId, subId, thirdId);

                allCourseButton.setSelected(false);
                sortButton.setSelected(false);

                CategoryDetailActivity activity = null;

                try {
                    activity = (CategoryDetailActivity) getContext();
                } catch (Exception e) {
                    LogUtils.e("CategoryPage.mFilterCourseBtn.onClick", "context not CategoryDetailActivity");
                }

                if (activity != null) {
                    // The grid moves only while the drawer is empty: it is taken from
                    // categoryRoot's third child, which must be a FrameLayout, and added to
                    // rightDrawer filling it. Later clicks reuse it where it is.
                    if (activity.rightDrawer.getChildCount() == 0) {
                        FrameLayout parent = (FrameLayout) categoryRoot.getChildAt(2);
                        parent.removeView(filterGridView);
                        activity.rightDrawer.addView(filterGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        filterGridView.setVisibility(View.VISIBLE);
                    }

                    // 0: unlocked
                    activity.drawerLayout.setDrawerLockMode(0);
                    activity.drawerLayout.openDrawer(Gravity.RIGHT);
                }

            }
        });

        // Initial labels and accessibility descriptions; the selected category name starts as the
        // all-courses string until a selection or response replaces it.
        sortButton.setText(R.string.sort);
        updateSortDesc();

        allCourseButton.setText(R.string.allcourse);
        updateAllCourseDesc();

        selectedCategoryName = this.getResources().getString(R.string.allcourse);
        filterButton.setText(R.string.filtercourse);
        allCourseButton.setSelected(false);
        sortButton.setSelected(false);

        toolbar = (LinearLayout) findViewById(R.id.categorytoolbar);

        courseListView = (CommonCourseListView) findViewById(R.id.courselistview);

        // Mode.BOTH enables both pull-down and pull-up refresh on the list.
        courseListView.setMode(PullToRefreshBase.Mode.BOTH);

        courseListView.setCourseListDataEvt(new ICourseListDataEvt() {
            @Override
            public void OnFailed(int reourceID) {
                if (listener != null) {
                    listener.onCourseListFailed(reourceID);
                }
            }

            @Override
            public void OnUpdated(boolean bIsLastPage) {
                // The flag is set before the listener check, so an item-displayed event is still
                // pending if a listener is attached before the next scroll.
                itemDisplayPending = true;

                if (listener != null) {
                    listener.onCourseListUpdated();
                    listener.onTotalCount(courseListView.getCourseCount());
                }
            }
        });

        courseListView.setAdapterDataListener(new CommonCourseListView.IAdapterDataListener() {

            @Override
            public String getReportTagListString() {
                // Before the grid exists an empty string is reported.
                return filterGridView != null ? filterGridView.getReportTagListString() : "";
            }
        });

        courseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                if (listener == null) {
                    return;
                }

                // Only a return to SCROLL_STATE_IDLE is reported, not each scroll step.
                if (state == SCROLL_STATE_IDLE) {
                    listener.onListScrollStopped();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Clearing the flag first keeps onItemDisplayed to one call per list update.
                if (listener != null && itemDisplayPending) {
                    itemDisplayPending = false;
                    listener.onItemDisplayed();
                }
            }
        });

        courseListView.setLoadItemDataListener(new CourseListAdapter.OnLoadItemDataListener() {
            @Override
            public void onLoaded(CourseListItemInfo info) {
                if (listener == null) {
                    return;
                }

                listener.onItemDataLoaded(info);
            }
        });

        courseListView.setOnEnterCourseListener(new CourseListAdapter.OnEnterCourseListener() {
            @Override
            public void onEnter(int position, String courseId, CourseListItemInfo info, boolean onSale) {
                if (listener == null) {
                    return;
                }

                listener.onEnterCourse(position, courseId, info, onSale);
            }
        });

        courseListView.setFilterTagSelectedListener(new Filter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterData.ContentData contentData) {
                // A category tag carries three entries for main, second and third level, and they
                // are applied in that order. Each selectItem fills the next column that the
                // following call searches; indexOfItem falls back to row 0 when an id is not
                // found, and the third selectItem reloads the list.
                if (contentData.filterType == FilterData.FilterType.Category) {
                    CourseCategoryItemInfo[] categoryItemInfo = contentData.categories;
                    mainAdapter.selectItem(categoryItemInfo[0], mainAdapter.indexOfItem(categoryItemInfo[0]));
                    secondAdapter.selectItem(categoryItemInfo[1], secondAdapter.indexOfItem(categoryItemInfo[1]));
                    thirdAdapter.selectItem(categoryItemInfo[2], thirdAdapter.indexOfItem(categoryItemInfo[2]));
                } else {
                    // Other tag types toggle a grid label by id, and the grid is asked to confirm
                    // only when the toggle reports a change.
                    applyFilterSelection();
                    boolean changed = filterGridView.handleCourseFilterLabelSelected(contentData.id, true);
                    if (changed) filterGridView.handleLabelSelectedConfirm();
                }

                if (listener == null) {
                    return;
                }

                // Reports the filter type name, content key and tag name as pageId, moduleId and
                // tagId.
                listener.onFilterTagSelected(contentData.filterType.getName(), contentData.contentKey, contentData.name);
            }
        });

        // topcate 过滤点击事件
        courseListView.setTopTagSelectedListener(new TopFilter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterData.LabelData labelData, boolean isLast, int position) {
                // Same flow as a filter tag, except that the isLast flag from the top bar is
                // passed to the grid.
                applyFilterSelection();
                boolean changed = filterGridView.handleCourseFilterLabelSelected(labelData.id, isLast);
                if (changed) filterGridView.handleLabelSelectedConfirm();
                if (listener == null) {
                    return;
                }
                // top topcate 点击视为筛选
                listener.onTopFilterTagClicked(position);
            }
        });
        // 列表页筛选 重置按钮
        courseListView.setFilterClearListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset button clears the grid and then confirms, so the change goes through
                // the grid's confirm handling.
                filterGridView.handleFilterClear();
                filterGridView.handleLabelSelectedConfirm();
            }
        });
    }

    ;

    /**
     * Called with the ids of a new category selection. When the grid already has a CategoryInfo
     * whose toString differs from the new one, label_filter, the grid selection and the badge are
     * cleared; a null previous info clears nothing. The ids are then saved in filterParams and
     * passed to the grid, and the list's label strip is refreshed from it.
     */
    private void setCategoryInfo2(int mainId, int subId, int titleId) {
        if (filterGridView != null) {
            FilterDataMgr.CategoryInfo info = new FilterDataMgr.CategoryInfo();
            info.mainType = mainId;
            info.subType = subId;
            info.titleType = titleId;

            // 重新选择分类则清理Label
            FilterDataMgr.CategoryInfo preInfo = filterGridView.getmCategoryInfo();
            if (preInfo != null && !preInfo.toString().equals(info.toString())) {
                requestBundle.remove("label_filter");
                filterGridView.clearFilterSelect();
                filterButton.hideSelectedCountText();
            }

            // 保存分类ID，刷新数据时用来设置默认选中
            filterParams.putInt("uint32_mt", mainId);
            filterParams.putInt("uint32_st", subId);
            filterParams.putInt("uint32_tt", titleId);

            filterGridView.onCategorySelcted(info);
            courseListView.setFilterLabelStringList(filterGridView.getFilterLabel());
        }
    }

    /**
     * Pushes the saved ids into the shared FilterDataMgr instance and asks it for tag data; both
     * refresh paths call this before reloading.
     */
    private void updateFilterData() {
        FilterDataMgr.CategoryInfo categoryInfo = new FilterDataMgr.CategoryInfo();
        categoryInfo.mainType = filterParams.getInt("uint32_mt");
        categoryInfo.subType = filterParams.getInt("uint32_st");
        categoryInfo.titleType = filterParams.getInt("uint32_tt");
        FilterDataMgr.getInstance().setCategoryInfo(categoryInfo);
        FilterDataMgr.getInstance().getTagData(categoryInfo);
    }

    /**
     * Accessibility text: a fixed prefix, plus the selected-item suffix only when the button text
     * is non-empty.
     */
    private void updateAllCourseDesc() {
        allCourseButton.setContentDescription("选择当前课程类别"
                + (allCourseButton.getText() != null && !allCourseButton.getText().isEmpty() ?
                "，当前已选中：" + allCourseButton.getText() : ""));
    }

    /**
     * The description lists the parent name and then the child name, joined by the same separator
     * as the prefix.
     */
    private void updateDescWithTwo(CourseCategoryItemInfo one, CourseCategoryItemInfo two) {
        allCourseButton.setContentDescription("选择当前课程类别，"
                + "当前已选中：" + one.getCategoryName() + "，" + two.getCategoryName());
    }

    /**
     * Needs all three levels; ThirdLevelAdapter passes the grandparent, the parent and the item.
     */
    private void updateDescWithThree(CourseCategoryItemInfo one, CourseCategoryItemInfo two, CourseCategoryItemInfo three) {
        allCourseButton.setContentDescription("选择当前课程类别，"
                + "当前已选中：" + one.getCategoryName()
                + "，" + two.getCategoryName()
                + "，" + three.getCategoryName());
    }

    private void updateSortDesc() {
        sortButton.setContentDescription("选择课程排序方式"
                + (sortButton.getText() != null && !sortButton.getText().isEmpty() ?
                "，当前已选中：" + sortButton.getText() : ""));
    }

    /**
     * Removes the five filter keys and label_filter from the request without reloading; callers
     * reload themselves when needed.
     */
    public void clearFilter() {
        filterButton.hideSelectedCountText();
        requestBundle.remove("uint32_course_pkg_filter");
        requestBundle.remove("uint32_content_tab");
        requestBundle.remove("uint32_time_tab");
        requestBundle.remove("uint32_min_price");
        requestBundle.remove("uint32_max_price");
        requestBundle.remove("label_filter");
    }

    /**
     * Reads the parameters held by the course list rather than requestBundle.
     */
    public Bundle getRequestParams() {
        return courseListView.getRequestParams();
    }

    /**
     * Returns true when a dropdown was open, closing it and restoring defaults, so the back press
     * is used up; otherwise the caller handles it.
     */
    public boolean handleBackKeyEvent() {
        if (allCourseListView != null && allCourseListView.getVisibility() == View.VISIBLE
                || sortListView != null && sortListView.getVisibility() == View.VISIBLE) {
            hideExpandListView();
            if (requestBundle != null) {
                requestBundle.putAll(defaultBundle);
            }
            return true;
        }

        return false;
    }

    /**
     * The three category ids are removed before putAll, because putAll only adds or overwrites
     * keys. With tt 30 left from browsing and defaults mt 10 and st 20, the request ends with mt
     * 10 and st 20 and no tt.
     */
    public void hideExpandListView() {
        if (allCourseListView != null) {
            allCourseListView.setVisibility(GONE);
        }

        if (sortListView != null) {
            sortListView.setVisibility(GONE);
        }

        sortButton.setSelected(false);
        allCourseButton.setSelected(false);
        if (requestBundle != null) {
            requestBundle.remove("uint32_mt");
            requestBundle.remove("uint32_st");
            requestBundle.remove("uint32_tt");
            requestBundle.putAll(defaultBundle);
        }
        if (allCourseButton != null) {
            allCourseButton.setText(selectedCategoryName);
        }
    }

    public boolean isCourseListRefreshing() {
        return courseListView.isRefreshing();
    }

    /**
     * Releases the grid and the list; both null checks cover a teardown before initialization
     * finished.
     */
    public void onDestory() {
        if (filterGridView != null) {
            filterGridView.onDestory();
        }

        if (courseListView != null) {
            courseListView.unInit();
        }
    }

    /**
     * Filter data is updated before the list reloads with the given bundle; afterwards the grid
     * selection and the list's label strip are cleared.
     */
    public void refreshCourseList(Bundle bundle) {
        updateFilterData();
        courseListView.refresh(bundle);
        filterGridView.handleFilterClear();
        courseListView.setFilterLabelStringList(null);
    }

    /**
     * Every reload starts from page 1 and uses the current button text as the category keyword.
     * The list receives requestBundle itself, and forceToDoScroll is called. Only the category
     * dropdown is hidden here.
     */
    public void refreshListView() {
        this.requestBundle.putInt("uint32_page", 1);
        if (allCourseButton != null) {
            courseListView.setCategoryName(allCourseButton.getText());
            requestBundle.putString("string_category_keyword", allCourseButton.getText());
        }

        updateFilterData();
        courseListView.setReqBundle(this.requestBundle);
        courseListView.forceToDoScroll();
        if (allCourseListView != null) {
            allCourseListView.setVisibility(GONE);
        }
    }

    public void setAutoPlay() {
        if (courseListView != null) {
            courseListView.setAutoPlay();
        }
    }

    /**
     * Both references are kept as they are, so later changes made here are seen by the caller
     * through the same Bundle objects.
     */
    public void setBundle(Bundle request, Bundle defaultReq) {
        requestBundle = request;
        defaultBundle = defaultReq;
    }

    public void setCategoryPageListener(ICategoryPageListener categoryPage) {
        listener = categoryPage;
    }

    public void setCategoryToolbarVisible(boolean show) {
        if (show) {
            toolbar.setVisibility(VISIBLE);
        } else {
            toolbar.setVisibility(GONE);
        }
    }

    public void setCouponDesc(String couponDesc) {
        if (courseListView != null) {
            courseListView.setCouponDesc(couponDesc);
        }
    }

    public void setCourseListrefreshing() {
        courseListView.setRefreshing();
    }

    public void setCourseRefreshListener(ICourseRefreshListener listener) {
        if (courseListView != null) {
            courseListView.setCourseRefreshListener(listener);
        }
    }

    public void setTestInfoListener(IABTestInfoListener listener) {
        if (courseListView != null) courseListView.setTestInfoListener(listener);
    }

    /**
     * The sort key comes as a string; a missing or negative value skips the sort section. A valid
     * id is written to both bundles, and known ids get their label: 102 shows the pricesortdown
     * string, while an unlisted value keeps the current text.
     */
    public void updateBtnByBundle(Bundle bind) {
        if (bind == null) {
            return;
        }

        int queryId = getIntFromBundle(bind, "sort");
        if (queryId >= 0) {
            requestBundle.putInt("uint32_sort", queryId);
            defaultBundle.putInt("uint32_sort", queryId);
            switch (queryId) {
                case 0:
                    sortButton.setText(getContext().getString(R.string.sort));
                    break;
                case 7:
                    sortButton.setText(getContext().getString(R.string.hotsort));
                    break;
                case 2:
                    sortButton.setText(getContext().getString(R.string.pricesortup));
                    break;
                case 102:
                    sortButton.setText(getContext().getString(R.string.pricesortdown));
                    break;
                case 3:
                    sortButton.setText(getContext().getString(R.string.publishtimesort));
                    break;
                case 4:
                    sortButton.setText(getContext().getString(R.string.startcoursetimesort));
                    break;
                case 5:
                    sortButton.setText(getContext().getString(R.string.sort_haoping));
                    break;
            }
            updateSortDesc();
        }

        queryId = getIntFromBundle(bind, "fromsearch");

        // Entry from search resets the committed category to all courses with main id 0 and resets
        // the sort label. The uint32_sort values written above stay in both bundles.
        if (queryId == 1) {
            selectedCategoryName = this.getResources().getString(R.string.allcourse);
            defaultBundle.putInt("uint32_mt", 0);
            defaultBundle.remove("uint32_st");
            defaultBundle.remove("uint32_tt");
            allCourseButton.setText(selectedCategoryName);
            allCourseButton.setSelected(false);
            sortButton.setSelected(false);
            sortButton.setText(R.string.sort);
            updateSortDesc();
        }
    }

    /**
     * filterParams is always cleared first, so it stays empty unless a match is found. Only a
     * search entry with a non-empty key and a loaded category tree is matched. Walking all three
     * levels, the first third-level name equal to the key ignoring case stores its main, sub and
     * third ids; a key "abc" matches an entry named "ABC".
     */
    public void updateCourseBundleBySearchKey(Bundle bundle) {
        filterParams.clear();

        int queryId = getIntFromBundle(bundle, "fromsearch");
        if (queryId != 1) {
            return;
        }

        String key = bundle.getString("key");
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (categoryListMgr == null || categoryListMgr.mainListItem == null || !(categoryListMgr.mainListItem.getSubListItemCount() > 0)) {
            return;
        }

        CourseCategoryItemInfo main;

        for (int m = 0; m < categoryListMgr.mainListItem.getSubListItemCount(); m++) {
            main = categoryListMgr.getMainListItem(m);
            String mainKey = TextUtils.isEmpty(main.getShortName()) ? main.getCategoryName() : main.getShortName();
            // Main items are compared by short name, falling back to the full name; only the first
            // skip literal is excluded at this level.
            if (mainKey.equals("全部")) {
                continue;
            }
            CourseCategoryItemInfo sub;

            for (int s = 0; s < main.getSubListItemCount(); s++) {
                sub = main.getSubItemInfo(s);
                // Lower levels compare the full category name and skip both literal names.
                if (sub.getCategoryName().equals("全部") || sub.getCategoryName().equals("其他")) {
                    continue;
                }
                CourseCategoryItemInfo third;

                for (int t = 0; t < sub.getSubListItemCount(); t++) {
                    third = sub.getSubItemInfo(t);
                    if (third.getCategoryName().equals("全部") || third.getCategoryName().equals("其他")) {
                        continue;
                    }

                    if (third.getCategoryName().equalsIgnoreCase(key)) {
                        filterParams.putInt("uint32_mt", main.getCategoryId());
                        filterParams.putInt("uint32_st", sub.getCategoryId());
                        filterParams.putInt("uint32_tt", third.getCategoryId());

                        return;
                    }
                }
            }
        }

    }

    /**
     * Reloads the list and moves focus to it.
     */
    public void updateCourseList() {
        courseListView.update();
        courseListView.requestFocus();
    }

    /**
     * Page callbacks; every call site checks for a null listener, so none is required.
     */
    public interface ICategoryPageListener {
        void onCourseListUpdated();

        void onCourseListFailed(int ret);

        void onItemDataLoaded(CourseListItemInfo info);

        void onItemDisplayed();

        void onListScrollStopped();

        void onTotalCount(int count);

        void onEnterCourse(int index, String courseId, CourseListItemInfo info, boolean onSale);

        void onFilterTagSelected(String pageId, String moduleId, String tagId);

        // topcate 点击事件
        void onTopFilterTagClicked(int position);
    }

    /**
     * Keeps the display order in labels and the sort id for each label in valueMap. Labels must be
     * unique: a repeated label would overwrite its map entry, and getCount, which uses the map
     * size, would then be smaller than the number of labels.
     */
    private class SortOptions {
        private ArrayList<String> labels;
        private Map<String, Integer> valueMap;

        public SortOptions(String sortkey) {
            initOptions(sortkey);
        }

        private String getSortName(int textId) {
            return getResources().getString(textId);
        }

        private void initOptions(String sortkey) {
            labels = new ArrayList<String>();
            valueMap = new HashMap<String, Integer>();
            // Only the "uint32_sort" key produces options; any other key leaves both collections
            // empty.
            if (sortkey.equals("uint32_sort")) {
                addOption(getSortName(R.string.sort), 0);
                addOption(getSortName(R.string.sort_haoping), 5);
                addOption(getSortName(R.string.hotsort), 7);
                addOption(getSortName(R.string.pricesortup), 2);
                addOption(getSortName(R.string.pricesortdown), 102);
            }
        }

        private void addOption(String label, int value) {
            if (valueMap == null || labels == null) {
                return;
            }
            valueMap.put(label, value);
            labels.add(label);
        }

        public int getCount() {
            return (valueMap == null) ? 0 : valueMap.size();
        }

        /**
         * An index outside the list gives an empty string rather than an exception.
         */
        public String getItemString(int index) {
            if (labels == null) {
                return "";
            }
            if (index >= 0 && index < labels.size()) {
                return labels.get(index);
            }
            return "";
        }

        /**
         * The label must be one of those added; for an unknown label the map gives null and
         * unboxing it throws.
         */
        public int getTypeId(String info) {
            return (valueMap == null) ? 0 : valueMap.get(info).intValue();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class SortAdapter extends BaseAdapter {
        private Context context;
        private String sortKey;
        private SortOptions options;

        public SortAdapter(Context c, String key, SortOptions SortOptions) {
            context = c;
            sortKey = key;
            options = SortOptions;
        }

        @Override
        public int getCount() {
            return options.getCount();
        }

        @Override
        public Object getItem(int position) {
            return options.getItemString(position);
        }

        /**
         * The row id is the sort id behind the row's label, looked up through the label text.
         */
        @Override
        public long getItemId(int position) {
            String info = (String) getItem(position);
            return options.getTypeId(info);
        }

        /**
         * The click listener is attached once per inflated view and reads the row from the holder,
         * which is rebound on every call, so a recycled view applies its current row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            SortViewHolder holder;
            String str = options.getItemString(position);
            if (v == null) {
                holder = new SortViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.view_categorylist_item_const, null);
                holder.nameView = (TextView) v.findViewById(R.id.categoryName);
                v.setTag(holder);

                // setBackground exists only from JELLY_BEAN on, so older devices use
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_categoryselectlist_bg_drawable));
                } else {
                    v.setBackground(getResources().getDrawable(R.drawable.view_categoryselectlist_bg_drawable));
                }

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SortViewHolder holder = (SortViewHolder) v.getTag();
                        String str = options.getItemString(holder.position);
                        // The choice is written to both bundles so that a later dismissal keeps
                        // it; the list reloads even when the key does not match.
                        if (sortKey.equals("uint32_sort")) {
                            sortButton.setText(str);
                            updateSortDesc();
                            sortListView.setVisibility(GONE);
                            sortButton.setSelected(false);
                            requestBundle.putInt(sortKey, options.getTypeId(str));
                            defaultBundle.putInt(sortKey, options.getTypeId(str));
                        }
                        refreshListView();
                    }
                });
            } else {
                holder = (SortViewHolder) v.getTag();
            }
            holder.nameView.setText(str);
            holder.position = position;
            return v;
        }

        class SortViewHolder {
            TextView nameView;
            int position;
        }
    }

    ;

    /**
     * Third column: lists the children of the second-level item passed to setCategoryItemInfo, and
     * a click commits the full three-level selection and reloads the list.
     */
    private class ThirdLevelAdapter extends BaseAdapter {
        public int selectedIndex = 0;
        private Context context;
        private CourseCategoryItemInfo categoryItem;
        private ListView listView;

        public ThirdLevelAdapter(Context c) {
            context = c;
            selectedIndex = 0;
            categoryItem = null;
        }

        /**
         * Linear search by category id; an id that is not present returns 0, the same as matching
         * the first row.
         */
        int indexOfItem(CourseCategoryItemInfo itemInfo) {
            for (int i = 0; i < this.getCount(); i++) {
                CourseCategoryItemInfo item = (CourseCategoryItemInfo) getItem(i);
                if (item != null && itemInfo.getCategoryId() == item.getCategoryId()) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * A non-zero id sets uint32_tt and rebuilds defaultBundle with only the three ids, so
         * clear() also drops any uint32_sort saved there. Id 0 drops tt, keeps st and mt as
         * defaults and labels the button with the parent's name. Both paths then update the filter
         * grid, recolour the visible rows, reload and deselect the button.
         */
        void selectItem(CourseCategoryItemInfo item, int position) {
            if (item == null) {
                return;
            }
            if (item.getCategoryId() != 0) {
                requestBundle.putInt("uint32_tt", item.getCategoryId());
                defaultBundle.clear();
                defaultBundle.putInt("uint32_tt", item.getCategoryId());
                defaultBundle.putInt("uint32_st", requestBundle.getInt("uint32_st"));
                defaultBundle.putInt("uint32_mt", requestBundle.getInt("uint32_mt"));
                allCourseButton.setText(item.getCategoryName());
                // Walks up two parents, so a third-level item with a non-zero id must sit under a
                // second-level item that has its own parent.
                updateDescWithThree(item.getParentItem().getParentItem(), item.getParentItem(), item);
                selectedCategoryName = item.getCategoryName();
            } else {
                CourseCategoryItemInfo secondInfo = item.getParentItem();
                requestBundle.remove("uint32_tt");
                defaultBundle.clear();
                defaultBundle.putInt("uint32_st", requestBundle.getInt("uint32_st"));
                defaultBundle.putInt("uint32_mt", requestBundle.getInt("uint32_mt"));
                if (secondInfo != null) {
                    allCourseButton.setText(secondInfo.getCategoryName());
                    updateDescWithTwo(secondInfo.getParentItem(), secondInfo);
                    selectedCategoryName = secondInfo.getCategoryName();
                }

            }
            // The third id passed is the item's own id, which is 0 on the id-0 path.
            setCategoryInfo2(requestBundle.getInt("uint32_mt")
                    , requestBundle.getInt("uint32_st"), item.getCategoryId());
            selectedIndex = position;
            // Only rows that currently have views are recoloured; rows off screen get their
            // colours from getView when they are bound.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View rootView = listView.getChildAt(i);
                if (rootView == null) {
                    continue;
                }
                ThirdLevelViewHolder holder = (ThirdLevelViewHolder) rootView.getTag();
                if (holder == null) {
                    continue;
                }
                CourseCategoryItemInfo info = (CourseCategoryItemInfo) getItem(holder.position);
                if (info == null) {
                    continue;
                }
                if (holder.position == position) {
                    holder.nameView.setTextColor(info.getActiveColor());
                } else {
                    holder.nameView.setTextColor(info.getInactiveColor());
                }
            }
            refreshListView();
            allCourseButton.setSelected(false);
        }

        @Override
        public int getCount() {
            return (categoryItem == null) ? 0 : categoryItem.getSubListItemCount();
        }

        @Override
        public Object getItem(int position) {
            if (categoryItem == null) {
                return null;
            }
            return categoryItem.getSubItemInfo(position);
        }

        /**
         * Returns the id of the parent categoryItem, the same for every position.
         */
        @Override
        public long getItemId(int position) {
            if (categoryItem == null) {
                return 0;
            }
            return categoryItem.getCategoryId();
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getCount is 0 while categoryItem is null, so the list does not call this before data
            // is set.
            CourseCategoryItemInfo categoryItemInfo = categoryItem.getSubItemInfo(position);

            View v = convertView;
            ThirdLevelViewHolder holder;
            if (v == null) {
                holder = new ThirdLevelViewHolder();
                holder.position = position;
                v = LayoutInflater.from(context).inflate(R.layout.view_categorylist_item_third, null);
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_categoryselectlist_third_drawable));
                } else {
                    v.setBackground(getResources().getDrawable(R.drawable.view_categoryselectlist_third_drawable));
                }
                holder.nameView = (TextView) v.findViewById(R.id.categoryName);
                v.setTag(holder);

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThirdLevelViewHolder holder = (ThirdLevelViewHolder) v.getTag();
                        CourseCategoryItemInfo selected = (CourseCategoryItemInfo) getItem(holder.position);
                        selectItem(selected, holder.position);
                    }
                });
            } else {
                holder = (ThirdLevelViewHolder) v.getTag();
                holder.position = position;
            }
            if (categoryItemInfo == null) {
                return v;
            }

            // Binding the selected row also writes its id into uint32_tt, so a redraw can change
            // requestBundle. With selectedIndex 1, row 1's id is written each time that row is
            // drawn.
            if (selectedIndex == position) {
                holder.nameView.setTextColor(categoryItemInfo.getActiveColor());
                requestBundle.putInt("uint32_tt", categoryItemInfo.getCategoryId());
            } else {
                holder.nameView.setTextColor(categoryItemInfo.getInactiveColor());
            }
            holder.nameView.setText(categoryItemInfo.getCategoryName());
            return v;
        }

        /**
         * getInt gives 0 for a missing key, so containsKey decides between looking up the
         * requested id and falling back to row 1. A null info leaves selectedIndex as it was.
         */
        public void setCategoryItemInfo(CourseCategoryItemInfo info) {
            categoryItem = info;

            if (info != null) {
                int thirdId = requestBundle.getInt("uint32_tt");

                if (thirdId >= 0 && requestBundle.containsKey("uint32_tt")) {
                    thirdIndex = info.getIndexByCategoryId(thirdId);
                } else {
                    thirdIndex = 1;
                }
                selectedIndex = thirdIndex;
            }
        }

        public void setListView(ListView list) {
            listView = list;
        }

        class ThirdLevelViewHolder {
            TextView nameView;
            int position;
        }
    }

    ;

    /**
     * Second column: lists the children of the main item passed to setCatgoryItemInfo and feeds
     * the chosen child to the third column.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class SecondLevelAdapter extends BaseAdapter {
        public int selectedIndex = 0;
        private CourseCategoryItemInfo categoryItem = null;
        private Context context;
        private ListView listView;

        public SecondLevelAdapter(Context c) {
            context = c;
        }

        int indexOfItem(CourseCategoryItemInfo itemInfo) {
            for (int i = 0; i < this.getCount(); i++) {
                CourseCategoryItemInfo item = (CourseCategoryItemInfo) getItem(i);
                if (item != null && itemInfo.getCategoryId() == item.getCategoryId()) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * A non-zero id only sets uint32_st, the label and the grid category; nothing reloads
         * until a third-level row is picked. Id 0 drops st and tt, keeps only the parent's id as
         * default, uses the parent's name as the committed label and reloads.
         */
        void selectItem(CourseCategoryItemInfo item, int position) {
            if (item == null) {
                return;
            }
            if (item.getCategoryId() != 0) {

                requestBundle.putInt("uint32_st", item.getCategoryId());
                allCourseButton.setText(item.getCategoryName());
                updateDescWithTwo(item.getParentItem(), item);
                setCategoryInfo2(requestBundle.getInt("uint32_mt"), item.getCategoryId(), 0);
            } else {
                requestBundle.remove("uint32_st");
                requestBundle.remove("uint32_tt");
                allCourseButton.setText(item.getParentItem().categoryName);
                updateAllCourseDesc();
                selectedCategoryName = item.getParentItem().categoryName;
                defaultBundle.clear();
                defaultBundle.putInt("uint32_mt", item.getParentItem().getCategoryId());
                setCategoryInfo2(requestBundle.getInt("uint32_mt"), item.getCategoryId(), 0);
                refreshListView();
                allCourseButton.setSelected(false);

            }

            selectedIndex = position;
            for (int i = 0; i < listView.getChildCount(); i++) {
                View rootView = listView.getChildAt(i);
                if (rootView == null) {
                    continue;
                }
                SecondLevelViewHolder holder = (SecondLevelViewHolder) rootView.getTag();
                if (holder == null) {
                    continue;
                }
                CourseCategoryItemInfo info = (CourseCategoryItemInfo) getItem(holder.position);
                if (info == null) {
                    continue;
                }
                if (holder.position == position) {
                    rootView.setBackgroundColor(Color.parseColor(expandedBgColor));
                    holder.nameView.setTextColor(info.getActiveColor());
                } else {
                    rootView.setBackgroundColor(Color.parseColor(secondaryBgColor));
                    holder.nameView.setTextColor(info.getInactiveColor());
                }
            }

            // The chosen item becomes the third column's parent, and its row is chosen from any
            // uint32_tt in the request.
            thirdAdapter.setCategoryItemInfo(item);
            thirdAdapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (categoryItem == null) ? 0 : categoryItem.getSubListItemCount();
        }

        @Override
        public Object getItem(int position) {
            if (categoryItem == null) {
                return null;
            }
            return categoryItem.getSubItemInfo(position);
        }

        @Override
        public long getItemId(int position) {
            if (categoryItem == null) {
                return 0;
            }
            return categoryItem.getCategoryId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseCategoryItemInfo categoryItemInfo = categoryItem.getSubItemInfo(position);

            View v = convertView;
            SecondLevelViewHolder holder;
            if (v == null) {
                holder = new SecondLevelViewHolder();
                holder.position = position;
                v = LayoutInflater.from(context).inflate(R.layout.view_categorylist_item_second, null);
                holder.nameView = (TextView) v.findViewById(R.id.categoryName);
                v.setTag(holder);

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null || v.getTag() == null) {
                            return;
                        }
                        SecondLevelViewHolder holder = (SecondLevelViewHolder) v.getTag();
                        CourseCategoryItemInfo selected = (CourseCategoryItemInfo) getItem(holder.position);
                        selectItem(selected, holder.position);
                    }
                });
            } else {
                holder = (SecondLevelViewHolder) v.getTag();
                holder.position = position;
            }
            if (categoryItemInfo == null) {
                return v;
            }

            if (selectedIndex == position) {
                v.setBackgroundColor(Color.parseColor(expandedBgColor));
                holder.nameView.setTextColor(categoryItemInfo.getActiveColor());
                // As in the third column, drawing the selected row writes its id into uint32_st.
                requestBundle.putInt("uint32_st", categoryItemInfo.getCategoryId());
            } else {
                v.setBackgroundColor(Color.parseColor(secondaryBgColor));
                holder.nameView.setTextColor(categoryItemInfo.getInactiveColor());
            }
            holder.nameView.setText(categoryItemInfo.getCategoryName());
            return v;
        }

        /**
         * The row is chosen from uint32_st when present, otherwise row 1, and that row's item
         * fills the third column. With no children, the third column gets a new item with no
         * parent.
         */
        public void setCatgoryItemInfo(CourseCategoryItemInfo info) {
            categoryItem = info;
            if (info != null) {
                int subId = requestBundle.getInt("uint32_st");

                if (subId >= 0 && requestBundle.containsKey("uint32_st")) {
                    secondIndex = categoryItem.getIndexByCategoryId(subId);
                } else {
                    secondIndex = 1;
                }
                selectedIndex = secondIndex;
                if (categoryItem.getSubListItemCount() != 0) {
                    CourseCategoryItemInfo subInfo = categoryItem.getSubItemInfo(secondIndex);
                    thirdAdapter.setCategoryItemInfo(subInfo);
                    thirdAdapter.notifyDataSetChanged();
                } else {
                    CourseCategoryItemInfo subInfo = categoryListMgr.new CourseCategoryItemInfo(null);
                    thirdAdapter.setCategoryItemInfo(subInfo);
                    thirdAdapter.notifyDataSetChanged();
                }
            }
        }

        public void setListView(ListView list) {
            listView = list;
        }

        class SecondLevelViewHolder {
            TextView nameView;
            int position;
        }
    }

    ;

    /**
     * Main column: shows the category tree's top-level items with icons. A pick writes uint32_mt
     * and fills the second column, and an id-0 pick resets to all courses and reloads.
     */
    private class MainLevelAdapter extends BaseAdapter {

        private Context context;
        private ListView listView;
        private DisplayImageOptions imageOptions;
        private int selectedIndex = -1;

        public MainLevelAdapter(Context c) {
            context = c;
            // Icons are cached in memory and on disk, EXIF data is ignored, and loading is delayed
            // by one millisecond.
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                    .delayBeforeLoading(1).build();
        }

        int indexOfItem(CourseCategoryItemInfo itemInfo) {
            for (int i = 0; i < this.getCount(); i++) {
                CourseCategoryItemInfo item = (CourseCategoryItemInfo) getItem(i);
                if (item != null && itemInfo.getCategoryId() == item.getCategoryId()) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * A non-zero id sets uint32_mt and preselects the sub-item at row 1, writing its id to
         * uint32_st; setCatgoryItemInfo below reads that id, so the second column opens on it and
         * the third column on its children. Id 0 removes all three ids, clears defaults, uses the
         * parent's name as label and reloads.
         */
        void selectItem(CourseCategoryItemInfo item, int position) {
            if (item == null) {
                return;
            }

            if (item.getCategoryId() != 0) {
                requestBundle.putInt("uint32_mt", item.getCategoryId());
                CourseCategoryItemInfo subInfo = item.getSubItemInfo(1);
                if (subInfo != null) {
                    requestBundle.putInt("uint32_st", subInfo.getCategoryId());
                    allCourseButton.setText(subInfo.getCategoryName());
                    updateDescWithTwo(item, subInfo);
                    secondAdapter.selectedIndex = 1;
                }
                setCategoryInfo2(item.getCategoryId(), 0, 0);
            } else {
                requestBundle.remove("uint32_mt");
                requestBundle.remove("uint32_st");
                requestBundle.remove("uint32_tt");
                defaultBundle.clear();
                allCourseButton.setText(item.getParentItem().categoryName);
                updateAllCourseDesc();
                selectedCategoryName = item.getParentItem().categoryName;
                setCategoryInfo2(item.getCategoryId(), 0, 0);
                refreshListView();
                allCourseButton.setSelected(false);

            }
            selectedIndex = position;
            for (int i = 0; i < listView.getChildCount(); i++) {
                View rootView = listView.getChildAt(i);
                if (rootView == null) {
                    continue;
                }
                MainLevelViewHolder holder = (MainLevelViewHolder) rootView.getTag();
                if (holder == null) {
                    continue;
                }
                CourseCategoryItemInfo info = (CourseCategoryItemInfo) getItem(holder.position);
                if (info == null) {
                    continue;
                }
                if (holder.position == position) {
                    // The selected main row uses a fixed text colour and the active icon; other
                    // rows use the item's inactive colour and icon.
                    holder.nameView.setTextColor(Color.parseColor("#23b8ff"));
                    rootView.setBackgroundColor(Color.parseColor(selectedBgColor));
                    ImageLoaderProxy.displayImage(info.getActiveIconUrl(), holder.iconView, imageOptions);
                } else {
                    holder.nameView.setTextColor(info.getInactiveColor());
                    rootView.setBackgroundColor(Color.parseColor(normalBgColor));
                    ImageLoaderProxy.displayImage(info.getInactiveIconUrl(), holder.iconView, imageOptions);
                }
            }

            secondAdapter.setCatgoryItemInfo(item);
            secondAdapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Always reports eight rows; getItem asks the manager for each position, and rows with
            // no item are left without text in getView.
            return 8;
        }

        @Override
        public Object getItem(int position) {
            return categoryListMgr.getMainListItem(position);
        }

        @Override
        public long getItemId(int position) {
            if (categoryListMgr.getMainListItem(position) == null) {
                return 0;
            }
            return categoryListMgr.getMainListItem(position).getCategoryId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the first inflation of a view adds the click listener; a recycled view keeps
            // its listener, which reads the position stored in the holder.
            CourseCategoryItemInfo itemInfo = categoryListMgr.getMainListItem(position);
            View v = convertView;
            MainLevelViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.view_categorylist_item_main, null);
                holder = new MainLevelViewHolder();
                holder.position = position;
                holder.iconView = (ImageView) v.findViewById(R.id.categoryImg);
                holder.nameView = (TextView) v.findViewById(R.id.categoryName);
                v.setTag(holder);

                // On the first inflation of row 1 with nothing selected yet (-1), that row becomes
                // the default main category and its id goes into uint32_mt. Recycled views do the
                // same in the branch below.
                if ((itemInfo != null) && (selectedIndex == -1) && (position == 1)) {
                    v.setBackgroundColor(Color.parseColor(selectedBgColor));
                    requestBundle.putInt("uint32_mt", itemInfo.getCategoryId());
                    selectedIndex = position;
                } else if (selectedIndex != 1) {
                    if (selectedIndex != position) {
                        v.setBackgroundColor(Color.parseColor(normalBgColor));
                    } else {
                        v.setBackgroundColor(Color.parseColor(selectedBgColor));
                    }
                }

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainLevelViewHolder holder = (MainLevelViewHolder) v.getTag();
                        CourseCategoryItemInfo selected = (CourseCategoryItemInfo) getItem(holder.position);

                        selectItem(selected, holder.position);
                    }
                });
            } else {
                holder = (MainLevelViewHolder) v.getTag();
                holder.position = position;
                if ((itemInfo != null) && (selectedIndex == -1) && (position == 1)) {
                    requestBundle.putInt("uint32_mt", itemInfo.getCategoryId());
                    selectedIndex = position;
                }
            }
            // A row with no item is returned as inflated or recycled, without text or icon.
            if (itemInfo == null) {
                return v;
            }
            // The short name is preferred for the label, with the full category name as fallback.
            if (!TextUtils.isEmpty(itemInfo.getShortName())) {
                holder.nameView.setText(itemInfo.getShortName());
            } else {
                holder.nameView.setText(itemInfo.getCategoryName());
            }
            // These colours are applied on every bind and override the background set above for
            // new views.
            if (selectedIndex == position) {
                holder.nameView.setTextColor(Color.parseColor("#23b8ff"));
                v.setBackgroundColor(Color.parseColor(selectedBgColor));
                ImageLoaderProxy.displayImage(itemInfo.getActiveIconUrl(), holder.iconView, imageOptions);
            } else {
                holder.nameView.setTextColor(itemInfo.getInactiveColor());
                v.setBackgroundColor(Color.parseColor(normalBgColor));
                ImageLoaderProxy.displayImage(itemInfo.getInactiveIconUrl(), holder.iconView, imageOptions);
            }
            return v;
        }

        public void setListView(ListView list) {
            listView = list;
        }

        /**
         * Picks the main row from uint32_mt, using row 1 when there is no request bundle or no
         * tree; a missing key reads as 0 and is still looked up. The main item at that row then
         * fills the second column, which in turn fills the third.
         */
        public void startRefreshData() {
            int mainId = (requestBundle != null) ? requestBundle.getInt("uint32_mt") : -1;
            if (mainId >= 0 && categoryListMgr.mainListItem != null) {
                mainIndex = categoryListMgr.mainListItem.getIndexByCategoryId(mainId);
            } else {
                mainIndex = 1;
            }

            selectedIndex = mainIndex;
            if (getCount() != 0) {
                CourseCategoryItemInfo itemInfo = (CourseCategoryItemInfo) getItem(mainIndex);

                secondAdapter.setCatgoryItemInfo(itemInfo);
                secondAdapter.notifyDataSetChanged();
            }
        }

        class MainLevelViewHolder {
            ImageView iconView;
            TextView nameView;
            int position;
        }

        ;
    }

    ;
}

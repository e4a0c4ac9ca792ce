/*
 * Builds filter rows for a course list and inserts them into the caller's list at a caller-chosen
 * position. The category filter walks the CategorylistMgr tree to find the target name. The
 * content, study-target and suitable-people filters pick tag groups by fixed key names from
 * FilterDataMgr's current label map. Each add method has its own flag, so it runs at most once
 * until setNeedRefresh(true) clears the flags. mFilterCount grows only when a row is really
 * inserted. getTopFilterData reads the same label map to collect the labels marked explicit.
 */
package com.tencent.edu.module.categorydetail.courselist;

import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;
import com.tencent.edu.module.categorylist.CategorylistMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListFilterManager {

    /**
     * Each flag is set to true when its add method is first entered, even if that call then
     * inserts nothing; only setNeedRefresh changes the flags back.
     */
    private boolean mStudyTargetFilterAdded;
    private boolean mSuitableFilterAdded;
    private boolean mCourseContentFilterAdded;
    private boolean mCategoryFilterAdded;


    /**
     * Counts the filter rows inserted since the last setNeedRefresh, so callers can correct list
     * indexes that the inserted rows shifted.
     */
    private int mFilterCount;

    public static final int TYPE_TOP_FILTER = 5;
    public static final int TYPE_FILTER = 6;

    public CourseListFilterManager() {

    }

    /**
     * Matches targetName, ignoring case, against each first-level category. On a first-level hit
     * the row lists that category's second-level children. Otherwise the second-level names are
     * checked, and a hit there lists that child's third-level children. The search stops at the
     * first hit, and if nothing matches, no row is added.
     */
    public void addCategoryFilter(CategorylistMgr mainCategory,
                                  String targetName, ArrayList<CourseListItemInfo> data, final int position) {
        if (mCategoryFilterAdded) {
            return;
        }
        // The flag is set before the null and empty checks, so a call made before category data
        // exists still uses up the single attempt.
        mCategoryFilterAdded = true;
        if (mainCategory == null) {
            return;
        }
        if (mainCategory.mainListItem == null) {
            return;
        }

        // The sub-item count of mainListItem is the number of first-level entries, which the loop
        // below reads through getMainListItem(i).
        if (mainCategory.mainListItem.getSubListItemCount() <= 0) {
            return;
        }

        FilterData filterData = new FilterData();
        filterData.header = "猜你喜欢";
        filterData.contents = new ArrayList<>();

        for (int i = 0; i < mainCategory.mainListItem.getSubListItemCount(); i++) {
            CategorylistMgr.CourseCategoryItemInfo course1 = mainCategory.getMainListItem(i);
            String courseName1 = course1.getCategoryName();
            String displayName1 = course1.getShortName();

            // A first-level "全部" entry is skipped when either its category name or its short name
            // is "全部".
            if ((courseName1 != null && courseName1.equals("全部")) ||
                    (displayName1 != null && displayName1.equals("全部"))) {
                continue;
            }

            // 一级分类命中：取其下的二级分类
            if ((courseName1 != null && courseName1.equalsIgnoreCase(targetName))
                    || (displayName1 != null && displayName1.equalsIgnoreCase(targetName))) {
                // The row is inserted even if every child is skipped as "全部" or "其他", in which
                // case its contents list is empty.
                for (int j = 0; j < course1.getSubListItemCount(); j++) {
                    CategorylistMgr.CourseCategoryItemInfo course2 = course1.getSubItemInfo(j);
                    if (course2.getCategoryName().equals("全部") ||
                            course2.getCategoryName().equals("其他")) {
                        continue;
                    }
                    FilterData.ContentData contentData = new FilterData.ContentData();
                    contentData.filterType = FilterData.FilterType.Category;
                    // The categories array holds the path first-level, second-level, third-level,
                    // so a selected tag carries its whole place in the tree.
                    contentData.categories = new CategorylistMgr.CourseCategoryItemInfo[3];
                    contentData.categories[0] = course1;
                    contentData.categories[1] = course2;
                    // For a second-level tag, the third slot holds that child's first sub-item
                    // instead of a chosen third-level entry.
                    contentData.categories[2] = course2.getSubItemInfo(0);
                    contentData.id = course2.getCategoryId();
                    contentData.name = course2.getCategoryName();
                    filterData.contents.add(contentData);
                }
                // ArrayList.add(index, element) shifts later items down. With ten items and
                // position 3, the old items 3 to 9 move to 4 to 10.
                data.add(position, new CourseListItemInfo(filterData));
                mFilterCount++;
                return;
            }

            // 二级分类命中：取其下的三级分类
            for (int j = 0; j < course1.getSubListItemCount(); j++) {
                CategorylistMgr.CourseCategoryItemInfo course2 = course1.getSubItemInfo(j);
                if (course2.getCategoryName().equals("全部") ||
                        course2.getCategoryName().equals("其他")) {
                    continue;
                }
                String courseName2 = course2.getCategoryName();
                if (courseName2.equalsIgnoreCase(targetName)) {
                    for (int k = 0; k < course2.getSubListItemCount(); k++) {
                        CategorylistMgr.CourseCategoryItemInfo course3 = course2.getSubItemInfo(k);
                        if (course3.getCategoryName().equals("全部") ||
                                course3.getCategoryName().equals("其他")) {
                            continue;
                        }
                        FilterData.ContentData contentData = new FilterData.ContentData();
                        contentData.filterType = FilterData.FilterType.Category;
                        contentData.categories = new CategorylistMgr.CourseCategoryItemInfo[3];
                        contentData.categories[0] = course1;
                        contentData.categories[1] = course2;
                        contentData.categories[2] = course3;
                        contentData.id = course3.getCategoryId();
                        contentData.name = course3.getCategoryName();
                        filterData.contents.add(contentData);
                    }
                    data.add(position, new CourseListItemInfo(filterData));
                    mFilterCount++;
                    // The first second-level match ends the whole search, so the row is inserted
                    // at most once.
                    return;
                }
            }

        }

    }

    /**
     * Gathers the label groups keyed "授课内容", "知识点", "主讲内容", "主讲软件", "授课科目" or "教材" into one "课程内容"
     * row of Content-type tags. Each tag keeps its group key in contentKey. The groups appear in
     * HashMap iteration order, while the tags inside a group keep their list order.
     */
    public void addCourseContentFilter(ArrayList<CourseListItemInfo> data, final int position) {
        if (mCourseContentFilterAdded) {
            return;
        }
        // The flag is set before the null check, so a missing label map still blocks later calls
        // until setNeedRefresh(true).
        mCourseContentFilterAdded = true;
        HashMap<String, ArrayList<FilterData.LabelData>> labelData = FilterDataMgr.getInstance().getCurrLabelData();
        if (labelData == null) {
            return;
        }
        FilterData filterData = new FilterData();
        filterData.header = "课程内容";
        filterData.contents = new ArrayList<>();

        for (Map.Entry<String, ArrayList<FilterData.LabelData>> entry : labelData.entrySet()) {
            if (entry.getKey().equals("授课内容") || entry.getKey().equals("知识点")
                    || entry.getKey().equals("主讲内容") || entry.getKey().equals("主讲软件")
                    || entry.getKey().equals("授课科目") || entry.getKey().equals("教材")) {
                for (FilterData.LabelData labelData1 : entry.getValue()) {
                    FilterData.ContentData contentData = new FilterData.ContentData();
                    contentData.filterType = FilterData.FilterType.Content;
                    contentData.contentKey = entry.getKey();
                    contentData.id = labelData1.id;
                    contentData.name = labelData1.tagName;
                    filterData.contents.add(contentData);
                }
            }
        }
        // If no matching group has tags, no row is inserted and the count stays the same.
        if (!filterData.contents.isEmpty()) {
            data.add(position, new CourseListItemInfo(filterData));
            mFilterCount++;
        }
    }

    /**
     * Works like addCourseContentFilter, but takes the groups "就业方向", "学习目的", "授课阶段", "考试类型" and
     * "方向" and tags them as Goal under the header "学习目标".
     */
    public void addStudyTargetFilter(ArrayList<CourseListItemInfo> data, final int position) {
        if (mStudyTargetFilterAdded) {
            return;
        }
        mStudyTargetFilterAdded = true;
        HashMap<String, ArrayList<FilterData.LabelData>> labelData = FilterDataMgr.getInstance().getCurrLabelData();
        if (labelData == null) {
            return;
        }
        FilterData filterData = new FilterData();
        filterData.header = "学习目标";
        filterData.contents = new ArrayList<>();

        for (Map.Entry<String, ArrayList<FilterData.LabelData>> entry : labelData.entrySet()) {
            if (entry.getKey().equals("就业方向") || entry.getKey().equals("学习目的")
                    || entry.getKey().equals("授课阶段") || entry.getKey().equals("考试类型")
                    || entry.getKey().equals("方向")) {
                for (FilterData.LabelData labelData1 : entry.getValue()) {
                    FilterData.ContentData contentData = new FilterData.ContentData();
                    contentData.filterType = FilterData.FilterType.Goal;
                    contentData.contentKey = entry.getKey();
                    contentData.id = labelData1.id;
                    contentData.name = labelData1.tagName;
                    filterData.contents.add(contentData);
                }
            }
        }
        if (!filterData.contents.isEmpty()) {
            data.add(position, new CourseListItemInfo(filterData));
            mFilterCount++;
        }
    }


    /**
     * Works like the other label filters, with the keys "适用人群", "适用对象", "课程类型", "课程阶段" and "等级"
     * and the type Person. Here a null label map is treated as an empty one, which leads to the
     * same result: no row.
     */
    public void addSuitableFilter(ArrayList<CourseListItemInfo> data, final int position) {
        if (mSuitableFilterAdded) {
            return;
        }
        mSuitableFilterAdded = true;
        FilterData filterData = new FilterData();
        filterData.header = "适用人群";
        filterData.contents = new ArrayList<>();
        HashMap<String, ArrayList<FilterData.LabelData>> labelData = FilterDataMgr.getInstance().getCurrLabelData();
        if (labelData != null) {
            for (Map.Entry<String, ArrayList<FilterData.LabelData>> entry : labelData.entrySet()) {
                if (entry.getKey().equals("适用人群") || entry.getKey().equals("适用对象")
                        || entry.getKey().equals("课程类型") || entry.getKey().equals("课程阶段")
                        || entry.getKey().equals("等级")) {
                    for (FilterData.LabelData labelData1 : entry.getValue()) {
                        FilterData.ContentData contentData = new FilterData.ContentData();
                        contentData.filterType = FilterData.FilterType.Person;
                        contentData.contentKey = entry.getKey();
                        contentData.id = labelData1.id;
                        contentData.name = labelData1.tagName;
                        filterData.contents.add(contentData);
                    }
                }
            }
        }

        if (!filterData.contents.isEmpty()) {
            data.add(position, new CourseListItemInfo(filterData));
            mFilterCount++;
        }
    }

    public int getFilterCount() {
        return mFilterCount;
    }

    /**
     * Returns a new list holding every label, from any key group, whose explicit value is 1. It is
     * empty when no label map exists. Group order follows HashMap iteration.
     */
    public List<FilterData.LabelData> getTopFilterData() {
        List<FilterData.LabelData> res = new ArrayList<>();

        HashMap<String, ArrayList<FilterData.LabelData>> labelData = FilterDataMgr.getInstance().getCurrLabelData();
        if (labelData == null) {
            return res;
        }
        for (Map.Entry<String, ArrayList<FilterData.LabelData>> entry : labelData.entrySet()) {
            for (FilterData.LabelData labelData1 : entry.getValue()) {
                if (labelData1.explicit == 1) {
                    res.add(labelData1);
                }
            }
        }
        return res;
    }

    /**
     * Passing true clears all four flags so each add method can insert again. Passing false marks
     * them all as done, which blocks them. Either way the count goes back to 0, but rows already
     * in a data list are not removed.
     */
    public void setNeedRefresh(boolean needRefresh) {
        mCategoryFilterAdded = !needRefresh;
        mCourseContentFilterAdded = !needRefresh;
        mSuitableFilterAdded = !needRefresh;
        mStudyTargetFilterAdded = !needRefresh;
        mFilterCount = 0;
    }
}

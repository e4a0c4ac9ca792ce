/*
 * Shows one multi-select grid section per label type, built from FilterDataMgr's label data for a
 * category. Picks are kept in two maps keyed by label type name: one holds index strings, the
 * other the matching tag names. updateView rebuilds the sections but leaves the maps alone until
 * clearSelect, so a rebuilt section for the same label type gets its earlier picks back through
 * setSelectedList. Every pick change updates both maps and calls the item click listener set by
 * the owner. getSelectedLabelList flattens the names, and getLabelReportString serializes them
 * together with the category types.
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.edu.module.categorydetail.coursefilter.IMultiSelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.data.CourseLabelAdapter;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.CategoryInfo;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData.LabelData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CourseFilterLabelView extends LinearLayout
{
    private Context context = null;

    private CategoryInfo categoryInfo = null;

    /**
     * Holds one adapter per section currently shown. handleLabelSelected and clearSelect walk this
     * list.
     */
    private ArrayList<CourseLabelAdapter> labelAdapters = new ArrayList<CourseLabelAdapter>();

    /**
     * Maps a label type name to the tag names picked in that section.
     */
    private HashMap<String, ArrayList<String>> selectedLabelNames = new HashMap<String, ArrayList<String>>();

    /**
     * Maps a label type name to the picked positions as strings. It is fed back into a section's
     * adapter whenever that section is built.
     */
    private HashMap<String, List<String>> selectedLabelIndexes = new HashMap<String, List<String>>();

    private View.OnClickListener itemClickListener;

    public CourseFilterLabelView(Context context)
    {
        super(context);
        init(context);
    }

    public CourseFilterLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseFilterLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void addLabelSection(final String labelTypeName, final ArrayList<LabelData> labels) {
        // A label type with an empty name or no labels gets no section.
        if (TextUtils.isEmpty(labelTypeName) || labels == null || labels.size() <= 0) {
            return;
        }

        CourseFilterSectionView sectionView = new CourseFilterSectionView(context);
        CourseLabelAdapter adapter = new CourseLabelAdapter(context);

        // set data to adapter
        adapter.setData(labelTypeName, labels);
        // set selectedlist to adapter

        adapter.setSelectedList(selectedLabelIndexes.get(labelTypeName));
        adapter.setMultiSelectedListener(new IMultiSelectedListener() {
            @Override
            public void onItemsSelected(List<String> selectedIndexList)
            {
                // A null list is ignored. Otherwise, indexes beyond the labels list are skipped
                // when building names, and the owner's listener is then called with a null view.
                if (selectedIndexList != null) {
                    selectedLabelIndexes.put(labelTypeName, selectedIndexList);

                    ArrayList<String> selectedNameList = new ArrayList<String>();
                    for (String index :  selectedIndexList) {
                        if (Integer.valueOf(index) < labels.size()) {
                            selectedNameList.add(labels.get(Integer.valueOf(index)).tagName);
                        }
                    }
                    selectedLabelNames.put(labelTypeName, selectedNameList);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(null);
                    }
                }
            }
        });
        labelAdapters.add(adapter);
        sectionView.setHeaderText(adapter.getHeader());
        sectionView.getGridView().setAdapter(adapter);
        adapter.setIsEnableMultiple(true);
        // Each section sits 20 px below the previous one.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = 20;
        addView(sectionView, params);
    }

    private void addLabelSections(HashMap<String, ArrayList<LabelData>> tagDatas)
    {
        if (tagDatas != null) {
            // Section order follows the HashMap key order, not the order in which the types were
            // added.
            Set<String> labelTypes = tagDatas.keySet();
            if (labelTypes != null) {
                labelAdapters.clear();
                for (String labelTypeName : labelTypes) {
                    ArrayList<LabelData> labels = tagDatas.get(labelTypeName);
                    addLabelSection(labelTypeName, labels);
                }
            }
        }
    }

    private void init(Context context)
    {
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Builds the category query. For example, types 2, 5 and 3 give "&mt=2&st=5&tt=3"; without a
     * category it returns an empty string.
     */
    private String getCategoryInfoString()
    {
        if (categoryInfo != null) {
            StringBuilder sb = new StringBuilder();
            String mt = "&mt=" + categoryInfo.mainType;
            String st = "&st=" + categoryInfo.subType;
            String tt = "&tt=" + categoryInfo.titleType;
            sb.append(mt);
            sb.append(st);
            sb.append(tt);
            return sb.toString();
        }
        return "";
    }

    public void clearSelect()
    {
        if (labelAdapters != null) {
            selectedLabelNames.clear();
            selectedLabelIndexes.clear();
            for (CourseLabelAdapter adapter : labelAdapters) {
                adapter.clearSelect();
            }
        }
    }

    /**
     * Writes each label type that has at least one name as a bracketed list of quoted names, joins
     * those lists with commas inside an outer pair of brackets, then appends the category query.
     * For example, A:[a,b], B:[], C:[c] gives [["a","b"],["c"]] followed by the category string.
     * No picks give [] plus the query, and no category gives an empty string. Group order follows
     * the HashMap.
     */
    public String getLabelReportString()
    {
        if (categoryInfo == null || selectedLabelNames == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<String> itLabelName = selectedLabelNames.keySet().iterator();
        if (itLabelName != null) {
            while (itLabelName.hasNext()) {
                String labelName = itLabelName.next();
                ArrayList<String> singleLabels = selectedLabelNames.get(labelName);
                if (singleLabels != null && singleLabels.size() > 0) {
                    sb.append("[");
                    Iterator<String> it = singleLabels.iterator();
                    while (it.hasNext()) {
                        String singleLabel = it.next();
                        sb.append("\"");
                        sb.append(singleLabel);
                        sb.append("\"");
                        if (it.hasNext()) {
                            sb.append(",");
                        }
                    }
                    sb.append("]");
                }
                // A comma is added only after a non-empty group, so empty types never leave
                // doubled commas.
                if (itLabelName.hasNext() && sb.length() > 1 && !sb.toString().endsWith(",")) {
                    sb.append(",");
                }
            }
        }

        // Drops the comma left behind when the last types visited had no names.
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        sb.append(getCategoryInfoString());
        return sb.toString();
    }

    public String getLabelString()
    {
        // 格式为二维数组，如 [["a","b"],["c"]]&mt=2&st=5&tt=3
        return getLabelReportString();
    }

    /**
     * Flattens the tag names of all sections into one list. It is empty when no category is set.
     */
    public List<String> getSelectedLabelList()
    {
        List<String> selectedList = new ArrayList<String>();
        if (categoryInfo != null && selectedLabelNames != null) {
            Collection<ArrayList<String>> labels = selectedLabelNames.values();

            for (ArrayList<String> singleLabel : labels) {
                selectedList.addAll(singleLabel);
            }
        }
        return selectedList;
    }

    /**
     * The value is passed to each adapter's getPosition. The first adapter that returns a
     * non-negative index selects or unselects that item. False means no section claimed it.
     */
    public boolean handleLabelSelected(int position, boolean isSelected)
    {
        for (CourseLabelAdapter adapter : labelAdapters) {
            int index = adapter.getPosition(position);

            if (index >= 0) {
                if (isSelected) {
                    adapter.selectItem(index);
                } else {
                    adapter.unselectItem(index);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any label type has a non-empty name list. A type whose picks were all
     * removed can still be a key holding an empty list.
     */
    public boolean isTagSelected()
    {
        if ((selectedLabelNames == null) || (selectedLabelNames.size() == 0)) {
            return false;
        }

        Iterator it = selectedLabelNames.keySet().iterator();

        if (it != null) {
            while(it.hasNext()) {
                String labelName = (String) it.next();
                ArrayList<String> labels = selectedLabelNames.get(labelName);

                if (labels != null && labels.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void updateView(CategoryInfo cat)
    {
        // Drops the old sections and adapters but keeps the selection maps.
        removeAllViews();
        labelAdapters.clear();
        categoryInfo = cat;
        HashMap<String, ArrayList<LabelData>> labelData = null;

        labelData = FilterDataMgr.getInstance().getLabelData(cat);

        if (labelData != null && labelData.size() > 0) {
            addLabelSections(labelData);
        }
    }
}

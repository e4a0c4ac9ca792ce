/*
 * Shows one main category as a header with its name and icon, plus a three-column grid of its
 * subcategories. setData stores the category info, builds one map per grid cell for a
 * SimpleAdapter and registers this view as the grid's item click listener; onItemClick maps a
 * clicked cell back to its subcategory and opens the category detail page with the main and sub
 * category ids. Sub-item 0 is never shown: grid cell i stands for sub-item i + 1, both when
 * filling and when clicking.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.module.categorylist.CategorylistMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListItemView  extends LinearLayout implements AdapterView.OnItemClickListener {

    private View headerView;
    private ImageView iconView;
    private TextView titleView;
    private CategoryListGridView gridView;

    private SimpleAdapter adapter;
    private Context context;

    /**
     * Assigned in setData and read by onItemClick to map a clicked cell back to a subcategory.
     */
    CategorylistMgr.CourseCategoryItemInfo categoryInfo;
    /**
     * Base URI of the detail page; onItemClick appends the mt (main category id) and st
     * (subcategory id) query parameters.
     */
    String categoryDetailUrl = "tencentedu://openpage/categorydetail";

    public CategoryListItemView(Context context) {
        super(context);
        initView(context);
    }
    public CategoryListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public CategoryListItemView(Context context, AttributeSet attrs, int defStyle)  {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.category_maincategory_view, this);

        headerView = findViewById(R.id.category_title_area);
        iconView = (ImageView) findViewById(R.id.category_title_icon);
        titleView = (TextView) findViewById(R.id.category_title_text);

        headerView.setOnClickListener(new HeaderClickListener(this));

        gridView = (CategoryListGridView) findViewById(R.id.category_course_grid);
    }

    public void setData(CategorylistMgr.CourseCategoryItemInfo categoryInfo)
    {
        this.categoryInfo = categoryInfo;

        titleView.setText(categoryInfo.getCategoryName());

        iconView.setImageResource(getCategoryIconRes(categoryInfo.getCategoryName()));

        List<Map<String, String>> courseItems = new ArrayList<Map<String, String>>();
        // The first sub-item is left out, so a category with 8 sub-items gives 7 grid entries.
        int childItemCount = this.categoryInfo.getSubListItemCount() -1;

        // Rounds the count up to a multiple of 3: 7 gives 3 * (7 / 3 + 1) = 9 cells, while 6 stays
        // 6 and 0 stays 0.
        int gridItemCount = childItemCount % 3 != 0 ?  3 * (childItemCount / 3 + 1) : childItemCount;//gridview 必须为3的倍数
        // j starts at 1 so that cell i reads sub-item i + 1.
        int i = 0, j = 1;
        for(i = 0; i < gridItemCount; i++)
        {
            Map<String, String> itemlabel = new HashMap<String, String>();
            if(i < childItemCount)
            {
                itemlabel.put("text", this.categoryInfo.getSubItemInfo(j++).getCategoryName());
            }
            else
            {
                // Cells past the real entries get empty text so the last row is full.
                itemlabel.put("text", "");
            }

            courseItems.add(itemlabel);
        }

        adapter=new SimpleAdapter(context, courseItems, R.layout.category_subitemgrid_title, new String[]{"text"}, new int[]{R.id.category_subitemgrid_text});

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Chooses the drawable by exact category name; any name not matched, including null, gets the
     * launcher icon.
     */
    private int getCategoryIconRes(String categoryName){
        int resId = R.drawable.ic_launcher;
        if(TextUtils.equals("职业技能", categoryName)) {
            resId = R.drawable.category_work;
        }else if(TextUtils.equals("IT培训", categoryName)){
            resId = R.drawable.category_it;
        }else if(TextUtils.equals("语言学习", categoryName)){
            resId = R.drawable.category_language;
        }else if(TextUtils.equals("中小学/大学", categoryName)){
            resId = R.drawable.category_primaryschool;
        }else if(TextUtils.equals("兴趣爱好", categoryName)){
            resId = R.drawable.category_hobby;
        }else if(TextUtils.equals("亲子课堂", categoryName)){
            resId = R.drawable.category_child;
        }
        return resId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Padding cells fail this check, so a click on an empty cell does nothing; a real cell at
        // position p opens sub-item p + 1, the same offset setData used.
        if (position < categoryInfo.getSubListItemCount() -1)
        {
            LocalUri.jumpToEduUri(categoryDetailUrl + "?mt=" + categoryInfo.getCategoryId() + "&st="
                    + categoryInfo.getSubItemInfo(position + 1).getCategoryId());
        }
    }
}

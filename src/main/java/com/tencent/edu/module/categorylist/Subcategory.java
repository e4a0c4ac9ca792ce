/*
 * A LinearLayout that inflates the category list item layout into itself. It keeps the icon image,
 * title text and table views, each looked up once in the constructor.
 */
package com.tencent.edu.module.categorylist;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tencent.edu.R;

import java.util.ArrayList;

public class Subcategory extends LinearLayout {
    public Subcategory(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root adds the layout's views as children, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.list_item_category, this);

        mIcon = (ImageView) findViewById(R.id.category_icon_image_view);
        mTitle = (TextView) findViewById(R.id.category_title_text_view);

        mTable = (TableLayout) findViewById(R.id.category_sublayout_table_layout);
    }

    private ImageView mIcon;
    private TextView mTitle;
    private TableLayout mTable;

    public boolean InitUI(String iconUrl, ArrayList<String> names, Bundle params) {
        return true;
    }

    public boolean putTitle(String title) {
        return true;
    }

    public boolean putTitlePic(String picUrl) {
        return true;

    }
}

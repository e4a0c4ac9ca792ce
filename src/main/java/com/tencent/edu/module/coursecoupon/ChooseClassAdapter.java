/*
 * A list adapter over ClassInfo items. Each row is built and rebound by a ClassItemHolder, which
 * gets this adapter when it is created. The data list and the select listener are set from
 * outside. The selected index sits in a package-visible field and is -1 until setSelectedIndex
 * changes it.
 */
package com.tencent.edu.module.coursecoupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ChooseClassAdapter extends BaseAdapter {
    ClassSelectCallBack mSelectListener;
    private List<ClassInfo> mItems = null;
    /**
     * -1 stands for no class chosen yet.
     */
    int mSelectedIndex = -1;
    private static final String TAG = "ChooseClassAdapter";

    ChooseClassAdapter() {
    }

    void setSelectListener(ClassSelectCallBack listener) {
        mSelectListener = listener;
    }

    void setItems(List<ClassInfo> list) {// 设置列表数据
        mItems = list;

    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return mItems == null || mItems.isEmpty() ? 0 : mItems.size();
    }

    @Override
    public ClassInfo getItem(int position) {
        return position >= 0 && position <= mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassItemHolder holder = null;
        // Rows are recycled. A new holder is made and stored in the view's tag only when there is
        // no convertView; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ClassItemHolder(this, parent);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ClassItemHolder) convertView.getTag();
        }
        holder.setData(getItem(position), position);

        return convertView;
    }

    void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

}

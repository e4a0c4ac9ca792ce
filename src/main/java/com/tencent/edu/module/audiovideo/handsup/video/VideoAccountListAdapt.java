/*
 * Backs a ListView of account strings, with one video_account_item row per string showing it in
 * tv_name. addAccount skips strings already present, add replaces the whole list, and
 * removeAccount drops the first equal entry; each of these calls notifyDataSetChanged. clear
 * empties the data without notifying.
 */
package com.tencent.edu.module.audiovideo.handsup.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.edu.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAccountListAdapt extends BaseAdapter {

    private List<String> items = new ArrayList<>();
    private Context context;

    public VideoAccountListAdapt(Context context) {
        this.context = context;
    }

    /**
     * Copies the given strings; context stays null with this constructor.
     */
    public VideoAccountListAdapt(List<String> items) {
        this.items.addAll(items);
    }

    public void add(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addAccount(String account) {
        // The contains check keeps each account at most once, so adding "a" twice leaves one row.
        if (!items.contains(account)) {
            items.add(account);
            this.notifyDataSetChanged();
        }
    }

    public void removeAccount(String account) {
        items.remove(account);
        this.notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when earlier rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in their tag instead of inflating and looking
        // up the TextView again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.video_account_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String data = (String) getItem(position);
        holder.SetText(data);
        return convertView;
    }


    final class ViewHolder {
        TextView textView;

        public void SetText(String data) {
            textView.setText(data);
        }
    }
}

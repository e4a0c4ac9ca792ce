package com.tencent.edu.module.exam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Cells of the answer card: the question number in a circle, filled once the question is
 * answered.
 */
class CardGridAdapter extends BaseAdapter {
    private static final int COLOR_HANDLED = Color.parseColor("#188eee");
    private static final int COLOR_UNHANDLED = Color.parseColor("#999999");

    private final CardFragment fragment;
    private final Context context;

    CardGridAdapter(CardFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragment.itemList == null ? 0 : fragment.itemList.size();
    }

    @Override
    public CardItem getItem(int position) {
        return fragment.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        CardItem item = getItem(position);
        cell.setText(String.valueOf(item.number));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (item.handled) {
            circle.setColor(COLOR_HANDLED);
            cell.setTextColor(Color.WHITE);
        } else {
            circle.setColor(Color.TRANSPARENT);
            circle.setStroke(2, COLOR_UNHANDLED);
            cell.setTextColor(COLOR_UNHANDLED);
        }
        cell.setBackground(circle);
        return cell;
    }
}

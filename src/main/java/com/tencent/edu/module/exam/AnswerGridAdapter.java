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
 * Cells of the result page's answer grid: the question number in a circle, green when answered
 * right, red when answered wrong, grey when not answered.
 */
class AnswerGridAdapter extends BaseAdapter {
    private static final int COLOR_CORRECT = Color.parseColor("#2BBB74");
    private static final int COLOR_WRONG = Color.parseColor("#FF5A5A");
    private static final int COLOR_UNHANDLED = Color.parseColor("#CCCCCC");

    private final ExerciseResultActivity activity;
    private final Context context;

    AnswerGridAdapter(ExerciseResultActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.questionItems == null ? 0 : activity.questionItems.size();
    }

    @Override
    public QuestionItem getItem(int position) {
        return activity.questionItems.get(position);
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
        cell.setTextColor(Color.WHITE);
        QuestionItem item = getItem(position);
        cell.setText(String.valueOf(item.number));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(!item.handled ? COLOR_UNHANDLED : (item.correct ? COLOR_CORRECT : COLOR_WRONG));
        cell.setBackground(circle);
        return cell;
    }
}

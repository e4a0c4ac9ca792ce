package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;


import java.util.ArrayList;
import java.util.List;

/**
 * Lays the emoticon list out in pages of columns x rows cells. With a delete button the last cell
 * of every page deletes; tapping any other cell sends its emoticon through the callback.
 */
public class EmoticonPagerAdapter extends PagerAdapter {
    public static final int DEFAULT_COLUMNS = 7;
    public static final int DEFAULT_ROWS = 3;

    private final Context context;
    private final SystemEmoticonPanel.CallBack callBack;
    private List<EmoticonInfo> list = new ArrayList<>();
    private int columns = DEFAULT_COLUMNS;
    private int rows = DEFAULT_ROWS;
    private boolean hasDeleteBtn;

    public EmoticonPagerAdapter(Context context, SystemEmoticonPanel.CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void setList(List<EmoticonInfo> list) {
        this.list = list != null ? list : new ArrayList<EmoticonInfo>();
        notifyDataSetChanged();
    }

    public void setColumnRow(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        notifyDataSetChanged();
    }

    public void setHasDeleteBtn(boolean hasDeleteBtn) {
        this.hasDeleteBtn = hasDeleteBtn;
        notifyDataSetChanged();
    }

    private int perPage() {
        return columns * rows - (hasDeleteBtn ? 1 : 0);
    }

    @Override
    public int getCount() {
        int perPage = perPage();
        return perPage <= 0 ? 0 : (list.size() + perPage - 1) / perPage;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridLayout page = new GridLayout(context);
        page.setColumnCount(columns);
        page.setRowCount(rows);
        int perPage = perPage();
        int cellWidth = container.getWidth() > 0 ? container.getWidth() / columns : ViewGroup.LayoutParams.WRAP_CONTENT;
        int cellHeight = container.getHeight() > 0 ? container.getHeight() / rows : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int n = 0; n < perPage; n++) {
            int index = position * perPage + n;
            final EmoticonInfo info = index < list.size() ? list.get(index) : null;
            ImageView cell = createCell(cellWidth, cellHeight);
            if (info != null) {
                cell.setImageDrawable(info.getDrawable(context));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.send(info);
                        }
                    }
                });
                cell.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return callBack != null && callBack.onLongClick(info);
                    }
                });
            }
            page.addView(cell);
        }
        if (hasDeleteBtn) {
            ImageView delete = createCell(cellWidth, cellHeight);
            delete.setImageResource(android.R.drawable.ic_input_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.delete();
                    }
                }
            });
            page.addView(delete);
        }
        container.addView(page);
        return page;
    }

    private ImageView createCell(int width, int height) {
        ImageView cell = new ImageView(context);
        cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = width;
        lp.height = height;
        lp.setGravity(Gravity.CENTER);
        cell.setLayoutParams(lp);
        return cell;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

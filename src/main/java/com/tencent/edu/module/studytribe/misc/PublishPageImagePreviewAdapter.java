package com.tencent.edu.module.studytribe.misc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the picked photos on the publish page, followed by an "add" cell while the
 * extra cell is enabled.
 */
public class PublishPageImagePreviewAdapter extends BaseAdapter {
    private static final int CELL_DP = 80;

    private final Context context;
    private final GridView grid;
    private final ArrayList<String> paths = new ArrayList<String>();
    private boolean extraEnabled = false;

    public PublishPageImagePreviewAdapter(Context context, GridView grid) {
        this.context = context;
        this.grid = grid;
    }

    public void setList(List<String> list) {
        paths.clear();
        if (list != null) {
            paths.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Turns the trailing "add" cell on or off; notify refreshes the grid at once.
     */
    public void setExtraEnabled(boolean enabled, boolean notify) {
        extraEnabled = enabled;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        paths.clear();
        grid.setAdapter(null);
    }

    @Override
    public int getCount() {
        return paths.size() + (extraEnabled ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
        if (imageView == null) {
            int size = (int) PublishConstants.convertDpToPixel(context, CELL_DP);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position < paths.size()) {
            ImageLoader.getInstance().displayImage("file://" + paths.get(position), imageView);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.icon_shequn_fabu_xx);
        }
        return imageView;
    }
}

package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.imageloader.ImageLoaderProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home layout of small entries: rows of four icons, each with its title below, each opening its
 * uri.
 */
public class SmallGridLayoutView extends LinearLayout {
    private static final int COLUMNS = 4;

    public static class SmallGridLayoutItem {
        public List<GeneralLayout.LayoutNodeItem> items = null;
    }

    private final SmallGridLayoutItem item;

    public SmallGridLayoutView(Context context, SmallGridLayoutItem item) {
        super(context);
        this.item = item;
        initView();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView() {
        setOrientation(VERTICAL);
        if (item == null || item.items == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < item.items.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(createCell(item.items.get(i), i),
                    new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private LinearLayout createCell(GeneralLayout.LayoutNodeItem node, int position) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, dp(8), 0, dp(8));

        ImageView icon = new ImageView(getContext());
        cell.addView(icon, new LayoutParams(dp(40), dp(40)));
        ImageLoaderProxy.displayImage(node.imageUrl, icon, GeneralLayout.getLayoutImageOptions(false));

        TextView title = new TextView(getContext());
        title.setText(node.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        cell.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Map<String, String> report = new HashMap<>();
        report.put("position", String.valueOf(position + 1));
        report.put("title", node.title == null ? "" : node.title);
        GeneralLayout.bindLayoutItemClickJump(cell, node.jumpTo, 1, node.title,
                new GeneralLayout.LayoutViewMappedClickReportListener("index_operate_report", report));
        return cell;
    }
}

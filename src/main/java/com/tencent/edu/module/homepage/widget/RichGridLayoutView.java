/*
 * Shows a title over three fixed image slots and fills up to the first three nodes into them.
 * initView substitutes an empty item when none is given, sets the title and background, and hands
 * nodes 0 to 2, or null where the list is shorter, to bindNode. bindNode loads a non-null node's
 * image into its slot and binds a click jump whose report carries the section title and a report
 * string; slots given null are left as the layout inflates them.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包含标题文本和3张富媒体图片的view
 */
public class RichGridLayoutView extends LinearLayout {

    /**
     * From the constructor, or an empty item with no nodes when built from XML attributes.
     */
    private RichGridLayoutItem item = null;

    public static class RichGridLayoutItem {
        public String title = null;
        public long updateTime = 0;
        public List<GeneralLayout.LayoutNodeItem> nodes = null;
    }

    public RichGridLayoutView(Context context, RichGridLayoutItem item) {
        super(context);
        this.item = item;
        initView();
    }

    public RichGridLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RichGridLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (item == null) {
            item = new RichGridLayoutItem();
            item.nodes = new ArrayList<GeneralLayout.LayoutNodeItem>();
        }
        this.setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.rich_grid_layout, this);

        final TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(item.title);

        setBackgroundColor(getResources().getColor(R.color.white_background_2));

        int n = item.nodes.size();
        // Nodes past the third are ignored; e.g. two nodes leave node3 null and image3 unbound.
        GeneralLayout.LayoutNodeItem node1 = n > 0? item.nodes.get(0) : null;
        GeneralLayout.LayoutNodeItem node2 = n > 1? item.nodes.get(1) : null;
        GeneralLayout.LayoutNodeItem node3 = n > 2? item.nodes.get(2) : null;

        bindNode(R.id.image1, node1);
        bindNode(R.id.image2, node2);
        bindNode(R.id.image3, node3);
    }

    /**
     * The parameter shadows the field, so this.item is the section and item is the node.
     */
    private void bindNode(int imageViewId, GeneralLayout.LayoutNodeItem item) {
        if (item != null) {
            ImageView imageView = (ImageView) findViewById(imageViewId);
            final DisplayImageOptions options = GeneralLayout.getLayoutImageOptions(false);
            ImageLoader.getInstance().displayImage(item.imageUrl, imageView, options);
            Map<String, String> map = new HashMap<String, String>();
            // The report carries the section title, with null or empty turned into "", while the
            // jump call gets the node's own title.
            String title = this.item.title;
            String reportstring;
            // With no report string on the node, the query parameters of its jump URI are reported
            // instead.
            if ((item.reportString == null) || item.reportString.isEmpty()) {
                reportstring = LocalUri.getUriParamsString(item.jumpTo);
            } else {
                reportstring = item.reportString;
            }
            if ((title == null) || title.isEmpty()) {
                title = "";
            }
            map.put("reportstring", reportstring);
            map.put("title", title);
            GeneralLayout.bindLayoutItemClickJump(imageView, item.jumpTo, 3,
                    item.title, new GeneralLayout.LayoutViewMappedClickReportListener("index_operate_report", map));
        }
    }
}

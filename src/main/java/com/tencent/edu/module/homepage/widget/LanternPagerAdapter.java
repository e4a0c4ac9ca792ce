package com.tencent.edu.module.homepage.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.edu.common.imageloader.ImageLoaderProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of the lantern. With two or more nodes the pages loop: position 0 shows the last node and
 * position n + 1 the first one, so that the pager can jump back without a visible seam.
 */
class LanternPagerAdapter extends PagerAdapter {
    private final LanternLayoutView host;

    LanternPagerAdapter(LanternLayoutView host) {
        this.host = host;
    }

    private List<GeneralLayout.LayoutNodeItem> nodes() {
        return host.item == null ? null : host.item.nodes;
    }

    /**
     * The node shown at a pager position.
     */
    int toNodeIndex(int position) {
        List<GeneralLayout.LayoutNodeItem> nodes = nodes();
        int n = nodes == null ? 0 : nodes.size();
        if (n <= 1) {
            return position;
        }
        if (position == 0) {
            return n - 1;
        }
        if (position == n + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public int getCount() {
        List<GeneralLayout.LayoutNodeItem> nodes = nodes();
        int n = nodes == null ? 0 : nodes.size();
        return n > 1 ? n + 2 : n;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = toNodeIndex(position);
        GeneralLayout.LayoutNodeItem node = nodes().get(index);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderProxy.displayImage(node.imageUrl, imageView, GeneralLayout.getLayoutImageOptions(false));
        String reportString = node.reportString;
        if ((reportString == null || reportString.isEmpty()) && node.jumpTo != null) {
            reportString = host.substringAfterEquals(node.jumpTo);
        }
        Map<String, String> map = new HashMap<>();
        map.put("reportstring", reportString);
        map.put("position", String.valueOf(index + 1));
        GeneralLayout.bindLayoutItemClickJump(imageView, node.jumpTo, 1, node.title,
                new GeneralLayout.LayoutViewMappedClickReportListener("index_operate_report", map));
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

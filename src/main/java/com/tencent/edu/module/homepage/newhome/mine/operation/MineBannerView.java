/*
 * Builds and runs the banner carousel: a ViewPager with a page indicator, hidden until the
 * presenter supplies data. updateData installs a new adapter for the list. With one item it hides
 * the indicator; with more it wires page changes to the indicator and to exposure reporting, and
 * starts a main-thread handler loop that advances the pager every two seconds. Exposure is
 * reported at most once per hookId for the life of the view, and destroy stops the scroll loop.
 */
package com.tencent.edu.module.homepage.newhome.mine.operation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.module.campaign.common.CacheImageManager;
import com.tencent.edu.module.homepage.newhome.mine.MineReport;

import java.util.ArrayList;
import java.util.List;

public class MineBannerView {
    private static final String LOG_TAG = "MineBannerView";
    private static final long autoScrollInterval = 2000;
    private MineBannerAdapter adapter;
    private CacheImageManager cacheImageManager;
    private Context context;
    private CustomIndicator indicator;
    private List<MineBannerItem> items;
    private View rootView;
    private Handler scrollHandler;
    private final int scrollWhat;
    private ViewPager viewPager;
    /**
     * Holds the hookIds already reported and is never cleared here, so a later updateData whose
     * item shares a hookId does not report it again.
     */
    private List<Integer> exposedIds = new ArrayList();

    public MineBannerView(Context context) {
        this.scrollWhat = 1;
        this.scrollHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Each handled scroll message posts the next one, so the loop keeps running until
                // its messages are removed.
                if (message.what == MineBannerView.this.scrollWhat) {
                    MineBannerView.this.scrollToNext();
                    MineBannerView.this.scrollHandler.sendMessageDelayed(MineBannerView.this.scrollHandler.obtainMessage(MineBannerView.this.scrollWhat), MineBannerView.autoScrollInterval);
                }
            }
        };
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.rootView = View.inflate(this.context, R.layout.layout_mine_banner, null);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.mine_banner_view_pager);
        // The height keeps a 1125:234 width-to-height ratio against the screen width; for a
        // 1080-pixel-wide screen, 1080 * 234 / 1125 gives 224 after integer division.
        int bannerHeight = (DeviceInfo.getScreenWidth(this.context) * 234) / 1125;
        // The pager fills the width.
        this.viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        this.indicator = (CustomIndicator) this.rootView.findViewById(R.id.mine_banner_indicator);
        // Starts hidden; MineBannerPresenter makes it visible once every image is cached.
        this.rootView.setVisibility(View.GONE);
    }

    private void reportExposure(int position) {
        // Ignores calls made before any data arrives and positions outside the current list.
        if (this.items == null || this.items.isEmpty() || position >= this.items.size() || position < 0) {
            return;
        }
        MineBannerItem mineBannerItem = this.items.get(position);
        if (mineBannerItem == null || this.exposedIds.contains(Integer.valueOf(mineBannerItem.hookId))) {
            return;
        }
        this.exposedIds.add(Integer.valueOf(mineBannerItem.hookId));
        // The report uses a one-based position, so the first page is sent as 1.
        MineReport.reportMineBannerExposure(this.context, position + 1, mineBannerItem.hookId, mineBannerItem.materialId, mineBannerItem.uuid);
    }

    private void scrollToNext() {
        if (this.viewPager == null) {
            return;
        }
        // Moves forward by exactly one page; this method does no wrap-around of its own.
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
    }

    public void destroy() {
        this.scrollHandler.removeMessages(this.scrollWhat);
        this.scrollHandler = null;
    }

    public View getView() {
        return this.rootView;
    }

    public void updateData(List<MineBannerItem> list) {
        // Null or empty input leaves the previous items, adapter and scroll loop untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        this.items = list;
        this.adapter = new MineBannerAdapter(this.context, list, this.viewPager);
        this.adapter.notifyDataSetChanged();
        // A single page gets no indicator and no auto-scroll; its exposure is reported right away.
        if (this.items.size() == 1) {
            reportExposure(0);
            if (this.indicator != null) {
                this.indicator.setCellCount(0);
                this.indicator.setVisibility(View.GONE);
            }
        }
        if (this.items.size() > 1) {
            if (this.indicator != null) {
                this.indicator.setVisibility(View.VISIBLE);
                this.indicator.setCellCount(this.items.size());
                this.indicator.setSelectColor(Color.parseColor("#B6B6B6"));
                this.indicator.setDefaultColor(Color.parseColor("#E8E8E8"));
                this.indicator.setCurrentPosition(0);
            }
            // The listener repeats the bounds check from reportExposure, so an out-of-range
            // position neither moves the indicator nor reports.
            this.adapter.setScrollPageListener(position -> {
                if (this.items == null || this.items.isEmpty() || position >= this.items.size() || position < 0) {
                    return;
                }
                if (this.indicator != null) {
                    this.indicator.setCurrentPosition(position);
                }
                reportExposure(position);
            });
            // The first page is reported directly rather than through the listener.
            reportExposure(0);
            // Clearing pending messages first keeps repeated updateData calls from stacking
            // several scroll loops. The first scroll runs after 2000 ms, then every 2000 ms.
            this.scrollHandler.removeMessages(this.scrollWhat);
            this.scrollHandler.sendMessageDelayed(this.scrollHandler.obtainMessage(this.scrollWhat), autoScrollInterval);
        }
    }
}

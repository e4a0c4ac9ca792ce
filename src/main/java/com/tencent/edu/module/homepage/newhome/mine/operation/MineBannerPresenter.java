/*
 * Drives the mine-page banner from the ev_operation_result event. Each event checks the gray flag
 * again, reads the banner list held by OperationPresenter and caches every image; only then does
 * it show the view and hand it the list. The constructor registers the observer, and destroy
 * unregisters it. A generation counter shared by the observer, the download callbacks and destroy
 * means that callbacks from an earlier event, or arriving after destroy, only record the file
 * path.
 */
package com.tencent.edu.module.homepage.newhome.mine.operation;

import android.view.View;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.campaign.common.CacheImageManager;

import java.io.File;
import java.util.List;

public class MineBannerPresenter {
    private static final String LOG_TAG = "MineBannerPresenter";
    private MineBannerView view;
    /**
     * Counts the images cached for the current generation; once it equals the list size, the
     * banner is shown.
     */
    private int loadedCount = 0;
    /**
     * Raised by every event and by destroy; each download callback keeps the value that was
     * current when its download started.
     */
    private int requestGeneration = 0;
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object obj) {
            if (!"ev_operation_result".equals(event)) {
                return;
            }
            // Example: an event starts three downloads as generation 1 and two finish. A second
            // event then raises the counter to 2, so the third, late callback sees 1 != 2 and is
            // not counted.
            final int generation = ++MineBannerPresenter.this.requestGeneration;
            if (!OperationPresenter.isCanShow()) {
                LogUtils.i(MineBannerPresenter.LOG_TAG, "not in gray");
                // The banner is hidden whenever the gray flag is off, whatever the
                // banner list holds.
                MineBannerPresenter.this.view.getView().setVisibility(View.GONE);
                return;
            }
            // The list is filled by a separate banner-resource request, so this reads whatever
            // that request last stored, which may be null.
            final List<MineBannerItem> bannerList = OperationPresenter.getBannerList();
            if (bannerList != null && bannerList.size() != 0) {
                LogUtils.i(MineBannerPresenter.LOG_TAG, "request result list:" + bannerList.size());
                MineBannerPresenter.this.loadedCount = 0;
                for (final MineBannerItem mineBannerItem : bannerList) {
                    // Each item gets its own cache manager, so each listener knows which item's
                    // localImagePath to fill.
                    CacheImageManager cacheImageManager = new CacheImageManager(MineBannerPresenter.this.view.getView().getContext());
                    cacheImageManager.setCacheImageListener(new CacheImageManager.CacheImageListener() {
                        @Override
                        public void onLoadCachedImage(File file, int pos) {
                            // The path is stored before the generation check, so even a stale
                            // callback updates the item.
                            mineBannerItem.localImagePath = file.getAbsolutePath();
                            if (generation != MineBannerPresenter.this.requestGeneration) {
                                return;
                            }
                            MineBannerPresenter.this.loadedCount++;
                            // Show the banner only once every image has been cached
                            if (MineBannerPresenter.this.loadedCount == bannerList.size()) {
                                MineBannerPresenter.this.view.getView().setVisibility(View.VISIBLE);
                                MineBannerPresenter.this.view.updateData(bannerList);
                            }
                        }
                    });
                    cacheImageManager.downloadImage(mineBannerItem.imageUrl, mineBannerItem.imageType);
                }
                return;
            }
            // A null or empty list hides the banner.
            MineBannerPresenter.this.view.getView().setVisibility(View.GONE);
        }
    };

    public MineBannerPresenter(MineBannerView mineBannerView) {
        this.view = mineBannerView;
        EventMgr.getInstance().addEventObserver("ev_operation_result", this.eventObserver);
    }

    public void destroy() {
        // The observer is removed and the generation moved on before the view is destroyed, so no
        // later event and no pending image download reaches the destroyed view.
        EventMgr.getInstance().delEventObserver("ev_operation_result", this.eventObserver);
        this.requestGeneration++;
        this.view.destroy();
    }

    public View getView() {
        return this.view.getView();
    }
}

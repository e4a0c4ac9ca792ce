/*
 * Builds the home page recommendation area from a server-configured layout. A request named
 * "IndexRecommand" goes out through PBMsgHelper, and its answer arrives in CacheResultCallback.
 * The callback saves the data version and cache interval per account in UserDB, keeps the
 * response, and rebuilds the views. parseLayout walks each View's ViewLayouts and picks an add
 * method by type string. Each add method converts the protobuf into a widget item and appends it
 * to the container, putting a divider before every view except the first. One shared instance
 * holds the response, container and listener; prepareHomePageLayout must set the container first,
 * because parseLayout does nothing without one.
 */
package com.tencent.edu.module.homepage.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.commonview.widget.AdjustBoundsImageView;
import com.tencent.edu.kernel.AccountMgr;
import com.tencent.edu.kernel.PBMsgHelper;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.module.homepage.widget.GeneralLayout;
import com.tencent.edu.module.homepage.widget.HorizontalLayoutView;
import com.tencent.edu.module.homepage.widget.HorzRichGridLayoutView;
import com.tencent.edu.module.homepage.widget.LanternLayoutView;
import com.tencent.edu.module.homepage.widget.ListLayoutView;
import com.tencent.edu.module.homepage.widget.RichGridLayoutView;
import com.tencent.edu.module.homepage.widget.SmallGridLayoutView;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursehomepage.PbCourseHomePage;

import java.util.ArrayList;
import java.util.List;

public class HomePageRecommendLayoutConfig {
    /**
     * These keys are stored in UserDB under the current account id, so each account keeps its own
     * refresh interval and last data version.
     */
    private static final String refreshIntervalKey = "HomePageRefreshInterval";
    private static final String lastRefreshVersionKey = "HomePageLastRefreshVersion";

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    public static HomePageRecommendLayoutConfig instance;

    /**
     * The last response that parsed without error. Non-null means the config has been fetched, and
     * it lets prepareHomePageLayout rebuild at once without a new request.
     */
    PbCourseHomePage.IndexRecommandRsp layoutRsp;
    /**
     * Null until prepareHomePageLayout runs; until then parseLayout returns without building
     * anything.
     */
    LinearLayout container;
    HomePageRecommendLayoutConfig.HomePageLoadStateListener loadStateListener;

    /**
     * Created once and passed to every request, so every answer lands in this same object.
     */
    private ListDataCacheCallBack.IDataCacheResultCallBack cacheCallback = new CacheResultCallback(this);

    /**
     * Falls back to an empty id when there is no current account data.
     */
    private String getAccountId() {
        AccountMgr.AccountData data = AccountMgr.getInstance().getCurrentAccountData();
        return data != null ? data.getAccountId() : "";
    }

    /**
     * Copies the jump target, image URL, description and text of each item into a widget node,
     * keeping the source order. An empty source list gives an empty result.
     */
    private List<GeneralLayout.LayoutNodeItem> toNodeItems(List<PbCourseHomePage.ViewLayout.ViewLayoutItem> srcItems) {
        List<GeneralLayout.LayoutNodeItem> dstItems = new ArrayList<>(srcItems.size());

        for (PbCourseHomePage.ViewLayout.ViewLayoutItem srcItem : srcItems) {
            GeneralLayout.LayoutNodeItem dstItem = new GeneralLayout.LayoutNodeItem();
            dstItem.jumpTo = srcItem.string_jumpto.get();
            dstItem.imageUrl = srcItem.string_image_url.get();
            dstItem.desc = srcItem.string_description.get();
            dstItem.title = srcItem.string_text.get();

            dstItems.add(dstItem);
        }

        return dstItems;
    }

    private void saveRefreshVersion(int version) {
        UserDB.writeValue(lastRefreshVersionKey, version, getAccountId());
    }

    /**
     * Only logs and notifies the listener. layoutRsp and the views already shown are left
     * untouched, so an earlier layout stays on screen.
     */
    final void onConfigFetchError(int errCode, String errMsg) {
        UtilsLog.e("Homepage", "Fetch Config Error, errCode = %d, errorMsg = %s", errCode, errMsg);

        if (loadStateListener != null) {
            loadStateListener.onDataFetchedError(errCode, errMsg);
        }
    }

    private void addHorizontalLayout(final PbCourseHomePage.ViewLayout.HorizonalLayout layoutConfig) {
        HorizontalLayoutView.HorizontalLayoutItem layoutItem = new HorizontalLayoutView.HorizontalLayoutItem();
        layoutItem.title = layoutConfig.string_title.get();
        layoutItem.nodes = toNodeItems(layoutConfig.rpt_msg_items.get());

        HorizontalLayoutView view = new HorizontalLayoutView(container.getContext(), layoutItem);

        // The divider goes in before the view, and only when the container already has children.
        // For example, three sections give two dividers and none above the first.
        addDividerView();
        container.addView(view, createLayoutParams());
    }

    private void addHorzRichGridLayout(final PbCourseHomePage.ViewLayout.HorzRichGridLayout layoutConfig) {
        HorzRichGridLayoutView.HorzRichGridLayoutItem layoutItem = new HorzRichGridLayoutView.HorzRichGridLayoutItem();
        layoutItem.title = layoutConfig.string_title.get();
        layoutItem.nodes = toNodeItems(layoutConfig.rpt_msg_items.get());

        HorzRichGridLayoutView view = new HorzRichGridLayoutView(container.getContext(), layoutItem);

        addDividerView();
        container.addView(view, createLayoutParams());
    }

    private void addLanternLayout(final PbCourseHomePage.ViewLayout.LanternLayout layoutConfig) {
        LanternLayoutView.LanternLayoutItem layoutItem = new LanternLayoutView.LanternLayoutItem();
        layoutItem.nodes = toNodeItems(layoutConfig.rpt_msg_items.get());

        LanternLayoutView view = new LanternLayoutView(container.getContext(), layoutItem);

        addDividerView();
        container.addView(view, createLayoutParams());
    }

    private void addListLayout(final PbCourseHomePage.ViewLayout.ListLayout layoutConfig) {
        ListLayoutView.ListLayoutItem layoutItem = new ListLayoutView.ListLayoutItem();
        layoutItem.title = layoutConfig.string_title.get();
        // Sized to the item count; each CourseDetailInfo is then copied field by field.
        layoutItem.items = new ArrayList<>(layoutConfig.rpt_msg_items.size());


        for (PbCourseGeneral.CourseDetailInfo srcItem : layoutConfig.rpt_msg_items.get()) {
            ListLayoutView.ListItemInfo dstItem = new ListLayoutView.ListItemInfo();
            dstItem.courseId = srcItem.string_course_id.get();
            dstItem.name = srcItem.string_course_name.get();
            dstItem.enrollCount = srcItem.uint32_apply_number.get();
            dstItem.imageUrl = srcItem.string_course_cover_url.get();
            dstItem.price = srcItem.uint32_course_price.get();
            dstItem.saleType = srcItem.uint32_course_pay_type.get();
            dstItem.courseType = srcItem.uint32_type.get();
            dstItem.startTimestamp = srcItem.uint64_time_begin.get();
            dstItem.joinCount = srcItem.uint32_video_seenum.get();
            dstItem.subtitle = srcItem.string_agency_name.get();
            dstItem.status = srcItem.uint32_course_state.get();
            dstItem.state = srcItem.uint32_stream_state.get();

            // termId defaults to empty. When a course has several terms, only the first one is
            // used.
            dstItem.termId = "";
            if (srcItem.rpt_msg_course_term.size() > 0) {
                PbCourseGeneral.CourseTermInfo termInfo = srcItem.rpt_msg_course_term.get(0);
                if (termInfo != null) {
                    dstItem.termId = termInfo.string_term_id.get();
                }
            }

            layoutItem.items.add(dstItem);
        }

        ListLayoutView view = new ListLayoutView(container.getContext(), layoutItem);

        addDividerView();
        container.addView(view, createLayoutParams());
    }

    private void addRichGridLayout(final PbCourseHomePage.ViewLayout.RichGridLayout layoutConfig) {
        RichGridLayoutView.RichGridLayoutItem layoutItem = new RichGridLayoutView.RichGridLayoutItem();
        layoutItem.title = layoutConfig.string_title.get();
        // Unlike the other grids, this item also carries the time value from the response.
        layoutItem.updateTime = layoutConfig.uint64_time_now.get();
        layoutItem.nodes = toNodeItems(layoutConfig.rpt_msg_items.get());

        RichGridLayoutView view = new RichGridLayoutView(container.getContext(), layoutItem);

        addDividerView();
        container.addView(view, createLayoutParams());
    }

    private void addSingleImageLayout(final PbCourseHomePage.ViewLayout.SingleImageLayout layoutConfig) {
        final AdjustBoundsImageView imageLayout = new AdjustBoundsImageView(container.getContext());
        imageLayout.setAdjustType(AdjustBoundsImageView.AdjustType.Vertical);
        imageLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        // A tap on the image follows the item's jump target through GeneralLayout's shared click
        // binding.
        GeneralLayout.bindLayoutItemClickJump(imageLayout, layoutConfig.msg_item.string_jumpto.get(), null, 12);

        ImageLoader.getInstance().displayImage(layoutConfig.msg_item.string_image_url.get(), imageLayout,
                GeneralLayout.getLayoutImageOptions(false));

        addDividerView();
        container.addView(imageLayout, createLayoutParams());
    }

    private void addSmallGridLayout(final PbCourseHomePage.ViewLayout.SmallGridLayout layoutConfig) {
        SmallGridLayoutView.SmallGridLayoutItem layoutItem = new SmallGridLayoutView.SmallGridLayoutItem();
        layoutItem.items = toNodeItems(layoutConfig.rpt_msg_items.get());

        SmallGridLayoutView view = new SmallGridLayoutView(container.getContext(), layoutItem);

        // No divider is added before this section, and no layout params are passed, so the
        // container's default params apply.
        container.addView(view);
    }

    private void requestConfig(boolean forceFlush) {
        PbCourseHomePage.IndexRecommandReq indexRecommandReq = new PbCourseHomePage.IndexRecommandReq();
        // The request carries the data version saved from the last successful response for this
        // account.
        indexRecommandReq.uint32_data_version.set(getLastRefreshVersion());

        // A forced fetch passes 0; otherwise the interval saved from the last response's
        // uint32_cache_seconds is used. For example, after a response with 300 there,
        // fetchHomePageConfig passes 300 and forceFetchHomePageConfig passes 0.
        int flushTime = forceFlush ? 0 : getRefreshInterval();

        PBMsgHelper pbMsgHelper = new PBMsgHelper();
        // The result comes back through cacheCallback rather than as a return value, so the layout
        // is built later in onCompleted.
        pbMsgHelper.getPBData(PBMsgHelper.MsgType.MsgType_EitherAuth, "IndexRecommand", indexRecommandReq,
                flushTime, cacheCallback);
    }

    private int getLastRefreshVersion() {
        return UserDB.readIntValue(lastRefreshVersionKey, getAccountId());
    }

    final void saveRefreshInterval(int interval) {
        UserDB.writeValue(refreshIntervalKey, interval, getAccountId());
    }

    private int getRefreshInterval() {
        return UserDB.readIntValue(refreshIntervalKey, getAccountId());
    }

    /**
     * Full container width, height taken from the content.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addDividerView() {
        if (container.getChildCount() > 0) {
            Context context = container.getContext();
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(2131230758));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(2131296294));
            container.addView(divider, params);
        }
    }

    /**
     * Creates the instance on the first call; every later call returns that same object, so its
     * state is shared.
     */
    public static HomePageRecommendLayoutConfig getInstance() {
        if (instance == null) {
            instance = new HomePageRecommendLayoutConfig();
        }

        return instance;
    }

    public void fetchHomePageConfig() {
        requestConfig(false);
    }

    public void forceFetchHomePageConfig() {
       requestConfig(true);
    }

    public boolean isConfigFetched() {
        return layoutRsp != null;
    }

    /**
     * Clears old views, then adds sections in response order, outer loop over views and inner loop
     * over their layouts. Empty or unrecognised type strings are skipped. onUIPrepareComplete
     * fires even when no section was added.
     */
    public void parseLayout(PbCourseHomePage.IndexRecommandRsp layout) {
        if (layout == null || container == null) {
            return;
        }

        // Clearing first keeps repeated calls from stacking a second copy of every section.
        removeOldViews();

        List<PbCourseHomePage.View> views = layout.rpt_msg_views.get();
        for (PbCourseHomePage.View view : views) {
            List<PbCourseHomePage.ViewLayout> viewLayouts = view.rpt_msg_layout.get();
            for (PbCourseHomePage.ViewLayout viewLayout :viewLayouts) {
                String viewLayoutType = viewLayout.string_view_layout_type.get();
                if (!TextUtils.isEmpty(viewLayoutType)) {
                    // Matches are exact and case-sensitive, so the type strings must appear
                    // exactly as written here, "HorizonalLayout" included.
                    if (viewLayoutType.equals("LanternLayout")) {
                        addLanternLayout(viewLayout.msg_lantern.get());
                    } else if (viewLayoutType.equals("SmallGridLayout")) {
                        addSmallGridLayout(viewLayout.msg_small_grid.get());
                    } else if (viewLayoutType.equals("HorizonalLayout")) {
                        addHorizontalLayout(viewLayout.msg_horizonal.get());
                    } else if (viewLayoutType.equals("RichGridLayout")) {
                        addRichGridLayout(viewLayout.msg_rich_grid.get());
                    } else if (viewLayoutType.equals("HorzRichGridLayout")) {
                        addHorzRichGridLayout(viewLayout.msg_horz_rich_grid.get());
                    } else if (viewLayoutType.equals("ListLayout")) {
                        addListLayout(viewLayout.msg_list.get());
                    }else if (viewLayoutType.equals("SingleImageLayout")) {
                        addSingleImageLayout(viewLayout.msg_single_image.get());
                    }
                }
            }
        }

        if (loadStateListener != null) {
            loadStateListener.onUIPrepareComplete();
        }
    }

    /**
     * With a response already held, rebuilds at once from it. Otherwise it starts a non-forced
     * fetch, and the layout is built when the callback arrives, into this container.
     */
    public void prepareHomePageLayout(LinearLayout container) {
        this.container = container;

        if (layoutRsp == null) {
            fetchHomePageConfig();
        } else {
            parseLayout(layoutRsp);
        }
    }

    /**
     * Gives each child that implements LayoutViewDestroy a call to onLayoutDestroy before all
     * children are removed. The container must already be set; only parseLayout checks for null.
     */
    public void removeOldViews() {
        int childCount = container.getChildCount();

        // childCount is read once, and nothing is removed inside the loop, so every index stays
        // valid.
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view instanceof GeneralLayout.LayoutViewDestroy) {
                ((GeneralLayout.LayoutViewDestroy) view).onLayoutDestroy();
            }
        }

        container.removeAllViews();
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications, since every call site
     * checks for null.
     */
    public void setDataFetchCallback(HomePageRecommendLayoutConfig.HomePageLoadStateListener listener) {
        this.loadStateListener = listener;
    }

    /**
     * On success, onDataFetched comes first, then onUIPrepareComplete once the views are built,
     * but only if a container is set. On failure, only onDataFetchedError is called.
     */
    public interface HomePageLoadStateListener {
        void onDataFetched();

        void onDataFetchedError(int errCode, String errMsg);

        void onUIPrepareComplete();
    }

    /**
     * Answer of the "IndexRecommand" request (from the cache or the server): keeps the response,
     * stores its data version and cache time, and rebuilds the layout.
     */
    private static class CacheResultCallback implements ListDataCacheCallBack.IDataCacheResultCallBack {
        private final HomePageRecommendLayoutConfig config;

        CacheResultCallback(HomePageRecommendLayoutConfig config) {
            this.config = config;
        }

        @Override
        public void onCompleted(ListDataCacheCallBack.ErrorCode code, ResultParam arg) {
            // A non-success code, a missing result or a missing body are all reported as errors.
            // The code's ordinal becomes the error number, or -1 when the code is null.
            if (code != ListDataCacheCallBack.ErrorCode.SUCCESS || arg == null || arg.rspBody == null) {
                config.onConfigFetchError(code == null ? -1 : code.ordinal(), "IndexRecommand failed: " + code);
                return;
            }
            PbCourseHomePage.IndexRecommandRsp rsp = new PbCourseHomePage.IndexRecommandRsp();
            try {
                // A parse failure is reported with -1, and the previous response stays in place.
                rsp.mergeFrom(arg.rspBody);
            } catch (Exception e) {
                config.onConfigFetchError(-1, "IndexRecommand parse failed: " + e.getMessage());
                return;
            }
            // Version and interval are saved before the layout is built, so the next request sends
            // them. Both are stored under the current account.
            config.saveRefreshVersion(rsp.uint32_data_version.get());
            config.saveRefreshInterval(rsp.uint32_cache_seconds.get());
            // Kept even when no container is set, so a later prepareHomePageLayout can build from
            // it without fetching again.
            config.layoutRsp = rsp;
            if (config.loadStateListener != null) {
                config.loadStateListener.onDataFetched();
            }
            config.parseLayout(rsp);
        }
    }
}

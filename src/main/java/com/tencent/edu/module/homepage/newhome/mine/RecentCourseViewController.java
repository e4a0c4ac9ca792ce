/*
 * Shows a horizontal strip of the signed-in user's recently viewed courses and videos, loads it
 * from the server, and reports clicks and exposures. The constructor inflates the view and wires a
 * RecyclerView with a snap helper, a horizontal layout manager and RecentVideoAdapter.
 * RecentDataManager sends one GetUserBrowserRecordList request and parses each record into a
 * CourseItem. It refills the items list that the adapter and reportExposure both read, then calls
 * OnUpdated or OnFailed on the controller. Those callbacks show or hide the root view and notify
 * the adapter. A static dirty flag lets maybeRefresh skip requests until
 * setRecentRecordDirty(true) marks the list stale again.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.StartSnapHelper;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.categorydetail.courselist.ICourseListDataEvt;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.series.utils.SeriesRouteHelper;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbrecentlyhaveseenlist.PbRecentlyHaveSeenList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RecentCourseViewController implements ICourseListDataEvt {

    private static final String LOG_TAG = "RecentCourseViewController";
    /**
     * Static, so it is shared by every instance. It starts true so the first maybeRefresh loads
     * data, and only OnUpdated clears it, which means a failed load is retried on the next
     * maybeRefresh.
     */
    private static boolean sRecentRecordDirty = true;
    /**
     * Only page 1 is ever requested, so at most this many records are asked for.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The same dp value serves as the snap shift and as the outer margin that applyItemMargin
     * gives the first and last items.
     */
    private static final int ITEM_MARGIN_DP = 12;
    private View rootView;
    private RecentVideoAdapter adapter;
    /**
     * Guards against overlapping requests; both request callbacks reset it.
     */
    private boolean isRequesting = false;
    private RecentDataManager dataManager;
    /**
     * Index of the highest item already reported as exposed, or -1 when none has been reported for
     * the current list.
     */
    private int lastExposedPosition = -1;

    private LinearLayoutManager layoutManager;

    public RecentCourseViewController(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_mine_page_recent_course_list_item, container, false);
        dataManager = new RecentDataManager(this);
        adapter = new RecentVideoAdapter();
        RecyclerView recyclerView = rootView.findViewById(R.id.recent_course_recycler_view_horizontal);
        StartSnapHelper snapHelper = new StartSnapHelper();
        // The snap shift equals the first item's left margin, so a snapped item lines up with the
        // strip's padded start.
        snapHelper.setMShift(PixelUtil.dp2px(ITEM_MARGIN_DP, context));
        snapHelper.attachToRecyclerView(recyclerView);


        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is computed once scrolling settles, not for every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }
        });

    }

    /**
     * Reports a click on a course item (resType 1). The position is sent 1-based, and nothing is
     * reported when no report info exists for the context.
     */
    private static void reportCourseClick(Context context, int p, CourseItem item) {

        ReportExtraInfo eventReportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (eventReportInfo == null) {
            return;
        }
        eventReportInfo.setEventCode("click");
        eventReportInfo.setPage("web_center");
        eventReportInfo.setModule("last_visit_course");

        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("courseid", item.id);
        customDatas.put("platform", "3");
        customDatas.put("impressionid", item.impressionId);
        eventReportInfo.setCustomDatas(customDatas);
        eventReportInfo.setPosition(String.valueOf(p + 1));
        Report.autoReportData(eventReportInfo);
    }

    /**
     * The caller passes pos already 1-based. resType 2 adds contentid and contenttype, resType 1
     * adds courseid, and any other type carries only platform and impressionid.
     */
    private void reportItemExposure(CourseItem item, int pos) {
        ReportExtraInfo eventReportInfo = AutoReportMgr.getReportExtraInfo(getView().getContext());
        if (eventReportInfo == null) {
            return;
        }
        LogUtils.i("felix reportExposureImp", "resType:%s id:%s", item.resType, item.id);
        eventReportInfo.setEventCode("exposure");
        eventReportInfo.setPage("web_center");
        eventReportInfo.setModule("last_visit_course");

        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("platform", "3");
        customDatas.put("impressionid", item.impressionId);
        if (item.resType == 2) {
            customDatas.put("contentid", item.id); //单作品，contentid=视频id
            // For example, seriesCount 3 is reported as series_video, while 1 or 0 is reported as
            // single_video.
            if (item.seriesCount > 1) {
                customDatas.put("contenttype", "series_video"); //系列课
            } else {
                customDatas.put("contenttype", "single_video"); //单作品
            }
        } else if (item.resType == 1) {
            customDatas.put("courseid", item.id); //老课程ID
        }
        eventReportInfo.setCustomDatas(customDatas);
        eventReportInfo.setPosition(String.valueOf(pos));
        Report.autoReportData(eventReportInfo);
    }

    /**
     * Used for clicks on every item whose resType is not 1. It reports the same content fields as
     * a video exposure, with the position converted to 1-based.
     */
    private static void reportSeriesClick(Context context, int p, CourseItem item) {

        ReportExtraInfo eventReportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (eventReportInfo == null) {
            return;
        }
        eventReportInfo.setEventCode("click");
        eventReportInfo.setPage("web_center");
        eventReportInfo.setModule("last_visit_course");

        Map<String, String> customDatas = new HashMap<>();
        customDatas.put("contentid", item.id);
        customDatas.put("impressionid", item.impressionId);
        if (item.seriesCount > 1) {
            customDatas.put("contenttype", "series_video"); //系列课
        } else {
            customDatas.put("contenttype", "single_video"); //单作品
        }
        customDatas.put("platform", "3");

        eventReportInfo.setCustomDatas(customDatas);
        eventReportInfo.setPosition(String.valueOf(p + 1));
        Report.autoReportData(eventReportInfo);
    }

    public static boolean isRecentRecordDirty() {
        return sRecentRecordDirty;
    }

    public static void setRecentRecordDirty(boolean dirty) {
        sRecentRecordDirty = dirty;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Reflects the root visibility that OnFailed and OnUpdated switch.
     */
    public boolean isVisible() {
        return getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Requests only while the static flag marks the list stale; the uin and in-flight guards in
     * requestData still apply.
     */
    public void maybeRefresh() {
        if (!isRecentRecordDirty()) {
            return;
        }

        dataManager.requestData();
    }

    /**
     * Ignores the dirty flag but is still subject to the uin and in-flight checks in requestData.
     */
    public void refresh() {
        dataManager.requestData();
    }

    @Override
    public void OnFailed(int errCode) {
        // Hides the whole strip. Items and the dirty flag are left untouched, so the next
        // maybeRefresh tries again.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void OnUpdated(boolean hasMore) {
        // Cleared even when the new list is empty, so an empty result is not re-requested by
        // maybeRefresh.
        sRecentRecordDirty = false;
        // The items were replaced, so exposure starts over for the new list.
        lastExposedPosition = -1;
        // An empty list hides the module instead of showing an empty strip.
        if (adapter == null || dataManager.getCount() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public void reportExposure() {
        if (layoutManager == null) {
            return;
        }

        // Only fully visible items count; a partly shown item is reported once a later idle scroll
        // state shows it completely.
        int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
        // 保证结束的位置不会超界，起始注定保证大于上一次结束的位置(最多和结束位置一样)
        int end = Math.min(dataManager.items.size() - 1, lastVisiblePos);
        // Exposure only moves forward: start is at least one past the last reported index, so each
        // index is reported at most once per loaded list. lastExposedPosition only grows here.
        // Example: lastExposedPosition 2 with items 1..4 fully visible reports indices 3 and 4 as
        // positions 4 and 5.
        int start = Math.max(lastExposedPosition + 1, firstVisiblePos);
        // Nothing beyond what was already reported is visible, for example after scrolling back to
        // the left.
        if (end <= lastExposedPosition) {
            return;
        }
        //记录结束位置到lastExposedPosition
        lastExposedPosition = end;
        for (int i = start; i <= end; i++) {
            CourseItem item = dataManager.items.get(i);
            // i + 1 converts the index to the same 1-based position that the click reports send.
            reportItemExposure(item, i + 1);
        }
    }

    /**
     * parseRecord fills this: resType 1 is a course with a numeric id turned into text, and
     * resType 2 is a video that also carries seriesCount and durationSeconds. impressionId is a
     * fresh random UUID on every parse, so each reload gives the same record a new impression id.
     */
    private static class CourseItem {
        String id;
        String title;
        String coverUrl;
        int resType;
        int seriesCount;
        int durationSeconds;
        String impressionId;
    }

    class RecentVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shared by every cover in the strip: a default cover is shown while loading, for an empty
         * URL and on failure, with memory and disk caching and RGB_565 bitmaps.
         */
        private DisplayImageOptions displayOptions;

        RecentVideoAdapter() {
            initDisplayOptions();
        }

        /**
         * The null check makes repeated calls harmless; the constructor calls it once.
         */
        private void initDisplayOptions() {
            if (displayOptions == null) {
                displayOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.auto_fit_default_cover)
                        .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                        .showImageOnFail(R.drawable.auto_fit_default_cover)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(false)
                        .delayBeforeLoading(1)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(6.0F), 300, true, true, false))
                        .build();
            }
        }

        /**
         * Holders are recycled, so both margins are reset before one edge margin is applied. With
         * 5 items, position 0 gets a 12dp left margin, position 4 a 12dp right margin, and the
         * rest none. With a single item only the left margin is set, because of the else-if.
         */
        private void applyItemMargin(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
            if (position == 0) {
                layoutParams.leftMargin = PixelUtil.dp2px(ITEM_MARGIN_DP);
            } else if (position == getItemCount() - 1) {
                layoutParams.rightMargin = PixelUtil.dp2px(ITEM_MARGIN_DP);
            }
            holder.itemView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            // The adapter keeps no copy of the data, so notifyDataSetChanged must follow every
            // change to items.
            return dataManager.getCount();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates VideoViewHolder, so this branch is the one that
            // runs.
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder vh = (VideoViewHolder) holder;
                CourseItem item = dataManager.items.get(position);

                ImageLoaderProxy.displayImage(item.coverUrl, vh.thumbnailView, displayOptions);
                vh.titleView.setText(item.title);

                // Both branches set every badge's visibility because a recycled holder may still
                // show a previous video's badges.
                if (item.resType == 2) {
                    if (item.seriesCount > 1) {
                        vh.seriesNumContainer.setVisibility(View.VISIBLE);
                        vh.seriesNumView.setText(String.valueOf(item.seriesCount));
                    } else {
                        vh.seriesNumContainer.setVisibility(View.GONE);
                    }
                    vh.durationView.setVisibility(View.VISIBLE);
                    vh.durationView.setText(TimeUtil.covertTimeFormat(item.durationSeconds));
                } else {
                    vh.seriesNumContainer.setVisibility(View.GONE);
                    vh.durationView.setVisibility(View.GONE);
                }
            }

            applyItemMargin(holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_video_horizontal, parent, false);
            VideoViewHolder holder = new VideoViewHolder(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up when the click happens, so it reflects the holder's
                    // current position rather than the position at creation.
                    CourseItem item = dataManager.items.get(holder.getPosition());
                    // resType 1 opens course detail, and anything else goes to series detail with
                    // a scene derived from the work count.
                    if (item.resType == 1) {
                        CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                        extraInfo.courseId = item.id;
                        extraInfo.impressionId = item.impressionId;
                        CourseDetailActivity.startActivity(extraInfo);
                        reportCourseClick(v.getContext(), holder.getLayoutPosition(), item);
                    } else {
                        SeriesRouteHelper.jumpToSeriesDetail(item.id, -1,
                                SeriesRouteHelper.getSeriesSceneByWorkNum(item.seriesCount), "last_visit", "video", item.impressionId);
                        reportSeriesClick(v.getContext(), holder.getLayoutPosition(), item);
                    }
                }
            });

            return holder;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnailView;
            TextView titleView;
            TextView durationView;
            LinearLayout seriesNumContainer;
            TextView seriesNumView;

            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.video_img);
                titleView = itemView.findViewById(R.id.video_name_txt);
                durationView = itemView.findViewById(R.id.item_duration);
                seriesNumContainer = itemView.findViewById(R.id.ll_item_num);
                seriesNumView = itemView.findViewById(R.id.item_series_num);
            }
        }
    }

    class RecentDataManager {

        /**
         * Written only in onReceived, and read by the adapter, reportExposure and the click
         * listener; the list is replaced in place and never reassigned.
         */
        private final List<CourseItem> items = new ArrayList<>();
        private ICourseListDataEvt listener;

        RecentDataManager(ICourseListDataEvt listener) {
            this.listener = listener;
        }

        public void clear() {
            items.clear();
        }

        int getCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Returns a new array holding the current items, so later changes to the list do not alter
         * it.
         */
        public CourseItem[] getCourseItemInfoEntry() {
            if (items == null) {
                return new CourseItem[0];
            }
            CourseItem[] arr = new CourseItem[items.size()];
            return items.toArray(arr);
        }

        public boolean requestData() {
            // Without a signed-in uin no request is sent and false is returned, so the dirty flag
            // stays set.
            if (TextUtils.isEmpty(EduFramework.getAccountManager().getUin())) {
                LogUtils.e(LOG_TAG, "requestData error by no uin!!");
                return false;
            }

            // A call made while a request is in flight returns false instead of queuing a second
            // request.
            if (isRequesting) {
                return false;
            }
            isRequesting = true;
            LogUtils.d(LOG_TAG, "requestData doRequest real");
            PbRecentlyHaveSeenList.GetUserBrowserRecordListReq req = buildRequest();

            WnsRequest<PbRecentlyHaveSeenList.GetUserBrowserRecordListReq, PbRecentlyHaveSeenList.GetUserBrowserRecordListRsp> request = new WnsRequest<>(AuthType.WithAuth, "GetUserBrowserRecordList", req,
                    PbRecentlyHaveSeenList.GetUserBrowserRecordListRsp.class);

            // The UI handler is passed with the listener, so the callbacks are delivered through
            // it.
            ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbRecentlyHaveSeenList.GetUserBrowserRecordListRsp>() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    // A transport error passes a fixed code to OnFailed rather than errorCode.
                    isRequesting = false;
                    listener.OnFailed(3);
                }

                @Override
                public void onReceived(int code, String msg, PbRecentlyHaveSeenList.GetUserBrowserRecordListRsp rsp) {
                    // Cleared first so that either outcome allows the next request.
                    isRequesting = false;
                    if (code != 0) {
                        EduLog.i("RecentCourse", "bizCode:" + code + ",bizMsg:" + msg);
                        listener.OnFailed(code);
                        return;
                    }
                    // The old list is replaced, not appended to. Records that parseRecord rejects
                    // are dropped, so 10 records with one of res_type 3 yield 9 items.
                    items.clear();
                    for (PbRecentlyHaveSeenList.UserBrowserRecord record : rsp.list.get()) {
                        CourseItem item = parseRecord(record);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    // hasMore is always false because only the first page is fetched.
                    listener.OnUpdated(false);
                }
            }, EduFramework.getUiHandler());

            return true;
        }

        /**
         * Builds a request for page 1 of PAGE_SIZE records; the other fields are fixed constants.
         */
        private PbRecentlyHaveSeenList.GetUserBrowserRecordListReq buildRequest() {
            PbRecentlyHaveSeenList.GetUserBrowserRecordListReq req = new PbRecentlyHaveSeenList.GetUserBrowserRecordListReq();
            req.res_type.set(4);
            req.page_num.set(1);
            req.page_size.set(PAGE_SIZE);
            req.need_study_progress.set(2);
            req.platform_type.set(1);
            return req;
        }

        /**
         * Returns null for any res_type other than 1 or 2, or when the matching sub-record is
         * absent, and the caller skips those.
         */
        private CourseItem parseRecord(PbRecentlyHaveSeenList.UserBrowserRecord record) {
            CourseItem item = new CourseItem();
            if (record.res_type.get() == 1) {
                PbRecentlyHaveSeenList.CourseBrowserRecord course = record.course_broswer_record.get();
                if (course != null) {
                    item.resType = record.res_type.get();
                    item.id = String.valueOf(course.cid.get());
                    item.title = course.course_name.get();
                    item.coverUrl = course.cover_url.get();
                    item.impressionId = UUID.randomUUID().toString();
                    return item;
                }
            } else if (record.res_type.get() == 2) {
                PbRecentlyHaveSeenList.VideoBrowserRecord video = record.video_broswer_record.get();
                if (video != null) {
                    item.resType = record.res_type.get();
                    item.id = video.id.get();
                    item.title = video.title.get();
                    item.coverUrl = video.static_url.get();
                    item.seriesCount = video.work_res_num.get();
                    item.durationSeconds = video.work_res_length.get();
                    item.impressionId = UUID.randomUUID().toString();
                    return item;
                }
            }
            return null;
        }

        /**
         * Same as clear. The adapter is not notified, so the caller must refresh it.
         */
        public void reset() {
            items.clear();
        }
    }
}

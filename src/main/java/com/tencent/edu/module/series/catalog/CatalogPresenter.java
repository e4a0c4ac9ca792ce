/*
 * Keeps one catalog page in step across three list views (horizontal, vertical, and the one inside
 * the video container) and tells the player which entry to play. Data arrives through
 * setWorkDetailData or setCategoryListData, which pick a start entry and hand it to
 * handleCatalogPos; the event bus also sends positions to handleCatalogPos and orientation changes
 * to the lists. handleCatalogPos moves the playing mark, saves the previous entry's position,
 * updates CatalogIdManager and posts the chosen video. For entries outside the page, it fetches a
 * page through requestData, whose result comes back into handleCatalogPos.
 */
package com.tencent.edu.module.series.catalog;

import android.content.Context;
import android.view.View;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.catalog.entity.CatalogIdManager;
import com.tencent.edu.module.series.catalog.entity.CatalogPosBean;
import com.tencent.edu.module.series.catalog.entity.CatalogVideoBean;
import com.tencent.edu.module.series.catalog.view.CatalogHorizontalListView;
import com.tencent.edu.module.series.catalog.view.CatalogVerticalListView;
import com.tencent.edu.module.series.catalog.view.VideoContainerCatalogListView;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.series.views.VideoContainer;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.getworkdetail.PbGetWorkDetail;

import java.util.List;

public class CatalogPresenter {

    private final String TAG = CatalogPresenter.class.getName();

    /**
     * Number of entries asked for in each page request.
     */
    private final int PAGE_SIZE = 20;

    private final CatalogHorizontalListView horizontalListView;
    private final CatalogVerticalListView verticalListView;
    private final VideoContainerCatalogListView videoContainerCatalogListView;
    private final VideoContainer videoContainer;

    /**
     * Current page. Each setCategoryListData or successful requestData replaces it whole rather
     * than appending, and the same list object is handed to all three views.
     */
    List<CatalogBean> catalogBeans;

    /**
     * Set by requestData. While it is set, a lookup that misses shows the not-found toast instead
     * of starting another request, which stops a fetch from repeating on its own result.
     */
    private boolean requesting = false;

    /**
     * Last index found with isLiving set. findPlayingIndex falls back to it (initially 0) when no
     * entry is playing, so it can point past a shorter page loaded later.
     */
    private int lastPlayingIndex = 0;

    private EventObserver orientationObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) {
            // The payload is an Integer orientation code: 1 shows the vertical (full) catalog and
            // 0 the horizontal (simple) one. stateChangeCallBack must be set before either
            // arrives.
            Integer direction = (Integer) object;
            if (direction == 1) {
                verticalListView.notifyDataSetChanged();
                videoContainerCatalogListView.notifyDataSetChanged();
                verticalListView.setVisibility(View.VISIBLE);
                stateChangeCallBack.OrientationChange(1);
                SeriesVideoReport.reportEpisodesFullExposure(context, getVideoBean().isSingle(), getVideoBean().getFileId(), false);
            } else if (direction == 0) {
                horizontalListView.notifyDataSetChanged();
                horizontalListView.setVisibility(View.VISIBLE);
                stateChangeCallBack.OrientationChange(0);
                SeriesVideoReport.reportExposure(context, getVideoBean().isSingle(), getVideoBean().getFileId(),
                        "episodes_simple");
            }
        }
    };

    private EventObserver posObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object object) {
            CatalogPosBean catalogPosBean = (CatalogPosBean) object;
            handleCatalogPos(catalogPosBean);
        }
    };

    private Context context;

    public CatalogPresenter(Context context,
                            CatalogHorizontalListView horizontalListView,
                            CatalogVerticalListView verticalListView,
                            VideoContainer videoContainer) {
        this.context = context;
        this.horizontalListView = horizontalListView;
        this.verticalListView = verticalListView;
        this.videoContainer = videoContainer;
        this.videoContainerCatalogListView = this.videoContainer.getVideoContainerCatalogLayer();
        registerObservers();
    }

    /**
     * Needs the context given to the constructor to be a SeriesVideoActivity.
     */
    private SeriesVideoActivity getSeriesVideoActivity() {
        return (SeriesVideoActivity) context;
    }

    private VideoBean getVideoBean() {
        return getSeriesVideoActivity().getWorkInfo().convert2Video();
    }

    /**
     * 处理内容的定位信息
     *
     * @param catalogPos 定位信息
     */
    private void handleCatalogPos(CatalogPosBean catalogPos) {
        // A null position, or type 7 (which setCategoryListData sends for an empty list), informs
        // the player with a bean marked only as free and stops.
        if (catalogPos == null || catalogPos.posType == 7) {
            CatalogVideoBean catalogVideoBean = new CatalogVideoBean();
            catalogVideoBean.isFree = true;
            EventMgr.getInstance().notify("ev_catalog_inform_player", catalogVideoBean);
            LogUtils.e(TAG, "catalogPosBean type is empty data");
            return;
        }

        LogUtils.d(TAG, "handlingCatalogItemState seq: " + catalogPos.seqId
                + " seekPos: " + catalogPos.seekPos);

        // 判断是否在当前列表中
        int index = findIndexBySeq(catalogPos.seqId);

        // 如果不在列表内，加载更多内容
        if (index < 0) {
            // The entry is not in the page and not past its end. A seqId below 1 cannot be
            // fetched. Otherwise a page starting at seqId is requested, unless requesting is still
            // set, as it is when this call comes from requestData's own result; then the lookup
            // has failed and the toast is shown.
            if (catalogPos.seqId < 1) {
                LogUtils.e(TAG, "cant load more，forwards");
                return;
            }
            if (requesting) {
                handleResourceNotFound();
                return;
            }
            requestData(catalogPos.seqId, 3);
            return;
        }

        // 超出列表末尾
        if (index >= catalogBeans.size()) {
            // if is end then return
            if (CatalogRequest.isEnd) {
                CatalogVideoBean catalogVideoBean = new CatalogVideoBean();
                catalogVideoBean.isLive = true;
                EventMgr.getInstance().notify("ev_catalog_inform_player", catalogVideoBean);
                LogUtils.e(TAG, "cant load more，IS_END");
                return;
            }
            if (requesting) {
                handleResourceNotFound();
                return;
            }
            requestData(catalogPos.seqId, 3);
            return;
        }
        // Found, so any request cycle is over.
        requesting = false;
        CatalogBean catalogBean = catalogBeans.get(index);
        // 定位到最近学习位置，如果已接近看完，则从头开始
        if (catalogPos.posType == 4
                || catalogPos.posType == 5) {
            LogUtils.i(TAG, "init latest study pos: %s，video_len: %s",
                    catalogBean.video.videoLen, catalogBean.watchSeconds);
            // Types 4 and 5 restart from 0 when watchSeconds exceeds video.videoLen by at most 5,
            // or is below it. Example: 300 and 297 give 3, so seekPos is 0; 300 and 100 give 200,
            // so seekPos is 100.
            long lastSeek = catalogBean.watchSeconds - catalogBean.video.videoLen;
            if (lastSeek <= 5) {
                catalogPos.seekPos = 0;
            } else {
                catalogPos.seekPos = catalogBean.video.videoLen;
            }
            LogUtils.i(TAG, "final latest study pos:%s", catalogPos.seekPos);
        }
        // 如果学习位置比视频时长大，则不播放，提示文案
        if (catalogPos.seekPos > catalogBean.watchSeconds) {
            LogUtils.e(TAG, "studyPos greater than videolen, invalid. " +
                    "latestStudyPos:%s, videoLen:%s", catalogPos.seekPos, catalogBean.watchSeconds);
            handleResourceNotFound();
            return;
        }
        // Type 6, sent by setCategoryListData, keeps the hasLastWatched mark. Every other type
        // clears it on the first marked entry, or on entry 0 when none is marked.
        if (catalogPos.posType != 6) {
            // 取消选中
            int origin = findSelectedIndex();
            CatalogBean catalogBean1 = catalogBeans.get(origin);
            catalogBean1.hasLastWatched = false;
            // The inner set returns the same object that is already at origin, so the list keeps
            // that instance; the three lists then redraw the changed flag.
            catalogBeans.set(origin, catalogBeans.set(origin, catalogBean1));
            verticalListView.notifyItemChanged(catalogBeans, origin);
            videoContainerCatalogListView.notifyItemChanged(catalogBeans, origin);
            horizontalListView.notifyItemChanged(catalogBeans, origin);
        }

        // 取消原来的播放状态
        int p = findPlayingIndex();
        // findPlayingIndex may return the cached lastPlayingIndex, which can exceed a newly loaded
        // page; in that case the target index is cleared instead.
        if (p >= catalogBeans.size()) {
            p = index;
        }
        CatalogBean catalogBean1 = catalogBeans.get(p);
        catalogBean1.isLiving = false;
        if (videoContainer != null) {
            // Before the new entry is marked, the previous entry's video.videoLen is set to the
            // container's play position divided by 1000.
            catalogBean1.video.videoLen = videoContainer.getPlayPosition() / 1000L;
            LogUtils.i(TAG, "Update（last player） the latest study pos :%s", videoContainer.getPlayPosition() / 1000L);

        } else {
            LogUtils.i(TAG, "Update（last player） the latest study pos failed, mVideoContainer is null");

        }
        catalogBeans.set(p, catalogBeans.set(p, catalogBean1));
        verticalListView.notifyItemChanged(catalogBeans, p);
        videoContainerCatalogListView.notifyItemChanged(catalogBeans, p);
        horizontalListView.notifyItemChanged(catalogBeans, p);

        // 设置选中的播放状态
        catalogBean.isLiving = true;
        // The new entry carries its seek position in video.videoLen and the current workId as its
        // file id; that video bean is the object posted to the player below.
        catalogBean.video.videoLen = catalogPos.seekPos;
        catalogBean.video.fileId = workId;
        catalogBeans.set(index, catalogBeans.set(index, catalogBean));
        verticalListView.notifyItemChanged(catalogBeans, index);
        videoContainerCatalogListView.notifyItemChanged(catalogBeans, index);
        horizontalListView.notifyItemChanged(catalogBeans, index);
        horizontalListView.scrollToPosition(index);
        verticalListView.scrollToPosition(index);
        videoContainerCatalogListView.scrollToPosition(index);

        // The ids now come from the entry actually chosen, replacing those that
        // setCategoryListData set from the playing index.
        CatalogIdManager.setCurSeqId(catalogBean.seqId);
        CatalogIdManager.setCurEpId(catalogBean.epId);
        CatalogIdManager.setCurFieldId(catalogBean.video.video.file_id.get());
        CatalogIdManager.setCurVideoLen(catalogBean.video.video.video_len.get());

        // 告知播放器要播新视频, 如果是同一个视频，也会经过这个流程，此处已经更新seekpos为最新的位置值
        EventMgr.getInstance().notify("ev_catalog_inform_player", catalogBean.video);
    }

    /**
     * Shows the not-found toast and marks the playing entry as playing again, only when its index
     * is within the page, then redraws it in all three lists.
     */
    private void handleResourceNotFound() {
        LogUtils.i(TAG, "handlingNotFindVideoResource: ");
        ToastUtil.showToast("定位失败，该视频已删除或已更换");
        int p = findPlayingIndex();
        if (p >= 0 && p < catalogBeans.size()) {
            CatalogBean catalogBean = catalogBeans.get(p);
            catalogBean.isLiving = true;
            catalogBeans.set(p, catalogBeans.set(p, catalogBean));
            verticalListView.notifyItemChanged(catalogBeans, p);
            videoContainerCatalogListView.notifyItemChanged(catalogBeans, p);
            horizontalListView.notifyItemChanged(catalogBeans, p);
        }
    }

    private void registerObservers() {
        // Removes any earlier registration before observing orientation and position events.
        unregisterObservers();
        EventMgr.getInstance()
                .addEventObserver("ev_show_other_orientation_catalog", orientationObserver);
        EventMgr.getInstance().addEventObserver("ev_catalog_change_pos", posObserver);
    }

    private int findPlayingIndex() {
        // Returns the first entry with isLiving set and caches its index; when there is none, the
        // cached index is returned.
        for (int k = 0; k < catalogBeans.size(); k++) {
            if (catalogBeans.get(k).isLiving == true) {
                lastPlayingIndex = k;
                return k;
            }
        }
        return lastPlayingIndex;
    }

    private int getFirstSeqId() {
        if (catalogBeans == null || catalogBeans.size() <= 0) {
            return -1;
        }
        return catalogBeans.get(0).seqId;
    }

    private int findSelectedIndex() {
        // Falls back to 0 when no entry has hasLastWatched, so handleCatalogPos then clears entry
        // 0.
        for (int k = 0; k < catalogBeans.size(); k++) {
            if (catalogBeans.get(k).hasLastWatched == true) {
                return k;
            }
        }
        return 0;
    }

    /**
     * 检索指定 catalog id 的对象
     *
     * @param seq 内容id
     * @return 列表中的位置
     */
    private int findIndexBySeq(int seq) {

        // 如果没有内容
        if (catalogBeans == null || catalogBeans.size() < 1) {
            return -1;
        }

        // 遍历检索
        for (int k = 0; k < catalogBeans.size(); k++) {
            // Example with seqIds 3 to 22 loaded: seq 10 gives 7, seq 25 gives 20 (the size), and
            // seq 1 gives -1. handleCatalogPos treats the size as past the end and -1 as before
            // the page or missing.
            if (seq == catalogBeans.get(k).seqId) {
                return k;
            }
        }

        // seqid 大于目录列表最后一项的 seqid，返回列表长度
        if (seq > catalogBeans.get(catalogBeans.size() - 1).seqId) {
            return catalogBeans.size();
        }
        //其他为还未存在目录列表，需要更新
        return -1;
    }

    private void setWorkId(String workId) {
        // Passed on to all three list views. handleCatalogPos also writes it into the chosen entry
        // as its file id.
        this.workId = workId;
        horizontalListView.setWorkId(workId);
        verticalListView.setWorkId(this.workId);
        videoContainerCatalogListView.setWorkId(this.workId);
    }

    private void unregisterObservers() {
        EventMgr.getInstance()
                .delEventObserver("ev_show_other_orientation_catalog", orientationObserver);
        EventMgr.getInstance().delEventObserver("ev_catalog_change_pos", posObserver);
    }

    /**
     * 查询课程数量，catalog 为空，返回 0
     *
     * @return 课程数量
     */
    public int getEpsCount() {
        if (catalogBeans == null) {
            return 0;
        }
        return catalogBeans.size();
    }

    private String workId;

    /**
     * 获取目录数据
     *
     * @param seqId 起始内容
     * @param tp    翻页的标志
     */
    public void requestData(final int seqId, final int tp) {
        // Cleared when a later handleCatalogPos finds the item, or when the request fails.
        requesting = true;
        // Asks for a PAGE_SIZE page starting at seqId. On success, the page replaces the list in
        // all three views and handleCatalogPos runs again for seqId with type 2 while requesting
        // is still set.
        CatalogRequest.getWorkCategoryList(PAGE_SIZE, seqId, workId, tp, new Callback<List<CatalogBean>>() {
            @Override
            public void onSucc(List<CatalogBean> data) {
                // A null result is logged as size 0 but is still stored as the list.
                int protolen = data == null ? 0 : data.size();
                LogUtils.i(TAG, "requestData onSucc, catalogBeans.size:%s, seqid:%s",
                        protolen, seqId);
                catalogBeans = data;
                horizontalListView.setData(catalogBeans);
                verticalListView.setData(catalogBeans);
                videoContainerCatalogListView.setData(catalogBeans);
                CatalogPosBean catalogPosBean = new CatalogPosBean();
                catalogPosBean.posType = 2;
                catalogPosBean.seqId = seqId;
                handleCatalogPos(catalogPosBean);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.i(TAG, "requestData onError, errorCode:%d, errorMsg:%s", errCode, errMsg);
                requesting = false;
            }
        });
    }

    /**
     * 接收列表数据并更新到视图，如果有选中数据高亮选中，否则选中初始 item
     *
     * @param catalogBeans 目录数据
     */
    public void setCategoryListData(List<CatalogBean> catalogBeans) {
        CatalogPresenter.this.catalogBeans = catalogBeans;
        if (catalogBeans != null && catalogBeans.size() > 0) {
            // The ids are set right away from the playing entry, before the list reaches the views
            // through the UI-thread post.
            CatalogIdManager.setCurSeqId(catalogBeans.get(findPlayingIndex()).seqId);
            CatalogIdManager.setCurEpId(catalogBeans.get(findPlayingIndex()).epId);
            CatalogIdManager.setCurFieldId(catalogBeans.get(findPlayingIndex()).video.video.file_id.get());
            CatalogIdManager.setCurVideoLen(catalogBeans.get(findPlayingIndex()).watchSeconds);
        }

        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                horizontalListView.setData(CatalogPresenter.this.catalogBeans);
                verticalListView.setData(CatalogPresenter.this.catalogBeans);
                videoContainerCatalogListView.setData(CatalogPresenter.this.catalogBeans);
                // A page of one or zero entries hides the horizontal strip.
                if (CatalogPresenter.this.catalogBeans.size() <= 1) {
                    horizontalListView.setVisibility(View.GONE);
                }
                if (CatalogPresenter.this.catalogBeans.size() > 0) {
                    CatalogPosBean catalogPosBean = new CatalogPosBean();
                    catalogPosBean.posType = 6;
                    int pos = findPlayingIndex();
                    // Example: if the last entry is playing with watchSeconds 300 and
                    // video.videoLen 298, the difference of 2 restarts play at entry 0 from 0.
                    // Otherwise the playing entry resumes at its video.videoLen.
                    if (pos == CatalogPresenter.this.catalogBeans.size() - 1 &&
                            CatalogPresenter.this.catalogBeans.get(pos).watchSeconds - CatalogPresenter.this.catalogBeans.get(pos).video.videoLen <= 5) {
                        // 如果最后一个学完了，再播则从头开始播
                        catalogPosBean.seqId = CatalogPresenter.this.catalogBeans.get(0).seqId;
                        catalogPosBean.seekPos = 0;
                    } else {
                        catalogPosBean.seqId = CatalogPresenter.this.catalogBeans.get(pos).seqId;
                        catalogPosBean.seekPos = CatalogPresenter.this.catalogBeans.get(pos).video.videoLen;
                    }
                    LogUtils.i(TAG, "setCategoryListData, catalogBeans.size:%s" +
                                    " mContentSeqId:%s mLatestStudyPos:%s",
                            catalogBeans.size(), catalogPosBean.seqId, catalogPosBean.seekPos);
                    handleCatalogPos(catalogPosBean);
                    SeriesVideoReport.reportExposure(context, getVideoBean().isSingle(), getVideoBean().getFileId(),
                            "episodes_simple");
                } else {
                    LogUtils.e(TAG, "setCategoryListData catalogBeans list is null");
                    CatalogPosBean catalogPosBean = new CatalogPosBean();
                    // 列表为空
                    catalogPosBean.posType = 7;
                    handleCatalogPos(catalogPosBean);
                }
            }
        });
    }

    private StateChangeCallBack stateChangeCallBack;

    public void setStateChangeCallBack(StateChangeCallBack stateChangeCallBack) {
        this.stateChangeCallBack = stateChangeCallBack;
    }

    /**
     * 根据详情创建目录列表，并更新作者、学习计划状态及作品 id
     *
     * @param detailRsp 详情页数据
     */
    public void setWorkDetailData(PbGetWorkDetail.GetWorkDetailRsp detailRsp) {
        // The episode count is read from the detail directly. The converted list then goes through
        // setCategoryListData, whose view updates and start-entry lookup are posted to the UI
        // thread, while the author, plan flag and workId are set directly after that.
        verticalListView.setEpisodesNum(detailRsp.basic_info.category_num.get());
        List<CatalogBean> categoryDetail = CatalogRequest.convertingPbToBean(detailRsp);
        setCategoryListData(categoryDetail);
        PbGetWorkDetail.UserWorkInfo userWorkInfo = detailRsp.user_work_info.get();
        boolean isAddToPlan = userWorkInfo.is_add_schedule.get();
        String author_id = detailRsp.author_info.get().author_id.get();
        verticalListView.setAuthorId(author_id);
        videoContainerCatalogListView.setAuthorId(author_id);
        verticalListView.setIsAddToStudyPlanValue(isAddToPlan);
        videoContainerCatalogListView.setIsAddToStudyPlanValue(isAddToPlan);
        setWorkId(detailRsp.basic_info.work_id.get());
    }

    public void unInit() {
        // Removes both event observers that the constructor added.
        unregisterObservers();
    }

    /**
     * Told which catalog orientation was just shown: 1 for vertical, 0 for horizontal.
     */
    public interface StateChangeCallBack {
        void OrientationChange(int orientation);
    }
}

package com.tencent.edu.module.series.catalog;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.tiny.TinyRequestExecutor;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.catalog.entity.CatalogVideoBean;
import com.tencent.getworkdetail.PbGetWorkDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a series' episodes (CS cmd GetWorkCategoryList) and turns the episodes of a work
 * detail into catalogue items.
 */
public class CatalogRequest {

    private static final String TAG = "CatalogRequest";
    private static final String CMD_GET_WORK_CATEGORY_LIST = "GetWorkCategoryList";

    /** Set from the last page's is_end: no more episodes behind it. */
    public static boolean isEnd;

    /**
     * @param turnPageType the paging direction the list asks for (forward, backward, or around seqId)
     */
    public static void getWorkCategoryList(int pageSize, int seqId, String workId, int turnPageType,
                                           final Callback<List<CatalogBean>> callback) {
        if (workId == null) {
            LogUtils.e(TAG, "workId can not be null");
            return;
        }
        String cmd = KernelUtil.genCmd(AuthType.WithoutAuth, CMD_GET_WORK_CATEGORY_LIST);
        PbGetWorkDetail.GetWorkCategoryListReq req = new PbGetWorkDetail.GetWorkCategoryListReq();
        req.work_id.set(workId);
        req.page_size.set(pageSize);
        req.turn_page_type.set(turnPageType);
        if (seqId > 0) {
            req.content_seq_id.set(seqId);
        }
        TinyRequestExecutor.getInstance().execute(cmd, req.toByteArray(),
                (isSuccess, resp, transactionId, errorCode, userData, echoData) -> {
                    if (callback == null) {
                        return;
                    }
                    if (!isSuccess) {
                        LogUtils.e(TAG, "tiny request failed " + CMD_GET_WORK_CATEGORY_LIST + ", error:" + errorCode);
                        callback.onError(errorCode, userData == null ? "" : String.valueOf(userData));
                        return;
                    }
                    PbGetWorkDetail.GetWorkCategoryListRsp rsp = new PbGetWorkDetail.GetWorkCategoryListRsp();
                    try {
                        rsp.mergeFrom(resp);
                    } catch (Exception e) {
                        callback.onError(-1, e.getMessage());
                        return;
                    }
                    isEnd = rsp.is_end.get();
                    callback.onSucc(toBeans(rsp.work_category_list.get()));
                });
    }

    /** The episodes carried by a work detail, in order; an empty list when it has none. */
    public static List<CatalogBean> convertingPbToBean(PbGetWorkDetail.GetWorkDetailRsp detailRsp) {
        if (detailRsp == null || detailRsp.work_category_info == null) {
            return new ArrayList<>();
        }
        isEnd = detailRsp.work_category_info.is_end.get();
        return toBeans(detailRsp.work_category_info.work_category_list.get());
    }

    private static List<CatalogBean> toBeans(List<PbGetWorkDetail.WorkCategory> categories) {
        List<CatalogBean> beans = new ArrayList<>();
        if (categories == null) {
            return beans;
        }
        for (PbGetWorkDetail.WorkCategory category : categories) {
            CatalogBean bean = new CatalogBean();
            bean.seqId = category.content_seq_id.get();
            bean.epId = category.content_ep_id.get();
            bean.progressPercent = category.study_progress.get();
            bean.hasLastWatched = category.is_latest_study.get();
            bean.isLiving = category.is_play_video.get();
            CatalogVideoBean videoBean = new CatalogVideoBean();
            // The player reads the video's epId as the episode's sequence and its seqId as the episode id.
            videoBean.epId = bean.seqId;
            videoBean.seqId = bean.epId;
            videoBean.videoLen = category.latest_study_pos.get();
            if (category.video != null) {
                videoBean.video = category.video;
                videoBean.fileId = category.video.file_id.get();
                bean.title = category.video.video_name.get();
                bean.watchSeconds = category.video.video_len.get();
            }
            bean.video = videoBean;
            beans.add(bean);
        }
        return beans;
    }
}

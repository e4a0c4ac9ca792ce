/*
 * Loads one knowledge content item for a detail view, then fetches its favourite state and
 * similar-content recommendations. init must be called first: it creates the collect requester and
 * parses the intent's JSON args, which sets ids, volume and start position and starts
 * getContentInfo. A successful load refills the four id lists from the video info, or from the
 * external info for external content without video, hands the data to the view, then chains
 * getCollectStatus and getRecommendInfo. Playback options from the args stay in fields for the
 * view to read back.
 */
package com.tencent.edu.module.knowledge;

import android.content.Context;
import android.content.Intent;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.module.knowledge.cgi.KnowledgeCgiManager;
import com.tencent.edu.module.knowledge.model.GetContentInfoResponse;
import com.tencent.edu.module.knowledge.model.GetContentRecommendResponse;
import com.tencent.edu.module.knowledge.report.KnowledgeReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgePresenter {

    private static final String TAG = "KnowledgePresenter";
    private Context context;
    private IKnowledgeDetailView detailView;
    /**
     * Created only in init; getCollectStatus and setCollectStatus depend on init having run first.
     */
    private KnowledgeCollectRequester collectRequester;
    private String contentId = "";
    private String seriesId = "";
    /**
     * These id lists are cleared and refilled on each successful content load.
     */
    private List<Integer> mtIds = new ArrayList<>();
    private List<Integer> stIds = new ArrayList<>();
    private List<Integer> ttIds = new ArrayList<>();
    private List<Integer> labelIds = new ArrayList<>();
    private GetContentInfoResponse contentInfo;
    private GetContentInfoResponse.VideoInfoBean videoInfo;
    private GetContentInfoResponse.ExternalInfoBean externalInfo;
    /**
     * -1 is kept when the args carry no volume; startPosMs stays 0 unless set.
     */
    private int volume = -1;
    private int startPosMs = 0;
    /**
     * Set when the args' externalFlag equals 1, and sent as flag 1 or 0 in every content and
     * collect request.
     */
    private boolean external;
    /**
     * fav and showShareBtn are only stored through their setters and read back; nothing in this
     * class derives them.
     */
    private boolean fav;
    private boolean showShareBtn;


    public KnowledgePresenter(Context context, IKnowledgeDetailView detailView) {
        this.context = context;
        this.detailView = detailView;
    }

    private void parseIntent(Intent intent) {
        String scheme_args = intent.getStringExtra("args");
        LogUtils.d(TAG, "args:" + scheme_args);
        try {
            JSONObject jsonObject = new JSONObject(scheme_args);

            // optString and optInt give an empty string and 0 for missing keys, so a missing
            // preview means 0 and a missing externalFlag means not external.
            String contentId = jsonObject.optString("contentId");
            int preview = jsonObject.optInt("preview");
            external = jsonObject.optInt("externalFlag") == 1;
            String seriesId = jsonObject.optString("seriesId");
            jsonObject.optInt("scene_id");

            setContentId(contentId);
            setSeriesId(seriesId);
            // The explicit fallback keeps volume at -1 when the key is absent, instead of optInt's
            // usual 0.
            setVolume(jsonObject.optInt("volume", -1));
            int start_pos_ms = jsonObject.optInt("startPlayPosMs");
            LogUtils.d(TAG, "start_pos_ms" + start_pos_ms);
            setStartPosMs(start_pos_ms);
            getContentInfo(preview, this.contentId,
                    external ? 1 : 0, seriesId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getCollectStatus() {
        collectRequester.getCollectStatus(1, contentId,
                seriesId, external ? 1 : 0, collected -> detailView.setCollectStatus(collected));
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Shows loading, then on a non-null response stores it and clears all four id lists before
     * refilling them, so ids from an earlier load never mix in. Ids come from video_info only when
     * its mt list is non-empty, and st, tt and label ids are added only in that case. Every result
     * goes straight to detailView.
     */
    public void getContentInfo(int preview, String id, int externalFlag, String seriesId) {
        detailView.startLoading();
        KnowledgeCgiManager.getContentInfo(preview, id, externalFlag, seriesId, new KnowledgeCgiManager.IGetContentInfoListener() {
            @Override
            public void onSuccess(GetContentInfoResponse response) {
                if (response == null) {
                    detailView.loadingFail();
                    LogUtils.e(TAG, "获取单个内容失败");
                    return;
                }

                contentInfo = response;
                mtIds.clear();
                stIds.clear();
                ttIds.clear();
                labelIds.clear();

                videoInfo = response.getVideo_info();
                if (videoInfo != null && videoInfo.getMt() != null && !videoInfo.getMt().isEmpty()) {
                    mtIds.addAll(videoInfo.getMt());

                    if (videoInfo.getSt() != null && !videoInfo.getSt().isEmpty()) {
                        stIds.addAll(videoInfo.getSt());
                    }

                    if (videoInfo.getTt() != null && !videoInfo.getTt().isEmpty()) {
                        ttIds.addAll(videoInfo.getTt());
                    }

                    if (videoInfo.getVideo_laber_list() != null &&
                            !videoInfo.getVideo_laber_list().isEmpty()) {
                        for (GetContentInfoResponse.VideoInfoBean.VideoLaberListBeanX videoLaberListBeanX :
                                videoInfo.getVideo_laber_list()) {
                            labelIds.add(videoLaberListBeanX.getId());
                        }
                    }
                }


                // External info is read only when video_info is null; example: externalFlag 1 with
                // video_info present but an empty mt list leaves all four lists empty.
                if (videoInfo == null && externalFlag == 1) {
                    externalInfo = response.getExternal_info();
                    if (externalInfo != null && externalInfo.getMt() != null && !externalInfo.getMt().isEmpty()) {
                        mtIds.addAll(externalInfo.getMt());

                        if (externalInfo.getSt() != null && !externalInfo.getSt().isEmpty()) {
                            stIds.addAll(externalInfo.getSt());
                        }

                        if (externalInfo.getTt() != null && !externalInfo.getTt().isEmpty()) {
                            ttIds.addAll(externalInfo.getTt());
                        }

                        if (externalInfo.getRes_label_list() != null &&
                                !externalInfo.getRes_label_list().isEmpty()) {
                            for (GetContentInfoResponse.ExternalInfoBean.ResLabelListBean resLabelListBean :
                                    externalInfo.getRes_label_list()) {
                                labelIds.add(resLabelListBean.getId());
                            }
                        }
                    }
                }

                detailView.setContentInfo(response);
                if (response.getSeries_info() != null &&
                        !response.getSeries_info().getRes_list().isEmpty()) {
                    detailView.setSeriesData(response.getSeries_info().getRes_list());
                }

                // contentInfo was just set to the non-null response, so this branch runs on every
                // successful load, possibly with empty id lists.
                if (contentInfo != null) {
                    getCollectStatus();
                    getRecommendInfo(mtIds, stIds, ttIds, labelIds);
                }

                // Wi-Fi always allows auto-play; other connected networks need AutoPlayData's
                // flag, and with no network the view is not told; stopLoading runs in every
                // success case.
                if (NetworkUtil.isWifiConnected()) {
                    detailView.notifyCanAutoPlay();
                } else if (NetworkUtil.isNetworkAvailable()) {
                    if (AutoPlayData.isAutoPlayFlag()) {
                        detailView.notifyCanAutoPlay();
                    }
                }
                detailView.stopLoading();
            }

            @Override
            public void onError() {
                LogUtils.e(TAG, "获取单个内容失败");
                detailView.loadingFail();
            }
        });
    }

    public GetContentInfoResponse.ExternalInfoBean getExternalInfo() {
        return externalInfo;
    }

    /**
     * Passes the lists themselves to the request; the response's cs list goes to the view
     * unchanged, and failures are only logged.
     */
    public void getRecommendInfo(List<Integer> mtIds, List<Integer> stIds, List<Integer> ttIds, List<Integer> labelIds) {
        KnowledgeCgiManager.getContentRecommend(mtIds, stIds, ttIds, labelIds, new KnowledgeCgiManager.IGetRecommendInfoListener() {
            @Override
            public void onSuccess(GetContentRecommendResponse response) {
                detailView.setRecommendData(response.getCs());
            }

            @Override
            public void onError() {
                LogUtils.e(TAG, "获取相似推荐信息失败");
            }
        });
    }

    public String getSeriesId() {
        return seriesId;
    }

    public int getStartPosMs() {
        return startPosMs;
    }

    public GetContentInfoResponse.VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Has to come before any other request method, because collectRequester is created here.
     */
    public void init(Intent args) {
        collectRequester = new KnowledgeCollectRequester();
        parseIntent(args);

    }

    public boolean isExternal() {
        return external;
    }

    public boolean isFav() {
        return fav;
    }

    public boolean isShowShareBtn() {
        return showShareBtn;
    }

    /**
     * Reloads with preview 0 and also requests recommendations right away using the lists from the
     * previous load; the reload requests them again after refilling the lists.
     */
    public void refresh() {
        getContentInfo(0, contentId, external ? 1 : 0, getSeriesId());
        getRecommendInfo(mtIds, stIds, ttIds, labelIds);
    }

    /**
     * Reports the click, then sends collect as 1 or 0; on success the view is given !collect, and
     * errors are only logged.
     */
    public void setCollectStatus(boolean collect) {
        KnowledgeReport.reportVideoPageFavClick(context, contentId);
        collectRequester.updateCollectStatus(1, contentId,
                external ? 1 : 0,
                collect ? 1 : 0,
                seriesId, new KnowledgeCollectRequester.UpdateCollectStatusListenerImpl() {
                    @Override
                    public void onSuccess(int flag) {
                        super.onSuccess(flag);
                        LogUtils.d(TAG, "updateCollectStatus:" + !collect);
                        detailView.setCollectStatus(!collect);
                    }

                    @Override
                    public void onError(int retCode) {
                        super.onError(retCode);
                        LogUtils.d(TAG, "updateCollectStatus error");
                    }
                });

    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setIsFav(boolean fav) {
        this.fav = fav;
    }

    public void setIsShowShareBtn(boolean isShowShareBtn) {
        this.showShareBtn = isShowShareBtn;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Any call raises the shared seek flag, including parseIntent's call with 0 when
     * startPlayPosMs is absent.
     */
    public void setStartPosMs(int startPosMs) {
        this.startPosMs = startPosMs;
        AutoPlayData.setSeekToFlag(true);
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}

/*
 * Callbacks KnowledgePresenter drives while loading one knowledge item: startLoading precedes each
 * content request, followed by loadingFail on failure, or on success by setContentInfo, optional
 * setSeriesData, collect status, recommendations, a possible notifyCanAutoPlay and stopLoading.
 * The other methods cover player, orientation, favourite and share actions, and getPresenter hands
 * back the presenter.
 */
package com.tencent.edu.module.knowledge;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.module.knowledge.model.GetContentInfoResponse;
import com.tencent.edu.module.knowledge.model.GetContentRecommendResponse;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

import java.util.List;

public interface IKnowledgeDetailView {

    void startLoading();

    void loadingFail();

    void notifyCanAutoPlay();

    void setRecommendData(List<GetContentRecommendResponse.CsBean> cs);

    void setSeriesData(List<GetContentInfoResponse.SeriesInfoBean.ResListBean> info);

    void setContentInfo(GetContentInfoResponse info);

    void stopLoading();

    void setCollectStatus(boolean collected);

    boolean isFullScreen();

    void setDetailPagerHeight(int height);

    KnowledgePresenter getPresenter();

    void clickFav();

    void clickShare();

    void switchOrientation(boolean fullScreen);

    void playVideo();

    void updatePlayViewInContainer(VodPlayerCommonView playerCommonView, boolean isStartNew);

    void finishActivity();

    void setCoursePageActionBar(BaseActionBar baseActionBar);
}

/*
 * Callbacks a short-video screen exposes so a loader can drive its loading state, list data and
 * end-of-list display.
 */
package com.tencent.edu.module.shortvideo;

import com.tencent.edu.module.shortvideo.bean.VideoBean;

import java.util.List;

public interface ShortVideoView {
    void startLoading();
    void stopLoading();
    void setShortVideoAdapter(List<VideoBean> videoList, boolean needReset);
    void loadingFail();
    void setNoMore();
}

/*
 * Loads the short video feed for one attId and labelId into a ShortVideoView. It shows a cached
 * first page at once and then always fetches from the network. The cache lives in ShortVideoDB as
 * a JSON list plus a save time, and on pullType 0 a list saved within the last week is shown
 * first. A successful non-paging network result replaces the view's data and rewrites both cache
 * entries. init must be called before getShortVideoList, since every view call goes through the
 * field it sets.
 */
package com.tencent.edu.module.shortvideo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.util.ShortVideoDB;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPresenter {

    private static final String TAG = "ShortVideoPresenter";
    /**
     * This return code is treated as the end of the feed in onError.
     */
    private static final int NO_MORE_ERROR_CODE = 1002;
    private ShortVideoView view;
    private Context context;

    public ShortVideoPresenter(Context context) {
        this.context = context;
    }

    public void getShortVideoList(int pullType, final String attId, int frameOffset, String extInfo,
            final boolean isLoadMore, boolean showLoading,int pageSize, long labelId) {
        try {


            // Cache keys are per attId and labelId. For example, attId "12" with labelId 5 gives
            // "short_video_list_12_5".
            String cacheKey = "short_video_list_"+attId+"_"+labelId;
            String cacheTimeKey = "short_video_list_first_cache_time_"+attId+"_"+labelId;

            String value = ShortVideoDB.getValue(cacheKey);
            // With no stored time the cache counts as fresh, so a value saved without a time is
            // still used.
            boolean hasCached = true;
            String time = ShortVideoDB.getValue(cacheTimeKey);
            if (!TextUtils.isEmpty(time)) {
                long cacheTime = Long.parseLong(time);
                LogUtils.d(TAG, cacheTimeKey + ":" + cacheTime);
                // 7*24*3600*1000 = 604800000 ms, which still fits in an int.
                hasCached = (System.currentTimeMillis() - cacheTime) < 7 * 24 * 3600 * 1000; // 缓存一周
            }

            boolean loadFromCache = false;
            // A cached list that parses to null or empty is not shown. loadFromCache then stays
            // false, so the loading view and error handling behave as if there were no cache.
            if (pullType == 0 && !TextUtils.isEmpty(value) && hasCached) {
                // 第一次加载，且有缓存，使用缓存
                List<VideoBean> resultList = new Gson().fromJson(value, new TypeToken<ArrayList<VideoBean>>() { }.getType());
                if (resultList!=null&&resultList.size()>0) {
                    LogUtils.d(TAG, "preload GetShortVideoFeed: " + value);
                    VideoHlsDKManager.getInstance().put(resultList);
                    view.setShortVideoAdapter(resultList,isLoadMore);
                    loadFromCache = true;
                }
            }

            if (showLoading && !loadFromCache) {
                view.startLoading();
            }
            // loadFromCache is reassigned above, so the anonymous listener needs this unchanging
            // copy.
            boolean finalLoadFromCache = loadFromCache;

            ShortVideoRequester.getShortVideoList(pullType, attId, frameOffset, extInfo,pageSize,labelId,
                    new ShortVideoRequester.OnGetShortVideoListListener() {

                @Override
                public void onSuccess(List<VideoBean> datas) {
                    LogUtils.d(TAG, "load from network, isLoadMore : " + isLoadMore + ",datas.size:" + datas.size());
                    view.stopLoading();

                    view.setShortVideoAdapter(datas,isLoadMore);

                    // Paged results are shown but never cached, so the cache only ever holds a
                    // first page.
                    if (isLoadMore) {
                        // 分页请求不需要缓存
                        return;
                    }
                    // 将数据缓存到DB
                    try {
                        Gson gson = new Gson();
                        // An empty result leaves the old cache and its save time untouched.
                        if (datas!=null&&!datas.isEmpty()) {
                            String json = gson.toJson(datas, new TypeToken<ArrayList<VideoBean>>() {
                            }.getType());
                            ShortVideoDB.setValue(cacheKey, json);
                            ShortVideoDB.setValue(cacheTimeKey, "" + System.currentTimeMillis());
                            LogUtils.d("cacheShortVideo", json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("cacheShortVideo", e.getMessage());
                    }
                }

                @Override
                public void onError(int retCode) {
                    // On a first load with nothing shown from cache, loadingFail is called, even
                    // for code 1002. After cached or paged content, only code 1002 has an effect
                    // and other codes are ignored.
                    if (pullType == 0 && !finalLoadFromCache) {
                        view.loadingFail();
                    } else if (retCode==NO_MORE_ERROR_CODE) {
                        view.setNoMore();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void init( ShortVideoView view) {
        this.view = view;
    }
}

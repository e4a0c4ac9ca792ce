/*
 * Answers Flutter "Network" queries about connectivity from NetworkUtil and runs two prefetches.
 * cacheShortVideo fetches a short-video list and stores it as JSON in ShortVideoDB.
 * preloadRecordVideo asks the course-detail requester to preload a first video when a CSC switch
 * allows it. The single CourseDetailRequester field is created with the plugin and reused by every
 * preload call.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.shortvideo.ShortVideoRequester;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.util.ShortVideoDB;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FENetworkPlugin extends FENativePlugin {

    private CourseDetailRequester courseDetailRequester = new CourseDetailRequester();

    @FE("isWifi")
    public void isWifi(MethodChannel.Result result) {
        boolean wifiConnected = NetworkUtil.isWifiConnected();
        result.success(wifiConnected);
    }

    @FE("getNetworkType")
    public void getNetworkType(MethodChannel.Result result) {
        result.success(NetworkUtil.getNetworkType());
    }

    @FE("isNetAvailable")
    public void isNetAvailable(MethodChannel.Result result) {
        result.success(NetworkUtil.isNetworkAvailable());
    }

    @FE("cacheShortVideo")
    public void cacheShortVideo(Object arg, MethodChannel.Result result) {
        Map params = (Map) arg;
        // fileId is used as the class id that keys both cache entries, and authorId is parsed as
        // the numeric video id.
        String classId = (String) params.get("fileId");
        String vidStr = (String) params.get("authorId");
        ShortVideoRequester.OnGetShortVideoListListener listener = new ShortVideoRequester.OnGetShortVideoListListener() {
            @Override
            public void onError(int errCode) {
                try {
                    // Errors are answered with code -1 and no details.
                    result.error("-1", "getCacheShortVideo error", null);
                } catch (IllegalStateException e) {
                    // the reply may already have been submitted
                }
            }

            @Override
            public void onSuccess(List<VideoBean> videoList) {
                try {
                    // Success is replied before the list is stored, so Flutter gets true even when
                    // the list is empty or saving fails.
                    result.success(true);
                    Gson gson = new Gson();
                    if (videoList != null && !videoList.isEmpty()) {
                        String videoListStr = gson.toJson(videoList, new TypeToken<ArrayList<VideoBean>>() {
                        }.getType());
                        // Each class id gets two keys, the JSON list and the current time in
                        // milliseconds as a string; for example fileId 123 gives
                        // short_video_list_123 and short_video_list_first_cache_time_123.
                        ShortVideoDB.setValue("short_video_list_" + classId, videoListStr);
                        ShortVideoDB.setValue("short_video_list_first_cache_time_" + classId, System.currentTimeMillis() + "");
                        LogUtils.d("cacheShortVideo", videoListStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("cacheShortVideo", e.getMessage());

                }
            }
        };
        // An empty or missing authorId becomes 0; a non-numeric one makes Long.parseLong throw
        // NumberFormatException before any request is sent.
        long vid = !TextUtils.isEmpty(vidStr) ? Long.parseLong(vidStr) : 0;
        ShortVideoRequester.getShortVideoList(0, classId, 0, "", -1, vid, listener);
    }

    @FE("preloadRecordVideo")
    public void preloadRecordVideo(Object arg, MethodChannel.Result result) {
        Map params = (Map) arg;
        String courseId = (String) params.get("courseId");
        // The preload runs only when the first_frame_preload / android_preload_enable switch is
        // true; this handler sends nothing back through result.
        boolean enablePreFFrame = CSCMgr.getInstance().queryBoolean("first_frame_preload", "android_preload_enable");
        LogUtils.i("FENetworkPlugin preloadRecordVideo", "enableFirstFramePreload:%s", enablePreFFrame);
        if(courseDetailRequester != null && enablePreFFrame){
            courseDetailRequester.fetchPreloadFirstVodCourse(courseId);
        }
    }

    @Override
    public String moduleName() {
        return "Network";
    }
}

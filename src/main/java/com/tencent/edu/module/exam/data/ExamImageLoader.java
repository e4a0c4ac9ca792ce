/*
 * Preloads a question's images with Universal Image Loader, keeping per-question state in static
 * maps keyed by question id. preLoadImage starts a 10-second timer and collects URLs of type-1
 * resources from the question, its analysis and its options; for composite questions it also
 * collects from each sub-question and its options. When there are no URLs it posts
 * ev_question_res_done and cancels the timer. Otherwise loadImages records the URL count and
 * starts one load per URL with an ImageLoadCallback. getImageWidth and getImageHeight read sizes
 * from questionImgInfos and return 0 when nothing is recorded.
 */
package com.tencent.edu.module.exam.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class ExamImageLoader {
    static String TAG= "ExamImageLoader";

    /**
     * One placeholder drawable is shown while loading, for an empty URI and on failure. Bitmaps
     * are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel) with integer
     * subsampling, and EXIF orientation is ignored.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.course_detail_video_active_def_pic) //the placeholder
            .showImageForEmptyUri(R.drawable.course_detail_video_active_def_pic) //the image displayed for an empty uri
            .showImageOnFail(R.drawable.course_detail_video_active_def_pic) //The image displayed with the loading failure
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .considerExifParams(false)
            .build();

    /**
     * Image sizes per qid, read by getImageWidth and getImageHeight; package-private so other
     * classes here can reach it.
     */
    static HashMap<Long, QuestionImgInfo> questionImgInfos = new HashMap<Long, QuestionImgInfo>();
    /**
     * Number of URLs requested in the latest preload for each qid, set by loadImages.
     */
    static HashMap<Long, Integer> imageCounts = new HashMap<Long, Integer>();
    /**
     * Timeout timer per qid; cancelTimer leaves the key mapped to null instead of removing it.
     */
    private static HashMap<Long, Timer> timers = new HashMap<Long, Timer>();
    /**
     * URL list per qid, reused and cleared on each preload; the same list object is passed to
     * loadImages.
     */
    private static HashMap<Long, ArrayList<String>> pendingUrls = new HashMap<Long, ArrayList<String>>();

    /**
     * startTimeout runs before the question lookup, so a qid with no question info returns with
     * its timer still running.
     */
    public static void preLoadImage(long qid, ExamInfoFetcher fetcher) {
        if(fetcher == null) {
            return;
        }

        startTimeout(qid);

        ExamInfoFetcher.QUESTION obj = fetcher.getQuestionInfoByID(qid);

        if(obj == null) {
            return;
        }

        LogUtils.d(TAG, "enter preloadimage");

        ArrayList<String> requests = null;
        if(pendingUrls.containsKey(qid)) {
            requests = pendingUrls.get(qid);
        } else {
            requests = new ArrayList<String>();
            pendingUrls.put(qid, requests);
        }
        // Clearing first means a repeated preload for the same qid does not queue its URLs twice.
        requests.clear();
        // 题目的图片信息
        requests.addAll(extractImageUrls(obj.mResList));

        // 解析图片信息
        if(obj.mAnalyze != null) {
            requests.addAll(extractImageUrls(obj.mAnalyze.mResList));
        }

        // 选择题和复合题选项
        if(obj instanceof  ExamInfoFetcher.SelectionQuestion) {
            ExamInfoFetcher.SelectionQuestion selQ = (ExamInfoFetcher.SelectionQuestion)obj;
            for(ExamInfoFetcher.OPTION opt: selQ.mOption) {
                if(opt != null) {
                    requests.addAll(extractImageUrls(opt.mResList));
                }
            }
        } else if(obj instanceof ExamInfoFetcher.MateQuestion){
            ExamInfoFetcher.MateQuestion mateQ = (ExamInfoFetcher.MateQuestion) obj;

            // Each child id is looked up through the fetcher, and only selection-type children add
            // option images.
            for(Long qid4Mate : mateQ.mChildQuestionList) {
                ExamInfoFetcher.QUESTION subObj = fetcher.getMateSubQuestionInfoByID(qid4Mate);
                requests.addAll(extractImageUrls(subObj.mResList));
                if(subObj instanceof ExamInfoFetcher.SelectionQuestion) {
                    ExamInfoFetcher.SelectionQuestion selSub = (ExamInfoFetcher.SelectionQuestion)subObj;
                    for(ExamInfoFetcher.OPTION opt: selSub.mOption) {
                        if(opt != null) {
                            requests.addAll(extractImageUrls(opt.mResList));
                        }
                    }
                }
            }
        }

        // 没有待加载的图片时，直接通知资源加载完成
        if(requests.size() == 0) {
            Bundle args = new Bundle();
            args.putLong("Qid", qid);
            EventMgr.getInstance().notify("ev_question_res_done", args);
            // No load will finish in this branch, so the timer is stopped here; in the other
            // branch it runs until cancelTimer is called again or it fires.
            cancelTimer(qid);
        } else {
            loadImages(qid, requests);
        }
    }

    /**
     * Cancelling first leaves only one live timer per qid when a question is preloaded again. The
     * one-shot delay is 10 * 1000 ms, which is 10 seconds.
     */
    private static void startTimeout(long qid) {
        cancelTimer(qid);
        Timer timer = new Timer();
        timer.schedule(new TimeoutTask(qid), 10 * 1000);
        timers.put(qid, timer);
    }

    /**
     * Also works for a qid that never had a timer; Timer.cancel drops any task not yet run.
     */
    static void cancelTimer(long qid) {
        Timer timeroutTimer = timers.get(qid);
        if(timeroutTimer != null) {
            timeroutTimer.cancel();

        }
        timers.put(qid, null);
    }
    // 从 resourceList取出图片url列表
    private static ArrayList<String> extractImageUrls(List<ExamInfoFetcher.RESOURCES> resList) {

        // A null list gives an empty list, so callers can addAll without a check.
        if(resList == null) {
            return new ArrayList<String>();
        }

        ArrayList<String> arr = new ArrayList<String>();

        for(ExamInfoFetcher.RESOURCES res : resList) {
            // Only resources with mType 1 are kept; all others are skipped.
            if(res.mType == 1) {
                arr.add(res.mRes);
            }
        }

        return arr;
    }

    private static void loadImages(long qid, ArrayList<String> urls) {
        if(urls == null) {
            return;
        }

        // Overwrites the count with this batch's size, e.g. three URLs give 3, replacing any count
        // from an earlier preload.
        imageCounts.put(qid, urls.size());

        QuestionImgInfo qImageInfo;

        if (questionImgInfos.containsKey(qid)) {
            qImageInfo = questionImgInfos.get(qid);
        } else {
            qImageInfo = new QuestionImgInfo();
        }


        for (String url : urls) {
            LogUtils.d(TAG, "url:%s", url);
            // The loads run asynchronously; each URL gets its own callback carrying the qid and
            // the info object for that question.
            ImageLoadCallback listener = new ImageLoadCallback(qid, qImageInfo);
            ImageLoader.getInstance().loadImage(url, displayOptions, listener);
        }
    }

    /**
     * Returns 0 for an unknown qid, a null entry or an unknown URL, so 0 means the size is not
     * known.
     */
    public static int getImageWidth(long qid, String url) {

        if(!questionImgInfos.containsKey(qid)) {
            return 0;
        }

        QuestionImgInfo qImageInfo = questionImgInfos.get(qid);

        if(qImageInfo != null) {
            return qImageInfo.getImageWidth(url);
        }

        return 0;
    }

    /**
     * Follows the same lookup and 0 fallbacks as getImageWidth.
     */
    public static int getImageHeight(long qid, String url) {

        if(!questionImgInfos.containsKey(qid)) {
            return 0;
        }

        QuestionImgInfo qImageInfo = questionImgInfos.get(qid);

        if(qImageInfo != null) {
            return qImageInfo.getImageHeight(url);
        }

        return 0;
    }

    /**
     * Maps each image URL to a Rect anchored at (0,0), so width() and height() give the stored
     * size; putImageSize(url, 640, 480) later reads back as width 640 and height 480.
     */
    public static class QuestionImgInfo {

        private long qid;
        private HashMap<String, Rect> imageSizes;

        public QuestionImgInfo() {
            qid = 0;
            imageSizes = new HashMap<String, Rect>();
        }

        /**
         * qid stays 0 until this is called.
         */
        public void setQid(long qid) {
            this.qid = qid;
        }

        public long getQid() {return qid;}

        public void putImageSize(String url, int width, int height) {
            Rect r = new Rect(0, 0, width, height);
            imageSizes.put(url, r);
        }

        /**
         * On a miss it logs the requested URL and every stored key, then returns 0.
         */
        public int getImageWidth(String url) {
            Rect r = null;
            if(imageSizes != null && imageSizes.containsKey(url)) {
                r = imageSizes.get(url);
            } else {
                LogUtils.d(TAG, "url get null : %s", url);
                Set<String> keySets = imageSizes.keySet();
                for(String key: keySets) {
                    if(key != null) {
                        LogUtils.d(TAG, "url exsit : %s", key);
                    }
                }
            }

            if(r != null) {
                return r.width();
            }

            return 0;
        }

        public int getImageHeight(String url) {
            Rect r = null;
            if (imageSizes != null && imageSizes.containsKey(url)) {
                r = imageSizes.get(url);
            }

            if(r != null) {
                return r.height();
            }

            return 0;
        }
    }
}

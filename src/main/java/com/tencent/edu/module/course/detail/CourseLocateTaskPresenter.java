/*
 * Computes how far the course detail page should scroll to reach one lesson, then smooth-scrolls
 * there. The offset is the sum of three heights: the cover height passed to setCoverHeight, the
 * top height from an event (given in dp), and the locate-task height from an event (used as
 * given). loadData clears all accumulated state and registers the three event observers only when
 * the intent carries a non-empty "attend_taskid"; onDestroy removes them. Each height is counted
 * at most once per loadData, and every contribution calls tryScrollToTarget, so the heights and
 * the loading-page close may arrive in any order.
 */
package com.tencent.edu.module.course.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.lapp.core.IExportedMap;

/**
 * 定位到某节课所需
 * 需要监听高度事件（目标滑动高度）
 * 各高度都上报且加载页关闭后，延迟滑动到目标位置
 */
public class CourseLocateTaskPresenter {
    /**
     * Read from the intent in loadData; an empty value means there is no lesson to locate, so no
     * observers are registered.
     */
    private String taskId;
    // 目标滑动值
    private int targetScrollY;
    // 封面高度事件是否已经上报，已经上报则不再累加
    private boolean coverHeightReported;
    private boolean topHeightReported;
    private boolean locateTaskHeightReported;
    // 加载页是否已关闭
    private boolean loadingPageClosed;
    /**
     * Must be set through setScrollView before the final condition is met, because the delayed
     * runnable reads it when it runs.
     */
    private ScrollView scrollView;
    private Activity activity;
    private EventObserver topHeightObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            // Only a map payload is accepted. Its "height" is in dp and is converted before it is
            // added.
            if ("ev_course_detail_top_height".equals(key) && arg instanceof IExportedMap) {
                IExportedMap iExportedMap = (IExportedMap) arg;
                int height = iExportedMap.getInt("height", 0);
                // Prefixing "" turns the int into a string so it can be compared with mCourseId; a
                // missing key gives "0".
                String cid = "" + iExportedMap.getInt("cid", 0);
                if (activity instanceof CourseDetailActivity) {
                    // cid 不匹配
                    if (!cid.equals(((CourseDetailActivity) activity).getCourseInfo().mCourseId)) {
                        return;
                    }
                }
                // Checked after the cid filter, so an event for another course never sets the
                // flag.
                if (topHeightReported) {
                    return;
                }
                targetScrollY += PixelUtil.dp2px(height);
                topHeightReported = true;
                tryScrollToTarget();
            }
        }
    };
    /**
     * Takes an Integer payload and adds it as-is, with no dp conversion, unlike the top height.
     */
    private EventObserver locateTaskHeightObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            if ("ev_course_detail_locate_task_height".equals(key)
                    && arg instanceof Integer) {
                if (locateTaskHeightReported) {
                    return;
                }
                int height = (Integer) arg;
                targetScrollY += height;
                locateTaskHeightReported = true;
                tryScrollToTarget();
            }
        }
    };

    /**
     * Scrolls only when all three heights are in, the loading page has closed, and the sum is
     * positive. Example: cover 300 plus top 264 plus task 500 gives a post to scroll to 1064. A
     * total of 0 never scrolls.
     */
    private void tryScrollToTarget() {
        if (coverHeightReported && topHeightReported && locateTaskHeightReported
                && loadingPageClosed && targetScrollY > 0) {
            // 延迟滑动到目标位置
            ThreadMgr.postToUIThread(() -> scrollView.smoothScrollTo(0, targetScrollY), 600L);
        }
    }

    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_course_detail_top_height", topHeightObserver);
        EventMgr.getInstance()
                .addEventObserver("ev_course_detail_locate_task_height",
                        locateTaskHeightObserver);
        EventMgr.getInstance()
                .addEventObserver("ev_course_detail_loading_page_close", loadingPageCloseObserver);
    }

    private void unregisterEventObservers() {
        EventMgr.getInstance().delEventObserver("ev_course_detail_top_height", topHeightObserver);
        EventMgr.getInstance()
                .delEventObserver("ev_course_detail_locate_task_height",
                        locateTaskHeightObserver);
        EventMgr.getInstance()
                .delEventObserver("ev_course_detail_loading_page_close", loadingPageCloseObserver);
    }

    /**
     * Sets the flag for any payload; only the key is checked.
     */
    private EventObserver loadingPageCloseObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            if (!"ev_course_detail_loading_page_close".equals(key)) {
                return;
            }
            loadingPageClosed = true;
            tryScrollToTarget();
        }
    };

    public CourseLocateTaskPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 重置状态，有定位任务时注册高度事件监听
     */
    public void loadData() {
        // Resetting before reading the intent means each loadData starts from zero. setCoverHeight
        // must therefore be called again afterwards, or the scroll never fires.
        loadingPageClosed = false;
        locateTaskHeightReported = false;
        topHeightReported = false;
        coverHeightReported = false;
        targetScrollY = 0;
        taskId = activity.getIntent().getStringExtra("attend_taskid");
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        registerEventObservers();
    }

    public void onDestroy() {
        unregisterEventObservers();
    }

    /**
     * The value is added without unit conversion and is ignored if a cover height was already
     * counted since the last loadData.
     */
    public void setCoverHeight(int coverHeight) {
        if (coverHeightReported) {
            return;
        }
        targetScrollY += coverHeight;
        coverHeightReported = true;
        tryScrollToTarget();
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}

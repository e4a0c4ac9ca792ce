/*
 * Tracks video preloads and reports whether they are later used, through a single lazily created
 * shared instance. onPreloadSuccess records each preloaded URL with the page it came from,
 * onRemovePreloadCache forgets it, and onSetDatasource reports a hit when the URL being played was
 * recorded. onSetDatasource also stores the current page in targetPage, which onStop reads later,
 * so a stop report carries the page of the most recent data source.
 */
package com.tencent.edu.module.vodplayer.playermonitor

import com.tencent.edu.arm.player.cache.ARMCacheInfo
import com.tencent.edu.arm.player.preload.IArmPreloadMonitorInterface
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.eduvodsdk.player.IPlayerListener
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.module.course.flutter.FCourseDetailActivity
import com.tencent.edu.module.course.flutter.FMiniCourseDetailActivity
import com.tencent.edu.module.course.task.CourseTaskActivity
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity
import com.tencent.edu.module.shortvideo.ShortVideoActivity
import com.tencent.flutter_armplayer.FarmPlayerListener
import java.util.concurrent.ConcurrentHashMap

class EduPlayerMonitorMgr : IArmPreloadMonitorInterface, IPlayerListener, FarmPlayerListener {
    companion object {
        private const val TAG = "EduPlayerMonitorMgr"

        val instance by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED){ EduPlayerMonitorMgr() }
    }

    class EduPreloadItem(val sourcePage: String, val cacheSize: Long)

    private val preloadItems = ConcurrentHashMap<String, EduPreloadItem>()
    /**
     * Keys use Class.toString(), the same form getCurrentPage builds, so only these exact activity
     * classes resolve to a page name; subclasses do not.
     */
    private val pageNames: Map<String, String> = hashMapOf(
            ShortVideoActivity::class.java.toString() to "short_video",
            CourseTaskActivity::class.java.toString() to "course_task",
            FCourseDetailActivity::class.java.toString() to "course_detail",
            FMiniCourseDetailActivity::class.java.toString() to "mini_course_detail",
            NewHomePageActivity::class.java.toString() to "training"
    )
    private var targetPage: String = ""

    /**
     * Returns an empty string when there is no current activity or when its class is not in
     * pageNames.
     */
    fun getCurrentPage(): String = AppRunTime.getInstance().getCurrentActivity()?.let {
        pageNames[it.javaClass.toString()]
    } ?: ""

    override fun onPreloadFailed(url: String?, errMsg: String?) {
        LogUtils.d(TAG, "onPreloadFailed, url is $url, errMsg: $errMsg ")
    }

    override fun onPreloadSuccess(url: String, size: Long) {
        val sourcePage = getCurrentPage()
        // Preloads started from pages outside pageNames are neither stored nor reported.
        if (sourcePage.isEmpty()) { return  }

        preloadItems.put(url, EduPreloadItem(sourcePage, size))
        Report.reportCustomData("video_play_preload_finish", true, -1, hashMapOf(
                "url" to url,
                "source_page" to sourcePage,
                "preload_size" to size.toString()
        ), false)
    }

    override fun onRemovePreloadCache(url: String?) {
        url?.also {
            preloadItems.remove(it)
        }
    }

    override fun onSetDatasource(url: String) {
        targetPage = getCurrentPage()
        // targetPage is assigned before this check, so on an unmapped page it stays empty and the
        // next onStop reports an empty page.
        if (targetPage.isBlank()) { return }

        // A hit is reported on each matching onSetDatasource; the entry is not removed, so playing
        // the same URL again reports another hit.
        preloadItems.get(url)?.also { item ->
            Report.reportCustomData("video_play_preload_hit", true, -1, hashMapOf(
                    "url" to url,
                    "source_page" to item.sourcePage,
                    "target_page" to targetPage,
                    "preload_size" to item.cacheSize.toString()
            ), false)
        }
    }

    override fun onStop(cacheInfo: ARMCacheInfo, courseId: String, termId: String, videoId: String, url: String) {
        Report.reportCustomData("video_play_cache_usage", true, -1, hashMapOf(
                "course_id" to courseId,
                "term_id" to termId,
                "video_id" to videoId,
                "url" to url,
                "page" to targetPage,
                "cache_total_size" to cacheInfo.cacheTotalSize.toString(),
                "hit_total_size" to cacheInfo.hitTotalSize.toString(),
                "cache_total_duration" to cacheInfo.cacheTotalDuration.toString(),
                "hit_total_duration" to cacheInfo.hitTotalDuration.toString()
        ), false)
    }
}

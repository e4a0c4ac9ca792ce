/*
 * Maps page class names to the page names used in reports, in both directions. The map is loaded
 * lazily on the first lookup from the remote delivery config under a fixed key. A built-in JSON
 * default is used when delivery or its value is absent. Once set, the map is not reloaded, and
 * both lookups share it.
 */
package com.tencent.edu.module.report

import com.tencent.edu.kernel.config.ShiplyServerConfig

import java.util.HashMap

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Shiply上报时页面类名与上报页面名的映射辅助类
 */
object ReportShiplyMgr {

    /**
     * Key under which the remote delivery config holds the page map.
     */
    private val PAGE_REPORT_MAP_KEY = "page_report_map"
    // 类名 -> 上报页面名
    private var pageMap: Map<String, String>? = null

    // 默认映射，远程配置取不到时使用
    private val DEFAULT_PAGE_MAP_JSON = "{" +
            "  \"CourseDetailActivity\": \"course\"," +
            "  \"FCourseDetailActivity\": \"course\"," +
            "  \"IndexFragment\": \"index\"," +
            "  \"IndexFlutterFragment\": \"index\"," +
            "  \"CategoryDetailActivity_cate_home\": \"list\"," +
            "  \"LoginActivity\": \"start_login\"," +
            "  \"CategoryDetailActivity_index\": \"search\"," +
            "  \"CategoryDetailActivity_search_drop\": \"search-drop-list\"," +
            "  \"TeacherAgencyPageActivity_agHome\": \"agencyhome\"," +
            "  \"TeacherAgencyPageActivity_teacher\": \"teacher\"," +
            "  \"CategoryFragment\": \"cate_home\"," +
            "  \"CategoryFlutterFragment\": \"cate_home\"," +
            "  \"TrainingFlutterFragment\": \"training\"," +
            "  \"StudyPlanFragment\": \"personalcenter\"," +
            "  \"ScheduleFlutterFragment\": \"personalcenter\"," +
            "  \"MineFragment\": \"web_center\"," +
            "  \"MineFlutterFragment\": \"web_center\"," +
            "  \"PackageDetailActivity\": \"coursegroup\"," +
            "  \"PersonalFavCourseActivity\": \"myfav\"," +
            "  \"MsgCenterSettingActivity\": \"setting\"," +
            "  \"CourseTaskActivity\": \"course-list\"," +
            "  \"EduAVActivity\": \"livecourse_vertical_play\"," +
            "  \"EduAVActivity_hori\": \"livecourse_horizen_play\"," +
            "  \"RecruitAvActivity\": \"livecourse_recurit_play\"," +
            "  \"DownloadMgrActivity\": \"download_manager\"," +
            "  \"DownloadTaskMgrActivity\": \"download_manager_task\"," +
            "  \"PersonalRecentCourseActivity\": \"last_visit\"," +
            "  \"PersonalCourseManageActivity\": \"orders\"," +
            "  \"SuggestionFeedbackActivity\": \"feedback\"," +
            "  \"MsgCenterActivity\": \"message\"," +
            "  \"StudyPlanPkgActivity\": \"personal_coursegroup\"," +
            "  \"FullScreenPlayActivity\": \"videocourse_play\"," +
            "  \"KnowledgeWebActivity\": \"zzs_wordcontent\"," +
            "  \"KnowledgeVideoPlayActivity\": \"zzs_videocontent\"," +
            "  \"KnowledgeSearchPage\": \"zzs_labelcollect\"," +
            "  \"QuickLiveCourseTaskActivity\": \"task_list_fast\"," +
            "  \"SeriesVideoActivity\": \"video\"," +
            "  \"ShortVideoActivity\": \"svedio\","+
            "  \"SearchFlutterActivity\": \"search\"" +
            "}"

    /**
     * Copies every key of the JSON object into a new map, reading each value as a string; a null
     * object gives an empty map, which is then cached like any other.
     */
    private fun parseToMap(jsonObject: JSONObject?): HashMap<String, String> {
        if (jsonObject == null) {
            return HashMap()
        }
        val jsonMap = HashMap<String, String>()
        for (key in jsonObject.keys()) {
            val value = jsonObject.getString(key)
            jsonMap[key] = value
        }
        return jsonMap
    }

    private fun loadPageMap() {
        // With a null delivery, the default JSON is used for the map.
        val delivery = ShiplyServerConfig.instance.delivery
        // The default is offered to getJSONObjectByKey as its fallback and used again through ?:
        // if that call yields null.
        pageMap = parseToMap(
                delivery?.getJSONObjectByKey(PAGE_REPORT_MAP_KEY, JSONObject(DEFAULT_PAGE_MAP_JSON))
                        ?: JSONObject(DEFAULT_PAGE_MAP_JSON)
        )
    }

    @JvmStatic
    fun getClzNameFromReportName(name: String): String {
        if (pageMap == null) {
            loadPageMap()
        }
        // Scans all entries and returns the first class whose page name matches. Several classes
        // share a name, such as "course" for CourseDetailActivity and FCourseDetailActivity, so
        // HashMap iteration order decides which one is returned.
        for ((key, value) in pageMap!!) {
            if (value == name) {
                return key
            }
        }
        // Empty string when no class maps to the name.
        return ""
    }

    @JvmStatic
    fun getReportNameFromClzName(name: String): String? {
        if (pageMap == null) {
            loadPageMap()
        }
        // Unmapped class names come back unchanged, so "FooActivity" gives "FooActivity" and the
        // result is never null.
        return pageMap!![name] ?: return name
    }

}

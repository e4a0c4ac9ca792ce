/*
 * Builds and sends analytics events for a course category list and search screen through
 * Report.autoReportData. The page-level ReportExtraInfo from AutoReportMgr acts as a template:
 * triggerReportCustomPageInfo sets its page and builds the shared commonData map, and most trigger
 * methods then clone it via getBuilder().build(), set event code, page and module, copy commonData
 * into fresh custom data and send. Course items wait in pendingItems until one exposure event
 * flushes them into reportedItems. Session ids live in sessionParams and are merged into the
 * activity's report info. A/B test ids are registered on both report infos and attached per event,
 * always with auto_play.
 */
package com.tencent.edu.module.categorydetail.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ABTestInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.data.TestId;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbsearchlist.SearchList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表页打点上报
 */

public class CategoryStatisticsPresenter {

    // page id
    public static final String SEARCH_DROP_LIST = "search-drop-list";
    public static final String RECENT = "recent";
    /**
     * LIST and SEARCH are picked by triggerReportCustomPageInfo and updateCurrentPage: LIST when
     * the bundle has no "string_key" keyword, SEARCH when it has one, as long as the drop list is
     * hidden.
     */
    public static final String LIST = "list";
    public static final String SEARCH = "search";

    /**
     * Module for course list click, count and exposure events; it holds the same string as
     * COURSE_MODULE.
     */
    private static final String COURSE = "course";
    /**
     * attachAbTestToModule appends this to every module list, so the auto-play test id set by
     * addSearchAutoPlayABTestId rides along on every event that has A/B info.
     */
    private static final String AUTO_PLAY = "auto_play";

    // key
    private static final String KEY_COURSE_ID = "courseid";
    /**
     * Package items are reported under this key and single courses under KEY_COURSE_ID, in both
     * click and exposure events.
     */
    private static final String KEY_COURSE_PACKAGE_ID = "coursepackageid";

    /**
     * The three industry keys are filled from the bundle ints uint32_mt, uint32_st and uint32_tt,
     * defaulting to "0" when absent.
     */
    private static final String KEY_INDUSTRY1 = "industry1";
    private static final String KEY_INDUSTRY2 = "industry2";
    private static final String KEY_INDUSTRY3 = "industry3";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_SORT = "sort";

    /**
     * The ver slots are generic: ver1 carries a count, keyword or category, ver2 the search
     * keyword or a flag, ver3 a bracketed id string, a word or a position, and ver4 a module
     * position, depending on the event.
     */
    private static final String KEY_VER1 = "ver1";
    private static final String KEY_VER2 = "ver2";
    private static final String KEY_VER3 = "ver3";
    private static final String KEY_VER4 = "ver4";
    private static final String KEY_TEST_ID = "testid";

    // module id
    private static final String COURSE_MODULE = "course";


    /**
     * Module for the header search click sent by triggerReportSearchEvent.
     */
    private static final String HEAD_SEARCH = "headsearch";

    // module id
    private static final String CLEAR_HISTORY = "clear_history";
    private static final String ASSOCIATION = "association";
    private static final String OUT_FILTER = "outfilter";
    /**
     * Hot-word exposures are sent with this module on the search drop-list page.
     */
    public static final String HOT_WORD = "hotword";
    private static final String SEARCH_BANNER = "searchbanner";
    private static final String SEARCH_KEYWORD = "search_keyword";
    private static final String SEARCH_SUGGESTION = "search_suggestion";

    private AbstractBaseActivity activity;
    /**
     * Keyed by the item's cover URL; an item found here is never queued again, so each cover URL
     * is exposed at most once for this presenter's lifetime.
     */
    private Map<String, ExposureItem> reportedItems = new LinkedHashMap<>(); // 已上报的item
    /**
     * Insertion-ordered, so the exposure event lists items and their positions in the order they
     * were appended.
     */
    private Map<String, ExposureItem> pendingItems = new LinkedHashMap<>(); // 待上报的item

    /**
     * Template for every event; its custom data is commonData once triggerReportCustomPageInfo has
     * run, and keyword and suggestion clicks overwrite its module.
     */
    private ReportExtraInfo reportInfo;

    /**
     * Null until triggerReportCustomPageInfo runs; most trigger methods return early while it is
     * null, so that method must come first.
     */
    private Map<String, String> commonData; // 公共打点
    /**
     * Holds "sessionid" and "session_flowid", added to course count, click and exposure events and
     * to the activity's own report info.
     */
    private Map<String, String> sessionParams = new HashMap<>();

    /**
     * Latches to true the first time triggerReportCustomPageInfo sees the drop list shown, and is
     * never reset.
     */
    private boolean hasShownSearchDropList;
    private boolean searchDropListShown;
    private String currentPage;
    /**
     * Zero means no category-page view is running; the resume and pause methods use it to avoid
     * sending two begins or two ends in a row.
     */
    private long categoryPageStartTime; // 大分类列表页开始进入到显示的页面
    private long searchPageStartTime; // 搜索页开始进入到显示的页面

    public CategoryStatisticsPresenter(AbstractBaseActivity activity) {
        this.activity = activity;
        // The template may be null, which is why most trigger methods check reportInfo before use.
        reportInfo = AutoReportMgr.getReportExtraInfo(activity);
    }

    /**
     * sessionId和sessionFlowId重新赋值完后调用，将会话参数合入页面的自动上报数据
     */
    private void applyCustomDatas() {
        // When the activity has no custom data yet, the sessionParams map object itself is
        // installed, so later session updates show up there without another merge.
        if (activity.mReportInfos != null) {
            Map<String, String> customDatas = activity.mReportInfos.getCustomDatas();
            if (customDatas == null) {
                customDatas = sessionParams;
            } else {
                customDatas.putAll(sessionParams);
            }

            activity.mReportInfos.setCustomDatas(customDatas);
        }
    }

    /**
     * Serialises the bundle's filter entries for KEY_FILTER, skipping the five keys that
     * triggerReportCustomPageInfo already reports in their own fields; a value that JSONObject
     * rejects is logged and left out.
     */
    private String bundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if ("uint32_mt".equals(key)) {
                continue;
            } else if ("uint32_st".equals(key)) {
                continue;
            } else if ("uint32_tt".equals(key)) {
                continue;
            } else if ("uint32_sort".equals(key)) {
                continue;
            } else if ("string_key".equals(key)) {
                continue;
            }

            Object value = bundle.get(key);
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Builds a seed from the current epoch millis followed by the tail of a random double's
     * string; e.g. millis 1000 and random "0.7318204512345678" give "10004512345678", since
     * substring(8) drops the first eight characters.
     */
    private String createSessionSeed() {
        String sessionSeed = "" + (new Date()).getTime();
        sessionSeed += ("" + Math.random()).substring(8);
        return sessionSeed;
    }

    private boolean isPendingExposure(CourseListItemInfo course) {
        return pendingItems.containsKey(course.coverUrl);
    }

    private boolean isReported(CourseListItemInfo course) {
        return reportedItems.containsKey(course.coverUrl);
    }

    /**
     * Sends one half of a page duration pair: resume passes a begin time with end 0, pause passes
     * 0 with an end time, so each event carries only one real timestamp.
     */
    private void reportPagePageview(String pageName, long beginTime, long endTime) {
        if (commonData == null || reportInfo == null) {
            return;
        }
        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("pageview_dur");
        info.setPage(pageName);
        attachAbTestToModule(info, "");

        Map<String, String> customDatas = new HashMap<>(commonData);
        info.setCustomDatas(customDatas);
        customDatas.put("fordurationtimestamp", String.valueOf(beginTime));
        customDatas. put("leavetimestamp", String.valueOf(endTime));
        Report.autoReportData(info);
    }

    /**
     * Callers often pass "", which yields the module list ["", "auto_play"]; with no ABTestInfo on
     * the event nothing is attached and the test id is left as it was.
     */
    private void attachAbTestToModule(ReportExtraInfo info, String... modules) {
        ABTestInfo abTestInfo = info.getABTestInfo();
        if (abTestInfo != null) {
            List<String> moduleList = new ArrayList<>(Arrays.asList(modules));
            moduleList.add(AUTO_PLAY);
            abTestInfo.attachToModule(moduleList);
            info.setTestId(TestId.toString(abTestInfo.getAttachTestId()));
        }
    }

    private void setUrlFields() {
        // After the drop list has been shown and then closed, the list page reports the drop list
        // as its source URL page, with the module last set on the template by a keyword or
        // suggestion click; otherwise the activity's URL fields are copied.
        if (!searchDropListShown && hasShownSearchDropList) {
            reportInfo.setUrlPage(SEARCH_DROP_LIST);
            reportInfo.setUrlModule(reportInfo.getModule());
        } else {
            reportInfo.setUrlPage(activity.mReportInfos.getUrlPage());
            reportInfo.setUrlModule(activity.mReportInfos.getUrlModule());
        }
    }

    /**
     * Renames the activity's auto-report page only when AutoReportMgr maps the report page name to
     * a class name.
     */
    private void updatePageName(String reportPage) {
        if (activity.mReportInfos == null) {
            return;
        }
        String clzName = AutoReportMgr.getClzNameFromReportName(reportPage);
        if (!TextUtils.isEmpty(clzName)) {
            activity.mReportInfos.setPageName(clzName);
        }
    }

    /**
     * The test id has no algorithm and is registered under auto_play on both the activity's report
     * info and the template, creating an ABTestInfo where none exists.
     */
    public void addSearchAutoPlayABTestId(String testId) {
        TestId testIdObj = new TestId(testId, null);
        if (activity.mReportInfos != null) {
            ABTestInfo abTestInfo = activity.mReportInfos.getABTestInfo();
            if (abTestInfo == null) {
                abTestInfo = new ABTestInfo();
            }
            abTestInfo.addTestId(AUTO_PLAY, testIdObj);
            activity.mReportInfos.setABTestInfo(abTestInfo);
        }

        if (reportInfo != null) {
            ABTestInfo abTestInfo = reportInfo.getABTestInfo();
            if (abTestInfo == null) {
                abTestInfo = new ABTestInfo();
            }
            abTestInfo.addTestId(AUTO_PLAY, testIdObj);
            reportInfo.setABTestInfo(abTestInfo);
        }
    }

    // 添加上报数据item
    public void appendReportItemData(CourseListItemInfo course) {
        // Items with no cover URL can't be keyed, so they are dropped; duplicates of queued or
        // already reported items are ignored.
        if (course == null
                || TextUtils.isEmpty(course.coverUrl)
                || isReported(course)
                || isPendingExposure(course)) {
            return;
        }

        pendingItems.put(course.coverUrl, new ExposureItem(course));
    }

    public boolean isSearchDropListShown() {
        return searchDropListShown;
    }

    public void setSearchDropListShown(boolean searchDropListShown) {
        this.searchDropListShown = searchDropListShown;
    }

    /**
     * Banner click and exposure events share one shape: the search page, the searchbanner module,
     * the common data and the banner's item id as contentid.
     */
    public void triggerReportBannerClickEvent(String itemId) {
        if (commonData == null || reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setPage(SEARCH);
        info.setModule(SEARCH_BANNER);
        attachAbTestToModule(info, "");

        Map<String, String> customDatas = new HashMap<>(commonData);
        customDatas.put("contentid", itemId);
        info.setCustomDatas(customDatas);
        Report.autoReportData(info);
    }

    public void triggerReportBannerExposureEvent(String itemId) {
        if (commonData == null || reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("exposure");
        info.setPage(SEARCH);
        info.setModule(SEARCH_BANNER);
        attachAbTestToModule(info, "");

        Map<String, String> customDatas = new HashMap<>(commonData);
        customDatas.put("contentid", itemId);
        info.setCustomDatas(customDatas);
        Report.autoReportData(info);
    }

    /**
     * Uses currentPage, so updateCurrentPage must have run for the page name to be set.
     */
    public void triggerReportCategoryPagePauseEvent() {
        if (categoryPageStartTime <= 0) {
            return;
        }
        categoryPageStartTime = 0;
        long endTime = System.currentTimeMillis();
        reportPagePageview(currentPage, 0, endTime);
    }

    public void triggerReportCategoryPageResumeEvent() {
        if (categoryPageStartTime > 0) {
            return;
        }
        categoryPageStartTime = System.currentTimeMillis();
        long beginTime = categoryPageStartTime;
        reportPagePageview(currentPage, beginTime, 0);
    }

    public void triggerReportClearHistoryEvent() {
        if (reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setPage(SEARCH_DROP_LIST);
        info.setModule(CLEAR_HISTORY);
        attachAbTestToModule(info, "");
        Report.autoReportData(info);
    }

    /**
     * Reports the list's course count in ver1, attaching the test ids of the page and course
     * modules.
     */
    public void triggerReportCourseCountEvent(int courseCount) {
        if (commonData == null || reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("counts");
        info.setModule(COURSE);
        attachAbTestToModule(info, "page", COURSE);

        Map<String, String> customDatas = new HashMap<>(commonData);
        info.setCustomDatas(customDatas);
        customDatas.put(KEY_VER1, String.valueOf(courseCount));
        customDatas.putAll(sessionParams);
        Report.autoReportData(info);
    }

    /**
     * Unlike most events this one doesn't need commonData: its custom data holds only the tapped
     * association tip in ver1.
     */
    public void triggerReportCourseTipsEvent(String tips) {
        if (reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setPage(SEARCH_DROP_LIST);
        info.setModule(ASSOCIATION);
        attachAbTestToModule(info, "");

        Map<String, String> customDatas = new HashMap<>();
        info.setCustomDatas(customDatas);
        customDatas.put(KEY_VER1, tips);
        Report.autoReportData(info);
    }

    /**
     * Must run before most other events, since it builds commonData. Example: drop list hidden and
     * bundle key "string_key" set to a non-empty word gives page "search"; an empty or absent
     * keyword gives "list".
     */
    public void triggerReportCustomPageInfo(Bundle bundle) {
        if (bundle == null || reportInfo == null) {
            return;
        }

        if (!hasShownSearchDropList && searchDropListShown) {
            hasShownSearchDropList = true;
        }

        String keyWord = bundle.getString("string_key", "");
        String reportPage;
        if (searchDropListShown) {
            reportPage = SEARCH_DROP_LIST;
        } else {
            if (TextUtils.isEmpty(keyWord)) {
                reportPage = LIST; // 大分类列表页
            } else {
                reportPage = SEARCH; // 搜索列表页
            }
        }
        reportInfo.setPage(reportPage);
        attachAbTestToModule(reportInfo, "page");

        // A fresh map replaces the old common data on each call, so events sent afterwards reflect
        // only this bundle's filters.
        commonData = new HashMap<>();
        reportInfo.setCustomDatas(commonData);
        commonData.put(KEY_INDUSTRY1, String.valueOf(bundle.getInt("uint32_mt", 0)));
        commonData.put(KEY_INDUSTRY2, String.valueOf(bundle.getInt("uint32_st", 0)));
        commonData.put(KEY_INDUSTRY3, String.valueOf(bundle.getInt("uint32_tt", 0)));
        commonData.put(KEY_FILTER, bundleToJson(bundle));

        commonData.put(KEY_SORT, String.valueOf(bundle.getInt("uint32_sort", 0)));
        commonData.put(KEY_VER2, keyWord);
        // URL fields are set before the report goes out so the page view carries its source page
        // and module.
        setUrlFields();
        Report.autoReportData(reportInfo);
        updatePageName(reportPage);
    }

    /**
     * Sends a course click with its list position; the course or package id goes in its own key
     * and, when highlight data exists, ver3 holds a bracketed id string.
     */
    public void triggerReportEnterCourseEvent(int position, String id, CourseListItemInfo courseItem,
                                              boolean isPackage) {
        if (commonData == null || reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setModule(COURSE);
        info.setPosition(String.valueOf(position));
        attachAbTestToModule(info, "page", COURSE);

        Map<String, String> customDatas = new HashMap<>(commonData);
        info.setCustomDatas(customDatas);

        if (isPackage) {
            customDatas.put(KEY_COURSE_PACKAGE_ID, id);
        } else {
            customDatas.put(KEY_COURSE_ID, id);
        }

        if (courseItem.highLightRsp != null) {
            // The task id is used only when the task has a non-empty name; otherwise "0".
            String taskId = TextUtils.isEmpty(courseItem.highLightRsp.task_info.task_name.get()) ? "0" :
                    courseItem.highLightRsp.task_info.task_id_str.get();
            String teacherId;
            String agencyId;
            // An agency name wins over a teacher name, so at most one of the two ids is non-zero.
            if (!TextUtils.isEmpty(courseItem.highLightRsp.agency_info.agency_name.get())) {
                teacherId = "0";
                agencyId = String.valueOf(courseItem.highLightRsp.agency_info.agency_id.get());
            } else if (!TextUtils.isEmpty(courseItem.highLightRsp.teacher_info.teacher_name.get())) {
                teacherId = String.valueOf(courseItem.highLightRsp.teacher_info.teacher_id.get());
                agencyId = "0";
            } else {
                teacherId = "0";
                agencyId = "0";
            }
            // Example: package id 123, task named with task_id_str "t9", no agency name, teacher
            // 55 gives "[p123_t9_55_0]"; a single course drops the "p".
            String content = "[" + (isPackage ? ("p" + id) : id) + "_" + taskId + "_" + teacherId + "_" + agencyId + "]";
            customDatas.put(KEY_VER3, content);
        }

        customDatas.putAll(sessionParams);
        Report.autoReportData(info);
    }

    /**
     * Flushes all queued items in one event; does nothing until commonData exists or while nothing
     * is queued.
     */
    public void triggerReportExposureEvent() {
        if (commonData == null) {
            return;
        }

        if (pendingItems.isEmpty()) {
            return;
        }

        // ver3: 课程ID_课程任务ID_老师ID_机构ID
        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("exposure");
        info.setModule(COURSE);
        Map<String, String> customDatas = new HashMap<>(commonData);
        info.setCustomDatas(customDatas);

        StringBuilder singleCourseCacheBuffer = new StringBuilder();
        StringBuilder packageCourseCacheBuffer = new StringBuilder();
        StringBuilder courseCacheBuffer = new StringBuilder();
        // Example: queued A (package, position 3) then B (single, position 4) gives
        // coursepackageid "A", courseid "B" and position "3_4"; the keys are the cover URLs used
        // for queueing.
        Iterator<Map.Entry<String, ExposureItem>> iterator = pendingItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ExposureItem> entry = iterator.next();
            ExposureItem course = entry.getValue();
            if (course.isPackage()) {
                if (packageCourseCacheBuffer.length() > 0) {
                    packageCourseCacheBuffer.append("_");
                }
                packageCourseCacheBuffer.append(entry.getKey());
            } else {
                if (singleCourseCacheBuffer.length() > 0) {
                    singleCourseCacheBuffer.append("_");
                }
                singleCourseCacheBuffer.append(entry.getKey());
            }

            if (courseCacheBuffer.length() > 0) {
                courseCacheBuffer.append("_");
            }
            courseCacheBuffer.append(entry.getValue().getPosition());
        }

        StringBuilder highLightBuffer = new StringBuilder();
        // Items without highlight data are left out of ver3, so it may list fewer items than the
        // position string; with none it is "[]". Both teacher and agency ids are always included
        // here.
        for (Map.Entry<String, ExposureItem> entry : pendingItems.entrySet()) {
            if (entry.getValue().getHighLightInfo() == null) {
                continue;
            }
            String cid = entry.getValue().isPackage() ? ("p" + entry.getKey()) : entry.getKey();
            String taskId = TextUtils.isEmpty(entry.getValue().getHighLightInfo().task_info.task_id_str.get()) ?
                    "0" :
                    entry.getValue().getHighLightInfo().task_info.task_id_str.get();
            String teacherId = String.valueOf(entry.getValue().getHighLightInfo().teacher_info.teacher_id.get());
            String agencyId = String.valueOf(entry.getValue().getHighLightInfo().agency_info.agency_id.get());
            highLightBuffer.append((highLightBuffer.length() > 0 ? "," : "")).append(cid + "_" + taskId + "_" + teacherId +
                    "_" + agencyId);
        }

        String singleCourse = singleCourseCacheBuffer.toString();
        String packageCourse = packageCourseCacheBuffer.toString();
        String position = courseCacheBuffer.toString();
        String highLightText = "[" + highLightBuffer.toString() + "]";

        info.setPosition(position);
        attachAbTestToModule(info, COURSE);
        customDatas.put(KEY_COURSE_ID, singleCourse);
        customDatas.put(KEY_COURSE_PACKAGE_ID, packageCourse);
        customDatas.put(KEY_VER3, highLightText);
        customDatas.putAll(sessionParams);
        Report.autoReportData(info);

        // Moving the batch to reportedItems stops appendReportItemData from queueing these cover
        // URLs again.
        reportedItems.putAll(pendingItems);
        pendingItems.clear();
    }

    /**
     * ver1 goes through String.valueOf, so a null value is sent as "null"; ver2 is set only when a
     * test id string is given.
     */
    public void triggerReportFilterClickEvent(String moduleId, String testIdString, String ver1) {
        if (commonData == null || reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setModule(moduleId);
        Map<String, String> customDatas = new HashMap<>(commonData);
        info.setCustomDatas(customDatas);
        attachAbTestToModule(info, "");
        customDatas.put(KEY_VER1, String.valueOf(ver1));

        if (!TextUtils.isEmpty(testIdString)) {
            customDatas.put(KEY_VER2, testIdString);
        }

        Report.autoReportData(info);
    }

    /**
     * Sends nothing unless the item is a filter row with at least one filter section.
     */
    public void triggerReportFilterExposureEvent(CourseListItemInfo info) {
        if (info == null || !info.isFilter()) {
            return;
        }

        if (info.filterData == null || info.filterData.contents == null || info.filterData.contents.isEmpty()) {
            return;
        }

        if (commonData == null) {
            return;
        }

        if (reportInfo == null) {
            return;
        }
        ReportExtraInfo reportInfo1 = reportInfo.getBuilder().build();
        reportInfo1.setEventCode("exposure");
        // The module id is the filter type name ("word_cate", ...) of the first filter section.
        reportInfo1.setModule(info.filterData.contents.get(0).filterType.getName());
        attachAbTestToModule(reportInfo1, "");
        Map<String, String> customDatas = new HashMap<>(commonData);
        reportInfo1.setCustomDatas(customDatas);
        Report.autoReportData(reportInfo1);
    }

    /**
     * Needs no commonData; sends only the hot word in ver3 and its test id.
     */
    public void triggerReportHotKeyExposureEvent(String wordText, String testString) {
        if (reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("exposure");
        info.setPage(SEARCH_DROP_LIST);
        info.setModule(HOT_WORD);
        attachAbTestToModule(info, "");
        Map<String, String> customDatas = new HashMap<>();
        info.setCustomDatas(customDatas);
        customDatas.put(KEY_VER3, wordText);
        customDatas.put(KEY_TEST_ID, testString);
        Report.autoReportData(info);
    }

    /**
     * A keyword click always starts a new session id, even when no report can be sent.
     */
    public void triggerReportKeyWordEvent(String moduleId, String ver1, String testString) {
        updateSessionId();

        if (reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setPage(SEARCH_DROP_LIST);
        info.setModule(moduleId);
        // The module is also stored on the template so setUrlFields can later report it as the
        // list page's source module.
        reportInfo.setModule(moduleId);
        attachAbTestToModule(info, "");

        Map<String, String> customDatas = new HashMap<>();
        info.setCustomDatas(customDatas);
        customDatas.put(KEY_VER1, ver1);

        if (!TextUtils.isEmpty(testString)) {
            customDatas.put(KEY_TEST_ID, testString);
        }

        Report.autoReportData(info);
    }

    /**
     * The passed times only choose the branch, a positive start winning over a positive end; the
     * timestamps sent are taken from the clock inside the resume and pause methods.
     */
    public void triggerReportPageDurationEvent(long startTime, long endTime) {
        if (searchDropListShown) {
            if (startTime > 0) {
                triggerReportSearchPageResumeEvent();
            } else if (endTime > 0) {
                triggerReportSearchPagePauseEvent();
            }
        } else {
            if (startTime > 0) {
                triggerReportCategoryPageResumeEvent();
            } else if (endTime > 0) {
                triggerReportCategoryPagePauseEvent();
            }
        }
    }

    public void triggerReportSearchEvent() {
        if (commonData == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setModule(HEAD_SEARCH);
        attachAbTestToModule(info, "");
        Map<String, String> customDatas = new HashMap<>(commonData);
        info.setCustomDatas(customDatas);
        Report.autoReportData(info);
    }

    /**
     * Same begin and end pairing as the category page methods, but always under the search
     * drop-list page name.
     */
    public void triggerReportSearchPagePauseEvent() {
        if (searchPageStartTime <= 0) {
            return;
        }
        searchPageStartTime = 0;
        long endTime = System.currentTimeMillis();
        reportPagePageview(SEARCH_DROP_LIST, 0, endTime);
    }

    public void triggerReportSearchPageResumeEvent() {
        if (searchPageStartTime > 0) {
            return;
        }
        searchPageStartTime = System.currentTimeMillis();
        long beginTime = searchPageStartTime;
        reportPagePageview(SEARCH_DROP_LIST, beginTime, 0);
    }

    public void triggerReportSuggestionClickEvent(String categoryName, String position, int moduleTypePosition) {
        if (commonData == null) {
            return;
        }

        if (reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setPage(SEARCH_DROP_LIST);
        info.setModule(SEARCH_SUGGESTION);
        // As with keyword clicks, the template's module is updated so the next list page view
        // names the suggestion as its source.
        reportInfo.setModule(SEARCH_SUGGESTION);
        attachAbTestToModule(info, "");
        Map<String, String> customDatas = new HashMap<>(commonData);
        customDatas.put(KEY_VER1, categoryName);
        customDatas.put(KEY_VER2, "");
        customDatas.put(KEY_VER3, position);
        customDatas.put(KEY_VER4, String.valueOf(moduleTypePosition));
        info.setCustomDatas(customDatas);
        Report.autoReportData(info);
    }

    /**
     * ver2 flags whether the word came from a recommendation, as "1" or "0".
     */
    public void triggerReportSuggestionSearchEvent(String word, boolean wordIsFromRec, String testidString) {
        if (commonData == null) {
            return;
        }

        if (reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setPage(SEARCH_DROP_LIST);
        info.setModule(SEARCH_KEYWORD);
        attachAbTestToModule(info, "");
        Map<String, String> customDatas = new HashMap<>(commonData);
        customDatas.put(KEY_VER1, word);
        customDatas.put(KEY_VER2, wordIsFromRec ? "1" : "0");
        customDatas.put(KEY_VER3, testidString);
        info.setCustomDatas(customDatas);
        Report.autoReportData(info);
    }

    /**
     * The clicked label's position is sent as the event position, under the outfilter module.
     */
    public void triggerReportTopFilterClickEvent(int position) {
        if (commonData == null) {
            return;
        }

        if (reportInfo == null) {
            return;
        }

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setModule(OUT_FILTER);
        info.setPosition(String.valueOf(position));
        attachAbTestToModule(info, "");
        Map<String, String> customDatas = new HashMap<>(commonData);
        info.setCustomDatas(customDatas);
        Report.autoReportData(info);
    }

    public void triggerReportTopFilterExposureEvent(CourseListItemInfo info) {
        if (info == null || !info.isTopFilter()) {
            return;
        }

        if (info.topLabelData == null || info.topLabelData.isEmpty()) {
            return;
        }

        if (commonData == null) {
            return;
        }

        if (reportInfo == null) {
            return;
        }
        ReportExtraInfo reportInfo1 = reportInfo.getBuilder().build();
        reportInfo1.setEventCode("exposure");
        reportInfo1.setModule(OUT_FILTER);
        // Position is 1 when one label is shown and 2 when two or more are.
        reportInfo1.setPosition(String.valueOf(info.topLabelData.size() < 2 ? 1 : 2));

        attachAbTestToModule(reportInfo1, "");
        Map<String, String> customDatas = new HashMap<>(commonData);
        reportInfo1.setCustomDatas(customDatas);
        Report.autoReportData(reportInfo1);
    }

    /**
     * Picks the same page name as triggerReportCustomPageInfo but only stores it, for the category
     * page duration events.
     */
    public void updateCurrentPage(Bundle bundle) {
        String keyWord = bundle.getString("string_key", "");
        if (searchDropListShown) {
            currentPage = SEARCH_DROP_LIST;
        } else {
            if (TextUtils.isEmpty(keyWord)) {
                currentPage = LIST;
            } else {
                currentPage = SEARCH;
            }
        }
    }

    /**
     * Creates a session id if none exists, then sets the flow id to that id followed by a fresh
     * seed, so each flow id starts with its session id.
     */
    public void updateSessionFlowId() {
        if (sessionParams.get("sessionid") == null) {
            updateSessionId();
        }

        String sessionId = sessionParams.get("sessionid");
        sessionParams.put("session_flowid", sessionId + createSessionSeed());
        applyCustomDatas();
    }

    public void updateSessionId() {
        sessionParams.put("sessionid", createSessionSeed());
        applyCustomDatas();
    }

    /**
     * Registers the search response's test id and algorithm under the course module on both report
     * infos, then attaches the course and auto_play ids to each.
     */
    public void updateTestId(SearchList.ABTestInfo abTestInfo) {
        if (abTestInfo == null) {
            return;
        }

        TestId testIdObj = new TestId(abTestInfo.string_test_id.get(), abTestInfo.string_algorithm.get());
        if (activity.mReportInfos != null) {
            ABTestInfo reportAbTestInfo = activity.mReportInfos.getABTestInfo();
            if (reportAbTestInfo == null) {
                reportAbTestInfo = new ABTestInfo();
            }
            reportAbTestInfo.addTestId(COURSE_MODULE, testIdObj);
            activity.mReportInfos.setABTestInfo(reportAbTestInfo);
            attachAbTestToModule(activity.mReportInfos, COURSE_MODULE);
        }

        if (reportInfo != null) {
            ABTestInfo reportAbTestInfo = reportInfo.getABTestInfo();
            if (reportAbTestInfo == null) {
                reportAbTestInfo = new ABTestInfo();
            }
            reportAbTestInfo.addTestId(COURSE_MODULE, testIdObj);
            reportInfo.setABTestInfo(reportAbTestInfo);
            attachAbTestToModule(reportInfo, COURSE_MODULE);
        }
    }

    /**
     * Snapshot of the fields the exposure event needs, taken when the item is queued: its list
     * position, whether it is a package, and its highlight data, which may be null.
     */
    private class ExposureItem {
        int position; // 曝光位置
        boolean packageItem;
        PbCourseGeneral.CourseHighLightRsp highLightInfo;

        public ExposureItem(CourseListItemInfo course) {
            this.position = course.getCoursePosition();
            this.packageItem = course.isPackage();
            this.highLightInfo = course.highLightRsp;
        }

        public PbCourseGeneral.CourseHighLightRsp getHighLightInfo() {
            return highLightInfo;
        }

        public int getPosition() {
            return position;
        }

        public boolean isPackage() {
            return packageItem;
        }
    }
}

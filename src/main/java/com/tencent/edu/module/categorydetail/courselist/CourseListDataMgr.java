/*
 * Builds and holds the flat row list behind a pull-to-refresh course search screen, turning the
 * search response into header, teacher, institution, course and inline filter rows. Callers set
 * the list view, adapter and request bundle, then call requestData or the pull handlers;
 * requestData annotates the bundle and hands it to a lazily created SearchListFetcher whose
 * callback appends rows in the order teachers, institutions, courses. A pull-down or forced-scroll
 * request clears the list and counters inside that callback, so each later page appends to the
 * same list. The fetchingPb flag lets only one request run at a time, and results go to the
 * ICourseListDataEvt given at construction.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.module.audiovideo.widget.WrapperHeaderViewListAdapter;
import com.tencent.edu.module.categorydetail.search.IABTestInfoListener;
import com.tencent.edu.module.categorydetail.search.SearchListFetcher;
import com.tencent.edu.module.categorylist.CategorylistMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.report.CommonMonitor;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CourseListDataMgr {
    /**
     * Receives OnUpdated after each successful page and OnFailed codes: 2 when there is no
     * network, 1 when a completed request leaves no rows, otherwise the fetcher's error code.
     */
    private ICourseListDataEvt dataEvt;
    private ArrayList<CourseListItemInfo> itemList;
    /**
     * Request parameters; the same Bundle is written to in place by requestData and the pull
     * handlers, so flags such as bPullDown persist between calls.
     */
    private Bundle reqData; // 筛选条件
    private SearchListFetcher searchListFetcher;
    /**
     * True from the moment requestData hands off a request until the fetcher reports completion or
     * failure; while set, new requests are refused.
     */
    private boolean fetchingPb = false;
    private CategorylistMgr categorylistMgr;
    /**
     * Counts course rows appended since the last refresh; zero marks the first page, which gets
     * the top filter and related-course header rows.
     */
    private int mixCourseCount = 0; // 已加入的列表的课程数
    /**
     * Running sequence handed to each built course row, including courses nested under famous
     * teachers; reset to 0 on refresh so the first course gets 1.
     */
    private int itemSeq = 0; // 每个item在列表中的序号
    private ICourseRefreshListener courseRefreshListener;
    private CourseListAdapter adapter;
    private PullToRefreshListView listView;
    private IABTestInfoListener abTestInfoListener;
    /**
     * Cached copy of the fetcher's total, refreshed only when getSearchCourseCount is called.
     */
    private int searchCourseCount = 0;
    private CourseListFilterManager filterManager;

    public CourseListDataMgr(ICourseListDataEvt evt) {
        dataEvt = evt;
        itemList = new ArrayList<>();
        filterManager = new CourseListFilterManager();
    }

    /**
     * Returns false silently when there is no request bundle, and false with OnFailed(2) when the
     * network is down.
     */
    private boolean canRequest() {
        if (reqData == null) {
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            if (dataEvt != null) {
                dataEvt.OnFailed(2);
            }
            return false;
        }

        return true;
    }

    /**
     * <pre>
     *   判断是否有除了传入排序外的筛选条件
     * </pre>
     *
     * @param bundle 老师列表请求参数。
     * @return true - 有除了排序外的筛选条件。
     * false - 无筛选条件。
     */
    private boolean hasFilterParams(Bundle bundle) {
        // Any nonzero mt, st or tt value counts as a filter; zero is also the default when the key
        // is absent.
        int mt = bundle.getInt("uint32_mt", 0);

        int st = bundle.getInt("uint32_st", 0);
        int tt = bundle.getInt("uint32_tt", 0);
        if (mt != 0 || st != 0 || tt != 0) {
            return true;
        }
        if (bundle.containsKey("uint32_content_tab")) {
            return true;
        }
        if (bundle.containsKey("uint32_time_tab")) {
            return true;
        }
        if (bundle.containsKey("uint32_min_price")) {
            return true;
        }
        if (bundle.containsKey("uint32_min_price")) {
            return true;
        }
        // A package filter of 2 is what requestData writes when none was given, so only other
        // values count as an active filter.
        if (bundle.containsKey("uint32_course_pkg_filter")) {
            if (bundle.getInt("uint32_course_pkg_filter") != 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives "" when the bundle is null or lacks the key, so callers can test with
     * TextUtils.isEmpty without a null check.
     */
    private String readString(Bundle bundle, String name) {
        if (bundle == null) {
            return "";
        }

        if (bundle.containsKey(name)) {
            return bundle.getString(name);
        } else {
            return "";
        }
    }

    /**
     * Appends an institution title row, one row per agency in response order, and a trailing
     * "more" row while the fetcher reports more agencies remain; an empty list adds nothing at
     * all.
     */
    private void addInstitutionItems(List<PbCourseGeneral.AgencyInfo> agencyList) {
        if (agencyList.size() == 0) {
            return;
        }

        CourseListItemInfo institutionTitle = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.InstitutionTitle);

        itemList.add(institutionTitle);

        ArrayList<CourseListItemInfo> tmpTeacherList = new ArrayList<>();
        PbCourseGeneral.AgencyInfo agencyInfo;
        for (int i = 0; i < agencyList.size(); i++) {
            agencyInfo = agencyList.get(i);
            CourseListItemInfo itemInfo = new CourseListItemInfo(agencyInfo.string_agency_id.get(), agencyInfo.string_agency_name.get()
                    , agencyInfo.string_agency_desc.get(), agencyInfo.string_agency_picurl.get(), agencyInfo.string_agency_site.get(),
                    agencyInfo.uint32_agency_course_num.get(), agencyInfo.uint32_star.get(), agencyInfo.good_score.get());
            LogUtils.d("CommonListView", "got institution id=%s, name=%s", itemInfo.courseType, itemInfo.title);
            tmpTeacherList.add(itemInfo);
        }

        itemList.addAll(tmpTeacherList);

        if (!searchListFetcher.isAgencyListEnd()) {
            itemList.add(new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.MoreInstitution));
        }
    }

    /**
     * Converts one response entry into a row and advances itemSeq. Info type 1 uses the short
     * constructor with only the shared price, label and activity fields; every other type also
     * reads agency, term, progress, live, activity-banner, coding-task and sale fields.
     */
    private CourseListItemInfo buildCourseItem(PbCourseGeneral.MixCourseDetailInfo item) {

        int type = item.uint32_info_type.get();
        String id = item.string_course_id.get();
        String honourName = item.string_course_name.get();
        String courseUrl = item.string_course_cover_url.get();
        int applyTotal = item.uint32_apply_number.get();
        int viewCount;
        // Absent optional counts become -1 instead of 0, so a row can tell "no data" from a real
        // zero.
        if (item.uint32_recent_study_num.has()) {
            viewCount = item.uint32_recent_study_num.get();
        } else {
            viewCount = -1; // 无观看数
        }
        int becomeStudentCount;
        if (item.recent_sign_num.has()) {
            becomeStudentCount = item.recent_sign_num.get();
        } else {
            becomeStudentCount = -1;
        }
        int coursePrice = item.uint32_course_price.get();
        int termNum = item.uint32_term_num.get();
        int discountCoursePrice = item.uint32_discount_price.get();
        int discountFlag = item.uint32_discount_flag.get();
        PbCourseGeneral.CourseHighLightRsp highLightRsp = item.highlight_detail;
        List<String> recommendList = item.segment_words.get();

        // 营销价格信息
        List<PbCourseGeneral.MarketInfo> marketInfoList = item.market_info.get();
        List<CourseListItemInfo.MarketInfo> marketList = new ArrayList<>();
        for (PbCourseGeneral.MarketInfo marketInfo : marketInfoList) {
            CourseListItemInfo.MarketInfo market = new CourseListItemInfo.MarketInfo();
            market.type = marketInfo.type.get();
            market.price = marketInfo.price.get();
            market.name = marketInfo.name.get();
            market.termId = marketInfo.termid.get();
            marketList.add(market);
        }

        // 课程标签
        List<CourseListItemInfo.LabelInfo> labelInfoList = new ArrayList<>();
        for (int i = 0; i < item.label_info.size(); i++) {
            CourseListItemInfo.LabelInfo labelInfo = new CourseListItemInfo.LabelInfo();
            labelInfo.id = item.label_info.get(i).id.get();
            labelInfo.name = item.label_info.get(i).name.get();
            labelInfoList.add(labelInfo);
        }

        // 运营活动
        List<CourseListItemInfo.ActivityInfo> activityInfoList = new ArrayList<>();
        if (!item.activity_info.isEmpty()) {
            for (int i = 0; i < item.activity_info.size(); i++) {
                CourseListItemInfo.ActivityInfo activityInfo = new CourseListItemInfo.ActivityInfo();
                activityInfo.name = item.activity_info.get(i).name.get();
                activityInfo.picUrl = item.activity_info.get(i).pic_url.get();
                activityInfo.type = item.activity_info.get(i).type.get();
                activityInfoList.add(activityInfo);
            }
        }

        if (type == 1) {
            itemSeq++;
            return new CourseListItemInfo(id, honourName, courseUrl, applyTotal,
                    viewCount, termNum, coursePrice, discountFlag, discountCoursePrice, marketList, labelInfoList,
                    activityInfoList, itemSeq, highLightRsp, recommendList);

        } else {
            String jgName = item.string_agency_name.get();
            int titleIconType = item.uint32_icon_tag.get();
            int onlineState = item.uint32_course_state.get();
            int isExpr = item.uint32_is_expr.get();
            long beginTime = item.uint64_time_begin.get();
            String courseTermId = "";
            // The term id comes from the first market entry when its termId is nonzero, otherwise
            // from the first mixed-course term. Example: first market termId 0 and first term "t1"
            // gives "t1"; first market termId 37 gives "37".
            if (!marketList.isEmpty()) {
                int tmpTermId = marketList.get(0).termId;
                if (tmpTermId != 0) {
                    courseTermId = String.valueOf(tmpTermId);
                }
            }

            if (TextUtils.isEmpty(courseTermId) && item.rpt_msg_mix_course_term.size() > 0) {
                PbCourseGeneral.MixCourseTermInfo mixCourseTermInfo = item.rpt_msg_mix_course_term.get(0);
                if (mixCourseTermInfo != null) {
                    courseTermId = mixCourseTermInfo.string_term_id.get();
                }
            }

            List<String> customTagsList = new ArrayList<>();
            for (int i = 0; i < item.course_custom_tags.size(); i++) {
                String tagStr = item.course_custom_tags.get(i);
                customTagsList.add(tagStr);
            }
            int showProgressBar = item.uint32_show_progress.get();
            int currentNumber = item.uint32_curr_task_no.get();
            int tarTaskNum = item.uint32_total_task_num.get();
            int mSatus = item.uint32_server_type.get();
            int mLiveUserNumber = item.uint32_live_user_num.get();
            int mHasGiftGraph = item.uint32_has_graph.get();
            boolean hasActivetyInfo = item.course_act_info.has();
            PbCourseGeneral.CourseActivityInfo courseActivityInfoPb = item.course_act_info.get();
            CourseInfo.CourseActivityInfo mCourseActivityInfo = new CourseInfo.CourseActivityInfo();
            mCourseActivityInfo.mAcBgRgb = courseActivityInfoPb.string_ac_bg_rgb.get();
            mCourseActivityInfo.mAcFontRgb = courseActivityInfoPb.string_ac_font_rgb.get();
            mCourseActivityInfo.mAcMobilePic = courseActivityInfoPb.string_ac_mobile_pic.get();
            mCourseActivityInfo.mAcName = courseActivityInfoPb.string_ac_name.get();
            String mActiveUrl = mCourseActivityInfo.mAcMobilePic;
            // Class times arrive in seconds; multiplying by 1000L widens to long before the
            // product, so large second values do not overflow int on the way to milliseconds.
            long bginTimeLong = item.uint32_bg_class_time.get() * 1000L;
            // Compared against KernelUtil's clock, so a class counts as started once its begin
            // time in milliseconds is earlier than that clock.
            boolean isStarted = bginTimeLong < KernelUtil.currentTimeMillis();
            long endTime = 1000L * item.uint32_end_class_time.get();
            String detailUrl = "";
            String codingTaskUrl = "";
            boolean codingIs = false;
            // Bit 0x10 of the flag word marks a coding course; only then are the detail and task
            // URLs read from ui_map.
            boolean isShow = (item.uint32_bit_flag.get() & 0x00000010) > 0;
            if (isShow && item.ui_map.get() != null) {
                codingIs = true;
                detailUrl = item.ui_map.get().string_course_url.get();
                codingTaskUrl = item.ui_map.get().string_task_url.get();
            }
            int isSharedFree = item.share_free_flag.get();
            int saleType = item.sale_type.get();
            int onlyPackage = item.only_pkg.get();
            int recorded = item.contain_recorded.get();
            int playBackFlag = item.has_play_back.get();
            int canPreview = item.can_pre_audit.get();
            String extDisplayImageUrl = item.ext_display_image_url.get();
            List<PbCourseGeneral.ExtDisplayInfo> extDisplayInfoList = item.ext_display_info.get();
            boolean isExperience = false;
            // Only the exact value 1 marks an experience course; any other value is treated as
            // false.
            if (isExpr == 1) {
                isExperience = true;
            }
            int courseScore = item.uint32_course_score.get();
            String adtagStr = item.string_adtag.get();
            String courseLabelStr = item.string_course_label.get();

            itemSeq++;
            return new CourseListItemInfo(honourName, jgName, courseUrl, coursePrice, -1,
                    id, titleIconType, applyTotal, viewCount, beginTime, onlineState,
                    courseTermId, isExperience, courseScore, showProgressBar,
                    currentNumber, tarTaskNum, mSatus, mLiveUserNumber,
                    mHasGiftGraph, hasActivetyInfo, mActiveUrl, termNum, isStarted,
                    bginTimeLong, endTime, adtagStr, courseLabelStr, discountFlag, discountCoursePrice, codingIs
                    , detailUrl, codingTaskUrl, isSharedFree, becomeStudentCount, customTagsList, activityInfoList
                    , saleType, onlyPackage, marketList, labelInfoList, recorded, playBackFlag, canPreview, itemSeq
                    , extDisplayImageUrl, extDisplayInfoList, highLightRsp,recommendList);
        }
    }

    /**
     * Builds all rows for this page first, then appends them after the one-time top filter and
     * related-course header rows, then inserts up to four inline filter rows among the courses.
     */
    private void addCourseItems(List<PbCourseGeneral.MixCourseDetailInfo> courselist) {
        int count = courselist.size();
        if (count == 0) {
            return;
        }

        ArrayList<CourseListItemInfo> tmpMixCourseList = new ArrayList<>();
        PbCourseGeneral.MixCourseDetailInfo item;
        for (int i = 0; i < count; i++) {
            item = courselist.get(i);
            CourseListItemInfo itemInfo = buildCourseItem(item);
            tmpMixCourseList.add(itemInfo);
        }

        // First page since a refresh: the top filter row and related-course header come before the
        // first course row.
        if (mixCourseCount == 0) {
            itemList.add(new CourseListItemInfo(filterManager.getTopFilterData()));
            itemList.add(new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.RelatedCourse));
        }
        mixCourseCount += tmpMixCourseList.size();

        itemList.addAll(tmpMixCourseList);

        // 插入位置随已插入的筛选项数量后移
        int categoryFilterPos = filterManager.getFilterCount() * 6 + 5 - filterManager.getFilterCount();
        if (mixCourseCount > categoryFilterPos) {
            // itemList.size() - mixCourseCount is the index mixCourseCount rows before the end.
            // Example: 2 header rows + 10 courses gives size 12, mixCourseCount 10, threshold 5,
            // so pos = 12 - 10 + 5 = 7, after the fifth course.
            int pos = itemList.size() - mixCourseCount + categoryFilterPos;
            // The bounds check keeps the insertion inside the current list; otherwise the filter
            // is not inserted for this page.
            if (pos >= 0 && pos < itemList.size()) {
                filterManager.addCategoryFilter(categorylistMgr, getFilterKeyWord(), itemList, pos);
            }
        }

        // Same threshold formula as above, read again after the category filter step.
        int teacherFilterPos = filterManager.getFilterCount() * 6 + 5 - filterManager.getFilterCount();
        if (mixCourseCount > teacherFilterPos) {
            int pos = itemList.size() - mixCourseCount + teacherFilterPos;
            if (pos >= 0 && pos < itemList.size()) {
                filterManager.addCourseContentFilter(itemList, pos);
            }
        }

        // Same threshold formula, read again after the course content filter step.
        int suitableFilterPos = filterManager.getFilterCount() * 6 + 5 - filterManager.getFilterCount();
        if (mixCourseCount > suitableFilterPos) {
            int pos = itemList.size() - mixCourseCount + suitableFilterPos;
            if (pos >= 0 && pos < itemList.size()) {
                filterManager.addSuitableFilter(itemList, pos);
            }
        }

        // Same threshold formula, read again after the suitable filter step.
        int teachTargetPos = filterManager.getFilterCount() * 6 + 5 - filterManager.getFilterCount();
        if (mixCourseCount > teachTargetPos) {
            int pos = itemList.size() - mixCourseCount + teachTargetPos;
            if (pos >= 0 && pos < itemList.size()) {
                filterManager.addStudyTargetFilter(itemList, pos);
            }
        }
    }

    /**
     * Famous teachers take precedence: when any exist, the plain teacher list is ignored, and each
     * famous teacher row is followed by that teacher's courses. Otherwise plain teachers get their
     * own title and, while the fetcher has more, a "more teacher" row.
     */
    private void addTeacherItems(List<PbCourseGeneral.TeacherDetailInfo> teacherlist, List<PbCourseGeneral.FamousTeacherInfo> famousTeacherlist) {
        boolean hasFamousTeacher = false;
        PbCourseGeneral.FamousTeacherInfo famousTeacherInfo;
        List<CourseListItemInfo> tmpTeacherList = new ArrayList<>();
        CourseListItemInfo itemInfo;
        PbCourseGeneral.TeacherDetailInfo teacherItem;
        if (famousTeacherlist.size() >= 1) {
            hasFamousTeacher = true;
        }

        if (hasFamousTeacher) {
            int count = famousTeacherlist.size();
            if (count == 0) {
                return;
            }

            CourseListItemInfo famousTeacherItem = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.FamousTitle);
            itemList.add(famousTeacherItem);

            for (int i = 0; i < famousTeacherlist.size(); i++) {
                famousTeacherInfo = famousTeacherlist.get(i);
                List<String> rpt_msg_label = new ArrayList<>();
                for (int j = 0; j < famousTeacherInfo.rpt_msg_label.size(); j++) {
                    rpt_msg_label.add(famousTeacherInfo.rpt_msg_label.get(j));
                }
                // Famous rows pass true for the famous flag plus a copied label list, with no
                // intro and zero counts.
                itemInfo = new CourseListItemInfo(famousTeacherInfo.teacher_id.get(), famousTeacherInfo.teacher_name.get(),
                        "", famousTeacherInfo.cover_url.get(), famousTeacherInfo.jump_url.get(),
                        0, 0, 0, true, rpt_msg_label);
                tmpTeacherList.add(itemInfo);

                // rpt_msg_courseinfo
                for (int j = 0; j < famousTeacherInfo.rpt_msg_courseinfo.size(); j++) {
                    PbCourseGeneral.MixCourseDetailInfo courseInfo = famousTeacherInfo.rpt_msg_courseinfo.get(j);
                    // Nested courses go through buildCourseItem, so they consume itemSeq values
                    // before the main course list does.
                    CourseListItemInfo courseItemInfo = buildCourseItem(courseInfo);
                    tmpTeacherList.add(courseItemInfo);
                }
            }

            itemList.addAll(tmpTeacherList);
        } else {
            int count = teacherlist.size();
            if (count == 0) {
                return;
            }

            CourseListItemInfo teacherItem2 = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.TeacherTitle);
            itemList.add(teacherItem2);

            for (int i = 0; i < teacherlist.size(); i++) {
                teacherItem = teacherlist.get(i);
                itemInfo = new CourseListItemInfo(teacherItem.teacher_id.get(), teacherItem.teacher_name.get(),
                        teacherItem.introduce.get(), teacherItem.cover_url.get(), teacherItem.jump_url.get(),
                        teacherItem.course_num.get(), teacherItem.student_num.get(), teacherItem.course_good_percentage.get(), hasFamousTeacher, null);
                tmpTeacherList.add(itemInfo);
            }

            itemList.addAll(tmpTeacherList);

            if (!searchListFetcher.isTeacherListEnd()) {
                itemList.add(new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.MoreTeacher));
            }

        }
    }

    /**
     * Reads the configured institution count from the CSC store under the "courselist" section.
     */
    private int getInstitutionCount() {
        CSCMgr kernelMgr = CSCMgr.getInstance();
        return kernelMgr.queryInt("courselist", "institution_count");
    }

    /**
     * Gives "" only when there is no request bundle; otherwise returns the stored value as-is.
     */
    public String getCourseLabelFilter() {
        if (reqData == null) {
            return "";
        }
        return reqData.getString("label_filter");

    }

    /**
     * Prefers the category keyword and falls back to the search key; reqData must already be set.
     */
    public String getFilterKeyWord() {
        String keyword = reqData.getString("string_category_keyword");
        if (TextUtils.isEmpty(keyword)) {
            keyword = getKeyWord();
        }

        return keyword;
    }

    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Returns null for positions at or past the end of the list.
     */
    public CourseListItemInfo getItemInfo(int pos) {
        if (pos >= itemList.size()) {
            return null;
        }

        return itemList.get(pos);
    }

    /**
     * Returns the live list, so changes made through it affect what this manager and the adapter
     * see.
     */
    public ArrayList<CourseListItemInfo> getItemList() {
        return itemList;
    }

    public String getKeyWord() {
        return reqData.getString("string_key");
    }

    /**
     * Reads the total from the fetcher, which exists only after the first requestData call.
     */
    public int getSearchCourseCount() {
        searchCourseCount = searchListFetcher.getSearchCourseCount();
        return searchCourseCount;
    }

    /**
     * Wraps the ListView's current adapter, which must be a HeaderViewListAdapter or the cast
     * throws, and stores the wrapper straight into AbsListView's private mAdapter field by
     * reflection, bypassing ListView.setAdapter. If the field cannot be found or set, the error is
     * printed and the original adapter stays. It must run after setAdapter, as the completion
     * callback does.
     */
    public void injectAdapter() {
        ListView listView = this.listView.getRefreshableView();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
        WrapperHeaderViewListAdapter headerViewListAdapter = new WrapperHeaderViewListAdapter(adapter, CommonMonitor.Module.CATEGORY);
        try {
            Field mAdapter = AbsListView.class.getDeclaredField("mAdapter");
            mAdapter.setAccessible(true);
            mAdapter.set(listView, headerViewListAdapter);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isFecthingPB() {
        return fetchingPb;
    }

    /**
     * Refuses when there is no bundle, no network, or a fetch is in flight. Otherwise it clears
     * the rows at once and flags the bundle as a pull-down, so the completion callback also resets
     * counters and re-binds the adapter, and it requests teachers, institutions and courses.
     */
    public boolean onPullDownUpdateData() {
        if (reqData == null || !canRequest()) {
            return false;
        }

        if (isFecthingPB()) {
            return false;
        }

        resetDataMgr(true);
        reqData.putBoolean("bPullDown", true);

        requestData(reqData, true, true, true);

        return true;
    }

    /**
     * Loads the next page of courses only; teacher and institution sections come only with a fresh
     * pull-down. bPullDown is cleared so the result is appended.
     */
    public boolean onPullUpUpdateData() {
        if (reqData == null || !canRequest()) {
            return false;
        }

        reqData.putBoolean("bPullDown", false);
        requestData(reqData, false, false, true);
        return true;
    }

    /**
     * Positions at or past the end are ignored.
     */
    public void removeItemInfo(int pos) {
        if (pos >= itemList.size()) {
            return;
        }

        itemList.remove(pos);
    }

    /**
     * Stores bd as the current request, marks fetching, writes fetch flags into bd and starts the
     * fetcher. It returns false only when a fetch is already running or bd is null; results arrive
     * later through the callback installed here.
     */
    public boolean requestData(Bundle bd, final boolean needTeacher, final boolean needInstitution, final boolean needCourse) {
        if (isFecthingPB()) {
            return false;
        }

        reqData = bd;
        if (bd == null) {
            return false;
        }

        fetchingPb = true;

        // Both flags are captured now, so the callback acts on the request's own mode even if the
        // bundle changes before the response.
        final boolean pullDown = bd.getBoolean("bPullDown", false);
        final boolean forcedScroll = reqData.getBoolean("bforcedoscroll", false);
        final String keyword = readString(bd, "string_key");
        // The fetcher is created once and reused, but its callback is replaced on every call.
        if (searchListFetcher == null) {
            searchListFetcher = new SearchListFetcher();
            searchListFetcher.setABTestInfoListener(abTestInfoListener);
        }
        searchListFetcher.setEvt(new SearchListFetcher.ISearchListEvt() {
            @Override
            public void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherlist, List<PbCourseGeneral.FamousTeacherInfo> famousTeacherlist
                    , List<PbCourseGeneral.AgencyInfo> agencylist, List<PbCourseGeneral.MixCourseDetailInfo> courselist) {
                if (pullDown || forcedScroll) {
                    // Re-binding the adapter and re-injecting the wrapper has to happen before the
                    // list is cleared and rebuilt below.
                    listView.setAdapter(adapter);
                    injectAdapter();

                    itemList.clear();
                    mixCourseCount = 0;
                    itemSeq = 0;
                    // Counters restart and the filter manager is told to rebuild, so filter rows
                    // are placed afresh, and clearing both mode flags makes the next response
                    // append.
                    filterManager.setNeedRefresh(true);
                    reqData.putBoolean("bPullDown", false);
                    reqData.putBoolean("bforcedoscroll", false);
                    if (courseRefreshListener != null) {
                        courseRefreshListener.onRefreshed();
                    }
                }

                // Cleared before rows are built, so a request started from the listener calls
                // below is not refused.
                fetchingPb = false;

                // Pull-up loading is enabled only while more course pages remain.
                if (!searchListFetcher.isCourseListEnd()) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // Call order fixes row order: teachers, then institutions, then courses, all
                // appended after any rows already present.
                addTeacherItems(teacherlist, famousTeacherlist);
                addInstitutionItems(agencylist);
                addCourseItems(courselist);

                if (dataEvt != null) {
                    dataEvt.OnUpdated(searchListFetcher.isCourseListEnd());
                    // An empty list after a successful response is reported as failure code 1,
                    // after OnUpdated.
                    if (itemList.size() == 0) {
                        dataEvt.OnFailed(1);
                    }
                } else {
                    LogUtils.e("", "mEvt is null");
                }
            }

            @Override
            public void OnFailed(int errcode) {
                // Cleared first so the caller can retry right away from the failure callback.
                fetchingPb = false;

                LogUtils.i("CommonListView", "request SearchList failed, errcode=%d", errcode);
                if (dataEvt != null) {
                    dataEvt.OnFailed(errcode);
                }
            }
        });
        // A missing package filter defaults to 2, which hasFilterParams treats as no filter.
        if (!bd.containsKey("uint32_course_pkg_filter")) {
            bd.putInt("uint32_course_pkg_filter", 2);
        }
        // Teachers and agencies are fetched only for keyword searches; without a keyword only the
        // course flag follows the caller.
        if (!TextUtils.isEmpty(keyword)) {
            bd.putBoolean("is_fetch_teacher", needTeacher);
            bd.putBoolean("is_fetch_agency", needInstitution);
            bd.putBoolean("is_fetch_course", needCourse);
            bd.putInt("uint32_search_source", 0);

            // teacher_mt becomes 1 when a non-default sort or any filter is set. Example: sort 0
            // and no filter keys gives 0; sort 2 gives 1.
            if (needTeacher) {
                if (bd.getInt("uint32_sort") != 0) {
                    bd.putInt("uint32_teacher_mt", 1);
                } else {
                    if (hasFilterParams(bd)) {
                        bd.putInt("uint32_teacher_mt", 1);
                    } else {
                        bd.putInt("uint32_teacher_mt", 0);
                    }
                }
            }
        } else {
            bd.putBoolean("is_fetch_teacher", false);
            bd.putBoolean("is_fetch_agency", false);
            bd.putBoolean("is_fetch_course", needCourse);
        }

        searchListFetcher.requestData(bd);
        return true;
    }

    /**
     * Only clears rows; mixCourseCount and itemSeq are reset in the completion callback of a
     * pull-down or forced-scroll request.
     */
    public void resetDataMgr(boolean clearData) {
        if (clearData) {
            itemList.clear();
        }
    }

    public void setAdapter(CourseListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCategorylistMgr(CategorylistMgr categorylistMgr) {
        this.categorylistMgr = categorylistMgr;
    }

    public void setCourseRefreshListener(ICourseRefreshListener courseRefreshListener) {
        this.courseRefreshListener = courseRefreshListener;
    }

    /**
     * Replaces the backing list; later pages and filter insertions go into the new list.
     */
    public void setItemList(ArrayList<CourseListItemInfo> itemList) {
        this.itemList = itemList;
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void setReqData(Bundle bundle) {
        this.reqData = bundle;
    }

    public void setTestInfoListener(IABTestInfoListener abts) {
        abTestInfoListener = abts;
    }

    /**
     * Releases the fetcher and drops the event target. A later requestData builds a new fetcher,
     * but its results would only be logged because dataEvt is null.
     */
    public void unInit() {
        if (searchListFetcher != null) {
            searchListFetcher.unInit();
        }

        this.searchListFetcher = null;
        this.dataEvt = null;
    }

}

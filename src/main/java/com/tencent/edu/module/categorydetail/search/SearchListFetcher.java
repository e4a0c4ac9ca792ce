/*
 * Builds one combined search request for teachers, agencies and courses from a Bundle, sends it as
 * QuerySearchList, and fans the parsed result out to registered listeners. requestData reads
 * boolean flags to decide which sub-requests to include, first resetting that section's page and
 * end flag on a pull-down. Each sub-request carries the current page field and a page size of 20.
 * The response handler copies each returned section into fresh lists and updates the end flags,
 * the course total and the page fields before calling dispatchComplete. Network, business or head
 * errors go to dispatchFailed instead, and all callbacks run on the UI handler.
 */
package com.tencent.edu.module.categorydetail.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursegeneral.PbCourseGeneral.AgencyInfo;
import com.tencent.pbcoursegeneral.PbCourseGeneral.FamousTeacherInfo;
import com.tencent.pbcoursegeneral.PbCourseGeneral.MixCourseDetailInfo;
import com.tencent.pbcoursegeneral.PbCourseGeneral.TeacherDetailInfo;
import com.tencent.pbsearchlist.SearchList;
import com.tencent.pbsearchlist.SearchList.QueryAgencyReq;
import com.tencent.pbsearchlist.SearchList.QueryAgencyRsp;
import com.tencent.pbsearchlist.SearchList.QueryMixCourseReq;
import com.tencent.pbsearchlist.SearchList.QueryMixCourseRsp;
import com.tencent.pbsearchlist.SearchList.QuerySearchListReq;
import com.tencent.pbsearchlist.SearchList.QuerySearchListRsp;
import com.tencent.pbsearchlist.SearchList.QueryTeacherReq;
import com.tencent.pbsearchlist.SearchList.QueryTeacherRsp;

import java.util.ArrayList;
import java.util.List;

public class SearchListFetcher {

    private ISearchListEvt listEvt;

    private ISearchAgencyListEvt agencyEvt;

    private ISearchTeacherListEvt teacherEvt;

    private IABTestInfoListener abTestInfoListener;

    /**
     * Sent as the count of every teacher, agency and course sub-request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Page numbers sent with the next request. The reset methods set them to 1, and a response
     * page above 1 overwrites them. Nothing in this class increments them, so callers advance
     * these public fields to load further pages.
     */
    public int teacherPage = 1;
    public int agencyPage = 1;
    public int coursePage = 1;

    /**
     * Set from the matching response's uint32_is_end equal to 1; cleared only by the reset
     * methods.
     */
    boolean teacherListEnd;
    boolean agencyListEnd;
    boolean courseListEnd;

    // 搜索出来的课程数量
    private int searchCourseCount;


    /**
     * Of these codes, this class only ever passes RESULT_FAILED.
     */
    public interface ISearchListEvt {
        int RESULT_OK = 0;
        int RESULT_EMPTY = 1;
        int RESULT_PARTIAL = 2;
        int RESULT_FAILED = 3;

        /**
         * Every list is newly built per response and is empty for any section the request did not
         * include or the response did not carry.
         */
        void OnComplete(List<TeacherDetailInfo> teacherInfoList, List<FamousTeacherInfo> famousTeacherInfoList, List<AgencyInfo> agencyInfoList, List<MixCourseDetailInfo> stLives);

        void OnFailed(int reason);
    }

    /**
     * dispatchComplete calls only the single-list OnComplete on these sub-interfaces, never the
     * four-list one they inherit; OnFailed still reaches them.
     */
    public interface ISearchAgencyListEvt extends ISearchListEvt {
        void OnComplete(List<AgencyInfo> agencyInfoList);
    }

    public interface ISearchTeacherListEvt extends ISearchListEvt {
        void OnComplete(List<TeacherDetailInfo> teacherInfoList);
    }

    /**
     * After this, responses still in flight reach none of the three result listeners.
     */
    public void unInit() {
        listEvt = null;
        agencyEvt = null;
        teacherEvt = null;
    }

    public void setEvt(ISearchListEvt evt) {
        this.listEvt = evt;
    }

    public void setSearchTeacherEvt(ISearchTeacherListEvt evt) {
        this.teacherEvt = evt;
    }

    public void setSearchAgencyEvt(ISearchAgencyListEvt evt) {
        this.agencyEvt = evt;
    }

    /**
     * The agency query carries only paging: the current agencyPage and the page size.
     */
    private QueryAgencyReq buildAgencyRequest() {
        QueryAgencyReq agencyReq = new QueryAgencyReq();
        agencyReq.uint32_page.set(agencyPage);
        agencyReq.uint32_count.set(PAGE_SIZE);
        return agencyReq;
    }

    /**
     * sourceId is sent as the teacher's main-category field.
     */
    private QueryTeacherReq buildTeacherRequest(int sourceId) {
        QueryTeacherReq teacherReq = new QueryTeacherReq();
        teacherReq.uint32_mt.set(sourceId);
        teacherReq.uint32_page.set(teacherPage);
        teacherReq.uint32_count.set(PAGE_SIZE);
        return teacherReq;
    }

    /**
     * Returns null only for a null bundle. Fields read with readInt are set only when present,
     * with -2 meaning absent; the tab, price-range, content and package fields use -1 as absent. A
     * caller value of exactly -2 or -1 in the respective group is therefore treated as unset.
     */
    private QueryMixCourseReq buildMixCourseRequest(Bundle data) {
        if (data == null) {
            return null;
        }

        QueryMixCourseReq mixCourseReq = new QueryMixCourseReq();

        // 主分类ID
        int mixId = readInt(data, SearchListDef.MT);
        if (mixId != -2) {
            mixCourseReq.uint32_mt.set(mixId);
        }

        // 二级分类ID
        int secondId = readInt(data, SearchListDef.ST);
        if (secondId != -2) {
            mixCourseReq.uint32_st.set(secondId);
        }

        // 三级分类ID
        int thirdId = readInt(data, SearchListDef.TT);
        if (thirdId != -2) {
            mixCourseReq.uint32_tt.set(thirdId);
        }

        // 排序方式
        int sortId = readInt(data, SearchListDef.SORT);
        if (sortId != -2) {
            mixCourseReq.uint32_sort.set(sortId);
        }

        // 最高价格
        int maxPriceCent = readInt(data, SearchListDef.MAX_PRICE_CENT);
        if (maxPriceCent != -2) {
            mixCourseReq.uint32_maxpricecent.set(maxPriceCent);
        }

        // 最低价格
        int minPriceCent = readInt(data, SearchListDef.MIN_PRICE_CENT);
        if (minPriceCent != -2) {
            mixCourseReq.uint32_minpricecent.set(minPriceCent);
        }

        // 页数
        mixCourseReq.uint32_page.set(coursePage);

        // 每页显示数
        mixCourseReq.uint32_count.set(PAGE_SIZE);

        // 筛选开始时间
        int startTime = readInt(data, SearchListDef.START_TIME);
        // Read through getInt, so the uint64 field receives only int-range values; a value stored
        // in the bundle as a long reads back as -2 and is skipped.
        if (startTime != -2) {
            mixCourseReq.uint64_starttime.set(startTime);
        }

        // 筛选结束时间
        int endTime = readInt(data, SearchListDef.END_TIME);
        if (endTime != -2) {
            mixCourseReq.uint64_endtime.set(endTime);
        }

        String tabId = readString(data, SearchListDef.TAB_ID);
        if (tabId != null && !tabId.isEmpty()) {
            mixCourseReq.string_tabid.set(tabId);
        }

        String cids = readString(data, SearchListDef.CIDS);
        if (cids != null && !cids.isEmpty()) {
            mixCourseReq.string_cids.set(cids);
        }

        // 时间段
        int timeTabid = data.getInt(SearchListDef.TIME_TAB, -1);
        if (timeTabid != -1) {
            mixCourseReq.uint32_time_tab.set(timeTabid);
        }

        // 最低价格
        int minPrice = data.getInt(SearchListDef.MIN_PRICE, -1);
        if (minPrice != -1) {
            mixCourseReq.uint32_min_price.set(minPrice);
        }

        // 最高价格
        int maxPrice = data.getInt(SearchListDef.MAX_PRICE, -1);
        if (maxPrice != -1) {
            mixCourseReq.uint32_max_price.set(maxPrice);
        }

        // 课程内容
        int contentTabid = data.getInt(SearchListDef.CONTENT_TAB, -1);
        if (contentTabid != -1) {
            mixCourseReq.uint32_content_tab.set(contentTabid);
        }

        // 课程打包筛选
        int coursePkgFilter = data.getInt(SearchListDef.COURSE_PKG_FILTER, -1);
        if (coursePkgFilter != -1) {
            mixCourseReq.uint32_course_pkg_filter.set(coursePkgFilter);
        }

        String labelFilterStr = readString(data, SearchListDef.LABEL_FILTER);
        if (labelFilterStr != null && !labelFilterStr.isEmpty()) {
            mixCourseReq.string_label_filter.set(labelFilterStr);
        }

        String couponFilterStr = readString(data, SearchListDef.COUPON_FILTER);
        if (!TextUtils.isEmpty(couponFilterStr)) {
            mixCourseReq.string_coupon_filter.set(couponFilterStr);
        }
        mixCourseReq.setHasFlag(true);

        return mixCourseReq;
    }

    /**
     * Returns false only for null params. true means the request was sent, not that it succeeded;
     * the outcome arrives through the listeners. "bPullDown" restarts each requested section at
     * page 1 before its request is built.
     */
    public boolean requestData(Bundle params) {
        if (params == null) {
            return false;
        }
        boolean isPullDownJob = params.getBoolean("bPullDown", false);

        QuerySearchListReq request = new QuerySearchListReq();
        // 搜索老师
        if (readBoolean(params, SearchListDef.FETCH_TEACHER)) {
            if (isPullDownJob) {
                resetSearchTeacher();
            }
            // 老师所属主分类
            int teacherMt = readInt(params, SearchListDef.TEACHER_MT);
            // An absent teacher main category is sent as 0.
            if (teacherMt == -2) {
                teacherMt = 0;
            }
            QueryTeacherReq teacherReq = buildTeacherRequest(teacherMt);
            request.req_teacher.set(teacherReq);
        }

        // 搜索机构
        if (readBoolean(params, SearchListDef.FETCH_AGENCY)) {
            if (isPullDownJob) {
                resetSearchAgency();
            }
            QueryAgencyReq agencyReq = buildAgencyRequest();
            request.req_agency.set(agencyReq);
        }

        // 搜索课程
        if (readBoolean(params, SearchListDef.FETCH_COURSE)) {
            if (isPullDownJob) {
                resetSearchCourse();
            }
            // params is non-null here, so the builder returns a real request.
            QueryMixCourseReq mixCourseReq = buildMixCourseRequest(params);
            request.req_mix_course.set(mixCourseReq);
        }

        // 搜索来源
        int sourceType = readInt(params, SearchListDef.SEARCH_SOURCE);
        // An absent key leaves the source unset.
        if (sourceType != -2) {
            request.uint32_source.set(sourceType);
        }

        // 搜索关键词
        String key = readString(params, SearchListDef.KEY);
        // readString returns "" for an absent key, so length() never sees null.
        if (key.length() != 0) {
            request.string_key.set(key);
        }

        String traceId = readString(params, SearchListDef.TRACE_ID);
        if (!TextUtils.isEmpty(traceId)) {
            request.string_abtest_traceid.set(traceId);
        }

        EduLog.d("SearchList", "filter final request data: " + params.toString());

        WnsRequest<QuerySearchListReq, QuerySearchListRsp> querySearchListReq = new WnsRequest<>(
                AuthType.EitherAuth, "QuerySearchList", request, QuerySearchListRsp.class);
        // Both callbacks are delivered on the UI handler, so listener code may touch views
        // directly.
        ProtocolManager.getInstance().execute(querySearchListReq,
                new ICSRequestListener<QuerySearchListRsp>() {
                    @Override
                    public void onError(int netErrorCode, String errorMsg) {
                        LogUtils.i("QuerySearchList", "failed with error, netErrorCode=%d, errorMsg=%s", netErrorCode, errorMsg);
                        dispatchFailed(ISearchListEvt.RESULT_FAILED);
                    }

                    @Override
                    public void onReceived(int bizCode, String bizMsg, QuerySearchListRsp data) {
                        LogUtils.d("SearchList", "receive request");
                        // A nonzero business code is reported as a failure even though the
                        // transport succeeded.
                        if (bizCode != 0) {
                            dispatchFailed(ISearchListEvt.RESULT_FAILED);
                            return;
                        }
                        handleSearchRsp(data);
                    }
                }, EduFramework.getUiHandler());
        return true;
    }

    /**
     * A nonzero head result fails the whole response. Otherwise each section is processed only if
     * present, and a missing section leaves its list empty and its page and end state untouched.
     */
    private void handleSearchRsp(QuerySearchListRsp rsp) {
        int errCode = rsp.head.uint32_result.get();
        if (errCode != 0) {
            LogUtils.i("SearchList", "failed errcode=%d", errCode);
            dispatchFailed(ISearchListEvt.RESULT_FAILED);
            return;
        }
        List<TeacherDetailInfo> teacherInfoList = new ArrayList<>();
        List<FamousTeacherInfo> famousTeacherInfoList = new ArrayList<>();
        List<AgencyInfo> agencyInfoList = new ArrayList<>();
        List<MixCourseDetailInfo> mixCourseDetailInfoList = new ArrayList<>();

        // 老师搜索
        if (rsp.rsp_teacher.get() != null) {
            QueryTeacherRsp teacherRsp = rsp.rsp_teacher.get();

            // The famous flag picks which repeated field is copied; the other teacher list stays
            // empty for this response.
            boolean isFamous = teacherRsp.uint32_is_famous.get() == 1;
            teacherListEnd = teacherRsp.uint32_is_end.get() == 1;
            if (teacherListEnd) {
                LogUtils.d("SearchTeacher", "last teacher list page");
            }

            // A response page of 0 or 1 leaves the stored page as it was, so page 3 followed by a
            // reply of 1 keeps 3.
            if (teacherRsp.uint32_page.get() > 1) {
                teacherPage = teacherRsp.uint32_page.get();
            }

            if (isFamous) {
                final int size = teacherRsp.rpt_msg_famousteacher.size();
                LogUtils.d("SearchTeacher", "Famous list size=%d", size);
                for (int i = 0; i < size; i++) {
                    famousTeacherInfoList.add(teacherRsp.rpt_msg_famousteacher.get(i));
                }
            } else {
                final int size = teacherRsp.rpt_msg_teacherinfo.size();
                LogUtils.d("SearchTeacher", "teacher list size=%d", size);
                for (int i = 0; i < size; i++) {
                    teacherInfoList.add(teacherRsp.rpt_msg_teacherinfo.get(i));
                }
            }
        }

        // 机构搜索
        if (rsp.rsp_agency.get() != null) {
            QueryAgencyRsp agencyRsp = rsp.rsp_agency.get();

            agencyListEnd = agencyRsp.uint32_is_end.get() == 1;
            if (agencyListEnd) {
                LogUtils.d("SearchAgency", "last Agency list page");
            }

            if (agencyRsp.uint32_page.get() > 1) {
                agencyPage = agencyRsp.uint32_page.get();
            }

            final int size = agencyRsp.rpt_msg_agencyinfo.size();
            LogUtils.d("SearchAgency", "Agency list size=%d", size);
            for (int i = 0; i < size; i++) {
                agencyInfoList.add(agencyRsp.rpt_msg_agencyinfo.get(i));
            }
        }

        // 课程搜索
        if (rsp.rsp_mix_course.get() != null) {
            QueryMixCourseRsp mixCourseRsp = rsp.rsp_mix_course.get();

            courseListEnd = mixCourseRsp.uint32_is_end.get() == 1;
            // Total match count reported by the server, exposed through getSearchCourseCount.
            searchCourseCount = mixCourseRsp.uint32_total_num.get();

            final int size = mixCourseRsp.rpt_msg_courseinfo.size();
            LogUtils.d("SearchCourseList", "Course List size=%d", size);
            for (int i = 0; i < size; i++) {
                mixCourseDetailInfoList.add(mixCourseRsp.rpt_msg_courseinfo.get(i));
            }

            if (mixCourseRsp.uint32_page.get() > 1) {
                coursePage = mixCourseRsp.uint32_page.get();
            }
        }

        dispatchComplete(teacherInfoList, famousTeacherInfoList, agencyInfoList, mixCourseDetailInfoList, rsp.mix_course_abtest_info);

    }

    /**
     * Notifies in a fixed order: the A/B test listener, then the combined list listener, then
     * agency, then teacher. Each is skipped if null.
     */
    private void dispatchComplete(List<TeacherDetailInfo> teacherInfoList, List<FamousTeacherInfo> famousInfoList,
                                  List<AgencyInfo> agencyInfoList, List<MixCourseDetailInfo> mixCourseInfos,
                                  SearchList.ABTestInfo abTestInfo) {
        if (abTestInfoListener != null) {
            abTestInfoListener.onComplete(abTestInfo);
        }

        if (listEvt != null) {
            listEvt.OnComplete(teacherInfoList, famousInfoList, agencyInfoList, mixCourseInfos);
        }
        if (agencyEvt != null) {
            agencyEvt.OnComplete(agencyInfoList);
        }
        if (teacherEvt != null) {
            teacherEvt.OnComplete(teacherInfoList);
        }
    }

    /**
     * Failures do not reach the A/B test listener.
     */
    private void dispatchFailed(int result) {
        if (listEvt != null) {
            listEvt.OnFailed(result);
        }
        if (agencyEvt != null) {
            agencyEvt.OnFailed(result);
        }
        if (teacherEvt != null) {
            teacherEvt.OnFailed(result);
        }
    }

    /**
     * Called by requestData on a pull-down, or by callers to restart the agency section at page 1.
     */
    public void resetSearchAgency() {
        agencyPage = 1;
        agencyListEnd = false;
    }

    public void resetSearchCourse() {
        coursePage = 1;
        courseListEnd = false;
    }

    public void resetSearchTeacher() {
        teacherPage = 1;
        teacherListEnd = false;
    }

    public boolean isTeacherListEnd() {
        return teacherListEnd;
    }

    public boolean isAgencyListEnd() {
        return agencyListEnd;
    }

    public boolean isCourseListEnd() {
        return courseListEnd;
    }

    public int getSearchCourseCount() {
        return searchCourseCount;
    }


    /**
     * An absent key or null bundle gives false.
     */
    private boolean readBoolean(Bundle data, String key) {
        if (data != null && data.containsKey(key)) {
            return data.getBoolean(key, false);
        }
        return false;
    }

    /**
     * Returns -2 for a null bundle, an absent key, or a value stored under a different type, since
     * getInt falls back to its default in that case.
     */
    private int readInt(Bundle data, String key) {
        if (data != null && data.containsKey(key)) {
            return data.getInt(key, -2);
        }
        return -2;
    }

    /**
     * Never returns null: a null bundle, an absent key or a null value all give "".
     */
    private String readString(Bundle data, String key) {
        String result = "";
        if (data != null && data.containsKey(key)) {
            String temp = data.getString(key);
            if (temp != null) {
                result = temp;
            }
        }
        return result;
    }

    public void setABTestInfoListener(IABTestInfoListener l) {
        abTestInfoListener = l;
    }
}

/*
 * Builds one combined search query for teachers, agencies and mixed courses from an Android
 * Bundle, sends it through PBMsgHelper, and passes the parsed results to up to three listeners.
 * requestData reads fetch flags from the bundle and resets a list's paging state when bPullDown is
 * true. It then builds each sub-request from the current page counters with a page size of 20. The
 * response callback runs handleResponse, which updates end flags, page counters and the course
 * total, then fans the lists out through notifyComplete; every failure path goes through
 * notifyFailed. Page counters and end flags are shared between request building and response
 * handling, and listeners are read when the callback fires, so one registered after a response
 * arrives misses it.
 */
package com.tencent.edu.module.courselist;

import android.os.Bundle;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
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

/**
 *  种类: uint32_mt
     类别: uint32_st
     uint32_tt: 类型
     排序：uint32_sort
     分页：
     uint32_page: 当前拉取第几页
     uint32_count：每页拉取多少个
 *
 */

public class SearchListFetcher {
    /**
     * Sent as uint32_count in every sub-request, so each page asks for up to 20 items.
     */
    private  static final  int pageSize = 20 ;
    /**
     * Receives all four result lists and is notified before the agency and teacher listeners.
     */
    private SearchListFetcher.ISearchListEvt searchListEvt;
    /**
     * Taken from uint32_total_num of the last response that had a course part; a response without
     * one leaves the previous value in place.
     */
    private int searchCourseCount;

    /**
     * Page numbers start at 1 and are read when each sub-request is built. A pull-down resets them
     * to 1, and a response page above 1 overwrites them. They are public, so other code can also
     * change them.
     */
    public int teacherPage = 1;
    public int agencyPage = 1;
    public int coursePage = 1;

    /**
     * Each flag is set from uint32_is_end of the matching response part and cleared by the
     * matching reset method.
     */
    boolean teacherListEnd; // 拉完所有的老师列表
    boolean agencyListEnd;  // 是否请求完机构列表
    boolean courseListEnd;  // 是否请求完课程列表

    public void setEvt(SearchListFetcher.ISearchListEvt evt) {
        searchListEvt = evt;
    }

    private SearchListFetcher.ISearchAgencyListEvt searchAgencyEvt;

    public void setSearchAgencyEvt(SearchListFetcher.ISearchAgencyListEvt evt) {
        searchAgencyEvt = evt;
    }

    private SearchListFetcher.ISearchTeacherListEvt searchTeacherEvt;

    public void setSearchTeacherEvt(SearchListFetcher.ISearchTeacherListEvt evt) {
        searchTeacherEvt = evt;
    }

    public int getSearchCourseCount() {
        return searchCourseCount;
    }

    public boolean isCourseListEnd() {
        return courseListEnd;
    }

    public boolean isAgencyListEnd() {
        return agencyListEnd;
    }

    public boolean isTeacherListEnd() {
        return teacherListEnd;
    }

    /**
     * requestData calls this when bPullDown is true and the teacher part is requested, before the
     * teacher request reads teacherPage.
     */
    public void resetSearchTeacher() {
        teacherPage = 1;
        teacherListEnd = false;
    }

    public void resetSearchAgency() {
        agencyPage = 1;
        agencyListEnd = false;
    }

    public void resetSearchCourse() {
        coursePage = 1;
        courseListEnd = false;
    }

    // 如果不存在key或者是bundle为空  返回-2 ，
    private int getBundleInt(Bundle bundle, String key) {
        // A stored value of -2 cannot be told apart from a missing key, so callers skip it just as
        // they skip an absent one.
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                return bundle.getInt(key, -2);
            }
        }
        return -2;
    }

    /**
     * A null bundle or a missing key both give false, so an absent fetch flag means that part is
     * not requested.
     */
    private boolean getBundleBoolean(Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                return bundle.getBoolean(key, false);
            }
        }
        return false;
    }

    /**
     * A null bundle, a missing key and a stored null all map to "", so requestData can call
     * length() on the result without a null check.
     */
    private String getBundleString(Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                String str = bundle.getString(key);
                return str != null ? str : "";
            }
        }
        return "";
    }



    /**
     * Each optional filter is copied only when present, so absent keys leave the field unset in
     * the request. Page and count are always set, from coursePage and pageSize. requestData
     * returns early on a null bundle, so it never reaches the null return here.
     */
    private QueryMixCourseReq buildMixCourseReq(Bundle params) {

        if (params == null) {
            return null;
        }

        QueryMixCourseReq courseReq = new QueryMixCourseReq();

        // 课程的种类
        int mt = getBundleInt(params, "uint32_mt");
        if (mt != -2) {
            courseReq.uint32_mt.set(mt);
        }
        // 筛选课程的类别
        int st = getBundleInt(params, "uint32_st");
        if (st != -2) {
            courseReq.uint32_st.set(st);
        }

        // -2 表示整个bundle 或者是key为空
        // 筛选课程的类型
        int tt = getBundleInt(params, "uint32_tt");
        if (tt != -2) {
            courseReq.uint32_tt.set(tt);
        }
        // 排序
        int sort = getBundleInt(params, "uint32_sort");
        if (sort != -2) {
            courseReq.uint32_sort.set(sort);
        }
        //最高价格
        int maxPrice = getBundleInt(params, "uint32_maxpricecent");
        if (maxPrice != -2) {
            courseReq.uint32_maxpricecent.set(maxPrice);
        }
        // 最低价格
        int minPrice = getBundleInt(params, "uint32_minpricecent");
        if (minPrice != -2) {
            courseReq.uint32_minpricecent.set(minPrice);
        }
        //获取第N页
        courseReq.uint32_page.set(coursePage);
        // 获取每页数量
        courseReq.uint32_count.set(pageSize);
        // 开课时间起始
        int startTime = getBundleInt(params, "uint64_starttime");
        if (startTime != -2) {
            courseReq.uint64_starttime.set(startTime);
        }
        // 开课时间结束
        int endTime = getBundleInt(params, "uint64_endtime");
        if (endTime != -2) {
            courseReq.uint64_endtime.set(endTime);
        }
        // 标签id
        String tabid = getBundleString(params, "string_tabid");
        // An empty string, whether stored or defaulted by getBundleString, leaves the field unset.
        if (tabid != null && !tabid.isEmpty()) {
            courseReq.string_tabid.set(tabid);
        }
        // 课程的categoryid
        String cids = getBundleString(params, "string_cids");
        if (cids != null && !cids.isEmpty()) {
            courseReq.string_cids.set(cids);
        }
        // 日期筛选标签
        int timeTab = params.getInt("uint32_time_tab", -1);
        if (timeTab != -1) {
            courseReq.uint32_time_tab.set(timeTab);
        }
        // 最低价格
        int minPriceFilter = params.getInt("uint32_min_price", -1);
        if (minPriceFilter != -1) {
            courseReq.uint32_min_price.set(minPriceFilter);
        }
        // 最高价格
        int maxPriceFilter = params.getInt("uint32_max_price", -1);
        if (maxPriceFilter != -1) {
            courseReq.uint32_max_price.set(maxPriceFilter);
        }
        // 内容标签
        int contentTab = params.getInt("uint32_content_tab", -1);
        if (contentTab != -1) {
            courseReq.uint32_content_tab.set(contentTab);
        }
        // 课程套餐筛选
        int courseFilter = params.getInt("uint32_course_pkg_filter", -1);
        if (courseFilter != -1) {
            courseReq.uint32_course_pkg_filter.set(courseFilter);
        }
        courseReq.setHasFlag(true);
        return courseReq;
    }

    /**
     * Builds one combined request for whichever of teachers, agencies and courses the bundle
     * flags, and sends it asynchronously. Returns false only for a null bundle; an exception from
     * send is printed and reported to the listeners as ERR_NETWORK, and true is still returned.
     * Results arrive through the registered listeners.
     */
    public boolean requestData(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // When bPullDown is true, each requested list is reset to page 1 with its end flag
        // cleared. This reset runs before that list's request is built, so the new page number is
        // the one sent.
        boolean isFirstPage = bundle.getBoolean("bPullDown", false);
        QuerySearchListReq searchListReq = new QuerySearchListReq();
        // 是否需要请求teacher  bundle中用来标识bundle需要被请求到的数据
        boolean isFetchTeacher = getBundleBoolean(bundle, "is_fetch_teacher");
        if (isFetchTeacher) {
            if (isFirstPage) {
                resetSearchTeacher();
            }

            // The teacher kind defaults to 0; for example, a bundle without uint32_teacher_mt
            // sends uint32_mt = 0.
            int teacherMt = 0;
            int mtFromParams = getBundleInt(bundle, "uint32_teacher_mt");
            if (mtFromParams != -2) {
                teacherMt = mtFromParams;
            }
            QueryTeacherReq teacherReq = buildTeacherReq(teacherMt);
            searchListReq.req_teacher.set(teacherReq);
        }

        boolean isFetchAgency = getBundleBoolean(bundle, "is_fetch_agency");
        if (isFetchAgency) {
            if (isFirstPage) {
                resetSearchAgency();
            }

            QueryAgencyReq agencyReq = buildAgencyReq();
            searchListReq.req_agency.set(agencyReq);
        }

        boolean isFetchCourse = getBundleBoolean(bundle, "is_fetch_course");
        if (isFetchCourse) {
            if (isFirstPage) {
                resetSearchCourse();
            }
            QueryMixCourseReq courseReq = buildMixCourseReq(bundle);
            searchListReq.req_mix_course.set(courseReq);
        }
        // Source and key are top-level fields of the combined request, not of any sub-request; an
        // empty key is left out.
        int source = getBundleInt(bundle, "uint32_search_source");
        if (source != -2) {
            searchListReq.uint32_source.set(source);
        }

        String searchKey = getBundleString(bundle, "string_key");
        if (searchKey.length() != 0) {
            searchListReq.string_key.set(searchKey);
        }

        Log.d("SearchList", "filter final request data: " + bundle.toString());
        PBMsgHelper helper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth,
                "QuerySearchList", searchListReq);
        // A transport error (err != 0) reports ERR_NETWORK and leaves paging state untouched.
        // Otherwise the response is cast to QuerySearchListRsp and parsed.
        helper.setOnReceivedListener(new PBMsgHelper.OnPBMsgListener() {

            @Override
            public void onReceived(int err, PBMsgHelper helper) {
                if (err != 0) {
                    notifyFailed(SearchListFetcher.ISearchListEvt.ERR_NETWORK);
                    return;
                }
                QuerySearchListRsp searchListRsp = (QuerySearchListRsp)helper.getRespMsg();
                handleResponse(searchListRsp);
            }
        });
        try {
            helper.send();
            LogUtils.d("SearchList", "send request SearchList");
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed(SearchListFetcher.ISearchListEvt.ERR_NETWORK);
        }
        return true;
    }

    /**
     * The teacher kind is always set, even when it is the default 0, together with the current
     * teacherPage and pageSize.
     */
    private QueryTeacherReq buildTeacherReq(int teacherMtFromParams) {
        QueryTeacherReq teacherReq = new QueryTeacherReq();
        teacherReq.uint32_mt.set(teacherMtFromParams);  //搜索老师，需要明确搜索的老师的种类
        teacherReq.uint32_page.set(teacherPage);
        teacherReq.uint32_count.set(pageSize);
        return teacherReq;
    }

    private QueryAgencyReq buildAgencyReq() {
        QueryAgencyReq agencyReq = new QueryAgencyReq();
        agencyReq.uint32_page.set(agencyPage);
        agencyReq.uint32_count.set(pageSize);
        return agencyReq;
    }
    /**
     * Sends the same error code to every registered listener and skips null ones. The code is
     * ERR_NETWORK for transport or send failures and ERR_RESULT for a nonzero server result.
     */
    final void notifyFailed(int nErrCode) {
        if (searchListEvt != null) {
            searchListEvt.OnFailed(nErrCode);
        }

        if (searchAgencyEvt != null) {
            searchAgencyEvt.OnFailed(nErrCode);
        }

        if (searchTeacherEvt != null) {
            searchTeacherEvt.OnFailed(nErrCode);
        }
    }

    /**
     * The combined listener gets all four lists, while the agency and teacher listeners get only
     * their own. Famous teachers reach the combined listener alone.
     */
    private void notifyComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherDetailInfos,
                                List<PbCourseGeneral.FamousTeacherInfo> famousTeacherInfos,
                                List<PbCourseGeneral.AgencyInfo> agencyInfos,
                                List<PbCourseGeneral.MixCourseDetailInfo> mixCourseDetailInfos) {
        if (searchListEvt != null)
            searchListEvt.OnComplete(teacherDetailInfos,famousTeacherInfos,agencyInfos,mixCourseDetailInfos);

        if (searchAgencyEvt != null)
            searchAgencyEvt.OnComplete(agencyInfos);
        if (searchTeacherEvt != null)
            searchTeacherEvt.OnComplete(teacherDetailInfos);

    }

    private void handleResponse(QuerySearchListRsp searchListRsp) {
        // A nonzero head result reports ERR_RESULT and returns before any end flag, page counter
        // or course total is touched.
        int errCode = searchListRsp.head.uint32_result.get();
        if (errCode != 0) {
            LogUtils.i("SearchList", "failed errcode=%d", errCode);
            notifyFailed(SearchListFetcher.ISearchListEvt.ERR_RESULT);
            return;
        }
        List<PbCourseGeneral.TeacherDetailInfo> teacherDetailInfos = new ArrayList<PbCourseGeneral.TeacherDetailInfo>();
        List<PbCourseGeneral.FamousTeacherInfo> famousTeacherInfos = new ArrayList<PbCourseGeneral.FamousTeacherInfo>();

        List<PbCourseGeneral.AgencyInfo> agencyInfos = new ArrayList<PbCourseGeneral.AgencyInfo>();
        List<PbCourseGeneral.MixCourseDetailInfo> mixCourseDetailInfos = new ArrayList<PbCourseGeneral.MixCourseDetailInfo>();

        QueryTeacherRsp teacherRsp;
        QueryAgencyRsp agencyRsp;
        QueryMixCourseRsp courseRsp;
        int len;
        // Each response part is processed only if present; a missing part leaves its list empty
        // and its paging state unchanged.
        if (searchListRsp.rsp_teacher.get() != null) {
            teacherRsp = searchListRsp.rsp_teacher.get();
            // Exactly one teacher list is filled: famous teachers when uint32_is_famous is 1,
            // regular teacher details otherwise.
            boolean isFamous = teacherRsp.uint32_is_famous.get() == 1;
            teacherListEnd = teacherRsp.uint32_is_end.get() == 1;
            if (teacherListEnd) {
                LogUtils.d("SearchTeacher", "last teacher list page");
            }
            // The counter takes the server page only when it is above 1. For example, page 3 sets
            // teacherPage to 3, while page 1 or 0 keeps the current value.
            if (teacherRsp.uint32_page.get() > 1) {
                teacherPage = teacherRsp.uint32_page.get();
            }

            if (isFamous) {
                len = teacherRsp.rpt_msg_famousteacher.size();
                LogUtils.d("SearchTeacher", "Famous list size=%d", len);
                for (int i = 0; i < len; i++) {
                    famousTeacherInfos.add(teacherRsp.rpt_msg_famousteacher.get(i));
                }
            } else {
                len = teacherRsp.rpt_msg_teacherinfo.size();
                LogUtils.d("SearchTeacher", "teacher list size=%d", len);
                for (int i = 0; i < len; i++) {
                    teacherDetailInfos.add(teacherRsp.rpt_msg_teacherinfo.get(i));
                }
            }
        }

        if (searchListRsp.rsp_agency.get() != null) {
            agencyRsp = searchListRsp.rsp_agency.get();
            agencyListEnd = agencyRsp.uint32_is_end.get() == 1;
            if (agencyListEnd) {
                LogUtils.d("SearchAgency", "last Agency list page");
            }
            // Same rule as for teachers: a server page of 2 sets agencyPage to 2, and a page of 1
            // leaves it alone.
            if (agencyRsp.uint32_page.get() > 1) {
                agencyPage = agencyRsp.uint32_page.get();
            }
            len = agencyRsp.rpt_msg_agencyinfo.size();
            LogUtils.d("SearchAgency", "Agency list size=%d", len);
            for (int i = 0; i < len; i++) {
                agencyInfos.add(agencyRsp.rpt_msg_agencyinfo.get(i));
            }
        }

        if (searchListRsp.rsp_mix_course.get() != null) {
            courseRsp = searchListRsp.rsp_mix_course.get();
            // The end flag and total count are updated before the items are copied. The total is
            // the server's overall count, not the size of this page.
            courseListEnd = courseRsp.uint32_is_end.get() == 1;
            searchCourseCount = courseRsp.uint32_total_num.get();
            len = courseRsp.rpt_msg_courseinfo.size();
            LogUtils.d("SearchCourseList", "Course List size=%d", len);
            for (int i = 0; i < len; i++) {
                mixCourseDetailInfos.add(courseRsp.rpt_msg_courseinfo.get(i));
            }
            // Follows the same page rule as teachers and agencies, applied after the course items
            // are copied.
            if (courseRsp.uint32_page.get() > 1) {
                coursePage = courseRsp.uint32_page.get();
            }
        }
        // The lists are always passed, even when empty. So a response with only a course part
        // still calls the teacher and agency listeners with empty lists.
        notifyComplete(teacherDetailInfos,famousTeacherInfos,agencyInfos, mixCourseDetailInfos);
    }

    /**
     * Because it extends ISearchListEvt, an implementer must also provide OnFailed and the
     * four-list OnComplete. notifyComplete calls only the one-list overload on a listener
     * registered through setSearchTeacherEvt.
     */
    public interface ISearchTeacherListEvt extends ISearchListEvt {
        public abstract void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherInfos);
    }

    /**
     * Of these codes, only ERR_NETWORK and ERR_RESULT are passed to OnFailed in this class.
     */
    public interface ISearchListEvt {

        /** ===  错误码 === */
        /** 无错误 */
        public static final int ERR_NONE = 0;
        /** 网络错误 */
        public static final int ERR_NETWORK = 1;
        /** 服务器错误 */
        public static final int ERR_SERVER = 2;
        /** 服务器返回错误*/
        public static final int ERR_RESULT = 3;

        public abstract void OnFailed(int nErrCode);

        public abstract void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherDetailInfos,
                                           List<PbCourseGeneral.FamousTeacherInfo> famousTeacherInfos,
                                           List<PbCourseGeneral.AgencyInfo> agencyInfos,
                                           List<PbCourseGeneral.MixCourseDetailInfo> mixCourseDetailInfos);

    }

    /**
     * Like the teacher listener, it inherits both ISearchListEvt methods. When registered through
     * setSearchAgencyEvt, it receives only the one-list OnComplete with the agency results.
     */
    public interface ISearchAgencyListEvt extends SearchListFetcher.ISearchListEvt {
        public abstract void OnComplete(List<PbCourseGeneral.AgencyInfo> agencyInfos);
    }
}

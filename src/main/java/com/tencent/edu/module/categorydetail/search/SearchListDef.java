/*
 * Keys for the Bundle that SearchListFetcher reads to build a combined search request, plus keys
 * for course fields. Integer keys such as MT, SORT and the price-cent keys are read by a helper
 * that treats an absent key as -1 internally as -2. TIME_TAB, MIN_PRICE, MAX_PRICE, CONTENT_TAB
 * and COURSE_PKG_FILTER use -1 as absent. String keys apply only when non-empty.
 */
package com.tencent.edu.module.categorydetail.search;

/**
 * 搜索列表相关定义
 */

public final class SearchListDef {

    // ===== 搜索列表字段 =====

    // 来源
    public static final String SEARCH_SOURCE = "uint32_search_source";

    // 老师所属主分类
    public static final String TEACHER_MT = "uint32_teacher_mt";

    // 课程Label筛选
    public static final String LABEL_FILTER = "label_filter";

    // 课程优惠筛选
    public static final String COUPON_FILTER = "coupon_filter";

    /**
     * When non-empty, its value is copied into the request's A/B test trace id field.
     */
    public static final String TRACE_ID = "string_trace_id";

    // 课程分类关键词
    public static final String CATEGORY_KEYWORD = "string_category_keyword";

    // ===== QueryMixCourseReq =====

    // 主分类ID
    public static final String MT = "uint32_mt";

    // 二级分类ID
    public static final String ST = "uint32_st";

    // 三级分类ID
    public static final String TT = "uint32_tt";
    // 搜索Key
    public static final String KEY = "string_key";
    // 排序方式
    public static final String SORT = "uint32_sort";

    // 最高价格
    public static final String MAX_PRICE_CENT = "uint32_maxpricecent";

    // 最低价格
    public static final String MIN_PRICE_CENT = "uint32_minpricecent";

    // 页数
    public static final String PAGE = "uint32_page";

    // 每页显示数
    public static final String COUNT = "uint32_count";

    // 筛选开始时间
    public static final String START_TIME = "uint64_starttime";

    // 筛选结束时间
    public static final String END_TIME = "uint64_endtime";

    // ===== end =====



    // 名称
    public static final String NAME = "string_name";

    // 机构
    public static final String INSTITUTION = "string_institution";

    // 图片url
    public static final String PIC_URL = "string_picurl";


    // 课程指定展示分类Tab的ID
    public static final String TAB_ID = "string_tabid";

    // 三级分类ID
    public static final String CIDS = "string_cids";

    // 价格，单位为分
    public static final String PRICE_CENT = "uint32_pricecent";


    // Tab标题
    public static final String TAB_TITLE = "tabtitle";

    // 时间段
    public static final String TIME_TAB = "uint32_time_tab";

    // 课程内容
    public static final String CONTENT_TAB = "uint32_content_tab";

    // 价格区间的最小值
    public static final String MIN_PRICE = "uint32_min_price";

    // 价格区间的最大值
    public static final String MAX_PRICE = "uint32_max_price";

    // 课程打包筛选
    public static final String COURSE_PKG_FILTER = "uint32_course_pkg_filter";

    /**
     * These three booleans choose which sub-requests the fetcher includes. An absent key counts as
     * false, so a bundle with none of them sends no teacher, agency or course query.
     */
    public static final String FETCH_TEACHER = "is_fetch_teacher";
    public static final String FETCH_AGENCY = "is_fetch_agency";
    public static final String FETCH_COURSE = "is_fetch_course";
}

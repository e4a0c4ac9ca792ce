/*
 * One data class stands for every kind of row in the course list: courses, packages, institutions,
 * teachers, section titles and filter rows. Each constructor fills only the fields of its kind and
 * sets itemType, and every other field keeps its default. The is* methods and isTitle read
 * itemType so adapters can choose a layout. Prices are kept as whole cents and turned into display
 * text by getPriceCentString and getDiscountPrice.
 */
package com.tencent.edu.module.categorydetail.courselist;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.List;
import java.util.Locale;

/***
 * 课程列表条目
 */
public class CourseListItemInfo {
    // 课程列表项的几种不同类型
    enum ListItemInfoType {
        Course, // 课程
        Institution, // 机构
        MoreInstitution, // 更多机构
        MoreTeacher, // 更多老师
        SearchResult, // 搜索结果
        FamousTitle, // 名师tltle
        Famous, // 名师
        Teacher, // 普通老师
        InstitutionTitle, // 机构同名直播课title
        RelatedCourse, // 相关课程title
        TeacherTitle, // 同名老师title
        Package, // 套餐课
        Filter, // 筛选条件
        TopFilter, // 顶部筛选
    }


    // region 课程

    public List<CourseListItemInfo> subItems;
    public String coverUrl; // 课程封面url
    public String courseId; // 课程id
    public String title; // 课程标题
    public String institutionName; // 直播课时为机构 名称，年卡时为直播课名称
    /**
     * The course constructor overwrites this default with its coursePackage argument.
     */
    public String subtitle = ""; // 直播课时为副标题，搜索结果为高亮标题
    public int lessonCount; // 课程课时数
    public int priceCent; // 现有价格
    public int originPriceCent; // 原始价格
    public int joinCount; // 上课人数
    /**
     * Stays -1 for kinds whose constructor never sets it, such as institution, teacher, title and
     * filter rows.
     */
    public int rank = -1; // 榜单排名
    public int status; // 课程状态
    public String tagText; // 课程tag
    public boolean isOnline = false; // 是否上线
    public int sortWeight; // sort weight
    public int recommendLevel; // 推荐等级
    public int ratingLevel; // 评分等级
    public int studentCount; // 参加课程人数
    public int reviewCount; // 评论条数
    public int favoriteCount; // 收藏人数
    /**
     * Filled only by the course constructor.
     */
    public String description;
    /**
     * Set only by the title constructor that takes a section id.
     */
    public int sectionIndex;
    public String url;
    public boolean isLive = false; // 是否是直播课
    public boolean hasFlag = false;
    public long startTime = 0; // 开始时间
    public long endTime = 0; // 结束时间
    // endregion

    // region 搜索结果
    public int priority = -1; // 优先级
    /**
     * Filled from studioType by the institution constructor.
     */
    public int orgType;
    /**
     * The institution constructor stores its honorLevel argument here, not in honorLevel.
     */
    public int displayType;
    public long updateTime; // 更新时间
    /**
     * Only the course and package constructors replace this -1 default.
     */
    public int coursePosition = -1; // 列表课程的顺序
    // endregion

    //region 更多机构
    public int organizationId;// 机构id
    /**
     * Only the teacher constructor sets this. Institution items leave it at 0.
     */
    public int honorLevel; // 荣誉等级
    // endregion

    //region 名师
    public int titleLevel; // 等级
    public int teacherPageId; // 名师id
    public String teacherName; // 名师姓名
    public String teacherAvatar; // 名师头像
    public String teacherTitle; // 授课职称
    public String teacherDesc; // 授课信息
    public List<String> teacherTags; //授课内容
    //endregion

    // region 额外标题
    public boolean hasExtra = false;
    /**
     * extraTitle and extraText stay "" unless a course is built with hasExtra true.
     */
    public String extraTitle = "";
    public String extraText = "";

    // endregion

    // region 其他课程信息
    public boolean isVip = false;
    /**
     * Set only by the institution constructor, from fromCourseType.
     */
    public String courseType;


    // 条目类型：课程、机构、名师等
    public ListItemInfoType itemType;

    /**
     * Private, and set by the course and package constructors. Read through the no-argument
     * getDiscountPrice.
     */
    private int discountCent;

    public List<MarketInfo> marketInfos;
    public List<LabelInfo> labelInfos;
    public List<ActivityInfo> activityInfos;
    /**
     * Copied as-is by the course constructor.
     */
    public int extraFlag;
    public List<String> tags;

    /**
     * Holds the course constructor's mobileActivityInfo argument.
     */
    public String extraInfo = null;
    public int sourceType;

    //运营位信息
    public static class MarketInfo {
        public int type;
        public int price;   // the marketing price, in cents
        public String name; // the marketing text shown next to the price
        public int termId;
    }

    // 标签信息
    public static class LabelInfo {
        public int id;
        public String name;
    }

    // 活动信息
    public static class ActivityInfo {
        public String name;
        public String picUrl;
        public int type;
    }
    // endregion

    // 筛选条件
    public FilterDataMgr.FilterData filterData;
    public List<PbCourseGeneral.ExtDisplayInfo> extDisplayInfos = null;
    /**
     * These three flags come from int arguments in the course constructor, each true only when its
     * value is exactly 1.
     */
    public boolean hasRecorded;
    public boolean hasPlayback;
    public boolean canPreAudit;
    public PbCourseGeneral.CourseHighLightRsp highLightRsp;
    public List<String> highLightTags;
    /**
     * Filled only by the top-filter constructor.
     */
    public List<FilterDataMgr.FilterData.LabelData> topLabelData;

    // 机构项
    public CourseListItemInfo(String fromCourseType, String name, String studioLogo, String tags,
                              String url, int studioType, int honorLevel, long lastRecordTime) {
        // The tags argument becomes institutionName and honorLevel becomes displayType, so the row
        // can show them without separate fields.
        this.courseType = fromCourseType;
        this.title = name;
        this.institutionName = tags;
        this.orgType = studioType;
        this.displayType = honorLevel;
        this.updateTime = lastRecordTime;
        itemType = ListItemInfoType.Institution;
    }

    // 名师：famous表示名师，否则普通老师
    public CourseListItemInfo(int id, String name, String picUrl, String logoUrl, String desc,
                              int studioId, int teacherLevel, int honorLevel, boolean isFamous,
                              List<String> teacherTags) {
        // logoUrl fills teacherAvatar and picUrl fills teacherTitle. A nonzero id is what later
        // lets canJumpTeacherPage return true.
        this.teacherPageId = id;
        this.organizationId = studioId;
        this.titleLevel = teacherLevel;
        this.honorLevel = honorLevel;
        this.teacherName = name;
        this.teacherAvatar = logoUrl;
        this.teacherTitle = picUrl;
        this.teacherDesc = desc;
        this.teacherTags = teacherTags;
        itemType = isFamous ? ListItemInfoType.Famous : ListItemInfoType.Teacher;
    }

    // 课程
    public CourseListItemInfo(String courseId, String name, String price, int priceCent,
                              int soldCount, String courseUrl, int alwaysDiscount, int classCount,
                              int rankNum, long updateTime, int passTime, String oneWord,
                              boolean onSell, int haveBuy, int flag, int recommendLevel,
                              int ratingLevel, int studentCount, int reviewCount, int favoriteCount,
                              boolean isLive, String description, int joinCount, boolean hasFlag,
                              long startTime, long endTime, String url, String coursePackage,
                              int originPriceCent, int discountCent, boolean hasExtra, String extraText,
                              String extraTitle, int extraFlag, int priority, List<String> tags,
                              List<ActivityInfo> activityInfos, int sourceType, int isVip,
                              List<MarketInfo> marketInfos, List<LabelInfo> labelInfos,
                              int hasRecord, int canPlayBack, int canPreAudit, int coursePosition,
                              String mobileActivityInfo, List<PbCourseGeneral.ExtDisplayInfo> extDisplayInfos,
                              PbCourseGeneral.CourseHighLightRsp highLightRsp, List<String> highLightTags) {
        // The price string is stored in institutionName, passTime becomes status and flag becomes
        // sortWeight. Rendering code must read those fields, not fields named after the arguments.
        this.courseId = courseId;
        this.title = name;
        this.institutionName = price;
        this.priceCent = priceCent;
        this.coverUrl = courseUrl;
        this.lessonCount = classCount;
        this.rank = rankNum;
        this.status = passTime;
        this.tagText = oneWord;
        this.isOnline = onSell;
        this.itemType = ListItemInfoType.Course;
        this.sortWeight = flag;
        this.studentCount = studentCount;
        this.recommendLevel = recommendLevel;
        this.ratingLevel = ratingLevel;
        this.studentCount = studentCount;
        this.reviewCount = reviewCount;
        this.favoriteCount = favoriteCount;
        this.description = description;
        this.joinCount = joinCount;
        this.isLive = isLive;
        this.hasFlag = hasFlag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.url = url;
        this.subtitle = coursePackage;
        this.originPriceCent = originPriceCent;
        this.discountCent = discountCent;
        // When hasExtra is false, the extra texts are ignored and keep their "" defaults, even if
        // non-null values were passed.
        if (hasExtra) {
            this.hasExtra = hasExtra;
            this.extraText = extraText;
            this.extraTitle = extraTitle;
        }
        this.extraFlag = extraFlag;
        this.priority = priority;
        this.tags = tags;
        this.activityInfos = activityInfos;
        this.sourceType = sourceType;
        // Any value other than 1, such as 0 or 2, gives false.
        this.isVip = isVip == 1;
        this.marketInfos = marketInfos;
        this.labelInfos = labelInfos;
        this.hasRecorded = hasRecord == 1;
        this.hasPlayback = canPlayBack == 1;
        this.canPreAudit = canPreAudit == 1;
        this.coursePosition = coursePosition;
        this.extraInfo = mobileActivityInfo;
        this.extDisplayInfos = extDisplayInfos;
        this.highLightRsp = highLightRsp;
        this.highLightTags = highLightTags;
    }

    // 标题栏
    public CourseListItemInfo(ListItemInfoType type, int sectionId)
    {
        // The only constructor that sets sectionIndex.
        this.itemType = type;
        this.sectionIndex = sectionId;
    }

    /**
     * Sets only the kind. Every other field keeps its default, for example rank and coursePosition
     * stay -1.
     */
    public CourseListItemInfo(ListItemInfoType type) {
        this.itemType = type;
    }

    // 套餐
    public CourseListItemInfo(String coverUrl, String courseId, String packageName,
                              int lessonCount, int rank, int joinCount,
                              int priceCent, int originPriceCent,
                              int discountCent, List<MarketInfo> marketInfos, List<LabelInfo> labelInfos,
                              List<ActivityInfo> activityInfos, int coursePosition,
                              PbCourseGeneral.CourseHighLightRsp highLightRsp,
                              List<String> highLightTags) {

        // The package name goes into institutionName, and title stays null for packages.
        this.institutionName = packageName;
        this.coverUrl = coverUrl;
        this.courseId = courseId;
        this.lessonCount = lessonCount;
        this.rank = rank;
        this.joinCount = joinCount;
        this.priceCent = priceCent;
        itemType = ListItemInfoType.Package;
        this.originPriceCent = originPriceCent;

        this.discountCent = discountCent;
        this.marketInfos = marketInfos;
        this.labelInfos = labelInfos;
        this.activityInfos = activityInfos;
        this.coursePosition = coursePosition;
        this.highLightRsp = highLightRsp;
        this.highLightTags = highLightTags;
    }

    // 筛选条件
    public CourseListItemInfo(FilterDataMgr.FilterData filterData) {
        // Used by CourseListFilterManager to wrap each filter block it inserts.
        itemType = ListItemInfoType.Filter;
        this.filterData = filterData;
    }

    // 顶部筛选条件
    public CourseListItemInfo(List<FilterDataMgr.FilterData.LabelData> topFilterData) {
        itemType = ListItemInfoType.TopFilter;
        this.topLabelData = topFilterData;
    }

    // region 接口

    public boolean canJumpTeacherPage() {
        // Only the teacher constructor sets teacherPageId, so every other kind returns false.
        return teacherPageId != 0;
    }

    public boolean canPreAudit() {
        return canPreAudit;
    }

    public int getCoursePosition() {
        return coursePosition;
    }

    public boolean isTitle() {
        // Counts the four title kinds, RelatedCourse among them, as section headers. SearchResult,
        // Filter and TopFilter are not titles.
        return itemType == ListItemInfoType.FamousTitle
                || itemType == ListItemInfoType.InstitutionTitle
                || itemType == ListItemInfoType.TeacherTitle
                || itemType == ListItemInfoType.RelatedCourse;

    }
    // endregion

    // region 类型判断

    public boolean isInstitutionTitle() {
        return itemType == ListItemInfoType.InstitutionTitle;
    }

    public boolean isInstitution() {
        return itemType == ListItemInfoType.Institution;
    }

    public boolean isTeacher() {
        return itemType == ListItemInfoType.Teacher;
    }

    public boolean isFamous() {
        return itemType == ListItemInfoType.Famous;
    }

    public boolean isFamousTitle() {
        return itemType == ListItemInfoType.FamousTitle;
    }

    public boolean isTeacherTitle() {
        return itemType == ListItemInfoType.TeacherTitle;
    }

    public boolean isMoreInstitution() {
        return itemType == ListItemInfoType.MoreInstitution;
    }

    public boolean isMoreTeacher() {
        return itemType == ListItemInfoType.MoreTeacher;
    }
    public boolean isPackage() {
        return itemType == ListItemInfoType.Package;
    }

    public boolean isCourse() {
        return itemType == ListItemInfoType.Course;
    }

    public boolean isSearchResult() {
        return itemType == ListItemInfoType.SearchResult;
    }

    public boolean isFilter() {
        return itemType == ListItemInfoType.Filter;
    }

    public boolean isTopFilter() {
        return itemType == ListItemInfoType.TopFilter;
    }
    // endregion

    public boolean isFree() {
        // A price of 0 cents counts as free, which getPriceCentString shows as "免费".
        return priceCent == 0;
    }

    // 是否有回放
    public boolean hasPlayback() {
        return hasPlayback;
    }

    public boolean hasRecorded() {
        return hasRecorded;
    }

    public boolean isRelatedCourse() {
        return itemType == ListItemInfoType.RelatedCourse;
    }

    /**
     * Divides cents by 100 and formats the result with the price resource. If the text ends in
     * ".00", that suffix is cut. For example, if the formatter gives "20.00" for 2000 cents, the
     * result is "20", while "19.90" stays unchanged.
     */
    public String getPriceCentString() {
        String res = "";
        if (priceCent == 0) {
            res = "免费";
        } else {
            // A fixed locale keeps the dot that the ".00" check below looks for.
            res = String.format(Locale.US, MiscUtils.getString(R.string.course_price_formatter), priceCent / 100.0f);
            if (res.endsWith(".00")) {
                // Because endsWith has just matched, lastIndexOf finds the final ".00", so only
                // that suffix is removed.
                res = res.substring(0, res.lastIndexOf(".00"));
            }
        }
        return res;
    }
    /**
     * Formats the discountCent stored by the course or package constructor.
     */
    public String getDiscountPrice() {
        return getDiscountPrice(discountCent);
    }

    /**
     * Unlike getPriceCentString there is no free case here, so 0 cents is formatted as a number
     * rather than "免费". The same ".00" trimming applies.
     */
    public String getDiscountPrice(int discountCent ) {
        String res = String.format(Locale.US, MiscUtils.getString(R.string.course_price_formatter), discountCent / 100.0f);
        if (res.endsWith(".00")) {
            res = res.substring(0, res.lastIndexOf(".00"));
        }
        return res;
    }
}

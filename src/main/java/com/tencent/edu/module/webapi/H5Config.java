/*
 * Holds fixed H5 page addresses as public static final strings shared across the app, with no
 * state or methods. Three shapes occur. Some are complete addresses used as they stand. Some are
 * templates whose %s slots are filled by position; for example, refundUrl takes the order id first
 * and the entry source second, and that second slot sits after '#', so it lands in the fragment
 * rather than the query. The rest end in '?' and expect query parameters appended directly after
 * it. In examTranscriptsUrl the first slot is a path segment, not a query value.
 */
package com.tencent.edu.module.webapi;

/**
 * H5 页面地址
 */

public class H5Config {

    /**
     * 文章页面672
     */
    public static final String articlePage672 = "https://classroom.example/article/672";

    /**
     *  余额
     */
    public static final String balanceUrl = "https://m.classroom.example/m-core/myBalance.html?_bid=167";

    /**
     * 编辑个人信息页面
     */
    public static final String contactInfoUrl = "https://m.classroom.example/myContactInfo.html?_bid=167&_wv=1027#from=mine";

    /**
     * 申请退款
     *
     * 第一个 %s 是订单号
     * 第二个 %s 是入口来源
     */
    public static final String refundUrl = "https://m.classroom.example/refund.html?_bid=167&_wv=4097&oid=%s#from=%s";

    /**
     * 绑定手机号
     * %s from, 表示入口来源
     */
    public static final String accountContactInfoUrl = "https://m.classroom.example/m-core/myContactInfo.html?mode=account&_bid=167&_wv=3#from=%s";

    /**
     * mode 模式
     * cid 课程id
     * aid 服务id
     * auth 签名字符串
     */
    public static final String contactInfoModeUrl = "https://m.classroom.example/m-core/myContactInfo.html?mode=%s&cid=%s&aid=%s&auth=%s";

    /**
     * 跳转到答题地址
     */
    public static final String examQuestionUrl = "https://m.classroom.example/exam/core.html#/question?cid=%s&termid=%s&taskid=%s&eid=%s&from=app";

    /**
     * 跳转到成绩单页面
     */
    public static final String examTranscriptsUrl = "https://m.classroom.example/exam/core.html#/transcripts/%s?etype=1&cid=%s&taskid=%s&termid=%s&from=app";

    /**
     *  奖学金页面
     */
    public static final String scholarshipUrl = "https://m.classroom.example/m-core/scholarship.html?_bid=167&_wv=5123";

    /**
     * 个人信息页面
     */
    public static final String personalUrl = "https://m.classroom.example/m-core/personal.html?_bid=167&_wv=1027";

    /**
     *课程评价
     */
    public static final String commentUrl = "https://m.classroom.example/m-core/comment.html?_bid=167&course_id=%s";

    /**
     * 填写收货地址
     * productid_fid 服务id
     * productid_sid 服务下具体的商品id
     * productid_type 商品类型
     * p 课程id
     * t 选择的那个商品的id
     */
    public static final String addressEditUrl = "https://m.classroom.example/addrEdit.html?_bid=167&productid_fid=%s&productid_sid=%s&productid_type=%s&p=%s&t=%s&bind=1&fr=1";

    /**
     * 教学包页面
     */
    public static final String coursePackageUrl = "https://m.classroom.example/coursePackage.html?_bid=167&_wv=5121&pkg_id=%s#from=%s";

    /**
     *聊天帮助
     */
    public static final String chatRulesUrl = "https://m.classroom.example/chatRules.html?_bid=167&_wv=4097";

    /**
     *联通卡订购页面
     */
    public static final String carrierOrderUrl = "https://txwk.10010.com/kcardorder/QQKe0343/goto?channel=01-0343-5415-9999&ADTAG=01-0343-5415-9999";

    /**
     *H5 购买课程
     */
    public static final String h5PayCourseUrl = "https://m.classroom.example/h5pay.html?course_id=%s&term_id=%s";

    /**
     *H5 购买教学包
     */
    public static final String h5PayPackageUrl = "https://m.classroom.example/h5pay.html?pkg_id=%s";

    /**
     *采购页面
     */
    public static final String purchaseUrl = "https://m.classroom.example/m-core/purchase.html?";

    /**
     * 作业列表
     */
    public static final String homeworkListUrl = "https://m.classroom.example/m-core/homeworkList.html?";

    /**
     * 作业详情
     */
    public static final String homeworkDetailUrl = "https://m.classroom.example/m-core/homeworkDetail.html?";

    /**
     * 直播抽奖弹窗页面
     */
    public static final String liveLotteryPopupUrl = "https://m.classroom.example/m-core/liveLotteryPopup.html?";

    /**
     * The article page constants carry no %s slots and no trailing '?', so they are complete
     * addresses; the number in each name matches the last path segment of its value.
     */
    public static final String articlePage645 = "https://classroom.example/article/645";
    public static final String articlePage669 = "https://classroom.example/article/669";

    public static final String articlePage656 = "https://classroom.example/article/656";

    public static final String articlePage673 = "https://classroom.example/article/673";

    public static final String articlePage671 = "https://classroom.example/article/671";

    /**
     * Adding another article page only needs another constant in this form, because nothing here
     * formats or validates these strings.
     */
    public static final String articlePage670 = "https://classroom.example/article/670";
}

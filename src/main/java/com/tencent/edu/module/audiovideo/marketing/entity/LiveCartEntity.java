/*
 * Data model for a cart payload that Gson fills from JSON. Each field is bound to its snake_case
 * key through @SerializedName. The root holds a raw throw_mod number, one course material, a list
 * of coupons and a list of course entries. The coupon, multi-coupon, course and course-material
 * types implement BaseCartEntity and each returns a fixed UI type, so they can share one mixed
 * list and be told apart by that number. MarketingCoupon.adapt and MarketingCourse.adapt read
 * CouponsDTO and CoursesInfoDTO, including their ext_info key/value lists, to build flatter
 * objects that produce display text. Numbers are boxed types, so a key missing from the JSON
 * leaves its field null rather than zero.
 */
package com.tencent.edu.module.audiovideo.marketing.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the payload: Gson writes these four public fields directly, so any of them is null when
 * its key is absent or null in the JSON, and readers must check before use.
 */
public class LiveCartEntity implements Serializable {

    /**
     * Kept as the raw integer from throw_mod; within these classes it is only printed by toString
     * and never interpreted.
     */
    @SerializedName("throw_mod")
    public Integer throwMod;
    /**
     * A single object, not a list; its requestInfo field is never read from JSON and has to be
     * assigned after parsing.
     */
    @SerializedName("course_material")
    public CourseMaterialDTO courseMaterial;
    /**
     * Raw coupon entries; MarketingCoupon.adaptList converts them in order and drops null
     * elements, so its result can be shorter than this list.
     */
    @SerializedName("coupons")
    public List<CouponsDTO> coupons;
    /**
     * Course entries, converted one at a time by MarketingCourse.adapt, which returns null for an
     * entry whose course_info is missing.
     */
    @SerializedName("courses_info")
    public List<CoursesInfoDTO> coursesInfo;

    /**
     * CoursesInfoDTO defines no toString of its own, so the course entries in this output print in
     * Object's default class-name-and-hash form, while coupons and the material print their
     * fields.
     */
    @Override
    public String toString() {
        return "LiveCartEntity{" +
                "coupons=" + coupons +
                ", courseMaterial=" + courseMaterial +
                ", coursesInfo=" + coursesInfo +
                ", throwMod=" + throwMod +
                '}';
    }


    /**
     * One coupon as sent by the server: the amounts and usage scope sit in the nested coupon_rule
     * object, and extra values come as ext_info pairs, of which MarketingCoupon.adapt reads only
     * event_context.
     */
    public static class CouponsDTO implements BaseCartEntity {

        @SerializedName("coupon_id")
        public String couponId;
        /**
         * validType, totalCnt, recvCnt and drawNumber are not copied by MarketingCoupon.adapt, so
         * they are only reachable on this object and in its toString.
         */
        @SerializedName("valid_type")
        public Integer validType;
        /**
         * Validity bounds arrive as strings; MarketingCoupon.adapt parses them to long with 0 as
         * the fallback, and getTimeStr then treats them as seconds by multiplying by 1000.
         */
        @SerializedName("valid_begin_time")
        public String validBeginTime;
        @SerializedName("valid_end_time")
        public String validEndTime;
        @SerializedName("total_cnt")
        public Integer totalCnt;
        @SerializedName("recv_cnt")
        public Integer recvCnt;
        /**
         * Copied into MarketingCoupon.status, replacing that class's CODE_0 default.
         */
        @SerializedName("status")
        public Integer status;
        @SerializedName("type")
        public Integer type;
        /**
         * Optional: when coupon_rule is absent, MarketingCoupon.adapt skips it and leaves
         * priceCent, condition and useRule at 0.
         */
        @SerializedName("coupon_rule")
        public CouponRuleDTO couponRule;
        /**
         * Not included in toString, so a logged coupon does not show its ext_info entries.
         */
        @SerializedName("ext_info")
        public List<ExtInfoDTO> extInfos;
        @SerializedName("use_restriction")
        public Integer useRestriction;
        @SerializedName("draw_number")
        public Integer drawNumber;

        @Override
        public String toString() {
            return "CouponsDTO{" +
                    "couponId='" + couponId + '\'' +
                    ", validType=" + validType +
                    ", validBeginTime='" + validBeginTime + '\'' +
                    ", validEndTime='" + validEndTime + '\'' +
                    ", totalCnt=" + totalCnt +
                    ", recvCnt=" + recvCnt +
                    ", status=" + status +
                    ", type=" + type +
                    ", couponRule=" + couponRule +
                    ", useRestriction=" + useRestriction +
                    ", drawNumber=" + drawNumber +
                    '}';
        }

        /**
         * Each BaseCartEntity in this model returns its own constant: course 1, coupon 2,
         * multi-coupon 3, course material 4; keeping them distinct is what lets a caller identify
         * the item kind from this value alone.
         */
        @Override
        public int getUiType() {
            return 2;                           // 优惠券 item 的 ui 类型
        }

        /**
         * Amounts here are in cents as MarketingCoupon uses them: its formatCents divides price
         * and condition by 100, so a price of 500 shows as 5 and a condition of 10000 as 100.
         */
        public static class CouponRuleDTO {

            @SerializedName("price")
            public Integer price;
            @SerializedName("condition")
            public Integer condition;
            /**
             * typeRule and recvRule are not read by MarketingCoupon.adapt; only price, condition
             * and useRule are copied from this object.
             */
            @SerializedName("type_rule")
            public Integer typeRule;
            /**
             * Reaches MarketingCoupon.getDesc2, where 1 and 2 produce a scope label and any other
             * value, 0 included, produces an empty string.
             */
            @SerializedName("use_rule")
            public Integer useRule;
            @SerializedName("recv_rule")
            public Integer recvRule;

            @Override
            public String toString() {
                return "CouponRuleDTO{" +
                        "typeRule=" + typeRule +
                        ", price=" + price +
                        ", condition=" + condition +
                        ", recvRule=" + recvRule +
                        ", useRule=" + useRule +
                        '}';
            }
        }
    }

    /**
     * Groups several coupons into one list item with UI type 3.
     */
    public static class MultiCouponDTO implements BaseCartEntity {

        public List<CouponsDTO> coupons;

        @Override
        public int getUiType() {
            return 3;                           // 多优惠券 item 的 ui 类型
        }
    }


    /**
     * Open-ended string pair: numeric values such as dis_price or price are parsed by the adapters
     * with 0 as fallback, and when a key repeats in one list each match overwrites the last, so
     * the final occurrence wins.
     */
    public static class ExtInfoDTO {

        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;

        @Override
        public String toString() {
            return "ExtInfoDTO{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * One course entry with UI type 1; MarketingCourse.adapt requires course_info, while
     * goods_opt, course_pkg_info and course_info_ext are optional and only fill extra fields when
     * present.
     */
    public static class CoursesInfoDTO implements BaseCartEntity {

        @SerializedName("course_info")
        public CourseInfoDTO courseInfo;
        @SerializedName("goods_opt")
        public GoodsOptDTO goodsOpt;
        @SerializedName("course_pkg_info")
        public CoursePkgInfoDTO coursePkgInfo;
        @SerializedName("course_info_ext")
        public CourseInfoExtDTO courseInfoExt;
        /**
         * MarketingCourse.adapt reads the dis_price, dis_res, price, event_context and course_type
         * keys from these pairs and ignores any other key.
         */
        @SerializedName("ext_info")
        public List<ExtInfoDTO> extInfos;


        @Override
        public int getUiType() {
            return 1;                           // 课程 item 的 ui 类型
        }

        /**
         * Core course record; MarketingCourse.adapt uses only cid, aid, name and cover_url from
         * it, turning the two ids into strings with String.valueOf.
         */
        public static class CourseInfoDTO {

            @SerializedName("cid")
            public Integer courseId;
            @SerializedName("aid")
            public Integer agencyId;
            @SerializedName("agency")
            public AgencyDTO agency;
            @SerializedName("name")
            public String name;
            @SerializedName("pinyin")
            public String pinyin;
            @SerializedName("cover_url")
            public String coverUrl;
            @SerializedName("summary")
            public String summary;
            @SerializedName("showid")
            public Integer showId;
            @SerializedName("payid")
            public Integer payId;
            @SerializedName("industry1")
            public Integer industry1;
            @SerializedName("industry2")
            public Integer industry2;
            @SerializedName("industry3")
            public Integer industry3;
            @SerializedName("status")
            public Integer status;
            @SerializedName("black_flag")
            public Integer blackFlag;
            /**
             * MarketingCourse takes its price from the price key in ext_info rather than from this
             * field or iosPrice.
             */
            @SerializedName("price")
            public Integer price;
            @SerializedName("ios_price")
            public Integer iosPrice;
            @SerializedName("passcard")
            public Integer passcard;
            @SerializedName("passcard_price")
            public Integer passcardPrice;
            @SerializedName("apply_num")
            public Integer applyNum;
            @SerializedName("store_num")
            public Integer storeNum;
            @SerializedName("score")
            public Integer score;
            @SerializedName("recordtime")
            public Integer recordTime;
            /**
             * sg_list and cg_list elements have the same fields and toString but are separate
             * classes, so a change to one is not carried over to the other.
             */
            @SerializedName("sg_list")
            public List<SgListDTO> sgList;
            @SerializedName("cg_list")
            public List<CgListDTO> cgList;
            @SerializedName("level_label")
            public Integer levelLabel;

            /**
             * Long here, whereas CoursePkgInfoDTO binds the same bgtime and endtime keys to
             * Integer.
             */
            @SerializedName("bgtime")
            public Long beginTime;
            @SerializedName("endtime")
            public Long endTime;
            @SerializedName("cover_url_color")
            public String coverUrlColor;
            @SerializedName("passcard_num")
            public Integer passcardNum;
            @SerializedName("train")
            public Integer train;
            @SerializedName("vip")
            public String vip;
            @SerializedName("refund_type")
            public Integer refundType;
            @SerializedName("course_bit_flag")
            public Integer courseBitFlag;

            /**
             * Labels follow the JSON key names such as cid, aid, showid and bgtime rather than the
             * Java field names, which makes log output easy to match against the raw payload.
             */
            @Override
            public String toString() {
                return "CourseInfoDTO{" +
                        "cid=" + courseId +
                        ", aid=" + agencyId +
                        ", agency=" + agency +
                        ", name='" + name + '\'' +
                        ", pinyin='" + pinyin + '\'' +
                        ", coverUrl='" + coverUrl + '\'' +
                        ", summary='" + summary + '\'' +
                        ", showid=" + showId +
                        ", payid=" + payId +
                        ", industry1=" + industry1 +
                        ", industry2=" + industry2 +
                        ", industry3=" + industry3 +
                        ", status=" + status +
                        ", blackFlag=" + blackFlag +
                        ", price=" + price +
                        ", iosPrice=" + iosPrice +
                        ", passcard=" + passcard +
                        ", passcardPrice=" + passcardPrice +
                        ", applyNum=" + applyNum +
                        ", storeNum=" + storeNum +
                        ", score=" + score +
                        ", recordtime=" + recordTime +
                        ", sgList=" + sgList +
                        ", cgList=" + cgList +
                        ", levelLabel=" + levelLabel +
                        ", bgtime=" + beginTime +
                        ", endtime=" + endTime +
                        ", coverUrlColor='" + coverUrlColor + '\'' +
                        ", passcardNum=" + passcardNum +
                        ", train=" + train +
                        ", vip='" + vip + '\'' +
                        ", refundType=" + refundType +
                        ", courseBitFlag=" + courseBitFlag +
                        '}';
            }

            /**
             * Nested agency record; MarketingCourse takes the agency id from
             * CourseInfoDTO.agencyId, not from this object.
             */
            public static class AgencyDTO {

                @SerializedName("aid")
                public Integer agencyId;
                @SerializedName("name")
                public String name;
                /**
                 * Gson matches the key string exactly, so summary is filled only when the payload
                 * uses the key summay.
                 */
                @SerializedName("summay")
                public String summary;
                @SerializedName("domain")
                public String domain;
                @SerializedName("cover_url")
                public String coverUrl;
                @SerializedName("type")
                public Integer type;
                @SerializedName("service_uin")
                public String serviceUin;
                @SerializedName("marketing_way")
                public String marketingWay;

                @Override
                public String toString() {
                    return "AgencyDTO{" +
                            "aid=" + agencyId +
                            ", name='" + name + '\'' +
                            ", summay='" + summary + '\'' +
                            ", domain='" + domain + '\'' +
                            ", coverUrl='" + coverUrl + '\'' +
                            ", type=" + type +
                            ", serviceUin='" + serviceUin + '\'' +
                            ", marketingWay='" + marketingWay + '\'' +
                            '}';
                }
            }

            /**
             * guin is the only Long here; uin is kept as a string.
             */
            public static class SgListDTO {

                @SerializedName("groupid")
                public Integer groupId;
                @SerializedName("aid")
                public Integer agencyId;
                @SerializedName("name")
                public String name;
                @SerializedName("cover_url")
                public String coverUrl;
                @SerializedName("uin")
                public String uin;
                @SerializedName("nick")
                public String nick;
                @SerializedName("guin")
                public Long guin;
                @SerializedName("introduce")
                public String introduce;

                @Override
                public String toString() {
                    return "SgListDTO{" +
                            "groupid=" + groupId +
                            ", aid=" + agencyId +
                            ", name='" + name + '\'' +
                            ", coverUrl='" + coverUrl + '\'' +
                            ", uin='" + uin + '\'' +
                            ", nick='" + nick + '\'' +
                            ", guin=" + guin +
                            ", introduce='" + introduce + '\'' +
                            '}';
                }
            }

            public static class CgListDTO {

                @SerializedName("groupid")
                public Integer groupId;
                @SerializedName("aid")
                public Integer agencyId;
                @SerializedName("name")
                public String name;
                @SerializedName("cover_url")
                public String coverUrl;
                @SerializedName("uin")
                public String uin;
                @SerializedName("nick")
                public String nick;
                @SerializedName("guin")
                public Long guin;
                @SerializedName("introduce")
                public String introduce;

                @Override
                public String toString() {
                    return "CgListDTO{" +
                            "groupid=" + groupId +
                            ", aid=" + agencyId +
                            ", name='" + name + '\'' +
                            ", coverUrl='" + coverUrl + '\'' +
                            ", uin='" + uin + '\'' +
                            ", nick='" + nick + '\'' +
                            ", guin=" + guin +
                            ", introduce='" + introduce + '\'' +
                            '}';
                }
            }
        }

        /**
         * In MarketingCourse.adapt, goods_opt is copied into goodsOpt, and a non-null goods_type
         * replaces any course_type taken from ext_info.
         */
        public static class GoodsOptDTO {

            @SerializedName("goods_id")
            public Integer goodsId;
            @SerializedName("goods_opt")
            public Integer goodsOpt;
            @SerializedName("goods_type")
            public Integer goodsType;

            @Override
            public String toString() {
                return "GoodsOptDTO{" +
                        "goodsOpt=" + goodsOpt +
                        ", goodsId=" + goodsId +
                        ", goodsType=" + goodsType +
                        '}';
            }
        }

        /**
         * Only course_num is read by MarketingCourse.adapt, where it becomes courseNum; no
         * toString is defined, so this object prints in Object's default form.
         */
        public static class CoursePkgInfoDTO {

            @SerializedName("id")
            public Integer id;
            @SerializedName("name")
            public String name;
            @SerializedName("price")
            public Integer price;
            @SerializedName("course_num")
            public Integer courseNum;

            @SerializedName("cover_url")
            public String coverUrl;

            @SerializedName("first_course_id")
            public Integer firstCourseId;

            @SerializedName("bgtime")
            public Integer beginTime;

            @SerializedName("endtime")
            public Integer endTime;

            @SerializedName("aid")
            public Integer agencyId;

            @SerializedName("sign_num")
            public Integer signNum;

        }

        /**
         * task_num is copied into MarketingCourse.taskNum when this object is present.
         */
        public static class CourseInfoExtDTO {

            @SerializedName("task_num")
            public Integer taskNum;
        }

    }


    /**
     * Single material item with UI type 4; toString prints remainingNum under the label remainNum.
     */
    public static class CourseMaterialDTO implements BaseCartEntity {

        @SerializedName("term_id")
        public String termId;
        @SerializedName("opt_uid")
        public String optUid;
        @SerializedName("remaining_num")
        public Integer remainingNum;
        @SerializedName("uptime")
        public String uptime;
        @SerializedName("picture_url")
        public String pictureUrl;
        @SerializedName("content")
        public String content;
        /**
         * Marked transient, so Java serialization skips it and Gson, which excludes transient
         * fields by default, never fills it from JSON; it stays null until code assigns it after
         * parsing.
         */
        public transient RequestInfo requestInfo;

        /**
         * requestInfo is left out of this string.
         */
        @Override
        public String toString() {
            return "CourseMaterialDTO{" +
                    "termId='" + termId + '\'' +
                    ", optUid='" + optUid + '\'' +
                    ", uptime='" + uptime + '\'' +
                    ", pictureUrl='" + pictureUrl + '\'' +
                    ", content='" + content + '\'' +
                    ", remainNum=" + remainingNum +
                    '}';
        }

        @Override
        public int getUiType() {
            return 4;                           // 课程资料 item 的 ui 类型
        }
    }
}

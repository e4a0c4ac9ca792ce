/*
 * Models one coupon as a tree of nested classes: CouponInfoBean holds a CouponRuleBean, which
 * holds a list of UseRule entries, each of which holds a Pid. The top level covers identity,
 * validity window, descriptive texts and owning agency. The rule level adds money and claim
 * settings, and the scope entries point at three category levels and a group of IDs. Every class
 * in the tree implements Serializable. Apart from plain accessors, the only logic is the null
 * fallback in getCoupon_rule and the text built by toString.
 */
package com.tencent.edu.module.campaign.bean;

import java.io.Serializable;
import java.util.List;

public class CouponInfoBean implements Serializable {
    /**
     * Numeric codes are plain ints with no checks, so a value outside 1 to 3 is stored and
     * returned as given.
     */
    private int type;   // 类型 1=单点优惠券 2=定向优惠券 3=泛化优惠券
    private String coupon_id;   // 优惠券ID
    private String coupon_desc;   // 券名称
    /**
     * valid_type decides which validity fields apply: per the field comments, 1 uses
     * valid_begin_time and valid_end_time, and 2 uses valid_period. Nothing here clears or checks
     * the fields that do not apply. All time values are Strings, so neither their format nor the
     * order of begin before end is enforced.
     */
    private int valid_type;   // 有效期类型 1=时间段 2=有效天数
    private String valid_begin_time;   // 有效期开始时间
    private String valid_end_time;   // 有效期结束时间
    /**
     * The day count is kept as a String, so a caller computing an expiry must parse it first, for
     * example "7" to 7 before adding days.
     */
    private String valid_period;   // 有效天数，单位为天
    private String create_time;   // 创建时间
    private String update_time;   // 修改时间
    private CouponRuleBean coupon_rule;   // 优惠券规则
    private String jump_url;   // 领取地址
    private String use_condition_desc;   // 使用条件描述
    private String use_rule_desc;   // 使用规则描述
    private String main_page;
    private int agency_id; //优惠券机构id
    private String agency_name; //优惠券机构名称


    public int getAgency_id() {
        return agency_id;
    }


    public String getAgency_name() {
        return agency_name;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    /**
     * When no rule is set, this returns a fresh empty CouponRuleBean, so its int getters read 0
     * and getUse_rule_list reads null. That fallback is not stored back, so setters called on it
     * are lost. toString reads the field itself and prints null in the same case.
     */
    public CouponRuleBean getCoupon_rule() {
        if (coupon_rule == null) {
            return new CouponRuleBean();
        }
        return coupon_rule;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getMain_page() {
        return main_page;
    }

    public int getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUse_condition_desc() {
        return use_condition_desc;
    }

    public String getUse_rule_desc() {
        return use_rule_desc;
    }

    public String getValid_begin_time() {
        return valid_begin_time;
    }

    public String getValid_end_time() {
        return valid_end_time;
    }

    public String getValid_period() {
        return valid_period;
    }

    public int getValid_type() {
        return valid_type;
    }

    public void setAgency_id(int agency_id) {
        this.agency_id = agency_id;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_rule(CouponRuleBean coupon_rule) {
        this.coupon_rule = coupon_rule;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setMain_page(String main_page) {
        this.main_page = main_page;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUse_condition_desc(String use_condition_desc) {
        this.use_condition_desc = use_condition_desc;
    }

    public void setUse_rule_desc(String use_rule_desc) {
        this.use_rule_desc = use_rule_desc;
    }

    public void setValid_begin_time(String valid_begin_time) {
        this.valid_begin_time = valid_begin_time;
    }

    public void setValid_end_time(String valid_end_time) {
        this.valid_end_time = valid_end_time;
    }

    public void setValid_period(String valid_period) {
        this.valid_period = valid_period;
    }

    public void setValid_type(int valid_type) {
        this.valid_type = valid_type;
    }

    /**
     * Lists every field except agency_id and agency_name, with type moved to the end. coupon_rule
     * is concatenated as an object, and CouponRuleBean does not override toString, so it shows
     * Object's default class-and-hash text rather than its values.
     */
    @Override
    public String toString() {
        return "CouponInfo{"
                + "coupon_id='" + coupon_id + '\''
                + ", coupon_desc='" + coupon_desc + '\''
                + ", valid_type=" + valid_type
                + ", valid_begin_time='" + valid_begin_time + '\''
                + ", valid_end_time='" + valid_end_time + '\''
                + ", valid_period='" + valid_period + '\''
                + ", create_time='" + create_time + '\''
                + ", update_time='" + update_time + '\''
                + ", coupon_rule=" + coupon_rule
                + ", jump_url='" + jump_url + '\''
                + ", use_condition_desc='" + use_condition_desc + '\''
                + ", use_rule_desc='" + use_rule_desc + '\''
                + ", main_page='" + main_page + '\''
                + ", type=" + type
                + '}';
    }

    /**
     * Holds the money and claim rules of a coupon as int codes and amounts. Values are stored as
     * given, with no range or consistency checks, so for example a condition of 100 with a price
     * of 200 is accepted here unchanged.
     */
    public static  class CouponRuleBean implements Serializable {
        private int agency_cost;   // 机构内补差价
        /**
         * The flag fields bind_phone, is_overlay and repeated_recv follow 1 = yes and 0 = no, but
         * any other int is accepted unchanged.
         */
        private int bind_phone;   // 手机号绑定 1=是 0=否
        private int condition;   // 满减条件（如满100减X元）
        private int discount;   // 折扣
        private int is_overlay;   // 是否可叠加使用，1=是，0=否
        private int plat_cost;   // 平台内补差价
        private int price;   // 优惠券金额
        private int recv_rule;   // 领取规则 1=限时 2=限量
        private int recv_uplimit;   // 兑换上限
        private int repeated_recv;   // 是否可重复领取 1=是 0=否
        private int type_rule;   // 优惠券规则类型
        private int use_rule;   // 0:状态异常，1:叠加折扣，2:优惠券包，3: 抵扣金等
        private List<UseRule> use_rule_list;   // 使用范围规则

        public int getAgency_cost() {
            return agency_cost;
        }

        public int getBind_phone() {
            return bind_phone;
        }

        public int getCondition() {
            return condition;
        }

        public int getDiscount() {
            return discount;
        }

        public int getIs_overlay() {
            return is_overlay;
        }

        public int getPlat_cost() {
            return plat_cost;
        }

        public int getPrice() {
            return price;
        }

        public int getRecv_rule() {
            return recv_rule;
        }

        public int getRecv_uplimit() {
            return recv_uplimit;
        }

        public int getRepeated_recv() {
            return repeated_recv;
        }

        public int getType_rule() {
            return type_rule;
        }

        public int getUse_rule() {
            return use_rule;
        }

        /**
         * Unlike getCoupon_rule, this has no fallback: it returns null when no list was set, so
         * callers must check before iterating. The list is stored and returned by reference, so
         * changes to it alter this rule.
         */
        public List<UseRule> getUse_rule_list() {
            return use_rule_list;
        }

        public void setAgency_cost(int agency_cost) {
            this.agency_cost = agency_cost;
        }

        public void setBind_phone(int bind_phone) {
            this.bind_phone = bind_phone;
        }

        public void setCondition(int condition) {
            this.condition = condition;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setIs_overlay(int is_overlay) {
            this.is_overlay = is_overlay;
        }

        public void setPlat_cost(int plat_cost) {
            this.plat_cost = plat_cost;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRecv_rule(int recv_rule) {
            this.recv_rule = recv_rule;
        }

        public void setRecv_uplimit(int recv_uplimit) {
            this.recv_uplimit = recv_uplimit;
        }

        public void setRepeated_recv(int repeated_recv) {
            this.repeated_recv = repeated_recv;
        }

        public void setType_rule(int type_rule) {
            this.type_rule = type_rule;
        }

        public void setUse_rule(int use_rule) {
            this.use_rule = use_rule;
        }

        public void setUse_rule_list(List<UseRule> use_rule_list) {
            this.use_rule_list = use_rule_list;
        }

        /**
         * One scope entry of a coupon: three category levels from broad to narrow, plus a Pid
         * naming specific IDs. getPid returns null when no Pid is set.
         */
        public static class UseRule implements Serializable {
            private String attr1;   // 一级分类
            private String attr2;   // 二级分类
            private String attr3;   // 三级分类
            private Pid pid;

            public String getAttr1() {
                return attr1;
            }

            public String getAttr2() {
                return attr2;
            }

            public String getAttr3() {
                return attr3;
            }

            public Pid getPid() {
                return pid;
            }

            public void setAttr1(String attr1) {
                this.attr1 = attr1;
            }

            public void setAttr2(String attr2) {
                this.attr2 = attr2;
            }

            public void setAttr3(String attr3) {
                this.attr3 = attr3;
            }

            public void setPid(Pid pid) {
                this.pid = pid;
            }

            /**
             * Groups the IDs that a scope rule targets. Here type is a String, unlike the int
             * codes elsewhere, so it must be compared as text. Per its comment, "1" marks sid as
             * an aggregate ID and "2" marks tid as a single course ID.
             */
            public static class Pid implements Serializable {
                private String fid;
                private String sid;
                private String tid;
                private String type;   // 1:Sid为聚合ID 2:Tid为单个类课ID

                public String getFid() {
                    return fid;
                }

                public String getSid() {
                    return sid;
                }

                public String getTid() {
                    return tid;
                }

                public String getType() {
                    return type;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public void setSid(String sid) {
                    this.sid = sid;
                }

                public void setTid(String tid) {
                    this.tid = tid;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}

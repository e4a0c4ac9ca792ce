/*
 * Turns a course-discount response into filtered, sorted lists for the sale UI. The constructor
 * first walks the response's available entries and then its discounts entries. It routes each
 * entry by its type string into a per-kind list and drops coupons and limited-time offers that
 * fail their time window or eligibility rules. A coupon from the available list is marked received
 * and wins over a discounts entry with the same coupon id, because CouponInfoWrapper compares by
 * id. After both passes, coupons and limit coupons are sorted by amount, highest first; parse only
 * forwards to the constructor.
 */
package com.tencent.edu.module.course.sale;

import android.text.TextUtils;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiscountInfo {
    public final String courseId;
    public final int price;
    public final List<PbCourseDiscountInfo.LimitCoupon> limitCoupons;
    public final List<CouponInfoWrapper> coupons;
    public final List<GroupBuy> groupBuys;
    public final List<PartnerPlan> partnerPlans;
    public final List<BargainInfo> bargains;

    public DiscountInfo(String courseId, int price, PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
        limitCoupons = new ArrayList<>();
        coupons = new ArrayList<>();
        groupBuys = new ArrayList<>();
        partnerPlans = new ArrayList<>();
        bargains = new ArrayList<>();
        this.courseId = courseId;
        this.price = price;

        // Entries here become wrappers with received set to true. This pass runs first so the
        // contains checks in the second pass can skip coupons already taken from here. Duplicates
        // within this list itself are not filtered.
        List<PbCourseDiscountInfo.DiscountDetail> detailsAvailable = rsp.available.get();
        for (PbCourseDiscountInfo.DiscountDetail detail : detailsAvailable) {
            if ("coupon".equals(detail.type.get())) {
                // Server times are compared in seconds, so the millisecond clock is divided by
                // 1000. Both bounds are exclusive, so a coupon whose begin_time equals the current
                // second is dropped.
                long curTime = KernelUtil.currentTimeMillis() / 1000;
                if (detail.coupon.begin_time.get() < curTime && curTime < detail.coupon.end_time.get()) {
                    // At most one of three branches admits a coupon. Type 10 is kept
                    // unconditionally. Otherwise is_suit_all 0 keeps it only if its price is at
                    // most half the course price, and is_suit_all 1 keeps it only if min_cost is
                    // at most the price; any other is_suit_all value is dropped. Example: with a
                    // price of 2000, an is_suit_all 0 coupon of 800 passes since 800 <= 1000,
                    // while one of 1200 is dropped.
                    if (detail.coupon.type.get() == 10) {
                        coupons.add(new CouponInfoWrapper(detail.coupon, true));
                    } else if (detail.coupon.elem.is_suit_all.get() == 0 && detail.coupon.price.get() <= 0.5 * price) {
                        coupons.add(new CouponInfoWrapper(detail.coupon, true));
                    } else if (detail.coupon.elem.is_suit_all.get() == 1 && detail.coupon.limit.min_cost.get() <= price) {
                        coupons.add(new CouponInfoWrapper(detail.coupon, true));
                    }
                }

            } else if ("limit_coupon".equals(detail.type.get())) { // 限时抢购
                long curTime = KernelUtil.currentTimeMillis() / 1000;
                if (detail.limit_coupon.start_time.get() < curTime && curTime < detail.limit_coupon.end_time.get()) {
                    // A limit_count of 0 admits the offer regardless of stock; otherwise
                    // available_count must be at least one.
                    if (detail.limit_coupon.limit_count.get() == 0 || detail.limit_coupon.available_count.get() > 0) {
                        limitCoupons.add(detail.limit_coupon);
                    }
                }
            } else if ("group_buy".equals(detail.type.get())) { // 拼团
                // Group buys, partner plans and bargains carry no data, so only how many entries
                // of each type arrived is kept.
                groupBuys.add(new GroupBuy());
            } else if ("partner_plan".equals(detail.type.get())) {
                partnerPlans.add(new PartnerPlan());
            } else if ("bargain_info".equals(detail.type.get())) {
                bargains.add(new BargainInfo());
            }
        }

        // The same filters as the first pass apply, but coupons are created as not received and
        // are added only when no wrapper with the same cou_id is already listed. Limit coupons are
        // not deduplicated, so one present in both lists appears twice.
        List<PbCourseDiscountInfo.Discount> details = rsp.discounts.get();
        for (PbCourseDiscountInfo.Discount detail : details) {
            if ("coupon".equals(detail.type.get())) {
                long curTime = KernelUtil.currentTimeMillis() / 1000;
                if (detail.coupon.begin_time.get() < curTime && curTime < detail.coupon.end_time.get()) {
                    if (detail.coupon.type.get() == 10) {
                        CouponInfoWrapper wrapper = new CouponInfoWrapper(detail.coupon, false);
                        if (!coupons.contains(wrapper)) {
                            coupons.add(wrapper);
                        }
                    } else if (detail.coupon.elem.is_suit_all.get() == 0 && detail.coupon.price.get() <= 0.5 * price) {
                        CouponInfoWrapper wrapper = new CouponInfoWrapper(detail.coupon, false);
                        if (!coupons.contains(wrapper)) {
                            coupons.add(wrapper);
                        }
                    } else if (detail.coupon.elem.is_suit_all.get() == 1 && detail.coupon.limit.min_cost.get() <= price) {
                        CouponInfoWrapper wrapper = new CouponInfoWrapper(detail.coupon, false);
                        if (!coupons.contains(wrapper)) {
                            coupons.add(wrapper);
                        }
                    }
                }

            } else if ("limit_coupon".equals(detail.type.get())) { // 限时抢购
                long curTime = KernelUtil.currentTimeMillis() / 1000;
                if (detail.limit_coupon.start_time.get() < curTime && curTime < detail.limit_coupon.end_time.get()) {
                    if (detail.limit_coupon.limit_count.get() == 0 || detail.limit_coupon.available_count.get() > 0) {
                        limitCoupons.add(detail.limit_coupon);
                    }
                }
            } else if ("group_buy".equals(detail.type.get())) { // 拼团
                groupBuys.add(new GroupBuy());
            } else if ("partner_plan".equals(detail.type.get())) {
                partnerPlans.add(new PartnerPlan());
            } else if ("bargain_info".equals(detail.type.get())) {
                bargains.add(new BargainInfo());
            }
        }

        // Sorts descending by discount_price. For the pair (300, 500) the comparator returns 500 -
        // 300 = 200, which places 500 first.
        Collections.sort(limitCoupons, new Comparator<PbCourseDiscountInfo.LimitCoupon>() {
            @Override
            public int compare(PbCourseDiscountInfo.LimitCoupon o1, PbCourseDiscountInfo.LimitCoupon o2) {
                return o2.discount_price.get() - o1.discount_price.get();
            }
        });

        // Coupons are likewise ordered by face price, largest first, after both passes, so
        // received and unreceived coupons are interleaved by amount.
        Collections.sort(coupons, new Comparator<CouponInfoWrapper>() {
            @Override
            public int compare(CouponInfoWrapper o1, CouponInfoWrapper o2) {
                return o2.info.price.get() - o1.info.price.get();
            }
        });

    }

    public static DiscountInfo parse(String courseId, int price, PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
        return new DiscountInfo(
                courseId, price,
                rsp
        );
    }


    /**
     * Pairs a coupon with a mutable received flag that the dialog flips once a claim succeeds.
     */
    public static class CouponInfoWrapper {
        public final PbCourseDiscountInfo.CouponInfo info;
        public boolean received;

        CouponInfoWrapper(PbCourseDiscountInfo.CouponInfo info, boolean has) {
            this.info = info;
            this.received = has;
        }

        /**
         * Two wrappers are equal when their cou_id bytes decode to the same UTF-8 string, whatever
         * their received flags. This drives the contains check in the constructor and the lookup
         * in the dialog's event handler.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CouponInfoWrapper) {
                return TextUtils.equals(this.info.cou_id.get().toStringUtf8(), ((CouponInfoWrapper) obj).info.cou_id.get().toStringUtf8());
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Hashes the same decoded id so hash-based collections agree with equals.
            return info.cou_id.get().toStringUtf8().hashCode();
        }
    }


    private static class GroupBuy {

    }

    private static class PartnerPlan {

    }

    private static class BargainInfo {

    }
}

/*
 * A list adapter that turns course coupons into CouponButton rows and reports which one is chosen.
 * setCouponData sorts the raw coupons into mCoupons. setCurrentPrice may put a time-limited deal
 * at the head, then filters by the course price into mFilteredCoupons. The list rows, and what
 * getCount and getItem return, all come from mFilteredCoupons. When the selected row is bound and
 * can be used, getView passes that coupon to the result callback, so the callback has to be set
 * before the list is shown.
 */
package com.tencent.edu.module.coursecoupon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tencent.edu.R;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo.CouponInfo;
import com.tencent.edu.module.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseCouponAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<CouponInfo> mCoupons = new ArrayList<CouponInfo>();
    /**
     * Holds the subset of mCoupons that the list actually shows. Positions and mSelectedIndex
     * refer to this list.
     */
    List<CouponInfo> mFilteredCoupons = new ArrayList<CouponInfo>();
    /**
     * -1 until setCurrentPrice or reset sets it to 0, which selects the first shown coupon.
     */
    int mSelectedIndex = -1;
    IChooseResultCallBack mChooseResultCallBack;

    public interface IChooseResultCallBack {
        void onComplete(CouponInfo coupon);
    }

    public ChooseCouponAdapter(Context context) {
        mContext = context;
    }

    /**
     * Picks the description with the most characters, then measures it with a fresh CouponButton's
     * paint and adds 30dp for padding. It loops over mCoupons indexes, but getCouponDesc reads
     * mFilteredCoupons and returns an empty string past that list's end.
     */
    public float getMaxItemWidth() {
        String maxStr = "";
        if (mCoupons != null) {
            for (int i = 0; i < mCoupons.size(); i++) {
                String name = getCouponDesc(i);
                if (maxStr.length() < name.length()) {
                    maxStr = name;
                }
            }
        }

        return new CouponButton(mContext).getPaint().measureText(maxStr) + Utils.dp2px(30);
    }

    public void setCurrentPrice(int price, CouponInfo itemToday) {
        // Drops a head entry that has a discount id, such as one put there by an earlier call, so
        // repeated calls don't stack deals at the front.
        if (mCoupons.size() >= 1 && mCoupons.get(0).mDiscountId > 0) {
            mCoupons.remove(0);
        }

        if (itemToday != null) {
            long endTime = itemToday.mDisEndTime;// 秒
            // mDisEndTime is in seconds, so the current time is also turned into seconds before
            // subtracting. For example, an end of 1000 with a current time of 900 leaves 100 and
            // the deal is kept.
            long currentMills = KernelUtil.currentTimeMillis() / 1000;
            long disEndTime = endTime - currentMills;
            // The deal is shown if it has stock left, has locked orders, or has no limit (limit
            // 0), and it has not yet expired. Sold-out deals with locked orders still get in;
            // getView then shows them disabled.
            if (itemToday.mDiscountId > 0 && (itemToday.mAvailableCount > 0 || itemToday.mLockedCount > 0 || itemToday.mLimitCount == 0) && disEndTime >= 0) {
                mCoupons.add(0, itemToday);
            }
        }

        mSelectedIndex = 0;
        mFilteredCoupons.clear();
        for (CouponInfo coupon : mCoupons) {
            // A condition of 0 means the coupon applies to any price. For example, a price of 5000
            // keeps a coupon whose condition is 5000 and drops one whose condition is 10000.
            if (coupon.mPriceCondition == 0 || price >= coupon.mPriceCondition) {
                mFilteredCoupons.add(coupon);
            }
        }
    }

    public void setChooseResultCallBack(IChooseResultCallBack callback) {
        mChooseResultCallBack = callback;
    }

    public void reset() {
        mSelectedIndex = 0;
    }

    /**
     * Rebuilds mCoupons from scratch. Coupons with a price condition come last. Before them go
     * type 10, and first of all type 1; coupons of any other type without a condition are dropped,
     * and so are null entries. A null array leaves the list empty.
     */
    public void setCouponData(CouponInfo[] infos) {
        List<CouponInfo> list1 = new ArrayList<CouponInfo>();
        List<CouponInfo> list2 = new ArrayList<CouponInfo>();
        List<CouponInfo> list3 = new ArrayList<CouponInfo>();
        mCoupons.clear();
        if (infos != null) {
            // 用于排序
            for (int i = 0; i < infos.length; i++) {
                if (infos[i] != null) {
                    // The price condition is checked before the type, so a type 1 coupon with a
                    // condition goes into the last group.
                    if (infos[i].mPriceCondition > 0) {
                        list3.add(infos[i]);
                    } else if (infos[i].mCouponType == 10) {
                        list2.add(infos[i]);
                    } else if (infos[i].mCouponType == 1) {
                        list1.add(infos[i]);
                    }
                }
            }

            // Each group is ordered by mPrice from high to low before the groups are joined, so
            // sorting never mixes the groups.
            sortByPriceDesc(list1);
            sortByPriceDesc(list2);
            sortByPriceDesc(list3);

            mCoupons.addAll(list1);
            mCoupons.addAll(list2);
            mCoupons.addAll(list3);
        }
    }

    @Override
    public int getCount() {
        return mFilteredCoupons == null || mFilteredCoupons.isEmpty() ? 0 : mFilteredCoupons.size();
    }

    @Override
    public CouponInfo getItem(int position) {
        // Positions come from the list view and stay below getCount, which is the filtered size.
        return position >= 0 && position <= mFilteredCoupons.size() ? mFilteredCoupons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        View view = convertView;
        if (convertView == null) {
            holder = new CouponViewHolder();
            holder.style = CouponButton.STYLE_NORMAL;

            CouponButton couponBtn = new CouponButton(mContext);
            view = couponBtn;

            couponBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Padding is 15dp on the left and 10dp on the right, and rows are 32dp tall. The 30dp
            // in getMaxItemWidth covers this horizontal padding plus 5dp.
            couponBtn.setPadding(Utils.dp2px(15), 0, Utils.dp2px(10), 0);

            // setStyle, which runs on every bind below, resets the text size to 12sp afterwards,
            // so this size holds only until the first bind.
            couponBtn.setTextSize(14);// 设置字体大小
            couponBtn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    Utils.dp2px(32)));

            view.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        CouponInfo coupon = getItem(position);
        if (mSelectedIndex == position) {
            // A deal counts as sold out when it has a limit and its available count minus its
            // locked count is zero or less. For example, 3 available with 3 locked gives 0, so the
            // row is disabled even when it is selected.
            if (coupon.mDiscountId > 0 && coupon.mLimitCount > 0 &&
                    coupon.mAvailableCount - coupon.mLockedCount <= 0) {
                holder.style = CouponButton.STYLE_DISABLED;
            } else {
                holder.style = CouponButton.STYLE_SELECTED;
                // The callback runs each time the selected row is bound, not only when the
                // selection changes, so it can fire many times for the same coupon.
                mChooseResultCallBack.onComplete(mFilteredCoupons.get(mSelectedIndex));
            }
        } else {
            if (coupon.mDiscountId > 0 && coupon.mLimitCount > 0 &&
                    coupon.mAvailableCount - coupon.mLockedCount <= 0) {
                holder.style = CouponButton.STYLE_DISABLED;
            } else {
                holder.style = CouponButton.STYLE_NORMAL;
            }
        }

        CouponButton btn = (CouponButton) view;

        // Sold-out rows get no click listener, so they can't be chosen. A recycled view loses any
        // listener it had from an earlier row.
        if (coupon.mDiscountId > 0 && coupon.mLimitCount > 0 &&
                coupon.mAvailableCount - coupon.mLockedCount <= 0) {
            btn.setOnClickListener(null);
        } else {
            btn.setOnClickListener(new CouponClickListener(this, btn, position));
        }

        btn.setText(getCouponDesc(position));
        btn.setStyle(holder.style);

        return view;
    }

    /**
     * Builds the row label. A deal with a limit shows its deadline and how many places are left,
     * or, once sold out, how many people have not finished paying. A deal without a limit shows
     * only its deadline. A plain coupon shows either its fixed amount or its threshold and amount.
     */
    private String getCouponDesc(int position) {
        if (position >= mFilteredCoupons.size()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        CouponInfo coupon = mFilteredCoupons.get(position);
        if (coupon.mDiscountId > 0) {
            if (coupon.mLimitCount > 0) {
                // For example, 10 available with 3 locked leaves 7, which is shown as the number
                // remaining.
                int availableCount = coupon.mAvailableCount - coupon.mLockedCount;
                if (coupon.mAvailableCount - coupon.mLockedCount > 0) {
                    sb.append("限时抢购  ");
                    // The end time is in seconds and is scaled to milliseconds for Date.
                    sb.append(formatDeadline(coupon.mDisEndTime * 1000L)).append("截止");
                    sb.append("  剩余").append(availableCount).append("名");
                } else {
                    sb.append("已售罄  ").append(coupon.mLockedCount).append("人未完成付款");
                }
            } else {
                sb.append("限时抢购  "); //$NON-NLS-1$
                sb.append(formatDeadline(coupon.mDisEndTime * 1000L)).append("截止"); //$NON-NLS-1$
            }
        } else {
            sb.append("优惠券  ");
            if (coupon.mPriceCondition == 0) {
                sb.append(mContext.getResources().getString(R.string.coupon_salved));
                // Amounts are in cents. Integer division drops the cents, so a price of 1990 shows
                // as 19.
                sb.append(coupon.mPrice / 100);
                sb.append(coupon.mIsCommonType ? mContext.getResources().getString(R.string.coupon) : "");
            } else {
                // For example, a condition of 10000 with a price of 2000 shows as a threshold of
                // 100 and a discount of 20.
                sb.append("满￥");
                sb.append(coupon.mPriceCondition / 100);
                sb.append("减￥");
                sb.append(coupon.mPrice / 100);
            }
        }

        return sb.toString();
    }

    // 格式化时间
    private String formatDeadline(long mills) {
        // Formats month, day and 24-hour time in the device's default time zone. A new formatter
        // is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("M月dd日HH:mm:ss");
        return format.format(new Date(mills));
    }

    // 用于排序
    private void sortByPriceDesc(List<CouponInfo> list) {
        // Bubble sort. Each pass moves the smallest remaining price to the end, and equal prices
        // keep their order because only a strictly smaller earlier price causes a swap.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {
                if (list.get(j - 1).mPrice < list.get(j).mPrice) {
                    CouponInfo temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
    }

}

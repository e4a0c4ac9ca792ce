/*
 * Lists the coupons and the time-limited discount that apply to a course price as CouponButton
 * rows, one of which may be chosen. setCouponData groups and sorts the raw coupons into
 * allCoupons. setCurrentPrice then puts a still-valid discount first, filters by price condition
 * into visibleCoupons and preselects row 0, so it must follow setCouponData. getView derives each
 * row's style from selectedIndex and the discount's remaining places, and reports the selected
 * coupon, or null on deselect, to the callback.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程优惠券控件界面Adapter
 */
public class ChooseCouponAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Called without a null check in getView and in clicks, so it must be set before any row is
	 * bound.
	 */
	private IChooseResultCallBack callback;
	private List<CouponInfo> allCoupons = new ArrayList<>();		// 全部优惠券
	/**
	 * What the list shows; it is rebuilt only by setCurrentPrice, with entries taken from
	 * allCoupons in order.
	 */
	private List<CouponInfo> visibleCoupons = new ArrayList<>();	// 全部符合使用条件的优惠券
	private int selectedIndex = -1;									// 选中的优惠券

	public ChooseCouponAdapter(Context context) {
        this.context = context;
	}

	// 格式化时间戳 "M月dd日HH:mm:ss"
	private String formatEndTime(long timestamp) {
		return DateUtil.formatTime(timestamp, "M月dd日HH:mm:ss");
	}

	// 获取优惠券显示信息
	private String getCouponText(int position) {
		// Indexes visibleCoupons, so positions past its end give an empty string.
		if (position >= visibleCoupons.size())
			return "";

		StringBuilder couponInfo = new StringBuilder();
		CouponInfo couponInfoLocal = visibleCoupons.get(position);

		// Remaining places are available minus locked: with 5 available and 2 locked the text ends
		// in 剩余3名, and at 0 or less it switches to the sold-out text with the locked count.
		// mDisEndTime is in seconds, hence the * 1000 for milliseconds.
		if (couponInfoLocal.mDiscountId > 0) {		// 限时抢购
			if (couponInfoLocal.mLimitCount > 0) {
				if (couponInfoLocal.mAvailableCount - couponInfoLocal.mLockedCount > 0) {
					couponInfo.append("限时抢购  ").append(formatEndTime(couponInfoLocal.mDisEndTime * 1000l)).append("截止").append("  剩余").append((couponInfoLocal.mAvailableCount - couponInfoLocal.mLockedCount)).append("名");
				} else {
					couponInfo.append("已售罄").append("  ").append(couponInfoLocal.mLockedCount).append("人未完成付款");
				}
			} else {
				couponInfo.append("限时抢购").append("  ").append(formatEndTime(couponInfoLocal.mDisEndTime * 1000l)).append("截止");
			}
		} else {									// 优惠券
			couponInfo.append("优惠券").append("  ");

			// Amounts are in cents and use integer division, so 1050 shows as 10 and a 10000
			// condition as ¥100.
			if (couponInfoLocal.mPriceCondition == 0) {
                couponInfo.append(context.getResources().getString(R.string.save_money)).append((couponInfoLocal.mPrice / 100)).append(couponInfoLocal.mIsCommonType ? context.getResources().getString(R.string.common_coupon) : "");
			} else {
				couponInfo.append("满").append('¥').append(couponInfoLocal.mPriceCondition / 100).append("减").append('¥').append(couponInfoLocal.mPrice / 100);
			}
		}
		return couponInfo.toString();
	}

	/**
	 * 按优惠券价格(mPrice)从高到低排序
	 */
	private void sortByPriceDesc(List<CouponInfo> couponList) {
		// A bubble sort that swaps only on a strictly lower price, so equal prices keep their
		// order; [500, 1000, 300] becomes [1000, 500, 300].
		for (int i = 0; i < couponList.size() - 1; i++) {
			for (int j = 1; j < couponList.size() - i; j++) {
				if (couponList.get(j - 1).mPrice < couponList.get(j).mPrice) {
					CouponInfo temp = couponList.get(j - 1);
					couponList.set(j - 1, couponList.get(j));
					couponList.set(j, temp);
				}
			}
		}
	}
	
	public int getCount() {
		if (visibleCoupons == null || visibleCoupons.isEmpty()){
			return 0;
		} else {
			return visibleCoupons.size();
		}
	}

	public CouponInfo getItem(int position) {
		if (position >= 0 && position < visibleCoupons.size()) {
			return visibleCoupons.get(position);
		} else {
			return null;
		}
	}

	// 获取item最大宽度
	public float getMaxItemWidth() {
		// Takes the longest text by character count over indexes 0 to allCoupons.size() - 1,
		// measures it with a new CouponButton's paint and adds 30dp.
		String testStr = "";
		if (allCoupons != null) {
			for (int i = 0; i < allCoupons.size(); ++i) {
				String stringAtPosition = getCouponText(i);
				if (testStr.length() < stringAtPosition.length()) {
					testStr = stringAtPosition;
				}
			}
		}
		Paint paint = new CouponButton(context).getPaint();
		return paint.measureText(testStr) + PixelUtil.dp2px(30);
	}

	public long getItemId(int position) {
		return 0;
	}

	// 记录item的显示状态
	private static class CouponViewHolder {
		public int style;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;
		View convertViewLocal = null;

		// New rows are built in code with a fixed 32dp height; the holder keeps only the style
		// chosen at the last bind.
		if (convertView == null) {
			holder = new CouponViewHolder();
			holder.style = CouponButton.STYLE_NORMAL;
			final CouponButton couponButton = new CouponButton(context);
			convertViewLocal = couponButton;
			couponButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			couponButton.setPadding(PixelUtil.dp2px(15), 0, PixelUtil.dp2px(10), 0);
			couponButton.setTextSize(14);
			couponButton.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(32)));
			convertViewLocal.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
			convertViewLocal = convertView;
		}

		CouponInfo couponInfo = getItem(position);
		if (couponInfo != null) {
			// A selected discount with no places left shows as disabled and is not reported.
			// Otherwise, binding the selected row reports it to the callback, so the callback
			// fires on each rebind.
			if (selectedIndex == position) {
				boolean usedUp = couponInfo.mDiscountId > 0 && couponInfo.mLimitCount > 0 && couponInfo.mAvailableCount - couponInfo.mLockedCount <= 0;
				if (usedUp) {
					holder.style = CouponButton.STYLE_DISABLED;
				} else {
					holder.style = CouponButton.STYLE_SELECTED;
					callback.onComplete(visibleCoupons.get(selectedIndex));
				}
			} else {
				if (couponInfo.mDiscountId > 0 && couponInfo.mLimitCount > 0
						&& couponInfo.mAvailableCount - couponInfo.mLockedCount <= 0 ) {
					holder.style = CouponButton.STYLE_DISABLED;
				} else {
					holder.style = CouponButton.STYLE_NORMAL;
				}
			}

            final CouponButton couponButton = (CouponButton) convertViewLocal;
			// Sold-out discounts get no listener. Other rows toggle: a normal row becomes
			// selected, the selected row sets selectedIndex to -1 and reports null, and each
			// change rebinds the list.
			if (couponInfo.mDiscountId > 0 && couponInfo.mLimitCount > 0
					&& couponInfo.mAvailableCount - couponInfo.mLockedCount <= 0 ) {
				couponButton.setOnClickListener(null);
			} else {
				couponButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The style read here is the one applied by setStyle at the end of this
						// bind.
						if (couponButton.getStyle() == CouponButton.STYLE_NORMAL) {
							selectedIndex = position;
							callback.onComplete(visibleCoupons.get(position));
							notifyDataSetChanged();
						} else if (couponButton.getStyle() == CouponButton.STYLE_SELECTED) {
							selectedIndex = -1;
							callback.onComplete(null);
							notifyDataSetChanged();
						}
					}
				});
			}
			couponButton.setText(getCouponText(position));
			couponButton.setStyle(holder.style);
		}

		return convertViewLocal;
	}

	/** 把选中变成0 **/
	public void reset() {
		// Row 0 becomes selected rather than none; -1 is the value for no selection.
		selectedIndex = 0;
	}

	public interface IChooseResultCallBack {
		void onComplete(CouponInfo couponInfo);
	}

	public void setChooseResultCallBack(IChooseResultCallBack iChooseResultCallBack) {
		callback = iChooseResultCallBack;
	}

	/**
	 * 设置优惠券数据源
	 */
	public void setCouponData(CouponInfo[] couponsArray){
		// Coupons with a price condition go to conditionCoupons whatever their type. Of the rest,
		// only types 10 and 1 are kept, and null entries are skipped.
		List<CouponInfo> conditionCoupons = new ArrayList<>();
		List<CouponInfo> typeOneCoupons = new ArrayList<>();
		List<CouponInfo> typeTenCoupons = new ArrayList<>();
		// Cleared before the null check, so a null array leaves allCoupons empty; visibleCoupons
		// stays as it was until setCurrentPrice.
		allCoupons.clear();
		if (couponsArray == null) {
			return;
		}

		for (int i = 0; i < couponsArray.length; i++) {
			if (couponsArray[i] != null)
			{
				if (couponsArray[i].mPriceCondition > 0){
					conditionCoupons.add(couponsArray[i]);
				}
				else if (couponsArray[i].mCouponType == 10){
					typeTenCoupons.add(couponsArray[i]);
				}
				else if (couponsArray[i].mCouponType == 1){
					typeOneCoupons.add(couponsArray[i]);
				}
			}
		}

		sortByPriceDesc(typeOneCoupons);
		sortByPriceDesc(typeTenCoupons);
		sortByPriceDesc(conditionCoupons);
		// Final order is type 1, then type 10, then conditioned coupons, each by price from high
		// to low.
		allCoupons.addAll(typeOneCoupons);
		allCoupons.addAll(typeTenCoupons);
		allCoupons.addAll(conditionCoupons);
	}

	/**
	 * 根据课程价格筛选可用的优惠券
	 */
    public void setCurrentPrice(int currentPrice, CouponInfo discount) {

		// Drops a discount left at index 0 by an earlier call, so repeated calls do not stack
		// discounts.
		if (allCoupons.size() >= 1 && allCoupons.get(0).mDiscountId > 0) {
			allCoupons.remove(0);
		}

		if (discount != null) {
			// Times are compared in seconds. The discount is kept while its end time is now or
			// later and it has available places, locked places or no limit (mLimitCount 0).
			long currentTime = KernelUtil.currentTimeMillis() / 1000;
			long offset = discount.mDisEndTime - currentTime;
			if (discount.mDiscountId > 0
					&& (discount.mAvailableCount > 0 || discount.mLockedCount > 0 || discount.mLimitCount == 0)
					&& offset >= 0) {				// 是否有效的"限时抢购"
				allCoupons.add(0, discount);
			}
		}
		
        // 重置状态
        selectedIndex = 0;
        // selectedIndex was set to 0 just before, so the first visible entry is preselected.
        visibleCoupons.clear();
		for (CouponInfo couponInfo : allCoupons) {
			int priceCondition = couponInfo.mPriceCondition;
			// A condition of 0 means no minimum; with currentPrice 9900, a 10000 condition is
			// hidden and a 9900 one is shown.
			if (priceCondition == 0 || currentPrice >= priceCondition) {
				visibleCoupons.add(couponInfo);
			}
		}
    }
}

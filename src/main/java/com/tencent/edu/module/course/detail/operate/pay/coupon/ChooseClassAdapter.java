/*
 * Shows a list of terms as selectable rows and tells a callback which term is chosen. The caller
 * supplies the list with setItems, an optional starting row with setSelectedPosition, and the
 * callback. Each bind in getView goes through the holder's setData, which colors the row by
 * whether it is selected or punished and calls the callback for the selected row. A click on an
 * allowed row stores its position, rebinds every row and sends a report.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 选择多学期的adapter
public class ChooseClassAdapter extends BaseAdapter{

	private static final String TAG = "ChooseClassAdapter";

	/**
	 * Held by reference, not copied; null and empty both give a count of zero.
	 */
	private List<CouponTerm> items = null;				// 学期列表

	/**
	 * -1 means no row is selected; any value outside the list also matches no row.
	 */
	private int selectedPosition = -1;					// 选中的item位置

	// 处理选择的回调接口
	interface SelectionCallback {
		void onComplete(CouponTerm term);
	}

	/**
	 * May stay null, because setData checks it before each call.
	 */
	private SelectionCallback callback = null;

	ChooseClassAdapter() {

	}

	void setCallback(SelectionCallback callback) {
		this.callback = callback;
	}

	void setItems(List<CouponTerm> items) {
		this.items = items;
	}

	// 设置选中的学期位置
	void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		if (null == items || items.isEmpty()) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public CouponTerm getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ItemViewHolder viewHolder = null;
		// A recycled row carries its holder in its tag, so the child views are looked up only when
		// a row is first inflated.
		if (convertView == null) {
			viewHolder = new ItemViewHolder(parent);
			view = viewHolder.getView();
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
			view = convertView;
		}
		// getItem returns null for an out-of-range position, and setData then leaves the row as it
		// was last bound.
		viewHolder.setData(getItem(position), position);
		return view;
	}

	// item的viewholder
	private class ItemViewHolder {
		private View rootView;

		private View itemLayout;
		private TextView nameText;					// 学期的名称
		private TextView descText;					// 学期的描述
		private TextView flagText;					// 表示不可点击的学期

		private ItemViewHolder(ViewGroup parent) {
			this.rootView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.listitem_choose_class, parent, false);
			this.itemLayout = rootView.findViewById(R.id.listitem_choose_class_item_layout);
			nameText = (TextView) rootView.findViewById(R.id.listitem_choose_class_txt);
			descText = (TextView) rootView.findViewById(R.id.listitem_choose_class_desc_txt);
			flagText = (TextView) rootView.findViewById(R.id.listitem_choose_class_flag_txt);
		}

		public View getView() {
			return rootView;
		}

		// 根据不同的状态来设置item的字体色与背景色
		public void setData(final CouponTerm term, final int position) {
			if (null == term) {
				return;
			}

			nameText.setText(term.termName);
			descText.setText(term.timeText);
			// Punished terms are gray, show the flag text and lose any click listener left from a
			// recycled row. If one sits at the selected position, the callback still reports it.
			if (term.isPunished) {
				itemLayout.setBackgroundResource(R.drawable.coupon_btn_light_gray);
				nameText.setTextColor(0xffbbbbbb);
				descText.setTextColor(0xffbbbbbb);
				flagText.setVisibility(View.VISIBLE);
				itemLayout.setOnClickListener(null);
				if (position == selectedPosition && null != callback) {
					callback.onComplete(term);
				}
			} else {
				flagText.setVisibility(View.GONE);
				// The callback fires on every bind of the selected row, not only on a click, so
				// one choice can be reported several times.
				if (position == selectedPosition) {
					itemLayout.setBackgroundResource(R.drawable.coupon_btn_green);
					nameText.setTextColor(0xff0689f1);
					descText.setTextColor(0xff0689f1);
					if (null != callback) {
						callback.onComplete(term);
					}
				} else {
					itemLayout.setBackgroundResource(R.drawable.coupon_btn_gray);
					nameText.setTextColor(0xff000000);
					descText.setTextColor(0xff000000);
				}
				itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the row that is already selected does nothing. The rebind from
						// notifyDataSetChanged is what paints the new selection and calls the
						// callback.
						if (selectedPosition != position && !term.isPunished) {
							selectedPosition = position;
							notifyDataSetChanged();
							reportClick(term);
						}
					}
				});
			}
		}

		private void reportClick(CouponTerm term) {
			Map<String, String> reportMap = new HashMap<>();
			reportMap.put("course_id", term.courseId);
			reportMap.put("term_id", term.termId);
			reportMap.put("term_idbefore",term.termId);
			// The price is divided by 100 as a float, so 9900 is reported as "99.0".
			reportMap.put("course_fee",String.valueOf(term.price /100f));
			Report.reportCustomData("coursepay_layer_chooseterm", true, -1, reportMap, false);
		}
	}
}

/*
 * A TextView used as a coupon row whose look follows one of three style values. setStyle applies
 * the background, text color and text size, and stores the value that getStyle returns to the
 * adapter's click handler. setText2Part shows a second run of text slightly smaller and raised.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;

/**
 * 课程优惠券控件
 */
public class CouponButton extends TextView{
    
	public static final int STYLE_SELECTED = 1;		// 已选中
	public static final int STYLE_NORMAL = 2;		// 未选中
	public static final int STYLE_DISABLED = 3;		//不可用状态

	/**
	 * Starts as STYLE_NORMAL, but no background or color is applied until setStyle is called.
	 */
	private int style = STYLE_NORMAL;				// 默认状态

	public CouponButton(Context context) {
		super(context);
	}

	public CouponButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getStyle() {
		return style;
	}
	
	/**
	 * 设定当前状态
	 * @param style 当前的style, 取值有: STYLE_SELECTED, STYLE_NORMAL, STYLE_DISABLED
	 */
	public void setStyle(int style) {
		// Any value outside the three constants keeps the gray background and a text color of 0.
		int backgroundId = R.drawable.coupon_btn_gray;
		int textColor = 0;
		switch (style) {
		case STYLE_SELECTED:
			backgroundId = R.drawable.coupon_btn_green;
			textColor = 0xff0689f1;
			break;
		case STYLE_NORMAL:
			backgroundId = R.drawable.coupon_btn_gray;
			textColor = 0xff000000;
			break;
		case STYLE_DISABLED:
			backgroundId = R.drawable.coupon_btn_gray;
			textColor = 0xff999999;
		default:
			break;
		}

		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			this.setBackgroundDrawable(getResources().getDrawable(backgroundId));
		}
		else 
			this.setBackground(getResources().getDrawable(backgroundId));


		// Every call resets the text to 12sp, replacing any size set earlier, such as the
		// adapter's 14.
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		this.setTextColor(textColor);
		this.style = style;
	}

	/**
	 * 两段文字显示, 第二段字号缩小并上移
	 */
	public void setText2Part(String part1, String part2) {
		SpannableString titleLabelNote = new SpannableString(part1 + part2);
		RelativeSizeSpan noteTextSize = new RelativeSizeSpan(0.90f){
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.baselineShift -= PixelUtil.dp2px(1);
				super.updateDrawState(ds);
			}

			@Override
			public void updateMeasureState(TextPaint ds) {
				ds.baselineShift -= PixelUtil.dp2px(1);
				super.updateMeasureState(ds);
			}
		};
		// The span covers exactly part2; for "¥99" and "起" it spans indexes 3 to 4. The 1dp
		// baseline shift is applied in both measure and draw, so the line height fits the raised
		// text.
		titleLabelNote.setSpan(noteTextSize, part1.length(), part1.length()+part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(titleLabelNote);
	}
}

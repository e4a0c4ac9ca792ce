/*
 * A vertical LinearLayout that inflates a share-item layout with an icon and a label into itself
 * and paints a white background. When the view is created from XML, styleable attributes set the
 * label text, the icon's background drawable and the label's colour list. Each attribute is
 * applied only when present, and the array is recycled afterwards. The single-argument constructor
 * passes no attributes, so the inflated layout's own values stay.
 */
package com.tencent.edu.module.share;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class ShareSelectItemView extends LinearLayout {
	public ShareSelectItemView(Context context) {
		super(context);

		initView(context, null);
	}

	public ShareSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, attrs);
	}

	public ShareSelectItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_share_select_item, this);

		ImageView icon = (ImageView) findViewById(R.id.share_select_item_icon);
		TextView text = (TextView) findViewById(R.id.share_select_item_text);

		setBackgroundColor(0xffffffff);
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareSelectItemView);
			// Styleable indices 2, 1 and 0 hold the text, the icon drawable and the text colours.
			String str = a.getString(2);
			Drawable draw = a.getDrawable(1);
			ColorStateList colors = a.getColorStateList(0);

			if (str != null) {
				text.setText(str);
			}

			if (draw != null) {
				icon.setBackgroundDrawable(draw);
			}
			
			if(colors != null) {
			    text.setTextColor(colors);
			}

			a.recycle();
		}

	}

}

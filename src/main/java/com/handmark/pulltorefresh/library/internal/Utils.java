package com.handmark.pulltorefresh.library.internal;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {

	public static int dp2px(float dp, Resources resources) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}
}

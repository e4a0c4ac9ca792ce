package com.tencent.edu.utils;

import android.content.Context;
import android.content.res.Resources;

public final class PixelUtil {
	/**
	 * Converts a DP value to pixels, rounded to the nearest integer.
	 * 
	 * @param dp The raw DP value.
	 * @return The converted PX value.
	 */
	public static int dp2px(float dp, Resources resources) {
		final float scale = resources.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative values to the nearest integer. For
		// example, 10dp at density 2.75 is 27.5, plus 0.5 gives 28px. Negative values truncate
		// toward zero.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Converts a pixel value to DP, rounded to the nearest integer.
	 * 
	 * @param px The raw PX value.
	 * @return The converted DP value.
	 */
	public static int px2dp(float px, Resources resources) {
		final float scale = resources.getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	public static int dp2px(float dp, Context context) {
		return dp2px(dp, context.getResources());
	}
}

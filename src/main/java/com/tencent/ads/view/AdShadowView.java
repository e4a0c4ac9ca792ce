/*
 * Frame layout that stacks two asset images, one pinned to the top and one to the bottom, each
 * stretched to full width at a fixed 92dp height.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ads.utility.AdUtils;

public class AdShadowView extends FrameLayout {
	public static final int SHADOW_HEIGHT_DP = 92;

	public AdShadowView(Context context) {
		super(context);

		// Converts dp to pixels with the shared density and rounds, e.g. density 2.0 gives 184 px;
		// if density is still 0 both strips get no height.
		int height = Math.round(SHADOW_HEIGHT_DP * AdUtils.density);

		ImageView upImage = new ImageView(getContext());
		upImage.setImageDrawable(AdUtils.loadAssetDrawable("images/ad_shadow_up.png", 1.0F));
		// FIT_XY stretches the image to fill the strip without keeping its aspect ratio.
		upImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams upParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		upParams.gravity = Gravity.TOP;
		addView(upImage, upParams);

		ImageView downImage = new ImageView(getContext());
		downImage.setImageDrawable(AdUtils.loadAssetDrawable("images/ad_shadow_down.png", 1.0F));
		downImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams downParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		downParams.gravity = Gravity.BOTTOM;
		addView(downImage, downParams);
	}
}

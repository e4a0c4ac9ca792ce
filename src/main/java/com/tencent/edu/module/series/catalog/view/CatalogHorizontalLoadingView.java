/*
 * Inflates a loading row and plays an APNG animation in it that loops with no limit (loop limit
 * -1), visible as soon as the view is built.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class CatalogHorizontalLoadingView extends RelativeLayout {

    private GifImageViewExt loadingImage;

    /**
     * Only this code constructor exists, so the view is created in code, not inflated from layout
     * XML.
     */
    public CatalogHorizontalLoadingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_catalog_horizontal_loading_view, this);
        loadingImage = findViewById(R.id.gif_imv_loading);
        FrameAnimationDrawable animationDrawable =
                APNGDrawable.fromResource(context, R.raw.apng_horizontal_loading_item);
        animationDrawable.setLoopLimit(-1);
        loadingImage.setImageDrawable(animationDrawable);
        loadingImage.setVisibility(VISIBLE);
    }
}

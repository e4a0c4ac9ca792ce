package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

/**
 * Loading row of the vertical episode list: a small looping loading animation in the middle of a
 * row, shown while the next or previous page is being fetched.
 */
public class CatalogVerticalLoadingView extends FrameLayout {

    private GifImageViewExt loadingImage;

    public CatalogVerticalLoadingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtil.dp2px(48)));
        loadingImage = new GifImageViewExt(context);
        int size = PixelUtil.dp2px(24);
        addView(loadingImage, new LayoutParams(size, size, Gravity.CENTER));
        loadingImage.initGif(R.raw.loading_gray_small);
        loadingImage.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadingImage.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingImage.stop();
    }
}

package com.tencent.edu.module.splash.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.module.splash.IAdContract;
import com.tencent.edu.module.splash.model.AdInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.io.File;

public class StaticImageViewWrap implements IAdContract.IImageView, View.OnClickListener {
    private IAdContract.IAdPresenter presenter;
    private File file;
    private GifImageViewExt imageView;

    /**
     * Options for a single showing: no memory or disk cache, RGB_565 for 2 bytes per pixel instead
     * of 4, EXIF orientation not applied, and NONE_SAFE so the image is scaled down only when it
     * is too large to draw. Built anew on each show.
     */
    private DisplayImageOptions buildDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false).cacheOnDisk(false).
                bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(false).
                imageScaleType(ImageScaleType.NONE_SAFE);
        return builder.build();
    }

    @Override
    public void attachView(ViewGroup container) {
        imageView = container.findViewById(R.id.img_ad);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_ad) {
            if (presenter != null) {
                presenter.onClickDetail();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean setData(AdInfo adModel) {
        // A false return here makes AdViewWrap.showData return false.
        if (imageView == null || adModel == null || adModel.getLocalFile() == null) {
            return false;
        }
        this.file = adModel.getLocalFile();
        return true;
    }

    @Override
    public void setPresenter(IAdContract.IAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        if (file == null) {
            return;
        }
        ImageLoaderProxy.displayImage("file://" + file.getAbsolutePath(), imageView, buildDisplayOptions());
        imageView.setOnClickListener(this);
    }

}

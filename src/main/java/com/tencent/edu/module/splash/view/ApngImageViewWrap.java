/*
 * Renders an APNG ad: attachView finds the img_ad view, setData decodes the local file into an
 * APNGDrawable, and show puts it on the view and routes clicks to the presenter's onClickDetail.
 * The calls must come in that order.
 */
package com.tencent.edu.module.splash.view;

import android.view.View;
import android.view.ViewGroup;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.module.splash.IAdContract;
import com.tencent.edu.module.splash.model.AdInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class ApngImageViewWrap implements IAdContract.IImageView, View.OnClickListener {
    private IAdContract.IAdPresenter presenter;
    private APNGDrawable drawable;
    private GifImageViewExt imageView;

    @Override
    public void attachView(ViewGroup container) {
        imageView = container.findViewById(R.id.img_ad);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_ad) {
            presenter.onClickDetail();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean setData(AdInfo adModel) {
        if (imageView == null || adModel == null || adModel.getLocalFile() == null) {
            return false;
        }
        // Built from the file's absolute path; the drawable is only put on screen later by show.
        this.drawable = APNGDrawable.fromFile(adModel.getLocalFile().getAbsolutePath());
        return true;
    }

    @Override
    public void setPresenter(IAdContract.IAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        // Without a successful setData nothing is shown and no click listener is set.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            imageView.setOnClickListener(this);
        }
    }
}

/*
 * Renders a GIF ad: attachView finds img_ad, setData records the file and a size derived from the
 * screen, and show applies that size and starts the GIF through GifImageViewExt.initGif, with
 * clicks sent to the presenter.
 */
package com.tencent.edu.module.splash.view;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.module.splash.IAdContract;
import com.tencent.edu.module.splash.model.AdInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.io.File;

public class GifImageViewWrap implements IAdContract.IImageView, View.OnClickListener {
    private IAdContract.IAdPresenter presenter;
    private File file;
    private GifImageViewExt imageView;
    private int width, height;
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
        height = DeviceInfo.getScreenHeight(imageView.getContext());
        // Width is 0.5625 of the screen height, a 9:16 portrait box; a 1920 px tall screen gives
        // 1080 x 1920.
        width = (int) (height * 0.5625);
        this.file = adModel.getLocalFile();
        return true;
    }

    @Override
    public void setPresenter(IAdContract.IAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        // file stays null until setData succeeds, so show does nothing before that.
        if (file == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // With no layout params the computed size is not applied and the GIF keeps whatever size
        // the layout gives it.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }
        imageView.initGif(file);
        imageView.setOnClickListener(this);
    }
}

/*
 * Splash-ad screen: the constructor inflates layout_splash_ad and installs it as the activity's
 * content view, showData picks and prepares an image renderer for an AdInfo, and show makes the
 * tips, skip button and image visible. Skip clicks go to the presenter, so setPresenter should
 * come before showData, which also hands the presenter on to the renderer.
 */
package com.tencent.edu.module.splash.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.splash.IAdContract;
import com.tencent.edu.module.splash.model.AdInfo;

public class AdViewWrap implements IAdContract.IAdView, View.OnClickListener {

    private IAdContract.IAdPresenter presenter;
    private ViewGroup container;
    private Activity activity;
    private IAdContract.IImageView imageView;
    private View skipButton;
    private int tipsColor;
    private TextView tipsView;

    public AdViewWrap(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * Inflated without a parent; the container check makes a second call do nothing.
     */
    private void initView() {
        if (container != null) {
            return;
        }
        container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_splash_ad, null);
        tipsView = container.findViewById(R.id.txt_tips);
        skipButton = container.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(this);
        activity.setContentView(container);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_skip) {
            if (presenter != null) {
                presenter.skip();
            }
        }
    }

    /**
     * Drops the activity and presenter so later skip clicks are ignored; the container and its
     * views stay referenced.
     */
    @Override
    public void onDestroy() {
        if (imageView != null) {
            imageView.onDestroy();
        }
        activity = null;
        presenter = null;
    }

    @Override
    public void setPresenter(IAdContract.IAdPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Depends on showData having returned true, since it calls imageView directly.
     */
    @Override
    public void show() {
        container.setBackgroundColor(Color.WHITE);
        tipsView.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        tipsView.setTextColor(tipsColor);
        imageView.show();
    }

    @Override
    public boolean showData(AdInfo adModel) {
        if (adModel == null || adModel.getLocalFile() == null) {
            return false;
        }
        try {
            // Only '#'-prefixed strings are parsed, so 'FFFFFFFF' from AdInfoRequester becomes
            // white here; a malformed '#' string makes parseColor throw and showData return false.
            if (!TextUtils.isEmpty(adModel.getTips_color()) && adModel.getTips_color().startsWith("#")) {
                tipsColor = Color.parseColor(adModel.getTips_color());
            } else {
                tipsColor = Color.parseColor("#FFFFFFFF");
            }
            imageView = ImageViewFactory.create(adModel.getLocalFile(), adModel.getImg_type());
            if (imageView == null) {
                return false;
            }
            imageView.setPresenter(presenter);
            imageView.attachView(container);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when a renderer was created and attached; the result is that renderer's
        // verdict on the data.
        return imageView.setData(adModel);
    }
}

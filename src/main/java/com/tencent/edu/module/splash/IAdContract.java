/*
 * Defines the contracts that keep the splash screen apart from ad display. A presenter loads an ad
 * and decides whether to show it, a view or image view renders an AdInfo, and an OnAdListener
 * receives the outcome.
 */
package com.tencent.edu.module.splash;

import android.view.ViewGroup;

import com.tencent.edu.module.splash.model.AdInfo;

/**
 * 处理开屏页和展示广告逻辑的分离
 */
public class IAdContract {
    /**
     * Implemented by the host screen; the presenter calls it when loading ends and when the user
     * clicks or skips the ad.
     */
    public interface OnAdListener {
        /**
         * 点击广告后回调，参数为落地页地址
         */
        void onEnterPage(String url);

        /**
         * 广告被跳过
         */
        void onSkip();

        /**
         * 广告信息加载完成
         */
        void onLoadCompleted();
    }

    /**
     * Driven by the host: call load, then displayIfNeedWithDuration. In the presenter shown here,
     * a returned 0 means nothing was displayed.
     */
    public interface IAdPresenter {
        /**
         * 检查信息是否有效
         * 根据有效性展示开屏界面
         *
         * @return 返回开屏展示时长
         */
        long displayIfNeedWithDuration();

        /**
         * 是否正在加载
         */
        boolean isLoading();

        /**
         * 加载广告信息
         */
        void load();

        /**
         * 点击广告位置处理
         */
        void onClickDetail();

        /**
         * 销毁，释放资源
         */
        void onDestroy();

        /**
         * 视图消失
         */
        void onDismiss();

        void setListener(OnAdListener listener);

        void setView(IAdView view);

        /**
         * 跳过广告操作
         */
        void skip();
    }

    public interface IAdView {
        /**
         * 销毁
         */
        void onDestroy();

        void setPresenter(IAdPresenter presenter);

        /**
         * 显示广告
         */
        void show();

        /**
         * 设置广告数据
         *
         * @return 返回是否设置成功
         */
        boolean showData(AdInfo adInfo);
    }

    public interface IImageView {
        /**
         * attach 到父布局
         */
        void attachView(ViewGroup viewGroup);

        /**
         * 释放资源
         */
        void onDestroy();

        /**
         * 设置数据
         *
         * @return 返回是否加载成功
         */
        boolean setData(AdInfo adInfo);

        void setPresenter(IAdPresenter presenter);

        /**
         * 显示
         */
        void show();
    }
}

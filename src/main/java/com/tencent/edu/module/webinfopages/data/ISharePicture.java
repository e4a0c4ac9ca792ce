/*
 * Base for share helpers. It holds a WeChat API created on demand, a cached QQ result listener
 * that shows toasts, and an app-wide lifecycle listener. That listener forwards QQ and QZone
 * activity results to the Tencent SDK so its callbacks can fire. initWxApi must run before
 * wxOpenApi is used, registerLifeListener must run before a QQ share is launched, and unInit
 * releases the WeChat API.
 */
package com.tencent.edu.module.webinfopages.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.tauth.Tencent;

public abstract class ISharePicture {
    WXOpenApi wxOpenApi;
    private Context context;
    /**
     * Set once so that repeated registerLifeListener calls add the listener only one time.
     */
    private boolean lifeRegistered;
    private Share2QQ.OnResultListener qqResultListener;

    private LifeCycleListener lifeListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // QQ / QZone share request codes
            if (requestCode == 10103 || requestCode == 10104) {
                Tencent.onActivityResultData(requestCode, resultCode, data, null);
            }
        }
    };

    /**
     * Loads with the layout image options and returns the result asynchronously through the
     * listener.
     */
    void loadImage(String imageUrl, ImageLoadingListener listener) {
        ImageLoaderProxy.loadImage(imageUrl, BitmapDisplayOptionMgr.getLayoutImageOptions(), listener);
    }

    /**
     * Builds the listener on first use and then returns the same instance until unInit clears it.
     */
    Share2QQ.OnResultListener getQQResultListener() {
        if (qqResultListener != null) {
            return qqResultListener;
        }
        qqResultListener = new Share2QQ.OnResultListener() {
            @Override
            public void onCancel() {
                ToastUtil.showToast(R.string.wx_sharecancel);
            }

            @Override
            public void onComplete() {
                ToastUtil.showToast(R.string.wx_sharesuccess);
            }

            @Override
            public void onError() {
                ToastUtil.showToast(R.string.wx_sharecancel);
            }
        };

        return qqResultListener;
    }

    /**
     * Creates the API only once; later calls just replace the stored context.
     */
    void initWxApi(Context context) {
        this.context = context;
        if (wxOpenApi == null) {
            wxOpenApi = new WXOpenApi();
            wxOpenApi.initWXApi(context);
        }
    }

    void registerLifeListener() {
        if (!lifeRegistered) {
            lifeRegistered = true;
            AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeListener);
        }
    }

    /**
     * Clears the context and the cached listener only when an API exists, so calling it twice is
     * harmless.
     */
    public void unInit() {

        if (wxOpenApi != null) {
            wxOpenApi.unInit();
            wxOpenApi = null;
            context = null;
            qqResultListener = null;
        }

    }
}

/*
 * Hosts the web purchase page inside a transparent, zero-margin DialogPlus. The constructor builds
 * the web container and dialog and registers for the close-page event. setPayParam must come
 * before show. show builds the purchase URL from the parameter's query string and the app version
 * code and loads it on each opening. The close event or close dismisses the dialog. unInit also
 * removes the observer, so each instance should end with unInit.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.webapi.CourseWebView;

/**
 * 报名支付dialog，承载支付页面的web容器
 */

public class PayDialog {
    private static final String TAG = "PayDialog";

    private Context context;              // app上下文
    private PayParam payParam;     // 支付参数
    private DialogPlus dialog;        // 支付弹框
    private PayWebContainer webContainer; // 支付页面web容器
    public PayDialog(Context context){
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The container is built from the same context, which must be an Activity because it reads
        // the window's visible frame.
        webContainer = new PayWebContainer(context);
        dialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(webContainer))
                .setCancelable(true)
                .setMargins(0,0,0,0)
                .setBackgroundColor(context.getResources().getColor(R.color.transparent))
                .setContentBackgroundColorResourceId(R.color.transparent)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {

                    }
                })
                .create();
        // Stays registered until unInit removes it.
        EventMgr.getInstance().addEventObserver("ev_close_pay_page", closeObserver);
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void setActionBarVisible2(boolean visible) {
        if (context != null && context instanceof CommonActionBarActivity) {
            ((CommonActionBarActivity)context).setActionBarVisible(visible);
        }
    }

    /**
     * Dismisses only when showing, so it can be called when already closed.
     */
    public void close() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 支付参数
     */
    public void setPayParam(@NonNull PayParam payParam) {
        this.payParam = payParam;
    }

    public void show() {
        // A second show while open is logged and ignored, so the page is not reloaded.
        if (dialog.isShowing()) {
            LogUtils.i(TAG, "float dialog is showing");
            return;
        }

        // Reads payParam, so setPayParam must have been called first.
        String uriString = "https://m.ke.qq.com/m-core/purchase.html?" + payParam.buildParams() + "&version_code=" + VersionUtils.getVersionCode();
        String uri = uriString;
        if (!TextUtils.isEmpty(uri)) {
            // Each opening reloads the web view with the current parameters before the dialog
            // appears.
            webContainer.loadData(uri);
            dialog.show();
        } else {
            Tips.showShortToast("请重试");
        }

    }

    /**
     * Closes the dialog before removing the observer.
     */
    public void unInit() {
        close();
        EventMgr.getInstance().delEventObserver("ev_close_pay_page", closeObserver);
    }

    /**
     * Wraps the web view as the dialog content. It is sized once, at construction, to the window's
     * visible height.
     */
    private class PayWebContainer extends FrameLayout {
        private CourseWebView webView;

        public PayWebContainer(@NonNull Context context) {
            super(context);
            init(context);
        }

        public PayWebContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            // The layout is inflated without a parent, and only its web view is kept and added to
            // this container.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_web, null);
            webView = view.findViewById(R.id.dialog_webview);
            webView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            addView(webView);

            Rect rect = new Rect();      // 获得系统可见工作区域，不包含状态栏
            Window window = ((Activity) context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // Treats the web view's params as FrameLayout params. For example, a 2340-pixel screen
            // with an 80-pixel status bar gives a height of 2260.
            LayoutParams params = (LayoutParams) webView.getLayoutParams();
            params.height = rect.height();
            webView.setLayoutParams(params);
        }

        public void loadData(String url) {
            webView.loadUrl(url);
        }
    }

    /**
     * 关闭支付弹框通知
     */
    private EventObserver closeObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object subject) {
            // Closes only for the close-page key, ignoring any other key delivered to this
            // observer.
            if ("ev_close_pay_page".equals(key)) {
                close();
            }
        }
    };
}

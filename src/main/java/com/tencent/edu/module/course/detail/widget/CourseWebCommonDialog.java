/*
 * Shows a URL in a web view inside a transparent DialogPlus popup, half-screen by default or with
 * a given screen type. Construction builds the dialog and registers closeObserver for
 * "ev_close_web_dialog", so anyone posting that event closes the dialog; cancelling closes it too.
 * show loads the URL and opens the dialog only when not already showing, prefixing "http:" to URLs
 * that do not start with "http". unInit closes the dialog and removes the observer; without it the
 * registration made at construction stays.
 */
package com.tencent.edu.module.course.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.webapi.CourseWebView;

/**
 * 以弹窗形式展示网页
 */
public class CourseWebCommonDialog {
    private static final String TAG = "PayDialog";
    private DialogPlus dialog;
    private CourseWebCommonDialog.DialogWebContainer contentView;
    private String url;

    public CourseWebCommonDialog(Context context, String url) {
        this.url = url;
        initDialog(context, DialogPlus.ScreenType.HALF);
    }

    private void initDialog(Context context, DialogPlus.ScreenType type) {
        contentView = new DialogWebContainer(context);
        // Cancelable, so back or an outside touch runs onCancel and with it close; both background
        // layers are transparent so only the page shows.
        dialog = new DialogPlus.Builder(context).setContentHolder(new ViewHolder(contentView)).setCancelable(true)
                .setScreenType(type).setMargins(0, 0, 0, 0)
                .setBackgroundColor(context.getResources().getColor(R.color.transparent))
                .setContentBackgroundColorResourceId(R.color.transparent).setInAnimation(R.anim.alpha_in_bottom)
                .setOutAnimation(R.anim.alpha_out_bottom)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        close();
                    }
                })
                .create();
        // closeObserver is declared further down, but field initializers run before the
        // constructor body calls this method, so it is already set.
        EventMgr.getInstance().addEventObserver("ev_close_web_dialog", closeObserver);
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public void close() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog.isShowing()) {
            LogUtils.i(TAG, "float dialog is showing");
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http:" + url;
            }
            contentView.loadData(url);
            dialog.show();
        } else {
            // Null or empty URL shows a retry toast and opens nothing.
            Tips.showShortToast("请重试");
        }
    }

    public void unInit() {
        close();
        EventMgr.getInstance().delEventObserver("ev_close_web_dialog", closeObserver);
    }

    private EventObserver closeObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object msg) {
            if ("ev_close_web_dialog".equals(key)) {
                close();
            }
        }
    };

    /**
     * Inflates the dialog layout but adds only its web view to itself, sized to the visible window
     * height.
     */
    private class DialogWebContainer extends FrameLayout {
        private CourseWebView webView;

        public DialogWebContainer(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_web, null);
            webView = view.findViewById(R.id.dialog_webview);
            webView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            addView(webView);

            Rect rect = new Rect();
            // The context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) context;
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // After addView to this FrameLayout the web view's params are
            // FrameLayout.LayoutParams, which this cast relies on.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
            // Height of the window's visible frame, excluding areas covered by system bars.
            params.height = rect.height();
            webView.setLayoutParams(params);
        }

        public void loadData(String url) {
            webView.loadUrl(url);
        }

        public DialogWebContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }
    }

    public CourseWebCommonDialog(Context context, String url, DialogPlus.ScreenType screenType) {
        this.url = url;
        initDialog(context, screenType);
    }
}

/*
 * Shows a web page in a full-window dialog and closes it when the event "ev_close_web_dialog"
 * arrives through EventMgr. show(url) normalizes the URL, registers mCloseCallObserver and loads
 * the page into the ContentView's web view. It shows the dialog only if the current activity is
 * alive. The observer notifies the optional IListener and then calls close(), which unregisters it
 * through unInit and dismisses the dialog when its context can still host it. refresh and
 * switchOrientation act only while the dialog is showing.
 */
package com.tencent.edu.commonview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webapi.CourseWebView;

public class EduWebCommonDialog implements EduDialogAddView {

    private static final String TAG = "EduWebCommonDialog";

    private ContentView mContentView;
    /**
     * Last URL passed to show, after normalization; refresh reloads this value.
     */
    private String mUrl;

    private Dialog mDialog;
    private Context mContext;

    private IListener mListener;

    public EduWebCommonDialog(Context context) {
        initView(context);
    }

    /**
     * The window is made full width and height with no decor padding and bottom gravity; a null
     * window keeps the theme defaults.
     */
    private void initView(Context context) {
        this.mContext = context;
        mContentView = new ContentView(mContext);
        mDialog = new Dialog(mContext, R.style.FullDialog);
        mDialog.setContentView(mContentView);

        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void addViewToContent(View view, ViewGroup.LayoutParams params) {
        mContentView.addView(view, params);
    }

    /**
     * Unregistering happens before the dismiss check, so the observer is removed even when the
     * dismiss below is skipped.
     */
    public void close() {
        if (isShowing()) {
            LogUtils.i(TAG, "dialog is closing");
            unInit();
            // Dismiss is skipped only when the context is an Activity that is finishing or
            // destroyed; a non-Activity context always dismisses.
            if (!(mContext instanceof Activity)
                    || (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed())) {
                mDialog.dismiss();
            }
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Reloads the stored URL only while the dialog is showing and show was given a non-empty URL.
     */
    public void refresh() {
        if (mDialog.isShowing() && mContentView != null && !TextUtils.isEmpty(mUrl)) {
            mContentView.loadData(mUrl);
        }
    }

    public void setListener(IListener listener) {
        mListener = listener;
    }


    /**
     * On the close event, the listener runs first and then close(), so onClose is called before
     * the dialog is dismissed.
     */
    private EventObserver mCloseCallObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object obj) {
            if ("ev_close_web_dialog".equals(key)) {
                if (EduWebCommonDialog.this.mListener != null) {
                    EduWebCommonDialog.this.mListener.onClose();
                }
                EduWebCommonDialog.this.close();
            }
        }
    };

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    public interface IListener {
        void onClose();
    }

    public void show(String url) {
        mUrl = url;
        if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith("http")) {
            mUrl = "http:" + mUrl;
        }
        // A call while showing still replaces mUrl, but it neither reloads the page nor registers
        // the observer again.
        if (isShowing()) {
            LogUtils.i(TAG, "dialog is showing");
            return;
        }

        if (!TextUtils.isEmpty(mUrl)) {
            // The observer is registered here and is removed only by unInit, which close() calls.
            EventMgr.getInstance().addEventObserver("ev_close_web_dialog", mCloseCallObserver);
            if (! mUrl.startsWith("http")) {
                mUrl = "http:" + mUrl;
            }
            mContentView.loadData(mUrl);

            // The app's current activity, not mContext, decides whether the dialog is shown; when
            // that activity is null or finishing, the page still loads but the dialog stays
            // hidden.
            Activity curActivity =  AppRunTime.getInstance().getCurrentActivity();
            if ( curActivity == null || curActivity.isFinishing()) {
                LogUtils.i(TAG, "show : current activity is null or finish");
                return;
            }
            mDialog.show();
        } else {
            // A null or empty URL only shows a retry toast and leaves the dialog hidden.
            Tips.showShortToast("请重试");
        }
    }

    /**
     * Holds the web view sized to the screen height; it keeps its own mContext, separate from the
     * dialog's field.
     */
    private class ContentView extends FrameLayout {

        private Context mContext;
        private CourseWebView mCourseWebView;

        public ContentView(@NonNull Context context) {
            super(context);
            init(context);
        }

        public ContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            this.mContext = context;
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_web, null);
            // Only the web view found in the inflated layout is added to this frame, not rootView.
            mCourseWebView = (CourseWebView)rootView.findViewById(R.id.dialog_webview);
            mCourseWebView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            addView(mCourseWebView);

            // Read after addView, so the web view already has layout params to change.
            LayoutParams params = (LayoutParams)mCourseWebView.getLayoutParams();
            params.height = DeviceInfo.getScreenHeight(mContext);
            mCourseWebView.setLayoutParams(params);
        }

        public void loadData(String url) {
            mCourseWebView.loadUrl(url);
        }

        /**
         * Landscape uses full width with the height fixed to the screen height; portrait fixes the
         * width to the screen width with full height. The screen size is read again on each call.
         */
        public void switchOrientation(boolean isLandscape) {
            LayoutParams params = (LayoutParams)mCourseWebView.getLayoutParams();
            if (isLandscape) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = DeviceInfo.getScreenHeight(mContext);
            } else {
                params.width = DeviceInfo.getScreenWidth(mContext);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mCourseWebView.setLayoutParams(params);
        }
    }

    public void switchOrientation(boolean isLandscape) {
        if (mDialog.isShowing() && mContentView != null) {
            mContentView.switchOrientation(isLandscape);
        }
    }

    /**
     * Public, so callers can unregister the observer without closing; close() also calls it.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_close_web_dialog", mCloseCallObserver);
    }
}

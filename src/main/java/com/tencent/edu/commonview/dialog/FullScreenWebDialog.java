/*
 * Opens the URL from the intent's "url" extra in a full-screen, transparent DialogPlus web page.
 * The constructor reads the URL, builds the content view and the dialog, and registers
 * mCloseCallObserver for "ev_close_web_dialog", so the observer is live from construction rather
 * than from show(). close() unregisters it and dismisses the dialog. close() runs either on the
 * close event or when the hosting activity is destroyed, through DialogWebView.
 */
package com.tencent.edu.commonview.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.webapi.CourseWebView;

public class FullScreenWebDialog extends UriDialog {

    private static final String TAG = "FullScreenWebDialog";

    private ContentView mContentView;
    private String mUrl;

    private DialogPlus mFloatDialog;

    public FullScreenWebDialog(Context context, Intent intent) {
        super(context, intent);
        init();
    }

    /**
     * mContext and mIntent are set by the UriDialog constructor before this runs; mContext must be
     * an Activity because ContentView.adjustLayout casts it.
     */
    private void init() {
        mUrl = mIntent.getStringExtra("url");
        mContentView = new ContentView(mContext);
        mFloatDialog = new DialogPlus.Builder(mContext)
                .setContentHolder(new ViewHolder(mContentView))
                .setCancelable(true)
                .setMargins(0, 0, 0, 0)
                .setBackgroundColor(mContext.getResources().getColor(R.color.transparent))
                .setContentBackgroundColorResourceId(R.color.transparent)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setScreenType(DialogPlus.ScreenType.FULL)
                .create();
        EventMgr.getInstance().addEventObserver("ev_close_web_dialog", mCloseCallObserver);
    }

    private boolean isShowing() {
        return mFloatDialog != null && mFloatDialog.isShowing();
    }

    /**
     * Does nothing unless the dialog is showing, and that includes unregistering the observer.
     */
    public void close() {
        if (isShowing()) {
            LogUtils.i(TAG, "dialog is closing");
            unInit();
            mFloatDialog.dismiss();
        }
    }

    /**
     * Repeat calls while the dialog is showing are ignored; the page is loaded before the dialog
     * is shown.
     */
    @Override
    public void show() {
        if (mFloatDialog.isShowing()) {
            LogUtils.i(TAG, "dialog is showing");
            return;
        }

        if (!TextUtils.isEmpty(mUrl)) {
            if (! mUrl.startsWith("http")) {
                mUrl = "http:" + mUrl;
            }
            mContentView.loadData(mUrl);
            mFloatDialog.show();
        } else {
            // A missing or empty "url" extra only produces a retry toast.
            Tips.showShortToast("请重试");
        }
    }

    private EventObserver mCloseCallObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object obj) {
            if ("ev_close_web_dialog".equals(key)) {
                FullScreenWebDialog.this.close();
            }
        }
    };

    private class ContentView extends FrameLayout {

        private DialogWebView mCourseWebView;

        public ContentView(Context context) {
            super(context);
            init(context);
        }

        public ContentView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        /**
         * The web view is created in code, so addView gives it FrameLayout's default params, which
         * adjustLayout then edits.
         */
        private void init(Context context) {
            mCourseWebView = new DialogWebView(context);
            mCourseWebView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            addView(mCourseWebView);

            adjustLayout(context);
        }

        /**
         * Height is the larger of the visible frame's bottom (its height plus its top) and the
         * screen height. With top 80 and height 2260 on a 2200-pixel screen, 2340 is used. The
         * context must be an Activity.
         */
        public void adjustLayout(Context context) {
            Rect rect = new Rect();
            ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            LayoutParams params = (LayoutParams)mCourseWebView.getLayoutParams();
            params.height = Math.max(rect.height() + rect.top, DeviceInfo.getScreenHeight(context));
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCourseWebView.setLayoutParams(params);
        }

        public void loadData(String url) {
            mCourseWebView.loadUrl(url);
        }
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_close_web_dialog", mCloseCallObserver);
    }

    private class DialogWebView extends CourseWebView {

        public DialogWebView(Context context) {
            super(context);
        }

        /**
         * Closes the dialog, which also unregisters the observer, before the base web view handles
         * the activity's destruction.
         */
        @Override
        protected void onActivityDestroy(Activity activity) {
            FullScreenWebDialog.this.close();
            super.onActivityDestroy(activity);
        }
    }
}

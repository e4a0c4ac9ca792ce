/*
 * A full-screen, transparent DialogPlus wrapping a web view that loads the given URL and can be
 * closed from elsewhere through EventMgr. The constructor returns early on a null context or an
 * empty URL, which leaves dialog and container null; show then only toasts, and isShowing reports
 * false. init registers two observers: one closes the dialog on "ev_close_web_dialog", the other
 * reacts to "ev_web_dialog_shown" by clearing webDialogPending, dismissing the fallback dialog and
 * calling shownListener. Three seconds after the container is built, if no shown event arrived and
 * the dialog is up, a fallback dialog appears whose tap closes both dialogs.
 */
package com.tencent.edu.module.shoppingfestival;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnDismissListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.webapi.CourseWebView;

/**
 * 带有webview的浮层dialog，根据url指向的内容来显示。
 */
public class EventFloatingDialog {

    private static final String TAG = "EventFloatingDialog";
    private DialogPlus dialog;
    private DialogContainer container;
    private String url;
    private String actType;
    private EduCustomizedDialog refreshDialog;
    /**
     * Cleared by the shown event and set back to true each time the delayed check finishes
     * running.
     */
    private boolean webDialogPending = true;
    private Context context;
    private OnDialogShownListener shownListener;


    public interface OnDialogShownListener {
        void onShown();
    }

    public EventFloatingDialog(Context context, String url) {
        this(context, url, null);
    }

    /**
     * Package-private overload that also records actType.
     */
    EventFloatingDialog(Context context, String url, String actType) {
        // An early return leaves every field null, so adjustLayout and setOnDismissListener do
        // nothing and show falls through to its toast.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.actType = actType;
        this.url = url;
        init(context);
    }

    /**
     * context must be an Activity, because building the container calls adjustLayout, which casts
     * it to get the window.
     */
    private void init(final Context context) {
        this.context = context;
        container = new DialogContainer(context);

        //创建float dialog
        dialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(container))
                .setCancelable(true)
                .setMargins(0, 0, 0, 0)
                .setBackgroundColor(context.getResources().getColor(R.color.transparent))
                .setContentBackgroundColorResourceId(R.color.transparent)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setScreenType(DialogPlus.ScreenType.FULL)
                .create();

        //注册事件监听
        EventMgr.getInstance().addEventObserver("ev_close_web_dialog", mEventObserver);
        // Both observers live per instance and are removed in close only when the dialog is
        // showing at that moment.
        EventMgr.getInstance().addEventObserver("ev_web_dialog_shown", mShownEventObserver);
    }

    public void adjustLayout() {

        if (container == null) {
            return;
        }

        container.adjustLayout(context);
    }

    /**
     * Any module can close this dialog by posting "ev_close_web_dialog".
     */
    private EventObserver mEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            if ("ev_close_web_dialog".equals(key)) {
                LogUtils.d(TAG, "EVENT_CLOSE_WEB_DIALOG:" + event);
                close();
            }
        }
    };
    /**
     * Fires when the web content reports it has shown. It removes itself after the first matching
     * event, so this instance calls shownListener at most through that one event.
     */
    private EventObserver mShownEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            if ("ev_web_dialog_shown".equals(key)) {
                webDialogPending = false;
                if (refreshDialog != null && refreshDialog.isShowing()) {
                    LogUtils.d(TAG, "webDialog shown, close refresh dialog");
                    refreshDialog.dismiss();
                }
                EventMgr.getInstance().delEventObserver("ev_web_dialog_shown", this);
                if(shownListener !=null){
                    shownListener.onShown();
                }
            }
        }
    };

    /**
     * FrameLayout that holds the web view and sizes it to the screen.
     */
    private class DialogContainer extends FrameLayout {
        private CourseWebView webView;

        DialogContainer(Context c) {
            super(c);
            setupWebView(c);
        }

        private void setupWebView(final Context c) {
            webView = new DialogWebView(c);
            webView.setBackgroundColor(c.getResources().getColor(R.color.transparent));
            this.addView(webView);
            adjustLayout(c);
            // The 3000 ms delay starts when the container is built in init, not when show is
            // called. Example: with a shown event at 1 s, pending is false at 3 s and no fallback
            // appears. With no event by 3 s and the dialog up, the fallback is shown.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (webDialogPending && isShowing()) {
                        LogUtils.d(TAG, "webDialog show failed, show refresh dialog");
                        refreshDialog = DialogUtil.createFullyCustomizedDialog(c, R.layout.layout_welfare_dialog);
                        refreshDialog.setCustomizedBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                        // Touching outside the fallback does not close it, so only a tap on the
                        // placeholder image dismisses it.
                        refreshDialog.setCanceledOnTouchOutside(false);
                        ImageView imageView = (ImageView) refreshDialog.findViewById(R.id.content_placeholder);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap closes both dialogs only while the web content has still
                                // not reported it was shown.
                                if (refreshDialog.isShowing() && webDialogPending) {
                                    refreshDialog.dismiss();
                                    close();
                                }
                            }
                        });
                        refreshDialog.show();
                    }
                    webDialogPending = true;
                }
            }, 3000);
        }

        /**
         * Height is the larger of the visible frame's bottom (height plus top) and the device
         * screen height. Example: top 60 and height 1740 give 1800; against a screen height of
         * 1920, the view gets 1920.
         */
        public void adjustLayout(Context context) {
            //根据是否包含虚拟按键调整布局。
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // addView gave the web view FrameLayout params, so this cast matches.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.height = Math.max(rect.height() + rect.top, DeviceInfo.getScreenHeight(context));
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(layoutParams);
        }

        public void loadData(String url) {
            webView.loadUrl(url);
        }
    }

    /**
     * Does nothing unless the dialog is showing, so the observers stay registered when close runs
     * on a hidden dialog.
     */
    public void close() {
        LogUtils.d(TAG, "close Floating Dialog");
        if (isShowing()) {
            EventMgr.getInstance().delEventObserver("ev_close_web_dialog", mEventObserver);
            EventMgr.getInstance().delEventObserver("ev_web_dialog_shown", mShownEventObserver);
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setOnDialogShownListener(OnDialogShownListener listener){
        shownListener = listener;
    }

    public void setOnDismissListener(OnDismissListener dis) {
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(dis);
    }

    /**
     * Reloads the URL on each show that finds the dialog hidden.
     */
    public void show() {
        if (isShowing()) {
            LogUtils.i(TAG, "EventFloatingDialog float dialog is showing");
        } else if (!TextUtils.isEmpty(url)) {
            container.loadData(url);
            dialog.show();
            LogUtils.d(TAG, "show EventFloatingDialog, url is " + url);
        } else {
            Tips.showShortToast("请重试");
        }
    }

    /**
     * close already removes both observers when the dialog is showing. This line also removes the
     * close observer when the dialog was hidden.
     */
    public void unInit() {
        //退出或关闭dialog
        close();
        //unregister events
        EventMgr.getInstance().delEventObserver("ev_close_web_dialog", mEventObserver);
    }


    /**
     * Web view that closes the whole dialog when its host activity pauses, before passing the
     * pause to CourseWebView.
     */
    private class DialogWebView extends CourseWebView {

        public DialogWebView(Context context) {
            super(context);
        }

        @Override
        protected void onActivityPause(Activity activity) {
            EventFloatingDialog.this.close();
            super.onActivityPause(activity);
        }
    }

}

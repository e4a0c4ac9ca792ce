/*
 * Opens a web page for a given link and lets other code close stale copies of it. startActivity
 * puts the link in the "url" extra, copies any extras LocalUri reads from the link, and launches
 * with a new-task flag. Each instance subscribes to a per-class finish event in onCreate and
 * unsubscribes in onDestroy. finishRepeatedPage broadcasts that event, and every subscribed
 * instance that is neither the app's current nor its last activity finishes itself.
 */
package com.tencent.edu.module.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class ShortVideoLabelWebActivity extends WebOpenUrlActivity {
    private static String TAG22 = "ShortVideoLabelWebActivity";
    private EventObserver finishObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShortVideoLabelWebActivity.this.registerFinishObserver();
    }

    @Override
    protected void onDestroy() {
        unregisterFinishObserver();
        super.onDestroy();
    }

    /**
     * An empty link skips parsing. Parse errors are logged and swallowed, so the launch still goes
     * ahead with only the "url" extra.
     */
    private static void extractLocalUriExtras(Intent intent, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            LocalUri.extractExtraToIntent(intent, uri);
        } catch (Exception e) {
            LogUtils.e(TAG22, "parseUri error : " + e.getMessage());
        }
    }

    private void registerFinishObserver() {
        // The null check keeps a repeated call from adding a second observer under the same key.
        if (finishObserver == null) {
            finishObserver = new EventObserver(null) {
                @Override
                public void onEvent( String key,  Object msg) {
                    // The page the user is on, and the one just before it, stay open; only older
                    // copies close.
                    if (ShortVideoLabelWebActivity.this != AppRunTime.getInstance().getAppLife().getCurActivity()
                            && ShortVideoLabelWebActivity.this != AppRunTime.getInstance().getAppLife().getLastActivity()) {
                        ShortVideoLabelWebActivity.this.finish();
                    }
                }
            };
            // This key must match the one in unregisterFinishObserver and finishRepeatedPage
            // exactly, or the observer is never reached or never removed.
            EventMgr.getInstance().addEventObserver(
                    "ev_finish_page_" + ShortVideoLabelWebActivity.class.getSimpleName(), finishObserver);
        }
    }

    private void unregisterFinishObserver() {
        if (finishObserver != null) {
            EventMgr.getInstance().delEventObserver(
                    "ev_finish_page_" + ShortVideoLabelWebActivity.class.getSimpleName(), finishObserver);
            finishObserver = null;
        }
    }

    public static void finishRepeatedPage() {
        EventMgr.getInstance().notify(
                "ev_finish_page_" + ShortVideoLabelWebActivity.class.getSimpleName(), null);
    }

    public static void startActivity(Context context, String linkUrl) {
        Intent intent = new Intent(context, ShortVideoLabelWebActivity.class);
        intent.putExtra("url", linkUrl);
        // The new-task flag is needed because context may be something other than an Activity,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShortVideoLabelWebActivity.extractLocalUriExtras(intent, linkUrl);
        context.startActivity(intent);
    }
}

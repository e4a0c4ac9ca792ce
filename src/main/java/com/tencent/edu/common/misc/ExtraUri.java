package com.tencent.edu.common.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;

/**
 * Runs the jump command that the home page was started with: an app uri (from a link, a push or a
 * notification) in the intent's data opens its page once, and is then removed from the intent so
 * that it does not run again when the page comes back.
 */
public class ExtraUri {
    private static final String TAG = "ExtraUri";
    private String lastHandled;

    public void executeCmd(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String uri = data.toString();
        if (TextUtils.isEmpty(uri) || uri.equals(lastHandled)) {
            return;
        }
        lastHandled = uri;
        intent.setData(null);
        LogUtils.i(TAG, "execute jump cmd: " + uri);
        if (!LocalUri.jumpToEduUri(uri)) {
            LogUtils.w(TAG, "jump cmd not handled: " + uri);
        }
    }

    public void unInit() {
        lastHandled = null;
    }
}

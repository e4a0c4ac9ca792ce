/*
 * Hands URLs with certain app schemes to other installed apps through activity intents, and shows
 * a toast when no app accepts them. Each recognized scheme returns true whether or not the launch
 * worked, except the last two, which return false on failure. Unrecognized URLs return false.
 */
package com.tencent.edu.web.handler.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.IWebView;
import com.tencent.edu.web.handler.UrlRequestHandler;

public class OpenAppHandler implements UrlRequestHandler {

    /**
     * The context is accepted but not stored; the activity comes from the runtime on each request.
     */
    public OpenAppHandler(Context ctx) {

    }

    @Override
    public boolean handleRequest(IWebView view, LAppRuntime runtime, String currentUrl, String url) {
        Activity activity = runtime.getActivity();
        // With no activity nothing can be launched, yet true is still returned, so the URL counts
        // as claimed.
        if (activity == null) {
            EduLog.e("edu_OpenAppHandler", "handleRequest error, activity is null:" + url);
            return true;
        }
        if (url.startsWith("mqqapi://") || url.startsWith("mqqwpa://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("\u672a\u5b89\u88c5\u624b\u673aQQ, \u8bf7\u5b89\u88c5\u624b\u673aQQ\u540e\u91cd\u8bd5");
            }
            return true;
        } else if (url.startsWith("weixin://")) {
            try {
                // This one exact URL opens the target app's launcher activity by explicit
                // component in a new task; any other URL of this scheme goes through ACTION_VIEW.
                if (url.equals("weixin://dl/")) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("\u672a\u5b89\u88c5\u5fae\u4fe1, \u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u91cd\u8bd5");
            }
            return true;
        } else if (url.startsWith("mqqopensdkapi://bizAgent/qm/qr")) {
            try {
                // Only this path prefix of the scheme is claimed; other URLs of it fall through to
                // false.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("\u672a\u5b89\u88c5QQ\u6d4f\u89c8\u5668");
            }
            return true;
        } else if (url.startsWith("tencentk12://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The last two schemes add FLAG_ACTIVITY_NEW_TASK and return false when no
                // activity can handle the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("\u672a\u5b89\u88c5, \u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5");
                return false;
            }
            return true;
        } else if (url.startsWith("qqmusic://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("\u672a\u5b89\u88c5, \u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5");
                return false;
            }
            return true;
        }
        return false;
    }
}

/*
 * Helpers that read numbers stored as strings in a Bundle, test whether an Intent's extras can be
 * unparcelled, and open chat, group-card or permission-settings screens. The screens are opened
 * through ACTION_VIEW URIs or explicit components. The chat and group entry points first check
 * that the package in QQ_PACKAGE_NAME is installed, and show a failure toast if it is not. Launch
 * failures are caught and turned into logs or toasts.
 */
package com.tencent.edu.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.R;

public final class IntentUtil {

    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    /**
     * Values are read with getString, so a number stored as an int extra is not found and gives 0.
     * A non-numeric string such as "12a" makes Integer.parseInt throw NumberFormatException.
     */
    public static int getInt(Bundle bundle, String name) {
        if (bundle == null) {
            return 0;
        }

        String value = bundle.getString(name);
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    /**
     * Same as getInt above, but returns the given default when the bundle is null or the string is
     * empty.
     */
    public static int getInt(Bundle bundle, String name, int value) {
        if (bundle == null) {
            return value;
        }
        String sValue = bundle.getString(name);
        if (!TextUtils.isEmpty(sValue)) {
            return Integer.parseInt(sValue);
        }
        return value;
    }

    /**
     * Parses with Long.parseLong, so values beyond int range such as "5000000000" are kept. Text
     * that is not a number throws NumberFormatException.
     */
    public static long getLong(Bundle bundle, String name) {
        if (bundle == null) {
            return 0;
        }

        String lValue = bundle.getString(name);
        if (!TextUtils.isEmpty(lValue)) {
            return Long.parseLong(lValue);
        }
        return 0;
    }

    /**
     * 安全的获取intent中的bundle，如果被破坏，则返回false
     * @param intent 要安全获取的intent
     */
    public static boolean isSafeUnparcelBundle(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // size() forces the extras to be unparcelled, so a corrupted or unknown Parcelable
                // fails here, inside the try, instead of at a later read. Any such exception gives
                // false; a missing bundle gives true.
                bundle.size(); // 解析bundle
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 打开qq聊天窗口
     */
    public static void openQQ(String chatId, Context context) {
        if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            openQQChat(chatId, context);
        } else {
            com.tencent.edu.framework.utils.ToastUtil.showToast(R.string.action_sheet_fail);
        }
    }

    /**
     * 打开qq聊天窗口
     */
    public static void openQQChat(String qq, Context context) {
        if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            Intent chat = new Intent();
            // The id is placed into the URI as given, without encoding.
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", qq);
            chat.setAction(Intent.ACTION_VIEW);
            chat.setData(Uri.parse(url));
            try {
                context.startActivity(chat);
            } catch (Exception e) {
                LogUtils.e("OpenQQ", e.toString());
            }
        } else {
            Tips.showToast(R.string.error_call_qq_chat_failed);
        }
    }

    /**
     * 打开qq 加群
     */
    public static void openQQGroup(String qq, Context context) {
        if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            openQQGroupCard(qq, context);
        } else {
            com.tencent.edu.framework.utils.ToastUtil.showToast(R.string.action_sheet_fail);
        }
    }

    /**
     * 打开qq 加群 名片
     */
    public static void openQQGroupCard(String groupId, Context context) {
        // Unlike openQQChat, this method does not check installation. A missing handler surfaces
        // as an exception from startActivity, which is caught below and shown as a toast.
        Intent chat = new Intent();
        String url = String.format(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=%s&key=&card_type=group&source=external",
                groupId);
        chat.setAction(Intent.ACTION_VIEW);
        chat.setData(Uri.parse(url));
        try {
            context.startActivity(chat);
        } catch (Exception e) {
            e.printStackTrace();
            Tips.showShortToast("加群失败");
        }
    }

    /**
     * First tries a vendor permission-manager screen through an explicit component. If starting it
     * throws, for example because the component is absent, it opens the standard app-details
     * settings page for this package. Only if that also fails does it show a toast.
     */
    public static void startAuthoryManagerActivity(Activity context) {
        String packageName = context.getPackageName();
        try {
            Intent intent = new Intent("com.example.activity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", packageName, null);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception el) {
                Tips.showToast("进入权限设置页面失败，请手动设置");
            }
        }
    }
}

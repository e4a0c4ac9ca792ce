/*
 * Builds Uris and Intent data for sharing files with other apps. From Android N on, it uses
 * content Uris from the app's FileProvider and grants temporary read permission on the Intent, and
 * write permission when asked. On older versions it uses plain file Uris with no grant.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * FileProvider 工具类
 * Android N开始要求使用FileProvider共享文件
 */
public class FileProviderUtil {

    /**
     * 根据文件转换为FileProvider生成的Uri
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider" and must match a declared
            // provider; a file outside that provider's configured paths makes getUriForFile throw
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 适配Android N配置Intent的文件类型和Uri数据
     *
     * @param type    文件类型 image/*...
     * @param file    文件
     * @param write   true 待接收数据的App具备读/写的权限
     *                false 待接收数据的App只具备读的权限
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean write) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getUriFromFile(context, file), type);
            // 临时赋予读取Uri所指向文件的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (write) {
                // 临时赋予向Uri所指向文件写入内容的权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // Before N the file Uri is passed directly, and no Uri permission flags are added.
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    /**
     * 适配Android N配置Intent的文件类型和Uri数据
     *
     * @param type    文件类型 image/*...
     * @param uri     Uri
     * @param write   true 待接收数据的App具备读/写的权限
     *                false 待接收数据的App只具备读的权限
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, Uri uri, boolean write) {
        // Unlike the File overload, the Uri is used as given on both branches; only the permission
        // flags depend on the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(uri, type);
            // 临时赋予读取Uri所指向文件的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (write) {
                // 临时赋予向Uri所指向文件写入内容的权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(uri, type);
        }
    }
}

package com.tencent.edu.module.keepalive.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;

/**
 * Content provider of the daemon process: resolving contentUri starts that process. A query is
 * such a wake and is reported; the provider holds no data.
 */
public class DaemonProcessContentProvider extends ContentProvider {
    public static final Uri contentUri = Uri.parse("content://" + KeepAliveConst.daemonProviderAuthority);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.daemonProvider);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package com.tencent.edu.module.keepalive.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.edu.module.keepalive.common.KeepAliveManager;

/**
 * A keep-alive process's content provider: resolving its uri starts that process. A query is such
 * a wake and is reported under the step the subclass gives; the provider holds no data.
 */
abstract class WakeContentProvider extends ContentProvider {
    private final String wakeStep;

    WakeContentProvider(String wakeStep) {
        this.wakeStep = wakeStep;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        KeepAliveManager.reportAlive(wakeStep);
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

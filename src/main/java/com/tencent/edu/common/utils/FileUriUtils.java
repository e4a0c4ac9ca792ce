package com.tencent.edu.common.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;

/**
 * Resolves a content, document or file Uri to a file-system path. It returns null when no path can
 * be found.
 */
public class FileUriUtils {
    private static final String TAG = "FileUriUtils";

    /**
     * @param uri -- content uri of file
     */
    @SuppressLint("NewApi")
    private static String resolvePath(final Context context, final Uri uri) {
        String path = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            // MediaProvider
            if (isMediaDocument(uri)) {
                // Expects a docId of the form "type:id", e.g. "video:42" gives "42". The lookup
                // uses the table matching the type, defaulting to the video table.
                final String[] split = docId.split(":");
                final String type = split[0];
                final String id = split[1];
                Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{id};
                path = queryDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // The docId is parsed as a numeric row id and appended to the public downloads
                // Uri. A non-numeric docId gives null.
                try {
                    final Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = queryDataColumn(context, downloadUri, null, null);
                } catch (final NumberFormatException e) {
                    LogUtils.e(TAG, "resolvePath", e);
                }
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * path of file.
     */
    private static String queryDataColumn(final Context context, final Uri uri, final String selection,
                                          final String[] selectionArgs) {
        // Reads the first row's _data column. It returns null when there is no row or when any
        // exception occurs, which is logged. The cursor is always closed.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        String path = null;
        try {
            cursor = ContactsMonitor.query(context.getContentResolver(), uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws if the provider has no _data column; the catch below turns that into
                // null.
                final int column_index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(column_index);
            }
        } catch (final Exception e) {
            LogUtils.e(TAG, "getDataColumn", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private static boolean isDownloadsDocument(final Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(final Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 获取文件路径通过uri
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // DocumentsContract exists only from KitKat. Older versions query the Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return resolvePath(context, uri);
        } else {
            return queryContentPath(context, uri);
        }
    }

    /**
     * path of content uri
     */
    private static String queryContentPath(final Context context, final Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }
}

package com.tencent.edu.module.photo.misc;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Media queries and page transitions of the album pages.
 */
public final class AlbumUtil {
    /** Id of the "recent photos" album that AlbumListHelper puts first. */
    public static final String RECENT_ALBUM_ID = "$RecentAlbumId";
    private static final int RECENT_LIMIT = 100;

    private AlbumUtil() {
    }

    /**
     * The transition when an album page opens another one: forward fades, back slides.
     */
    public static void anim(Activity activity, boolean animate, boolean forward) {
        if (activity == null) {
            return;
        }
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        } else if (forward) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * The images of an album, newest first; the recent album gives the newest images of all
     * albums. Files that are gone or dropped by the filter are left out.
     */
    public static List<LocalMediaInfo> getAlbumMedias(Context context, String albumId, String albumName,
                                                      IMediaFilter filter) {
        List<LocalMediaInfo> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.SIZE};
        boolean recent = TextUtils.isEmpty(albumId) || RECENT_ALBUM_ID.equals(albumId);
        String selection = recent ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] selectionArgs = recent ? null : new String[]{albumId};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                if (recent && result.size() >= RECENT_LIMIT) {
                    break;
                }
                String mimeType = cursor.getString(2);
                if (filter != null && filter.filter(mimeType)) {
                    continue;
                }
                String path = cursor.getString(1);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                LocalMediaInfo info = new LocalMediaInfo();
                info.id = cursor.getLong(0);
                info.path = path;
                info.mimeType = mimeType;
                info.dateModified = cursor.getLong(3);
                info.orientation = cursor.getInt(4);
                info.size = cursor.getLong(5);
                result.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}

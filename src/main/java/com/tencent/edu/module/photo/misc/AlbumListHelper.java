/*
 * Builds the album list for a local media picker by querying Android's MediaStore for images and
 * videos grouped into folder buckets, then joining them into one list headed by a synthetic recent
 * album. queryAlbumList is the entry point: it runs the image and/or video bucket queries that the
 * IMediaFilter asks for, and mergeAlbums joins them by summing counts for shared buckets, ordering
 * by date and lifting camera folders. The result is stored in albumList, which is cleared and
 * refilled on each call and returned directly. The recent album comes from a scan of single media
 * rows, where readMediaInfos or readVideoInfos apply the filter, file existence checks and a
 * minimum edge size. Query failures are logged, not thrown, and cursors are closed in finally
 * blocks by the methods that read them.
 */
package com.tencent.edu.module.photo.misc;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AlbumListHelper {
    /**
     * Passed in the edgeLimit position of queryRecentAlbum, so the recent album keeps only images
     * with at least one side of 200 pixels or more.
     */
    private static final int MAX_SCAN_COUNT = 200;
    /**
     * Row cap for the recent album scan, passed as its limit.
     */
    private static final int MAX_RESULT_COUNT = 100;
    private static final String logTag = "AlbumListHelper";
    /**
     * Sentinel for an unbounded query; mergeAlbums tests the same value as the literal -1.
     */
    private static final int NO_LIMIT = -1;
    /**
     * Non-empty JPEG, GIF, BMP or PNG files. The trailing ") GROUP BY (1" closes the parenthesis
     * the provider puts around the selection and groups by the first projected column, the bucket
     * id, with the provider's own closing parenthesis completing "(1)". The aggregates in
     * imageBucketColumns need this grouping.
     */
    private static final String IMAGE_SELECTION = "_size>" + 0 + " and (" + MediaStore.Images.Media.MIME_TYPE + "='image/jpeg' or " +
            MediaStore.Images.Media.MIME_TYPE + "='image/gif' or " + MediaStore.Images.Media.MIME_TYPE +
            "='image/bmp' or " + MediaStore.Images.Media.MIME_TYPE + "='image/png')" + ")" + " GROUP BY (1";
    /**
     * Bucket rows come newest first, which mergeAlbums relies on when it slots video buckets in by
     * date.
     */
    private static final String IMAGE_SORT_ORDER = "date_modified DESC";
    /**
     * Row scans sort by id, newest inserted first, so the first accepted row becomes the recent
     * album cover.
     */
    private static final String ID_SORT_ORDER = MediaStore.Images.Media._ID + " DESC";
    private static final String ID_SORT_ORDER_SECONDARY = MediaStore.Images.Media._ID + " DESC";
    /**
     * Same grouping technique as IMAGE_SELECTION, limited to non-empty MP4 files.
     */
    private static final String VIDEO_SELECTION = "_size>" + 0 + " and " + MediaStore.Video.Media.MIME_TYPE + "='video/mp4'" + ")" + " GROUP BY (1";
    private static final String VIDEO_SORT_ORDER = "date_modified DESC";
    private static final ColorDrawable placeholderDrawable = new ColorDrawable(0x80555555);
    /**
     * Projection for one row per bucket. MAX(_id) is aliased back to _id, so the cover id is the
     * highest id in the bucket. In SQLite the bare columns such as DATA then come from the row
     * that holds that maximum. The "count" alias is read by name in queryImageBuckets.
     */
    private static final String[] imageBucketColumns = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            "MAX(" + MediaStore.Images.ImageColumns._ID + ") as " + MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.MIME_TYPE,
            "COUNT(" + MediaStore.Images.Media.DATA + ") as count"
    };

    /**
     * WIDTH is projected only from JELLY_BEAN on. This matches checkWidth in
     * queryRecentImageAlbum, because readMediaInfos asks for the WIDTH column only when checkWidth
     * is true and would throw if the column were absent.
     */
    static String[] imageColumns;

    static {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            imageColumns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH};
        } else {
            imageColumns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.SIZE};
        }
    }

    /**
     * Projection for the recent video scan; readVideoInfos requires each of these six columns.
     */
    private static final String[] videoColumns = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE
    };
    /**
     * Video counterpart of imageBucketColumns, without orientation, which queryVideoBuckets does
     * not read.
     */
    private static final String[] videoBucketColumns = {
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            "MAX(" + MediaStore.Video.VideoColumns._ID + ") as " + MediaStore.Video.VideoColumns._ID,
            "date_modified",
            "_data",
            MediaStore.Video.VideoColumns.MIME_TYPE,
            "COUNT(" + MediaStore.Video.VideoColumns.DATA + ") as count"
    };
    /**
     * Used as the Context for every MediaStore query this class issues.
     */
    private Activity activity;
    /**
     * Decides which media kinds are queried and which mime types are skipped; when it is null,
     * queryAlbumList yields an empty list.
     */
    private IMediaFilter mediaFilter;
    /**
     * Never reassigned, only cleared and refilled, so a list returned by queryAlbumList reflects
     * later refills.
     */
    private List<AlbumInfo> albumList = new ArrayList<>();

    public AlbumListHelper(Activity activity, IMediaFilter mediaFilter) {
        this.activity = activity;
        this.mediaFilter = mediaFilter;
    }

    /**
     * 永远把最近照片放的首位
     *
     * @param recentAlbum 最近相册
     */
    private void insertAlbumAtHead(AlbumInfo recentAlbum) {

        if (this.albumList == null) {
            return;
        }

        // An empty list simply gets the recent album as its only entry.
        if (this.albumList.isEmpty()) {
            this.albumList.add(recentAlbum);
        } else {
            AlbumInfo albumInfo = this.albumList.get(0);

            // Only index 0 is checked for the recent-album id, so this replaces the placeholder
            // that mergeAlbums puts there for limited queries.
            if (albumInfo.albumId.equals("$RecentAlbumId")) {
                // 如果第一个原本就是最近照片，那么替换
                this.albumList.set(0, recentAlbum);
            } else {
                // 否则插在首位
                this.albumList.add(0, recentAlbum);
            }
        }

    }

    /**
     * 将第二个参数合并到第一个参数中
     */
    private List<AlbumInfo> mergeAlbums(List<AlbumInfo> imageAlbums, List<AlbumInfo> videoAlbums, int limit) {
        // The image list is changed in place and returned. Both null gives null, only videos gives
        // the video list, and only images gives the image list without merging.
        List<AlbumInfo> target = imageAlbums;
        if (imageAlbums == null && videoAlbums == null) {
            target = null;
        } else if (imageAlbums == null && videoAlbums != null) {
            target = videoAlbums;
        } else if (imageAlbums != null && videoAlbums != null) {
            target = imageAlbums;
            // 按照时间顺序插入
            for (AlbumInfo album : videoAlbums) {
                boolean isMerge = false;
                Iterator<AlbumInfo> iterator = target.iterator();
                while (iterator.hasNext()) {
                    AlbumInfo info = iterator.next();
                    // A bucket with both photos and videos keeps one entry whose count is the sum,
                    // e.g. 12 images plus 3 videos gives 15; the image entry's cover and date are
                    // kept.
                    if (info.albumId.equals(album.albumId)) {
                        info.itemCount = info.itemCount + album.itemCount;
                        isMerge = true;
                        break;
                    }
                }
                if (isMerge) {
                    continue;
                }
                // 不属于新添加的ALBUM，则按照时间排序
                iterator = target.iterator();
                int index = 0;
                boolean insert = false;
                // The video album is placed before the first album with an older date, so a
                // descending order holds, e.g. dates [300, 200, 100] with a video at 250 land at
                // index 1.
                while (iterator.hasNext()) {
                    AlbumInfo info = iterator.next();
                    if (album.dateModified > info.dateModified) {
                        target.add(index, album);
                        insert = true;
                        break;
                    }
                    index++;
                }

                // An album older than every entry goes to the end.
                if (!insert) {
                    target.add(album);
                }
            }
        }

        // 将CameraAlbum置顶
        if (target != null && !target.isEmpty()) {
            // Each camera folder after index 0 is moved to the front, and the size stays the same.
            // For [A, B, C, Cam1, D, Cam2] the loop gives [Cam1, A, B, C, D, Cam2] and then [Cam2,
            // Cam1, A, B, C, D]. Entries after i do not shift, so none is skipped.
            int size = target.size();
            for (int i = 0; i < size; ++i) {
                AlbumInfo info = target.get(i);
                if (i == 0) {
                    continue;
                }

                if (isCameraFolder(info.albumName)) {
                    target.remove(info);
                    target.add(0, info);
                }
            }

            AlbumInfo recentAlbum = null;
            // An unlimited query scans the recent album here. Otherwise a placeholder with an
            // empty cover is used, and queryAlbumList later replaces it through insertAlbumAtHead
            // or reruns the whole query.
            if (limit == -1) {
                recentAlbum = queryRecentAlbum(activity, MAX_SCAN_COUNT, MAX_RESULT_COUNT, mediaFilter);
            } else {
                recentAlbum = new AlbumInfo();
                recentAlbum.albumId = "$RecentAlbumId";
                recentAlbum.albumName = "\u6700\u8fd1\u7167\u7247";
                recentAlbum.cover = new LocalMediaInfo();
            }
            // Added after the camera move, so the recent album comes before camera folders.
            target.add(0, recentAlbum);    // 最近相册位于第一个
        }
        return target;
    }

    /**
     * 读取res中的第一张图片
     */
    private LocalMediaInfo readFirstImage(Cursor cursor, int minEdge) {
        // Advances the cursor from its current position to the first row whose path names an
        // existing regular file, and stops there. With minEdge above zero, that row's fields are
        // filled only if one side reaches minEdge; otherwise the LocalMediaInfo comes back empty
        // rather than null. Rows already passed cannot be read again by the caller.
        LocalMediaInfo imageInfo = new LocalMediaInfo();
        int dataColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int idColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        int dateModifyColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);

        BitmapFactory.Options options = new BitmapFactory.Options();
        int[] size = new int[2];
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(dataColIndex);
            long imageId = cursor.getLong(idColIndex);
            if (imagePath == null || imagePath.length() <= 0) {
                continue;
            }

            File image = new File(imagePath);
            if (!image.exists() || !image.isFile()) {
                LogUtils.d(logTag, "image does not exist,imagePath is:" + imagePath);
                continue;
            }

            if (minEdge > 0) {
                getImageSize(imagePath, options, size);
                if (size[0] >= minEdge || size[1] >= minEdge) {
                    imageInfo.id = imageId;
                    imageInfo.path = imagePath;
                    imageInfo.dateModified = cursor.getLong(dateModifyColIndex);
                }
            } else {
                imageInfo.id = imageId;
                imageInfo.path = imagePath;
                imageInfo.dateModified = cursor.getLong(dateModifyColIndex);
            }
            break;
        }
        return imageInfo;
    }

    /**
     * 读取媒体文件信息
     *
     * @param cursor
     * @param mediaInfoList 媒体文件信息加入到此参数
     * @param minEdge       图片大小限制(边长以上图片)，仅对图片(非视频，数据库限定)有效；负数表示无限制
     * @param limit         返回结果数量
     * @param checkWidth    针对Android 16以上，有width字段需要大小判断
     */
    private void readMediaInfos(Cursor cursor, List<LocalMediaInfo> mediaInfoList, int minEdge, int limit,
                                boolean checkWidth, IMediaFilter mediaFilter) {
        // Reads from the current cursor position. The cursor must carry DATA, _ID, ORIENTATION,
        // DATE_MODIFIED, MIME_TYPE and SIZE, plus WIDTH when checkWidth is set, or
        // getColumnIndexOrThrow throws.
        if (cursor.getCount() <= 0) {
            return;
        }

        int mediaCount = 0;
        int dataColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int idColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        int orientationIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
        int dateModifyColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);
        int mimeTypeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE);
        int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
        int widthColIndex = 0;
        if (checkWidth) {
            widthColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding lets getImageSize read dimensions without allocating pixel memory.
        options.inJustDecodeBounds = true;
        int[] size = new int[2];
        String mimeType;
        while (cursor.moveToNext()) {
            mimeType = cursor.getString(mimeTypeIndex);
            // A filter that returns true drops the row.
            if (mediaFilter != null && mediaFilter.filter(mimeType)) {
                continue;
            }

            String imagePath = cursor.getString(dataColIndex);
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }

            // TODO 视情况决定是否做文件存在的确认
            File image = new File(imagePath);
            if (!image.exists()) {
                continue;
            }

            long dateModifyMillis = cursor.getLong(dateModifyColIndex);

            // default width is 0, if query can't get width info(just video),
            //  return value will be 0 too, left true
            boolean needDecodeImgInfo = !checkWidth || (cursor.getInt(widthColIndex) == 0);
            if (minEdge > 0 && (!checkWidth || needDecodeImgInfo)) {    // 有些图片Query不到宽高信息，需要decode拿到大小，判断限制
                getImageSize(imagePath, options, size);
                // Either side is enough: with minEdge 200, a 150x300 image is kept and a 150x180
                // image is skipped and not counted.
                if (size[0] >= minEdge || size[1] >= minEdge) {
                    LocalMediaInfo info = new LocalMediaInfo();
                    info.id = cursor.getLong(idColIndex);
                    info.path = imagePath;
                    info.dateModified = dateModifyMillis;
                    info.orientation = cursor.getInt(orientationIndex);
                    info.mimeType = mimeType;
                    info.size = cursor.getLong(sizeIndex);
                    mediaInfoList.add(info);
                    mediaCount++;
                } else {
                    continue;
                }
            } else {
                LocalMediaInfo info = new LocalMediaInfo();
                info.id = cursor.getLong(idColIndex);
                info.path = imagePath;
                info.dateModified = dateModifyMillis;
                info.orientation = cursor.getInt(orientationIndex);
                info.mimeType = mimeType;
                info.size = cursor.getLong(sizeIndex);
                mediaInfoList.add(info);
                mediaCount++;
            }

            // Only accepted rows count toward limit; a limit of zero or less reads every row.
            if (limit > 0 && mediaCount >= limit) {
                return;
            }
        }
    }

    /**
     * Returns null for an empty cursor but an empty list when every row is filtered out or missing
     * on disk; callers must handle both.
     */
    private List<LocalMediaInfo> readVideoInfos(Cursor cursor, int limit, IMediaFilter videoFilter) {
        if (cursor.getCount() <= 0) {
            return null;
        }

        int mediaCount = 0;
        int idColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int dataColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int dateModifyColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
        int durationColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int mimeTypeColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        // Images and Video SIZE both come from MediaColumns and name the same column, so this
        // index works on the video projection.
        int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
        List<LocalMediaInfo> mediaInfoList = new ArrayList<>();
        String mimeType;
        while (cursor.moveToNext()) {
            mimeType = cursor.getString(mimeTypeColIndex);
            if (videoFilter != null && videoFilter.filter(mimeType)) {
                LogUtils.i(logTag, "Filter mime type:" + mimeType);
                continue;
            }

            String videoPath = cursor.getString(dataColIndex);
            if (TextUtils.isEmpty(videoPath)) {
                continue;
            }
            // TODO 视情况决定是否做文件存在的确认
            File image = new File(videoPath);
            if (!image.exists()) {
                continue;
            }

            long dateModifyMillis = cursor.getLong(dateModifyColIndex);
            LocalMediaInfo info = new LocalMediaInfo();
            info.id = cursor.getLong(idColIndex);
            info.path = videoPath;
            info.mimeType = mimeType;
            info.dateModified = dateModifyMillis;
            info.duration = cursor.getLong(durationColIndex);
            info.size = cursor.getLong(sizeIndex);
            mediaInfoList.add(info);
            mediaCount++;
            if (limit > 0 && mediaCount >= limit) {
                return mediaInfoList;
            }
        }

        return mediaInfoList;
    }

    /**
     * Writes width into size[0] and height into size[1]. Because the map is created on each call,
     * every call decodes the file. An OutOfMemoryError leaves both at 0. A failed decode reports
     * -1 through BitmapFactory, which fails any positive minEdge test.
     */
    private void getImageSize(String imagePath, BitmapFactory.Options options, int[] size) {
        Map<String, Integer> map = new HashMap<String, Integer>();

        Integer key = map.get(imagePath);
        int width = 0;
        int height = 0;
        if (key == null) {
            try {
                BitmapFactory.decodeFile(imagePath, options);

                width = options.outWidth;
                height = options.outHeight;

                if (width <= 65535 && height <= 65535) {
                    // width and height are packed into one int, 16 bits each
                    int widthShift = (options.outWidth << 16) & 0xFFFF0000;
                    widthShift |= (options.outHeight & 0x0000FFFF);
                    map.put(imagePath, widthShift);
                }
            } catch (OutOfMemoryError ex) {
            }
        } else {
            // Unpacks the same layout: 0x0FA00BB8 gives width 4000 and height 3000.
            width = (key >> 16) & 0x0000FFFF;
            height = (key & 0x0000FFFF);
        }

        size[0] = width;
        size[1] = height;
    }

    /**
     * Exact, case-insensitive match on "camera" or "100media"; null and other names return false.
     */
    private static boolean isCameraFolder(String folderName) {
        if (folderName == null) {
            return false;
        }
        String lowerName = folderName.toLowerCase();
        if (lowerName.equalsIgnoreCase("camera")) {
            return true;
        }
        if (lowerName.equalsIgnoreCase("100media")) {
            return true;
        }
        return false;
    }

    private void setAlbumList(List<AlbumInfo> list) {
        replaceAlbumList(list);
    }

    private void addAlbum(AlbumInfo list) {
        insertAlbumAtHead(list);
    }

    /**
     * Returns the open cursor, or null if the query gives none; the caller must close it. A
     * positive limit is added as the "limit" URI parameter to cap rows; otherwise all rows are
     * returned.
     */
    private static Cursor queryImages(Context context, String selection, String[] selectionArgs, int limit) {
        Cursor cursor = null;
        if (limit > 0) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("limit", String.valueOf(limit)).build();
            cursor = ContactsMonitor.query(context.getContentResolver(),
                    uri, imageColumns, selection, selectionArgs, ID_SORT_ORDER);
        } else {
            cursor = ContactsMonitor
                    .query(context.getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                            selection, selectionArgs, ID_SORT_ORDER);
        }
        return cursor;
    }

    private AlbumInfo queryRecentImageAlbum(Context context, int edgeLimit, int limit, IMediaFilter mediaFilter) {
        // Both row readers treat a non-positive limit as unbounded, so it is rejected here before
        // any query runs.
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be great than 0");
        }

        AlbumInfo recentAlbum = new AlbumInfo();
        recentAlbum.albumId = "$RecentAlbumId";
        recentAlbum.albumName = "\u6700\u8fd1\u7167\u7247";

        int mediaCount = 0;
        Cursor cursor = null;
        boolean checkWidth = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;

        if (checkWidth) {
            // find pictures using MediaStore query filter
            // GROUP BY is appended through the selection string
            try {
                // The selection becomes "_size>? and (width>=? or height>=?)) GROUP BY (_data",
                // grouping by file path so duplicate rows for one file collapse. With edgeLimit
                // 200, only images with a side of at least 200 come back, so rows with unknown
                // size 0 are excluded by the database.
                cursor = queryImages(context,
                        Images.Media.SIZE + ">?"
                                + " and (" + Images.Media.WIDTH + ">=? or " + Images.Media.HEIGHT + ">=? " + ")" + ")" + " GROUP BY ("
                                + Images.Media.DATA,
                        new String[]{String.valueOf(0), String.valueOf(edgeLimit), String.valueOf(edgeLimit)}, limit);
                // Without a filter the count is the raw row count and the cover comes from
                // readFirstImage on the fresh cursor. With a filter, the count is the accepted
                // rows, which readMediaInfos caps at limit. On this branch the album's own
                // dateModified is not set.
                mediaCount = cursor.getCount();
                List<LocalMediaInfo> filterInfolist = null;
                if (mediaFilter != null) {
                    filterInfolist = new ArrayList<>();
                    readMediaInfos(cursor, filterInfolist, edgeLimit, limit, checkWidth, mediaFilter);
                    mediaCount = filterInfolist.size();
                }
                recentAlbum.itemCount = mediaCount;

                if (mediaCount > 0) {
                    LocalMediaInfo mediaInfo;
                    if (mediaFilter != null) {
                        mediaInfo = filterInfolist.get(0);
                    } else {
                        mediaInfo = readFirstImage(cursor, -1);
                    }
                    recentAlbum.cover = mediaInfo;
                }
            } catch (Exception ex) {
                LogUtils.e(logTag, ex.getMessage(), ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // Older devices have no width column, so size filtering happens in Java. Fetching six
            // times the limit, e.g. 600 rows for a limit of 100, leaves room for rejected rows
            // while readMediaInfos still stops after limit accepted rows.
            int realLimit = limit * 6;
            LogUtils.d(logTag, "realLimit is:" + realLimit);

            List<LocalMediaInfo> infoList = new ArrayList<>();
            try {
                // older phone need copy bitmap decode bounds to read width and height
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                        .appendQueryParameter("limit", String.valueOf(realLimit)).build();
                cursor = ContactsMonitor
                        .query(context.getContentResolver(), uri, imageColumns,
                                Images.Media.SIZE + ">" + "0"
                                        + "" + ")" + " GROUP BY ("
                                        + Images.Media.DATA,
                                null, ID_SORT_ORDER);
                // checkWidth is false here, so with a positive edgeLimit every row's file is
                // decoded to test its size.
                readMediaInfos(cursor, infoList, edgeLimit, limit, checkWidth, mediaFilter);
                recentAlbum.itemCount = infoList.size();
                if (infoList.size() > 0) {
                    recentAlbum.cover = infoList.get(0);
                    // The album takes the newest accepted item's date as well as its cover.
                    recentAlbum.dateModified = infoList.get(0).dateModified;
                }
            } catch (Exception ex) {
                LogUtils.d(logTag, ex.getMessage(), ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return recentAlbum;
    }

    private AlbumInfo queryRecentAlbum(Context context, int edgeLimit, int limit, IMediaFilter mediaFilter) {
        // A null filter yields no recent album; queryAlbumList checks for this before inserting
        // one.
        if (mediaFilter == null) {
            return null;
        }

        AlbumInfo info = null;
        // showImage takes precedence: a filter that shows both kinds gets an image-only recent
        // album, and videos are scanned only when images are not shown.
        if (mediaFilter.showImage()) {
            info = queryRecentImageAlbum(context, edgeLimit, limit, mediaFilter);
        } else {
            info = queryRecentVideoAlbum(context, edgeLimit, limit, mediaFilter);
        }

        return info;
    }

    /**
     * Takes an edgeLimit for symmetry with the image path, but video rows are not size-checked.
     */
    private AlbumInfo queryRecentVideoAlbum(Context context, int edgeLimit, int limit, IMediaFilter mediaFilter) {
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be great than 0");
        }

        AlbumInfo recentAlbum = new AlbumInfo();
        recentAlbum.albumId = "$RecentAlbumId";
        recentAlbum.albumName = "\u6700\u8fd1\u7167\u7247";

        int mediaCount = 0;
        Cursor cursor = null;

        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("limit", String.valueOf(limit)).build();
            // Same GROUP BY-by-path selection as the older image path; ID_SORT_ORDER resolves to
            // the shared _id column, so it also sorts video rows newest first.
            cursor = ContactsMonitor
                    .query(context.getContentResolver(),
                            uri, videoColumns,
                            VideoColumns.SIZE + ">" + "0"
                                    + "" + ")" + " GROUP BY ("
                                    + VideoColumns.DATA,
                            null, ID_SORT_ORDER);
            List<LocalMediaInfo> filterInfolist = null;
            mediaCount = cursor.getCount();
            // Callers pass a non-null filter, so the count normally comes from readVideoInfos, and
            // a null list from an empty cursor counts as zero.
            if (mediaFilter != null) {
                filterInfolist = readVideoInfos(cursor, limit, mediaFilter);
                mediaCount = (filterInfolist == null ? 0 : filterInfolist.size());
            }

            recentAlbum.itemCount = mediaCount;
            // The cover is set only when at least one video passed the filter; otherwise the album
            // keeps whatever cover AlbumInfo starts with.
            if (mediaCount > 0 && filterInfolist != null) {
                LocalMediaInfo mediaInfo = filterInfolist.get(0);
                recentAlbum.cover = mediaInfo;
            }
        } catch (Exception ex) {
            LogUtils.e(logTag, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recentAlbum;
    }

    private void replaceAlbumList(List<AlbumInfo> list) {
        // Clears and copies rather than reassigning, so the shared list instance stays the same; a
        // null list just empties it.
        this.albumList.clear();
        if (list != null) {
            this.albumList.addAll(list);
        }
    }

    /**
     * 查找相册列表
     *
     * @param limit 限制相册前多少个
     * @return 专辑列表
     */
    public List<AlbumInfo> queryAlbumList(int limit) {
        // With a limit, callerLimit records whether a bucket query returned exactly limit rows.
        // That means more buckets may exist than were fetched.
        List<AlbumInfo> imageAlbums = null;
        List<AlbumInfo> videoAlbums = null;

        boolean callerLimit = false;
        if (mediaFilter != null && mediaFilter.showImage()) {
            imageAlbums = queryImageBuckets(activity, limit, mediaFilter);
            if (limit != -1 && imageAlbums != null && imageAlbums.size() == limit) {
                callerLimit = true;
            }
        }

        // 获取视屏信息
        if (mediaFilter != null && mediaFilter.showVideo()) {
            videoAlbums = queryVideoBuckets(activity, limit, mediaFilter);
            if (limit != -1 && videoAlbums != null && videoAlbums.size() == limit) {
                callerLimit = true;
            }
        }

        // For limited queries, mergeAlbums puts a placeholder recent album at index 0; for
        // NO_LIMIT it has already scanned the real one.
        List<AlbumInfo> targetAlbum = mergeAlbums(imageAlbums, videoAlbums, limit);
        if (targetAlbum != null) {
            for (int i = 1; i < targetAlbum.size(); ++i) {// 从第2组开始统计，position=0是最近照片
                AlbumInfo albumInfo = targetAlbum.get(i);
                int itemCount = albumInfo.itemCount;
            }
        }
        setAlbumList(targetAlbum);

        // The NO_LIMIT pass skips this block, so the nested queryAllAlbumList call recurses only
        // once.
        if (limit != NO_LIMIT) {
            // 当查询的数量超过了调用者的要求时，需要重新按照旧的方法调用
            if (callerLimit) {
                // E.g. limit 10 with 10 image buckets returned: the whole query runs again without
                // a limit and refills albumList, which is the list returned below.
                queryAllAlbumList();
            } else {
                // Otherwise the real recent album replaces the placeholder at index 0 through
                // addAlbum.
                AlbumInfo recentAlbum = queryRecentAlbum(activity, MAX_SCAN_COUNT,
                        MAX_RESULT_COUNT, mediaFilter);
                if (recentAlbum != null) {
                    addAlbum(recentAlbum);
                }
            }
        }
        return albumList;
    }

    public List<AlbumInfo> queryAllAlbumList() {
        // Runs the full query with no bucket cap and a full recent album scan inside mergeAlbums.
        return queryAlbumList(NO_LIMIT);
    }

    /**
     * query all image buckets from device
     *
     * @param limit        max scan count
     * @param storageLimit media filter, not used by the bucket query
     * @return image bucket list
     */
    public List<AlbumInfo> queryImageBuckets(Context context, int limit, IMediaFilter storageLimit) {
        // storageLimit is not read; bucket rows are not filtered by mime type beyond
        // IMAGE_SELECTION.
        Cursor imageCursor = null;
        List<AlbumInfo> result = null;
        try {
            Uri uri;

            // A negative limit queries every bucket; zero or more adds the "limit" parameter to
            // the URI.
            if (limit < 0) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                        .appendQueryParameter("limit", String.valueOf(limit)).build();
            }

            imageCursor = ContactsMonitor
                    .query(context.getContentResolver(),
                            uri, imageBucketColumns,
                            IMAGE_SELECTION, null, IMAGE_SORT_ORDER);

            // Null means the query gave no cursor; an exception thrown before result is assigned
            // also ends in null. An exception during the loop keeps the buckets read so far.
            if (imageCursor == null) {
                return null;
            }

            result = new LinkedList<>();
            int bucketIdIndex = imageCursor.getColumnIndex(Images.Media.BUCKET_ID);
            int bucketDisplayNameIndex = imageCursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
            int dataColIndex = imageCursor.getColumnIndex(Images.Media.DATA);
            int dateModifyColIndex = imageCursor.getColumnIndex(Images.Media.DATE_MODIFIED);
            int thumbIdIndex = imageCursor.getColumnIndex(Images.Media._ID);
            int orientationColIndex = imageCursor.getColumnIndex(Images.ImageColumns.ORIENTATION);
            int mimeColIndex = imageCursor.getColumnIndex(Images.ImageColumns.MIME_TYPE);
            int countColIndex = imageCursor.getColumnIndex("count");
            while (imageCursor.moveToNext()) {
                String bucketId = imageCursor.getString(bucketIdIndex);
                String bucketName = imageCursor.getString(bucketDisplayNameIndex);
                // Rows without a bucket id or name are skipped and left out of the list.
                if (TextUtils.isEmpty(bucketId) || TextUtils.isEmpty(bucketName)) {
                    continue;
                }

                String path = imageCursor.getString(dataColIndex);
                long dateMillis = imageCursor.getLong(dateModifyColIndex);
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.albumName = bucketName;
                albumInfo.albumId = bucketId;
                albumInfo.dateModified = dateMillis;

                // Writes through the cover that AlbumInfo already holds rather than creating one,
                // so AlbumInfo must provide a non-null cover.
                LocalMediaInfo mediaInfo = albumInfo.cover;
                mediaInfo.path = path;
                mediaInfo.id = imageCursor.getLong(thumbIdIndex);
                mediaInfo.dateModified = dateMillis;
                mediaInfo.orientation = imageCursor.getInt(orientationColIndex);
                mediaInfo.mimeType = imageCursor.getString(mimeColIndex);
                // Per-bucket item total from the COUNT aggregate. mergeAlbums adds video counts to
                // it for shared buckets.
                albumInfo.itemCount = imageCursor.getInt(countColIndex);
                result.add(albumInfo);
            }
        } catch (Exception ex) {
            LogUtils.d(logTag, "queryImageBuckets(), query failed", ex);
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }
        return result;
    }

    /**
     * query all video buckets from device
     *
     * @param limit        max scan count
     * @param storageLimit media filter, not used by the bucket query
     * @return video bucket list
     */
    public List<AlbumInfo> queryVideoBuckets(Context context, int limit, IMediaFilter storageLimit) {
        // Mirrors queryImageBuckets for video: the same limit handling, null and partial results,
        // and skipping of unnamed buckets; storageLimit is not read.
        Cursor videoCursor = null;
        List<AlbumInfo> result = null;
        try {
            Uri uri;
            if (limit < 0) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                        .appendQueryParameter("limit", String.valueOf(limit)).build();
            }

            videoCursor = ContactsMonitor
                    .query(context.getContentResolver(), uri, videoBucketColumns,
                            VIDEO_SELECTION, null, VIDEO_SORT_ORDER);

            if (videoCursor == null) {
                return null;
            }

            result = new LinkedList<>();
            int bucketIdIndex = videoCursor.getColumnIndex(Video.Media.BUCKET_ID);
            int thumbIdIndex = videoCursor.getColumnIndex(Video.Media._ID);
            int bucketNameIndex = videoCursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME);
            int dataColIndex = videoCursor.getColumnIndex(Video.Media.DATA);
            int dateModifyColIndex = videoCursor.getColumnIndex(Video.Media.DATE_MODIFIED);
            int mimeColIndex = videoCursor.getColumnIndex(VideoColumns.MIME_TYPE);
            int countColIndex = videoCursor.getColumnIndex("count");
            while (videoCursor.moveToNext()) {
                String bucketId = videoCursor.getString(bucketIdIndex);
                String bucketName = videoCursor.getString(bucketNameIndex);
                if (TextUtils.isEmpty(bucketId) || TextUtils.isEmpty(bucketName)) {
                    continue;
                }

                long dateMillis = videoCursor.getLong(dateModifyColIndex);
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.albumName = bucketName;
                albumInfo.albumId = bucketId;
                albumInfo.dateModified = dateMillis;
                // As with images, the existing cover object is filled in place, here without
                // orientation.
                LocalMediaInfo mediaInfo = albumInfo.cover;
                mediaInfo.path = videoCursor.getString(dataColIndex);
                mediaInfo.id = videoCursor.getLong(thumbIdIndex);
                mediaInfo.dateModified = dateMillis;
                mediaInfo.mimeType = videoCursor.getString(mimeColIndex);
                // Bucket total from the COUNT aggregate; mergeAlbums may add it to an image bucket
                // with the same id.
                albumInfo.itemCount = videoCursor.getInt(countColIndex);
                result.add(albumInfo);
            }
        } catch (Exception ex) {
            LogUtils.d(logTag, "queryVideoBuckets(), query failed", ex);
        } finally {
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
        return result;
    }

}

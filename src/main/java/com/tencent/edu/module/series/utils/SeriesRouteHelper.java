/*
 * Builds and reads the app links for the short-video series detail page. The series scene (single
 * or multi) is written into the link as a query value and read back from an incoming Uri. The
 * scene can also be derived from an episode count or a work type. jumpToSeriesDetail assembles the
 * link from the file id, scene, optional sequence id and tracking fields, then hands it to
 * LocalUri for navigation.
 */
package com.tencent.edu.module.series.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

public class SeriesRouteHelper {
    private static final String TAG = "SeriesRouteHelper";
    public static final String KEY_FILE_ID = "file_id";
    public static final String KEY_SEQ_ID = "seq_id";
    public static final String KEY_SERIES_SCENE = "series_scene";
    public static final String KEY_URL_PAGE = "url_page";
    public static final String KEY_URL_MODULE = "url_module";
    public static final String KEY_URL_CONTENT_TYPE = "url_contenttype";
    public static final String KEY_IMPRESSION_ID = "impressionid";

    /**
     * Returned by getSeriesScene for a missing or unrecognised scene. It is not part of the Scene
     * IntDef.
     */
    public static final int SCENE_UNKNOWN = -1;
    public static final int SCENE_SINGLE = 1;
    public static final int SCENE_MULTI = 2;

    @Scene
    public static int getSeriesScene(@Nullable Uri uri) {
        if (null == uri) {
            return -1;
        }
        // Only the values "1" and "2" for series_scene are recognised. For example,
        // "?series_scene=2" gives SCENE_MULTI, while "series_scene=3", a missing key or a null uri
        // gives -1.
        int scene = -1;
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (String key : queryParameterNames) {
            if (TextUtils.equals(key, KEY_SERIES_SCENE)) {
                String value = uri.getQueryParameter(key);
                if (TextUtils.equals(String.valueOf(SCENE_SINGLE), value)) {
                    scene = SCENE_SINGLE;
                    break;
                } else if (TextUtils.equals(String.valueOf(SCENE_MULTI), value)) {
                    scene = SCENE_MULTI;
                    break;
                }
            }
        }
        return scene;
    }


    public static void jumpToSeriesDetail(String fileId, int playEpId, @Scene int scene, String urlPage, String urlModule, String impressionId) {
        StringBuilder genUri = new StringBuilder();
        genUri.append("tencentedu://openpage/shortvideo?");
        genUri.append(KEY_FILE_ID).append("=").append(fileId).append("&");
        genUri.append(KEY_SERIES_SCENE).append("=").append(scene);

        // The playEpId argument is written under the seq_id key, and only when it is positive.
        if (playEpId > 0) {
            genUri.append("&").append(KEY_SEQ_ID).append("=").append(playEpId);
        }
        if (!TextUtils.isEmpty(urlPage)) {
            genUri.append("&").append(KEY_URL_PAGE).append("=").append(urlPage);
        }
        if (!TextUtils.isEmpty(urlModule)) {
            genUri.append("&").append(KEY_URL_MODULE).append("=").append(urlModule);
        }
        if (!TextUtils.isEmpty(impressionId)) {
            genUri.append("&").append(KEY_IMPRESSION_ID).append("=").append(impressionId);
        }

        String genUriStr = genUri.toString();
        LogUtils.d(TAG, "jumpToSeriesDetail genUri: " + genUriStr);
        LocalUri.jumpToEduUri(genUriStr);
    }

    public static @Scene
    int getSeriesSceneByWorkNum(int workNum) {
        // Two or more works give MULTI. A count of 1, 0 or a negative number gives SINGLE.
        return workNum > 1 ? SCENE_MULTI : SCENE_SINGLE;
    }

    public static @Scene
    int getSeriesSceneByWorkType(int workType) {
        // Only work type 0 is SINGLE; any other value, negative included, is MULTI.
        return workType == 0 ? SCENE_SINGLE : SCENE_MULTI;
    }

    /**
     * Source-retained, so it only lets lint check that annotated ints are SINGLE or MULTI. The
     * nested constants are aliases for the same values.
     */
    @IntDef({SCENE_SINGLE, SCENE_MULTI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
        int SINGLE = SCENE_SINGLE;
        int MULTI = SCENE_MULTI;
    }
}

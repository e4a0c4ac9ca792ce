/*
 * Intercepts openpage URIs whose path is /fluttervideo and, after a 1.5 second delay on the UI
 * thread, re-routes them by the app_index_6_vs_5 A/B experiment. Variant B, with a contentId in
 * the JSON args, opens the short video page; every other outcome reopens the original URI.
 * isFlutterVideoUri filters by authority and hands the path check and the redirect to
 * FlutterVideoHandler.
 */
package com.tencent.edu.common.misc;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.EduABTestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalUriInterceptor {

    /**
     * Returns true only when the authority is 'openpage' in any case and redirectFlutterVideo
     * accepts the path. An empty string or a URI without an authority gives false.
     */
    static boolean isFlutterVideoUri(String originUri) {
        if (TextUtils.isEmpty(originUri)) {
            return false;
        }

        Uri uri = Uri.parse(originUri);
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            return false;
        }

        if (TextUtils.equals(authority.toLowerCase(), "openpage")) {
            return FlutterVideoHandler.redirectFlutterVideo(originUri);
        }
        return false;
    }

    private static class FlutterVideoHandler {
        /**
         * Returns true as soon as the delayed jump is scheduled, before the experiment result is
         * known. The path is lower-cased first, so /FlutterVideo matches too.
         */
        static boolean redirectFlutterVideo(final String originUri) {
            if (TextUtils.isEmpty(originUri)) {
                return false;
            }

            Uri uri = Uri.parse(originUri);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path) && "/fluttervideo".equals(path.toLowerCase())) {
                ThreadMgr.postToUIThread(() -> {
                    EduABTestUtil.getExpById("app_index_6_vs_5", expEntity -> {
                        if (EduABTestUtil.isDefault(expEntity)) {
                            LocalUri.jumpToEduUri(originUri);
                            return;
                        }

                        // ABTest: B跳转短视频
                        if (expEntity.getAssignment().equals("app_index_6_vs_5_B")) {
                            // The args query parameter must hold a JSON object; for example,
                            // {"contentId":"a b"} becomes file_id=a%20b. A missing args, malformed
                            // JSON or an empty contentId all fall through to reopening the
                            // original URI.
                            String args = uri.getQueryParameter("args");
                            if (!TextUtils.isEmpty(args)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(args);
                                    String contentId = jsonObject.optString("contentId");
                                    if (!TextUtils.isEmpty(contentId)) {
                                        String shortVideoUrl = "tencentedu://openpage/shortvideo?file_id=" + Uri.encode(contentId);
                                        LocalUri.jumpToEduUri(shortVideoUrl);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        LocalUri.jumpToEduUri(originUri);
                    });

                }, 1500);

                return true;
            }

            return false;
        }
    }
}

/*
 * Builds the JSON business-info string passed to the TVK player for playback or download, choosing
 * the format by the SDK's product type. K12 products get an auth_from code plus an auth_ext
 * object, while course products get an eduext object. For course playback, a non-empty string
 * supplied by the web layer is returned instead of a built one.
 */
package com.tencent.edu.eduvodsdk.player.tvk;

import android.text.TextUtils;

import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.utils.EduLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TVKBizInfo {
    private static final String TAG = "TVKBizInfo";
    public static String getTVKPlayBizInfo(String vid, int courseId,int termId, long taskId) {
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            return K12BizInfo.getPlayBizInfo(vid, courseId, termId, taskId);
        }else  if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            // Only the play path consults the web-supplied value; course downloads always build
            // their own JSON.
            if (!TextUtils.isEmpty(EduVodSDKMgr.getInstance().getTvkBizInfoFromWeb())) {
                return EduVodSDKMgr.getInstance().getTvkBizInfoFromWeb();
            }
            return CourseBizInfo.getPlayBizInfo(vid, courseId, termId);
        }
        // Product types other than K12 and COURSE get an empty business-info string.
        return "";
    }

    public static String getTVKDownloadBizInfo(String vid, int courseId,int termId, long taskId) {
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            return K12BizInfo.getDownloadBizInfo(vid, courseId, termId,taskId);
        }else  if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            return CourseBizInfo.getDownloadBizInfo(vid, courseId,termId);
        }

        return "";
    }

    private static class CourseBizInfo {
        private static String getDownloadBizInfo(String vid,int courseId,int termId) {
            // Download and play differ only in action: 1 here, 0 for play, both with source 2.
            return buildEduExtJson(vid,courseId,termId,2, 1);
        }

        private static String getPlayBizInfo(String vid, int courseId,int termId) {

            // For example, vid "v1", course 5 and term 7 give
            // {"eduext":{"course_id":5,"term_id":7,"vid":"v1","source":2,"action":0}}.
            return buildEduExtJson(vid,courseId,termId,2, 0);
        }

        private static String buildEduExtJson(String vid,int courseId,int termId, int source, int action) {
            JSONObject json = new JSONObject();
            try {
                JSONObject eduExt = new JSONObject();
                eduExt.put("course_id", courseId);
                eduExt.put("term_id", termId);
                eduExt.put("vid",vid);
                eduExt.put("source", source);
                eduExt.put("action", action);
                json.put("eduext", eduExt);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    private static class K12BizInfo {

        private static String getPlayBizInfo(String vid,int courseId,int termId, long taskId) {
            // K12 play uses action 10, and download uses action 11, both with source 2.
            return buildAuthJson(vid,courseId,termId, taskId, 2, 10);
        }

        private static String getDownloadBizInfo(String vid,int courseId, int termId,long taskId) {
            return buildAuthJson(vid,courseId,termId, taskId, 2, 11);
        }

        private static String buildAuthJson(String vid,int courseId, int termId,long taskId, int source, int action) {
            // The environment flag picks the auth_from code: 260005 under test, 260001 otherwise.
            int authFrom = EduVodSDKMgr.getInstance().isTestEnvironment() ? 260005 : 260001;
            JSONObject json = new JSONObject();

            try {
                json.put("auth_from", authFrom);
                JSONObject authExt = new JSONObject();
                authExt.put("course_id", courseId);
                authExt.put("term_id", termId);
                authExt.put("task_id", taskId );
                authExt.put("source", source);
                authExt.put("action", action);
                json.put("auth_ext", authExt);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            // Logs the exact string being returned.
            EduLog.i(TAG, "extJson=%s", json.toString());
            return json.toString();
        }

    }
}

package com.tencent.edu.module.coursedetail.data;

import com.tencent.edu.module.coursedetail.CourseDetailActivity;
import com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the written comment back to the detail web page: userAction 0 when the writer was
 * cancelled, else 1 with the ratings (descStar, explainStar, beforeClassStar) and the text.
 */
class CourseCommentResultListener implements CourseUtil.OnPostCommentListener {
    private final CourseDetailWebPlugin plugin;
    private final CourseDetailActivity activity;
    private final IReactAndWebPluginBase.CallBack callBack;

    CourseCommentResultListener(CourseDetailWebPlugin plugin, CourseDetailActivity activity,
                                IReactAndWebPluginBase.CallBack callBack) {
        this.plugin = plugin;
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void onResult(CourseUtil.CourseCommentInfo result) {
        if (callBack == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            if (result == null) {
                json.put("userAction", 0);
            } else {
                json.put("commentId", result.commentId);
                json.put("userAction", 1);
                json.put("descStar", result.qualityRating);
                json.put("explainStar", result.levelRating);
                json.put("beforeClassStar", result.attitudeRating);
                json.put("comments", result.comment);
            }
        } catch (JSONException e) {
            return;
        }
        callBack.onResult(json.toString());
    }
}

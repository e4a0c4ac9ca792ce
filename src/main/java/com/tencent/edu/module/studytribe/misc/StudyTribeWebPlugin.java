package com.tencent.edu.module.studytribe.misc;

import android.app.Activity;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.edu.commonview.widget.SmallLoadingDialog.PageState;
import com.tencent.edu.module.studytribe.StudyTribeWebActivity;
import com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.smtt.sdk.WebView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles JS bridge calls of the study tribe pages: any page may open a post page; the other calls
 * go to the post page's hooks of the same name and act only when the host is a StudyTribeWebActivity.
 */
public class StudyTribeWebPlugin implements IReactAndWebPluginBase {
    @Override
    public boolean callNativeMethord(Activity activity, String method, String json, IReactAndWebPluginBase.CallBack callBack, WebView webView) {
        try {
            if ("startStudyTribeWebActivity".equals(method)) {
                JSONObject obj = new JSONObject(json);
                StudyTribeWebActivity.startStudyTribeWebActivity(activity, obj.getString("url"), obj.optString("title"));
                return true;
            }
            if (!(activity instanceof StudyTribeWebActivity)) {
                return false;
            }
            StudyTribeWebActivity tribeActivity = (StudyTribeWebActivity) activity;
            if ("setCommentBundle".equals(method)) {
                // The page hands the forum's ids; submitComment reads bid as a long and the rest as strings.
                JSONObject obj = new JSONObject(json);
                Bundle data = new Bundle();
                data.putString("method", obj.optString("method"));
                data.putLong("bid", obj.optLong("bid"));
                data.putString("pid", obj.optString("pid"));
                data.putString("cid", obj.optString("cid"));
                data.putString("bkn", obj.optString("bkn"));
                tribeActivity.setCommentBundle(data);
            } else if ("showCommentBar".equals(method)) {
                tribeActivity.showCommentBar(new JSONObject(json).optBoolean("visible", true));
            } else if ("setCommentArticleCallback".equals(method)) {
                tribeActivity.setCommentArticleCallback(new CommentResponseHandler(tribeActivity, callBack));
            } else if ("setCommentOtherCommentCallback".equals(method)) {
                tribeActivity.setCommentOtherCommentCallback(new CommentResponseHandler(tribeActivity, callBack));
            } else if ("showShare".equals(method)) {
                JSONObject obj = new JSONObject(json);
                CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
                shareInfo.title = obj.optString("title");
                shareInfo.summary = obj.optString("summary");
                shareInfo.url = obj.optString("url");
                shareInfo.coverImageUrl = obj.optString("coverImageUrl");
                tribeActivity.showShare(shareInfo);
            } else if ("onWebInvokeFinished".equals(method)) {
                tribeActivity.onWebInvokeFinished();
            } else {
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The forum's answer to a comment: the loading dialog closes and the page's callback gets the
     * answer's JSON (empty when there is none).
     */
    static class CommentResponseHandler extends JsonHttpResponseHandler {
        private final StudyTribeWebActivity owner;
        private final IReactAndWebPluginBase.CallBack callBack;

        CommentResponseHandler(StudyTribeWebActivity owner, IReactAndWebPluginBase.CallBack callBack) {
            this.owner = owner;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            answer(response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            answer(errorResponse);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            answer(null);
        }

        private void answer(JSONObject response) {
            owner.setLoadingDialogState(PageState.hide, "");
            if (callBack != null) {
                callBack.onResult(response == null ? "" : response.toString());
            }
        }
    }
}

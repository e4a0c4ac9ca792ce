package com.tencent.edu.module.studytribe;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.edu.commonview.widget.SmallLoadingDialog;

import org.apache.http.Header;
import org.json.JSONObject;

// Answer to the post: retcode 0 clears the draft and closes the page; anything else fails the publish.
class PostResponseHandler extends JsonHttpResponseHandler {
    private final HomePageStudyTribePublishActivity owner;

    PostResponseHandler(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (!settle()) {
            return;
        }
        if (response == null || response.optInt("retcode", -1) != 0) {
            fail();
            return;
        }
        owner.loadingDialog.showDialog(false);
        Toast.makeText(owner, "发布成功", Toast.LENGTH_SHORT).show();
        owner.clearDraft();
        owner.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (settle()) {
            fail();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (settle()) {
            fail();
        }
    }

    // False when the timeout or a cancel has already settled this post.
    private boolean settle() {
        if (owner.isPublishing) {
            return false;
        }
        owner.isPublishing = true;
        if (owner.timeoutTimer != null) {
            owner.timeoutTimer.cancel();
        }
        return true;
    }

    private void fail() {
        owner.loadingDialog.changeState(SmallLoadingDialog.PageState.LoadingFailed, "发布失败");
        owner.loadingDialog.showDialog(true);
    }
}

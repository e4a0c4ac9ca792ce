/*
 * Keeps a list of quick-comment phrases for a live classroom and shows them as a strip in the
 * portrait and landscape layouts for a while. getQuickComment asks the Flutter "Connect" module
 * for the phrases and at the same moment queues a show 15 s later. Because of that order, the
 * queued show only displays something if the reply has already filled the list. The reply also
 * fills the input-panel list at once, and tapping any phrase sends it through the
 * ClassroomActivity. Every timer runs on one main-looper handler; after releaseHandler drops it,
 * nothing new can be queued.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.connect.model.ConnectChannelConstant;
import com.tencent.edu.module.audiovideo.connect.model.QuickCommentEntity;
import com.tencent.edu.module.audiovideo.connect.ui.QuickCommentView;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.audiovideo.widget.ClassroomLandscape;
import com.tencent.edu.module.audiovideo.widget.ClassroomPortrait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickCommentMgr {

    /**
     * Picks which view a lookup or click refers to: the portrait overlay, the landscape overlay,
     * or the input-panel list, which the portrait layout also hosts.
     */
    public enum QuickType {
        PORTRAIT,
        LAND,
        INPUT
    }

    /**
     * Receives true when the timed or immediate show starts and false from hideAll; only one
     * listener is held at a time.
     */
    public interface VisibilityCallback {
        void onChange(boolean isVisible);
    }

    private static final String logTag = "QuickCommentMgr";
    private static final long showDelayMillis = 15000L;
    private static final long hideDelayMillis = 30000L;
    /**
     * Static, so every instance shares it and it outlives any one classroom; click indices refer
     * to positions in this list.
     */
    private static final ArrayList<String> comments = new ArrayList<>();

    private Handler    handler;
    /**
     * Set true by the delayed show and by showQuickAtOnce, set false by hideAll; isShowing reports
     * it.
     */
    private boolean    showing;
    private ClassroomActivity     activity;
    private ClassroomPortrait     portrait;
    private ClassroomLandscape    landscape;
    @Nullable private VisibilityCallback visibilityCallback;

    public QuickCommentMgr(ClassroomActivity activity, ClassroomPortrait portrait,
                           ClassroomLandscape landscape) {
        showing = false;
        this.activity = activity;
        this.portrait = portrait;
        this.landscape = landscape;
        // Bound to the main looper so the posted show and hide runnables can touch views.
        this.handler = new Handler(Looper.getMainLooper());

        // 竖屏模式下点击回调
        QuickCommentView portraitView = getTargetView(QuickType.PORTRAIT);
        // getTargetView returns null when the owning layout is null, so each listener is attached
        // only if its view exists.
        if (portraitView != null) {
            portraitView.setOnItemClickListener(idx -> onUserClick(idx, QuickType.PORTRAIT));
        }

        // 横屏模式下点击回调
        QuickCommentView landView = getTargetView(QuickType.LAND);
        if (landView != null) {
            landView.setOnItemClickListener(idx -> onUserClick(idx, QuickType.LAND));
        }

        // 弹幕输入面板点击回调
        QuickCommentView inputView = getTargetView(QuickType.INPUT);
        if (inputView != null) {
            // A tap in the input panel also switches the portrait layout back to its normal panel;
            // onUserClick leaves the overlays alone for INPUT taps.
            inputView.setOnItemClickListener(idx -> {
                onUserClick(idx, QuickType.INPUT);
                if (portrait != null) {
                    portrait.switchNormalPanel();
                }
            });
        }
    }

    // 展示30s后隐藏
    private void scheduleHide() {
        if (handler == null) {
            return;
        }
        // Calling hideAll later also clears every other pending runnable through hideView,
        // including a show that has not run yet.
        handler.postDelayed(() -> hideAll(), hideDelayMillis);
    }

    // 15s后展示快捷弹幕
    private void scheduleShow() {
        if (handler == null) {
            return;
        }
        // If the Flutter reply has not arrived, or gave no words, this returns without scheduling
        // a hide, so nothing appears until another show is requested.
        handler.postDelayed(() -> {
            if (comments.isEmpty()) {
                return;
            }
            showing = true;
            if (visibilityCallback != null) {
                visibilityCallback.onChange(true);
            }
            // The exposure report is sent only on this timed path; showQuickAtOnce does not send
            // it.
            EduAVActionReport.reportQuickChatExposure(AppRunTime.getApplicationContext(), activity.getRequestInfo());
            showComments(getTargetView(QuickType.PORTRAIT), comments);
            showComments(getTargetView(QuickType.LAND), comments);
            scheduleHide();
        }, showDelayMillis);
    }

    /**
     * The pending runnables are cleared even when the view is null, so hiding always stops the
     * timers.
     */
    private void hideView(@Nullable QuickCommentView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // This removes every pending runnable but keeps the handler, so a later show can post
        // again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs from the 30 s timer and after a tap in either overlay. Because it clears the handler, a
     * tap also cancels the pending 30 s hide.
     */
    private void hideAll() {
        showing = false;
        if (visibilityCallback != null) {
            visibilityCallback.onChange(false);
        }

        hideView(getTargetView(QuickType.PORTRAIT));
        hideView(getTargetView(QuickType.LAND));
    }

    private void showComments(@Nullable QuickCommentView view, List<String> list) {
        if (view != null) {
            view.setData(list);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty termId is logged and never reaches Flutter. A reply that is an error, not
     * implemented, or not a String is only logged, so the phrases already in the list stay as they
     * are.
     */
    public void fGetQuickComment(String termId) {
        LogUtils.d(logTag, "getQuickComment execute");
        if (TextUtils.isEmpty(termId)) {
            LogUtils.e(logTag, "getQuickComment err by termId invalid: " + termId);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put(ConnectChannelConstant.termIdKey, termId);
        EduFlutterChannel.callDartWithModule(ConnectChannelConstant.moduleName, ConnectChannelConstant.getQuickCommentMethod, params, new EduFlutterChannel.ResultCallback() {
            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                super.error(errorCode, errorMessage, errorDetails);
                LogUtils.e(logTag, "getQuickComment error code: " + errorCode + " errMsg: " + errorMessage);
            }

            @Override
            public void notImplemented() {
                super.notImplemented();
                LogUtils.e(logTag, "getQuickComment notImplemented");
            }

            @Override
            public void success(@Nullable Object data) {
                super.success(data);
                LogUtils.i(logTag, "getQuickComment success callback");
                if (data instanceof String) {
                    onSaveQuickComment((String) data);
                } else {
                    LogUtils.e(logTag, "getQuickComment not expect type");
                }
            }
        });
    }

    // 拉取快捷弹幕，并延时展示
    public void getQuickComment(String termId) {
        // The show is queued even if the request was rejected, so phrases kept in the static list
        // from an earlier load can still be shown.
        LogUtils.d(logTag, "getQuickComment called termId: " + termId);
        fGetQuickComment(termId);
        scheduleShow();
    }

    @Nullable
    public QuickCommentView getTargetView(@NonNull QuickType type) {
        if (type == QuickType.LAND) {
            if (landscape != null) {
                return landscape.getQuickCommentView();
            }
        } else if (type == QuickType.PORTRAIT) {
            if (portrait != null) {
                return portrait.getQuickCommentView();
            }
        } else if (type == QuickType.INPUT) {
            if (portrait != null) {
                return portrait.getInputQuickCommentView();
            }
        }

        return null;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Any exception from Gson leaves entity null. The list is replaced only when retcode is 0 and
     * result is non-null. A reply with retcode 1 keeps the previous phrases and leaves the input
     * view untouched.
     */
    public void onSaveQuickComment(String json) {
        LogUtils.d(logTag, "onSaveQuickComment json: " + json);
        Gson gson = new Gson();
        QuickCommentEntity entity;
        boolean success = false;
        try {
            entity = gson.fromJson(json, QuickCommentEntity.class);
        } catch (Exception e) {
            entity = null;
            LogUtils.e(logTag, "onSaveQuickComment parse json err: " + e.getMessage());
        }

        if (entity != null) {
            if (entity.retcode == 0) {
                success = true;
            }
        }

        if (success) {
            QuickCommentEntity.ResultDTO result = entity.result;
            if (result != null) {
                LogUtils.i(logTag, "onSaveQuickComment words list: " + result.words);
                // Clearing before adding means the new words replace the old ones instead of being
                // appended.
                comments.clear();
                comments.addAll(result.words);
                showComments(getTargetView(QuickType.INPUT), comments);
            }
        }
    }

    /**
     * Checks run in this order: the activity exists, sending is allowed, the index lies inside the
     * list and the phrase there is non-empty. With three phrases loaded, index 3 is rejected and
     * nothing is sent or reported.
     */
    public void onUserClick(int index, @NonNull QuickType type) {
        LogUtils.d(logTag, "onUserClick position: " + index + " type: " + type);
        if (activity == null) {
            LogUtils.e(logTag, "onUserClick intercept by ClassRoomActivity is null");
            return;
        }

        if (!activity.canSendComment()) {
            LogUtils.e(logTag, "onUserClick intercept by not allow to comment");
            return;
        }

        if (index >= comments.size() || TextUtils.isEmpty(comments.get(index))) {
            LogUtils.e(logTag, "onUserClick intercept by comment msg invalid");
            return;
        }

        String msg = comments.get(index);
        activity.sendComment(msg);
        EduAVActionReport.reportQuickChatClick(AppRunTime.getApplicationContext(), activity.getRequestInfo(), index, msg);
        // Overlay taps close the strip right away; input-panel taps keep the lists as they are.
        if (type != QuickType.INPUT) {
            hideAll();
        }
    }

    /**
     * Call this at teardown. Once the handler is null, scheduleShow and scheduleHide return early
     * and hideView no longer clears anything.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setVisibilityCallback(@NonNull VisibilityCallback callback) {
        visibilityCallback = callback;
    }

    /**
     * Unlike the timed show, this skips the empty-list check and the exposure report and fills
     * only the portrait overlay; it still queues the 30 s hide.
     */
    public void showQuickAtOnce() {
        showing = true;
        if (visibilityCallback != null) {
            visibilityCallback.onChange(true);
        }
        showComments(getTargetView(QuickType.PORTRAIT), comments);
        scheduleHide();
    }
}

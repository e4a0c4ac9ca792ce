/*
 * Moves a page's video player view out of its layout into a floating picture-in-picture window,
 * and puts it back when that window is closed or tapped. The constructor makes this presenter the
 * wrapper's action listener and closes other floating media. It also notifies an event keyed by
 * the activity's simple class name, which finishes other pages of the same class, and subscribes
 * to that key itself. ShowPipViewWithPosition records the player's parent and layout params, and
 * restorePlayerView reads them back when the wrapper reports close or resume. The player must be
 * set before showing, and onDestroy drops the listeners and the observer.
 */
package com.tencent.edu.module.shortvideo.pip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.floatmedia.BaseFloatMediaViewManager;
import com.tencent.edu.module.floatmedia.CourseTaskPipActionWrapper;
import com.tencent.edu.module.floatmedia.bean.CourseTaskPipVideoInfo;
import com.tencent.edu.module.shortvideo.ShortVideoLabelWebActivity;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

import java.util.HashMap;
import java.util.Map;

public class CourseTaskPipPresenter implements CourseTaskPipActionWrapper.IPipManagerActionListener {
    private static final String KEY_CONTENT_TYPE = "contenttype";
    private static final String KEY_CONTENT_ID = "contentid";
    private static final String TYPE_SHORT_VIDEO = "short_video";
    private static final String PAGE_SVEDIO = "svedio";
    private static final String MODULE_SVIDEO = "svideo";

    private Activity activity;
    private VodPlayerCommonView playerView;
    private CourseTaskPipActionWrapper pipWrapper;
    private ViewGroup pipContainer;
    private EventObserver finishObserver;
    private IPipActionListener actionListener;
    /**
     * Captured just before the player is detached and reapplied on restore. savePlayerParams may
     * resize it in between, and null means there is nothing to reapply.
     */
    private ViewGroup.LayoutParams savedLayoutParams;
    /**
     * Last info handed to the wrapper. Its width and height carry into the next info only when
     * both hold the same media packet.
     */
    private CourseTaskPipVideoInfo videoInfo;

    public interface IPipActionListener {
        void onPipContentClick();

        void onPipClickClose();
    }

    public CourseTaskPipPresenter(Activity activity) {
        this.activity = activity;
        setupPip();
    }

    /**
     * Detaches the child from any current parent, then inserts it at index. On any exception it
     * reposts itself on the UI thread after 500 ms with one fewer retry. With retryCount 3 that
     * gives at most four attempts over about 1.5 s, after which it gives up without a signal.
     */
    private void addViewWithRetry(final ViewGroup parent, final View child, final int index, final int retryCount) {
        try {
            // 安全地移除旧父亲
            ViewGroup oldParent = (ViewGroup) child.getParent();
            if (oldParent != null) {
                oldParent.removeView(child);
            }
            parent.addView(child, index);
        } catch (Exception e) {
            if (retryCount > 0) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        addViewWithRetry(parent, child, index, retryCount - 1);
                    }
                }, 500);
            }
        }
    }

    private void setupPip() {
        pipWrapper = new CourseTaskPipActionWrapper();
        pipWrapper.setPipActionListener(this);
        // 关闭正在播放的浮窗媒体
        BaseFloatMediaViewManager.notifyMediaClose();
        // 通知同类页面关闭
        EventMgr.getInstance().notify("ev_finish_page_" + activity.getClass().getSimpleName(), null);
        ShortVideoLabelWebActivity.finishRepeatedPage();
        registerFinishObserver();
    }


    /**
     * 收回播放器控件
     */
    private void restorePlayerView() {
        // pipContainer is non-null only after ShowPipViewWithPosition has detached this page's
        // player.
        if (pipContainer != null) {
            // This local shadows the field and reads the wrapper's current info, which may hold
            // another page's player. The identity check below guards against that.
            CourseTaskPipVideoInfo videoInfo = pipWrapper.getPipVideoInfo();
            // 只收回本页面的播放器
            if (videoInfo != null && videoInfo.getPlayerView() != null && playerView == videoInfo.getPlayerView()) {
                VodPlayerCommonView playerView = videoInfo.getPlayerView();
                if (savedLayoutParams != null) {
                    playerView.setLayoutParams(savedLayoutParams);
                }
                playerView.getPlayerActionView().showControlView();
                // 添加失败时延时重试
                addViewWithRetry(pipContainer, videoInfo.getPlayerView(), 0, 3);
            }
        } else if (BaseFloatMediaViewManager.isAnyMediaPlaying()) {
            // 其他浮窗媒体仍在播放时将其关闭
            BaseFloatMediaViewManager.notifyMediaClose();
        }
        // Cleared in every branch, so a repeated close or resume callback finds no info and does
        // not reattach again.
        pipWrapper.setVideoInfo(null);
        savedLayoutParams = null;
    }

    /**
     * 注册关闭Finish页面的Observer
     */
    private void registerFinishObserver() {
        // Guard keeps the observer from being registered twice.
        if (finishObserver == null) {
            finishObserver = new EventObserver(null) {
                @Override
                public void onEvent(String key, Object parameter) {
                    // Any notification on this key finishes the activity, and the parameter is
                    // ignored.
                    activity.finish();
                }
            };
            EventMgr.getInstance().addEventObserver("ev_finish_page_" + activity.getClass().getSimpleName(),
                    finishObserver);
        }
    }

    /**
     * 反注册关闭Finish页面的Observer
     */
    private void unregisterFinishObserver() {
        if (finishObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_finish_page_" + activity.getClass().getSimpleName(),
                    finishObserver);
            finishObserver = null;
        }
    }

    /**
     * 隐藏界面,显示小窗口
     */
    public void ShowPipViewWithPosition(int layoutResId, ViewGroup rootView) {
        // Returns without changing anything when there is no root, no player, a window already
        // playing, or a player with no parent.
        if (rootView == null) {
            return;
        }
        if (playerView == null || isPlaying()) {
            return;
        }
        if (playerView.getParent() == null) {
            return;
        }
        // This parent is where restorePlayerView later reinserts the player, at index 0.
        pipContainer = (ViewGroup) playerView.getParent();
        // 先保存播放器原先的LayoutParams
        savedLayoutParams = playerView.getLayoutParams();
        pipContainer.removeView(playerView);
        // A fresh info is built on every call. For example, showing the same video twice keeps the
        // earlier width and height, while a different packet leaves the info's defaults.
        CourseTaskPipVideoInfo tempInfo = new CourseTaskPipVideoInfo();
        if (videoInfo != null) {
            if (playerView.getMediaInfoPacket() != null &&
                    playerView.getMediaInfoPacket().equals(videoInfo.getMediaInfoPacket())) {
                // 只有当小窗口播放数据与当前播放数据一致才设置width和height
                tempInfo.setVideoHeight(videoInfo.getVideoHeight());
                tempInfo.setVideoWidth(videoInfo.getVideoWidth());
            }
        }
        tempInfo.setMediaInfoPacket(playerView.getMediaInfoPacket());
        tempInfo.setPlayerView(playerView);
        videoInfo = tempInfo;
        // The info is handed over before the window is attached to the root view.
        pipWrapper.setVideoInfo(videoInfo);
        pipWrapper.attachToFloatWindow(activity, rootView, layoutResId);
    }


    public boolean isPlaying() {
        return pipWrapper.isPlaying();
    }

    /**
     * Clearing both listeners means wrapper callbacks arriving after destroy reach nobody. The
     * finish observer is also unsubscribed.
     */
    public void onDestroy() {
        pipWrapper.destroy();
        actionListener = null;
        pipWrapper.setPipActionListener(null);
        unregisterFinishObserver();
    }

    /**
     * 小窗口被关闭回调
     *
     * @param isManual 是否是手动关闭
     */
    @Override
    public void onPipClose(boolean isManual) {
        // The player is restored first. The page listener hears only about manual closes.
        restorePlayerView();
        if (isManual) {
            if (actionListener != null) {
                actionListener.onPipClickClose();
            }
        }
    }

    /**
     * 从小窗口恢复的回调
     */
    @Override
    public void onPipResume() {
        // Every resume restores the player and is then reported as a content click.
        restorePlayerView();
        if (actionListener != null) {
            actionListener.onPipContentClick();
        }
    }

    /**
     * 上报事件
     */
    @Override
    public void onReportEvent(final String eventCode, final CourseTaskPipVideoInfo info) {
        // Without info there is no file id, so nothing is reported.
        if (info == null) {
            return;
        }

        // The event code comes from the wrapper, and page and module are the fixed constants
        // above.
        ReportExtraInfo reportInfo = new ReportExtraInfo.Builder(AppRunTime.getApplicationContext())
                .setEventCode(eventCode)
                .setA3(DevicePrivacyInfo.getInstance().getQIMEI())
                .setPage(PAGE_SVEDIO)
                .setModule(MODULE_SVIDEO)
                .build();

        final Map<String, String> map = new HashMap<>();

        // The content id is the video's file id, and the content type is always the short-video
        // constant.
        map.put(KEY_CONTENT_ID, info.getFileId());
        map.put(KEY_CONTENT_TYPE, TYPE_SHORT_VIDEO);

        reportInfo.setCustomDatas(map);
        Report.autoReportData(reportInfo);
    }

    public void onPause() {

    }

    public void recoverFromPip() {
        if (pipWrapper == null) {
            return;
        }
        // close is only called while the wrapper reports playing, so a call with no window open
        // does nothing.
        if (isPlaying()) {
            pipWrapper.close();
        }
    }

    /**
     * Only affects params saved by ShowPipViewWithPosition, so it matters only between show and
     * restore. It sets full width and the given height, which are applied when the player is put
     * back.
     */
    public void savePlayerParams(int height) {
        if (savedLayoutParams != null) {
            savedLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            savedLayoutParams.height = height;
        }
    }

    /**
     * Must be called before ShowPipViewWithPosition, which returns early on a null player.
     */
    public void setMediaPlayerView(VodPlayerCommonView playerView) {
        this.playerView = playerView;
    }

    public void setPipActionListener(IPipActionListener listener) {
        actionListener = listener;
    }
}

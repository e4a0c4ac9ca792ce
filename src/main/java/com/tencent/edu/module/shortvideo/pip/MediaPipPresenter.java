/*
 * Passes a short-video player view between this activity and floating-window managers, and holds
 * the metadata copied into each ShortVideoInfo it builds. playWithKeCard floats the player through
 * the course-detail manager while the page stays open, and onResume takes it back.
 * playWithPermissionCheck floats it through the other manager after a permission request and
 * finishes the page. The static startActivity and resumeVideoPlayerView carry a floating player
 * into a new ShortVideoActivity through a static field plus a "from_pip" extra. Construction
 * closes other floating media, finishes same-class pages through a class-named event, and
 * registers observers that onDestroy removes.
 */
package com.tencent.edu.module.shortvideo.pip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.floatview.FloatWindowManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.floatmedia.BaseFloatMediaViewManager;
import com.tencent.edu.module.floatmedia.CourseDetailShortVideoManager;
import com.tencent.edu.module.floatmedia.FloatShortVideoManager;
import com.tencent.edu.module.floatmedia.bean.ShortVideoInfo;
import com.tencent.edu.module.shortvideo.ShortVideoActivity;
import com.tencent.edu.module.shortvideo.ShortVideoLabelWebActivity;
import com.tencent.edu.module.shortvideo.playerview.ShortVideoPlayerView;

/**
 * 对播放器的操作
 */
public class MediaPipPresenter {
    private Activity activity;
    private ShortVideoPlayerView playerView;
    /**
     * Set only by playWithKeCard, so only that path is reattached on resume.
     */
    private ViewGroup pipContainer;
    private String fileId;
    /**
     * Set true when the player is handed to a floating manager. Cleared only by
     * reattachPlayerView.
     */
    private boolean playing;
    /**
     * Only stored here and exposed through enablePip.
     */
    private boolean videoPrepared;
    private int currentPage;
    private int location;
    private int sceneId;
    private String keyword;
    private boolean isAttention;
    private long authorId;
    private long authorUin;
    private int count;
    private boolean pendingKeCard;

    private EventObserver backObserver;
    private EventObserver finishObserver;

    /**
     * 是否从画中画恢复
     */
    private boolean resumeFromPip;
    /**
     * Static, so it is shared by all instances. startActivity sets it, and resumeVideoPlayerView
     * consumes and clears it once.
     */
    private static ShortVideoInfo pendingVideoInfo;

    public MediaPipPresenter(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Detaches the child from any current parent and inserts it at index. On an exception it
     * retries on the UI thread every 500 ms. With retryCount 3 there are at most four attempts,
     * and after the last failure it stops without notice.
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

    /**
     * 收回播放器控件
     */
    private void reattachPlayerView() {
        // Both conditions hold only after playWithKeCard. The permission path sets playing but
        // finishes the activity without recording a container.
        if (isPlaying() && pipContainer != null) {
            ShortVideoInfo videoInfo = CourseDetailShortVideoManager.getInstance().takeOverVideo();
            // Cleared even when takeOverVideo returns null, so later resumes do not try again.
            playing = false;

            if (videoInfo != null && videoInfo.getPlayerView() != null) {
                ShortVideoPlayerView playerView = videoInfo.getPlayerView();
                // Turns the pip transform off, re-registers the observers removed when floating,
                // and resumes or restarts playback.
                resumePlayerViewStatus(activity, playerView);
                // 重新设置为铺满的布局参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(params);
                // 添加失败时延时重试
                addViewWithRetry(pipContainer, videoInfo.getPlayerView(), 0, 3);
            }
        } else if (BaseFloatMediaViewManager.isAnyMediaPlaying()) {
            // 其他浮窗媒体仍在播放时将其关闭
            BaseFloatMediaViewManager.notifyMediaClose();
        }
    }

    private void init() {
        Intent intent = activity.getIntent();
        // Read from the launch intent here; setResumePlayFromPip can override it later.
        resumeFromPip = isResumeFromPip(intent);

        // 关闭正在播放的浮窗媒体
        BaseFloatMediaViewManager.notifyMediaClose();
        // 通知同类页面关闭
        EventMgr.getInstance().notify("ev_finish_page_" + activity.getClass().getSimpleName(), null);
        ShortVideoLabelWebActivity.finishRepeatedPage();

        registerObservers();
    }

    /**
     * 注册浮窗返回和关闭页面的Observer
     */
    private void registerObservers() {
        if (backObserver == null) {
            backObserver = new EventObserver(null) {
                @Override
                public void onEvent(String key, Object parameter) {
                    // The back event pops this activity from the app's activity stack instead of
                    // calling finish directly.
                    AppRunTime.getInstance().getAppLife().popActivity(activity);
                }
            };
            EventMgr.getInstance().addEventObserver("ev_course_detail_float_video_back", backObserver);
        }
        if (finishObserver == null) {
            finishObserver = new EventObserver(null) {
                @Override
                public void onEvent(String key, Object parameter) {
                    // Any same-class page that starts notifies this key, and this page finishes.
                    activity.finish();
                }
            };
            EventMgr.getInstance().addEventObserver("ev_finish_page_" + activity.getClass().getSimpleName(),
                    finishObserver);
        }
    }

    /**
     * 反注册浮窗返回和关闭页面的Observer
     */
    private void unregisterObservers() {
        if (backObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_course_detail_float_video_back", backObserver);
            backObserver = null;
        }
        if (finishObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_finish_page_" + activity.getClass().getSimpleName(),
                    finishObserver);
            finishObserver = null;
        }
    }

    public boolean enablePip() {
        return videoPrepared;
    }

    public String getFileId() {
        return fileId;
    }

    public boolean getIsAttention() {
        return isAttention;
    }

    public long getAuthorId() {
        return authorId;
    }

    public long getAuthorUin() {
        return authorUin;
    }

    public int getCount() {
        return count;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getLocation() {
        return location;
    }

    public int getSceneId() {
        return sceneId;
    }

    /**
     * 是否有悬浮窗权限
     */
    public boolean hasPermission() {
        return FloatWindowManager.getInstance().hasSystemWindowPermission(activity);
    }

    public boolean isPendingKeCard() {
        return pendingKeCard;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 是否在画中画中恢复播放
     */
    public boolean isResumePlayFromPip() {
        return resumeFromPip;
    }

    public void onDestroy() {
        // Drops the permission-grant observer and both event observers. A floating player is not
        // taken back here.
        FloatWindowManager.getInstance().unregisterGrantObserver();
        unregisterObservers();
    }

    public void onResume() {
        // This is where a player floated by playWithKeCard returns to its old container.
        reattachPlayerView();
    }

    /**
     * Returns without change when there is no player, no parent or no floating-window permission.
     * Unlike playWithPermissionCheck, it never asks for permission. It copies every metadata field
     * into a new info, floats the player through the course-detail manager, and records the parent
     * for reattachPlayerView.
     */
    public void playWithKeCard(boolean keyCard) {
        if (playerView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent == null) {
            return;
        }

        if (!hasPermission()) {
            return;
        }

        playing = true;
        parent.removeView(playerView);
        ShortVideoInfo tempInfo = new ShortVideoInfo();
        tempInfo.setFileId(fileId);
        tempInfo.setPlayerView(playerView);
        tempInfo.setLocation(location);
        tempInfo.setPage(currentPage);
        tempInfo.setKeyword(keyword);
        tempInfo.setSceneId(sceneId);
        tempInfo.setIsAttention(isAttention);
        tempInfo.setAuthorId(authorId);
        tempInfo.setAuthorUin(authorUin);
        tempInfo.setCount(count);
        CourseDetailShortVideoManager.getInstance().setShortVideoInfo(tempInfo);
        CourseDetailShortVideoManager.getInstance().attachToFloatWindow(activity);
        // Paired with registerObservers in resumePlayerViewStatus when the player comes back.
        playerView.unregisterObservers();
        pipContainer = parent;

        // A player paused with keyCard true is resumed in the window. With keyCard false it stays
        // paused.
        if (playerView.isPause() && keyCard) {
            playerView.resumePlayer();
        }
    }

    public void playWithPermissionCheck() {
        if (playerView == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent == null) {
            return;
        }
        // Captured before the permission request, so the resume check in the callback uses the
        // state at request time.
        final boolean playerIsPlaying = playerView.isPlaying();
        // On grant, builds the same info as playWithKeCard but hands it to FloatShortVideoManager
        // and finishes the activity with a fade. No container is recorded, so nothing is
        // reattached here. On denial only a toast is shown and the player stays in place.
        FloatWindowManager.getInstance().requestPermission(activity, hasPermission -> {
            if (hasPermission) {
                playing = true;
                parent.removeView(playerView);
                ShortVideoInfo tempInfo = new ShortVideoInfo();
                tempInfo.setFileId(fileId);
                tempInfo.setPlayerView(playerView);
                tempInfo.setLocation(location);
                tempInfo.setPage(currentPage);
                tempInfo.setKeyword(keyword);
                tempInfo.setSceneId(sceneId);
                tempInfo.setIsAttention(isAttention);
                tempInfo.setAuthorId(authorId);
                tempInfo.setAuthorUin(authorUin);
                tempInfo.setCount(count);
                FloatShortVideoManager.getInstance().setShortVideoInfo(tempInfo);
                FloatShortVideoManager.getInstance().attachToFloatWindow(activity);
                playerView.unregisterObservers();
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                // Resumes only a player that was playing when the request was made and is paused
                // now.
                if (playerView.isPause() && playerIsPlaying) {
                    playerView.resumePlayer();
                }
            } else {
                Tips.showShortToast(R.string.toast_permission_system_window);
            }
        });
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setAuthorUin(long authorUin) {
        this.authorUin = authorUin;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setPendingKeCard(boolean pendingKeCard) {
        this.pendingKeCard = pendingKeCard;
    }

    /**
     * 设置是否在画中画中恢复播放
     */
    public void setResumePlayFromPip(boolean resumePlayFromPip) {
        resumeFromPip = resumePlayFromPip;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setVideoPrepared(boolean videoPrepared) {
        this.videoPrepared = videoPrepared;
    }

    public void updateFileId(String fileId) {
        this.fileId = fileId;
    }

    public void updateMediaPlayerView(ShortVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void onPause() {
    }

    /**
     * 从PIP播放恢复到Activity
     */
    public static ShortVideoPlayerView resumeVideoPlayerView(Context context) {
        // Consumes the pending info once, so a second call returns null until startActivity sets
        // it again.
        ShortVideoInfo videoInfo = pendingVideoInfo;
        ShortVideoPlayerView playerView = null;

        if (videoInfo != null) {
            playerView = videoInfo.playerView;
            pendingVideoInfo = null;
        }
        if (playerView != null) {
            // A null result is returned without any state change.
            resumePlayerViewStatus(context, playerView);
        }
        return playerView;
    }

    /**
     * Restores the player to its in-page state: landscape view reset, pip off, looping on, black
     * background and observers re-registered. If it is stopped and the manager reports the current
     * play complete, the manager status is reset and playback restarts. Otherwise a paused player
     * resumes and a playing one is left alone.
     */
    public static void resumePlayerViewStatus(Context context, ShortVideoPlayerView playerView) {
        playerView.resetLandscapeActionView(context);
        playerView.transformToPip(false);
        playerView.setLooping(true);
        playerView.setBackgroundColor(context.getResources().getColor(R.color.black));
        playerView.registerObservers();
        boolean currentPlayComplete = CourseDetailShortVideoManager.getInstance().isCurrentPlayComplete();
        //如果播放完成，再次进入activity的时候要继续播放
        if (playerView.isStop() && currentPlayComplete) {
            CourseDetailShortVideoManager.getInstance().resetStatus();
            playerView.reStart();
            playerView.setLooping(true);
        } else if (playerView.isPause()) {
            playerView.resumePlayer();
        }
    }

    /**
     * 是否是从画中画播放状态恢复的
     */
    public static boolean isResumeFromPip(Intent intent) {
        // A missing intent counts as not resumed from pip.
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("from_pip", false);
    }

    /**
     * Stores the info statically before launching, so the new ShortVideoActivity can take the same
     * player view through resumeVideoPlayerView. Counts and ids are passed as strings built with
     * "" +, and the attention flag and author ids keep their own types. Position and page are
     * added only for scene id 2; for example, location 5 becomes position "5".
     */
    public static void startActivity(ShortVideoInfo shortVideoInfo) {
        // 将播放器暂存在本地
        pendingVideoInfo = shortVideoInfo;

        Intent intent = new Intent(AppRunTime.getInstance().getCurrentActivity(), ShortVideoActivity.class);
        intent.putExtra("file_id", shortVideoInfo.fileId);
        intent.putExtra("from_pip", true);
        intent.putExtra("scene", "" + shortVideoInfo.getSceneId());
        if (shortVideoInfo.getSceneId() == 2) {
            intent.putExtra("position", "" + shortVideoInfo.location);
            intent.putExtra("page", "" + shortVideoInfo.page);
        }
        intent.putExtra("keyword", shortVideoInfo.getKeyword());
        intent.putExtra("count", "" + shortVideoInfo.getCount());
        intent.putExtra("is_attention", shortVideoInfo.getIsAttention());
        intent.putExtra("creator_id", shortVideoInfo.getAuthorId());
        intent.putExtra("author_uin", shortVideoInfo.getAuthorUin());
        // The current activity from AppRunTime is used both to launch and for the fade transition.
        AppRunTime.getInstance().getCurrentActivity().startActivity(intent);
        AppRunTime.getInstance().getCurrentActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}

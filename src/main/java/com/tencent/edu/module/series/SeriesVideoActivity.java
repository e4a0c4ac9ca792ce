/*
 * Hosts the page that plays one video or one episode of a series, with a collapsible player header
 * over a two-tab pager (introduction and discussion) and a comment bar that appears only on the
 * discussion tab. onCreate runs a fixed sequence: parse the intent into workInfo, bind views, wire
 * the top bar and player callbacks, build the catalog presenter and fragments, then register
 * listeners. Full screen is reached either by a device rotation, which lands in
 * onConfigurationChanged, or by the player asking for it, on a tablet already in landscape, in
 * which case the app bar is moved into a separate frame directly. Playback ids are read from the
 * shared CatalogIdManager, and most user actions and player events are forwarded to the report
 * helpers. Observers registered with EventMgr, EventCenter and VideoDurationReport are paired with
 * removals in onDestroy, onPause and release.
 */
package com.tencent.edu.module.series;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NumberUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginReportExtra;
import com.tencent.edu.module.ridewind.editCover.gallery.ScreenUtils;
import com.tencent.edu.module.series.catalog.CatalogPresenter;
import com.tencent.edu.module.series.catalog.entity.CatalogIdManager;
import com.tencent.edu.module.series.catalog.entity.CatalogPosBean;
import com.tencent.edu.module.series.catalog.view.CatalogHorizontalListView;
import com.tencent.edu.module.series.catalog.view.CatalogVerticalListView;
import com.tencent.edu.module.series.discuss.controller.BaseCommentPresenter;
import com.tencent.edu.module.series.discuss.model.CommentTips;
import com.tencent.edu.module.series.discuss.model.TimelineParser;
import com.tencent.edu.module.series.discuss.ui.DiscussFragment;
import com.tencent.edu.module.series.discuss.ui.TimeMarkInputDialog;
import com.tencent.edu.module.series.introduce.IntroduceFragment;
import com.tencent.edu.module.series.model.WorkBean;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.series.report.VideoDurationReport;
import com.tencent.edu.module.series.utils.FormatUtils;
import com.tencent.edu.module.series.utils.SeriesTabHelper;
import com.tencent.edu.module.series.views.VideoContainer;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.CommentInputDialog;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.getworkdetail.PbGetWorkDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 剧集(单集)页
 */
public class SeriesVideoActivity extends BaseActivity {

    /**
     * Tag shared by every Log and LogUtils call in this activity.
     */
    private static final String TAG = "edu-SeriesVideoActivity";
    // 视频播放区域默认高度
    public static int FULL_SCREEN_DEFAULT_HEIGHT = 221;
    /**
     * Created in initData; the comment dialog's success callback adds new comments and replies to
     * its data helper.
     */
    private BaseCommentPresenter commentPresenter;
    /**
     * Parsed from the launch intent by parseIntent and filled in further by setWorkDetail; most
     * getters fall back to empty values or false while it is null.
     */
    private WorkBean workInfo;
    // 当前播放的视频详情
    private VideoBean commentInfo;
    /**
     * Tab position 0 of the pager; besides its page it also drives the catalog views and the
     * detail dialog that back handling and full screen close.
     */
    private IntroduceFragment introduceFragment;
    /**
     * Tab position 1 of the pager; refreshed on login and told the comment count once the work
     * detail arrives.
     */
    private DiscussFragment discussFragment;
    // 更多菜单
    private PopupWindow moreMenuPopup;
    // 更多菜单按钮
    private ImageButton moreMenuButton;
    // 全部根布局
    private View wholeContainer;
    /**
     * Its height, measured after the first layout, minus the default video height gives
     * bottomSheetHeight.
     */
    private View mainContainer;
    /**
     * Share button in the top bar; a tap reports the share and opens the player's share panel.
     */
    private View shareButton;
    // 上一次 AppBarLayout 的偏移量
    private int lastVerticalOffset;
    // 详情加载后是否需要重新加载评论
    private boolean needReloadDiscuss;
    // 事件注册相关
    private EventObserver<Object> finishObserver;
    /**
     * These four are a snapshot of CatalogIdManager taken in startToPlay; a stopped player reports
     * its watch time with them, not with the ids the manager holds at stop time.
     */
    private String curFieldId;
    private int curEpId;
    private int curSeqId;
    private long curVideoLen;
    // 上一次的视频高度
    private int lastVideoHeight;
    /**
     * Shown by loading(), hidden 200 ms after loadingComplete() and at once by a retryable
     * loadFail.
     */
    private ImageView loadingView;
    /**
     * Shown by loadFail; for retryable errors a tap hides it and asks the introduction fragment to
     * reload.
     */
    private LinearLayout emptyView;
    private TextView emptyTipView;
    private ViewPager viewPager;
    // ViewPager 适配器
    private SeriesFragmentAdapter fragmentAdapter;
    private VideoContainer videoContainer;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    /**
     * Wired to the pager with setupWithViewPager, so its tabs are created from the adapter and tab
     * positions match fragment order: 0 introduction, 1 discussion.
     */
    private TabLayout tabLayout;
    /**
     * Quick-input box in the tab row; a tap goes through the login check, then collapses the
     * header and opens the comment dialog.
     */
    private TextView tabInputView;
    // 底部弹层高度
    private int bottomSheetHeight;
    // 底部输入框区域
    private View discussBottom;
    // 底部输入框可输入区域
    private TextView bottomInputView;
    // 底部输入框高度
    private int discussBottomHeight;
    // 底部输入框区域和目录之间的间距
    private int bottomMarginOffset;
    // 评论数文本
    private String commentCountText;
    /**
     * Raw count kept for the comment tab click report; commentCountText holds the formatted form
     * shown in the tab title.
     */
    private long commentCount;
    // 全屏前视频区域的尺寸
    private ViewGroup.LayoutParams normalVideoLayoutParams;
    /**
     * Overlay bar above the video; the player callbacks animate it, show or hide it, and hiding it
     * also closes the more menu.
     */
    private ConstraintLayout videoTopBar;
    // 简介区域
    private LinearLayout introduceDetailContainer;
    // 目录
    private CatalogVerticalListView catalogVerticalListView;
    /**
     * Built in initData from the video container and both catalog views; the introduction fragment
     * and the player share it, and onDestroy calls unInit.
     */
    private CatalogPresenter catalogPresenter;
    /**
     * Created lazily by the first showCommentInput and reused for every later comment, so its
     * listeners are attached only once.
     */
    private TimeMarkInputDialog timeMarkInputDialog;
    /**
     * Upper bound in dp for heights reported by the player; converted to pixels in the videoHeight
     * callback before clamping.
     */
    private int maxVideoHeightDp = 500;
    /** Height in dp a portrait video opens with: the tallest the page allows. */
    public static final int defaultVideoHeight = 500;
    // 评论数目改变的事件响应
    private final EventObserver<Integer> commentCountObserver = new EventObserver<Integer>(null) {
        // Fired for the "ev_update_comment_count" event registered in registerFinishObserver and
        // removed in unregisterObservers.
        @Override
        public void onEvent(String key, Integer data) {
            updateDiscussCount(data);
        }
    };
    // 当前是否全屏
    private boolean isFullScreen = false;
    // 当前是否是全屏的Landscape
    private boolean isLandscapeFullScreen = false;
    private boolean padExitAnimating = false;
    // 评论tab是否已曝光上报
    private boolean commentTabExposed = false;
    // 登录成功后刷新页面
    private EventObserver<Object> loginObserver = new EventObserver<Object>(null) {
        // The same observer instance is added in initListeners and removed in onDestroy, so the
        // reference must stay stable for the removal to match.
        @Override
        public void onEvent(String key, Object data) {
            // Only the login key triggers a reload of both fragments; any other key delivered here
            // is ignored.
            if (key.equals("ev_Login")) {
                refreshPage("LoginSuccess");
            }
        }
    };

    /**
     * 为不同的tab 设置title
     */
    private CharSequence getTabTitle(boolean isSelect, int position) {
        // Position 1 shows the count only when the formatted text is non-empty and not "0", styled
        // by selection through SeriesTabHelper; any position other than 0 or 1 gets null.
        if (position == 0) {
            return getString(R.string.series_tab_introduce);
        } else if (1 == position) {
            String count = getCommentCountText();
            if (!TextUtils.isEmpty(count) && !TextUtils.equals("0", count)) {
                String titleWrap = String.format(getString(R.string.series_tab_discuss_format), count);
                return SeriesTabHelper.setTabStyle(isSelect, titleWrap);
            } else {
                return getString(R.string.series_tab_discuss);
            }
        }
        return null;
    }

    /**
     * Phones always rotate to landscape and let onConfigurationChanged rebuild the layout; tablets
     * already in landscape cannot rotate further, so the layout is rebuilt here directly.
     */
    private void setFullScreen(boolean bFullScreen) {
        // Set first, because the scroll runnable and the videoHeight callback read it to skip
        // resizing while full screen.
        isFullScreen = bFullScreen;
        if (bFullScreen) {
            // Phone path: hiding the two containers right away avoids a frame of the normal layout
            // before the orientation change arrives.
            if (!DeviceInfo.isPadDevice(this)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                wholeContainer.setVisibility(View.GONE);
                discussBottom.setVisibility(View.GONE);
                return;
            }
            // A tablet already in landscape gets no configuration change from
            // setRequestedOrientation, so enterFullScreenLayout must be called here instead.
            if (MiscUtils.isCurrentLandscape(this)) {
                enterFullScreenLayout();
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 切换为方向横屏方式
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                wholeContainer.setVisibility(View.GONE);
                discussBottom.setVisibility(View.GONE);
            }
            // Both tablet branches end with the landscape full-screen flag set.
            isLandscapeFullScreen = true;
        } else {
            // Phones leaving full screen request portrait; onConfigurationChanged then calls
            // exitFullScreenLayout to put the app bar back.
            if (!DeviceInfo.isPadDevice(this)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                wholeContainer.setVisibility(View.VISIBLE);
                discussBottom.setVisibility(View.VISIBLE);
                return;
            }
            // A tablet leaving full screen while in landscape stays in landscape, so this branch
            // undoes enterFullScreenLayout by hand instead of waiting for a rotation.
            if (MiscUtils.isCurrentLandscape(this)) {
                wholeContainer.setVisibility(View.VISIBLE);
                discussBottom.setVisibility(View.VISIBLE);
                isLandscapeFullScreen = true;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                FrameLayout fLVideoContainer2 = (FrameLayout) findViewById(R.id.fl_video_container_2);
                // Called before each removal of the app bar so the container skips its own detach
                // handling while it is only being moved between parents.
                videoContainer.doNotRunDetachCodeOnThisTime();
                // Moves the app bar from the full-screen frame back into the coordinator layout,
                // as exitFullScreenLayout does.
                fLVideoContainer2.removeView(appBarLayout);
                moveViewToGroup(coordinatorLayout, appBarLayout);
                videoContainer.setLayoutParams(normalVideoLayoutParams);
                // Reapplies the bar visibility and bottom margin for whichever tab is selected,
                // since discussBottom was just made visible regardless of tab.
                if (tabLayout != null) {
                    updateBottomInputLayout(tabLayout.getSelectedTabPosition());
                }
                videoContainer.setInFullScreen(false);
            } else {
                isLandscapeFullScreen = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                wholeContainer.setVisibility(View.VISIBLE);
                discussBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取评论数文本
     */
    private String getCommentCountText() {
        return commentCountText;
    }

    /**
     * The container positions are in milliseconds; integer division drops the fraction, so 75,900
     * ms becomes 75 s.
     */
    private long getPlayPositionSeconds() {
        return videoContainer.getPlayPosition() / 1000;
    }

    private long getVideoTotalSeconds() {
        return videoContainer.getVideoTotalTime() / 1000;
    }

    @NotNull
    private String getPlayTimeText() {
        // Empty until initTopBar has bound the container.
        if (videoContainer == null) {
            return "";
        }
        // Series items get a two-digit sequence prefix: sequence 3 at 75 s gives "03# " followed
        // by the formatted 75 s; a single video shows the formatted time alone.
        if (isSingleVideo()) {
            return FormatUtils.formatSecToDate(videoContainer.getPlayPosition() / 1000);
        } else {
            return String.format("%02d", videoContainer.getPlaySeqId()) + "# " + FormatUtils.formatSecToDate(videoContainer.getPlayPosition() / 1000);
        }
    }

    /**
     * Must run after initViews, initTopBar and initData, because it attaches listeners to views
     * and to the container those methods set up.
     */
    private void initListeners() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        // 输入框点击事件
        tabInputView.setOnClickListener(v -> {
            // 判断是否需要登录
            if (LoginRouter.loginHalfIntercept(SeriesVideoActivity.this, getString(R.string.login_guide_series_comment), LoginReportExtra.buildSeries(getWorkId(), 3))) {
                return;
            }
            // The click report needs the work info; the dialog still opens without it.
            if (null != getWorkInfo()) {
                // 快捷输入点击上报
                SeriesVideoReport.reportQuickInputClick(SeriesVideoActivity.this, isSingleVideo(), getWorkId(), "", "");
            }
            collapsingAndShowInput(getCommentInfo());
        });
        // 底部输入框点击事件
        discussBottom.setOnClickListener(v -> {
            // 判断是否需要登录
            if (LoginRouter.loginHalfIntercept(SeriesVideoActivity.this, getString(R.string.login_guide_series_comment), LoginReportExtra.buildSeries(getWorkId(), 3))) {
                return;
            }
            if (null != getWorkInfo()) {
                // 底部评论输入框点击上报
                SeriesVideoReport.reportBottomInputClick(SeriesVideoActivity.this, isSingleVideo(), getWorkId());
            }
            collapsingAndShowInput(getCommentInfo());
        });

        // Rescales the video as the header collapses, so the picture follows the tab row as it
        // moves up.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Trailing update posted after scrolling settles; it checks isFullScreen again because
            // the layout may have switched during the delay.
            private Runnable scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isFullScreen) {
                        updateVideoScale();
                    }
                }
            };

            // Scale is the distance from the top of the visible window frame to the tab row,
            // divided by the video height: a 600 px video with the tab row at 500 px and the frame
            // top at 80 px gives (500 - 80) / 600 = 0.7.
            private void updateVideoScale() {
                float videoHeight = videoContainer.getHeight();
                // Before layout the container height is 0, which would divide by zero.
                if (videoHeight <= 0) {
                    return;
                }
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                tabLayout.getLocationInWindow(location);
                float scale = (float) (location[1] - rect.top) / videoHeight;
                videoContainer.scaleVideoToBottom(scale);
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Repeated offsets are skipped so the view is not rescaled for unchanged
                // positions.
                if (verticalOffset == lastVerticalOffset) {
                    return;
                }
                lastVerticalOffset = verticalOffset;
                updateVideoScale();

                // 清除回调
                appBarLayout.removeCallbacks(scrollRunnable);
                // 200ms后滚动停止时再更新一次
                appBarLayout.postDelayed(scrollRunnable, 200);
            }
        });

        // Selection changes restyle the tab title and show or hide the comment bar; the styled
        // title depends on the selected state, so both select and unselect reset text.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int type = tab.getPosition();
                Log.d(TAG, "onTabSelected : " + type);
                // 评论tab点击上报
                if (1 == type) {
                    // Reported with the last count received by updateDiscussCount; it is 0 until a
                    // count has arrived.
                    SeriesVideoReport.reportCommentTabClick(SeriesVideoActivity.this, isSingleVideo(),
                            getWorkId(), commentCount, "", "");
                }
                // 更新tab 选中态
                tab.setText(getTabTitle(true, type));
                updateBottomInputLayout(type);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int type = tab.getPosition();
                Log.d(TAG, "onTabUnselected : " + type);
                tab.setText(getTabTitle(false, type));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 上报视频播放信息相关
        VideoDurationReport.init("tag_series", new VideoDurationReport.IReportListener() {
            @Override
            public int getEpId() {
                // Before the container is bound, ids fall back to -1 and the file id to an empty
                // string.
                if (null == videoContainer) {
                    return -1;
                }
                return videoContainer.getPlayEpId();
            }

            @Override
            public String getFileId() {
                if (null == videoContainer) {
                    return "";
                }
                return videoContainer.getPlayFileId();
            }

            @Override
            public int getSeqId() {
                if (null == videoContainer) {
                    return -1;
                }
                return videoContainer.getPlaySeqId();
            }

            @Override
            public String getUrlModule() {
                return SeriesVideoActivity.this.getUrlModule();
            }

            @Override
            public String getUrlPage() {
                return SeriesVideoActivity.this.getUrlPage();
            }

            @Override
            public long getVideoDuration() {
                // Durations and positions are converted from milliseconds to whole seconds, as in
                // getPlayPositionSeconds and getVideoTotalSeconds.
                return videoContainer.getVideoTotalTime() / 1000;
            }

            @Override
            public long getWatchPos() {
                return videoContainer.getPlayPosition() / 1000;
            }

            @Override
            public String getWorkId() {
                return SeriesVideoActivity.this.getWorkId();
            }

            @Override
            public boolean isSingleVideo() {
                return SeriesVideoActivity.this.isSingleVideo();
            }
        });

        // Registered last, after the reporter is set up.
        registerFinishObserver();
    }

    /**
     * Binds the video container, which initData and initListeners later depend on, and routes the
     * player's callbacks back into this activity.
     */
    private void initTopBar() {
        videoContainer = findViewById(R.id.id_video_frame);
        videoTopBar = findViewById(R.id.rl_video_top_bar);
        findViewById(R.id.titlecontroller).setVisibility(View.GONE);
        moreMenuButton = findViewById(R.id.top_bar_menu);
        TextView tvVideoTitle = findViewById(R.id.tv_video_title);
        // 设置更多弹窗
        View menuView = View.inflate(this, R.layout.layout_series_video_menu_more, null);
        View stopPlay = menuView.findViewById(R.id.series_video_menu_out_play);
        View smallerPlay = menuView.findViewById(R.id.series_video_menu_small_player);
        moreMenuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuView.setFocusableInTouchMode(true);
        // Setting a background drawable together with outside-touchable and focusable lets a tap
        // outside or the back key dismiss the popup.
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setTouchable(true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.update();
        moreMenuButton.setOnClickListener(v -> {
            // Showing a popup on a finishing or destroyed activity fails with a window token
            // error, hence the state check.
            if (null != moreMenuPopup && !isDestroyed() && !isFinishing()) {
                moreMenuPopup.showAsDropDown(moreMenuButton);
                VideoBean videoBean = getCommentInfo();
                // The three reports run only when the current video has a file id, and all use the
                // current episode and sequence ids from CatalogIdManager.
                if (null != videoBean && videoBean.getFileId() != null) {
                    SeriesVideoReport.reportSth(SeriesVideoActivity.this, videoBean.isSingle(), videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()), "click", "more");
                    // 更多按钮二级列表小窗口按钮曝光上报
                    SeriesVideoReport.reportSth(SeriesVideoActivity.this, videoBean.isSingle(), videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()), "exposure", "small_button");
                    // 更多按钮二级列表投屏按钮曝光上报
                    SeriesVideoReport.reportSth(SeriesVideoActivity.this, videoBean.isSingle(), videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()), "exposure", "airplay");
                }
            }
        });
        // This menu entry opens the screen projection controller, the same action as the top bar
        // projection button, and closes the menu.
        stopPlay.setOnClickListener(v -> {
            videoContainer.showScreenProjectionController();
            moreMenuPopup.dismiss();
        });
        smallerPlay.setOnClickListener(v -> {
            videoContainer.playBySmaller(SeriesVideoActivity.this, isSingleVideo());
        });

        videoContainer.setTitleTextView(tvVideoTitle);
        videoContainer.setParentTopBar(videoTopBar);
        findViewById(R.id.top_bar_screen_projection).setOnClickListener(v -> videoContainer.showScreenProjectionController());
        // Back runs first; the report reads the video info afterwards, which still works because
        // getCommentInfo only reads a cached field.
        findViewById(R.id.series_video_top_bar_back).setOnClickListener(v -> {
            onBackPressed();
            VideoBean videoBean = getCommentInfo();
            if (null != videoBean && videoBean.getFileId() != null) {
                SeriesVideoReport.reportVideoBackBtnClick(SeriesVideoActivity.this, videoBean.isSingle(),
                        videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()));
            }
        });
        videoContainer.setCallParentToChangeHeight(new VideoContainer.PlayerInfoCallBack() {
            @Override
            public void bottomBarAnimationCallBack(Animation animation) {
                videoTopBar.startAnimation(animation);
            }

            // Finishing a video stops the duration record, reports progress with both position and
            // total set to the full duration, then asks the catalog to move on.
            @Override
            public void currentVideoPlayFinish(long duration) {
                // 长视频播完，向服务器发送上报请求
                SeriesVideoReport.reportVideoStatistics(isSingleVideo(), getWorkId(), 6, getUrlPage(), getUrlModule(), getUrlImpressionId());
                // 上报学习进度
                VideoDurationReport.stopRecord("videoFinish", true);
                SeriesVideoReport.reportStudyProgress("videoFinish",
                        isSingleVideo(), getWorkId(), CatalogIdManager.getCurEpId(), CatalogIdManager.getCurSeqId(),
                        CatalogIdManager.getCurFieldId(), duration / 1000, duration / 1000);
                // 播放完毕，播放下一小节
                CatalogPosBean positionBean = new CatalogPosBean();
                // The catalog listener receives the next sequence number: with sequence 5 playing,
                // it is asked for sequence 6.
                positionBean.posType = 4;
                positionBean.seqId = videoContainer.getPlaySeqId() + 1;
                EventMgr.getInstance().notify("ev_catalog_change_pos", positionBean);

            }

            @Override
            public void startToPlay(String fileId) {
                // Snapshot of the catalog ids at playback start, used later by the State_Stopped
                // case.
                curFieldId = CatalogIdManager.getCurFieldId();
                curEpId = CatalogIdManager.getCurEpId();
                curSeqId = CatalogIdManager.getCurSeqId();
                curVideoLen = CatalogIdManager.getCurVideoLen();
                LogUtils.d(TAG, "startToPlay fileId: " + fileId + " epId: " + curEpId + " seqId: " + curSeqId + " videoDuration: " + curVideoLen);
                // 播放开始上报
                SeriesVideoReport.reportVideoStatistics(isSingleVideo(), getWorkId(), 3, getUrlPage(), getUrlModule(), getUrlImpressionId());
                // 播放进行中上报
                SeriesVideoReport.reportVideoStatistics(isSingleVideo(), getWorkId(), 4, getUrlPage(), getUrlModule(), getUrlImpressionId());
            }

            @Override
            public void fullScreen(boolean needFullScreen) {
                setFullScreen(needFullScreen);
            }

            @Override
            public void bottomBarVisibilityCallBackCallBack(int visibility) {
                videoTopBar.setVisibility(visibility);
                // Hiding the top bar also closes the more menu so it is not left floating over the
                // video.
                if (visibility == View.INVISIBLE || visibility == View.GONE) {
                    moreMenuPopup.dismiss();
                } else {
                    VideoBean videoBean = getCommentInfo();
                    if (null != videoBean && videoBean.getFileId() != null) {
                        // 顶部返回按钮曝光上报
                        SeriesVideoReport.reportVideoBackBtnExposure(SeriesVideoActivity.this, videoBean.isSingle(),
                                videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()));
                        // 搜索按钮曝光上报
                        SeriesVideoReport.reportVideoSearchBtnExposure(SeriesVideoActivity.this, videoBean.isSingle(),
                                videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()));
                        // 分享按钮曝光上报
                        SeriesVideoReport.reportVideoShareBtnExposure(SeriesVideoActivity.this, videoBean.isSingle(),
                                videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()));

                        // Every exposure report shares the same file, episode and sequence
                        // arguments; only the event reported differs.
                        SeriesVideoReport.reportMoreMenuClose(SeriesVideoActivity.this, videoBean.isSingle(), videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()));
                        // 更多按钮曝光上报
                        SeriesVideoReport.reportSth(SeriesVideoActivity.this, videoBean.isSingle(), videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()), "exposure", "more");
                    }
                }
            }

            @Override
            public void seekEventCallBack(long position) {
                // 拖动进度条上报
                SeriesVideoReport.reportStudyProgress("videoSeek",
                        isSingleVideo(), getWorkId(), CatalogIdManager.getCurEpId(), CatalogIdManager.getCurSeqId(), CatalogIdManager.getCurFieldId(), position / 1000, getVideoTotalSeconds());
            }

            @Override
            public void playerStatesChange(PlayerState state) {
                LogUtils.d(TAG, "playerStatesChange : " + state.ordinal());
                // Only stop and pause end the current duration record; starting is driven by the
                // rendering event handled in onRendering.
                switch (state) {
                    case State_Stopped:
                        // Stop passes the ids captured in startToPlay, while pause lets the
                        // reporter read the current ids through the listener.
                        VideoDurationReport.stopRecord("player stopped", false, curFieldId, curEpId, curSeqId, curVideoLen);
                        break;
                    case State_Pause:
                        VideoDurationReport.stopRecord("player paused", false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void videoHeight(int height) {
                // Clamping example: at a density of 3, 500 dp is 1500 px, so a reported height of
                // 1800 px is cut to 1500 px.
                int maxHeight = ScreenUtils.dip2px(SeriesVideoActivity.this, maxVideoHeightDp);
                if (height > maxHeight) {
                    height = maxHeight;
                }
                // The header is resized only outside full screen and while the vertical catalog is
                // hidden, yet the clamped height is always stored so OrientationChange can restore
                // it.
                if (!isFullScreen && catalogVerticalListView.getVisibility() != View.VISIBLE) {
                    updateVideoHeight(videoContainer.isIsPortraitVideo(), height);
                }
                lastVideoHeight = height;
            }
        });
    }

    /**
     * Binds the page views; the posted blocks run after the first layout, when measured heights
     * are available.
     */
    private void initViews() {
        WindowCompat.setStatusBarColor(this, R.color.black);
        // Works out to 8 dp in pixels; the discussion tab's bottom margin is the bar height minus
        // this, so at a density of 3 a 150 px bar gives 150 - 24 = 126 px.
        bottomMarginOffset = ScreenUtils.dip2px(this, -50 + 58);
        loadingView = (ImageView) findViewById(R.id.bg_loading);
        emptyView = (LinearLayout) findViewById(R.id.view_empty);
        emptyTipView = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
        mainContainer = findViewById(R.id.id_main_container);
        viewPager = (ViewPager) findViewById(R.id.id_content_frame);
        wholeContainer = findViewById(R.id.series_whole_container);
        tabLayout = (TabLayout) findViewById(R.id.id_tab_layout);
        tabInputView = (TextView) findViewById(R.id.id_series_tab_input);
        // 快捷留言曝光上报
        tabInputView.post(() -> {
            SeriesVideoReport.reportQuickInputExposure(this, isSingleVideo(), getWorkId());
        });
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.id_collapsing);
        appBarLayout = (AppBarLayout) findViewById(R.id.id_app_bar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.id_coordinator);
        introduceDetailContainer = (LinearLayout) findViewById(R.id.ll_introduce_detail_container);
        catalogVerticalListView = (CatalogVerticalListView) findViewById(R.id.catalog_layer);
        shareButton = findViewById(R.id.top_bar_share);
        // 底部输入框
        bottomInputView = findViewById(R.id.id_bottom_input);
        discussBottom = findViewById(R.id.id_discuss_bottom);
        // The bar height is only known after layout; it is stored before
        // updateBottomInputLayout(0) uses it, which starts the page on the introduction layout
        // with the bar hidden.
        discussBottom.post(() -> {
            // 底部评论栏曝光上报
            SeriesVideoReport.reportBottomInputExposure(this, isSingleVideo(), getWorkId());
            discussBottomHeight = discussBottom.getHeight();
            updateBottomInputLayout(0);
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeriesVideoReport.reportVideoStatistics(isSingleVideo(), getWorkId(), 5, getUrlPage(), getUrlModule(), getUrlImpressionId());
                videoContainer.showShare(SeriesVideoActivity.this);
                // 分享按钮点击上报
                VideoBean commentInfo = getCommentInfo();
                if (commentInfo != null && commentInfo.getFileId() != null) {
                    SeriesVideoReport.reportVideoShareBtnClick(SeriesVideoActivity.this, commentInfo.isSingle(),
                            commentInfo.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()));
                }
            }
        });
        // Passing false stops the tab layout from following later adapter changes, so tab titles
        // are managed by the selection listener and updateDiscussCount.
        tabLayout.setupWithViewPager(viewPager, false);

        // Uses the default height current at that moment; onConfigurationChanged may change that
        // value later without recomputing this.
        mainContainer.post(() -> bottomSheetHeight = mainContainer.getHeight() - FULL_SCREEN_DEFAULT_HEIGHT);
    }

    /**
     * Returns false for a null intent or one WorkBean cannot parse; onNewIntent refreshes the page
     * only on true.
     */
    private boolean parseIntent(@Nullable Intent intent) {
        if (intent == null) {
            return false;
        }
        // 在intent中解析视频信息
        workInfo = WorkBean.parseByIntent(intent);
        if (workInfo == null) {
            return false;
        }
        LogUtils.d(TAG, "parseIntent info: " + workInfo.toString());
        // 将scene存入缓存
        CatalogIdManager.setIsSingleVideo(isSingleVideo());
        // Only a work id equal to the string "1" makes setWorkDetail reload the discussion list.
        if (TextUtils.equals(workInfo.workId, "1")) {
            needReloadDiscuss = true;
        }
        // Resets the header to the default landscape layout; during onCreate the views are not
        // bound yet, so updateVideoHeight returns early, while onNewIntent applies it.
        updateVideoHeight(false, FULL_SCREEN_DEFAULT_HEIGHT);
        return true;
    }

    /**
     * The argument only labels the log line.
     */
    private void refreshPage(String by) {
        LogUtils.d(TAG, "refreshPage by : " + by);
        if (introduceFragment != null) {
            introduceFragment.refresh();
        }
        if (discussFragment != null) {
            discussFragment.refresh();
        }
    }

    /**
     * Apart from its name, this also subscribes to comment count updates.
     */
    private void registerFinishObserver() {
        EventMgr.getInstance().addEventObserver("ev_update_comment_count", commentCountObserver);
        // 通知所有同类的页面finish掉
        EventMgr.getInstance().notify("ev_finish_page_" + SeriesVideoActivity.class.getSimpleName(), null);
        // Guarded so repeated calls do not add a second observer; unregisterObservers nulls the
        // field.
        if (finishObserver == null) {
            finishObserver = new EventObserver<Object>(null) {
                @Override
                public void onEvent(String key, Object data) {
                    // 其它界面通知 finish
                    SeriesVideoActivity.this.finish();
                }
            };
            EventMgr.getInstance().addEventObserver("ev_finish_page_" + SeriesVideoActivity.class.getSimpleName(), finishObserver);
        }
    }

    /**
     * A view can have only one parent, so it is detached from any current parent before being
     * added; null arguments are skipped.
     */
    private void moveViewToGroup(ViewGroup group, View view) {
        if (view != null) {
            ViewGroup originParent = (ViewGroup) view.getParent();
            if (originParent != null) {
                originParent.removeView(view);
            }
            if (group != null) {
                group.addView(view);
            }
        }
    }

    /**
     * Rebuilds the layout for full screen: saves the current video params, makes the container
     * fill its parent and moves the app bar into the full-screen frame.
     */
    private void enterFullScreenLayout() {
        isFullScreen = true;
        isLandscapeFullScreen = true;
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保存全屏之前的尺寸
        normalVideoLayoutParams = videoContainer.getLayoutParams();
        // 设置全屏的视频尺寸
        videoContainer.setLayoutParams(new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout fLVideoContainer2 = (FrameLayout) findViewById(R.id.fl_video_container_2);
        videoContainer.doNotRunDetachCodeOnThisTime();
        coordinatorLayout.removeView(appBarLayout);
        moveViewToGroup(fLVideoContainer2, appBarLayout);
        // A scale of 1 resets any shrink applied while the header was collapsed.
        videoContainer.scaleVideoToBottom(1);
        wholeContainer.setVisibility(View.GONE);
        discussBottom.setVisibility(View.GONE);

        videoContainer.setInFullScreen(true);
        // The introduction detail dialog is closed so it does not stay over the full-screen video.
        introduceFragment.closeDialogIfShowing();
    }

    /**
     * Reverses enterFullScreenLayout; when no full-screen layout was ever entered the saved params
     * are null and nothing changes.
     */
    private void exitFullScreenLayout() {
        if (normalVideoLayoutParams != null) {
            isFullScreen = false;
            isLandscapeFullScreen = false;
            // 显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 切换为方向竖屏方式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FrameLayout fLVideoContainer2 = (FrameLayout) findViewById(R.id.fl_video_container_2);
            videoContainer.doNotRunDetachCodeOnThisTime();
            fLVideoContainer2.removeView(appBarLayout);
            moveViewToGroup(coordinatorLayout, appBarLayout);
            // 恢复全屏之前的尺寸
            videoContainer.setLayoutParams(normalVideoLayoutParams);
            // discussBottom is not shown here; updateBottomInputLayout shows it only when the
            // discussion tab is selected.
            wholeContainer.setVisibility(View.VISIBLE);

            if (tabLayout != null) {
                updateBottomInputLayout(tabLayout.getSelectedTabPosition());
            }
            videoContainer.setInFullScreen(false);
        }
    }

    /**
     * Needs videoContainer from initTopBar and catalogVerticalListView from initViews, so it must
     * run after both.
     */
    private void initData() {
        // 评论模块数据初始化
        commentPresenter = new BaseCommentPresenter();
        // 目录横向列表
        CatalogHorizontalListView catalogHorizontalListView = new CatalogHorizontalListView(this);
        catalogPresenter = new CatalogPresenter(this, catalogHorizontalListView, catalogVerticalListView, videoContainer);

        catalogPresenter.setStateChangeCallBack(new CatalogPresenter.StateChangeCallBack() {
            @Override
            public void OrientationChange(int orientation) {
                // Value 0 restores the last height the player reported; value 1 returns to the
                // default landscape layout.
                if (orientation == 0) {
                    // 按上一次的视频高度恢复
                    updateVideoHeight(videoContainer.isIsPortraitVideo(), lastVideoHeight);
                } else if (orientation == 1) {
                    // 使用默认高度
                    updateVideoHeight(false, FULL_SCREEN_DEFAULT_HEIGHT);
                }
            }
        });
        // Fragment
        List<Fragment> fragmentList = new ArrayList<>();
        introduceFragment = new IntroduceFragment();
        introduceFragment.init(introduceDetailContainer, catalogVerticalListView, catalogHorizontalListView, catalogPresenter);
        fragmentList.add(introduceFragment);
        discussFragment = new DiscussFragment();
        fragmentList.add(discussFragment);
        fragmentAdapter = new SeriesFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // Initial titles are built unselected; the tab listener and updateDiscussCount restyle
        // them later.
        fragmentAdapter.setPageTitleListener(position -> getTabTitle(false, position));
        viewPager.setAdapter(fragmentAdapter);
        videoContainer.setCatalogPresenter(catalogPresenter);
    }

    /**
     * Opens the reusable comment dialog preloaded with the reply target and the current play time
     * text.
     */
    private void showCommentInput(Object info) {
        if (timeMarkInputDialog == null) {
            timeMarkInputDialog = new TimeMarkInputDialog(this, R.style.short_video_comment);
            timeMarkInputDialog.setOnCommentListener(new TimeMarkInputDialog.OnCommentListener() {
                @Override
                public void onSuccess(Object obj, Comment comment) {
                    // After a successful post the bottom bar returns to its hint text and the
                    // shown count is bumped before the comment is inserted.
                    bottomInputView.setText(getString(R.string.series_discuss_bottom_hint));
                    updateFakeCommentCount(true);
                    CommentTips.showCommentToast(0);
                    // ReplyComment is tested first; the second test also matches any Comment, so
                    // ordinary comments fall through to the else branch.
                    if (comment instanceof Comment.ReplyComment) {
                        LogUtils.i("onComment", "onComment ReplyComment %s", comment.getCommentId());
                        getCommentPresenter().getCommentsDataHelper().addReplyComment(comment);
                    } else if (comment instanceof Comment) {
                        LogUtils.i("onComment", "onComment Comment %s", comment.getCommentId());
                        getCommentPresenter().getCommentsDataHelper().addComment(comment);
                        if (discussFragment != null && null != discussFragment.getCommentView()) {
                            discussFragment.getCommentView().hideEmptyView();
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    CommentInputDialog.showCommentToast(errorCode);
                }
            });


            // When the dialog closes, any unsent text is mirrored in the bottom bar so the user
            // sees the draft.
            timeMarkInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (timeMarkInputDialog == null) {
                        return;
                    }
                    String lastInputContent = timeMarkInputDialog.getLastInputContent();
                    if (TextUtils.isEmpty(lastInputContent)) {
                        // 无输入内容
                        bottomInputView.setText(getString(R.string.series_discuss_bottom_hint));
                    } else {
                        String markTime = timeMarkInputDialog.getTimeline();
                        // Text that does not start with the dialog's timeline prefix is shown as
                        // plain text; otherwise the prefix is converted and rendered as a styled
                        // time mark.
                        if (TextUtils.isEmpty(markTime) || !lastInputContent.startsWith(markTime)) {
                            bottomInputView.setText(lastInputContent);
                        } else {
                            lastInputContent = TimelineParser.convertTimelineStr(timeMarkInputDialog.isChecked(), markTime, lastInputContent);
                            TimelineParser.setMultiTypeText(false, bottomInputView, lastInputContent, null);
                        }
                    }
                }
            });

            timeMarkInputDialog.setCancelable(true);
            timeMarkInputDialog.setCanceledOnTouchOutside(true);
        }

        timeMarkInputDialog.showInputPanel(info, getPlayTimeText(), isSingleVideo(), getWorkId());
    }

    /**
     * Removes the two observers added by registerFinishObserver; nulling finishObserver lets a
     * later registration create a fresh one.
     */
    private void unregisterObservers() {
        if (commentCountObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_update_comment_count", commentCountObserver);
        }
        if (finishObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_finish_page_" + SeriesVideoActivity.class.getSimpleName(), finishObserver);
            finishObserver = null;
        }
    }

    /**
     * 根据tab 类型控制底部信息展示以及高度处理
     */
    private void updateBottomInputLayout(int type) {
        // Only the discussion tab (position 1) shows the comment bar; any other position hides it
        // and clears the margin.
        discussBottom.setVisibility(1 == type ? View.VISIBLE : View.GONE);
        // 底部输入框展示时,需要将整个底部上移
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coordinatorLayout.getLayoutParams();
        // The margin is measured bar height minus bottomMarginOffset, so it stays 8 dp short of
        // the bar height; before the bar is measured discussBottomHeight is 0.
        layoutParams.bottomMargin = (1 == type ? discussBottomHeight - bottomMarginOffset : 0);
        coordinatorLayout.setLayoutParams(layoutParams);
    }

    /**
     * 主动点击更新评论数
     */
    private void updateFakeCommentCount(boolean isUp) {
        getCommentPresenter().updateFakeCommentCount(isUp);
    }

    /**
     * Portrait videos get a collapsible header at the given height; other videos use the default
     * height, and the height argument is not used for them.
     */
    private void updateVideoHeight(boolean isPortraitVideo, int height) {
        // Called from parseIntent before views exist, and the player callbacks may fire early too,
        // so missing views make this a no-op.
        if (collapsingToolbarLayout == null || videoContainer == null) {
            return;
        }
        AppBarLayout.LayoutParams collapsingLayoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        ViewGroup.LayoutParams videoLiveLayoutParams = videoContainer.getLayoutParams();
        if (collapsingLayoutParams == null || videoLiveLayoutParams == null) {
            return;
        }
        if (isPortraitVideo) {
            // SCROLL lets the header scroll with the content, and EXIT_UNTIL_COLLAPSED stops it at
            // its minimum height.
            collapsingLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

            collapsingToolbarLayout.setLayoutParams(collapsingLayoutParams);
            videoLiveLayoutParams.height = height;
            videoContainer.setLayoutParams(videoLiveLayoutParams);
        } else {
            // Without the SCROLL flag, AppBarLayout ignores the other flags, so the header does
            // not collapse for these videos.
            collapsingLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            collapsingToolbarLayout.setLayoutParams(collapsingLayoutParams);
            videoLiveLayoutParams.height = FULL_SCREEN_DEFAULT_HEIGHT;
        }
    }

    /**
     * Recomputes the shared default height as a 16:9 frame across the shorter screen side: 1080 by
     * 2340 gives 1080 * 9 / 16 = 607.
     */
    void updateVideoHeightLimit() {
        int width = DeviceInfo.getScreenWidth(this);
        int height = DeviceInfo.getScreenHeight(this);
        // The field is static, so every instance of this page sees the new value.
        FULL_SCREEN_DEFAULT_HEIGHT = (Math.min(width, height)) * 9 / 16;
    }

    /**
     * 收起头部并展示评论输入框
     */
    public void collapsingAndShowInput(Object replyComment) {
        // 收起 appbar
        collapsingLayout();
        // The input opens whether or not the header actually collapsed.
        showCommentInput(replyComment);
    }

    /**
     * Animates the header closed only for portrait videos, where it has the SCROLL flag set.
     */
    public void collapsingLayout() {
        // 非竖屏视频不收起
        if (!videoContainer.isIsPortraitVideo()) {
            return;
        }
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false, true);
        }
    }

    /**
     * Zero until the posted measurement in initViews has run.
     */
    public int getBottomSheetHeight() {
        return bottomSheetHeight;
    }

    /**
     * Built once from workInfo and cached; later calls return the cached object without reading
     * workInfo again, and it stays null while workInfo is null.
     */
    public VideoBean getCommentInfo() {
        if (commentInfo != null) {
            return commentInfo;
        }
        if (workInfo != null) {
            commentInfo = workInfo.convert2Video();
        }
        return commentInfo;
    }

    public BaseCommentPresenter getCommentPresenter() {
        return commentPresenter;
    }

    @Override
    public Map<String, String> getCustomReportData() {
        Map<String, String> reportData = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                String fileId = intent.getStringExtra("file_id");
                String contentType = SeriesVideoReport.getContentType(TextUtils.equals(intent.getStringExtra("series_scene"), String.valueOf(1)));
                reportData.put("contentid", fileId);
                reportData.put("contenttype", contentType);
                reportData.put("platform", "3");
            } catch (Exception e) {
                LogUtils.e(TAG, "getCustomReportData err: " + e.getMessage());
            }
        }
        return reportData;
    }

    /**
     * These three return empty strings until an intent has been parsed.
     */
    public String getUrlImpressionId() {
        return workInfo != null ? workInfo.urlImpressionId : "";
    }

    public String getUrlModule() {
        return workInfo != null ? workInfo.urlModule : "";
    }

    public String getUrlPage() {
        return workInfo != null ? workInfo.urlPage : "";
    }

    public String getWorkId() {
        if (workInfo != null) {
            return workInfo.workId;
        }
        return "";
    }

    public WorkBean getWorkInfo() {
        return workInfo;
    }

    /**
     * Besides answering, it writes the result into the static SeriesVideoReport.isSingleScene, so
     * each call refreshes that flag for the report helpers.
     */
    public boolean isSingleVideo() {
        if (workInfo == null) {
            return false;
        }
        SeriesVideoReport.isSingleScene = TextUtils.equals(workInfo.scene, String.valueOf(1));
        return TextUtils.equals(workInfo.scene, String.valueOf(1));
    }

    /**
     * 加载失败
     *
     * @param errCode 错误码
     */
    public void loadFail(int errCode) {
        LogUtils.e(TAG, "loadFail errCode: " + errCode);
        // These three codes show a no-longer-available message with no retry; any other code hides
        // the loading image and makes the empty view tap-to-retry.
        if (errCode == 10001 || errCode == 10004 || errCode == -10001) {
            emptyView.setVisibility(View.VISIBLE);
            emptyTipView.setText(R.string.tips_video_no_exist);
            emptyTipView.setTextColor(Color.parseColor("#A1A5B2"));
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.setVisibility(View.GONE);
                    introduceFragment.refresh();
                }
            });
        }
    }

    /**
     * 开始界面加载
     */
    public void loading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The loading image is hidden 200 ms later on the UI thread, so this may be called from any
     * thread.
     */
    public void loadingComplete() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {
        // While the player screen is locked, back is swallowed.
        if (videoContainer.isLockScreen()) {
            return;
        }
        if (!isFullScreen) {
            // Outside full screen, back first closes the vertical catalog (telling listeners to
            // show the other catalog), then the detail dialog, and only then leaves the page.
            if (catalogVerticalListView.getVisibility() == View.VISIBLE) {
                EventMgr.getInstance().notify("ev_show_other_orientation_catalog", 0);
                catalogVerticalListView.setVisibility(View.GONE);
            } else if (introduceFragment.isDetailDialogShowing()) {
                introduceFragment.hideDetailDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            // In full screen, phones always leave full screen; tablets go through the orientation
            // checks below.
            if (!DeviceInfo.isPadDevice(this)) {
                setFullScreen(false);
                return;
            }
            if (MiscUtils.isCurrentLandscape(this) && isFullScreen) {
                // 横屏且处于全屏
                setFullScreen(false);
            } else if (MiscUtils.isCurrentLandscape(this) && !isFullScreen) {
                // 处于横屏且不是全屏
                finish();
            } else {
                // 竖屏且处于全屏
                setFullScreen(false);
            }
        }
    }

    /**
     * Receives rotations handled by the activity itself; landscape rebuilds the full-screen layout
     * and portrait restores the normal one.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        // 锁屏状态禁止横竖屏切换生效
        if (videoContainer != null && videoContainer.isLockScreen()) {
            return;
        }
        findViewById(R.id.titlecontroller).setVisibility(View.GONE);
        // The default height is recomputed before either layout is rebuilt, so both use the new
        // screen size.
        updateVideoHeightLimit();
        if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
            enterFullScreenLayout();
        } else if (Configuration.ORIENTATION_PORTRAIT == config.orientation) {
            exitFullScreenLayout();
        }
        // The top bar is shown after every handled rotation.
        videoTopBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tags the intent with page "video" before the base class runs.
        if (getIntent() != null) {
            getIntent().putExtra("page", "video");
        }
        if (savedInstanceState != null) {
            // Dropping the saved fragment state makes the pager build new fragments instead of
            // restoring old ones that would not have the init() wiring done in initData.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        // 需在解析参数和初始化视图之前调用
        updateVideoHeightLimit();

        // The order matters: the intent gives workInfo, views must be bound before the top bar,
        // the catalog presenter needs the video container, and listeners need all of them.
        parseIntent(getIntent());
        initViews();
        initTopBar();
        initData();
        initListeners();
        EduVodSDKMgr.getInstance().setEnableAccurateSeek(true);
        // 更新最近浏览列表数据
        RecentCourseViewController.setRecentRecordDirty(true);
        // Recorded when the page opens already in landscape.
        if (MiscUtils.isCurrentLandscape(this)) {
            isLandscapeFullScreen = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases in turn the observers, player, catalog presenter, duration reporter, shared
        // catalog ids, more menu and player callback, then the login observer.
        super.onDestroy();
        unregisterObservers();
        if (null != videoContainer) {
            videoContainer.onDestroy();
        }

        if (catalogPresenter != null) {
            catalogPresenter.unInit();
        }
        VideoDurationReport.release("tag_series");
        // Clears the shared catalog ids so another page does not read values left from this one.
        CatalogIdManager.setAllIdInvalid();
        if (moreMenuButton != null) {
            moreMenuButton.setOnClickListener(null);
        }
        // 释放更多菜单
        if (null != moreMenuPopup) {
            moreMenuPopup.setContentView(null);
            moreMenuPopup = null;
        }
        if (null != videoContainer) {
            videoContainer.setCallParentToChangeHeight(null);
        }
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is ignored while in full screen; otherwise the page reloads only if the
        // intent parses.
        if (!isFullScreen && parseIntent(intent)) {
            refreshPage("onNewIntent");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoContainer.onPause();
        // Paired with addObserver in onResume, so onRendering is delivered only while the page is
        // resumed.
        EventCenter.getInstance().delObserver(this);
    }

    /**
     * Called through the event center's annotation for "ev_start_rendering", once the first frame
     * is drawn.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_start_rendering")
    public void onRendering() {
        // 首帧上屏，统计播放时长
        LogUtils.i(TAG, "onRendering " + CatalogIdManager.getCurFieldId());
        VideoDurationReport.startRecord();
    }

    @Override
    protected void onResume() {
        // The shared single-video flag is written again so the catalog cache matches this page
        // after returning from another one.
        super.onResume();
        if (null != workInfo) {
            CatalogIdManager.setIsSingleVideo(isSingleVideo());
        }
        videoContainer.onResume();
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        // Leaving the page ends the duration record and reports the current position and total
        // length, both in seconds.
        super.onStop();
        videoContainer.onStop();
        Log.d(TAG, "onStop");
        VideoDurationReport.stopRecord("onStop", false);
        // 暂停播放上报
        SeriesVideoReport.reportStudyProgress("activity stop",
                isSingleVideo(), getWorkId(), CatalogIdManager.getCurEpId(), CatalogIdManager.getCurSeqId(), CatalogIdManager.getCurFieldId(), getPlayPositionSeconds(), getVideoTotalSeconds());
    }

    /**
     * The loading image is hidden even when there is no work info to fill.
     */
    public void setWorkDetail(PbGetWorkDetail.GetWorkDetailRsp rsp) {
        loadingComplete();
        if (workInfo == null) {
            return;
        }
        // The parsed detail supplies the comment count passed both to the discussion fragment and
        // to the tab title.
        workInfo.parse(rsp);
        if (discussFragment != null) {
            discussFragment.updateCommentCount(workInfo.commentCount);
            if (needReloadDiscuss) {
                discussFragment.reloadData();
            }
        }
        updateDiscussCount(workInfo.commentCount);
    }

    /**
     * Used by setWorkDetail and by the comment count event; negative counts are ignored, and a
     * finishing page changes nothing.
     */
    public void updateDiscussCount(int count) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (count < 0) {
            return;
        }
        // The comment tab exposure is reported once per page, with the first non-negative count.
        if (!commentTabExposed) {
            // 评论tab曝光上报
            SeriesVideoReport.reportCommentTabExposure(this, isSingleVideo(), getWorkId(), count);
            commentTabExposed = true;
        }
        commentCount = count;
        commentCountText = NumberUtil.formatNum(String.valueOf(count), Boolean.FALSE);
        // The tab text is only updated once the discussion tab exists; before that,
        // commentCountText is still stored for getTabTitle to use later.
        if (tabLayout != null && tabLayout.getTabCount() > 1) {
            TabLayout.Tab discussTab = tabLayout.getTabAt(1);
            if (discussTab == null) {
                LogUtils.e(TAG, "updateDiscussCount err by no discuss tab");
                return;
            }
            int selectedTabPosition = tabLayout.getSelectedTabPosition();
            // A zero count shows the plain title; otherwise the title carries the formatted count,
            // styled as selected when tab 1 is current.
            if (count == 0) {
                discussTab.setText(getString(R.string.series_tab_discuss));
            } else {
                discussTab.setText(getTabTitle(selectedTabPosition == 1, 1));
            }
        }
    }
}

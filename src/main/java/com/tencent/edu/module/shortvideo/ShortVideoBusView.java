/*
 * Per-item overlay for a paged short-video feed. It inflates the controls drawn over a
 * ShortVideoPlayerView: back, search, picture-in-picture, share, like, collect, comment, follow,
 * course card and campaign support. It keeps their state in step with server requests and app-wide
 * events. The host wires it with setPlayerView, setPosition, setCommentController and
 * setPipPresenter, then binds a VideoBean through setBusinessDetail, which starts the status
 * requests. Like, collect and follow results are broadcast through EventMgr and applied by the
 * shared eventObserver, so every instance registered for the same file or creator refreshes
 * together. unInit must be called to drop the EventMgr, EventCenter and lifecycle registrations
 * taken during construction.
 */
package com.tencent.edu.module.shortvideo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCommonDialog;
import com.tencent.edu.commonview.floatview.FloatWindowManager;
import com.tencent.edu.commonview.widget.expandabletext.ExpandableDisplayView;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.flutter.route.VideoSearchFlutterActivity;
import com.tencent.edu.flutter.route.search.SearchFlutterActivity;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.ridewind.editCover.util.Util;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.CommentController;
import com.tencent.edu.module.shortvideo.comment.CommentReport;
import com.tencent.edu.module.shortvideo.comment.CommentRequester;
import com.tencent.edu.module.shortvideo.event.ShortVideoEvent;
import com.tencent.edu.module.shortvideo.pip.MediaPipPresenter;
import com.tencent.edu.module.shortvideo.playerview.ShortVideoPlayerView;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;
import com.tencent.edu.module.shortvideo.util.ShortVideoUtil;
import com.tencent.edu.module.shortvideo.view.ShortVideoEventFloatView;
import com.tencent.edu.module.shortvideo.view.ShortVideoSupportTips;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view is its own click listener; onClick dispatches on view id for the controls wired in
 * inflateViews.
 */
public class ShortVideoBusView extends RelativeLayout implements View.OnClickListener {

    /**
     * Called after the full-screen button has switched the activity orientation, so the host can
     * react to it.
     */
    public interface OnFullScreenClickListener {
        public void onClick();
    }

    public static final int MODE_NORMAL = 0;
    public static final int MODE_PORTRAIT = 1;
    public static final int MODE_LANDSCAPE = 2;

    private static final String TAG = "ShortVideoControllerView";
    private static final String CLICK_EVENT = "click";
    private static final String EXPOSURE_EVENT = "exposure";
    /**
     * Mini course-dialog state: TYPE_NONE until handleKeCardAction opens the dialog (TYPE_FIRST).
     * isMiniDialogNeedShow consumes TYPE_FIRST once and moves to TYPE_SECOND, which
     * isMiniDialogShowing reports.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    private CommentController mCommentController;
    private ImageView firstCollectTips;
    private boolean playTipsShown;
    private GifImageViewExt favAnimation;
    private ImageView pauseIcon;
    private LinearLayout dialogGroup, commentGroup;
    private ImageView collectIcon, favIconStatic;
    /**
     * Mirror the server state of the bound video. They change only through the
     * ...WithContentDescription setters, the event observer, and the onSuccess callbacks of
     * updateCollectStatus and updateFavStatus.
     */
    private boolean collected, liked;
    /**
     * Adjusted locally by one on a successful toggle, and overwritten whenever a matching collect
     * or like event arrives.
     */
    private int likeNum, collectNum;
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;
    private ShortVideoPlayerView playerView;
    /**
     * Passed as the source type to every collect and like request issued from this view.
     */
    private int sourceType = 1;
    private boolean guideShown;
    private String fileId;
    private ImageView searchButton;
    private View shareButton;
    private OnFullScreenClickListener fullScreenClickListener;
    private boolean followed = false;
    private final int followLimit = 3;
    /**
     * Time of the last follow or unfollow request actually sent; with followCount it drives the
     * rate limit in setCreatorFollowStatus.
     */
    private long lastFollowTime = 0L;
    /**
     * Number of follow attempts since the last resetFollowCount; blocked attempts are counted too.
     */
    private int followCount = 0;
    private int miniDialogState = TYPE_NONE;
    /**
     * Single slot holding the current author id. setBusinessDetail writes it; the follow-event
     * filter, getCreatorFollowStatus and openCreatorPage read it. It holds 0 until a video is
     * bound.
     */
    private long[] creatorIds = new long[1];
    private GifImageViewExt uprollGuideGif;
    private ViewGroup uprollGuideLayout;
    /**
     * Set after leaving for a course-package page; the host reads it through
     * isNeedToReAttachPlayerView and clears it with setIsNeedToReAttachPlayerView.
     */
    private boolean needReattachPlayer;
    private ImageView fullScreenIcon;
    private TextView courseName;
    private ShortVideoCourseCardAnimHelper keCardAnimHelper;
    private Context context;
    private VideoBean videoBean;
    private TextView senderName;
    private ImageView backButton;
    private ExpandableDisplayView courseLabelKeyword;

    private FrameLayout courseCardLayout;
    private FrameLayout courseCardExpLayout;
    private View courseContent;
    private LinearLayout courseSenderLayout;
    private Button senderFollowButton;
    private TextView collectCountText, favCountText, commentCountText;
    private ImageView swindowButton;

    private LinearLayout liveStateLayout, liveStateExpLayout;
    private GifImageViewExt liveStateGif, liveStateGifExp;
    /**
     * Last spec sizes seen by onMeasure, so updateTitleMaxWidth runs only when the size really
     * changes.
     */
    private int lastMeasuredWidth, lastMeasuredHeight;
    private View campaignInfoLayout;
    private TextView campaignWindText, campaignLotteryText;
    private View supportButton;
    private ShortVideoSupportTips supportTips;
    private ShortVideoEventFloatView eventFloatView;
    private ShortVideoRecruitEventPresenter recruitPresenter;
    private Dialog supportDialog;
    private TextView supportWindTips, supportLotteryTips, jumpLotteryButton, continueButton;
    /**
     * Kept so the lottery text's layout listener can fall back to the bare number when the
     * formatted text wraps.
     */
    private int lotteryCount;
    /**
     * supportEnabled comes from the recruit presenter. exposureNeeded is raised by handleExposure
     * and cleared once reported. keCardShown and keCardAnimDone track the course card.
     * firstFrameShown gates the search button.
     */
    private boolean supportEnabled, exposureNeeded, keCardShown, keCardAnimDone, firstFrameShown;
    private ImageView courseImageExp;
    private TextView courseNameExp;
    /**
     * Package-visible listener that receives a fresh CampaignInfo snapshot on every onDisplay
     * callback from the recruit presenter.
     */
    CampaignInfoListener campaignListener;
    private MediaPipPresenter pipPresenter;
    /**
     * Starts true; the A/B test callback in observeAbTest may switch it to the older knowledge
     * search.
     */
    private boolean useNewSearchPage = true;
    private GifImageViewExt favIconDynamic;
    private int position;
    private String impressionId;
    private EventObserver eventObserver;
    private DefaultLifecycleObserver lifecycleObserver;
    private boolean followTipsShown;

    public ShortVideoBusView(final Context context) {
        super(context);
        // The observer must exist before initView, because registerEventObservers inside initView
        // registers this instance under four keys.
        eventObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object value) {
                // Three branches: follow events filtered by creator id, portrait-seeking toggles,
                // and everything else. Only collect and like keys are registered besides the first
                // two, so any other key reaching the last branch is treated as a like update.
                if ("event_update_followed".equals(key) && value instanceof ShortVideoEvent) {
                    // creatorIds is never reassigned in this view; the guard only protects the
                    // index read below.
                    if (creatorIds == null || creatorIds.length == 0) {
                        return;
                    }
                    ShortVideoEvent event = (ShortVideoEvent) value;
                    // A follow change for a different author leaves this page's button alone; only
                    // the author currently in creatorIds[0] is updated.
                    if (event.getCreatorId() == creatorIds[0]) {
                        followed = event.isFollowed();
                        if (followed) {
                            senderFollowButton.setText(R.string.has_followed);
                            senderFollowButton.setBackgroundResource(R.drawable.bg_author_follow);
                        } else {
                            senderFollowButton.setText(R.string.not_followed);
                            senderFollowButton.setBackgroundResource(R.drawable.bg_author_not_follow);
                        }
                    }
                } else if ("event_portrait_seeking".equals(key) && value instanceof Boolean) {
                    updatePortraitSeekingVisibility((Boolean) value);
                } else {
                    // Collect and like events carry a file id; they are ignored until a video is
                    // bound through setBusinessDetail.
                    if (!(value instanceof ShortVideoEvent) || videoBean == null) {
                        return;
                    }
                    String fileId = videoBean.getFileId();
                    ShortVideoEvent event = (ShortVideoEvent) value;
                    // Events for other files are dropped, so pages showing other videos in the
                    // feed keep their own counts.
                    if (!fileId.equals(event.getMFileId())) {
                        return;
                    }
                    if ("event_update_collect".equals(key)) {
                        // The setter stores the flag in collected first, and the bean is then
                        // written from that field, so the view state and the VideoBean stay
                        // identical.
                        setCollectedWithContentDescription(event.getMIsCollect());
                        collectNum = event.getMCollectNum();
                        videoBean.setCollect(collected);
                        videoBean.setCollectNum(collectNum);
                        updateCollectIcon();
                        setCollectCount(collectNum);
                    } else {
                        // Same flow as the collect branch: field first, then the bean, then the
                        // icon and the formatted count.
                        setLikeWithContentDescription(event.getMIsLike());
                        likeNum = event.getMLikeNum();
                        videoBean.setLike(liked);
                        videoBean.setLikeNum(likeNum);
                        updateFavIcon();
                        setFavCount(likeNum);
                    }
                }
            }
        };
        initView(context);
    }

    public ShortVideoBusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same observer as the single-argument constructor; when one copy changes, the other two
        // must change the same way.
        eventObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object value) {
                if ("event_update_followed".equals(key) && value instanceof ShortVideoEvent) {
                    if (creatorIds == null || creatorIds.length == 0) {
                        return;
                    }
                    ShortVideoEvent event = (ShortVideoEvent) value;
                    if (event.getCreatorId() == creatorIds[0]) {
                        followed = event.isFollowed();
                        if (followed) {
                            senderFollowButton.setText(R.string.has_followed);
                            senderFollowButton.setBackgroundResource(R.drawable.bg_author_follow);
                        } else {
                            senderFollowButton.setText(R.string.not_followed);
                            senderFollowButton.setBackgroundResource(R.drawable.bg_author_not_follow);
                        }
                    }
                } else if ("event_portrait_seeking".equals(key) && value instanceof Boolean) {
                    updatePortraitSeekingVisibility((Boolean) value);
                } else {
                    if (!(value instanceof ShortVideoEvent) || videoBean == null) {
                        return;
                    }
                    String fileId = videoBean.getFileId();
                    ShortVideoEvent event = (ShortVideoEvent) value;
                    if (!fileId.equals(event.getMFileId())) {
                        return;
                    }
                    if ("event_update_collect".equals(key)) {
                        setCollectedWithContentDescription(event.getMIsCollect());
                        collectNum = event.getMCollectNum();
                        videoBean.setCollect(collected);
                        videoBean.setCollectNum(collectNum);
                        updateCollectIcon();
                        setCollectCount(collectNum);
                    } else {
                        setLikeWithContentDescription(event.getMIsLike());
                        likeNum = event.getMLikeNum();
                        videoBean.setLike(liked);
                        videoBean.setLikeNum(likeNum);
                        updateFavIcon();
                        setFavCount(likeNum);
                    }
                }
            }
        };
        initView(context);
    }

    public ShortVideoBusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same observer as the single-argument constructor; keep the three copies identical.
        eventObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object value) {
                if ("event_update_followed".equals(key) && value instanceof ShortVideoEvent) {
                    if (creatorIds == null || creatorIds.length == 0) {
                        return;
                    }
                    ShortVideoEvent event = (ShortVideoEvent) value;
                    if (event.getCreatorId() == creatorIds[0]) {
                        followed = event.isFollowed();
                        if (followed) {
                            senderFollowButton.setText(R.string.has_followed);
                            senderFollowButton.setBackgroundResource(R.drawable.bg_author_follow);
                        } else {
                            senderFollowButton.setText(R.string.not_followed);
                            senderFollowButton.setBackgroundResource(R.drawable.bg_author_not_follow);
                        }
                    }
                } else if ("event_portrait_seeking".equals(key) && value instanceof Boolean) {
                    updatePortraitSeekingVisibility((Boolean) value);
                } else {
                    if (!(value instanceof ShortVideoEvent) || videoBean == null) {
                        return;
                    }
                    String fileId = videoBean.getFileId();
                    ShortVideoEvent event = (ShortVideoEvent) value;
                    if (!fileId.equals(event.getMFileId())) {
                        return;
                    }
                    if ("event_update_collect".equals(key)) {
                        setCollectedWithContentDescription(event.getMIsCollect());
                        collectNum = event.getMCollectNum();
                        videoBean.setCollect(collected);
                        videoBean.setCollectNum(collectNum);
                        updateCollectIcon();
                        setCollectCount(collectNum);
                    } else {
                        setLikeWithContentDescription(event.getMIsLike());
                        likeNum = event.getMLikeNum();
                        videoBean.setLike(liked);
                        videoBean.setLikeNum(likeNum);
                        updateFavIcon();
                        setFavCount(likeNum);
                    }
                }
            }
        };
        initView(context);
    }

    /**
     * Loads a drawable resource through Glide, center-cropped and then rounded by radius pixels.
     * setMarketInfo uses it as the error fallback for the card background.
     */
    private RequestBuilder<Drawable> buildRoundedGlideRequest(@DrawableRes int resId,
                                                              int radius) {
        return Glide.with(getContext())
                .load(resId)
                .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius))));
    }

    /**
     * While the user seeks in portrait, the full-screen button (only for videos wider than tall)
     * and the course block fade out. When seeking ends they fade back in and the pause icon is
     * hidden.
     */
    private void updatePortraitSeekingVisibility(boolean isPortraitSeeking) {
        if (isFatVideo()) {
            fullScreenIcon.startAnimation(isPortraitSeeking ? fadeOutAnimation : fadeInAnimation);
            fullScreenIcon.setVisibility(isPortraitSeeking ? View.GONE : View.VISIBLE);
        }
        courseContent.startAnimation(isPortraitSeeking ? fadeOutAnimation : fadeInAnimation);
        courseContent.setVisibility(isPortraitSeeking ? View.GONE : View.VISIBLE);

        if (!isPortraitSeeking) {
            setVideoPauseVisibility(false);
        }
    }

    private void reportFloatExposure() {
        if (eventFloatView != null) {
            eventFloatView.reportExposureEvent();
        }
    }

    /**
     * Reports support exposure at most once per handleExposure call. exposureNeeded comes from
     * handleExposure and supportEnabled from onEnableSupport, so whichever of the two arrives last
     * triggers the report.
     */
    private void reportSupportExposureIfNeeded() {
        if (supportEnabled && exposureNeeded) {
            ShortVideoReport.reportSupportViewExposure(context);
            exposureNeeded = false;
        }
    }

    /**
     * Three asynchronous requests: display info, whether support is enabled for this author, and
     * the floating event for this file. Their results come back through the callbacks set up in
     * initCampaignViews and in the float view.
     */
    private void refreshBusinessInfo(VideoBean videoBean) {
        updateDisplayInfo();
        recruitPresenter.requestEnableSupport(videoBean.getAuthorId());
        eventFloatView.requestEvent(videoBean.getFileId());
    }

    /**
     * The support button stays hidden until onEnableSupport(true) shows it again for the new
     * video.
     */
    private void resetSupportView() {
        supportButton.setVisibility(View.GONE);
        supportTips.reset();
    }

    /**
     * Scales the video's play size to this view's width to get the displayed video height.
     * Example: play 1920x1080 in a 1080 px wide view gives ratio 1920/1080 ≈ 1.78 and scaledHeight
     * 1080/1.78 ≈ 607. That height becomes the margin passed to setFullScreenIconMargin.
     */
    private void layoutFullScreenIcon() {
        float ratio = getPlayerView().getPlayWidth() * 1f / getWidth();
        int scaledHeight = (int) (getPlayerView().getPlayHeight() / ratio);
        int margin = scaledHeight - PixelUtil.dp2px(0);
        fullScreenIcon.setVisibility(View.VISIBLE);
        // setFullScreenIconMargin needs the icon's own height, so until the icon has been measured
        // the margin is applied from a global layout pass instead.
        if (fullScreenIcon.getHeight() == 0) { // 尚未完成布局过程测量
            fullScreenIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (fullScreenIcon.getHeight() == 0) {
                        return;
                    }
                    // Removed on the first layout with a nonzero height, so the margin is applied
                    // once and not on every later layout.
                    fullScreenIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setFullScreenIconMargin(margin);
                }
            });
        } else {
            setFullScreenIconMargin(margin);
        }
    }

    /**
     * The sender name may use the sender row's width minus the follow button (read first), the
     * support button and 32 dp. Example: row 600 px, follow 150 px, support 100 px, 32 dp = 96 px
     * at density 3, giving a max width of 254 px.
     */
    private void updateTitleMaxWidth() {
        int supportButtonWidth = senderFollowButton.getMeasuredWidth();
        int supportWindWidth = supportButton.getMeasuredWidth();
        int courseSenderWidth = courseSenderLayout.getMeasuredWidth();
        // Skipped until the row and at least one of the two buttons have a measured width, so a
        // zero-width layout pass cannot shrink the name.
        if (courseSenderWidth <= 0 || (supportButtonWidth <= 0 && supportWindWidth <= 0)) {
            return;
        }
        senderName.setMaxWidth(courseSenderWidth - supportButtonWidth - supportWindWidth -
                ((int) Util.convertDpToPixel(32f, getContext())));
    }

    /**
     * Both icon updaters read the current field, so callers set collected or liked before calling
     * them.
     */
    private void updateCollectIcon() {
        collectIcon.setImageResource(collected ? R.drawable.ic_collect_48_y_svg : R.drawable.ic_collect_white48_n_svg);
    }

    private void updateFavIcon() {
        favIconStatic.setImageResource(liked ? R.drawable.ic_favorite_y_svg : R.drawable.ic_favorite_n_svg);
    }

    /**
     * The controller must have been supplied through setCommentController; it is pointed at this
     * video and its count text so the panel can update the visible comment count.
     */
    private void openCommentPanel() {
        CommentReport.reportCommentBtnClick(videoBean);
        mCommentController.setVideoBean(videoBean);
        mCommentController.setCountView(commentCountText);
        mCommentController.showCommentPanel();
    }

    /**
     * The first-collect tip is shown at most once per view, and only while the persisted setting
     * still allows it. The setting is turned off immediately and the tip hides itself after 3000
     * ms; in every other case it is kept hidden.
     */
    private void showCollectTips() {
        boolean show = SettingUtil.isShowShortVideoPlayTips();
        if (!playTipsShown && show) {
            playTipsShown = true;
            SettingUtil.saveIsShowShortVideoPlayTips(false);
            firstCollectTips.setVisibility(View.VISIBLE);
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (firstCollectTips != null) {
                        firstCollectTips.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        } else {
            firstCollectTips.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the follow toast once per view and only while the persisted setting allows it; the
     * setting is switched off as the toast is shown.
     */
    private void showFollowTips() {
        boolean show = SettingUtil.isShowShortVideoFollowTips();
        if (!followTipsShown && show) {
            followTipsShown = true;
            SettingUtil.saveIsShowShortVideoFollowTips(false);
            ToastUtil.showToast(R.string.followed_toast_tips);
        }
    }

    /**
     * Plays the swipe-up guide APNG for up to three loops. When it ends, the guide layout is
     * hidden and the drawable's callbacks are cleared.
     */
    private void showGuideAnimation() {
        LogUtils.i(TAG, "showGuideAnimation:");
        final APNGDrawable guide = APNGDrawable.fromResource(getContext(), R.raw.apng_uproll);
        guide.setLoopLimit(3);
        guide.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                setUprollVisibility(View.GONE);
                clearApngCallbacks(guide);
            }
        });
        uprollGuideGif.setImageDrawable(guide);
        setUprollVisibility(View.VISIBLE);
    }

    /**
     * Same wiring as openCommentPanel, but opens the input panel directly for this video.
     */
    private void openCommentInputPanel() {
        CommentReport.reportCommentEditClick(videoBean);
        mCommentController.setVideoBean(videoBean);
        mCommentController.setCountView(commentCountText);
        mCommentController.showInputPanel(videoBean);
    }

    /**
     * The icon position depends on this view's height, so the layout is deferred to the first
     * global layout with a nonzero height when the view has not been measured yet.
     */
    private void layoutFullScreenWhenReady() {
        if (getHeight() == 0) { // 尚未完成布局过程测量
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getHeight() == 0) {
                        return;
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutFullScreenIcon();
                }
            });
        } else {
            layoutFullScreenIcon();
        }
    }

    /**
     * The dialog is built once and reused, and only its text is refreshed on each call. Size:
     * screen width minus 30 dp on each side, height width*22/21. Example: 1080 px screen at
     * density 3 gives width 1080-180 = 900 and height 900*22/21 = 942 (integer division).
     */
    private void showSupportDialog(int windCount, boolean hasLottery) {
        if (supportDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_short_video_camp_support, null);
            supportWindTips = dialogView.findViewById(R.id.txt_wind_tips);
            supportLotteryTips = dialogView.findViewById(R.id.txt_lottery_tips);
            jumpLotteryButton = dialogView.findViewById(R.id.btn_jump_lottery);
            continueButton = dialogView.findViewById(R.id.btn_continue);
            // Both buttons dismiss the dialog; the jump button also opens the lottery through the
            // recruit presenter.
            jumpLotteryButton.setOnClickListener(v -> {
                supportDialog.dismiss();
                recruitPresenter.jumpToLottery();
            });
            continueButton.setOnClickListener(v -> supportDialog.dismiss());
            supportDialog = new Dialog(context, R.style.TransparentDialog);
            supportDialog.setCanceledOnTouchOutside(true);
            supportDialog.setContentView(dialogView);
            Window window = supportDialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            int dialogWidth = DeviceInfo.getScreenWidth(context) - PixelUtil.dp2px(30) * 2;
            int dialogHeight = dialogWidth * 22 / 21;
            params.gravity = Gravity.CENTER;
            params.width = dialogWidth;
            params.height = dialogHeight;
            window.setAttributes(params);
        }
        updateSupportDialogContent(windCount, hasLottery);
        // A second successful support while the dialog is open only updates its text.
        if (!supportDialog.isShowing()) {
            supportDialog.show();
        }
    }

    private void clearApngCallbacks(APNGDrawable guide) {
        if (guide != null) {
            guide.clearAnimationCallbacks();
        }
    }

    /**
     * Builds a course-package URI with a fixed coursepkgId, the 1-based feed position, the encoded
     * video URL, cover, file id, the current play position and the pause state. It then opens the
     * URI and flags the player for reattachment on return.
     */
    private void jumpToCoursePackage(VideoBean video) {
        String svideoImgUrl = video.getPicUrl();
        String svideoFileId = video.getFileId();
        LogUtils.d(TAG, "getPlayPos: " + playerView.getPlayPos() + ",getPlayDuration:" + playerView.getPlayDuration());
        String uri = "tencentedu://openpage/coursepackage?coursepkgId=16646" + "&url_page=svedio" + "&url_module=class"
                + "&url_position=" + (position + 1) + "&svideo_url=" + getEncodedVideoUrl(video) + "&svideo_image_url=" + svideoImgUrl + "&svideo_fileid=" + svideoFileId
                + "&seek_position=" + playerView.getPlayPos() + "&svideo_paused=" + playerView.isPause();
        LocalUri.jumpToEduUri(uri);
        needReattachPlayer = true;
    }

    /**
     * Notifies the Flutter side through the broadcast channel that favorites changed; it is sent
     * after each successful collect toggle.
     */
    private void broadcastFavChange() {
        Map params = new HashMap();
        params.put("route", "mine_fav");
        params.put("FavChange", true);
        FEBroadcastChannel.broadcastEventWithInfo("EduRefreshState", params);
    }

    /**
     * Button emphasis alternates by a persisted flag. While the flag is still false the
     * jump-lottery button is highlighted; the flag is then set true, so every later dialog
     * highlights the continue button instead.
     */
    private void updateSupportDialogContent(int windCount, boolean hasLottery) {
        supportWindTips.setText(getResources().getString(R.string.short_video_campaign_dialog_wind_tip, String.valueOf(windCount)));
        if (hasLottery) {
            supportLotteryTips.setText(R.string.short_video_campaign_dialog_lottery_tip1);
            jumpLotteryButton.setVisibility(View.VISIBLE);
        } else {
            // Without a lottery the jump button is hidden, leaving continue as the only action.
            supportLotteryTips.setText(getResources().getString(R.string.short_video_campaign_dialog_lottery_tip2));
            jumpLotteryButton.setVisibility(View.GONE);
        }
        boolean normalButtonEmphasized = AppSharedPreferences.get().getBooleanValue("key_short_video_support_dialog_highlight", false);
        jumpLotteryButton.setBackgroundResource(normalButtonEmphasized ? R.drawable.btn_short_video_camp_normal : R.drawable.btn_short_video_camp_highlight);
        continueButton.setBackgroundResource(normalButtonEmphasized ? R.drawable.btn_short_video_camp_highlight : R.drawable.btn_short_video_camp_normal);
        AppSharedPreferences.get().setBooleanValue("key_short_video_support_dialog_highlight", true);
    }

    /**
     * Clicks within 500 ms are ignored. The card opens the classroom directly when the course is
     * live and either payId is 1, or payId is 2 and the user is subscribed (&& binds tighter than
     * ||). Otherwise it opens the card URL if there is one, or the card-type action for types 0
     * and 1.
     */
    private void onKeCardClick(View view) {
        if (ClickTooFastProtectUtil.isClickTooFast("clickShortVideoKeCard", 500)) {
            return;
        }
        if (videoBean == null || videoBean.getMarketingInfo() == null) {
            return;
        }
        VideoBean.MarketingInfo marketingInfo = videoBean.getMarketingInfo();
        boolean isChecked = marketingInfo.getIsLive() == 1 && (marketingInfo.getPayId() == 1 || marketingInfo.getPayId() == 2 && marketingInfo.getIsSubscribe() == 1);
        // Only the detail button on the expanded card reports with showParams set.
        boolean showParams = view.getId() == R.id.tv_course_detail_btn;
        if (isChecked) {
            jumpToClassroom(marketingInfo);
        } else if (!TextUtils.isEmpty(marketingInfo.getCardUrl())) {
            StringBuilder uriBuilder = new StringBuilder();
            // The separator depends on whether the card URL already has a query. Example:
            // "page?a=1" becomes "page?a=1&url_page=svedio..."; "page" becomes
            // "page?url_page=svedio...". position+1 turns the 0-based feed position into a 1-based
            // value.
            if (marketingInfo.getCardUrl().contains("?")) {
                uriBuilder.append(marketingInfo.getCardUrl());
                uriBuilder.append("&url_page=svedio");
                uriBuilder.append("&url_module=");
                uriBuilder.append("class");
                uriBuilder.append("&url_position=");
                uriBuilder.append(position + 1);
            } else {
                uriBuilder.append(marketingInfo.getCardUrl());
                uriBuilder.append("?url_page=svedio");
                uriBuilder.append("&url_module=");
                uriBuilder.append("class");
                uriBuilder.append("&url_position=");
                uriBuilder.append(position + 1);
            }
            LocalUri.jumpToEduUri(uriBuilder.toString());
            ShortVideoReport.reportLinkClick(
                    context,
                    videoBean.getFileId(),
                    marketingInfo.getContent(),
                    marketingInfo.getCardUrl());
            // Returns early, so a card-URL click is reported only as a link click and never as a
            // course click.
            return;
        } else if (marketingInfo.getCardType() == 0 ||
                marketingInfo.getCardType() == 1) {
            handleKeCardAction(videoBean);
        }

        // The classroom and card-type paths also report a course click, but only when a course id
        // is present.
        if (marketingInfo.getCid() != 0) {
            ShortVideoReport.reportCourseClick(context, videoBean, keCardAnimDone, showParams);
        }
    }

    /**
     * Undoes every registration made during initView. The context is cast to BaseActivity, the
     * same type observeLifecycle required.
     */
    public void unInit() {
        EventCenter.getInstance().delObserver(ShortVideoBusView.this);
        EventMgr.getInstance().delEventObserver("event_update_collect", eventObserver);
        EventMgr.getInstance().delEventObserver("event_update_like", eventObserver);
        EventMgr.getInstance().delEventObserver("event_portrait_seeking", eventObserver);
        EventMgr.getInstance().delEventObserver("event_update_followed", eventObserver);
        ((BaseActivity) getContext()).getLifecycle().removeObserver(lifecycleObserver);
        stopKeCardAnimation();
    }

    private void setFullScreenIconMargin(int margin) {
        // Puts the icon's top margin-half below the vertical center, less the icon height and 12
        // dp, which places it just above the bottom edge of a vertically centered video. Example:
        // margin 607, view height 2000, icon 100 px, 12 dp = 36 px gives 303 + 1000 - 100 - 36 =
        // 1167.
        int topMagin = margin / 2 + getHeight() / 2 - (fullScreenIcon.getHeight()) - PixelUtil.dp2px(12);
        // The cast requires the icon's parent in the layout to be a ConstraintLayout.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) fullScreenIcon.getLayoutParams();
        layoutParams.topMargin = topMagin;
        fullScreenIcon.setLayoutParams(layoutParams);
    }

    /**
     * Negative counts show "0", counts below 10000 as is, exactly 10000 as "1w". Larger counts
     * show one decimal in units of 10000 plus "w+". Example: 12345 → 1.2345 → "1.2w+"; 10001 →
     * "1.0w+".
     */
    private String formatCount(int num) {
        if (num < 0) {
            return "0";
        } else if (num < 10000) {
            return String.valueOf(num);
        } else if (num == 10000) {
            return "1w";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            float count = num * 1f / 10000f;
            return String.format("%sw+", df.format(count));
        }
    }

    private String getEncodedVideoUrl(VideoBean videoBean) {
        List<VideoBean.VideoM3U8Info> videoM3U8Info = videoBean.getM3u8Infos();
        String encodedUrl;
        // Only the first m3u8 URL is used, and it is URI-encoded so it can sit inside the outer
        // query string. The plain url fallback is URI-encoded the same way.
        if (videoM3U8Info != null && videoM3U8Info.size() > 0) {
            encodedUrl = Uri.encode(videoM3U8Info.get(0).getUrl());
        } else {
            encodedUrl = Uri.encode(videoBean.getUrl());
        }
        return encodedUrl;
    }

    /**
     * A zero term id falls back to the abstract id, which is still also sent as abstract_id.
     * paystatus is 5 for subscribed users and -1 otherwise.
     */
    private void jumpToClassroom(VideoBean.MarketingInfo marketingInfo) {
        int termId = marketingInfo.getTermId();
        if (termId == 0) {
            termId = marketingInfo.getAbstractId();
            LogUtils.e(TAG, "termId=0, use abstractId:" + termId);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("tencentedu://openpage/classroom?");
        builder.append("courseid=");
        builder.append(marketingInfo.getCid());
        builder.append("&termid=");
        builder.append(termId);
        builder.append("&task_id=");
        builder.append(marketingInfo.getTaskId());
        builder.append("&abstract_id=");
        builder.append(marketingInfo.getAbstractId());
        builder.append("&lesson_index=");
        builder.append(marketingInfo.getLessonId());
        builder.append("&agency_id=");
        builder.append(marketingInfo.getAgencyId());
        builder.append("&is_remind=");
        builder.append(marketingInfo.getIsRemind());
        builder.append("&term_bit_flag=");
        builder.append(marketingInfo.getTermBitFlag());
        builder.append("&mute=1");
        builder.append("&task_name=");
        builder.append(marketingInfo.getTaskName());
        builder.append("&bgtime=");
        builder.append(marketingInfo.getBgTime());
        builder.append("&endtime=");
        builder.append(marketingInfo.getEndTime());
        builder.append("&paytype=");
        builder.append(marketingInfo.getPayType());
        builder.append("&paystatus=");
        builder.append(marketingInfo.getIsSubscribe() == 1 ? 5 : -1);
        builder.append("&url_page=svedio");
        builder.append("&url_module=");
        builder.append("class");
        builder.append("&url_position=");
        builder.append(position + 1);
        builder.append("&impressionid=");
        builder.append(impressionId);
        LogUtils.d(TAG, "class room uri: " + builder.toString());
        String uri = builder.toString();
        LocalUri.jumpToEduUri(uri);
    }

    /**
     * Same as jumpToCoursePackage, but the package id comes from the card's cpid and the
     * impression id is appended.
     */
    private void jumpToKeCardCoursePackage(VideoBean video) {
        String svideoImgUrl = video.getPicUrl();
        String svideoFileId = video.getFileId();
        String uri = "tencentedu://openpage/coursepackage?coursepkgId=" +
                video.getMarketingInfo().getCpid() + "&url_page=svedio" + "&url_module=class"
                + "&url_position=" + (position + 1) + "&svideo_url=" + getEncodedVideoUrl(video)
                + "&svideo_image_url=" + svideoImgUrl + "&svideo_fileid=" + svideoFileId +
                "&seek_position=" + playerView.getPlayPos() + "&svideo_paused=" + playerView.isPause() + "&impressionid=" + impressionId;
        if (TextUtils.isEmpty(uri)) {
            if (pipPresenter != null) {
                pipPresenter.setPendingKeCard(false);
            }
            return;
        }
        // The playing state is read before the jump, so the delayed picture-in-picture start below
        // uses the pre-navigation state.
        boolean playing = playerView.isPlaying();
        // With picture-in-picture enabled, playback continues in the floating window 1000 ms after
        // the jump, and the pending-card flag is cleared at the same moment.
        if (pipPresenter != null && pipPresenter.enablePip()) {
            ThreadMgr.postToUIThread(() -> {
                pipPresenter.setPendingKeCard(false);
                pipPresenter.playWithKeCard(playing);
            }, 1000);
        }
        LocalUri.jumpToEduUriWithAnimation(uri, android.R.anim.fade_in, android.R.anim.fade_out);
        needReattachPlayer = true;
    }

    /**
     * A course id opens the Flutter mini course dialog; otherwise a package id opens the course
     * package, going through picture-in-picture when it is enabled.
     */
    private void handleKeCardAction(VideoBean videoBean) {
        if (videoBean.getMarketingInfo().getCid() != 0) {
            String testId = "";
            String page = "", actionSrc = "", pos = "";
            ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(getContext());
            if (reportExtraInfo != null) {
                page = reportExtraInfo.getPage();
                // The module name depends on whether the expanded card animation has finished.
                // Without report extra info, page, module, position and test id all stay empty
                // strings.
                actionSrc = keCardAnimDone ? "class" : "class_bar";
                pos = reportExtraInfo.getPosition();
                testId = reportExtraInfo.getTestId();
            }
            // The only caller passes this.videoBean, so the field and the parameter describe the
            // same video here.
            String cid = this.videoBean.getMarketingInfo().getCid() + "";
            String termId = this.videoBean.getMarketingInfo().getTermId() + "";
            JsonObject args = new JsonObject();
            args.addProperty("courseid", cid);
            args.addProperty("contentid", this.videoBean.getFileId());
            args.addProperty("impressionid", impressionId);
            String argsStr = args.toString();
            // Marks the dialog as just opened so the next isMiniDialogNeedShow returns true once.
            miniDialogState = TYPE_FIRST;
            LocalUri.jumpToEduUri(String.format("tencentedu://openpage/flutter_dialog?route=" + "mini_course_detail_dialog" +
                            "&args=%s&url_page=%s&url_module=%s&url_position=%s&url_testid=%s&courseid=%s&termid=%s",
                    argsStr, page, actionSrc, pos, testId, cid, termId));
        } else if (videoBean.getMarketingInfo().getCpid() != 0) {
            if (pipPresenter != null && pipPresenter.enablePip()) {
                if (pipPresenter.hasPermission()) {
                    pipPresenter.setPendingKeCard(true);
                    jumpToKeCardCoursePackage(videoBean);
                } else {
                    // Without overlay permission it asks for it first. After 500 ms it jumps
                    // either way, and marks the card as pending for picture-in-picture only when
                    // permission was granted.
                    FloatWindowManager.getInstance().requestPermission(AppRunTime.getInstance().getCurrentActivity(), result -> {
                        ThreadMgr.postToUIThread(() -> {
                            if (result) {
                                pipPresenter.setPendingKeCard(true);
                            }
                            jumpToKeCardCoursePackage(videoBean);
                        }, 500);
                    });
                }
            } else {
                jumpToKeCardCoursePackage(videoBean);
            }
        }
    }

    /**
     * Order matters: views must be inflated before anything calls findViewById. The guide
     * animation started by initAnimations uses views from inflation, and the impression id must be
     * read before any jump builds a URI.
     */
    private void initView(Context context) {
        this.context = context;
        inflateViews(context);
        registerCenterObserver();

        initAnimations();
        registerEventObservers();
        observeAbTest();
        observeLifecycle();
    }

    /**
     * A default assignment keeps the current choice. Group B selects the new search page and any
     * other group the knowledge search.
     */
    private void observeAbTest() {
        EduABTestUtil.getExpById("exp_ke_search_result_app_forvideo_article", entity -> {
            if (EduABTestUtil.isDefault(entity)) {
                return;
            }
            if (entity.getAssignment().equals("exp_ke_search_result_app_forvideo_article_B")) {
                LogUtils.d(TAG, "命中实验组，显示新搜索页面");
                useNewSearchPage = true;
            } else {
                useNewSearchPage = false;
            }
        });
    }

    /**
     * The two 300 ms fades are shared by the seeking handler. The swipe-up guide plays once per
     * view and only while the persisted flag is unset; the flag is written as soon as it starts.
     */
    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300);
        boolean isShowed = SharedPrefsUtil.getBoolean("edu_normal_data", "has_show_guide_svedio", false);
        if (!guideShown && !isShowed) { // 首次上滑显示引导
            guideShown = true;
            showGuideAnimation();
            SharedPrefsUtil.putBoolean("edu_normal_data", "has_show_guide_svedio", true);
        }
    }

    /**
     * Hides both course cards; startKeCardAnimation or setKeCardVisibility reveals the collapsed
     * one again.
     */
    private void hideCampaignViews() {
        courseCardLayout.setVisibility(View.GONE);
        courseCardExpLayout.setVisibility(View.GONE);
    }

    /**
     * Creates the recruit presenter and its callbacks, then finds the campaign views. The
     * callbacks refer to these views, which exist by the time any request result comes back.
     */
    private void initCampaignViews() {
        recruitPresenter = new ShortVideoRecruitEventPresenter(context);
        recruitPresenter.setCallback(new ShortVideoRecruitEventPresenter.Callback() {
            @Override
            public void onEnableSupport(boolean enable) {
                supportEnabled = enable;
                if (enable) {
                    supportButton.setVisibility(View.VISIBLE);
                    // The first-time support tip is positioned 500 ms later from the button's
                    // window location, after the newly visible button has laid out. The persisted
                    // flag is set at once, so the tip appears once.
                    if (!AppSharedPreferences.get().getBooleanValue("key_short_video_support_prompt_show", false)) {
                        ThreadMgr.postToUIThread(() -> {
                            int[] location = new int[2];
                            supportButton.getLocationInWindow(location);
                            supportTips.updateContentAndPosition(getResources().getString(R.string.short_video_campaign_support_first_show_tips),
                                    ShortVideoBusView.this.getWidth(), location[0], location[1], supportButton.getWidth());
                        }, 500);
                        AppSharedPreferences.get().setBooleanValue("key_short_video_support_prompt_show", true);
                    }
                    // The listener is reset on each enable so a support request always targets the
                    // author of the currently bound video.
                    supportButton.setOnClickListener(v -> {
                        recruitPresenter.requestSupport(videoBean.getAuthorId());
                        ShortVideoReport.reportSupportViewClick(context);
                    });
                    reportSupportExposureIfNeeded();
                }
            }

            @Override
            public void onDisplay(boolean hasData, int totalWind, int lotteryCount, boolean enable) {
                updateCampaignInfo(hasData, totalWind, lotteryCount, enable);
                if (campaignListener != null) {
                    CampaignInfo info = new CampaignInfo();
                    info.hasData = hasData;
                    info.windCount = totalWind;
                    info.lotteryCount = lotteryCount;
                    info.visible = enable;
                    campaignListener.onCampaignInfoChange(info);
                }
            }

            @Override
            public void onSupport(boolean success, int windCount, boolean hasDraw, int totalWind) {
                if (success) {
                    showSupportDialog(windCount, hasDraw);
                } else {
                    int[] location = new int[2];
                    supportButton.getLocationInWindow(location);
                    supportTips.updateContentAndPosition(getResources()
                                    .getString(R.string.short_video_campaign_support_tips, String.valueOf(totalWind)),
                            ShortVideoBusView.this.getWidth(), location[0], location[1], supportButton.getWidth());
                }
                updateDisplayInfo();
            }
        });

        campaignInfoLayout = findViewById(R.id.layout_campaign_info);
        campaignWindText = findViewById(R.id.txt_campaign_wind);
        campaignLotteryText = findViewById(R.id.txt_campaign_lottery);
        supportButton = findViewById(R.id.btn_campaign_support);

        // A change in the support button's width changes the room left for the sender name.
        supportButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTitleMaxWidth();
            }
        });
        campaignLotteryText.setOnClickListener(v -> recruitPresenter.jumpToLottery());
        supportTips = new ShortVideoSupportTips(context);
        eventFloatView = new ShortVideoEventFloatView(context, findViewById(R.id.layout_camp_float_view));
    }

    /**
     * EventCenter delivers annotated events such as the play-state change to this view. The
     * impression id is taken only when hosted by ShortVideoActivity; otherwise it stays null and
     * is appended as "null" to course URIs.
     */
    private void registerCenterObserver() {
        EventCenter.getInstance().addObserver(this);
        if (context instanceof ShortVideoActivity) {
            ShortVideoActivity shortVideoActivity = (ShortVideoActivity) context;
            impressionId = shortVideoActivity.getUrlImpressionId();
        }
    }

    /**
     * Must list the same four keys that unInit removes.
     */
    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("event_update_collect", eventObserver);
        EventMgr.getInstance().addEventObserver("event_update_like", eventObserver);
        EventMgr.getInstance().addEventObserver("event_portrait_seeking", eventObserver);
        EventMgr.getInstance().addEventObserver("event_update_followed", eventObserver);
    }

    private void initCourseLabel() {
        courseLabelKeyword = findViewById(R.id.view_course_label_keyword);
        courseLabelKeyword.setTextColor(getResources().getColor(R.color.white));
        courseLabelKeyword.setOpenText(getResources().getString(R.string.expandable_text_open));
        courseLabelKeyword.setOpenTextColor(getResources().getColor(R.color.color_99FFFFFF));
        courseLabelKeyword.setCloseText(getResources().getString(R.string.expandable_text_close));
        courseLabelKeyword.setCloseTextColor(getResources().getColor(R.color.color_99FFFFFF));
    }

    /**
     * Inflates the layout into this view, so every findViewById below searches this view's
     * children.
     */
    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_shortvideo_controllerview, this);
        courseContent = findViewById(R.id.ll_course_content);

        // 课程卡片
        courseCardLayout = findViewById(R.id.fl_course_card);
        courseCardLayout.setOnClickListener(this);
        courseName = findViewById(R.id.tv_course_name);

        // 课程强化卡片
        courseCardExpLayout = findViewById(R.id.fl_course_card_exp);
        courseCardExpLayout.setOnClickListener(this);

        courseImageExp = findViewById(R.id.iv_course_bus_img_exp);
        courseNameExp = findViewById(R.id.tv_course_name_exp);
        findViewById(R.id.tv_course_detail_btn).setOnClickListener(this);

        liveStateExpLayout = findViewById(R.id.ll_live_state_exp);
        liveStateGifExp = findViewById(R.id.livestate_gif_exp);
        liveStateGifExp.initGif(R.raw.course_live_onlive);

        liveStateLayout = findViewById(R.id.ll_live_state);
        liveStateGif = findViewById(R.id.livestate_gif);
        liveStateGif.initGif(R.raw.course_live_onlive);

        courseSenderLayout = findViewById(R.id.ll_course_sender);
        senderName = findViewById(R.id.tv_sender);
        senderName.setOnClickListener(this);
        senderFollowButton = findViewById(R.id.sender_follow);
        senderFollowButton.setOnClickListener(this);
        // A change in the follow button's width changes the room left for the sender name.
        senderFollowButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTitleMaxWidth();
            }
        });

        collectIcon = findViewById(R.id.iv_shortvideo_collect);
        favIconStatic = findViewById(R.id.iv_shortvideo_fav_static);
        favIconDynamic = findViewById(R.id.iv_shortvideo_fav_dynamic);

        collectIcon.setOnClickListener(this);
        favIconStatic.setOnClickListener(this);
        collectCountText = findViewById(R.id.tv_shortvideo_collect);
        favCountText = findViewById(R.id.tv_shortvideo_fav);

        backButton = findViewById(R.id.iv_shortvideo_back);
        searchButton = findViewById(R.id.iv_shortvideo_search);
        swindowButton = findViewById(R.id.iv_shortvideo_swindow);
        shareButton = findViewById(R.id.fl_shortvideo_share);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        swindowButton.setOnClickListener(this);

        fullScreenIcon = findViewById(R.id.iv_shortvideo_fullscreen);
        fullScreenIcon.setOnClickListener(this);
        firstCollectTips = findViewById(R.id.iv_first_collect_tips);
        pauseIcon = findViewById(R.id.iv_shortvideo_pause);
        dialogGroup = findViewById(R.id.ll_shortvideo_dialog_group);
        commentGroup = findViewById(R.id.ll_shortvideo_comment_group);
        commentCountText = findViewById(R.id.tv_shortvideo_comment);
        dialogGroup.setOnClickListener(this);
        commentGroup.setOnClickListener(this);
        favAnimation = findViewById(R.id.iv_fav_animation);
        uprollGuideGif = findViewById(R.id.iv_shortvideo_uproll_guide_item);
        uprollGuideLayout = findViewById(R.id.ll_shortvideo_uproll_guide);
        initCourseLabel();
        // initCampaignViews assigns campaignLotteryText, so it must run before the layout listener
        // below is attached.
        initCampaignViews();

        campaignLotteryText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the formatted lottery text wraps to more than one line, only the bare count
                // is shown. Example: a two-line label for 5 draws becomes "5".
                if (campaignLotteryText.getLineCount() > 1) {
                    campaignLotteryText.setText(String.valueOf(lotteryCount));
                }
            }
        });
    }

    /**
     * Refreshes the author's follow state on every resume, so a change made on another page shows
     * up on return. The context must be a BaseActivity.
     */
    private void observeLifecycle() {
        BaseActivity activity = (BaseActivity) getContext();
        lifecycleObserver = new DefaultLifecycleObserver() {

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                getCreatorFollowStatus();
            }
        };
        activity.getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Uses the author id stored in creatorIds[0] as the crid query value.
     */
    private void openCreatorPage() {
        String uri = "https://m.edu.example/m-core/creator.html?crid=" + creatorIds[0];
        LocalUri.jumpToEduUri(uri);
    }

    /**
     * Older knowledge search, sending searchType as the number 0.
     */
    private void openKnowledgeSearch() {
        Map<String, Object> params = new HashMap<>();
        params.put("searchType", 0);
        Gson gson = new Gson();
        String args = gson.toJson(params);
        VideoSearchFlutterActivity.start(getContext(), "knowledge_search", args);
    }

    /**
     * New search page, sending searchType as the string "0", enterFrom 2 and the page and module
     * tags.
     */
    private void openSearchFlutter() {
        Map<String, Object> params = new HashMap<>();
        params.put("searchType", "0");
        params.put("enterFrom", 2);
        params.put("url_page", "svideo");
        params.put("url_module", "search");
        Gson gson = new Gson();
        String args = gson.toJson(params);
        SearchFlutterActivity.start(getContext(), "searchPageApp", args);
    }

    /**
     * Builds the title in white, then two spaces and each label as "#name", with two spaces
     * between labels and none after the last. start tracks each label's offset. Example: title
     * "Abc" gives start 5; label "#x" spans 5..7, and the next label starts at 9.
     */
    private void setDescAndLabelKeywordInfo(VideoBean videoBean) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        SpannableString title = new SpannableString(videoBean.getVideoName());
        title.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(title);

        List<VideoBean.DisplayLabelInfo> displayLabelInfoList = videoBean.getLabelInfos();
        if (displayLabelInfoList != null && !displayLabelInfoList.isEmpty()) {
            spannable.append("  ");
            int start = spannable.length();
            for (int i = 0; i < displayLabelInfoList.size(); i++) {
                VideoBean.DisplayLabelInfo displayLabelInfo = displayLabelInfoList.get(i);
                String space = i < displayLabelInfoList.size() - 1 ? "  " : "";
                String labelName = "#" + displayLabelInfo.getLabelName();
                spannable.append(labelName).append(space);
                // Each label opens its topic page with the label's hash id and reports the click
                // with the label text.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // 上报点击话题标签事件
                        ShortVideoReport.reportKeywordViewClick(context, fileId, labelName);
                        ShortVideoLabelWebActivity.startActivity(context, String.format("https://m.edu.example/topic/%1$s?fv=1", displayLabelInfo.getHashId()));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Overrides the default link look so labels stay white and without
                        // underline; boldness comes from the StyleSpan below.
                        ds.setColor(getResources().getColor(R.color.white));
                        ds.setUnderlineText(false);
                    }
                }, start, start + labelName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + labelName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += labelName.length() + space.length();
            }
        }

        courseLabelKeyword.setVisibility(View.VISIBLE);
        // Deferred with post; refreshWidth runs before the text is set, and the exposure report
        // sends the full plain text including labels.
        courseLabelKeyword.post(() -> {
            courseLabelKeyword.refreshWidth();
            courseLabelKeyword.setText(spannable);
            // 上报话题标签曝光事件
            ShortVideoReport.reportKeywordViewExposure(context, fileId, spannable.toString());
        });
    }

    /**
     * Both live badges follow isLive. setMarketInfo reads the collapsed badge's visibility right
     * after, so this must run first.
     */
    private void setKeCardLiveState(VideoBean.MarketingInfo marketingInfo) {
        if (marketingInfo.getIsLive() == 1) {
            liveStateLayout.setVisibility(View.VISIBLE);
            liveStateExpLayout.setVisibility(View.VISIBLE);
        } else {
            liveStateLayout.setVisibility(View.GONE);
            liveStateExpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the card background with 12 px rounded corners, falling back to the local card
     * drawable with the same rounding. The collapsed card name gets a live or course prefix; the
     * card content text is preferred over the course name when it is not empty.
     */
    @SuppressLint("SetTextI18n")
    private void setMarketInfo(VideoBean videoBean) {
        VideoBean.MarketingInfo marketingInfo = videoBean.getMarketingInfo();
        if (marketingInfo != null) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(12));
            Glide.with(this)
                    .load(marketingInfo.getCardBgUrl())
                    .apply(requestOptions)
                    .error(buildRoundedGlideRequest(R.drawable.kecard_bg, 12))
                    .into(courseImageExp);

            LogUtils.d(TAG, "content:" + marketingInfo.getContent());
            setKeCardLiveState(marketingInfo);
            if (!TextUtils.isEmpty(marketingInfo.getContent())) {
                String liveText = "直播中・";
                courseName.setText((liveStateLayout.getVisibility() == View.VISIBLE ?
                        liveText :
                        "课程・") + marketingInfo.getContent());
                courseNameExp.setText(marketingInfo.getContent());
            } else {
                String liveText = "直播中・";
                courseName.setText((liveStateLayout.getVisibility() == View.VISIBLE ?
                        liveText :
                        "课程・") + marketingInfo.getCourseName());
                courseNameExp.setText(marketingInfo.getCourseName());
            }
            ShortVideoReport.reportLinkExposure(context, videoBean.getFileId(), marketingInfo.getContent(), marketingInfo.getCardUrl());
        }
    }

    /**
     * The orientation sensor is switched off in both branches. Videos wider than tall get the
     * positioned full-screen button and an exposure report; others get an INVISIBLE button. The
     * first branch reads videoBean, so a video must be bound.
     */
    public void calFullScreenIvVisibility() {
        if (isFatVideo()) {
            layoutFullScreenWhenReady();
            setOrientationSensor(false);
            ShortVideoReport.reportFullScreenExposure(context, videoBean.getFileId());
        } else {
            setOrientationSensor(false);
            fullScreenIcon.setVisibility(INVISIBLE);
        }
    }

    private void setOrientationSensor(boolean enable) {
        getPlayerView().enableOrientationSensor(enable);
    }

    /**
     * The result is not applied here; it is broadcast as a collect event, and eventObserver
     * applies it to every view bound to this file.
     */
    public void getCollectStatus(final String retId) {
        if (TextUtils.isEmpty(retId)) {
            LogUtils.e(TAG, "retId is null, can't get collect status");
            return;
        }
        ShortVideoRequester.getCollectStatus(retId, sourceType, (isCollected, collectCount) -> {
            LogUtils.d(TAG, "getCollectStatuss isCollected:%s, collectCount:%s", isCollected, collectCount);
            EventMgr.getInstance().notify("event_update_collect", new ShortVideoEvent(retId, isCollected, collectCount, false, 0, false, 0));
        });
    }

    /**
     * Writes the formatted count to the text view and stores the raw count in the bean.
     */
    public void getCommentCount() {
        CommentRequester.getCommentCount(videoBean, new CommentRequester.GetCommentCountCallback() {
            @Override
            public void onResult(int count) {
                commentCountText.setText(formatCount(count));
                videoBean.setCommentCount(count);
            }
        }, false);
    }

    /**
     * Hides the follow button when the viewer is the author. The check compares account uin with
     * author uin when the author uin is known, and creator ids otherwise. Otherwise the cached
     * state is shown at once, then the server state is requested and broadcast as a follow event.
     */
    public void getCreatorFollowStatus() {
        if (videoBean == null) {
            return;
        }
        final long creatorIds = this.creatorIds[0];
        long authorUin = videoBean.getAuthorUin();
        boolean hide;
        if (authorUin != 0) {
            hide = EduFramework.getAccountManager().getUin() != null && authorUin == Long.parseLong(EduFramework.getAccountManager().getUin());
        } else {
            hide = AccountMgr.getInstance().getCreatorId() != null && Long.parseLong(AccountMgr.getInstance().getCreatorId()) == creatorIds;
        }
        if (hide) {
            senderFollowButton.setVisibility(GONE);
        } else {
            senderFollowButton.setVisibility(VISIBLE);
            if (followed) {
                senderFollowButton.setText(R.string.has_followed);
                senderFollowButton.setBackgroundResource(R.drawable.bg_author_follow);
            } else {
                senderFollowButton.setText(R.string.not_followed);
                senderFollowButton.setBackgroundResource(R.drawable.bg_author_not_follow);
            }

            ShortVideoRequester.getCreatorFollowStatus(creatorIds, new ShortVideoRequester.OnGetCreatorFollowStatusListener() {
                @Override
                public void onSuccess(boolean isFollow) {
                    EventMgr.getInstance().notify("event_update_followed", new ShortVideoEvent(isFollow, creatorIds));
                    senderFollowButton.setVisibility(VISIBLE);
                }

                @Override
                public void onError(int rtn) {
                    senderFollowButton.setVisibility(VISIBLE);
                }
            });
            // The exposure report uses the followed value from before the server reply arrives.
            ShortVideoReport.reportVideoCreatorFollow(context, EXPOSURE_EVENT, videoBean.getFileId(), followed ? "1" : "2", videoBean.getAuthorUin());
        }

    }

    /**
     * Like getCollectStatus, the result is broadcast as a like event instead of being applied
     * directly.
     */
    public void getFavStatus(final String retId) {
        if (TextUtils.isEmpty(retId)) {
            LogUtils.e(TAG, "retId is null, can't get fav status");
            return;
        }
        ShortVideoRequester.getFavStatus(retId, sourceType, (isLike, likeCount) -> {
            LogUtils.d(TAG, "getFavStatus isLike:%s, likeCount:%s", isLike, likeCount);
            EventMgr.getInstance().notify("event_update_like", new ShortVideoEvent(retId, false, 0, isLike, likeCount, false, 0));
        });
    }

    public boolean getLlUprollGuideState() {
        if (uprollGuideLayout == null) {
            return false;
        }
        return uprollGuideLayout.getVisibility() == View.VISIBLE;
    }

    public ShortVideoPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Marks a support exposure as pending and asks the float view to report. Both reports fire now
     * if their data is ready; otherwise the later callback fires them.
     */
    public void handleExposure() {
        exposureNeeded = true;
        if (eventFloatView != null) {
            eventFloatView.setNeedReport(true);
        }
        reportSupportExposureIfNeeded();
        reportFloatExposure();
        recruitPresenter.requestDisplayInfo();
    }

    public boolean isAllowFullScreen() {
        return fullScreenIcon != null && fullScreenIcon.getVisibility() == VISIBLE;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * True only for a nonzero play width with height/width below 1. Example: 1920x1080 gives
     * 0.5625 → true; 720x1280 gives 1.78 → false; a square video gives 1 → false.
     */
    public boolean isFatVideo() {
        if (playerView == null) {
            LogUtils.e(TAG, "mPlayerView is null, set fullscreen imageView INVISIBLE in default");
            return false;
        }
        if (playerView.getPlayWidth() == 0) {
            LogUtils.e(TAG, "mPlayerView width is zero, set fullscreen imageView INVISIBLE in default");
            return false;
        }
        if (playerView.getPlayHeight() * 1.0 / playerView.getPlayWidth() >= 1) {
            LogUtils.i(TAG, "aspectRatio >= 1, set fullscreen imageView INVISIBLE");
            return false;
        } else {
            LogUtils.i(TAG, "aspectRatio < 1, set fullscreen imageView VISIBLE");
            return true;
        }
    }

    /**
     * Returns true exactly once after the mini dialog is opened, moving the state to TYPE_SECOND.
     */
    public boolean isMiniDialogNeedShow() {
        boolean toShowDialog = miniDialogState == TYPE_FIRST;
        if (toShowDialog) {
            miniDialogState = TYPE_SECOND;
        }
        return toShowDialog;
    }

    public boolean isMiniDialogShowing() {
        return miniDialogState == TYPE_SECOND;
    }

    public boolean isNeedToReAttachPlayerView() {
        return needReattachPlayer;
    }

    /**
     * Actions that need login return early when the half-screen login interceptor takes over, so
     * nothing is requested or reported for those clicks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shortvideo_back:
                if (context instanceof ShortVideoActivity) {
                    ((ShortVideoActivity) context).finish();
                }
                break;
            case R.id.iv_shortvideo_collect:  // 收藏
                if (LoginRouter.loginHalfIntercept(context, context.getString(R.string.login_guide_series_collect), null)) {
                    return;
                }
                updateCollectStatus(fileId, sourceType);

                break;
            case R.id.iv_shortvideo_fav_static:   // 点赞
                if (LoginRouter.loginHalfIntercept(context, context.getString(R.string.login_guide_series_like), null)) {
                    return;
                }
                updateFavStatus(fileId, sourceType, false);
                break;
            case R.id.iv_shortvideo_search:
                // Search stays inactive until the first frame has been shown or rendered.
                if (!firstFrameShown) {
                    return;
                }
                // 搜索
                if (useNewSearchPage) {
                    openSearchFlutter();
                } else {
                    openKnowledgeSearch();
                }
                ShortVideoReport.reportVideoSearch(context, fileId);
                break;
            case R.id.iv_shortvideo_swindow:
                // Picture-in-picture clicks are debounced for 2000 ms and ignored when the
                // presenter is missing or disabled.
                if (ClickTooFastProtectUtil.isClickTooFast(String.valueOf(R.id.iv_shortvideo_swindow), 2000)) {
                    return;
                }
                if (pipPresenter != null && pipPresenter.enablePip()) {
                    ShortVideoReport.reportPipClick(context, fileId);
                    pipPresenter.playWithPermissionCheck();
                }
                break;
            case R.id.ll_shortvideo_dialog_group: // 点评
                if (LoginRouter.loginHalfIntercept(context, context.getString(R.string.login_guide_series_comment), null)) {
                    return;
                }
                openCommentInputPanel();
                break;
            case R.id.ll_shortvideo_comment_group: // 评论列表
                openCommentPanel();
                break;
            case R.id.sender_follow:    // 关注
                if (LoginRouter.loginHalfIntercept(context, context.getString(R.string.login_guide_series_focus), null)) {
                    return;
                }
                // The click report uses the state before toggling: "1" for already followed and
                // "2" for not followed.
                ShortVideoReport.reportVideoCreatorFollow(context, CLICK_EVENT, videoBean.getFileId(), followed ? "1" : "2", videoBean.getAuthorUin());
                updateCreatorFollowStatus(videoBean.getAuthorId(), !followed);
                break;
            case R.id.tv_sender:
                openCreatorPage();
                ShortVideoReport.reportVideoCreatorName(context, videoBean.getFileId(), videoBean.getAuthorUin());
                break;
            case R.id.iv_shortvideo_fullscreen:
                ShortVideoReport.reportFullScreenClick(context, videoBean.getFileId());
                // The context is cast to ShortVideoActivity, so the full-screen button only works
                // inside that activity.
                MiscUtils.switchOrientation(true, (ShortVideoActivity) context, false);
                if (fullScreenClickListener != null) {
                    fullScreenClickListener.onClick();
                }
                break;
            case R.id.fl_course_card:
            case R.id.fl_course_card_exp:
            case R.id.tv_course_detail_btn:
                onKeCardClick(v);
                break;
        }
    }

    /**
     * Recomputes the full-screen button once video size is known and enables search.
     */
    public void onFirstFrame() {
        LogUtils.i(TAG, "onFirstFrame");
        calFullScreenIvVisibility();
        firstFrameShown = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Compares the spec sizes rather than measured sizes, so updateTitleMaxWidth runs only
        // when the parent offers a new size.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (measuredWidth == lastMeasuredWidth && measuredHeight == lastMeasuredHeight) {
            return;
        }

        lastMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        lastMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        updateTitleMaxWidth();
    }

    public void onPlayError() {
        LogUtils.i(TAG, "onPlayError");
        calFullScreenIvVisibility();
    }

    /**
     * 监听播放状态
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState playerState, String playPos, String duration) {
        // The handler only logs the player's current position.
        if (playerView != null) {
            LogUtils.d("onPlayStateChanged", "playPos:" + playerView.getPlayPos());
        }

    }

    public void onVideoRendering() {
        LogUtils.i(TAG, "onRendering");
        calFullScreenIvVisibility();
        firstFrameShown = true;
    }

    /**
     * Runs only while the collapsed card is shown and its expansion has not finished. The helper
     * is created once; its completion callback marks the expansion done and reports the expanded
     * exposure. Each run restarts it and reports the collapsed exposure.
     */
    public void playKeCardAnimation() {
        if (!keCardShown || keCardAnimDone) {
            return;
        }

        if (keCardAnimHelper == null) {
            keCardAnimHelper = new ShortVideoCourseCardAnimHelper(courseCardLayout, courseCardExpLayout,
                    findViewById(R.id.fl_course_card_container), courseContent, () -> {
                keCardAnimDone = true;
                ShortVideoReport.reportCourseExposure(context, videoBean, true);
            });
        }
        keCardAnimHelper.init();
        keCardAnimDone = false;
        ShortVideoReport.reportCourseExposure(context, videoBean, false);
    }

    /**
     * Lets the host clear the follow rate limit counted in setCreatorFollowStatus.
     */
    public void resetFollowCount() {
        followCount = 0;
    }

    public void resetFollowLastTimeStamp() {
        lastFollowTime = 0L;
    }

    /**
     * Rebinding the same file id is a no-op. Only the item at position 0 starts the card and
     * fetches collect, like and comment state here. creatorIds must be set before
     * getCreatorFollowStatus reads it.
     */
    public void setBusinessDetail(VideoBean videoBean) {
        if (this.videoBean != null && this.videoBean.getFileId().equals(videoBean.getFileId())) {
            return;
        }
        this.videoBean = videoBean;
        this.fileId = videoBean.getFileId();
        senderName.setText(String.format("@%s", videoBean.getAuthorName()));

        hideCampaignViews();

        if (position == 0) {
            startKeCardAnimation();
            getCollectStatus(fileId);
            getFavStatus(fileId);
            getCommentCount();
        }

        this.followed = videoBean.getIsAttention();
        creatorIds[0] = videoBean.getAuthorId();

        getCreatorFollowStatus();
        setMarketInfo(videoBean);
        setDescAndLabelKeywordInfo(videoBean);

        resetSupportView();
        refreshBusinessInfo(videoBean);
    }

    /**
     * Both count setters format through ShortVideoUtil, unlike the comment count, which uses
     * formatCount.
     */
    public void setCollectCount(int collectCount) {
        collectCountText.setText(ShortVideoUtil.getCount(collectCount));
    }

    /**
     * Sets the flag before updating the icon, since updateCollectIcon reads the field.
     */
    public void setCollectState(VideoBean videoBean) {
        setCollectedWithContentDescription(videoBean.isCollect());
        updateCollectIcon();
        collectNum = videoBean.getCollectNum();
        setCollectCount(collectNum);
    }

    /**
     * The description is changed while the icon is marked not important for accessibility, and the
     * previous importance is restored afterwards.
     */
    public void setCollectedWithContentDescription(boolean collected) {
        this.collected = collected;
        int importantForAccessibility = collectIcon.getImportantForAccessibility();
        collectIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        collectIcon.setContentDescription(collected ? "取消收藏" : "收藏");
        collectIcon.setImportantForAccessibility(importantForAccessibility);
    }

    public void setCommentController(CommentController commentController) {
        mCommentController = commentController;
    }

    /**
     * Rate limit: each follow attempt increments followCount. From the third attempt, a request
     * within 60 s of the last one sent shows a toast and is skipped. Example: follows at 0 s, 10 s
     * and 20 s; the third is blocked, since its count is 3 and only 10 s have passed.
     */
    public void setCreatorFollowStatus(final long creatorId, final boolean follow) {

        if (follow) {
            followCount += 1;
            if (followCount > 2) {
                long timeSpan = System.currentTimeMillis() - lastFollowTime;
                if (timeSpan < 1000 * 60) {
                    ToastUtil.showToast(R.string.followed_toast_too_many_tips);
                    return;
                }
            }
        }
        // Success broadcasts the new state, so eventObserver updates the button. Errors show the
        // server message, or a default toast when it is empty.
        ShortVideoRequester.setCreatorFollowStatus(creatorId, follow, new ShortVideoRequester.UpdateCreatorFollowStatusListener() {
            @Override
            public void onSuccess(boolean isFollow) {
                senderFollowButton.setVisibility(VISIBLE);
                EventMgr.getInstance().notify("event_update_followed", new ShortVideoEvent(isFollow, creatorId));
                if (isFollow) {
                    showFollowTips();
                }
            }

            @Override
            public void onError(String message) {
                senderFollowButton.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(R.string.followed_toast_fail_tips);
                } else {
                    ToastUtil.showToast(message);
                }

            }
        });
        // Written when the request is sent, before any reply, and for unfollows as well.
        lastFollowTime = System.currentTimeMillis();
    }

    public void setFavCount(int favCount) {
        favCountText.setText(ShortVideoUtil.getCount(favCount));
    }

    /**
     * Sets the flag before updating the icon, since updateFavIcon reads the field.
     */
    public void setFavState(VideoBean videoBean) {
        setLikeWithContentDescription(videoBean.isLike());
        updateFavIcon();
        likeNum = videoBean.getLikeNum();
        setFavCount(likeNum);
    }

    public void setFullScreenClickListener(OnFullScreenClickListener fullScreenClickListener) {
        this.fullScreenClickListener = fullScreenClickListener;
    }

    public void setIsNeedToReAttachPlayerView(boolean flag) {
        needReattachPlayer = flag;
    }

    /**
     * The expanded card is always hidden here and the expansion marked not done, so
     * playKeCardAnimation can run again.
     */
    public void setKeCardVisibility(boolean enabled) {
        keCardShown = enabled;
        courseCardLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        courseCardExpLayout.setVisibility(View.GONE);
        keCardAnimDone = false;
    }

    public void setLikeWithContentDescription(boolean liked) {
        this.liked = liked;

        int importantForAccessibility = favIconStatic.getImportantForAccessibility();
        favIconStatic.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        favIconStatic.setContentDescription(liked ? "取消点赞" : "点赞");
        favIconStatic.setImportantForAccessibility(importantForAccessibility);
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        shareButton.setOnClickListener(listener);
    }

    public void setPipPresenter(MediaPipPresenter pipPresenter) {
        this.pipPresenter = pipPresenter;
    }

    public void setPlayerView(ShortVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Sets the guide layout and its image to the same visibility; the guide's end callback passes
     * GONE.
     */
    public void setUprollVisibility(int visibility) {
        uprollGuideLayout.setVisibility(visibility);
        uprollGuideGif.setVisibility(visibility);
    }

    /**
     * true shows the pause icon, false hides it.
     */
    public void setVideoPauseVisibility(boolean isSeeking) {
        pauseIcon.setVisibility(isSeeking ? VISIBLE : GONE);
    }

    /**
     * Plays the big-heart APNG and hides it when it ends. A double tap only likes, never unlikes,
     * because the request is sent only while not liked.
     */
    public void showBigHeartAnimation() {
        final APNGDrawable guide = APNGDrawable.fromResource(getContext(), R.raw.apng_bigheart);
        guide.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                favAnimation.setVisibility(GONE);
            }
        });
        favAnimation.setImageDrawable(guide);
        favAnimation.setVisibility(VISIBLE);
        LogUtils.d("ShortVideoControllerView", "showBigHeartAnimation");

        if (!liked) {
            updateFavStatus(videoBean.getFileId(), sourceType, true);
        }
    }

    /**
     * Starts only if the card is not already shown, its state is 0 and the card type is neither 1
     * nor 2. The video must carry marketing info, since it is read without a null check.
     */
    public void startKeCardAnimation() {
        LogUtils.d(TAG, "mHasShowKeCard:" + keCardShown + ",state:" + videoBean.getMarketingInfo().getState());
        if (!keCardShown && videoBean.getMarketingInfo().getState() == 0 &&
                videoBean.getMarketingInfo().getCardType() != 2 && videoBean.getMarketingInfo().getCardType() != 1) {
            // 复位上一个
            stopKeCardAnimation();

            setKeCardVisibility(true);
            playKeCardAnimation();
        }
    }

    public void stopKeCardAnimation() {
        if (keCardAnimHelper != null) {
            keCardAnimHelper.unInit();
        }
    }

    /**
     * Totals above 100000 show two decimals in units of 10000, e.g. 123456 → "12.35w"; 100000
     * shows as "100000". Without data both fields show "-".
     */
    public void updateCampaignInfo(boolean hasData, int totalWind, int lotteryCount, boolean show) {
        if (show) {
            this.lotteryCount = lotteryCount;
            campaignInfoLayout.setVisibility(View.VISIBLE);
            if (hasData) {
                if (totalWind > 100000) {
                    campaignWindText.setText(String.format("%.2fw", totalWind / 10000f));
                } else {
                    campaignWindText.setText(String.valueOf(totalWind));
                }
                campaignLotteryText.setText(getResources().getString(R.string.short_video_campaign_lottery, String.valueOf(lotteryCount)));
            } else {
                campaignWindText.setText("-");
                campaignLotteryText.setText(getResources().getString(R.string.short_video_campaign_lottery, "-"));
            }
        } else {
            campaignInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends action 2 to cancel when already collected and 1 to collect. onSuccess does nothing if
     * the state already matches the target, for example when an event applied it first. Otherwise
     * it flips the flag, adjusts the count by one and broadcasts; errors are ignored.
     */
    public void updateCollectStatus(final String retId, final int sourceType) {
        final boolean toCollect = !collected;
        ShortVideoRequester.setCollectStatus(retId, sourceType, collected ? 2 : 1, new ShortVideoRequester.UpdateCollectStatusListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
                if (collected == toCollect) {
                    return;
                }
                if (collected) {
                    collected = false;
                    collectNum -= 1;
                    ShortVideoReport.reportVideoCancelCollect(context, fileId);
                } else {
                    collectNum += 1;
                    collected = true;
                    showCollectTips();
                    ShortVideoReport.reportVideoCollect(context, fileId);
                }
                EventMgr.getInstance().notify("event_update_collect", new ShortVideoEvent(fileId, collected, collectNum, false, 0, false, 0));
                broadcastFavChange();
            }
        });
    }

    /**
     * Unfollowing needs confirmation: the right button confirms and sends the request, the left
     * button or a touch outside cancels. Following is sent at once.
     */
    public void updateCreatorFollowStatus(final long creatorId, final boolean follow) {
        if (!follow) {
            final EduCommonDialog followDialog = DialogUtil.createFullyCommonDialog(context, R.layout.dialog_simple_layout_follow);
            followDialog.setTitle(R.string.quit_follow_title);
            followDialog.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followDialog != null) {
                        followDialog.dismiss();
                    }
                }
            });
            followDialog.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followDialog != null) {
                        followDialog.dismiss();
                    }

                    setCreatorFollowStatus(creatorId, false);
                }
            });
            followDialog.setCanceledOnTouchOutside(true);
            followDialog.show();
        } else {
            setCreatorFollowStatus(creatorId, true);
        }
    }

    public void updateDisplayInfo() {
        recruitPresenter.requestDisplayInfo();
    }

    /**
     * Same toggle rules as updateCollectStatus. On success it plays a one-loop like or unlike APNG
     * in place of the static icon. The like event is broadcast only when that animation ends, so
     * the icon and count update after it.
     */
    public void updateFavStatus(final String retId, final int sourceType, boolean isByDoubleTap) {
        final boolean toLike = !liked;
        ShortVideoRequester.setLikeStatus(retId, sourceType, liked ? 2 : 1, new ShortVideoRequester.UpdateLiveStatusListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {
                if (liked == toLike) {
                    return;
                }
                if (liked) {
                    liked = false;
                    likeNum -= 1;
                    ShortVideoReport.reportVideoCancelFavorite(context, fileId);
                } else {
                    liked = true;
                    likeNum += 1;
                    if (isByDoubleTap) {
                        ShortVideoReport.reportVideoDoubleTapFavorite(context, fileId);
                    } else {
                        ShortVideoReport.reportVideoFavorite(context, fileId);
                    }
                }
                FrameAnimationDrawable drawable;
                if (liked) {
                    drawable = APNGDrawable.fromResource(context, R.raw.ic_favorite_y_apng);
                } else {
                    drawable = APNGDrawable.fromResource(context, R.raw.ic_favorite_n_apng);
                }
                drawable.setLoopLimit(1);
                drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        favIconDynamic.setVisibility(GONE);
                        favIconStatic.setVisibility(VISIBLE);
                        // liked and likeNum are read when the animation ends, not when the request
                        // succeeded.
                        EventMgr.getInstance().notify("event_update_like", new ShortVideoEvent(fileId, false, 0, liked, likeNum, false, 0));
                    }
                });
                favIconDynamic.setImageDrawable(drawable);
                favIconStatic.setVisibility(GONE);
                favIconDynamic.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Campaign values passed to CampaignInfoListener; visible carries the presenter's enable flag.
     */
    static class CampaignInfo {
        boolean hasData;
        boolean visible;
        int windCount, lotteryCount;
    }

    interface CampaignInfoListener {
        void onCampaignInfoChange(CampaignInfo info);
    }

}

/*
 * Builds and drives the landscape layer of a live classroom screen: it inflates the landscape
 * layout, wires its buttons to the activity, the LivePresenter and local listeners, and hands out
 * containers for the main video, picture-in-picture and roll-call views. The action bars hide
 * after five seconds without interaction through mBarHideHandler and fade through two shared alpha
 * animations. The chat list fades out five seconds after the last message or touch through
 * mChatHideHandler. Typed text and emoticons go into mInputText, are sent through
 * LivePresenter.sendMsg, and resetLandscapeInputZone collapses the keyboard, emoticon panel and
 * input bar. setPresenter must run before initLandscapeLayout, because initChatViews reads the
 * presenter's chat adapter, and methods that touch views need initLandscapeLayout to have run;
 * onRelease clears pending handler messages and disposes the bubble and connect card.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.R;
import com.tencent.edu.common.base.light.HorizontalItemDecoration;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.permission.rom.RomUtils;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NotchUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.connect.controller.BubbleEventReport;
import com.tencent.edu.module.audiovideo.connect.controller.ConnectCardPresenter;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectUtil;
import com.tencent.edu.module.audiovideo.connect.ui.OnlineMembersView;
import com.tencent.edu.module.audiovideo.connect.ui.QuickCommentView;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.audiovideo.marketing.pop.MarketConnectView;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.topbar.InstInfoBean;
import com.tencent.edu.module.audiovideo.topbar.TopInstCoverView;
import com.tencent.edu.module.audiovideo.videolink.view.landscape.VideoBottomLandscapeLayout;
import com.tencent.edu.module.course.detail.top.MutePromptsView;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.coursemsg.widget.ChatListView;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.utils.InputMethodMgr;
import com.tencent.edu.module.utils.NotchScreenUtils;
import com.tencent.edu.module.vodplayer.widget.DefinitionSelectDlg;
import com.tencent.edu.module.vodplayer.widget.PlayerTipsView;
import com.tencent.edu.utils.EduLog;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.ArrayList;

/**
 * Owned by a ClassroomActivity and wired to it as the click listener for several buttons; all view
 * fields stay null until initLandscapeLayout has run.
 */
public class ClassroomLandscape {
    private static final String TAG = ClassroomLandscape.class.getSimpleName();
    //播放器横屏播放时的顶部导航栏
    private View mActionBar;
    /**
     * Parent of the action bar, screenshot button and bottom bar, which are looked up inside it
     * rather than in the root view; returned by getLandscapeContainer.
     */
    private FrameLayout mLandscapeContainer;
    // 横屏视频容器
    private FrameLayout mVideoContainer;
    /**
     * Visible only while updateOnlineMembers receives a count above zero.
     */
    private OnlineMembersView mOnlineMembersView;
    //收缩按钮
    private ImageView mRollCallShrinkIv;
    //底部操作栏
    private View mBottomBar;
    //学生点名小窗容器
    private ScrollView mRollCallContainer;
    //聊天消息的父容器
    private ViewGroup mChatRootView;
    /**
     * Parent of the PlayerTipsView, which showPlayerTips creates on its first call.
     */
    private FrameLayout mTipsContainer;
    //靠顶部一点点的氛围感渐变色
    private View mTopBarGradient;
    //靠底部一点点的氛围感渐变色
    private View mBottomBarGradient;
    //PIP画中画布局
    private GLRootView mPipRootView;
    //顶部机构信息布局
    private FrameLayout mTopInstContainer;
    /**
     * Circle-cropped logo loaded with Glide in updateLandscapeTopActionBar.
     */
    private ImageView mInstProfileView;
    private TopInstCoverView mInstCoverView;
    /**
     * Badge whose image depends on the level passed to updateLandscapeTopActionBar; levels other
     * than 4, 5 and 6 leave it unchanged.
     */
    private ImageView mInstAuthIcon;
    /**
     * Name and category lines whose widths setTopConsultVisible narrows while the consult button
     * is shown.
     */
    private TextView mInstText1;
    private TextView mInstText2;
    private ChatListView mChatListView;
    private Button mSendButton;
    private ImageButton mFaceButton;
    private ImageButton mSettingButton;
    /**
     * 横屏小窗视频区域
     */
    private FrameLayout mPipVideoContainer;
    /**
     * 横屏输入框
     */
    private EditText mInputText;
    private SystemEmoticonPanel mEmoticonPanel;
    /**
     * Bound to the main looper, so fadeOutChatList always runs on the UI thread; onChatMsgAdd
     * restarts the single delayed message 0 that triggers it.
     */
    private Handler mChatHideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 消息超时了，就隐藏
            fadeOutChatList();
        }
    };
    /**
     * Any message hides the bars with the fade-out animation, but only if the bottom bar is still
     * visible, so a message that arrives after the bars were already hidden does nothing;
     * restartBarHideTimer keeps a single pending message 0.
     */
    private Handler mBarHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mBottomBar.getVisibility() == View.VISIBLE) {
                updateLandscapeBarVisibility(false, true);
            }
        }
    };
    // 用于记录横屏键盘关闭方法上一次执行时间
    private long mLastInputZoneResetTime;
    private ImageButton mCommentButton;
    private ImageButton mFlowerButton;
    private TextView mPeopleNumberView;
    /**
     * Package-private, unlike the other buttons; setRequestInfo and setLiveCartVisibility can both
     * hide it.
     */
    ImageButton mLiveCartButton;
    private View mInputBar;
    /**
     * Hosts the emoticon panel (id 2) and the input panels; bound to mInputText in initChatPanel
     * and collapsed by resetLandscapeInputZone.
     */
    private XPanelContainer mChatMsgContainer;

    private ClassroomActivity mActivity;
    private LivePresenter mPresenter;
    /**
     * Bubble above the chat list; hidden while the chat is folded and never shown for courses that
     * isJsCourseRequest matches.
     */
    private BubbleView mLandBubble;

    private ImageView mScreenshotButton;
    private ImageButton mLikeButton;
    /**
     * Receives clickHeart on the first like tap and click on later taps.
     */
    private BubbleViewLike mLikeBubbleView;

    private ImageButton mChatButton;
    private ImageButton mShareButton;
    private ImageButton mTeacherOnlyButton;

    /**
     * Stays hidden until onConnectPushCome supplies an event.
     */
    public MarketConnectView mConnectCardView;
    /**
     * Null until setRequestInfo; the bubble, consult button and connect card all check it or pass
     * it on.
     */
    private RequestInfo mRequestInfo = null;
    private RollCallShrinkIvClickListener mRollCallShrinkIvListener;

    /**
     * Set inside the notch callback so applyNotchMargin widens the chat margin only once per
     * instance.
     */
    private boolean mNotchMarginFlag;

    public QuickCommentView mQuickCommentView;
    private TextView mFordibModeTips;
    private View mRootView;
    private ContractTeacherPresenter mContractTeacherPresenter;
    private ContractTeacherDialog mContractTeacherDialog;
    /**
     * Kept in step by the soft keyboard listener and cleared by resetLandscapeInputZone.
     */
    private boolean mIsKeyboardShowing = false;
    /**
     * Tracks the face button toggle; it decides both the face button drawable and whether a
     * closing keyboard resets the input zone.
     */
    private boolean mIsEmotionPanelShowing = false;
    private boolean mIsNeedToCommentWhenRotateLandScreen = false;
    private DefinitionSelectDlg mSettingDialog;
    /**
     * True while the user has folded the chat; onChatMsgAdd then stops reopening the list for new
     * messages.
     */
    private boolean mIsChatListviewFolded = false;
    /**
     * Once the user has used the chat button, switchScreenOrientation stops forcing the chat list
     * open on each landscape switch.
     */
    private boolean mIsFromUserClick;

    public ClassroomLandscape(ClassroomActivity activity) {
        mActivity = activity;
    }

    /**
     * Shared by the bar hide timer and the chat fade-out timer.
     */
    private static final long HIDE_DELAY_MS = 5 * 1000; //不操作时的自动隐藏延时
    private static final String DEFAULT_IMAGE_URL = "https://img.iplaysoft.com/wp-content/uploads/2019/free-images/free_stock_photo_2x.jpg!0x0.webp";

    /**
     * Fades the list to transparent over 800 ms, then makes it INVISIBLE and puts alpha back to 1
     * so that a later setVisibility(VISIBLE) shows it fully opaque again.
     */
    private void fadeOutChatList() {
        if (mChatListView != null) {
            mChatListView.animate().alpha(0.0f).setDuration(800).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mChatListView.setVisibility(View.INVISIBLE);
                    mChatListView.setAlpha(1.0f);
                }
            });
        }
    }

    /**
     * 重启隐藏定时器
     */
    private void restartBarHideTimer() {
        // Dropping the pending message first keeps a single countdown, so each call pushes the
        // hide five seconds past the latest interaction.
        mBarHideHandler.removeMessages(0);
        mBarHideHandler.sendEmptyMessageDelayed(0, HIDE_DELAY_MS);
    }

    /**
     * Reports the chat tap before opening the input; openCommentInput may still return early when
     * the activity forbids comments.
     */
    private View.OnClickListener mCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EduAVActionReport.report(mActivity, "chat", false, null);
            openCommentInput();
        }
    };

    /**
     * 评论
     */
    private void openCommentInput() {
        // Returns with nothing shown when the activity refuses comments.
        if (!mActivity.canSendComment()) {
            return;
        }
        if (mChatMsgContainer != null) {
            mInputBar.setVisibility(View.VISIBLE);
            mChatMsgContainer.setVisibility(View.VISIBLE);
            boolean hasNotch = NotchUtil.hasNotchScreen(mActivity);
            boolean isNavigationShow = DeviceInfo.isNavigationBarShow(mActivity);
            LogUtils.i(TAG, "hasNotch:" + hasNotch + ",isNavigationShow:" + isNavigationShow);
            // Pads the input container so the notch and the navigation bar do not cover it.
            // Example: notch height 80 and navigation bar 120 give left 80 and right 120; with
            // notch location 2 the values swap to left 120 and right 80.
            if (isNavigationShow || hasNotch) {
                int notchPadding = 0;
                if (hasNotch) {
                    notchPadding = StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(mActivity);
                }
                int paddingRight = 0;
                if (isNavigationShow) {
                    paddingRight = DeviceInfo.getNavigationBarHeight(mActivity);
                    LogUtils.i(TAG, "NaviHeight:" + paddingRight);
                    // A navigation bar of 50 px or less is treated as absent and adds no right
                    // padding.
                    if (paddingRight <= 50) {
                        paddingRight = 0;
                    }
                }
                // 刘海位置为2时交换左右padding
                if (NotchScreenUtils.getNotchLocation(mActivity) == 2) {
                    int temp = paddingRight;
                    paddingRight = notchPadding;
                    notchPadding = temp;
                }
                mChatMsgContainer.setPadding(notchPadding, 0, paddingRight, 0);
                if (isNavigationShow) {
                    // Only the navigation bar is brought back while typing, and on Lollipop and
                    // later it is painted with the black color resource.
                    MiscUtils.showNavigationOnly(mActivity.getWindow().getDecorView());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mActivity.getWindow().setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.black));
                    }
                }
            }
            InputMethodMgr.forceToShowSoftInput(mInputText, mActivity);
            // Cancelling a running fade-out stops its end callback from hiding the bars again;
            // they are then hidden at once for the input.
            mFadeOutAnimation.cancel();
            setBarsVisible(false);
            EduAVActionReport.clickReport("courseplay_fullscreen_inputbox", mActivity.getRequestInfo());
        }
    }

    /**
     * 横屏专属：处理渐隐渐现的动画
     */
    private void initAnimations() {
        mFadeInAnimation.setDuration(300);
        mFadeOutAnimation.setDuration(300);
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setBarsVisible(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                setBarsVisible(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setBarsVisible(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setBarsVisible(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows or hides the action bar, bottom bar, both gradients and the screenshot button together
     * and tells the activity about the change; the player tips follow only while they are flagged
     * as meant to be shown.
     */
    private void setBarsVisible(boolean show) {
        if (show) {
            mActivity.onFullScreenChanged(true);
            mActionBar.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
            mBottomBarGradient.setVisibility(View.VISIBLE);
            mTopBarGradient.setVisibility(View.VISIBLE);
            mScreenshotButton.setVisibility(View.VISIBLE);
        } else {
            mActivity.onFullScreenChanged(false);
            mActionBar.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
            mBottomBarGradient.setVisibility(View.GONE);
            mTopBarGradient.setVisibility(View.GONE);
            mScreenshotButton.setVisibility(View.GONE);
        }
        if (mPlayerTipsView != null && mPlayerTipsView.isShouldVisible()) {
            mPlayerTipsView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化气泡、快捷评论和聊天消息列表
     */
    private void initChatViews() {
        mLandBubble = mRootView.findViewById(R.id.id_land_bubble);
        mLandBubble.findViewById(R.id.id_bubble_root_view).setPadding(0, 0, 0, 0);
        mLandBubble.setDirection(false);
        mLandBubble.setVisibility(View.GONE);
        // mRequestInfo may still be null here; showChatListView passes it to the bubble again
        // before showing it.
        mLandBubble.setRequestInfo(mRequestInfo);
        mLandBubble.setOnBubbleClick(bubblePush -> {
            // A bubble click is forwarded only once both the push and the request info exist.
            if (bubblePush != null && mRequestInfo != null) {
                LiveConnectUtil.onBubbleClick(mContractTeacherPresenter, mPresenter, mRequestInfo, false, bubblePush);
            }
        });
        mQuickCommentView = mRootView.findViewById(R.id.id_land_quick_comment);
        mQuickCommentView.addItemDecoration(new HorizontalItemDecoration(mActivity, 0, 12, 16));
        mQuickCommentView.setVisibility(View.GONE);
        mChatListView = (ChatListView) mRootView.findViewById(R.id.chatmsg_listview);
        mChatListView.setVisibility(View.GONE);
        // Stacking from the bottom with ALWAYS_SCROLL keeps the newest message in view as the
        // adapter grows.
        mChatListView.setStackFromBottom(true);
        mChatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mChatListView.setAdapter(mPresenter.chatAdapter);
        mChatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger on the list cancels the pending fade-out so the list does not vanish
                // while it is being read.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 有操作就不隐藏
                    mChatHideHandler.removeMessages(0);
                }
                // On release the input zone collapses, and onChatMsgAdd starts a fresh five-second
                // fade countdown unless the chat is folded.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 有操作就不隐藏
                    resetLandscapeInputZone();
                    onChatMsgAdd();
                }
                // Returning false lets the list still handle the touch for scrolling.
                return false;
            }
        });
    }

    /**
     * 初始化聊天输入面板容器
     */
    private void initChatPanel() {
        mChatMsgContainer = (XPanelContainer) mRootView.findViewById(R.id.chat_msg_container);
        mChatMsgContainer.setOnPanelChangeListener(new XPanelContainer.PanelCallback() {
            @Override
            public View onCreatePanel(int panelId) {
                View ret = null;
                switch (panelId) {
                    case 2:
                        long timeStart = System.currentTimeMillis();
                        mEmoticonPanel = new SystemEmoticonPanel(mActivity, mEmoticonCallBack);
                        long timeEnd = System.currentTimeMillis() - timeStart;
                        LogUtils.d("MsgEmoPanel", "MsgEmoPanel create time:" + timeEnd);
                        ret = mEmoticonPanel;
                        break;
                    default:
                        break;
                }
                return ret;
            }

            @Override
            public void onPanelChanged(int curPanelId, int newPanelId) {
                // Switching to panel 0 is treated as closing the input, so the whole zone
                // collapses.
                if (newPanelId == 0) {
                    resetLandscapeInputZone();
                }
            }
        });

        mChatMsgContainer.bindInputer(mInputText);
    }

    /**
     * 初始化聊天输入框
     */
    private void initInputBar() {
        mInputBar = mRootView.findViewById(R.id.layout_classroom_inputbar);
        mFordibModeTips = mInputBar.findViewById(R.id.forbid_mode_tips_view);
        mSendButton = (Button) mInputBar.findViewById(R.id.send_btn);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage();
            }
        });

        mFaceButton = (ImageButton) mInputBar.findViewById(R.id.face_btn);
        mFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the emoticon panel: showing it hides the keyboard and opens panel 2,
                // hiding it closes panel 2 and opens panel 1; the drawable marks the state.
                int faceButtonDrawableId;
                if (mIsEmotionPanelShowing) {
                    mIsEmotionPanelShowing = false;
                    faceButtonDrawableId = R.drawable.face_choose_drawable_landscape;
                } else {
                    mIsEmotionPanelShowing = true;
                    faceButtonDrawableId = R.drawable.face_choosed_drawable_landscape;
                }

                mFaceButton.setImageDrawable(
                        AppRunTime.getInstance().getApplication().getResources().getDrawable(faceButtonDrawableId)
                );
                if (mIsEmotionPanelShowing) {
                    InputMethodMgr.forceToHideSoftInput(mInputText, mActivity);
                    // On the ROM family that RomUtils checks for, all system UI is hidden while
                    // the panel opens; elsewhere only the navigation bar is shown.
                    if (RomUtils.checkIsKeDaXunFeiRom()) {
                        MiscUtils.hideSystemUI(mActivity.getWindow().getDecorView());
                    } else {
                        MiscUtils.showNavigationOnly(mActivity.getWindow().getDecorView());
                    }
                    mChatMsgContainer.showExternalPanel(2);
                } else {
                    mChatMsgContainer.hideExternalPanel(2);
                    mChatMsgContainer.showExternalPanel(1);
                }
                EduAVActionReport.clickReport("courseplay_fullscreen_emotion", mActivity.getRequestInfo());
            }
        });

        mInputText = (EditText) mInputBar.findViewById(R.id.input_text);
        mInputText.setEditableFactory(MsgTextBuilder.editableFactory2);
        // IME_FLAG_NO_FULLSCREEN keeps the keyboard from covering the landscape video with a
        // full-screen editor, and IME_ACTION_SEND gives the keyboard a send key handled below.
        mInputText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEND);
        mInputText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the text field while the emoticon panel is up closes panel 2 and puts
                // the face button icon back.
                if (mIsEmotionPanelShowing) {
                    mChatMsgContainer.hideExternalPanel(2);
                    mIsEmotionPanelShowing = false;
                    mFaceButton.setImageDrawable(
                            AppRunTime.getInstance().getApplication().getResources().getDrawable(R.drawable.face_choose_drawable_landscape)
                    );
                }
            }
        });

        mInputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EduAVActionReport.clickReport("courseplay_vertical_inputbox", mActivity.getRequestInfo());
                }
                return false;
            }
        });
        // 处理impeAction
        mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the send action is consumed; any other IME action returns false and gets
                // the default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        sendChatMessage();
                        ret = true;
                        break;
                    default:
                        break;
                }
                return ret;
            }
        });
        // 处理输入框的按键事件
        mInputText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back collapses the open input zone and is consumed, so it does not reach the
                // activity; back with the input hidden passes through.
                if (isInputLayoutVisible() && keyCode == KeyEvent.KEYCODE_BACK) {
                    resetLandscapeInputZone();
                    return true;
                }
                return false;
            }
        });

        // 监听软键盘的打开与关闭
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(mRootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                mIsKeyboardShowing = true;
                // If the emoticon panel is still open when the keyboard appears, panel 2 is closed
                // so both are not shown at once.
                if (mIsEmotionPanelShowing) {
                    mChatMsgContainer.hideExternalPanel(2);
                }
                LogUtils.d(TAG, "onSoftKeyboardOpened, mIsKeyboardShowing=" + mIsKeyboardShowing + " ; mIsEmotionPanelShowing=" + mIsEmotionPanelShowing);
            }

            @Override
            public void onSoftKeyboardClosed() {
                mIsKeyboardShowing = false;
                // A keyboard closed because the emoticon panel replaced it keeps the input zone;
                // any other close collapses it.
                if (!mIsEmotionPanelShowing) {
                    resetLandscapeInputZone();
                }
                LogUtils.d(TAG, "onSoftKeyboardClosed, mIsKeyboardShowing=" + mIsKeyboardShowing + " ; mIsEmotionPanelShowing=" + mIsEmotionPanelShowing);
            }
        });
    }

    /**
     * The shrink icon's selected state toggles on each tap; the listener receives the state from
     * before the toggle. When the new state is selected and the notch is centred, the icon's right
     * margin becomes the notch rect's right edge plus 10; otherwise the margin is reset to 0.
     */
    private View.OnClickListener mRollCallClickListener = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.P)
        @Override
        public void onClick(View v) {
            if (mRollCallShrinkIvListener != null) {
                mRollCallShrinkIvListener.onClick(v.isSelected());
            }
            EduLog.d(TAG, "mRollCallShrinkIvListener : 改变收缩和展开状态");
            mRollCallShrinkIv.setSelected(!v.isSelected());
            if (v.isSelected()) {
                NotchUtil.handleScreenNotch(mActivity, new NotchUtil.OnNotchResult() {
                    @Override
                    public void onResult(boolean isLiuHaiCenter, Rect liuHaiWidth) {
                        EduLog.d(TAG, "handleLiuHai : isLiuHaiCenter = " + isLiuHaiCenter + ", LiuHaiWidth = " + liuHaiWidth.right);
                        if (isLiuHaiCenter) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRollCallShrinkIv.getLayoutParams();
                            ((RelativeLayout.LayoutParams) params).rightMargin = liuHaiWidth.right + 10;
                            mRollCallShrinkIv.setLayoutParams(params);
                        }
                    }
                });
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRollCallShrinkIv.getLayoutParams();
                layoutParams.rightMargin = 0;
                mRollCallShrinkIv.setLayoutParams(layoutParams);
            }
        }
    };
    /**
     * Marks the toggle as user-driven before folding or unfolding the chat, which stops later
     * landscape switches from reopening it on their own.
     */
    private View.OnClickListener mChatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mIsFromUserClick = true;
            switchChatListviewVisibility();
            EduAVActionReport.reportHorizen(v.getContext(), "1");
        }
    };
    private View.OnClickListener mTeacherOnlyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The activity handles the tap first, so updateTeacherOnlyDescription then reads the
            // new teacher-only state.
            mActivity.onClick(v);
            updateTeacherOnlyDescription();
        }
    };
    private Button mConsultButton;
    /**
     * Shared 0-to-1 and 1-to-0 alpha animations; durations and listeners are set in
     * initAnimations.
     */
    private Animation mFadeInAnimation = new AlphaAnimation(0, 1);
    private Animation mFadeOutAnimation = new AlphaAnimation(1, 0);
    private SystemEmoticonPanel.CallBack mEmoticonCallBack = new SystemEmoticonPanel.CallBack() {
        @Override
        public void send() {
        }

        @Override
        public void delete() {
            // With the cursor at the start there is nothing to delete.
            if (mInputText.getSelectionStart() == 0) {
                return;
            }
            try {
                Editable editable = mInputText.getText();

                int end = mInputText.getSelectionStart();
                // getOffsetBefore gives the start of the character before the cursor, so a
                // multi-char emoticon or surrogate pair is removed whole. Example: cursor at 5
                // after a two-char emoji gives 3, and the range 3 to 5 is deleted.
                int countByteBack = TextUtils.getOffsetBefore(mInputText.getText(), end);
                if (end != countByteBack) {
                    editable.delete(Math.min(end, countByteBack), Math.max(end, countByteBack));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onShowPopup(EmoticonInfo emoticonInfo, EmoticonInfo emoticonInfo1, Drawable drawable) {

        }

        @Override
        public void onHidePopup(EmoticonInfo emoticonInfo) {

        }

        @Override
        public boolean onLongClick(EmoticonInfo emoticonInfo) {
            return false;
        }

        @Override
        public void send(EmoticonInfo bean1) {
            if (bean1 instanceof SystemEmoticonInfo) {
                SystemEmoticonInfo systemEmoticon = (SystemEmoticonInfo) bean1;
                int selectionStart, selectionEnd;
                Editable editable;

                selectionStart = mInputText.getSelectionStart();
                selectionEnd = mInputText.getSelectionEnd();

                // 设置的数据不对
                if ((selectionStart < 0) || (selectionEnd < 0) || (selectionEnd < selectionStart)) {
                    return;
                }

                editable = mInputText.getEditableText();
                int code = systemEmoticon.code;
                String systemString = MsgTextUtils.getSysEmotcationString(code);
                editable.replace(selectionStart, selectionEnd, systemString);
            } else if (bean1 instanceof SystemAndEmojiEmoticonInfo) {
                SystemAndEmojiEmoticonInfo sysAndEmotionBean = (SystemAndEmojiEmoticonInfo) bean1;

                int selectionStart, selectionEnd;

                selectionStart = mInputText.getSelectionStart();
                selectionEnd = mInputText.getSelectionEnd();
                int type = sysAndEmotionBean.type;
                int code = sysAndEmotionBean.code;

                // 设置的数据不对
                if ((selectionStart < 0) || (selectionEnd < 0) || (selectionEnd < selectionStart)) {
                    return;
                }
                // Type 2 with code -1 carries no emoji and is ignored; type 1 maps to a system
                // emoticon string and every other type to an emoji string.
                if (type == 2 && code == -1) {
                    return;
                }
                String emotionString = type == 1
                        ? MsgTextUtils.getSysEmotcationString(code)
                        : MsgTextUtils.getEmojiString(code);
                mInputText.getEditableText().replace(selectionStart, selectionEnd, emotionString);
                mInputText.requestFocus();
            }

        }
    };


    /**
     * 发送聊天信息
     */
    private void sendChatMessage() {
        // The field is cleared and the list scrolled only when the presenter reports the message
        // as sent; on failure the text stays for another try.
        if (mPresenter.sendMsg(mInputText)) {
            // 清空输入框，否则会有残余的字
            mInputText.getEditableText().clear();
            mInputText.setText("");

            scrollChatToBottom();
        }
    }

    /**
     * False while no request info is set.
     */
    private boolean isJsCourseRequest() {
        return mRequestInfo != null && CourseDetailUtil.isJsCourse(mRequestInfo.termBitFlag);
    }

    /**
     * The bubble is never shown for courses that isJsCourseRequest matches.
     */
    private void showLandBubble() {
        if (isJsCourseRequest()) {
            LogUtils.i(TAG, "setLandBubbleVisible js course not handle");
            return;
        }
        if (mLandBubble != null) {
            mLandBubble.setVisibility(View.VISIBLE);
            mLandBubble.showDefault();
        }
    }

    /**
     * Runs at most once per instance: after the first notch result, the chat root's left margin
     * also includes the notch rect's left edge when the notch is centred.
     */
    private void applyNotchMargin() {
        if (mNotchMarginFlag) return;
        NotchUtil.handleScreenNotch(mActivity, new NotchUtil.OnNotchResult() {
            @Override
            public void onResult(boolean isLiuHaiCenter, Rect liuHaiWidth) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatRootView.getLayoutParams();
                int leftMargin = layoutParams.leftMargin;
                if (isLiuHaiCenter && liuHaiWidth.left != 0) {
                    // 横屏状态且是刘海居中
                    leftMargin += liuHaiWidth.left;
                }
                layoutParams.leftMargin = leftMargin;
                mNotchMarginFlag = true;
            }
        });
    }

    /**
     * The topic id goes to the contact request, and the report marks the tap as top-bar when the
     * id is 24, the value initActionBar binds.
     */
    private void bindConsultClick(View button, final int topicId) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without request info or with an empty term id.
                if (mRequestInfo != null && !TextUtils.isEmpty(mRequestInfo.termId)) {
                    // A term id that does not parse as a long, such as "abc", is only logged; the
                    // contact request and consult report still go out.
                    try {
                        BubbleEventReport.reportEvent(Long.parseLong(mRequestInfo.termId), 3, "");
                    } catch (Exception e) {
                        LogUtils.e(TAG, "mPortraitActionConsultListener parse termId err: " + e.getMessage());
                    }
                    LiveConnectUtil.reqContactAndShow(mRequestInfo.courseId, mRequestInfo.agencyId, 2, topicId, "", false, mRequestInfo.termId);
                    EduAVActionReport.reportConsult(mActivity, false, mRequestInfo, topicId == 24);
                }
            }
        });
    }

    private PlayerTipsView mPlayerTipsView;

    /**
     * 显示后台播放提示
     */
    private void showPlayerTips() {
        EduLog.i("liveTips", "showPlayerTips");
        if (SettingUtil.isShowBackgroundPlayTipsLive()) {
            if (mPlayerTipsView == null) {
                mPlayerTipsView = new PlayerTipsView(mActivity);
                mTipsContainer.addView(mPlayerTipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mPlayerTipsView.show(null);
            mPlayerTipsView.setShouldVisible(true);
            mPlayerTipsView.showSpeedBubble(false);
            SettingUtil.saveIsShowBackgroundPlayTipsLive(true);
        } else {
            if (mPlayerTipsView != null) {
                mPlayerTipsView.hide(null);
                mPlayerTipsView.setShouldVisible(false);
            }
        }
    }

    /**
     * 显示清晰度选择框
     */
    private void showDefinitionDialog() {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        mSettingDialog = new DefinitionSelectDlg(mActivity, R.style.Dialog_HalfFullscreen);
        mSettingDialog.show();
    }

    private MutePromptsView mMutePromptsView;

    /**
     * Returns whether the mute prompt is visible; it needs initLandscapeLayout to have run.
     */
    public boolean getMutePromptsView() {
        return mMutePromptsView.getVisibility() == View.VISIBLE;
    }

    private void scrollChatToBottom() {
        // Scrolls to the last adapter position so the newest message is visible.
        mChatListView.smoothScrollToPosition(mChatListView.getAdapter().getCount() - 1);
    }

    public void onBubblePushCome(PbLiveBubblePush.PushInfo bubblePush) {
        if (mLandBubble != null) {
            mLandBubble.onPush(bubblePush);
        }
    }

    /**
     * Shows the card and passes it the event along with the current request info.
     */
    public void onConnectPushCome(@NonNull PbLiveLastEvent.LiveEventInfo eventInfo) {
        if (mConnectCardView != null) {
            mConnectCardView.setVisibility(View.VISIBLE);
            mConnectCardView.setData(eventInfo, mRequestInfo);
        }
    }

    /**
     * Opens the comment input only while mIsNeedToCommentWhenRotateLandScreen is set.
     */
    public void triggerCommentIfNeed() {
        if (mIsNeedToCommentWhenRotateLandScreen) {
            openCommentInput();
        }
    }

    /**
     * Going to portrait closes the contact dialog; going to landscape opens the chat list unless
     * the user has toggled it, widens the chat margin once for a notch, and reports a consult
     * exposure when the consult button is visible. The share dialog is hidden either way.
     */
    public void switchScreenOrientation(boolean switchToLandScape) {
        if (!switchToLandScape) {
            // 切回竖屏后隐藏咨询弹窗
            if (mContractTeacherDialog != null && mContractTeacherDialog.isShowing()) {
                mContractTeacherDialog.dismiss();
            }
        } else {
            if (!mIsFromUserClick) {
                // 如果不是用户手动点击展开消息按钮，则默认打开消息列表
                showChatListView();
            }

            applyNotchMargin();
            if (mConsultButton.getVisibility() == View.VISIBLE) {
                EduAVActionReport.reportConsult(mActivity, true, mRequestInfo, true);
            }

        }
        mPresenter.hideShareDialog();
    }

    /**
     * Flips the bars and collapses the input zone; returns whether the bars were visible before
     * the tap.
     */
    public boolean singleTapVideoContainer() {
        boolean isBarVisible = mActionBar.getVisibility() == View.VISIBLE;
        updateLandscapeBarVisibility(!isBarVisible, true);
        resetLandscapeInputZone();
        return isBarVisible;
    }

    /**
     * 更新横屏操作栏的显示状态
     */
    public void updateLandscapeBarVisibility(boolean barIsVisible, boolean animation) {
        // 动画或者是直接 gone
        if (animation) {
            EduLog.d(TAG, "updateLandscapeBarVisibility : animate = true, show =" + barIsVisible);
            mActionBar.startAnimation(barIsVisible ? mFadeInAnimation : mFadeOutAnimation);
            mBottomBar.startAnimation(barIsVisible ? mFadeInAnimation : mFadeOutAnimation);
            mScreenshotButton.startAnimation(barIsVisible ? mFadeInAnimation : mFadeOutAnimation);
        } else {
            mActionBar.setVisibility(barIsVisible ? View.VISIBLE : View.GONE);
            mBottomBar.setVisibility(barIsVisible ? View.VISIBLE : View.GONE);
            mScreenshotButton.setVisibility(barIsVisible ? View.VISIBLE : View.GONE);
            if (mPlayerTipsView != null && mPlayerTipsView.isShouldVisible()) {
                mPlayerTipsView.setVisibility(barIsVisible ? View.VISIBLE : View.GONE);
            }
        }
        if (barIsVisible) {
            restartBarHideTimer();
        }
    }

    /**
     * 横屏输入区域复位：隐藏键盘，隐藏表情面板
     */
    public void resetLandscapeInputZone() {
        LogUtils.i(TAG, "resetLandscapeInputZone");
        long nowTime = System.currentTimeMillis();
        // 两次操作间隔小于500毫秒时不处理，防止重复关闭
        if (nowTime - mLastInputZoneResetTime < 500) {
            LogUtils.i(TAG, "resetLandscapeInputZone so fast ,do nothing");
            return;
        }
        mLastInputZoneResetTime = nowTime;
        mIsEmotionPanelShowing = false;
        mIsKeyboardShowing = false;
        InputMethodMgr.forceToHideSoftInput(mInputText, mActivity);
        //隐藏系统导航栏
        MiscUtils.hideSystemUI(mActivity.getWindow().getDecorView());
        mChatMsgContainer.hideAllPanel();

        mFaceButton.setImageDrawable(
                AppRunTime.getInstance().getApplication().getResources().getDrawable(R.drawable.face_choose_drawable_landscape)
        );
        mInputBar.setVisibility(View.GONE);
        mChatMsgContainer.setVisibility(View.INVISIBLE);
    }

    private ValueAnimator mLikeAnimator = null;

    /**
     * Hides the soft keyboard for the input field; does nothing before the layout is inflated.
     */
    public void handleEditFocus() {
        if (mInputText == null) {
            return;
        }
        InputMethodMgr.forceToHideSoftInput(mInputText, mActivity);
    }

    /**
     * Hides the bubble and chat list and disables the comment, teacher-only, flower and chat
     * buttons; no method shown here turns them back on.
     */
    public void forbidLandscapeClassroomInteraction() {
        mLandBubble.setVisibility(View.GONE);
        mChatListView.setVisibility(View.INVISIBLE);
        mCommentButton.setEnabled(false);
        mTeacherOnlyButton.setEnabled(false);
        mFlowerButton.setEnabled(false);
        mChatButton.setEnabled(false);
    }

    public FrameLayout getLandscapeContainer() {
        return mLandscapeContainer;
    }

    public ViewGroup getLandscapePipVideoContainer() {
        return mPipVideoContainer;
    }

    public ViewGroup getLandscapeStudentRollCallContainer() {

        return mRollCallContainer;
    }

    public ViewGroup getLandscapeVideoContainer() {
        return mVideoContainer;
    }

    public GLRootView getPipRootView() {
        return mPipRootView;
    }

    public VideoBottomLandscapeLayout getVideoBottomLayout() {
        return mBottomLayout;
    }

    public void hideSettingDlgIfNeed() {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
    }

    public interface RollCallShrinkIvClickListener {
        void onClick(boolean isShrink);
    }

    private VideoBottomLandscapeLayout mBottomLayout;

    /**
     * 初始化横屏布局
     *
     * @return 横屏布局的根View
     */
    public View initLandscapeLayout() {
        mRootView = (View) mActivity.getLayoutInflater().inflate(R.layout.layout_classroom_landscape, null);

        // On notched devices the status bar height is added to both the left and the right
        // padding, so the layout stays clear of the cutout whichever way the device is turned.
        if (NotchUtil.hasNotchScreen(mActivity)) {
            //如果是有刘海(挖孔)的机器，需要对根布局左右padding
            int notchHeight = WindowCompat.getStatusBarHeight(mActivity);
            int paddingLeft = mRootView.getPaddingLeft();
            int paddingRight = mRootView.getPaddingRight();
            int paddingBottom = mRootView.getPaddingBottom();
            int paddingTop = mRootView.getPaddingTop();
            mRootView.setPadding(paddingLeft + notchHeight, paddingTop, paddingRight + notchHeight, paddingBottom);
        }

        // 靠顶部一丁点的氛围渐变
        mTopBarGradient = mRootView.findViewById(R.id.v_top_bar_gradient);
        // 靠底部一丁点的氛围渐变
        mBottomBarGradient = mRootView.findViewById(R.id.v_bottom_bar_gradient);

        mLandscapeContainer = (FrameLayout) mRootView.findViewById(R.id.classroom_landscape_container);
        // 横屏视频容器
        mVideoContainer = (FrameLayout) mRootView.findViewById(R.id.classroom_video_container_landscape);
        // 横屏小窗视频区域
        mPipVideoContainer = (FrameLayout) mRootView.findViewById(R.id.classroom_pip_video_container_landscape);
        // 学生点名小窗容器
        mRollCallContainer = (ScrollView) mRootView.findViewById(R.id.student_pip_container_landscape);
        // 底部布局
        mBottomLayout = (VideoBottomLandscapeLayout) mRootView.findViewById(R.id.video_bottom_landscape_layout);

        mRollCallShrinkIv = (ImageView) mRootView.findViewById(R.id.iv_roll_call_shrink);
        mRollCallShrinkIv.setOnClickListener(mRollCallClickListener);

        mPipRootView = (GLRootView) mRootView.findViewById(R.id.pipvideo_root_view);

        // 横屏顶部显示的操作条
        mActionBar = mLandscapeContainer.findViewById(R.id.layout_clssroom_landscape_actionbar);
        mActionBar.findViewById(R.id.classroom_action_back_btn).setOnClickListener(mActivity);
        mPeopleNumberView = (TextView) mActionBar.findViewById(R.id.classroom_people_number);
        mOnlineMembersView = (OnlineMembersView) mActionBar.findViewById(R.id.id_online_member);
        // 截屏按钮
        mScreenshotButton = (ImageView) mLandscapeContainer.findViewById(R.id.iv_screenshot);
        mScreenshotButton.setOnClickListener(mActivity);
        // 横屏底部显示的操作条
        mBottomBar = mLandscapeContainer.findViewById(R.id.layout_classroom_landscape_bottombar);
        mLiveCartButton = (ImageButton) mBottomBar.findViewById(R.id.classroom_action_welfare);
        mLiveCartButton.setOnClickListener(mActivity);
        mCommentButton = (ImageButton) mBottomBar.findViewById(R.id.classroom_action_comment_ibtn);
        mCommentButton.setOnClickListener(mCommentClickListener);
        mFlowerButton = (ImageButton) mBottomBar.findViewById(R.id.classroom_action_flower);
        mFlowerButton.setOnClickListener(mActivity);
        mTeacherOnlyButton = (ImageButton) mBottomBar.findViewById(R.id.classroom_action_teacher);
        mTeacherOnlyButton.setOnClickListener(mTeacherOnlyClickListener);
        // Sets the accessibility text for the initial teacher-only state.
        updateTeacherOnlyDescription();
        mChatButton = (ImageButton) mBottomBar.findViewById(R.id.classroom_action_chat);
        mChatButton.setOnClickListener(mChatClickListener);
        mChatButton.setContentDescription("展开聊天内容");

        //聊天消息的父容器
        mChatRootView = (ViewGroup) mRootView.findViewById(R.id.ll_chat_root);
        mTipsContainer = mRootView.findViewById(R.id.classroom_tips_container);

        mMutePromptsView = (MutePromptsView) mRootView.findViewById(R.id.live_muter_view_landscape);
        mMutePromptsView.fitNotchScreen();

        mLikeButton = (ImageButton) mRootView.findViewById(R.id.classroom_action_like);
        mLikeBubbleView = (BubbleViewLike) mRootView.findViewById(R.id.bubbleview);
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            // Kept per listener, so only the very first tap sends clickHeart.
            private boolean isFirst = true;

            @Override
            public void onClick(View v) {
                if (isFirst) {
                    mLikeBubbleView.clickHeart();
                    isFirst = false;
                } else {
                    mLikeBubbleView.click();
                }
                // The scale animator is made once, running 0.75 to 1.16 to 1.0 over 300 ms;
                // cancelling before start restarts the pop on rapid taps instead of letting them
                // overlap.
                if (mLikeAnimator == null) {
                    mLikeAnimator = ValueAnimator.ofFloat(0.75f, 1.16f, 1.0f);
                    mLikeAnimator.setDuration(300);
                    mLikeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            mLikeButton.setScaleX((Float) valueAnimator.getAnimatedValue());
                            mLikeButton.setScaleY((Float) valueAnimator.getAnimatedValue());
                        }
                    });
                }
                mLikeAnimator.cancel();
                mLikeAnimator.start();
            }
        });

        mConnectCardView = (MarketConnectView) mRootView.findViewById(R.id.id_land_connect_card);
        // The card gets its delay handler and event callback only when the activity already has a
        // card presenter; it starts hidden either way.
        if (mActivity != null && mActivity.getCardPresenter() != null) {
            ConnectCardPresenter cardPresenter = mActivity.getCardPresenter();
            mConnectCardView.setDelayHandler(cardPresenter.getDelayHandler());
            mConnectCardView.setOrientation(false);
            mConnectCardView.setOnConnectEvent(cardPresenter.getConnectCardEvent());
        }
        mConnectCardView.setVisibility(View.GONE);

        // initInputBar must come before initChatPanel, which binds mInputText, and initChatViews
        // relies on the presenter's adapter.
        initAnimations();
        initActionBar();
        initInputBar();
        initChatPanel();
        initChatViews();
        return mRootView;
    }

    private void initActionBar() {
        mShareButton = (ImageButton) mActionBar.findViewById(R.id.classroom_action_share);
        mShareButton.setOnClickListener(mActivity);
        mSettingButton = (ImageButton) mActionBar.findViewById(R.id.classroom_action_setting);
        mSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefinitionDialog();

            }
        });
        mTopInstContainer = (FrameLayout) mActionBar.findViewById(R.id.classroom_top_inst);
        mInstProfileView = (ImageView) mActionBar.findViewById(R.id.classroom_inst_profile);
        mInstAuthIcon = (ImageView) mActionBar.findViewById(R.id.classroom_inst_auth_ic_small);
        mInstText1 = (TextView) mActionBar.findViewById(R.id.classroom_inst_text1);
        mInstText2 = (TextView) mActionBar.findViewById(R.id.classroom_inst_text2);
        mInstCoverView = (TopInstCoverView) mActionBar.findViewById(R.id.classroom_top_inst_cover);
        mConsultButton = (Button) mActionBar.findViewById(R.id.classroom_inst_consult);
        bindConsultClick(mConsultButton, 24);
    }

    /**
     * The description says what a tap will do: close teacher-only when it is on, open it when it
     * is off.
     */
    private void updateTeacherOnlyDescription() {
        mTeacherOnlyButton.setContentDescription(mActivity.isSeeTeacherOnly() ?
                "点击" + MiscUtils.getString(R.string.classroom_teacher_only_close) :
                "点击" + MiscUtils.getString(R.string.classroom_teacher_only_open)
        );
    }

    /**
     * Does nothing while the user has folded the chat. Otherwise the list is made visible on a
     * later UI pass and the five-second fade-out countdown restarts, so each new message keeps it
     * on screen.
     */
    public void onChatMsgAdd() {
        if (mIsChatListviewFolded) {
            LogUtils.i(TAG, "onChatMsgAdd intercept by chat area not enable by user");
            return;
        }
        if (mChatListView != null) {
            mChatListView.post(() -> mChatListView.setVisibility(View.VISIBLE));
        }
        mChatHideHandler.removeMessages(0);
        mChatHideHandler.sendEmptyMessageDelayed(0, HIDE_DELAY_MS);
    }

    public boolean isInputLayoutVisible() {
        return (mInputBar != null && mInputBar.getVisibility() == View.VISIBLE);
    }

    /**
     * Removing every pending message stops delayed bar hides or chat fade-outs from touching views
     * after release.
     */
    public void onRelease() {
        if (mLandBubble != null) {
            mLandBubble.dispose();
        }
        if (mConnectCardView != null) {
            mConnectCardView.dispose();
        }
        if (mChatHideHandler != null) {
            mChatHideHandler.removeCallbacksAndMessages(null);
        }
        if (mBarHideHandler != null) {
            mBarHideHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setLiveCartVisibility(Boolean isShowLiveCartIcon) {
        if (mLiveCartButton != null) {
            // A null value hides the button, the same as false.
            mLiveCartButton.setVisibility(isShowLiveCartIcon != null && isShowLiveCartIcon ? View.VISIBLE : View.GONE);
        }
    }

    public void setMutePromptsView(boolean isVisible) {
        LogUtils.i(TAG, "setMutePromptsView isVisible: " + isVisible);
        mMutePromptsView.setVisibility(isVisible ? View.VISIBLE : View.GONE, true);
    }

    public void setMutePromptsView(int devicePermissionStatus) {
        LogUtils.i(TAG, "setMutePromptsView volume: " + devicePermissionStatus);
        mMutePromptsView.setVolume(devicePermissionStatus);
    }

    public void setPipVideoContainerVisibility(boolean isVisible) {
        mPipVideoContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setPresenter(LivePresenter livePresenter) {
        mPresenter = livePresenter;
    }

    /**
     * For courses that isJsCourseRequest matches, the like and cart buttons are hidden; this
     * dereferences views, so initLandscapeLayout must have run.
     */
    public void setRequestInfo(RequestInfo requestInfo) {
        mRequestInfo = requestInfo;
        if (isJsCourseRequest()) {
            mLikeButton.setVisibility(View.GONE);
            mLiveCartButton.setVisibility(View.GONE);
        }
    }

    public void setRollCallShrinkIvVisible(boolean visibility) {
        mRollCallShrinkIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the shrink icon's state without calling the listener.
     */
    public void setRollCallShrinkIv(boolean isShrink) {

        mRollCallShrinkIv.setSelected(isShrink);
    }

    public void showApplyToast() {
        Tips.showShortToast(R.string.classroom_chat_apply);
    }

    public void setRollCallShrinkIvClickListener(RollCallShrinkIvClickListener listener) {

        mRollCallShrinkIvListener = listener;
    }

    /**
     * Records whether the text widths currently have the consult button's width taken off, so
     * repeated calls with the same value do not shrink them again.
     */
    private boolean mInstTextShrunk = false;

    public void setTopConsultVisible(boolean visible) {
        mConsultButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Showing the button shrinks both text lines by the button's width once; hiding it restores them.
        if (visible != mInstTextShrunk) {
            // Example: with a 200 px button and text widths of 500, showing makes them 300 and
            // hiding brings them back to 500; this relies on the button and both text views having
            // fixed widths.
            int delta = visible ? -mConsultButton.getLayoutParams().width : mConsultButton.getLayoutParams().width;
            ViewGroup.LayoutParams layoutParams = mInstText1.getLayoutParams();
            layoutParams.width += delta;
            mInstText1.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = mInstText2.getLayoutParams();
            layoutParams2.width += delta;
            mInstText2.setLayoutParams(layoutParams2);
            mInstTextShrunk = visible;
        }
    }

    /**
     * 显示聊天列表
     */
    public void showChatListView() {
        // Only a hidden list is opened: it clears the fold flag, refreshes and shows the bubble,
        // switches the chat icon to its collapse form and starts the fade countdown.
        if (mChatListView != null && mChatListView.getVisibility() != View.VISIBLE) {
            mIsChatListviewFolded = false;
            mLandBubble.setRequestInfo(mRequestInfo);
            showLandBubble();
            mChatListView.setVisibility(View.VISIBLE);
            mChatButton.setImageResource(R.drawable.ic_no_speech);
            mChatButton.setContentDescription("收起聊天内容");
            onChatMsgAdd();
        }
    }

    /**
     * 隐藏/展示聊天消息列表
     */
    public void switchChatListviewVisibility() {
        // Folding cancels the fade timer and hides bubble and list; unfolding shows them again and
        // restarts the countdown. Each direction sends its own click report.
        mIsChatListviewFolded = !mIsChatListviewFolded;
        if (mIsChatListviewFolded) {
            mChatHideHandler.removeMessages(0);
            mLandBubble.setVisibility(View.GONE);
            mChatListView.setVisibility(View.INVISIBLE);
            mChatButton.setImageResource(R.drawable.ic_can_speech);
            mChatButton.setContentDescription("展开聊天内容");
            EduAVActionReport.clickReport("courseplay_fullscreen_foldtext", mActivity.getRequestInfo());
        } else {
            showLandBubble();
            mChatListView.setVisibility(View.VISIBLE);
            onChatMsgAdd();
            mChatButton.setImageResource(R.drawable.ic_no_speech);
            mChatButton.setContentDescription("收起聊天内容");
            EduAVActionReport.clickReport("courseplay_fullscreen_opentext", mActivity.getRequestInfo());
        }
    }

    /**
     * While forbidden, the tips replace the text field, the face button is disabled and any draft
     * text is cleared.
     */
    public void switchLandscapeForbidModelInternal(boolean isForbidden, String tips) {
        mFordibModeTips.setText(tips);
        mFordibModeTips.setVisibility(isForbidden ? View.VISIBLE : View.GONE);
        mInputText.setVisibility(isForbidden ? View.GONE : View.VISIBLE);
        mFaceButton.setEnabled(!isForbidden);
        if (isForbidden) mInputText.setText("");
    }

    @Nullable
    public QuickCommentView getQuickCommentView() {
        return mQuickCommentView;
    }

    /**
     * Example: a large quick-comment row gives a 90 dp bottom margin on the chat root, a normal
     * one 68 dp; it returns early before the layout exists.
     */
    public void updateChatBottomMargin(boolean isLargeQuickComment) {
        if (mChatRootView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatRootView.getLayoutParams();
        int bottom = isLargeQuickComment ? 90 : 68;
        params.bottomMargin = PixelUtil.dp2px(bottom);
    }

    /**
     * Does nothing until setContractTeacher has created the dialog.
     */
    public void showContractTeacher(boolean isManual) {
        LogUtils.i(TAG, "showContractTeacher:isManual = " + isManual);
        if (mContractTeacherDialog == null) {
            return;
        }
        mContractTeacherDialog.show(isManual, "livecourse_horizen_play");
    }

    /**
     * Null info is ignored; the dialog is built once in landscape orientation and receives new
     * info on each call.
     */
    public void setContractTeacher(ContractTeacherInfo contractTeacher) {
        if (contractTeacher == null) {
            return;
        }
        if (mContractTeacherDialog == null) {
            mContractTeacherDialog = new ContractTeacherDialog(mActivity, Configuration.ORIENTATION_LANDSCAPE);
            mContractTeacherDialog.setNotMoreNotifyListener(() -> {
                mActivity.setNoMoreNotify();
            });
        }
        mContractTeacherDialog.setInfo(contractTeacher);
    }

    public void setContractTeacherPresenter(ContractTeacherPresenter contractTeacherPresenter) {
        this.mContractTeacherPresenter = contractTeacherPresenter;
    }

    public void updateOnlineMembers(int count, ArrayList<String> mLiveNickNames) {
        // The plain number text is always hidden; the members view takes over and shows only when
        // the count is above zero.
        mPeopleNumberView.setVisibility(View.GONE);
        if (mOnlineMembersView != null) {
            mOnlineMembersView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            mOnlineMembersView.setData(mActivity, mPresenter.isSelfStudyRoom(), true, mLiveNickNames, count);
        }
    }

    /**
     * Passes no nicknames, only the count.
     */
    public void updateOnlineNumberTextView(int userNum) {
        updateOnlineMembers(userNum, null);
    }

    public void updateTeacherOnly(boolean isTeacherOnly) {
        // Switches the eye icon and scrolls the chat, since the list content changes with the
        // filter.
        int drawableId = isTeacherOnly ? R.drawable.ic_no_eye : R.drawable.ic_eye;
        mTeacherOnlyButton.setImageResource(drawableId);
        scrollChatToBottom();
    }

    /**
     * Null info leaves the top bar unchanged. Otherwise the container is shown, levels 4, 5 and 6
     * fill the cover view and pick the copper, silver or gold badge, and the logo loads
     * circle-cropped with a fallback drawable when the URL is null.
     */
    public void updateLandscapeTopActionBar(InstInfoBean instInfoBean) {
        if (instInfoBean == null) {
            LogUtils.i(TAG, "updatePortraitTopActionBar, instInfoBean is null");
            return;
        }
        mTopInstContainer.setVisibility(View.VISIBLE);
        if (instInfoBean.level == 4 || instInfoBean.level == 5 || instInfoBean.level == 6) {
            mInstCoverView.setDatas(instInfoBean);
        }

        if (instInfoBean.level == 4) {
            mInstAuthIcon.setImageResource(R.drawable.copper_inst_icon);
        } else if (instInfoBean.level == 5) {
            mInstAuthIcon.setImageResource(R.drawable.silver_inst_icon);
        } else if (instInfoBean.level == 6) {
            mInstAuthIcon.setImageResource(R.drawable.gold_inst_icon);
        }

        mInstText1.setText(instInfoBean.agencyName);
        mInstText2.setText(instInfoBean.categoryName);
        Glide.with(mActivity)
                .load(instInfoBean.agencyUrl)
                .fallback(R.drawable.empty_circle_face_new)
                .transform(new CircleCrop())
                .into(mInstProfileView);
    }
}

package com.tencent.edu.module.chat.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.module.chat.model.entity.ChatCourseInfo;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.presenter.ChatPrivatePresenter;
import com.tencent.edu.module.chat.presenter.ChatReport;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;

import java.util.Locale;

/**
 * Screen controller for a one-to-one chat. It wires the title bar, the message list, the unread
 * tip and the optional course card to ChatPrivatePresenter, and delegates the input area to
 * ChatXPanelView.
 */
public class ChatPrivateView implements IChatPrivateView, View.OnClickListener {

    private static final String TAG = "ChatPrivateView";
    private Context context;
    private View rootView; // 根view

    private LoadingPageLayoutView loadingPageView;
    private TextView unreadTipsTxt;

    private TextView titleTxt;
    private ImageButton shieldBtn;

    private ChatPrivateListView listView;

    private ChatXPanelView xPanelView;

    private ChatPrivatePresenter presenter;

    /**
     * Changed only through updateShieldView, so it reflects what the presenter last reported, not
     * the last button press.
     */
    private boolean shielded; //当前是否被屏蔽

    private RelativeLayout courseInfoLayout;
    private ChatCourseInfo courseInfo; // 课程信息
    private boolean courseInfoShown; //课程信息是否已经显示

    /**
     * Counts messages that arrived while the list was not at the bottom. It is reset to 0 once the
     * list reaches the bottom.
     */
    private int unreadCount = 0; //未读消息数


    public ChatPrivateView(Context context, View rootView, ChatRoomEntity entity) {
        this.context = context;
        this.rootView = rootView;

        init(entity);
    }

    private void openCourseDetail() {
        ChatCourseInfo chatCourseInfo = courseInfo;
        if (chatCourseInfo == null) {
            return;
        }
        // mType 1 opens a course page and 2 opens a package page; any other type does nothing.
        if (chatCourseInfo.mType == 1) {
            CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
            extraInfo.courseId = courseInfo.mId;
            CourseDetailActivity.startActivity(extraInfo);
        } else if (chatCourseInfo.mType == 2) {
            PackageDetailActivity.startPackageDetailActivity(context,
                    String.valueOf(chatCourseInfo.mId), 0);
        }
    }

    private void hideLoadingPage() {
        if (loadingPageView != null) {
            loadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        }
    }

    private void init(ChatRoomEntity entity) {
        // The panel view is created first, because the list touch listener and the back button
        // call xPanelView.hidePanels().
        xPanelView = new ChatXPanelView(context, rootView, xPanelCallback);

        unreadTipsTxt = (TextView) rootView.findViewById(R.id.chat_msg_unread_tips_txt);
        unreadTipsTxt.setOnClickListener(this);

        initTitleAndShield();

        initLoadingView();

        initListView();

        // The presenter is created after every view is bound, because loadMsgList reports back
        // through this view's list and loading page.
        presenter = new ChatPrivatePresenter(context, this, entity);

        presenter.loadMsgList();
    }

    private void initListView() {
        listView = (ChatPrivateListView) rootView.findViewById(R.id.chat_msg_listview);

        listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                xPanelView.hidePanels();
                // Returning false leaves the touch unconsumed, so the list still scrolls.
                return false;
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉加载更多
                presenter.loadMsgList();
                ChatReport.reportClickHistoryMsg(2);
            }
        });
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the bottom counts as reading everything, so the tip is hidden and the
                // counter cleared.
                if (isListAtBottom()) {
                    unreadTipsTxt.setVisibility(View.GONE);
                    unreadCount = 0;
                }
            }
        });
    }

    private void initLoadingView() {

        loadingPageView = (LoadingPageLayoutView) rootView.findViewById(R.id.chat_msg_loading_page);
        loadingPageView.setVisibility(View.VISIBLE);
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {

            @Override
            public void onNeedReload() {
                //重新加载数据
                presenter.loadMsgList();
            }
        });
    }

    private void initTitleAndShield() {
        titleTxt = (TextView) rootView.findViewById(R.id.chat_msg_title_title_txt);
        shieldBtn = (ImageButton) rootView.findViewById(R.id.chat_msg_shield_btn);

        shieldBtn.setOnClickListener(this);
        rootView.findViewById(R.id.chat_msg_title_back_btn).setOnClickListener(this);

        // Default title. setTitleView keeps it when given an empty name.
        titleTxt.setText("聊天");
    }

    /**
     * True only when the list has rows, the last adapter item is visible, and that row's bottom
     * edge is not below the list's bottom. An empty list is never at the bottom.
     */
    private boolean isListAtBottom() {
        ListView refreshableView = listView.getRefreshableView();
        return refreshableView.getChildCount() > 0 && refreshableView.getLastVisiblePosition() == (refreshableView.getAdapter().getCount() - 1)
                && refreshableView.getChildAt(refreshableView.getChildCount() - 1).getBottom() <= refreshableView.getBottom();
    }

    private void scrollToBottom() {
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.setSelection(refreshableView.getAdapter().getCount() - 1);
    }

    private void sendCourseMsg() {
        if (courseInfo == null) {
            LogUtils.i(TAG, "mChatCourseInfo==null");
            return;
        }
        // The layout is null if showCourseInfo never ran, for example when course info was set
        // after the first showListView.
        if (courseInfoLayout != null) {
            courseInfoLayout.setVisibility(View.GONE);
        }
        presenter.sendCourseMsg(courseInfo);
        ChatReport.reportClickAutoCourse(courseInfo.mType);
    }

    private void showShieldDialog() {
        // Reports 2 for unshielding and 1 for shielding. Unshielding happens at once, while
        // shielding first asks for confirmation.
        ChatReport.reportShield(shielded ? 2 : 1);
        if (shielded) {
            presenter.shield(false);
        } else {
            final EduOneBtnBottomDialogWrapper dialog = new EduOneBtnBottomDialogWrapper(context);
            dialog.isShowTitileView(true);
            dialog.getTitleView().setText("屏蔽对方消息？");
            dialog.getTextView().setText("屏蔽");
            dialog.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.close();
                    // Reads shielded when the button is tapped. The flag only changes after the
                    // presenter calls updateShieldView.
                    presenter.shield(!shielded);
                }
            });
            dialog.show();
        }
    }

    private ChatXPanelView.InputCallback xPanelCallback = new ChatXPanelView.InputCallback() {

        @Override
        public void choosePicture() {
            presenter.openPicture();
        }

        @Override
        public void clickInputEdit() {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    // Runs 300 ms later rather than at once, so the scroll happens after the
                    // layout change caused by the tap.
                    scrollToBottom();
                }
            }, 300);
        }

        @Override
        public void clickShield() {
            showShieldDialog();
        }

        @Override
        public void sendMsg(EditText input) {
            ChatReport.reportSendMsg();

            String msg = input.getText().toString();
            // Clearing the field also hides the send button through the input's TextWatcher.
            input.setText("");
            presenter.dealInputMsg(msg);
        }
    };


    private void showCourseInfo() {
        if (courseInfo == null) {
            return;
        }
        // Course views are looked up only here, because the card is shown at most once per screen.
        courseInfoLayout = (RelativeLayout) rootView.findViewById(R.id.chat_msg_courseinfo_layout);
        ImageView coverImgv = (ImageView) rootView.findViewById(R.id.chat_courseinfo_cover_imgv);
        TextView titleTxt = (TextView) rootView.findViewById(R.id.chat_courseinfo_title_txt);
        TextView priceTxt = (TextView) rootView.findViewById(R.id.chat_courseinfo_price_txt);
        rootView.findViewById(R.id.chat_courseinfo_send_btn).setOnClickListener(this);

        courseInfoLayout.setVisibility(View.VISIBLE);
        courseInfoLayout.setOnClickListener(this);

        ImageLoaderProxy.displayImage(courseInfo.mCoverUrl, coverImgv,
                BitmapDisplayOptionMgr.getDefaultImageOptions(R.drawable.default_cover));
        titleTxt.setText(courseInfo.mTitle);
        // mPrice is in cents, so 1999 shows as "¥19.99". Zero or negative prices show as free.
        priceTxt.setText(courseInfo.mPrice <= 0 ? "免费" : String.format(Locale.getDefault(), "¥%.2f",
                courseInfo.mPrice * 1.00f / 100));

        ChatReport.exposureAutoCourse(courseInfo.mFrom, courseInfo.mType);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chat_msg_title_back_btn: {
                //返回按钮
                if (xPanelView != null) {
                    xPanelView.hidePanels();
                }
                ((Activity) context).finish();
            }
            break;
            case R.id.chat_msg_shield_btn: {
                xPanelView.hidePanels();
                //屏蔽此人按钮
                showShieldDialog();
            }
            break;
            case R.id.chat_msg_unread_tips_txt:
                //有新消息，点击要滑动到列表底部
                scrollToBottom();
                break;
            case R.id.chat_courseinfo_send_btn:
                //发送课程信息
                sendCourseMsg();
                break;
            case R.id.chat_msg_courseinfo_layout:
                //点击课程信息布局，显示课程详情页面
                openCourseDetail();
                break;
        }
    }

    // 设置聊天课程信息，需要在首次showListView之前设置
    public void setChatCourseInfo(ChatCourseInfo entity) {
        this.courseInfo = entity;
    }

    @Override
    public void setListView(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setListViewDisMode() {
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void setListViewSelection(final int location) {
        listView.getRefreshableView().setSelection(location);

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListView) listView.getRefreshableView()).setSelection(location - 1);
            }
        }, 1500);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setSelectListViewBottom() {
        // 用于向list插入新消息之后，将其自动滚动到底部
        listView.getRefreshableView().setSelection(listView.getRefreshableView().getBottom());
    }

    @Override
    public void setTitleView(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            titleTxt.setText(txt);
        }
    }

    @Override
    public void showFailView(int code, String msg) {
        if (loadingPageView != null) {
            loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            loadingPageView.setLoadingFailedDesc("进入房间失败");
            String desc = TextUtils.isEmpty(msg) ? MiscUtils.getString(R.string.loading_failed_tips) : msg;
            // For example, msg "timeout" with code 500 gives "timeout(code:500)". An empty msg
            // uses the default failure text.
            desc += "(code:" + code + ")";
            loadingPageView.setLoadingFailedSubDesc(desc);
        }
    }

    @Override
    public void showListView() {
        if (!courseInfoShown) {
            // 第一次打开该页面才展示课程信息
            courseInfoShown = true;
            showCourseInfo();
        }

        listView.onRefreshComplete();
        listView.setVisibility(View.VISIBLE);
        hideLoadingPage();
    }

    public void uninit() {
        // The owner must call this to release the presenter.
        presenter.unInit();
    }

    @Override
    public void updateShieldView(boolean isBlackList) {
        shielded = isBlackList;
        if (isBlackList) {
            shieldBtn.setImageResource(R.drawable.icon_chat_shield_selected);
        } else {
            shieldBtn.setImageResource(R.drawable.icon_chat_shield_normal);
        }
    }

    @Override
    public void updateUnreadTipsIfNeed() {

        if (!isListAtBottom()) {//说明有未读消息
            // Adds one per call, so the presenter calls it once per arriving message. From 100 on,
            // the tip reads "99+".
            unreadCount++;
            unreadTipsTxt.setVisibility(View.VISIBLE);
            String unreadTips = unreadCount > 99 ? "99+" : String.format(Locale.getDefault(), "%d条新消息", unreadCount);
            unreadTipsTxt.setText(unreadTips);
        } else {
            unreadTipsTxt.setVisibility(View.GONE);
        }
    }
}

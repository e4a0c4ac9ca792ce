/*
 * Builds the "mine" tab of the new home page entirely in code: a pull-to-refresh scroll view holds
 * a header, with a round avatar, an interest entry and up to eight floating interest tags,
 * followed by rows of ClickableItem entries. Data moves in two stages. refreshContent either
 * starts fetches through MyHomePageDataFetcherMgr, UnreadMsgFetcherMgr and RedEnvelopeFetcherMgr
 * when logged in, or zeroes the cached counters in UserDB when logged out; updateCountsFromStorage
 * and updateInterestTags then read those caches back into the rows and header. Most row clicks
 * first pass through showLoginIfNeeded, which opens a login dialog and stops the action when
 * nobody is logged in. initViews must run before any update method, because every update method
 * dereferences the views it creates.
 */
package com.tencent.edu.module.homepage.newhome;

import com.tencent.edu.kernel.login.misc.LoginStatus;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.CircleBitmapDisplayer;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.widget.RoundImageView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.homepage.newhome.mine.MyHomePageDataFetcherMgr;
import com.tencent.edu.module.homepage.widget.ClickableItem;
import com.tencent.edu.module.homepage.widget.HomeTitleBar;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity;
import com.tencent.edu.module.personalcenter.PersonalCouponActivity;
import com.tencent.edu.module.personalcenter.PersonalFavCourseActivity;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.edu.module.stationletter.UnreadMsgFetcherMgr;
import com.tencent.edu.module.userinterest.data.UserInterestInfo.UserCategoryTag;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.List;

public class HomePageMyView extends FrameLayout
        implements HomePageLayoutViewListener
{
    public boolean dataLoaded;
    long savedTime;
    /**
     * UserDB keys for the cached counters. refreshContent resets all six to "0" on logout, and
     * updateCountsFromStorage and reportRedPointExposure read them back.
     */
    private static final String applyCourseNumKey = "apply_course_num";
    private static final String favCourseNumKey = "fav_course_num";
    private static final String couponNumKey = "coupon_num";
    private static final String msgNumKey = "msg_num";
    private static final String assistantMsgNumKey = "assistant_msg_num";
    private static final String redenvelopeMsgNumKey = "redenvelope_msg_num";
    private FrameLayout headerLayout;
    private RoundImageView headImage;
    private LinearLayout interestLayout;
    private final HomeTitleBar titleBar;
    private LinearLayout contentLayout;
    private ClickableItem favoriteItem;
    private ClickableItem couponItem;
    private ClickableItem orderItem;
    private ClickableItem downloadItem;
    private ClickableItem msgItem;
    private ClickableItem balanceItem;
    private PullToRefreshScrollView refreshView;
    private final String logTag = "edu_HOME_ME";
    /**
     * Set by fetchAndUpdateData and compared in onLayoutViewSelected to throttle refetches. It
     * only moves on the logged-in path, so while logged out every selection after the first 5
     * seconds refreshes.
     */
    private long lastFetchTime = 0;
    private TextView interestTitle;
    /**
     * One slot per tag position. Its length must match the eight rows of tagPositions, because
     * updateInterestTags indexes both arrays with the same i.
     */
    private TextView[] interestTags = new TextView[8];

    /**
     * Left and top offsets, in dp on a 360dp-wide reference screen, for each tag slot.
     * scaleByScreenWidth rescales them to the real width before they become margins.
     */
    public int[][] tagPositions = {
            {123, 59},
            {215, 25},
            {83, 12},
            {30, 98},
            {226, 93},
            {18, 49},
            {13, 133},
            {253, 56},
    };

    /**
     * refreshView is null until initViews has run, hence the check.
     */
    public void onRefreshComplete()
    {
        if (refreshView != null)
        {
            refreshView.onRefreshComplete();

        }
    }

    /**
     * When logged out, refreshContent only touches local storage, so the spinner is closed at
     * once. When logged in, it stays open until onRefreshComplete is called.
     */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>
    {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
        {
            refreshContent();
            if (!LoginMgr.getInstance().isLogin())
            {
                onRefreshComplete();
            }
        }
    }

    /**
     * titleBar is owned by the host and receives the user's nickname. initViews must come before
     * refreshContent, since refreshContent writes into headImage, contentLayout and the rows.
     */
    public HomePageMyView(Context context, HomeTitleBar titleBar)
    {
        super(context);
        this.titleBar = titleBar;
        initViews();
        refreshContent();
    }

    @Override
    public void onLayoutViewSelected()
    {
        if (contentLayout != null)
        {

            // Math.abs keeps a clock moved backwards from giving a negative gap. For example, a
            // selection 3 s after the last fetch does nothing, while one 6 s after refetches.
            long duration = Math.abs(System.currentTimeMillis() - lastFetchTime);
            if (duration > 5 * 1000)
            {
                refreshContent();
            }
        }
    }

    /**
     * Builds the view tree. refreshView holds contentLayout, which holds the header and then the
     * rows, in the order of the setParent and addView calls below; contentLayout is always visible
     * unless a layout change hides it.
     */
    private void initViews()
    {

        refreshView = new PullToRefreshScrollView(getContext());
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(new PullRefreshListener());

        contentLayout = new LinearLayout(getContext());
        addView(refreshView);
        // Every row goes into contentLayout, the single content child of the pull-to-refresh
        // scroll view, rather than into refreshView itself.
        refreshView.addView(contentLayout);

        refreshView.setBackgroundColor(Color.WHITE);

        ClickableItem item;

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(createHeader());

        msgItem = new ClickableItem(getContext());
        msgItem.createClickableItemView(R.drawable.new_home_msg_icon, "消息");
        msgItem.setParent(contentLayout);
        msgItem.setOnClickListener(new MsgClickListener());
        contentLayout.addView(createDivider());

        balanceItem = new ClickableItem(getContext());
        balanceItem.createClickableItemView(R.drawable.new_home_balance_icon, "我的余额");
        // The balance number is drawn with a red icon to its left, 2dp apart.
        balanceItem.getNumTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_home_balance_red_icon,
                                                                             0, 0, 0);
        balanceItem.getNumTextView().setCompoundDrawablePadding(Utils.dp2px(2.0F));
        balanceItem.setParent(contentLayout);
        balanceItem.setOnClickListener(new BalanceClickListener());

        orderItem = new ClickableItem(getContext());
        orderItem.createClickableItemView(R.drawable.new_home_order_icon, "订单管理");
        orderItem.setParent(contentLayout);
        orderItem.setOnClickListener(new OrderClickListener());

        favoriteItem = new ClickableItem(getContext());
        favoriteItem.createClickableItemView(R.drawable.new_home_favo_icon, "收藏");
        favoriteItem.setParent(contentLayout);
        favoriteItem.setOnClickListener(new FavoriteClickListener());

        couponItem = new ClickableItem(getContext());
        couponItem.createClickableItemView(R.drawable.new_home_coupon, "优惠券");
        couponItem.setParent(contentLayout);
        couponItem.setOnClickListener(new CouponClickListener());

        downloadItem = new ClickableItem(getContext());
        downloadItem.createClickableItemView(R.drawable.new_home_download, "下载管理");
        // The download row shows the storage description from settings as it is at build time;
        // updateOfflineDownloadView rewrites it later.
        downloadItem.updateDownloadSize(SettingUtil.getDownloadTextDescription());
        downloadItem.setParent(contentLayout);
        downloadItem.setOnClickListener(new DownloadClickListener());

        contentLayout.addView(createDivider());

        // The last three rows reuse one local variable because nothing outside their own listeners
        // refers to them again.
        item = new ClickableItem(getContext());
        item.createClickableItemView(R.drawable.new_home_help, getContext().getString(R.string.help));
        item.setParent(contentLayout);
        item.setOnClickListener(new HelpClickListener());

        item = new ClickableItem(getContext());
        item.createClickableItemView(R.drawable.new_home_feedback, "反馈建议");
        item.setParent(contentLayout);
        item.setOnClickListener(new FeedbackClickListener());

        item = new ClickableItem(getContext());
        item.createClickableItemView(R.drawable.new_home_settings, "设置");
        item.setParent(contentLayout);
        item.setOnClickListener(new SettingClickListener());
    }

    private class SettingClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }
            SystemSettingActivity.startSystemSettingActivity(getContext(), false);
        }
    }

    private class FeedbackClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }
            // Feedback opens through an in-app URI route instead of an Intent.
            LocalUri.jumpToEduUri("tencentedu://openpage/suggestionfeedback");
        }
    }

    private class HelpClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
        }
    }

    private class BalanceClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }
            openBalancePage();
        }
    }

    /**
     * Downloads need no login; the click is reported before the download manager opens.
     */
    private class DownloadClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            reportEvent("Android_clickDownload");
            DownloadMgrActivity.startDownloadMgrActivity(getContext());
        }
    }

    private class CouponClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }
            PersonalCouponActivity.startPersonalCouponActivity(getContext());
        }
    }

    private class OrderClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }
        }
    }

    private class FavoriteClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }
            reportEvent("Android_clickCollect");
            PersonalFavCourseActivity.startPersonalFavCourseActivity(getContext());
        }
    }

    private class MsgClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }

            // The message click reports the same cached red-point type as the exposure report, and
            // does so before the message center opens.
            reportRedPointExposure("Android_clickMessage");
            openMessageCenter();
        }
    }

    /**
     * Submits a custom report carrying the login identity code from getIdentity, the current
     * account id and the current user action path, under the given event name.
     */
    private void reportEvent(String event)
    {
        Report.CustomDataReportBuilder builder = new Report.CustomDataReportBuilder();
        builder.addParam("identify", getIdentity());
        builder.addParam("QQ", AccountMgr.getInstance().getCurrentAccountData().getAccountId());
        builder.addParam("p", UserActionPathReport.getCurrentPathAndAction());
        builder.submit(event);
    }

    /**
     * Sends two events in a row: the message-row exposure with its red-point type, then the
     * account-page exposure.
     */
    void reportExposure()
    {
        reportRedPointExposure("Android_message_expo");
        reportEvent("Android_account_expo");
    }

    /**
     * Derives redpoint_type from the current account's cached counters: 3 if the red envelope
     * count is above 0, otherwise 2 if messages plus assistant messages are above 0, otherwise 1.
     * For example, envelope 0, messages 1 and assistant 2 give a total of 3, so the type is 2.
     * Unlike updateCountsFromStorage, this reads with readIntValue keyed by the account id.
     */
    final void reportRedPointExposure(String event)
    {
        Report.CustomDataReportBuilder builder = new Report.CustomDataReportBuilder();
        builder.addParam("identify", getIdentity());
        String userId = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
        builder.addParam("QQ", userId);
        int redenvelopMsg = UserDB.readIntValue(redenvelopeMsgNumKey, userId);
        int redPointType;
        if (redenvelopMsg > 0)
        {
            redPointType = 3;
        } else
        {
            int msgCount = UserDB.readIntValue(msgNumKey, userId);
            int assCount = UserDB.readIntValue(assistantMsgNumKey, userId);
            msgCount += assCount;
            if (msgCount > 0)
                redPointType = 2;
            else
                redPointType = 1;
        }
        builder.addParam("redpoint_type", String.valueOf(redPointType));
        builder.addParam("p", UserActionPathReport.getCurrentPathAndAction());
        builder.submit(event);
    }

    /**
     * Returns "2" when LoginStatus.isOriginWXLogin holds, "0" for any other logged-in user, and
     * "1001" when nobody is logged in.
     */
    private String getIdentity()
    {
        if (LoginMgr.getInstance().isLogin())
            return LoginStatus.isOriginWXLogin() ? "2" : "0";
        else
            return "1001";
    }

    /**
     * Opens the message center in WebOpenUrlActivity. The navigationbar extras give the web page a
     * white bar with a black title and back-button style 1.
     */
    final void openMessageCenter()
    {
        Intent intent = new Intent(getContext(), WebOpenUrlActivity.class);
        intent.putExtra("url", "http://mobileapp.classroom.example/mobileapp/mailbox.html?_bid=283");
        intent.putExtra("title", "消息中心");
        intent.putExtra("navigationbartitlecolor", "#ff000000");
        intent.putExtra("navigationbarcolor", "#ffffffff");
        intent.putExtra("navigationbarbackbuttonstyle", "1");
        getContext().startActivity(intent);
    }

    /**
     * Uses the same web activity as the message center, but adds a right-hand title button. The
     * button's event route opens a balance-detail page; the %23 inside it is an encoded '#', so
     * the fragment stays inside the nested url value.
     */
    final void openBalancePage()
    {
        Intent intent = new Intent(getContext(), WebOpenUrlActivity.class);
        intent.putExtra("url", "http://m.classroom.example/myBalance.html?_bid=167");
        intent.putExtra("title", "我的余额");
        intent.putExtra("navigationbartitlecolor", "#ff000000");
        intent.putExtra("navigationbarrighttitle", "余额明细");
        intent.putExtra("navigationbarcolor", "#ffffffff");
        intent.putExtra("navigationbarrighttitlecolor", "#ff000000");
        intent.putExtra("navigationbarrighteventurl", "tencentedu://openpage/webview?url=http://m.classroom" +
                ".example/balanceDetail.html?_bid=167%23from=myBalance&navigationbartitlecolor=0xff000000&navigationbarcolor=0xffffffff&navigationbarbackbuttonstyle=1");
        intent.putExtra("navigationbarbackbuttonstyle", "1");
        getContext().startActivity(intent);
    }

    /**
     * When logged in, this only starts fetches; the rows change once updateCountsFromStorage is
     * called later. When logged out, the header goes to guest, all six counters become "0", the
     * red envelope is cleared, and rows and tags are redrawn at once from the zeroed cache.
     */
    void refreshContent()
    {
        if (LoginMgr.getInstance().isLogin())
        {
            fetchAndUpdateData(true);
            contentLayout.setVisibility(VISIBLE);
        } else
        {
            updateHeadInfo();
            UserDB.writeUserValue(applyCourseNumKey, "0");
            UserDB.writeUserValue(favCourseNumKey, "0");
            UserDB.writeUserValue(couponNumKey, "0");
            UserDB.writeUserValue(msgNumKey, "0");
            UserDB.writeUserValue(assistantMsgNumKey, "0");
            UserDB.writeUserValue(redenvelopeMsgNumKey, "0");
            RedEnvelopeFetcherMgr.clearMyRedEnvelope();
            updateCountsFromStorage();
            updateInterestTags();
        }
    }

    /**
     * lastFetchTime is stamped before the fetches start, so the 5 s throttle counts from the
     * request, not from its reply. Passing false skips the unread-message and red-envelope
     * fetches.
     */
    void fetchAndUpdateData(boolean fetchNewMsg)
    {
        LogUtils.i(logTag, "fetchNumDataAndUpdate " + fetchNewMsg);
        lastFetchTime = System.currentTimeMillis();
        MyHomePageDataFetcherMgr.fetchData();
        updateHeadInfo();
        if (fetchNewMsg)
        {
            fetchUnreadMessages();
        }
        MyHomePageDataFetcherMgr.fetchUserInterest();
    }

    /**
     * The name goes into the shared title bar, not the header. A logged-in user with an empty
     * avatar URL gets the default drawable directly; otherwise the image loader takes over with
     * that drawable as placeholder.
     */
    void updateHeadInfo()
    {
        if (!LoginMgr.getInstance().isLogin())
        {
            titleBar.setTitle("未登录");
            headImage.setImageDrawable(getResources().getDrawable(R.drawable.default_head));
        } else
        {
            titleBar.setTitle(AccountMgr.getInstance().getCurrentAccountData().getNickName());
            String imgUrl = MiscUtils.getHeadPicUrl();
            if (!imgUrl.isEmpty())
            {
                loadHeadPic();
            } else
            {
                headImage.setImageDrawable(getResources().getDrawable(R.drawable.default_head));
            }
        }
    }

    private void loadHeadPic()
    {
        ImageLoader.getInstance().displayImage(MiscUtils.getHeadPicUrl(), headImage, buildHeadImageOptions(R.drawable.default_head));
    }

    /**
     * The same resource is shown while loading, for an empty URI and on failure, so the avatar
     * slot always has an image. Loaded avatars are cached in memory and on disk and drawn through
     * CircleBitmapDisplayer.
     */
    private DisplayImageOptions buildHeadImageOptions(int resId)
    {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * Does nothing when logged out, so the red-envelope and unread counters are only fetched for a
     * signed-in user.
     */
    void fetchUnreadMessages()
    {
        if (LoginMgr.getInstance().isLogin())
        {
            UnreadMsgFetcherMgr.fetchUnreadMsg();
            RedEnvelopeFetcherMgr.fetchRedEnvelope();
        }
    }

    /**
     * Counters are stored as strings. In each try block, a value that fails to parse leaves it and
     * the later values in that block at 0, while earlier ones keep their parsed numbers. For
     * example, messages "3" with an unparsable assistant count gives msg 3, assistant 0, envelope
     * 0.
     */
    void updateCountsFromStorage()
    {
        LogUtils.i(logTag, "updateUIByStorage");
        int msgCount = 0;
        int assCount = 0;
        int redenvelopMsg = 0;
        try
        {
            msgCount = Integer.valueOf(UserDB.readUserValue(msgNumKey));
            assCount = Integer.valueOf(UserDB.readUserValue(assistantMsgNumKey));
            redenvelopMsg = Integer.valueOf(UserDB.readUserValue(redenvelopeMsgNumKey));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // A pending red envelope takes the message row's badge in place of the unread-message red
        // point.
        if (redenvelopMsg > 0) //有红包信息
        {
            msgItem.showNewRedenvelopCount(redenvelopMsg);
        } else
        {
            msgItem.showRedPoint(assCount + msgCount);
        }

        // The balance badge comes from RedEnvelopeFetcherMgr, not from UserDB.
        int balanceAvail = RedEnvelopeFetcherMgr.getMyRedEnvelope();
        balanceItem.updateRedenvelop(balanceAvail);
        int applyCount = 0;
        int favoCount = 0;
        int couponCount = 0;
        try
        {
            applyCount = Integer.valueOf(UserDB.readUserValue(applyCourseNumKey));
            favoCount = Integer.valueOf(UserDB.readUserValue(favCourseNumKey));
            couponCount = Integer.valueOf(UserDB.readUserValue(couponNumKey));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The order row shows the cached applied-course count.
        orderItem.updateMsgCount(applyCount);
        favoriteItem.updateMsgCount(favoCount);
        couponItem.updateMsgCount(couponCount);
    }

    public void updateOfflineDownloadView()
    {
        downloadItem.updateDownloadSize(SettingUtil.getDownloadTextDescription());
    }

    /**
     * After the login check, the tap only writes a debug log.
     */
    private class InterestClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }
            LogUtils.d(logTag, "interest click");
        }
    }

    /**
     * Tapping the header only prompts for login when nobody is logged in.
     */
    private class HeadClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (showLoginIfNeeded())
            {
                return;
            }
        }
    }

    /**
     * Returns true when it has shown the login dialog, so callers return early. The dialog is
     * attached to the activity AppRunTime reports as current, not to this view's context.
     */
    final boolean showLoginIfNeeded()
    {
        if (!LoginMgr.getInstance().isLogin())
        {
            LoginDialogWrapper loginDialogWrapper = new LoginDialogWrapper();
            loginDialogWrapper.show(AppRunTime.getInstance().getCurrentActivity());
            return true;
        }
        return false;
    }

    /**
     * When logged out, this shows the interest title and detaches every tag view from the header.
     * When logged in, the title shows only if there are no interests; all eight slots are
     * detached, and the first count slots get fresh TextViews. Interests beyond eight are not
     * shown, because the loop is bounded by interestTags.length.
     */
    void updateInterestTags()
    {
        List<UserCategoryTag> interestInfo;
        if (!LoginMgr.getInstance().isLogin())
        {
            interestTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < interestTags.length; i++)
            {
                if (interestTags[i] != null)
                {
                    headerLayout.removeView(interestTags[i]);
                }
            }
            return;
        }
        interestInfo = MyHomePageDataFetcherMgr.getUserInterestInfo();
        int count = 0;
        boolean showFetch = true;
        if (interestInfo == null || interestInfo.size() <= 0)
        {
            showFetch = true;
        } else
        {
            count = interestInfo.size();
            showFetch = false;
        }
        LogUtils.d(logTag, "num = " + count);

        interestTitle.setVisibility(showFetch ? View.VISIBLE : View.GONE);

        for (int i = 0; i < interestTags.length; i++)
        {
            if (interestTags[i] != null)
            {
                headerLayout.removeView(interestTags[i]);
            }

            if (i < count)
            {
                interestTags[i] = new TextView(getContext());
                interestTags[i].setText(interestInfo.get(i).mCategoryName);

                // Shorter names are pushed further right. A 2-character name gives 1 - 2/7 ≈
                // 0.714, adding about 35.7dp; a 7-character name adds 0; longer names go negative
                // and shift left.
                float scaleWidth = 1.0f - interestInfo.get(i).mCategoryName.length() / 7.f;

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Utils.dp2px(25.0F));
                interestTags[i].setTextSize(12);
                interestTags[i].setTextColor(getResources().getColor(R.color.new_home_mine_titlebar_bg));
                interestTags[i].setGravity(Gravity.CENTER);
                interestTags[i].setSingleLine(true);
                interestTags[i].setBackgroundResource(R.drawable.new_home_mine_interest_tag_bg);

                // For example, on a 411dp-wide screen slot 0 {123, 59} becomes 123*411/360 =
                // 140.4, cut to 140, and 59*411/360 = 67.35, cut to 67. With a 2-character name
                // the left margin becomes 140 + 35.7 = 175.7dp before dp2px converts it to pixels.
                int left = scaleByScreenWidth(tagPositions[i][0]);
                int top = scaleByScreenWidth(tagPositions[i][1]);
                lp.setMargins(Utils.dp2px(left + 50 * scaleWidth),
                              Utils.dp2px(top), 0, 0);
                interestTags[i].setLayoutParams(lp);
                headerLayout.addView(interestTags[i]);
            }
        }
    }

    /**
     * Builds the interest pill, with the title and a right arrow, aligned right 124dp below the
     * header top. interestTitle must exist before updateInterestTags runs. Returns the parent it
     * was given, not the pill.
     */
    private View addInterestEntry(ViewGroup parent)
    {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dp2px(34.0F));
        interestLayout = new LinearLayout(getContext());
        interestLayout.setBackgroundResource(R.drawable.new_home_user_inderest);

        interestTitle = new TextView(getContext());
        interestTitle.setText("学习兴趣");
        interestTitle.setTextSize(14);

        interestTitle.setTextColor(getResources().getColor(R.color.new_home_mine_titlebar_bg));
        interestTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.rightMargin = Utils.dp2px(3.0F);
        interestTitle.setLayoutParams(titleParams);
        interestLayout.addView(interestTitle);


        ImageView rightArrow = new ImageView(getContext());
        rightArrow.setImageResource(R.drawable.new_home_right_arrow);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        arrowParams.rightMargin = Utils.dp2px(10.0F);
        rightArrow.setLayoutParams(arrowParams);
        interestLayout.addView(rightArrow);

        lp.setMargins(0, Utils.dp2px(124.0F), 0, 0);
        lp.gravity = Gravity.RIGHT;
        interestLayout.setLayoutParams(lp);
        interestLayout.setOnClickListener(new InterestClickListener());
        parent.addView(interestLayout);
        return parent;
    }

    /**
     * 针对360DP宽度，获取符合屏幕宽度的DP
     *
     * @param size 针对360dp的屏幕上标识的dp值
     */
    private int scaleByScreenWidth(float size)
    {
        // Screen width in dp is the pixel width divided by density, truncated; the result is dp *
        // size / 360, truncated. For example, 1080px at density 3 is 360dp, so size comes back
        // unchanged. The cast requires this view to be built with an Activity context.
        Context context = getContext();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;  //px
        float displayDpi = dm.density;

        int dp = (int) (displayWidth / displayDpi);

        float value = (dp * size) / 360;
        return (int) value;
    }

    /**
     * A 4dp shadow strip, indented 45dp from the left. It takes LinearLayout params because it
     * sits in contentLayout.
     */
    private View createDivider()
    {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.shandow_divider);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(4.0F));
        lp.leftMargin = Utils.dp2px(45.0F);
        view.setLayoutParams(lp);
        return view;
    }


    /**
     * Builds a 201dp-tall header holding a 90dp avatar centered 104dp from the top, with a 45dp
     * corner radius so it is drawn as a circle. headerLayout is assigned here, before
     * addInterestEntry and updateInterestTags use it.
     */
    private View createHeader()
    {
        FrameLayout.LayoutParams lp;

        headerLayout = new FrameLayout(getContext());

        headerLayout.setBackgroundColor(0xff188EEE);


        headImage = new RoundImageView(getContext());
        lp = new FrameLayout.LayoutParams(Utils.dp2px(90), Utils.dp2px(90));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = Utils.dp2px(104.0F);
        headImage.setLayoutParams(lp);
        headImage.setRoundPx(Utils.dp2px(45));
        headerLayout.addView(headImage);

        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(201.0F)));
        headerLayout.setBackgroundResource(R.drawable.new_home_mine_head_bg);

        headerLayout.setOnClickListener(new HeadClickListener());

        addInterestEntry(headerLayout);

        return headerLayout;
    }

    /**
     * Lets outside code push a balance value straight onto the balance row, apart from the value
     * updateCountsFromStorage reads from RedEnvelopeFetcherMgr.
     */
    public void updateRedenvelop(int count)
    {
        balanceItem.updateRedenvelop(count);
    }
}

package com.tencent.edu.commonview;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.Report;
import com.tencent.edu.common.TraceViewUtils;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog.DialogBtn;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog.OnDialogBtnClickListener;
import com.tencent.edu.kernel.AccountMgr;
import com.tencent.edu.kernel.AccountMgr.AccountData;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.DialogRecycle;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.KernelSetup;
import com.tencent.edu.kernel.login.misc.LoginDef.PushKickLoginInfo;
import com.tencent.edu.kernel.login.LoginMgr;
import com.tencent.edu.kernel.push.CSGlobalPushMgr;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.push.ICSPushNotify;
import com.tencent.edu.module.push.pushcontroller.PushCourseReminderController;
import com.tencent.edu.module.homepage.CourseHomePageActivity;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.setting.SystemSettingActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements
        ICSPushNotify {

    /**
     * Internal tags that onLifeCycleEvent turns into the matching LifeCycleListener callback.
     */
    enum LifeCycleType {
        Start,
        Stop,
        Pause,
        Resume,
        Create,
        Destroy
    }

    /**
     * Values for setFixOrientation. onCreate replaces NONE with PORTRAIT, so an activity that sets
     * nothing is locked to portrait.
     */
    public interface FixOrientation {
        public static final int NONE = 0;
        public static final int LANDSCAPE = 1;
        public static final int PORTRAIT = 2;
    }

    /**
     * parseEduUri lowercases the input before comparing with this prefix, so the scheme's case
     * does not matter.
     */
    public static final String EDU_URI_PREFIX = "tencentedu://";
    public static final String TAG = "BaseActivity";

    /**
     * Every callback is empty, so a listener overrides only the steps it needs. The activity holds
     * listeners only through WeakReference, so the caller must keep its own strong reference or
     * the listener is dropped once collected.
     */
    public static class LifeCycleListener {

        public void onStart(BaseActivity activity) {
        }

        public void onStop(BaseActivity activity) {
        }

        public void onPause(BaseActivity activity) {
        }

        public void onResume(BaseActivity activity) {
        }

        public void onCreate(BaseActivity activity) {
        }

        public void onDestroy(BaseActivity activity) {
        }
    }

    /**
     * Listeners registered by addLifeCycleListener. onLifeCycleEvent prunes entries whose referent
     * has been collected.
     */
    private ArrayList<WeakReference<LifeCycleListener>> mLifeCycleListenerList = new ArrayList<WeakReference<LifeCycleListener>>();
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    /**
     * Read once in onCreate, which turns NONE into PORTRAIT and then requests the matching screen
     * orientation.
     */
    private int mFixOrientation;
    private boolean mIsDestroyed;
    /**
     * Set by setOverLay. It takes effect only if set before onCreate runs, because the window
     * feature must be requested before any content is added.
     */
    private boolean mBOverLay;
    /**
     * Defaults to false, so setTitle changes nothing until setShowTitle(true) is called.
     * showTitleAndBack writes the title text whatever this flag says.
     */
    private boolean mBShowTitle;
    private LinearLayout mTitleAndBackLayout;
    private LinearLayout mSearchAndMoreLayout;
    private LinearLayout mFavoritesAndShareLayout;
    private LinearLayout mSearchingLayout;
    private LinearLayout mExLayout;
    private LinearLayout mRightLayout;
    private ImageButton mBackButton;
    private ImageButton mSearchButton;
    private ImageButton mMoreButton;
    private ImageButton mFavButton;
    private ImageButton mShareButton;
    private TextView mTitleViewLeft;
    private TextView mTitleViewCenter;
    private ImageView mLogoView;
    private View mContentView;
    private TextView mDoSearchBtnTextView;
    EditText mSearchKeyEditText;
    private ImageView mClearSearchKeyBtnImg;
    /**
     * Report id from onResume, closed in onPause, so each visible stretch of the screen is
     * measured separately.
     */
    private Integer mViewStayReportId = 0;
    /**
     * Report id opened in onCreate. A value of 0 means no setup measurement is pending, which
     * stops onResume from closing it twice.
     */
    private Integer mViewStartReportId = 0;
    /**
     * Set while the "more" popup exists. It is cleared whenever the popup is dismissed by a menu
     * click or by a second press on the more button.
     */
    PopupWindow mSysMenuPopupWnd;
    /**
     * Shown for re-login from the menu, the login-invalid event and the kick dialog. It is
     * cancelled in onDestroy.
     */
    LoginDialogWrapper mLoginDialogWrapper = new LoginDialogWrapper();
    private OnClickListener mSysMenuClickListener = new MenuClickListener();
    private EventObserver mEventObserver = new KickEventObserver(mEventObserverHost);

    /*
     * 单击监听器
     */
    private class TitleClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            BaseActivity.this.onGoBack();
        }
    }

    /**
     * Swaps between the highlighted and plain favorite icons. It needs initViews to have run, so
     * call it only after super.onCreate.
     */
    protected void setFavorites(boolean bFav) {
        if (bFav)
            mFavButton.setImageResource(R.drawable.edu_action_bar_favorites_h);
        else
            mFavButton.setImageResource(R.drawable.edu_action_bar_favorites);

    }

    private class BackClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            BaseActivity.this.onGoBack();
        }
    }

    private class SearchClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            onClickSearch();
        }
    }

    private class MoreClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            onClickMore();
        }
    }

    private class FavoriteClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            onClickFavorites();
        }
    }

    private class ShareClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            onClickShare();
        }
    }

    private class StartSearchClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            onClickStartSearch();
        }
    }

    private class ClearKeyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            onClickClearKey();
        }
    }

    /**
     * 搜索词汇变化监听器 自动过滤空格用
     */
    class SearchKeyTextWatcher implements TextWatcher {

        private EditText editText;

        public SearchKeyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Removes every space and newline and writes the result back, keeping the cursor at the
         * end. Example: "a b\n" fills buffer with 'a','b' and two '\0' chars; trim drops the
         * trailing '\0' chars, which are below space, giving "ab". setText fires this watcher
         * again, but on that pass content already equals newkey, so no further write happens.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = mSearchKeyEditText.getText().toString();
            if (content != null && content.length() >= 1) {
                char[] temp = content.toString().toCharArray();
                // The buffer is as long as the input because filtering only shrinks the text. Its
                // unused tail stays '\0', and trim below removes it.
                char[] buffer = new char[temp.length];// 空格个数不可能比总数多.
                int j = 0;
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i] == ' ' || temp[i] == '\n') {
                        continue; // 过滤空格和换行符
                    }
                    buffer[j] = temp[i];
                    ++j;
                }

                String newkey = String.valueOf(buffer).trim();
                if (null != newkey && !content.equals(newkey)) {
                    editText.setText(newkey);
                    editText.setSelection(newkey.length());
                }
            }
        }

    }

    /**
     * Empty text also triggers the watcher, which returns at once because the length check fails.
     */
    final void onClickClearKey() {
        if (mSearchKeyEditText != null)
            mSearchKeyEditText.setText("");
    }

    /**
     *
     * @Description: 菜单点击监听器
     *
     */
    private class MenuClickListener implements OnClickListener {
        @SuppressLint("DefaultLocale")
        @Override
        public void onClick(View v) {
            // The popup is closed first whichever entry was tapped, so every action below runs
            // with the menu gone.
            if (mSysMenuPopupWnd != null) {
                mSysMenuPopupWnd.dismiss();
                mSysMenuPopupWnd = null;
            }
            switch (v.getId()) {
                case R.id.edu_system_menu_login: // 点击了登录注册部分
                    // Listeners are attached only to entries that suit the login state, and this
                    // check also skips the dialog if the user logged in meanwhile.
                    if (false == LoginMgr.getInstance().isLogin()) {
                        mLoginDialogWrapper.show(BaseActivity.this);
                    }
                    break;
                case R.id.edu_system_menu_account: // 点击了个人帐户部分.
                    CourseHomePageActivity.startCourseHomePageActivity(BaseActivity.this, 2);
                    break;
                case R.id.edu_system_menu_logout: // 注销
                    OnDialogBtnClickListener logoutCancelListener = new OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, DialogBtn clickedBtn) {
                            dialog.dismiss();
                        }
                    };
                    OnDialogBtnClickListener logoutConfirmListener = new OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, DialogBtn clickedBtn) {
                            LoginMgr.getInstance().Logout();
                            dialog.dismiss();
                        }
                    };
                    // The cancel button only dismisses. The confirm button calls Logout and then
                    // dismisses.
                    DialogUtil.createDialog(BaseActivity.this, "", "要注销登录吗？", "取消", "注销",
                            logoutCancelListener, logoutConfirmListener).show();
                    break;
                case R.id.edu_system_menu_seeting: // 系统设置
                    // This is an exact class match, so a subclass of CourseHomePageActivity counts
                    // as not being the root.
                    boolean isRootActivity = (BaseActivity.this.getClass() == CourseHomePageActivity.class);
                    SystemSettingActivity.startSystemSettingActivity(BaseActivity.this,
                            isRootActivity);
                    break;

                // The "contact" entry opens the offline cache page through parseEduUri, which
                // resolves "offlinecachepage" as a field of EduPage.
                case R.id.edu_system_menu_contact: // 离线缓存
                    parseEduUri("tencentedu://openpage/offlinecachepage");
                    break;

                case R.id.edu_system_menu_feedback: // 意见反馈
                    parseEduUri("tencentedu://openpage/suggestionfeedback");
                    break;
            }

        }

    }

    /**
     * Options for the avatar in the more menu: the default logo while loading, for an empty URI
     * and on failure, memory and disk caching, and a 300 ms fade-in.
     */
    private DisplayImageOptions getUserHeadImgOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultuserlogo)
                .showImageForEmptyUri(R.drawable.defaultuserlogo)
                .showImageOnFail(R.drawable.defaultuserlogo).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false).delayBeforeLoading(1)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        return options;
    }

    protected View getTitleView() {
        // Returns whichever title view the last showTitleAndBack call chose, based on
        // mbTitleCenter.
        return mbTitleCenter ? mTitleViewCenter : mTitleViewLeft;
    }

    protected View getTitleBarView() {
        return mContentView;
    }

    protected LinearLayout getExLayout() {
        return mExLayout;
    }

    protected LinearLayout getRightLayout() {
        return mRightLayout;
    }

    protected String getSearchKey() {
        return mSearchKeyEditText == null ? "" : mSearchKeyEditText.getText().toString();
    }

    /**
     * Forwards every result to LoginMgr so that login flows started from any screen complete.
     * Subclasses that override this must call super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginMgr.getInstance().handleLoginResult(requestCode, data);
    }

    private boolean mbTitleCenter;

    @Override
    protected void onCreate(Bundle bundle) {
        // Started before super.onCreate so the measured setup time includes framework creation. It
        // is closed on the first onResume.
        mViewStartReportId = Report.startReportElapse("activity_setup_time");
        super.onCreate(bundle);
        if (BuildDef.debugMode) {
            UtilsLog.d(TAG, getClass().getName() + " onCreate");
        }

        AppRunTime.getInstance().getAppLife().onActivityCreate(this);
        // 判断app是否已初始化完成，如果还没有，马上做后台初始化
        if (checkForAppInit()) {
        }

        if (mFixOrientation == FixOrientation.NONE) {
            setFixOrientation(FixOrientation.PORTRAIT);
        }

        // Android requires window features to be requested before content is added, hence this
        // runs early and depends on setOverLay having been called beforehand.
        if (mBOverLay) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }

        if (mFixOrientation == FixOrientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mFixOrientation == FixOrientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mbTitleCenter = false;

        // This assumes the theme provides an action bar. With a no-action-bar theme, actionBar is
        // null and the calls below fail.
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams titleLayoutParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        LayoutInflater inflate = LayoutInflater.from(this);

        // Inflated with no parent so that the ActionBar.LayoutParams passed to setCustomView
        // decide its size.
        mContentView = inflate.inflate(R.layout.edu_common_title_layout, null);

        actionBar.setCustomView(mContentView, titleLayoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(null);

        // initViews finds the title views through the activity, so it must run after setCustomView
        // has attached mContentView.
        initViews();

        if (mBOverLay) {
            // In overlay mode the bar background is made fully transparent so content shows
            // through beneath it.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        // Without overlay this hides the title and shows the logo with search and more. The check
        // below then brings the title and back button back unless the intent marks the screen as
        // the home page.
        showOverLay(mBOverLay);

        Intent intent = getIntent();
        boolean isHomePage = intent.getBooleanExtra("bHomePage", false);
        if (!isHomePage) {
            showTitleAndBack(true, "", false);
        }

        // A "title" extra replaces the empty title set above. The left-aligned title and back
        // layout stay visible.
        String title = getIntent().getStringExtra("title");
        if (null != title) {
            showTitleAndBack(true, title, false);
        }
        onLifeCycleEvent(LifeCycleType.Create);

    }

    /**
     * @Description: 检查app是否初始化，如果没有则后台开始初始化
     */
    private boolean checkForAppInit() {
        // Returns true only when the kernel was not yet initialised and ensureAllInit was called.
        // It returns false when initialisation was already complete.
        boolean bStartupInit = false;
        KernelSetup kernelSetup = AppRunTime.getInstance().getApplicationProxy().getKernelSetup();
        if (!kernelSetup.isInitOK()) {
            kernelSetup.ensureAllInit();
            bStartupInit = true;
        }
        return bStartupInit;
    }

    /**
     * Every id here must exist in edu_common_title_layout. The space-filtering watcher is attached
     * once, so calling this again would stack a second watcher.
     */
    private void initViews() {
        mTitleAndBackLayout = (LinearLayout) findViewById(R.id.edu_pre_title_and_back);
        mSearchAndMoreLayout = (LinearLayout) findViewById(R.id.edu_pre_search_and_more);
        mFavoritesAndShareLayout = (LinearLayout) findViewById(R.id.edu_pre_fav_and_share);
        mSearchingLayout = (LinearLayout) findViewById(R.id.edu_pre_searching);
        mExLayout = (LinearLayout) findViewById(R.id.edu_pre_ex);
        mRightLayout = (LinearLayout) findViewById(R.id.edu_pre_title_right);
        mBackButton = (ImageButton) findViewById(R.id.edu_pre_back_btn);
        mSearchButton = (ImageButton) findViewById(R.id.edu_pre_search_btn);
        mMoreButton = (ImageButton) findViewById(R.id.edu_pre_more_btn);
        mFavButton = (ImageButton) findViewById(R.id.edu_pre_fav_btn);
        mShareButton = (ImageButton) findViewById(R.id.edu_pre_share_btn);
        mTitleViewLeft = (TextView) findViewById(R.id.edu_pre_title);
        mTitleViewCenter = (TextView) findViewById(R.id.edu_pre_title_center);
        mLogoView = (ImageView) findViewById(R.id.edu_pre_logo);
        mDoSearchBtnTextView = (TextView) findViewById(R.id.edu_special_search_btn);
        mSearchKeyEditText = (EditText) findViewById(R.id.edu_pre_searching_edit_text);
        TextWatcher watcher = new SearchKeyTextWatcher(mSearchKeyEditText);
        mSearchKeyEditText.addTextChangedListener(watcher);
        mClearSearchKeyBtnImg = (ImageView) findViewById(R.id.edu_pre_delete_key_text_img);
        initViewEvents();
    }

    private void initViewEvents() {
        mTitleAndBackLayout.setOnClickListener(new TitleClickListener());

        mBackButton.setOnClickListener(new BackClickListener());
        mSearchButton.setOnClickListener(new SearchClickListener());
        mMoreButton.setOnClickListener(new MoreClickListener());
        mFavButton.setOnClickListener(new FavoriteClickListener());
        mShareButton.setOnClickListener(new ShareClickListener());
        mDoSearchBtnTextView.setOnClickListener(new StartSearchClickListener());
        mClearSearchKeyBtnImg.setOnClickListener(new ClearKeyClickListener());

    }

    /**
     * The class's simple name is compared so that the search screen itself ignores the search
     * button instead of opening another copy of itself.
     */
    protected void onClickSearch() {
        if (!getClass().getSimpleName().equals("SearchActivity")) {// 如果是搜索页面，搜索按钮不应该响应也搜索
            Report.reportClick("actionbar_search_clk");
            parseEduUri("tencentedu://openpage/search");
        }
    }

    /**
     * Acts as a toggle: pressing while the popup is showing dismisses it and returns, and
     * otherwise a fresh menu view is built each time.
     */
    protected void onClickMore() {
        if (mSysMenuPopupWnd != null && mSysMenuPopupWnd.isShowing()) {
            mSysMenuPopupWnd.dismiss();
            mSysMenuPopupWnd = null;
            return;
        }
        // 先加载View
        final View v = View.inflate(this, R.layout.edu_system_menu, null);

        mSysMenuPopupWnd = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        v.setFocusableInTouchMode(true);
        mSysMenuPopupWnd.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        // Focusable, outside-touchable and a non-null transparent background together let a touch
        // outside the popup close it.
        mSysMenuPopupWnd.setFocusable(true);
        mSysMenuPopupWnd.setTouchable(true);
        mSysMenuPopupWnd.setOutsideTouchable(true);
        mSysMenuPopupWnd.update();

        ImageView userHeadImg = (ImageView) v.findViewById(R.id.edu_system_menu_userhead_img);
        TextView userNameTextView = (TextView) v.findViewById(R.id.edu_system_menu_userhead_name);
        View loginBtnRoot = v.findViewById(R.id.edu_system_menu_login);
        View logoutBtnRoot = v.findViewById(R.id.edu_system_menu_logout);
        View userBtnRoot = v.findViewById(R.id.edu_system_menu_account);
        View logoutDivider = v.findViewById(R.id.edu_system_menu_line_with_logout);
        AccountData data = AccountMgr.getInstance().getCurrentAccountData();
        boolean bLogin = LoginMgr.getInstance().isLogin();
        // 如果登录了，显示注销
        if (bLogin && data != null) {
            logoutBtnRoot.setVisibility(View.VISIBLE);
            // 获取用户昵称。
            String nickName = data.getNickName();
            // Falls back to the account id when the nickname is empty or null.
            userNameTextView.setText(TextUtils.isEmpty(nickName) ? data.getAccountId() : nickName);
            // 设置头像
            String userLogoUrl = String.format("http://q.qlogo.cn/g?b=qq&nk=%s&s=100",
                    data.getAccountId());
            ImageLoader.getInstance().displayImage(userLogoUrl, userHeadImg,
                    getUserHeadImgOptions());
            logoutDivider.setVisibility(View.VISIBLE);
            logoutBtnRoot.setOnClickListener(mSysMenuClickListener);
            userBtnRoot.setOnClickListener(mSysMenuClickListener);
        } else {
            logoutBtnRoot.setVisibility(View.INVISIBLE);
            userNameTextView.setText(R.string.edu_login_text);
            userHeadImg.setImageResource(R.drawable.defaultuserlogo);
            logoutDivider.setVisibility(View.GONE);
            loginBtnRoot.setOnClickListener(mSysMenuClickListener);
        }
        v.findViewById(R.id.edu_system_menu_seeting).setOnClickListener(mSysMenuClickListener);
        v.findViewById(R.id.edu_system_menu_feedback).setOnClickListener(mSysMenuClickListener);
        v.findViewById(R.id.edu_system_menu_contact).setOnClickListener(mSysMenuClickListener);

        // Offsets the drop-down by half the gap between the strip and the button. For example, a
        // 56 px strip with a 40 px button gives an offset of 8 px.
        int yOff = (mSearchAndMoreLayout.getMeasuredHeight() - mMoreButton.getMeasuredHeight()) / 2;
        mSysMenuPopupWnd.showAsDropDown(mMoreButton, 0, yOff);
    }

    /**
     * Empty hook that subclasses override. Share and start search below follow the same pattern.
     */
    protected void onClickFavorites() {

    }

    protected void onClickShare() {
    }

    protected void onClickStartSearch() {
    }

    /**
     * Receives the two events that onStart registers. Because it is tied to mEventObserverHost,
     * its callbacks target this activity.
     */
    public class KickEventObserver extends EventObserver {
        public KickEventObserver(EventObserverHost host) {
            super(host);
        }

        @Override
        public void onEvent(String eventName, Object param) {
            // An invalid login is logged out locally, then the login dialog is shown so the user
            // can sign in again.
            if (eventName.equals("ev_Login_Invalid")) {
                LoginMgr.getInstance().Logout();
                mLoginDialogWrapper.show(BaseActivity.this);
            } else if (eventName.equals("ev_KickLogoutPush")) {
                // The kick event carries a PushKickLoginInfo. A null payload is ignored and no
                // dialog is shown.
                PushKickLoginInfo info = (PushKickLoginInfo) param;
                if (info != null) {

                    // Shows the kick message with the title and button texts from resources. The
                    // first button returns to the course home page and the second opens the login
                    // dialog.
                    EduCustomizedDialog dialog = DialogUtil.createDialog(BaseActivity.this,
                            BaseActivity.this.getString(R.string.edu_kickout_title), info.message,
                            BaseActivity.this.getString(R.string.edu_back_to_home),
                            BaseActivity.this.getString(R.string.edu_relogin),
                            new OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, DialogBtn clickedBtn) {
                                    dialog.dismiss();
                                    CourseHomePageActivity
                                            .startCourseHomePageActivity(BaseActivity.this, 2);
                                }
                            }, new OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, DialogBtn clickedBtn) {
                                    dialog.dismiss();
                                    mLoginDialogWrapper.show(BaseActivity.this);
                                }
                            });

                    // The message is capped at 4 lines.
                    dialog.setMsgMaxLines(4).show();
                }
            }
        }
    }

    /**
     * Both the title layout and the back button call this, so overriding it changes both.
     */
    public void onGoBack() {
        finish();
    }

    /**
     * Creates a new controller for each push and lets it decide how to present the reminder on
     * this activity.
     */
    @Override
    public void onNotify(String msg, CSPush.PushInfo info) {
        PushCourseReminderController controller = new PushCourseReminderController();
        controller.onNotify(this, info);
    }

    /**
     * Closes the stay-time report opened in onResume and tags it with the concrete class name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (BuildDef.debugMode) {
            UtilsLog.d(TAG, getClass().getName() + " onPause");
        }

        onLifeCycleEvent(LifeCycleType.Pause);
        String key = getClass().getName();
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", key);
        Report.endReportElapse(mViewStayReportId, true, map);
    }

    /**
     * Removes both observers added in onStart. The login-invalid observer is removed even if it
     * was never added because the user was logged out at start.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (BuildDef.debugMode) {
            UtilsLog.d(TAG, getClass().getName() + " onStop");
            TraceViewUtils.stopMethodTracing();
        }
        EventMgr.getInstance().delEventObserver("ev_Login_Invalid", mEventObserver);
        EventMgr.getInstance().delEventObserver("ev_KickLogoutPush", mEventObserver);

        unRegisterCSPush();
        onLifeCycleEvent(LifeCycleType.Stop);

        AppRunTime.getInstance().getAppLife().onActivityStop(this);
    }

    /**
     * The stay timer restarts on every resume, so each onPause reports only the latest visible
     * stretch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (BuildDef.debugMode) {
            UtilsLog.d(TAG, getClass().getName() + " onResume");
        }
        mViewStayReportId = Report.startReportElapse("commonview_activity_time");

        AppRunTime.getInstance().getAppLife().onActivityResume(this);
        onLifeCycleEvent(LifeCycleType.Resume);

        AppRunTime.getInstance().setCurrentActivity(this);

        // Only the first resume after onCreate closes the setup report. Resetting the id to 0
        // makes later resumes skip this block.
        if (mViewStartReportId != 0) {
            String key = getClass().getName();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", key);
            Report.endReportElapse(mViewStartReportId, true, map);
            mViewStartReportId = 0;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (BuildDef.debugMode) {
            UtilsLog.d(TAG, getClass().getName() + " onStart");
            TraceViewUtils.startMethodTracing(getClass().getName());
        }

        // The login-invalid observer is added only when logged in at start, while the kick
        // observer is always added. This assumes account data exists whenever isLogin is true.
        if (LoginMgr.getInstance().isLogin()) {
            AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
            LoginMgr.getInstance().refreshTickets(accountData.getAccountId());
            EventMgr.getInstance().addEventObserver("ev_Login_Invalid", mEventObserver);
        }
        EventMgr.getInstance().addEventObserver("ev_KickLogoutPush", mEventObserver);

        KernelConfig.checkDebugStatus(this);

        // Registration happens here and is undone in onStop, so pushes reach only started screens.
        // Subclasses may override the pair together.
        onRegisterCSPush();
        onLifeCycleEvent(LifeCycleType.Start);

        AppRunTime.getInstance().getAppLife().onActivityStart(this);
    }

    protected void onRegisterCSPush() {
        CSGlobalPushMgr.getInstance().registerCSPush("1", "1", this);
    }

    protected void unRegisterCSPush() {
        CSGlobalPushMgr.getInstance().unregisterCSPush("1", this);
    }

    /**
     * Updates both title views so the text survives later switches between centred and left
     * layouts. It does nothing unless setShowTitle(true) was called.
     */
    public void setTitle(String title) {
        if (mBShowTitle) {
            mTitleViewLeft.setText(title);
            mTitleViewCenter.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        this.setTitle(getString(titleId));
    }

    public void setShowTitle(boolean bShowTitle) {
        this.mBShowTitle = bShowTitle;
    }

    /**
     * Effective only before super.onCreate, the single point where this value is read.
     */
    protected void setFixOrientation(int fixOrientation) {
        this.mFixOrientation = fixOrientation;
    }

    /**
     * Must be called before super.onCreate, because onCreate requests the overlay window feature
     * and styles the bar from this flag.
     */
    protected void setOverLay() {
        this.mBOverLay = true;
    }

    /**
     * Chooses the centred or left title, records the choice in mbTitleCenter for getTitleView, and
     * then shows or hides the whole title area. With bShowTitleBack false, the title layout and
     * centred title are hidden and the logo is shown, even though the text was already set.
     */
    public void showTitleAndBack(boolean bShowTitleBack, String title, boolean bTitleCenter) {
        if (bTitleCenter) {
            mTitleViewLeft.setVisibility(View.GONE);
            mTitleViewCenter.setVisibility(View.VISIBLE);
            mTitleViewCenter.setText(title);
            mbTitleCenter = true;
        } else {
            mTitleViewCenter.setVisibility(View.GONE);
            mTitleViewLeft.setVisibility(View.VISIBLE);
            mTitleViewLeft.setText(title);
            mbTitleCenter = false;
        }

        if (!bShowTitleBack) {
            mTitleAndBackLayout.setVisibility(View.GONE);
            mTitleViewCenter.setVisibility(View.GONE);
            mLogoView.setVisibility(View.VISIBLE);
        } else {
            mTitleAndBackLayout.setVisibility(View.VISIBLE);
            mLogoView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the search-and-more and favorites-and-share strips so only the extra layout
     * remains visible.
     */
    protected void justShowExLayout() {
        mSearchAndMoreLayout.setVisibility(View.GONE);
        mFavoritesAndShareLayout.setVisibility(View.GONE);
    }

    /**
     * Overlay mode shows the title, back button and favorites-and-share. Otherwise it shows the
     * logo and search-and-more. The searching strip is always hidden.
     */
    protected void showOverLay(boolean bOver) {
        if (bOver) {
            showTitleAndBack(true, "", false);
            mSearchAndMoreLayout.setVisibility(View.GONE);
            mFavoritesAndShareLayout.setVisibility(View.VISIBLE);
        } else {
            showTitleAndBack(false, "", false);
            mSearchAndMoreLayout.setVisibility(View.VISIBLE);
            mFavoritesAndShareLayout.setVisibility(View.GONE);
        }
        mSearchingLayout.setVisibility(View.GONE);
    }

    /**
     * Leaving search restores whichever layout suits mBOverLay, because showOverLay resets every
     * strip.
     */
    protected void showSearchingBar(boolean bEnterSearching) {
        if (bEnterSearching) {
            mSearchAndMoreLayout.setVisibility(View.GONE);
            mFavoritesAndShareLayout.setVisibility(View.GONE);
            mSearchingLayout.setVisibility(View.VISIBLE);
        } else {
            // 退出搜索时，按是否蒙板模式恢复标题栏
            showOverLay(mBOverLay);
        }
    }

    public boolean isActivityDestroyed() {
        return mIsDestroyed;
    }

    /**
     * mIsDestroyed is set before listeners run, so isActivityDestroyed is already true inside
     * their onDestroy. Clearing the ImageLoader singleton's memory cache drops cached images for
     * every screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BuildDef.debugMode) {
            UtilsLog.d(TAG, getClass().getName() + " onDestroy");
        }
        mIsDestroyed = true;
        onLifeCycleEvent(LifeCycleType.Destroy);

        mLoginDialogWrapper.cancel();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        DialogRecycle.getInstance().remove(this);

        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);
        System.gc();
    }

    /**
     * Iterates over a copy so that pruning, and listeners that add or remove themselves during a
     * callback, cannot disturb the loop. Collected entries are removed from the real list.
     */
    private void onLifeCycleEvent(LifeCycleType type) {
        Iterator<WeakReference<LifeCycleListener>> iterator = new ArrayList<WeakReference<LifeCycleListener>>(mLifeCycleListenerList).iterator();
        while (iterator.hasNext()) {
            WeakReference<LifeCycleListener> item = iterator.next();
            if (item == null || item.get() == null) {
                // 清理已被回收的监听器
                mLifeCycleListenerList.remove(item);
            } else {
                LifeCycleListener listener = item.get();
                if (type == LifeCycleType.Create) {
                    listener.onCreate(this);
                } else if (type == LifeCycleType.Destroy) {
                    listener.onDestroy(this);
                } else if (type == LifeCycleType.Pause) {
                    listener.onPause(this);
                } else if (type == LifeCycleType.Resume) {
                    listener.onResume(this);
                } else if (type == LifeCycleType.Start) {
                    listener.onStart(this);
                } else if (type == LifeCycleType.Stop) {
                    listener.onStop(this);
                }
            }
        }
    }

    /**
     * Null is ignored. Adding the same listener twice creates two entries, and it is then called
     * twice per event.
     */
    public void addLifeCycleListener(LifeCycleListener lifeCycleListener) {
        if (lifeCycleListener != null) {
            mLifeCycleListenerList.add(new WeakReference<LifeCycleListener>(lifeCycleListener));
        }
    }

    /**
     * List.remove with a new wrapper removes an entry only if this WeakReference type's equals
     * matches wrappers of the same listener.
     */
    public void delLifeCycleListener(LifeCycleListener lifeCycleListener) {
        if (lifeCycleListener != null) {
            mLifeCycleListenerList
                    .remove(new WeakReference<LifeCycleListener>(lifeCycleListener));
        }
    }

    @SuppressLint("DefaultLocale")
    public boolean parseEduUri(String uri) {
        boolean bRet = false;
        if (uri.toLowerCase().startsWith(EDU_URI_PREFIX)) {
            Uri uri2 = Uri.parse(uri);
            String key = uri2.getAuthority();
            String path = uri2.getPath();
            String target = path.substring(1, path.length());
            getClass().getName();
            if (TextUtils.equals(key.toLowerCase(), "startactivity")) {
                bRet = onUriStartActivity(target, uri2);
            } else if (TextUtils.equals(key.toLowerCase(), "openpage")) {
                try {
                    // The target is lowercased before the lookup, so EduPage field names must be
                    // lowercase to match.
                    Field field = EduPage.class.getField(target.toLowerCase());
                    String fullName = field.get(null).toString();
                    bRet = onUriStartActivity(fullName, uri2);
                } catch (Exception e) {
                    // target不是配置的名字
                    e.printStackTrace();
                }
            }
        }
        return bRet;
    }

    /*
     * 按组件名启动Activity，未以"com."开头的名字失败后再补全包名重试
     */
    private boolean onUriStartActivity(String CompentName, Uri uri) {
        boolean bRet = false;

        if (CompentName != null && CompentName != "") {
            boolean bAsyncName = false;
            bAsyncName = !CompentName.toLowerCase().startsWith("com.");
            String CompentNameNew = CompentName;
            if (bAsyncName) {
                CompentNameNew = "com.tencent.edu.module." + CompentName;
            }

            try {
                bRet = gotoActivityByUri(uri, CompentName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                if (bAsyncName) {
                    try {
                        bRet = gotoActivityByUri(uri, CompentNameNew);
                    } catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }
        return bRet;
    }

    /**
     * Every query parameter becomes a string extra under its own name, so targets read values like
     * "id" as strings. It returns true as soon as startActivity has been called.
     */
    private boolean gotoActivityByUri(Uri uri, String fullName) throws ClassNotFoundException {
        Class<?> activityClass = Class.forName(fullName);
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        Iterator<String> iterator = uri.getQueryParameterNames().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            intent.putExtra(next, uri.getQueryParameter(next));
        }

        startActivity(intent);
        return true;
    }

}

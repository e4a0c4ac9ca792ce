/*
 * Lets a user pick up to six interest categories from a grid and submit them. Tags come either
 * from the launching intent or from a fetch through UserInterestConfig. showCategories flattens
 * each parent tag and its children into one adapter list, and records each child's parent id and
 * 1-based position for reporting. Every grid click goes through toggleTagAt, which enforces the
 * limit, appends the tag to currentInfo and refreshes the counter on the commit button. Submitting
 * either saves currentInfo on the server and then opens a welfare web page (welfare entry), or
 * hands the selection to PreHomePageActivity; back or close skips to the home page unless the
 * caller asked to return.
 */
package com.tencent.edu.module.userinterest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.userinterest.bindingadapter.InterestAdapter;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edu.module.userinterest.util.FitInterestReport;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户兴趣引导
 */
public class UserInterestGuideActivity extends EduCompatActivity {
    /**
     * Used as the event key of every custom report sent by reportEvent.
     */
    public static final String pageAppearCountKey = "page_appear_count";
    /**
     * Upper bound enforced in toggleTagAt and shown as the second number in the commit button
     * text.
     */
    private static final int maxSelectCount = 6;
    private RecyclerView recyclerView;
    private InterestAdapter adapter;
    private TextView commitButton;
    private UserInterestInfo interestInfo;

    /**
     * Set from the "backtoprepage" extra; when true, skipping only finishes instead of also
     * jumping to the home page.
     */
    private boolean backToPrePage;
    private boolean isWelfare;
    private UserInterestConfig interestConfig;
    private UserInterestInfo currentInfo;
    private List<UserInterestInfo.UserCategoryTag> allTags;
    private String testId;

    /**
     * Maps a child category id to its parent's id and is filled by showCategories; top-level tags
     * have no entry, so toggleTagAt reports 0 as their parent.
     */
    private HashMap<Integer, Integer> categoryParentIds = new HashMap<>();
    /**
     * Maps a child category id to its 1-based position under its parent, so the third child maps
     * to 3; ids with no entry are reported as 0.
     */
    private HashMap<Integer, Integer> categoryIndexes = new HashMap<>();

    /**
     * Registered for "ev_Login" in bindListeners and removed in onDestroy; a successful login
     * reloads the interests, and any other result closes the page.
     */
    private final LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                loadUserInterest();
            } else {
                finish();
            }
        }
    };

    private final UserInterestConfig.IUserInterestFetchCallback fetchCallback = new UserInterestConfig.IUserInterestFetchCallback() {
        @Override
        public void onFetchError(int errCode, String errMsg) {
            Tips.showToast("获取兴趣失败");
            finish();
        }

        @Override
        public void onFetchSuccess(UserInterestInfo data) {
            interestInfo = data;

            // The fetch completes asynchronously, so the page may already be closing; in that case
            // the adapter is not filled.
            if (!isFinishing()) {
                showCategories();
            }
        }
    };

    /**
     * Only reached after updateUserInterest, which submitSelection calls on the welfare path; both
     * outcomes close the page.
     */
    private final UserInterestConfig.IUserInterestUpdateCallback updateCallback = new UserInterestConfig.IUserInterestUpdateCallback() {
        @Override
        public void onUpdateError(int errCode, String errMsg) {
            Log.e("BaseActivity", "onUpdateError!");
            finish();
        }

        @Override
        public void onUpdateFinish() {
            Log.i("BaseActivity", "onUpdateFinish!");
            // 通知其他页面刷新分类
            ArrayList<Integer> interests = getSelectedList();
            EventMgr.getInstance().notify("ev_refresh_interest", interests);
            // Opens the web page only for a welfare entry, reading the selected tags from
            // currentInfo, which onDestroy later clears.
            openWelfarePage();
            finish();
        }
    };

    /**
     * Reads an extra of any type by parsing its string form, so both an int 1 and a string "1"
     * give 1; a missing key, a null value or unparsable text such as "abc" gives defaultValue.
     */
    private int parseIntOrDefault(Bundle bundle, String key, int defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        if (!bundle.containsKey(key)) {
            return defaultValue;
        }
        Object object = bundle.get(key);
        if (object == null) {
            return defaultValue;
        }
        int result = defaultValue;
        try {
            result = Integer.parseInt(object.toString());
        } catch (NumberFormatException e) {
            // ignore;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_interest);
        // Views must exist before bindListeners attaches to commitButton and the adapter, and
        // before initData can fill the adapter.
        initViews();
        bindListeners();
        initData();
    }

    private void initData() {
        recordEnterTime();
        // currentInfo保存用户最新选择的信息
        currentInfo = new UserInterestInfo();
        loadUserInterest();
    }

    private void openWelfarePage() {
        if (isWelfare) {
            // Ids of the selected tags in currentInfo are joined with commas, so ids 12 and 40
            // give "interestIds=12,40", followed by the test id read from the intent.
            StringBuilder url = new StringBuilder("https://m.edu.example/m-core/newcomerWelfareV2.html?interestIds=");
            boolean first = true;
            for (UserInterestInfo.UserCategoryTag info : currentInfo.mCategoryList) {
                if (info.mIsSelected) {
                    if (!first) {
                        url.append(",");
                    }
                    url.append(info.mCategoryId);
                    first = false;
                }
            }

            url.append("&testid=").append(testId);
            WebOpenUrlActivity.start(this, url.toString());
        }
    }

    private void bindListeners() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        setOnBackClickListener(v -> {
            FitInterestReport.reportCloseClick(this);
            skipAndExit();
        });
        commitButton.setOnClickListener(v -> submitSelection());
        // Each grid click passes the adapter position to toggleTagAt.
        adapter.setOnItemClickListener(this::toggleTagAt);
        // Both exposure reports fire once per creation, at the moment the listeners are bound.
        reportEvent("exposure", null);
        FitInterestReport.reportMyInterestPageExpo(this);
    }

    @Override
    public void onBackPressed() {
        skipAndExit();
    }

    /**
     * 上报兴趣选课事件
     *
     * @param action 事件行为
     * @param obj    事件行为作用对象
     */
    private void reportEvent(String action, String obj) {
        // The name is always "preference"; action and obj are added only when non-empty, so the
        // exposure report, which passes a null obj, leaves that key out.
        HashMap<String, String> reportData = new HashMap<>();
        reportData.put("name", "preference");
        if (!StringUtil.isEmpty(action)) {
            reportData.put("action", action);
        }
        if (!StringUtil.isEmpty(obj)) {
            reportData.put("obj", obj);
        }
        Report.reportCustomData(pageAppearCountKey, true, -1L, reportData, false);
    }

    private void loadUserInterest() {
        // Reads the intent on every call, which may fill interestInfo from the "userinterest"
        // extra; when it does, no fetch is made.
        isWelfare = readIntentExtras();
        interestConfig = new UserInterestConfig();
        // A new config is created on every load, so the update callback is set again for a later
        // welfare submit to report back here.
        interestConfig.setDataUpdateCallback(updateCallback);
        if (interestInfo != null) {
            showCategories();
        } else {
            interestConfig.setDataFetchCallback(fetchCallback);
            interestConfig.fetchUserInterest();
        }
    }

    private void recordEnterTime() {
        // 记录进入兴趣页时间戳
        UserDB.writeUserValue("interestHadEnter", String.valueOf(KernelUtil.currentTimeMillis()));
    }

    /**
     * Builds a flat list in display order: each parent followed by its non-null children. For
     * example, parent A with children B and C gives A, B, C, with B mapped to parent A at index 1
     * and C at index 2.
     */
    private void showCategories() {
        if (interestInfo != null) {
            List<UserInterestInfo.UserCategoryTag> categories = interestInfo.mCategoryList;
            if (categories != null) {
                List<UserInterestInfo.UserCategoryTag> temp = new ArrayList<>();
                for (int i = 0; i < categories.size(); i++) {
                    UserInterestInfo.UserCategoryTag it = categories.get(i);
                    temp.add(it);
                    List<UserInterestInfo.UserCategoryTag> sub = it.mCategoryList;
                    // Parents without children are still added, and getSelectedCount then counts
                    // them as selectable leaves.
                    if (sub == null || sub.isEmpty()) {
                        continue;
                    }
                    for (int j = 0; j < it.mCategoryList.size(); j++) {
                        UserInterestInfo.UserCategoryTag subTag = it.mCategoryList.get(j);
                        if (subTag == null) {
                            continue;
                        }
                        temp.add(subTag);
                        categoryParentIds.put(subTag.mCategoryId, it.mCategoryId);
                        categoryIndexes.put(subTag.mCategoryId, j + 1);
                    }
                }
                // allTags keeps a reference to the flattened list that is handed to the adapter.
                allTags = temp;
                adapter.setData(temp);
                // Tags may arrive already selected, so the counter is computed from the data
                // rather than reset to zero.
                updateSelectedCount(getSelectedCount());
            }
        }
    }

    /**
     * Order matters here: the click is reported with the intended new state before the limit
     * check, the tag is moved in currentInfo while its old selection flag is still set, and the
     * adapter flag is flipped last.
     */
    private void toggleTagAt(int position) {
        UserInterestInfo.UserCategoryTag item = adapter.safeGetItem(position);
        if (item == null) {
            return;
        }
        // Top-level tags have no map entries, so both parent and index fall back to 0.
        int parent = categoryParentIds.containsKey(item.mCategoryId) ? categoryParentIds.get(item.mCategoryId) : 0;
        int tabIndex = categoryIndexes.containsKey(item.mCategoryId) ? categoryIndexes.get(item.mCategoryId) : 0;

        int newSelectCount;
        boolean prevSelect = item.mIsSelected;
        FitInterestReport.reportMyInterestTagClick(this, !prevSelect, item.mCategoryName, parent, tabIndex);
        int selectCount = getSelectedCount();
        // Only selecting is blocked at the limit; deselecting is always allowed. With six tags
        // selected, a click on a seventh shows the limit toast and changes nothing.
        if (!prevSelect && selectCount == maxSelectCount) {
            ToastUtil.showToast(R.string.fit_selected_limit_tips);
            return;
        }

        moveTagToEnd(item);

        // The count is adjusted by one rather than recounted, because the adapter has not flipped
        // the flag yet.
        if (prevSelect) {
            newSelectCount = selectCount - 1;
        } else {
            newSelectCount = selectCount + 1;
        }
        updateSelectedCount(newSelectCount);

        adapter.setItemSelected(position, !prevSelect);
    }

    private void submitSelection() {
        ArrayList<Integer> interestTypeList = getSelectedList();
        // A null list, returned when the adapter has no data, is treated like an empty selection.
        if (interestTypeList == null || interestTypeList.size() <= 0) {
            LogUtils.i("BaseActivity", "clickDone no item selected!");
            ToastUtil.showToast(R.string.fit_selected_at_least);
        } else {
            FitInterestReport.reportSubmitClick(this);
            // A welfare entry saves currentInfo on the server and waits for updateCallback to
            // close the page; other entries pass the selection straight to PreHomePageActivity.
            if (isWelfare) {
                interestConfig.updateUserInterest(currentInfo);
            } else {
                // Repeats the cap of six, which also rejects data that arrived preselected above
                // the limit.
                if (interestTypeList.size() <= 6) {
                    PreHomePageActivity.startPreHomePageActivity(this, currentInfo, false, interestTypeList);
                    reportEvent("click", "complete");
                    finish();
                } else {
                    ToastUtil.showToast("最多选择6个学院");
                }
            }
        }
    }

    private void initViews() {
        setCommonActionBar();
        setActionBarTitle(R.string.fit_interest_select_yours);
        FitInterestReport.reportCloseExpo(this);
        commitButton = findViewById(R.id.id_commit_btn);
        FitInterestReport.reportSubmitExpo(this);
        recyclerView = findViewById(R.id.id_recycler);
        adapter = new InterestAdapter();
        recyclerView.setAdapter(adapter);
        // Three-column grid, with the span width of each position supplied by the adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getLookSizeUp(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward later items, so only downward
                // scrolls are reported, once per scroll callback.
                if (dy > 0) {
                    AutoReportMgr.reportScrollDownEvent(UserInterestGuideActivity.this);
                }
            }
        });
    }

    /**
     * 读取Intent数据, 返回是否是福利领取行为, false为不是, true为是
     */
    private boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }

        // Becomes null when the "userinterest" extra is absent, which makes loadUserInterest fetch
        // from the server.
        interestInfo = (UserInterestInfo) bundle.get("userinterest");
        // Written by startUserInterestGuideActivity as the int 1 or 0.
        backToPrePage = parseIntOrDefault(bundle, "backtoprepage", 0) == 1;
        // Only the exact string "1" marks a welfare entry; any other value, or a missing extra,
        // means false.
        String iswelfare = bundle.getString("iswelfare");
        testId = bundle.getString("testid");

        // 福利跳过来的
        if ("1".equals(iswelfare)) {
            return true;
        }

        return false;
    }


    public static void startUserInterestGuideActivity(Context context, UserInterestInfo data) {
        startUserInterestGuideActivity(context, false, data);
    }

    public static void startUserInterestGuideActivity(Context context, boolean backToPrePage, UserInterestInfo data) {
        Intent intent = new Intent(context, UserInterestGuideActivity.class);
        try {
            intent.putExtra("userinterest", data);
            // Stored as an int to match the == 1 check in readIntentExtras.
            intent.putExtra("backtoprepage", backToPrePage ? 1 : 0);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有登录则显示登录页
     *
     * @return 是否显示了登录框
     */
    private boolean showLoginIfNeeded() {
        if (!LoginMgr.getInstance().isLogin()) {
            new LoginDialogWrapper().show(this);
            return true;
        }
        return false;
    }

    private void skipAndExit() {
        // Marks currentInfo as skipped before leaving.
        currentInfo.mIsJump = 1;
        // Without the back flag, the home page is opened by URI before this page finishes.
        if (!backToPrePage) {
            LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
        }
        reportEvent("click", "skip");
        finish();
    }

    private void updateSelectedCount(int count) {
        // Negative counts are clamped to 0, and the button is marked selected only when at least
        // one tag is chosen.
        if (count < 0) {
            count = 0;
        }

        commitButton.setSelected(count > 0);
        String format = getString(R.string.fit_already_selected_format);
        // The format receives the count and then the cap, for example 2 and 6.
        String content = String.format(format, count, maxSelectCount);
        commitButton.setText(content);
    }

    private void moveTagToEnd(UserInterestInfo.UserCategoryTag info) {
        // Removing first keeps a tag from appearing twice, so currentInfo lists each toggled tag
        // once, ordered by last click.
        currentInfo.mCategoryList.remove(info);
        currentInfo.mCategoryList.add(info);
        // Runs before the adapter flips the flag, so a tag still selected at this point is being
        // cancelled.
        if (info.mIsSelected) {
            reportEvent("click", "cancel");
        } else {
            reportEvent("click", "label");
        }
    }

    /**
     * Counts only leaf tags, meaning those without children, so a selected parent is never
     * counted.
     */
    public int getSelectedCount() {
        List<UserInterestInfo.UserCategoryTag> data = adapter.getData();
        if (data == null) {
            return 0;
        }

        int count = 0;
        for (UserInterestInfo.UserCategoryTag it : data) {
            if (it == null) {
                continue;
            }
            List<UserInterestInfo.UserCategoryTag> subTags = it.mCategoryList;
            if (subTags == null || subTags.isEmpty()) {
                if (it.mIsSelected) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns null only when the adapter has no data; otherwise it returns the ids of the selected
     * leaf tags in display order, which may be empty.
     */
    @Nullable
    public ArrayList<Integer> getSelectedList() {
        List<UserInterestInfo.UserCategoryTag> data = adapter.getData();
        if (data == null) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>();
        for (UserInterestInfo.UserCategoryTag it : data) {
            if (it == null) {
                continue;
            }
            List<UserInterestInfo.UserCategoryTag> subTags = it.mCategoryList;
            if (subTags == null || subTags.isEmpty()) {
                if (it.mIsSelected) {
                    list.add(it.mCategoryId);
                }
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        // Drops the data references and clears the update callback on the config before releasing
        // it.
        interestInfo = null;
        currentInfo = null;
        if (interestConfig != null) {
            interestConfig.setDataUpdateCallback(null);
            interestConfig = null;
        }
        // Unregisters the login observer that bindListeners added.
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        super.onDestroy();
    }
}

/*
 * Hosts a course list page and a search page under one custom action bar, switching between them
 * by visibility. Intent extras arrive as strings and are parsed into queryBundle, the filter set
 * the list request uses, and presetBundle, which keeps the initial mt/st/tt values so the back key
 * can restore them. queryBundle is one shared instance that CategoryPage also holds, so it is
 * cleared and refilled in place rather than replaced. Moving between the two pages reports
 * pause/resume and exposure events through CategoryStatisticsPresenter. After each successful list
 * load, the current search text is matched against operational positions, and a matching banner
 * image is shown as a still image or an animated GIF. onCreate must find the action bar views,
 * presenters and categoryPage before it parses the intent, because parsing calls setViewStyle,
 * categoryPage and hideSearchPage.
 */
package com.tencent.edu.module.categorydetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.CustomActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.abtest.bean.TraceId;
import com.tencent.edu.module.campaign.ListPageCampaignPresenter;
import com.tencent.edu.module.categorydetail.component.SearchSuggestTips;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.categorydetail.courselist.ICourseRefreshListener;
import com.tencent.edu.module.categorydetail.search.IABTestInfoListener;
import com.tencent.edu.module.categorydetail.statistics.CategoryStatisticsPresenter;
import com.tencent.edu.module.categorylist.SearchOperationalPositionMgr;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.module.webapi.AndroidBug5497Workaround;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.proto.EduSearch;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.mtt.abtestsdk.entity.ExpEntity;
import com.tencent.oedmobileverifyexample.URLDecodeUtils;
import com.tencent.pbsearchlist.SearchList;

import java.io.File;
import java.util.Map;

/**
 * Page-duration reporting from the base activity is forwarded to the statistics presenter, and
 * isReportDelay returns true for this screen.
 */
public class CategoryDetailActivity extends EduCompatActivity {

    private static final String TAG = "CategoryDetailActivity";

    private CategoryPage categoryPage;
    /**
     * Keys carry a type prefix (uint32_, uint64_, string_) that matches the request fields. The
     * same instance is passed to categoryPage in onCreate, so it must never be reassigned.
     */
    private Bundle queryBundle = new Bundle();
    /**
     * Only parseIntentBundle writes to this bundle, and it never clears it, so an mt/st/tt value
     * from an earlier intent stays until a later intent overwrites it or the fromsearch branch
     * resets it.
     */
    private Bundle presetBundle = new Bundle();
    private SearchPage searchPage = null; // 搜索页面
    private LoadingPageLayoutView loadingPage;
    private EditText searchEdit;
    private TextView backButton;
    private ImageView clearIcon;
    private LinearLayout actionBarLayout;
    private CustomActionBar actionBar = null;
    private TextView tile = null; // tab排版
    private LinearLayout searchBar = null; // 搜索状态下的搜索框布局
    private ImageButton closeBt = null; // 标题状态下的关闭按钮
    /**
     * Set to true once the list was shown for a non-search intent; finish() then returns from the
     * search page to the list instead of closing the activity.
     */
    private boolean hideSearchOnExit; // 关闭页面时是否隐藏搜索页面
    private CategoryStatisticsPresenter statisticsPresenter;
    private ListPageCampaignPresenter campaignPresenter;

    private GifImageViewExt operationalPositionView = null;
    private String indexKey; // 外部传入的提示关键词

    public static final int STYLE_SEARCH_BAR = 1; // 搜索状态
    public static final int STYLE_TITLE_BAR = 2; // 标题状态
    /**
     * Changed only through setViewStyle, which also applies the matching visibility to the action
     * bar widgets.
     */
    private int viewStyle = STYLE_SEARCH_BAR;
    private String tabTitle = null;
    public DrawerLayout drawerLayout;
    public FrameLayout rightDrawer;
    private boolean searchSubmitted = false; // 点击下软键盘的搜索按钮后设为true，在onResume里上报使用
    /**
     * Cached result of the most recent isSearchIntent(Intent) call that found extras; getListType
     * reads it.
     */
    private boolean isSearchIntent = false;
    /**
     * 监听确切搜索词事件
     */
    private EventObserver searchTipsObserver = new EventObserver(null) {
        // Registered in onCreate and removed in onDestroy. When msg is not null it must be a
        // String, or the cast throws ClassCastException. The keyword is written into the field
        // with the cursor placed at its end, then the category page and the keyboard are hidden. A
        // null msg only shows the suggest tips.
        @Override
        public void onEvent(String event, Object msg) {
            if ("ev_show_search_suggest_tips".equals(event)) {
                suggestTips.showSuggestTipsContainer();
                suggestTips.start(searchEdit.getRootView());
                if (msg != null) {
                    String keyword = (String) msg;
                    searchEdit.setText(keyword);
                    searchEdit.setSelection(keyword.length());
                    categoryPage.setVisibility(View.GONE);
                    AndroidUtil.hideInput(searchEdit);
                }
            }
        }
    };

    /**
     * 监听默认搜索词查询结果
     */
    private ICSRequestListener<EduSearch.GetDefaultSearchWordRsp> defaultWordListener =
            new ICSRequestListener<EduSearch.GetDefaultSearchWordRsp>() {
                // Only a response code of 0 is used. The word is trimmed, and a null, empty or
                // whitespace-only result leaves the current hint in place. Errors are ignored.
                // onDestroy sets this listener to null.
                @Override
                public void onReceived(int respCode, String respMsg, EduSearch.GetDefaultSearchWordRsp rsp) {
                    if (respCode == 0) {
                        String keyword = rsp.default_search_word.get();
                        if (keyword != null) {
                            keyword = keyword.trim();
                            if (!TextUtils.isEmpty(keyword)) {
                                searchEdit.setHint(keyword);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            };
    /**
     * Created in onCreate after searchPage. It is started when the search field gains focus and
     * stopped whenever the page returns to the list.
     */
    private SearchSuggestTips suggestTips;

    /**
     * True only when the "showsearch" extra parses to 0 or more. For example, "0" gives true,
     * while a missing extra or "null" gives -1 and therefore false. The cached field is updated as
     * a side effect, except when the intent has no extras at all, in which case it keeps its old
     * value.
     */
    private boolean isSearchIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        isSearchIntent = parseIntExtra(bundle, "showsearch") >= 0;
        if (parseIntExtra(bundle, "showsearch") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * The drawer stays locked closed so it cannot be opened by swiping. Code can still open it,
     * and the lock is reapplied each time it closes.
     */
    private void initDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // 2 is DrawerLayout's settling state, when the drawer is animating open or closed
                // on its own.
                if (newState == 2) {
                    // 抽屉自动滑动时，隐藏输入法
                    AndroidUtil.hideInput(CategoryDetailActivity.this);
                }
            }
        });

    }

    /**
     * 判断是否适配当前搜索词，加载运营位
     */
    private void loadOperationalBanner() {
        // The lookup key is whatever text is in the search field when the list finishes loading; a
        // null result means no position matches that keyword, and the banner is then hidden.
        String searchKey = searchEdit.getText().toString();
        final SearchOperationalPositionMgr.OperationalPosition op = SearchOperationalPositionMgr.getInstance().getInfoByKeyword(searchKey);
        if (op == null || operationalPositionView == null) {
            LogUtils.e(TAG, "not found keyword: %s", searchKey);
            operationalPositionView.setVisibility(View.GONE);
        } else {
            LogUtils.e(TAG, "found keyword: %s", searchKey);
            LogUtils.e(TAG, "OperationalPosition: -%s, -%s, -%s, -%s,", op.id, op.image, op.type, op.value);
            // Protocol-relative addresses that begin with "//" get "https:" prepended. The change
            // is written back into op, so the click handler and later lookups see the completed
            // value.
            if (!op.image.startsWith("https://") && !op.image.startsWith("http://")) {
                op.image = "https:" + op.image;
            }
            ImageLoaderProxy.loadImage(op.image, buildDisplayOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    LogUtils.e(TAG, "loading Started");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LogUtils.e(TAG, "loading image fail");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    LogUtils.e(TAG, "loading image Cancelled");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Reads the file from ImageLoader's disk cache, which exists because
                    // buildDisplayOptions enables cacheOnDisk. With inJustDecodeBounds, decodeFile
                    // parses only the header to get outMimeType and allocates no pixels, so the
                    // format can be checked cheaply.
                    File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
                    BitmapFactory.Options op2 = new BitmapFactory.Options();
                    op2.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), op2);
                    String mimeType = op2.outMimeType;

                    // Clears the previous drawable first so an image from an earlier keyword does
                    // not remain while the view switches between GIF and bitmap modes.
                    operationalPositionView.setImageDrawable(null);
                    // A MIME type ending in "gif" (for example "image/gif") goes to initGif so the
                    // file animates; any other type, or an unknown type, shows the bitmap already
                    // decoded by the loader.
                    if (!TextUtils.isEmpty(mimeType) && mimeType.endsWith("gif")) {
                        operationalPositionView.destroyDrawingCache();
                        operationalPositionView.initGif(file);
                    } else {
                        operationalPositionView.setImageBitmap(loadedImage);
                    }
                    operationalPositionView.setVisibility(View.VISIBLE);
                    // Exposure is reported only after the image has loaded, so a failed or
                    // cancelled load produces no exposure event.
                    statisticsPresenter.triggerReportBannerExposureEvent(op.id);

                    LogUtils.e(TAG, "loading image success");
                }
            });

            // The listener is set whenever a position matches, even before the image has loaded,
            // and it keeps a reference to this op object.
            operationalPositionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null type, or an empty target value, means there is nowhere to open, so
                    // the click does nothing and no click event is reported.
                    if (op.type == null || op.value.isEmpty()) {
                        LogUtils.e(TAG, "op.mType == null || op.mValue.isEmpty()");
                        return;
                    }

                    statisticsPresenter.triggerReportBannerClickEvent(op.id);
                    // "course" opens course detail with the id, "coursePackage" opens package
                    // detail, and "link" opens a web page. The course and package routes both pass
                    // source 26.
                    switch (op.type) {
                        case "course":
                            CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                            extraInfo.courseId = op.value;
                            extraInfo.source = 26;
                            CourseDetailActivity.startActivity(extraInfo);
                            break;
                        case "coursePackage":
                            PackageDetailActivity.startPackageDetailActivity(CategoryDetailActivity.this, op.value, 26);
                            break;
                        case "link":
                            if (!op.value.startsWith("https://") && !op.value.startsWith("http://")) {
                                op.value = "https:" + op.value;
                            }
                            WebOpenUrlActivity.start(CategoryDetailActivity.this, op.value);
                            break;
                        default:
                            LogUtils.e(TAG, "mSearchOPImageView on click type error");
                    }
                }
            });
        }
    }

    /**
     * 显示搜索页面
     */
    private void showSearchPage() {
        // The drop-list flag makes the page-info report fire only on the first switch into search,
        // not on every focus gain.
        if (!statisticsPresenter.isSearchDropListShown()) {
            statisticsPresenter.setSearchDropListShown(true);
            statisticsPresenter.updateCurrentPage(queryBundle);
            statisticsPresenter.triggerReportCustomPageInfo(queryBundle);
        }
        // isShown is true only when the view and all its ancestors are visible, so the page swap
        // and the campaign hiding run only when the search page is not already displayed.
        if (!searchPage.isShown()) {
            LogUtils.d("search", "show search page");
            searchPage.setVisibility(View.VISIBLE);
            categoryPage.setVisibility(View.GONE);
            campaignPresenter.setVisibility(View.GONE);
        }

        // Focus is requested on every call; if the field did not already have focus, its focus
        // listener runs and calls this method again, and the two guards above make that second
        // pass do nothing.
        if (searchEdit != null) {
            searchEdit.requestFocus();
        }
    }

    private void removeSearchTipsObserver() {
        EventMgr.getInstance().delEventObserver("ev_show_search_suggest_tips", searchTipsObserver);
    }

    /**
     * Both callers pass queryBundle itself, so the key read here is the parsed keyword. An absent
     * or empty key selects the category trace id, and any keyword selects the search one. The
     * result is always written into queryBundle, not into the bundle that was passed in.
     */
    private void putTraceId(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String key = bundle.getString("string_key");
        TraceId traceId = TextUtils.isEmpty(key) ? TraceId.Category_course_list : TraceId.Search_course_list;
        queryBundle.putString("string_trace_id", traceId.toString());
    }

    /** 解析传递过来的数据
     * @return 数据包
     */
    private Bundle parseIntentBundle(Intent intent) {
        // Returns queryBundle itself after refilling it, or null when the intent has no extras; in
        // that case queryBundle, indexKey and tabTitle are left unchanged. Precondition:
        // categoryPage and the action bar views exist, because setViewStyle and the categoryPage
        // calls below use them.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        String key = bundle.getString("key");
        indexKey = bundle.getString("index_key");
        // Numeric extras arrive as strings. parseIntExtra returns -1 for a missing value, so each
        // ">= 0" test below skips absent filters, and negative values are dropped the same way.
        int mt = parseIntExtra(bundle, "mt");
        int st = parseIntExtra(bundle, "st");
        int tt = parseIntExtra(bundle, "tt");
        int sort = parseIntExtra(bundle, "sort");
        int maxpricecent = parseIntExtra(bundle, "maxpricecent");
        int minpricecent = parseIntExtra(bundle, "minpricecent");
        int starttime = parseIntExtra(bundle, "starttime");
        int endtime = parseIntExtra(bundle, "endtime");
        int page = parseIntExtra(bundle, "page");
        int count = parseIntExtra(bundle, "count");
        String tabid = bundle.getString("tabid");
        String cids = bundle.getString("cids");
        tabTitle = bundle.getString("tabtitle"); //tab名称
        String couponFilter = bundle.getString("coupon_filter"); // 找优惠
        // Cleared before refilling so a filter from an earlier intent does not carry into this
        // query.
        queryBundle.clear();
        if (!TextUtils.isEmpty(couponFilter)) {
            String decode = URLDecodeUtils.decode(couponFilter);
            EduLog.i(TAG, "couponFilter:" + decode + ",desc:" + bundle.getString("coupon_desc"));
            queryBundle.putString("coupon_filter", decode);
        }
        // A keyword takes precedence over the coupon filter. For example, extras holding both key
        // and coupon_filter leave only string_key in queryBundle, and coupon_desc is also removed
        // from the incoming extras that categoryPage reads below.
        if (!TextUtils.isEmpty(key)) {
            queryBundle.putString("string_key", key);
            queryBundle.remove("coupon_filter");
            bundle.remove("coupon_desc");
            if (categoryPage != null) {
                categoryPage.setCouponDesc(null);
            }
        }

        if (sort >= 0) {
            queryBundle.putInt("uint32_sort", sort);
        }

        // mt, st and tt are the only values also copied to presetBundle; onKeyDown restores them
        // into queryBundle.
        if (mt >= 0) {
            queryBundle.putInt("uint32_mt", mt);
            presetBundle.putInt("uint32_mt", mt);
        }

        if (st >= 0) {
            queryBundle.putInt("uint32_st", st);
            presetBundle.putInt("uint32_st", st);
        }

        if (tt >= 0) {
            queryBundle.putInt("uint32_tt", tt);
            presetBundle.putInt("uint32_tt", tt);
        }

        if (maxpricecent >= 0) {
            queryBundle.putInt("uint32_maxpricecent", maxpricecent);
        }

        if (minpricecent >= 0) {
            queryBundle.putInt("uint32_minpricecent", minpricecent);
        }

        if (page >= 0) {
            queryBundle.putInt("uint32_page", page);
        }

        if (count >= 0) {
            queryBundle.putInt("uint32_count", count);
        }

        // Stored with putInt, so the values are limited to the int range that parseIntExtra can
        // return.
        if (starttime >= 0) {
            queryBundle.putInt("uint64_starttime", starttime);
        }

        if (endtime >= 0) {
            queryBundle.putInt("uint64_endtime", endtime);
        }

        // The presence of a tab id decides the action bar layout. tabTitle is assigned above,
        // before setViewStyle uses it for the title text.
        if (tabid == null || tabid.isEmpty()) {
            setViewStyle(STYLE_SEARCH_BAR); // 没有tab，显示搜索栏
        } else {
            queryBundle.putString("string_tabid", tabid);
            setViewStyle(STYLE_TITLE_BAR); // 有tab，显示标题
        }

        if (cids != null && !cids.isEmpty()) {
            queryBundle.putString("string_cids", cids);
        }

        if (parseIntExtra(bundle, "fromsearch") == 1) {
            // 从搜索跳转过来：重置预设筛选参数并隐藏搜索页面
            presetBundle.putInt("uint32_mt", 0);
            // After this reset, a back-key restore writes mt 0 and leaves st/tt out of
            // presetBundle. Any st/tt already in queryBundle from this intent stay there.
            presetBundle.remove("uint32_st");
            presetBundle.remove("uint32_tt");

            hideSearchPage();
        }

        // categoryPage receives the original extras bundle, not queryBundle, so it sees raw string
        // values and the coupon_desc removal made above.
        categoryPage.updateBtnByBundle(bundle);
        categoryPage.updateCourseBundleBySearchKey(bundle);

        return queryBundle;
    }

    /**
     * Missing keys, null, and the literal text "null" all give -1. Any other text goes through
     * Integer.parseInt, which throws NumberFormatException for non-numeric or out-of-range text.
     * For example "3" gives 3. An extra stored as an int rather than a String makes getString
     * return null, which also gives -1.
     */
    private int parseIntExtra(Bundle bundle, String key) {
        int value = -1;
        if (bundle != null && bundle.containsKey(key)) {
            String strValue = bundle.getString(key);
            if (strValue != null && !strValue.equals("null")) {
                value = Integer.parseInt(strValue);
            }
        }
        return value;
    }


    /**
     * Empty or failed URIs fall back to the default cover. Disk caching must stay enabled, because
     * onLoadingComplete reads the cached file to detect GIFs.
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                .showImageOnFail(R.drawable.auto_fit_default_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(false)
                .build();
    }

    /**
     * 隐藏搜索列表，选中标签后直接显示标签对应列表
     */
    private void hideSearchPage() {
        // Statistics switch back to list mode at once, but the view changes are posted to
        // searchEdit's message queue. They therefore run after the current call chain, such as
        // onCreate or parseIntentBundle, has finished.
        statisticsPresenter.setSearchDropListShown(false);
        statisticsPresenter.updateCurrentPage(queryBundle);
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("search", "hide search page");
                searchPage.setVisibility(View.INVISIBLE);
                categoryPage.setVisibility(View.VISIBLE);

                campaignPresenter.setVisibility(View.VISIBLE);
                // The campaign page name is worked out from getIntent() when the runnable runs,
                // and this call also updates the cached isSearchIntent field.
                campaignPresenter.setPage(isSearchIntent(getIntent()) ? "search" : "list");
                campaignPresenter.requestCampaignInfo();

                // The list is updated and the keyboard is closed only after the list is visible
                // again.
                categoryPage.updateCourseList();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        });
    }

    /**
     * 设置搜索 autoplay A/B test
     */
    private void applySearchAutoPlayTest() {
        // Experiments that return the default assignment are ignored. For any other assignment,
        // autoplay turns on only when the "play" parameter is "1", but the assignment id is
        // recorded for statistics either way.
        EduABTestUtil.getExpById("search_autoplay", (ExpEntity expEntity) -> {
            if (EduABTestUtil.isDefault(expEntity)) {
                return;
            }

            Map<String, String> params = expEntity.getParams();
            if (params != null && params.containsKey("play")) {
                if ("1".equals(params.get("play"))) {
                    categoryPage.setAutoPlay();
                }
            }
            statisticsPresenter.addSearchAutoPlayABTestId(expEntity.getAssignment());
        });
    }

    /**
     * 初始化标题栏控件
     */
    private void initActionBarViews() {
        // This must run before parseIntentBundle, because setViewStyle uses these views.
        // IME_ACTION_SEARCH gives the keyboard a search key, which triggers the editor action
        // listener set in bindListeners.
        actionBar = new CustomActionBar(this);
        actionBarLayout = (LinearLayout) actionBar.setContentViewById(R.layout.actionbar_categorydetail);
        searchEdit = (EditText) actionBarLayout.findViewById(R.id.searchkey);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        backButton = (TextView) actionBarLayout.findViewById(R.id.doback);
        clearIcon = (ImageView) actionBarLayout.findViewById(R.id.searcheditclear);
        closeBt = (ImageButton) actionBarLayout.findViewById(R.id.goodsdetail_close_bt);
        tile =(TextView) actionBarLayout.findViewById(R.id.action_bar_title);
        searchBar = (LinearLayout) actionBarLayout.findViewById(R.id.search_bar_container);
        setActionBar(actionBar);
        // ARGB string: fully opaque white.
        setActionBarBackground("#ffffffff");
        setTransparentStateBar();

        bindListeners();
    }

    /**
     * 初始化监听器
     */
    private void bindListeners() {
        // Both the close button and the back button call the overridden finish(), so they can
        // leave search mode without closing the activity.
        if (closeBt != null) {
            closeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (searchEdit != null) {
            searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Order matters for statistics: category page pause is reported first, then
                    // the page switch, then search page resume. Opening the search page also
                    // closes an open end drawer.
                    if (hasFocus) {
                        statisticsPresenter.triggerReportCategoryPagePauseEvent();
                        showSearchPage();
                        statisticsPresenter.triggerReportSearchPageResumeEvent();
                        suggestTips.start(v.getRootView());
                        if (drawerLayout.isDrawerOpen(Gravity.END)) { // 如果抽屉已经展开了，就关闭它
                            drawerLayout.closeDrawer(Gravity.END);
                        }
                    }
                }
            });
            // 键盘搜索按钮响应
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Every editor action is handled here, not only the search action, and
                    // returning true consumes it.
                    LogUtils.d("search", "click search");
                    searchSubmitted = true;
                    String text;
                    text = searchEdit.getText().toString();
                    // With an empty field, the hint becomes the query unless it equals the default
                    // resource hint. For example, a hint filled from the server's default word is
                    // searched, but the stock placeholder gives an empty query.
                    if (text.isEmpty()) {
                        text = searchEdit.getHint().toString();
                        String defaultHint = getString(R.string.seachhint);
                        if (TextUtils.equals(defaultHint, text)) {

                            // 默认提示文字不作为搜索词
                            text = "";
                        }
                    }
                    // A new session id is created before the suggestion-search event so the event
                    // belongs to the new search.
                    statisticsPresenter.updateSessionId();
                    // The event records whether suggestion tags were showing when the search was
                    // submitted, along with their keywords.
                    if (suggestTips.getSuggestItems().isEmpty()) { // 如果确切搜索标签栏为空
                        statisticsPresenter.triggerReportSuggestionSearchEvent(text, false, "");
                    } else { // 如果确切搜索标签栏不为空
                        statisticsPresenter.triggerReportSuggestionSearchEvent(text, true, suggestTips.getSuggestKeywords());
                    }
                    // Filters are cleared before the search so the new keyword is not narrowed by
                    // earlier selections.
                    categoryPage.clearFilter();
                    searchPage.search(text);
                    return true;
                }
            });

            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon shows only while there is text. Emptying the field stores an
                    // empty string_key rather than removing it, and putTraceId treats that as no
                    // keyword.
                    if (clearIcon != null) {
                        clearIcon.setVisibility(s.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        if (s.toString().isEmpty()) {
                            queryBundle.putString("string_key", "");
                        }
                    }
                }
            });

            searchEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Reported only on ACTION_DOWN so one tap gives one event. Returning false
                    // lets the EditText still process the touch for focus and cursor placement.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        statisticsPresenter.triggerReportSearchEvent();
                    }
                    return false;
                }
            });
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("search", "click back");
                    finish();
                }
            });
        }

        if (clearIcon != null) {
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("search", "click clear");
                    searchEdit.setText("");
                    queryBundle.putString("string_key", "");
                }
            });
        }
    }

    /**
     * 查询默认搜索关键词
     */
    private void requestDefaultSearchWord() {
        // 如果传入了 indexKey，直接作为提示文字
        if (!TextUtils.isEmpty(indexKey)) {
            // An index_key supplied in the intent is used as the hint, and no request is made.
            searchEdit.setHint(indexKey);
            return;
        }
        // The reply is delivered to defaultWordListener on the UI handler, so it may update the
        // hint directly.
        EduSearch.GetDefaultSearchWordReq req = new EduSearch.GetDefaultSearchWordReq();
        WnsRequest wnsreq = new WnsRequest<>(AuthType.EitherAuth, "GetDefaultSearchWord", req,
                EduSearch.GetDefaultSearchWordRsp.class);
        if (defaultWordListener == null) {
            EduLog.e(TAG, "mICSRequestListener is null");
        }
        ProtocolManager.getInstance().executeWithCache(wnsreq, defaultWordListener, EduFramework.getUiHandler(), 0L);
    }

    /**
     * 监听确切搜索词事件
     */
    private void registerSearchTipsObserver() {
        // Paired with removeSearchTipsObserver in onDestroy under the same event name.
        EventMgr.getInstance().addEventObserver("ev_show_search_suggest_tips", searchTipsObserver);
    }

    /**
     * 初始化各个 Presenter
     */
    private void initPresenters() {
        // Must run before categoryPage is set up and the intent is parsed, since hideSearchPage,
        // showSearchPage and the listeners use both presenters. The campaign presenter attaches
        // its views to the window's content frame.
        statisticsPresenter = new CategoryStatisticsPresenter(this);
        campaignPresenter = new ListPageCampaignPresenter(this);
        campaignPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * 搜索运营位图片显示
     */
    private void requestOperationalPosition() {
        // Only starts the fetch; loadOperationalBanner later looks up results by keyword, so a
        // list that loads before this data arrives gets no banner.
        LogUtils.d(TAG, "initSearchOperationalPosition");
        SearchOperationalPositionMgr.getInstance().requestData();
    }

    /**
     * Closing goes through up to three stages. If hideSearchOnExit is set and the search page is
     * showing, the page returns to the list and the activity stays open. Otherwise an open right
     * drawer is closed. Only after both does the activity actually finish.
     */
    @Override
    public void finish() {
        AndroidUtil.hideInput(this);
        if (hideSearchOnExit && searchPage.isShown()) {
            statisticsPresenter.triggerReportSearchPagePauseEvent();
            hideSearchPage();
            statisticsPresenter.triggerReportCategoryPageResumeEvent();
            suggestTips.stop();
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT); // 如果抽屉已经展开了，就关闭它
            } else {
                super.finish();
            }
        }
    }

    /**
     * Depends on the cached flag from the last isSearchIntent call, so it reflects the most recent
     * intent that had extras.
     */
    public String getListType() {
        if (isSearchIntent) {
            return "search";
        } else {
            return "cate";
        }
    }

    /**
     * Returns the live field text, or "" before the action bar views exist.
     */
    public String getSearchKey() {
        if (searchEdit == null) {
            return "";
        } else {
            return searchEdit.getText().toString();
        }
    }

    /**
     * Setup order matters: drawer and action bar views, then presenters, then categoryPage,
     * loadingPage, searchPage and suggestTips, and only then intent parsing, which touches all of
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so the drawer views can be looked up before the layout becomes
        // the content view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_categorydetail, null);
        drawerLayout = contentView.findViewById(R.id.drawer_layout);
        rightDrawer = contentView.findViewById(R.id.right_drawer);
        setContentView(contentView);
        initDrawer();
        initActionBarViews();
        AndroidBug5497Workaround.assistActivity(this);
        hideSearchOnExit = false;
        hasReport = true;
        initPresenters();

        categoryPage = (CategoryPage) findViewById(R.id.category_page);
        categoryPage.setCategoryPageListener(categoryPageListener);
        categoryPage.setTestInfoListener(abTestListener);
        categoryPage.setCourseRefreshListener(courseRefreshListener);
        // Both bundles are shared by reference, so changes made here later, such as parsing,
        // back-key restores or clearing the text, are seen by categoryPage without calling this
        // again.
        categoryPage.setBundle(queryBundle, presetBundle);

        loadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        // Stays in the loading state until categoryPageListener reports success or failure; reload
        // asks categoryPage to refresh.
        loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                categoryPage.refreshListView();
            }
        });

        searchPage = (SearchPage) findViewById(R.id.search_page);
        searchPage.setSearchPageListener(searchPageListener);
        suggestTips = new SearchSuggestTips();
        suggestTips.setSuggestTipsListener(suggestTipsListener);

        operationalPositionView = (GifImageViewExt) findViewById(R.id.search_operational_position);

        Intent intent = getIntent();
        Bundle mydata = parseIntentBundle(intent);
        if (mydata != null) {
            putTraceId(mydata);
            // Writing the key into the field fires the TextWatcher, which shows the clear icon for
            // a non-empty key.
            String queryKey = mydata.getString("string_key");
            if (queryKey != null) { // 欲查询关键字设置到搜索栏
                searchEdit.setText(queryKey);
            }
        }

        // For a search intent, showSearchPage requests focus on the field. Otherwise the list is
        // loaded with the parsed data, which may be null, and back/close is set to return from
        // search to the list.
        if (isSearchIntent(intent)) {
            showSearchPage();
        } else {
            categoryPage.refreshCourseList(mydata);
            hideSearchPage();
            hideSearchOnExit = true;
        }

        // These requests return asynchronously; the hint, operational positions and autoplay
        // setting may arrive after the first list is shown.
        requestDefaultSearchWord();
        requestOperationalPosition();
        applySearchAutoPlayTest();
        registerSearchTipsObserver();
    }

    @Override
    protected void onDestroy() {
        // Releases page resources, drops the default-word listener and unregisters the event
        // observer so no more events reach this instance.
        super.onDestroy();

        if (categoryPage != null) {
            categoryPage.onDestory();
        }

        if (campaignPresenter != null) {
            campaignPresenter.onDestroy();
        }
        if (operationalPositionView != null) {
            operationalPositionView.destroyDrawingCache();
        }
        defaultWordListener = null;
        removeSearchTipsObserver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // categoryPage gets the back key first; when it consumes the key, the initial mt/st/tt are
        // written back into queryBundle and the activity stays open. Otherwise default key
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (categoryPage.handleBackKeyEvent()) {
                if (queryBundle != null) {
                    // 回退时将初始时的参数还原
                    queryBundle.putAll(presetBundle);
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() is not updated here, so hideSearchPage's campaign page choice still reads
        // the intent that started the activity.
        super.onNewIntent(intent);

        queryBundle.clear();
        // parseIntentBundle fills and returns this same instance when the intent has extras, so
        // the bundle categoryPage received in onCreate stays current. With no extras it returns
        // null and the field keeps the cleared bundle.
        Bundle mydata = parseIntentBundle(intent);
        if (mydata != null) {
            putTraceId(mydata);
            searchEdit.setText(mydata.getString("string_key"));
            categoryPage.refreshCourseList(mydata);
        }
        // Any expanded filter list is collapsed whatever kind of intent arrives.
        categoryPage.hideExpandListView();
        if (isSearchIntent(intent)) {
            showSearchPage();
        } else {
            // A non-search intent leaves search mode with the same report order as finish(), and
            // later closing returns to the list first.
            statisticsPresenter.triggerReportSearchPagePauseEvent();
            hideSearchPage();
            statisticsPresenter.triggerReportCategoryPageResumeEvent();
            suggestTips.stop();
            hideSearchOnExit = true;

            // Marks the list as refreshing only when it is not already, so repeated intents do not
            // restart that state.
            if (categoryPage.isCourseListRefreshing() == false) {
                categoryPage.setCourseListrefreshing();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause.....");
        // Hides the keyboard so it is not left open on the next screen.
        AndroidUtil.hideInput(searchEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "CategoryDetail onResume time:" + System.currentTimeMillis());

        // After a keyboard search the path is "search". Otherwise "courselist" is pushed only when
        // the search page is not visible, so resuming on the search page without a submit pushes
        // nothing.
        if (searchSubmitted) { // 点击软键盘搜索按钮后上报的path
            searchSubmitted = false;
            UserActionPathReport.pushPath("search");
        } else {
            if (searchPage == null || searchPage.getVisibility() != View.VISIBLE) {
                UserActionPathReport.pushPath("courselist");
            }
        }

        if (searchPage != null && searchPage.getVisibility() == View.VISIBLE) {
            // The keyboard is opened after a 500 ms delay, giving the resumed window time to
            // regain focus so the request is not ignored.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.showInput(searchEdit);
                }
            }, 500);
        }
    }

    @Override
    public boolean isReportDelay() {
        return true;
    }

    /**
     * A chosen suggestion runs the search directly, without using the field text, and is then
     * reported with its source.
     */
    private SearchSuggestTips.ISuggestTipsListener suggestTipsListener = new SearchSuggestTips.ISuggestTipsListener() {
        @Override
        public void onSuggestTipsSelected(String keyword, String referKey, int dataSource) {
            searchPage.search(keyword);
            statisticsPresenter.triggerReportSuggestionClickEvent(keyword, referKey, dataSource);
        }
    };

    /**
     * Forwards search-page actions to statistics under the type "hotword" or "recent"; numeric
     * offsets and request ids are sent as strings.
     */
    private SearchPage.ISearchPageListener searchPageListener = new SearchPage.ISearchPageListener() {
        @Override
        public void onClearHistory() {
            statisticsPresenter.triggerReportClearHistoryEvent();
        }

        @Override
        public void onSearchHotWord(String keyword, long offset) {
            statisticsPresenter.triggerReportKeyWordEvent("hotword", keyword, String.valueOf(offset));
        }

        @Override
        public void onSearchHistory(String keyword) {
            statisticsPresenter.triggerReportKeyWordEvent("recent", keyword, null);
        }

        @Override
        public void onDisplayHotWords(String tabNames, long requestId) {
            statisticsPresenter.triggerReportHotKeyExposureEvent(tabNames, String.valueOf(requestId));
        }
    };

    @Override
    protected void reportPageDurationEvent(long reportCount, long duration) {
        // The base activity supplies the count and duration; this page only forwards them.
        statisticsPresenter.triggerReportPageDurationEvent(reportCount, duration);
    }

    /**
     * Success hides the loading view, reports the request parameters and then checks the current
     * keyword for a banner.
     */
    private CategoryPage.ICategoryPageListener categoryPageListener = new CategoryPage.ICategoryPageListener() {

        @Override
        public void onCourseListUpdated() {
            loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
            statisticsPresenter.triggerReportCustomPageInfo(categoryPage.getRequestParams());
            loadOperationalBanner();
        }

        @Override
        public void onCourseListFailed(int errType) {
            // Error type 1 means an empty result and shows the empty state; every other type shows
            // the retry view, whose reload refreshes the list.
            if (errType == 1) { // 没有数据
                loadingPage.setPageState(LoadingPageLayoutView.PageState.Empty);
            } else { // 其他类型错误
                loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            }
        }

        @Override
        public void onTopFilterTagClicked(int tagIndex) {
            statisticsPresenter.triggerReportTopFilterClickEvent(tagIndex);
        }

        @Override
        public void onFilterTagSelected(String name, String show, String param) {
            statisticsPresenter.triggerReportFilterClickEvent(name, show, param);
        }

        @Override
        public void onTotalCount(int totalCount) {
            statisticsPresenter.triggerReportCourseCountEvent(totalCount);
        }

        @Override
        public void onItemDisplayed() {
            statisticsPresenter.triggerReportExposureEvent();
        }

        @Override
        public void onEnterCourse(int index, String referKey, CourseListItemInfo courseListItemInfo, boolean userBuy) {
            statisticsPresenter.triggerReportEnterCourseEvent(index, referKey, courseListItemInfo, userBuy);
        }

        @Override
        public void onItemDataLoaded(CourseListItemInfo itemInfo) {
            // Each loaded item is added to the report data before its filter and top-filter
            // exposures are reported.
            statisticsPresenter.appendReportItemData(itemInfo);
            statisticsPresenter.triggerReportFilterExposureEvent(itemInfo);
            statisticsPresenter.triggerReportTopFilterExposureEvent(itemInfo);
        }

        @Override
        public void onListScrollStopped() {
            statisticsPresenter.triggerReportExposureEvent();
        }
    };

    private IABTestInfoListener abTestListener = new IABTestInfoListener() {
        @Override
        public void onComplete(SearchList.ABTestInfo abTestInfo) {
            // The test info from search results is stored for later statistics events.
            statisticsPresenter.updateTestId(abTestInfo);
        }
    };

    private ICourseRefreshListener courseRefreshListener = new ICourseRefreshListener() {
        @Override
        public void onRefreshed() {
            // Each list refresh starts a new session flow id for statistics.
            statisticsPresenter.updateSessionFlowId();
        }
    };

    /**
     * 设置界面样式，在不同模式下显示不同的排版
     * @param newSyle 界面样式
     */
    public void setViewStyle(int newSyle) {
        // Precondition: the action bar views and categoryPage already exist. Title mode hides the
        // search widgets and toolbar and shows tabTitle with a close button; search mode does the
        // reverse. Any other value is stored but changes no views.
        viewStyle = newSyle;
        if (viewStyle == STYLE_TITLE_BAR) { // tab模式
            searchEdit.setVisibility(View.GONE); // 去掉搜索栏
            searchBar.setVisibility(View.GONE); // 去掉搜索栏
            backButton.setVisibility(View.GONE); // 去掉返回
            tile.setVisibility(View.VISIBLE); // 左上角显示tab名
            categoryPage.setCategoryToolbarVisible(false); // 工具条隐藏
            closeBt.setVisibility(View.VISIBLE); // 添加x关闭按键
            tile.setText(tabTitle);
        } else if (viewStyle == STYLE_SEARCH_BAR) { // 搜索模式
            searchEdit.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            tile.setVisibility(View.GONE);
            categoryPage.setCategoryToolbarVisible(true);
            closeBt.setVisibility(View.GONE);
        }
    }
}

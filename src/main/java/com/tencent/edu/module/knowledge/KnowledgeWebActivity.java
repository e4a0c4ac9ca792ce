/*
 * Shows a knowledge content page in the inherited web view and adds collect, share, a title that
 * appears on scroll, and a floating entrance on top of it. Callers start it through startActivity,
 * which copies selected entries of a parameter map into intent extras. onCreate reads those extras
 * back with initData, wires the action bar, and schedules EntrancePresenter to read the same
 * intent. The content id is the shared key for the beacon reports: exposure on create, collect and
 * share clicks, share channel picks, and the reading duration sent from onDestroy.
 */
package com.tencent.edu.module.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.module.knowledge.logic.EntrancePresenter;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.util.HashMap;
import java.util.Map;

public class KnowledgeWebActivity extends WebOpenUrlActivity {
    private static final String TAG = "FlutterWebActivity";

    private static final String EXTRA_CONTENT_ID = "contentId";
    private static final String EXTRA_EXTERNAL_FLAG = "externalFlag";
    private static final String EXTRA_SERIAL_ID = "serialId";
    private static final String EXTRA_COVER_IMAGE_URL = "coverImageUrl";
    private static final String EXTRA_SUMMARY = "summary";
    private static final String EXTRA_TYPE = "type";
    /**
     * Page id used by the beacon reports of this page.
     */
    private static final String REPORT_PAGE_ID = "zzs_wordcontent";
    /**
     * Scroll offset at which the action bar title appears when scrolling down and disappears when
     * scrolling back up.
     */
    private static final int SCROLL_TITLE_THRESHOLD = 120;

    private String contentId;
    private int externalFlag;
    private String serialId;
    private String title;
    private String coverImageUrl = "";
    private String summary;
    private int type = 3;
    private EntrancePresenter presenter;
    /**
     * Cover image used when a caller passes an empty or null cover for sharing.
     */
    public static String defaultCoverUrl = "https://cdn.example/edu/static/common/share.png";
    private CommonShare commonShare;
    /**
     * Set when the instance is created; onDestroy measures the reading duration from it.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Builds a fresh map on each call, so onDestroy can add its duration key without touching maps
     * used by other reports; content_type is always "1".
     */
    private Map<String, String> buildReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("content_type", "1");
        return params;
    }

    /**
     * Reads the extras written by startActivity. Missing strings become null, which also replaces
     * the "" default of coverImageUrl. A missing externalFlag becomes 0 and a missing type becomes
     * 3. url is a field inherited from the superclass.
     */
    private void initData() {
        url = getIntent().getStringExtra("url");
        contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        externalFlag = getIntent().getIntExtra(EXTRA_EXTERNAL_FLAG, 0);
        serialId = getIntent().getStringExtra(EXTRA_SERIAL_ID);
        title = getIntent().getStringExtra("title");
        coverImageUrl = getIntent().getStringExtra(EXTRA_COVER_IMAGE_URL);
        summary = getIntent().getStringExtra(EXTRA_SUMMARY);
        type = getIntent().getIntExtra(EXTRA_TYPE, 3);
    }

    /**
     * Only keys present in params are copied, and a null params map starts the page with no
     * extras. The url argument is stored only when params also holds a "url" key. A value whose
     * type differs from the cast throws ClassCastException.
     */
    public static void startActivity(final Context context, String url, Map params) {
        Intent activity = new Intent(context, KnowledgeWebActivity.class);
        if (params != null) {
            if (params.containsKey("url")) {
                activity.putExtra("url", url);
            }
            if (params.containsKey(EXTRA_CONTENT_ID)) {
                activity.putExtra(EXTRA_CONTENT_ID, (String) params.get(EXTRA_CONTENT_ID));
            }
            if (params.containsKey(EXTRA_EXTERNAL_FLAG)) {
                activity.putExtra(EXTRA_EXTERNAL_FLAG, (Integer) params.get(EXTRA_EXTERNAL_FLAG));
            }
            if (params.containsKey(EXTRA_SERIAL_ID)) {
                activity.putExtra(EXTRA_SERIAL_ID, (String) params.get(EXTRA_SERIAL_ID));
            }
            if (params.containsKey("title")) {
                activity.putExtra("title", (String) params.get("title"));
            }
            if (params.containsKey(EXTRA_COVER_IMAGE_URL)) {
                String coverImageUrl = (String) params.get(EXTRA_COVER_IMAGE_URL);
                // An empty or null cover falls back to defaultCoverUrl, but only when the key is
                // present in params at all.
                if (TextUtils.isEmpty(coverImageUrl)) {
                    coverImageUrl = defaultCoverUrl;
                }
                activity.putExtra(EXTRA_COVER_IMAGE_URL, coverImageUrl);
            }
            if (params.containsKey(EXTRA_SUMMARY)) {
                activity.putExtra(EXTRA_SUMMARY, (String) params.get(EXTRA_SUMMARY));
            }
            if (params.containsKey(EXTRA_TYPE)) {
                activity.putExtra(EXTRA_TYPE, (Integer) params.get(EXTRA_TYPE));
            }
            if (params.containsKey(EntrancePresenter.EXTRA_NEED_SHOW_PENDENT)) {
                activity.putExtra(EntrancePresenter.EXTRA_NEED_SHOW_PENDENT,
                        (Integer) params.get(EntrancePresenter.EXTRA_NEED_SHOW_PENDENT));
            }
            if (params.containsKey(EntrancePresenter.EXTRA_CAT_ID)) {
                activity.putExtra(EntrancePresenter.EXTRA_CAT_ID, (Integer) params.get(EntrancePresenter.EXTRA_CAT_ID));
            }
            if (params.containsKey(EntrancePresenter.EXTRA_CAT_NAME)) {
                activity.putExtra(EntrancePresenter.EXTRA_CAT_NAME, (String) params.get(EntrancePresenter.EXTRA_CAT_NAME));
            }
        }
        // NEW_TASK lets a non-activity Context, such as the application context, start this page.
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activity);
    }

    /**
     * The presenter hosts its float view under android.R.id.content, the activity's content frame.
     * Loading the intent is delayed by 2000 ms, and the null check skips the load if onDestroy has
     * cleared the presenter within that delay.
     */
    private void initImmersivePresenter() {
        presenter = new EntrancePresenter(this);
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        presenter.setRootView(decorView);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadFromIntent((getIntent()));
                }
            }
        }, 2000L);
    }

    @Override
    protected void recordPageShareState(IExportedView view, String pageName) {
        // Shows the share button before the superclass records the page's share state.
        showShareButton(true);
        super.recordPageShareState(view, pageName);
    }

    @Override
    public void setTitle(final String title) {
        // 忽略传入的标题
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before the calls below, since they read contentId, externalFlag,
        // serialId and title from the fields it fills.
        initData();
        initImmersivePresenter();
        setCollectContent(contentId, externalFlag, serialId);
        showCollectBtn(true);
        centerActionBar.setTitleShow(false);
        centerActionBar.setTitleGradientEnable(true);
        centerActionBar.setTitleMaxLen(8);
        centerActionBar.setTitle(title);
        // Shows the title once a downward scroll reaches the threshold and hides it when an upward
        // scroll goes back below it. For example, oldY 100 to newY 130 shows it, and oldY 130 to
        // newY 90 hides it. The isTitleShow checks avoid setting the same state again on every
        // scroll event.
        webView.setScrollChangeListener((l, newY, oldLeft, oldY) -> {
            if (!centerActionBar.isTitleShow() && newY > oldY && newY >= SCROLL_TITLE_THRESHOLD) {
                centerActionBar.setTitleShow(true);
            } else if (centerActionBar.isTitleShow() && oldY > newY && newY < SCROLL_TITLE_THRESHOLD) {
                centerActionBar.setTitleShow(false);
            }
        });
        // Reports one page exposure per creation of the activity.
        SimpleBeaconReportUtil.reportExposureEvent(this, null, REPORT_PAGE_ID);
    }

    @Override
    protected void onDestroy() {
        // Duration is reported only for pages with a content id. It is counted in whole seconds
        // since the instance was created, so 95,400 ms gives "95".
        if (!TextUtils.isEmpty(contentId)) {
            Map<String, String> params = buildReportParams();
            params.put("ver6", (System.currentTimeMillis() - startTime) / 1000 + "");
            SimpleBeaconReportUtil.reportEvent(this, null, "duration", REPORT_PAGE_ID, null, null, params);
        }
        // Releases the presenter's delegate and clears the field, so the delayed load posted in
        // initImmersivePresenter does nothing.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onShareBtnClicked() {
        // The share sheet is created on the first click and reused afterwards; it is bound to the
        // app's current activity.
        if (commonShare == null) {
            commonShare = new CommonShare(AppRunTime.getInstance().getCurrentActivity(), null);
            // Maps each share channel to its report element, and any other channel returns without
            // reporting. This report is sent even when contentId is empty.
            commonShare.setOnShareItemSelectListener(item -> {
                String element = "";
                switch (item) {
                    case CopyLink:
                        element = "zzs_copylinkshare";
                        break;
                    case QQ:
                        element = "zzs_qqshare";
                        break;
                    case QZone:
                        element = "zzs_qzoneshare";
                        break;
                    case Wx:
                        element = "zzs_wxshare";
                        break;
                    case Friends:
                        element = "zzs_pyqshare";
                        break;
                    default:
                        return;
                }

                SimpleBeaconReportUtil.reportExposureEvent(KnowledgeWebActivity.this, element, "zzs_share", null,
                        null, buildReportParams());
            });
        }
        // A new ShareInfo is built on each click from the fields initData filled.
        CommonShare.ShareInfo commonShareInfo = new CommonShare.ShareInfo();
        commonShareInfo.title = title;
        commonShareInfo.url = url;
        commonShareInfo.summary = summary;
        commonShareInfo.coverImageUrl = coverImageUrl;
        commonShareInfo.shareType = type;
        commonShare.share(commonShareInfo);

        // The click and share-panel exposure are reported only for pages with a content id.
        if (!TextUtils.isEmpty(contentId)) {
            SimpleBeaconReportUtil.reportClickEvent(this, "zzs_conshare", REPORT_PAGE_ID, null, null, buildReportParams());
            SimpleBeaconReportUtil.reportExposureEvent(this, null, "zzs_share", null, null, buildReportParams());
        }
    }

    /**
     * Does nothing when the action bar does not exist yet.
     */
    public void setCollectContent(String contentId, int externalFlag, String serialId) {
        if (centerActionBar != null) {
            centerActionBar.setCollectContent(contentId, externalFlag, serialId);
        }
    }

    /**
     * Shows or hides the collect button. The callback passed here only sends a click report, and
     * only when contentId is non-empty.
     */
    public void showCollectBtn(boolean isShow) {
        if (centerActionBar != null) {
            LogUtils.w(TAG, "showCollect.isShow:" + isShow);
            centerActionBar.showCollectBtn(isShow, view -> {
                        if (!TextUtils.isEmpty(contentId)) {
                            SimpleBeaconReportUtil.reportClickEvent(KnowledgeWebActivity.this, "zzs_concollect",
                                    REPORT_PAGE_ID, null, null, buildReportParams());
                        }
                    }
            );
        }
    }
}

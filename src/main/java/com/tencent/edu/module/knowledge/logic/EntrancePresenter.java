/*
 * Decides whether to show the floating knowledge entrance on a page and reports its exposure and
 * clicks. Its parameters are loaded from an intent or a JSON string. It acts as the
 * FloatableWrapper for EntranceDelegate, hosting the float view in a FloatViewManager attached at
 * the bottom right of the root view set by setRootView. A shared-preferences timestamp records the
 * last display, so only the first showing on a given day is animated. Clicking the entrance opens
 * the knowledge index route, passing the category when one is known.
 */
package com.tencent.edu.module.knowledge.logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.FloatViewManager;
import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntrancePresenter implements FloatableWrapper {

    private static final String TAG = "EntrancePresenter";

    private ViewGroup rootView;
    private Context context;
    private EntranceDelegate delegate;
    private FloatViewManager floatViewManager;

    /**
     * Preference key for the time the entrance was last shown, in milliseconds since the epoch.
     */
    private static final String KEY_LAST_TIME_DISPLAY = "LAST_TIME_DISPLAY_KNOW_PENDENT";
    /**
     * These keys are also used by KnowledgeWebActivity.startActivity to forward values into the
     * intent that loadFromIntent reads.
     */
    public static final String EXTRA_NEED_SHOW_PENDENT = "needshowpendent";
    public static final String EXTRA_CAT_ID = "catId";
    public static final String EXTRA_CAT_NAME = "catName";
    private static final String EXTRA_CONTENT_ID = "contentId";
    private static final String EXTRA_LABEL_ID = "labelId";
    private static final String EXTRA_VOLUME = "volume";

    private static final String REPORT_MODULE_ICON = "zzs_icon";

    private static final String REPORT_KEY_INDUSTRY = "industry";
    private static final String REPORT_KEY_CONTENT_ID = "contentid";
    private static final String REPORT_KEY_VER4 = "ver4";

    private int catId;
    private String catName;
    private String contentId;
    private String labelId;
    private int volume;

    public EntrancePresenter(Context context) {
        this.context = context;
        floatViewManager = new FloatViewManager();
    }

    /**
     * Returns 0 when the entrance has never been shown. That is never the same day as today, so
     * the first display animates.
     */
    private long getLastTimeDisplay() {
        return AppSharedPreferences.get().getLongValue(KEY_LAST_TIME_DISPLAY, 0);
    }

    /**
     * Leaves delegate null when setRootView has not been called, which makes load return without
     * showing anything. An existing delegate is reused.
     */
    private void initDelegate() {
        if (rootView == null || floatViewManager == null) {
            return;
        }
        if (delegate == null) {
            delegate = new EntranceDelegate(context, this);
        }
    }

    /**
     * Only the value 1 shows the entrance. The listener is set before delegate.load so that the
     * exposure fired on view creation is reported. The timestamp is written after the animation is
     * chosen, so a display at 09:00 animates and a second one at 15:00 the same day shows
     * instantly.
     */
    public void load(int needShowPendant) {
        if (needShowPendant != 1) {
            return;
        }
        initDelegate();
        if (delegate == null) {
            return;
        }
        delegate.setListener(new EntranceDelegate.DelegateListener() {
            @Override
            public void onViewClick() {
                reportClick();
                jumpToKnowledgeIndex();
            }

            @Override
            public void onViewExposure() {
                reportExposure();
            }
        });
        delegate.load(!DateUtil.isSameDayWithToday(getLastTimeDisplay()));
        setLastTimeDisplay(System.currentTimeMillis());
    }

    /**
     * With a positive catId and a non-empty catName, appends args whose rptCats value is the
     * category array as a string. For example, catId 5 and catName A give
     * &args={"rptCats":"[{\"uint32_cat_id\":5,\"string_cat_name\":\"A\"}]"}. Otherwise, or if
     * building the JSON throws, the bare route is opened.
     */
    private void jumpToKnowledgeIndex() {
        String url = "tencentedu://openpage/flutter?route=knowledge_index";
        try {
            if (catId > 0 && !TextUtils.isEmpty(catName)) {
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("uint32_cat_id", catId);
                object.put("string_cat_name", catName);
                array.put(object);
                JSONObject argJson = new JSONObject();
                argJson.put("rptCats", array.toString());
                url += "&args=" + argJson.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalUri.jumpToEduUri(url);
    }

    /**
     * Click report for the entrance. industry always carries catId, which is 0 when unknown.
     * contentid and ver4 are added only when contentId and labelId are non-empty. Nothing is sent
     * when no report info exists for the context.
     */
    private void reportClick() {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        reportExtraInfo.setModule(REPORT_MODULE_ICON);
        Map<String, String> params = new HashMap<>();
        reportExtraInfo.setCustomDatas(params);
        params.put(REPORT_KEY_INDUSTRY, String.valueOf(catId));
        if (!TextUtils.isEmpty(contentId)) {
            params.put(REPORT_KEY_CONTENT_ID, String.valueOf(contentId));
        }
        if (!TextUtils.isEmpty(labelId)) {
            params.put(REPORT_KEY_VER4, String.valueOf(labelId));
        }
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Same payload as reportClick with the exposure event code; the delegate calls it when the
     * float view is created.
     */
    private void reportExposure() {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("exposure");
        reportExtraInfo.setModule(REPORT_MODULE_ICON);
        Map<String, String> params = new HashMap<>();
        reportExtraInfo.setCustomDatas(params);
        params.put(REPORT_KEY_INDUSTRY, String.valueOf(catId));
        if (!TextUtils.isEmpty(contentId)) {
            params.put(REPORT_KEY_CONTENT_ID, String.valueOf(contentId));
        }
        if (!TextUtils.isEmpty(labelId)) {
            params.put(REPORT_KEY_VER4, String.valueOf(labelId));
        }
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Missing extras default to null strings, catId 0, volume -1 and needshowpendent 0, so an
     * intent without needshowpendent set to 1 shows nothing. The setters run before load because
     * the reports that load triggers read these fields.
     */
    public void loadFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        setContentId(intent.getStringExtra(EXTRA_CONTENT_ID));
        setLabelId(intent.getStringExtra(EXTRA_LABEL_ID));
        setCatId(intent.getIntExtra(EXTRA_CAT_ID, 0));
        setCatName(intent.getStringExtra(EXTRA_CAT_NAME));
        setVolume(intent.getIntExtra(EXTRA_VOLUME, -1));
        load(intent.getIntExtra(EXTRA_NEED_SHOW_PENDENT, 0));
    }

    /**
     * optString gives "" and optInt gives 0 for missing keys. If the string is not valid JSON, the
     * constructor throws and the exception is dropped, so nothing is loaded.
     */
    public void loadFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            setContentId(jsonObject.optString(EXTRA_CONTENT_ID));
            setLabelId(jsonObject.optString(EXTRA_LABEL_ID));
            setCatId(jsonObject.optInt(EXTRA_CAT_ID));
            setCatName(jsonObject.optString(EXTRA_CAT_NAME));
            setVolume(jsonObject.optInt(EXTRA_VOLUME, -1));
            load(jsonObject.optInt(EXTRA_NEED_SHOW_PENDENT));
        } catch (Exception e) {

        }

    }

    /**
     * Passes destruction on to the delegate, if load created one.
     */
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return this.volume;
    }


    /**
     * Stores the time in shared preferences so the once-a-day animation check holds across pages.
     */
    public void setLastTimeDisplay(long timestamp) {
        AppSharedPreferences.get().setLongValue(KEY_LAST_TIME_DISPLAY, timestamp);
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    public void addFloatView(int layerKey, View view) {
        floatViewManager.addView(layerKey, view);
    }

    /**
     * Attaches at most once: it returns when already attached or when no root view is set.
     * Otherwise the root view is made visible, and the wrapper is laid out wrap-content at the
     * bottom right with the bottom margin from knowledge_float_view_margin_bottom.
     */
    @Override
    public void attachToWindow() {
        if (floatViewManager.isAttachedToWindow()) {
            LogUtils.d(TAG, "wrapper has already attached to window");
            return;
        }
        if (rootView == null) {
            LogUtils.d(TAG, "RootView is null");
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin =
                (int) rootView.getResources().getDimension(R.dimen.knowledge_float_view_margin_bottom);
        floatViewManager.attachWrapperToWindow(rootView, params);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden entrance takes no layout space.
     */
    public void showFloatView(boolean isShown) {
        floatViewManager.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }
}

/*
 * Hosts the search page in Flutter. Before the parent runs, onCreate forces the route extra to
 * "searchPageApp". It then registers an observer for a page-finish event keyed by this class's
 * simple name and attaches a campaign presenter, tagged as the "search" page, to the content view.
 * onResume asks the presenter for campaign info each time the page returns. onDestroy removes the
 * observer and tears down the presenter. onResume uses the presenter without a null check, so it
 * relies on onCreate having created it first.
 */
package com.tencent.edu.flutter.route.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.campaign.ListPageCampaignPresenter;
import com.tencent.edu.module.shortvideo.ShortVideoLabelWebActivity;

public class SearchFlutterActivity extends EduFlutterActivity {
    private ListPageCampaignPresenter campaignPresenter;
    private EventObserver finishObserver;

    /**
     * The presenter is given the android.R.id.content view as its root, so anything it adds is
     * placed in the activity's whole content area.
     */
    private void setupCampaignPresenter() {
        campaignPresenter = new ListPageCampaignPresenter(this);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        campaignPresenter.setRootView(rootView);
        campaignPresenter.setPage("search");
    }

    private void registerFinishObserver() {
        // The guard stops repeated calls from registering a second observer under the same event
        // key.
        if (finishObserver == null) {
            finishObserver = new EventObserver(null) {
                @Override
                public void onEvent(String key, Object obj) {
                    LogUtils.d("onPageFinishObserver", key);
                    // 如果当前页或者前一个页面是本页，直接退出
                    if (SearchFlutterActivity.this == AppRunTime.getInstance().getAppLife().getCurActivity()
                            || SearchFlutterActivity.this == AppRunTime.getInstance().getAppLife().getLastActivity()) {
                        return;
                    }
                    // 当前页是短视频标签合辑页时不需要finish
                    Class<?> curActPageClz = AppRunTime.getInstance().getAppLife().getCurActivity().getClass();
                    if (ShortVideoLabelWebActivity.class == curActPageClz) {
                        LogUtils.d("onPageFinishObserver", "当前页面是短视频标签合辑页");
                        return;
                    }
                    // 其余情况直接finish
                    SearchFlutterActivity.this.finish();
                }
            };
            // The key is "ev_finish_page_" plus the simple class name, giving
            // "ev_finish_page_SearchFlutterActivity". unregisterFinishObserver builds the same
            // string, and the two must stay identical or the observer is never removed.
            EventMgr.getInstance().addEventObserver("ev_finish_page_"+SearchFlutterActivity.class.getSimpleName(), finishObserver);
        }
    }

    /**
     * Clearing the field lets a later registerFinishObserver call create and register a fresh
     * observer.
     */
    private void unregisterFinishObserver() {
        if (finishObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_finish_page_"+SearchFlutterActivity.class.getSimpleName(), finishObserver);
            finishObserver = null;
        }
    }

    /**
     * 跳转Flutter的辅助方法
     * @param route 路由
     * @param arguments 路由参数
     */
    public static void start(Context context, String route, String arguments) {
        // onCreate overwrites the "route" extra with "searchPageApp", so only the "args" extra
        // keeps the caller's value.
        Intent intent = new Intent(context, SearchFlutterActivity.class);
        intent.putExtra("route", route);
        intent.putExtra("args", arguments);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This is written before super.onCreate, so any read of the route extra during the
        // parent's creation already sees "searchPageApp".
        getIntent().putExtra("route", "searchPageApp");
        super.onCreate(savedInstanceState);
        registerFinishObserver();
        setupCampaignPresenter();
        setAutoReport(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishObserver();
        if (campaignPresenter != null) {
            campaignPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so campaign info is
        // fetched again whenever the page comes back into view.
        campaignPresenter.requestCampaignInfo();
    }
}

/*
 * Shows a paged, pull-to-refresh list of institutions matching a search keyword passed in the
 * launching intent, and opens an institution's page when a row is tapped. onCreate reads the
 * keyword, builds the views, creates the fetcher and then refreshes, in that order, because each
 * step uses fields set by the earlier ones. Pull-down and the reload button both call refresh,
 * which marks a reset and requests the first page; pull-up calls loadMore for the next page. The
 * fetcher's completion callback appends results to the agencies list, which the inner adapter
 * reads directly, and it also switches the list mode and page state.
 */
package com.tencent.edu.module.institutiondetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.categorydetail.search.SearchListFetcher;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstitutionDetailActivity extends EduCompatActivity {
    private PullToRefreshListView listView;
    private AgencyAdapter adapter;
    private LoadingPageLayoutView loadingPage;
    private SearchListFetcher searchFetcher;
    /**
     * Backs the adapter. It is created in initFetcher, so getCount guards against null until then.
     */
    private List<PbCourseGeneral.AgencyInfo> agencies;
    private String keyword;

    private static final String EXTRA_KEY = "string_key";

    /**
     * Set by resetSearch and cleared by the next successful completion, which then drops the old
     * rows before adding the new page. A failure leaves it set, so the next success still replaces
     * the list.
     */
    private boolean resetRequested;

    /**
     * Counts only mobile and Wi-Fi connections as available.
     */
    private boolean isNetworkAvailable() {
        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        return NetworkUtil.isMobileConnected(context) || NetworkUtil.isWifiConnected(context);
    }

    private void readIntentExtras() {
        // When the intent's extras fail this check, keyword is left null rather than set to an
        // empty string.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }
        keyword = getIntent().getStringExtra(EXTRA_KEY);
        if (null == keyword) {
            keyword = "";
        }
        LogUtils.d("institutionlist", "key=%s", keyword);
    }

    private void setupActionBar() {
        setCommonActionBar();
        setActionBarTitle(R.string.all_institution);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.institutionlistview);
        adapter = new AgencyAdapter();
        listView.setAdapter(adapter);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.category_loadingFinish));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

        loadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        // Without the loading page, the method returns before the loading state and reload
        // listener are set.
        if (null == loadingPage) {
            return;
        }

        loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                refresh();
            }
        });

    }

    private void initFetcher() {
        // Both directions are enabled until a completion reports the end of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        agencies = new ArrayList<PbCourseGeneral.AgencyInfo>();
        searchFetcher = new SearchListFetcher();
        searchFetcher.setSearchAgencyEvt(new SearchListFetcher.ISearchAgencyListEvt() {
            @Override
            public void OnComplete(List<PbCourseGeneral.AgencyInfo> agencyInfos) {
                boolean end = searchFetcher.isAgencyListEnd();
                LogUtils.d("institutionlist", "request complete, count=%d, end=%s", agencyInfos.size(), end);

                // Consumes the reset, so only the first page after a refresh clears the earlier
                // rows; later pages append.
                if (resetRequested) {
                    resetRequested = false;
                    agencies.clear();
                }
                agencies.addAll(agencyInfos);
                // At the end of the list only pull-from-start is allowed, which turns off pull-up,
                // so loadMore is not triggered for pages that do not exist.
                if (end) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                refreshList();
                // The state follows the whole list, so a later page with no items keeps the
                // earlier items visible.
                if (agencies.isEmpty()) {
                    loadingPage.setPageState(LoadingPageLayoutView.PageState.Empty);
                } else {
                    loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
                }
            }

            // Left empty; this screen's completion handling lives in the agency-only callback
            // above.
            @Override
            public void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherDetailInfos,
                                   List<PbCourseGeneral.FamousTeacherInfo> famousTeacherInfos,
                                   List<PbCourseGeneral.AgencyInfo> agencyInfos,
                                   List<PbCourseGeneral.MixCourseDetailInfo> mixCourseDetailInfos) {
            }

            @Override
            public void OnFailed(int errCode) {
                onFetchFailed(errCode);
            }
        });
    }

    private boolean loadMore() {
        // Returns false without requesting once the fetcher reports the last page. refresh calls
        // resetSearch first, so the fetcher's agency search is reset before this check.
        if (searchFetcher.isAgencyListEnd()) {
            return false;
        }

        // With no connection the failure path runs, and code 2 shows the no-connection toast, but
        // the request below is still sent.
        if (!isNetworkAvailable()) {
            onFetchFailed(2);
        }
        // Asks the fetcher for agencies only, with the keyword as the search string and search
        // source 1.
        Bundle confBundle = new Bundle();
        confBundle.putBoolean("is_fetch_teacher", false);
        confBundle.putBoolean("is_fetch_agency", true);
        confBundle.putBoolean("is_fetch_course", false);
        confBundle.putString("string_key", keyword);
        confBundle.putInt("uint32_search_source", 1);
        searchFetcher.requestData(confBundle);
        return true;
    }

    private void refresh() {
        LogUtils.d("institutionlist", "refresh");
        resetSearch();
        loadMore();
    }

    private void resetSearch() {
        LogUtils.d("institutionlist", "reset");
        resetRequested = true;
        searchFetcher.resetSearchAgency();
    }

    /**
     * Static launcher; the key is stored under EXTRA_KEY, which readIntentExtras reads back.
     */
    public static void startInstitutionDetailActivity(Context activity, String key) {
        Intent intent = new Intent(activity, InstitutionDetailActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    private class AgencyAdapter extends BaseAdapter {
        /**
         * Shared by every row. The default cover is shown while loading, for an empty URL and on
         * failure, and images are cached in memory and on disk, decoded as RGB_565 and faded in
         * over 300 ms.
         */
        private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.auto_fit_default_cover).showImageForEmptyUri(R.drawable
                        .auto_fit_default_cover)
                .showImageOnFail(R.drawable.auto_fit_default_cover).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false).displayer(new FadeInBitmapDisplayer(300))
                .build();

        @Override
        public int getCount() {
            if (null == agencies) {
                return 0;
            }
            return agencies.size();
        }

        @Override
        public Object getItem(int position) {
            return agencies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are reused; a new one is inflated only when there is no view to recycle, and it
            // is not attached to the parent.
            if (null == view) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_courselist_institution_item,
                        null);
            }

            PbCourseGeneral.AgencyInfo info = (PbCourseGeneral.AgencyInfo) this.getItem(position);
            // The click handler reads the item back from this tag, which is reset on each bind, so
            // a recycled row opens the item it currently shows.
            view.setTag(info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbCourseGeneral.AgencyInfo info = (PbCourseGeneral.AgencyInfo) v.getTag();
                    // The agency id fills the aid parameter of the page URL that the web page
                    // activity loads.
                    String url = String.format("https://m.edu.example/agencyHome.html?_bid=167&aid=%s",
                            info.string_agency_id.get());
                    LogUtils.d("institutionlist", "agencyname=%s, agencyid=%s, institution url=%s",
                            info.string_agency_name.get(), info.string_agency_id.get(), url);
                    TeacherAgencyPageOriginActivity.startTeacherAgencyPageOriginActivity(v.getContext(), url);
                }
            });
            ImageView cover = (ImageView) view.findViewById(R.id.cover_image);
            TextView name = (TextView) view.findViewById(R.id.institution_name);
            TextView rate = (TextView) view.findViewById(R.id.average_rate);
            TextView coursenum = (TextView) view.findViewById(R.id.course_num);

            ImageLoaderProxy.displayImage(info.string_agency_picurl.get(), cover, imageOptions);
            // Highlights the search keyword inside the institution name in a fixed colour.
            MiscUtils.setHighlightTextToTextView(name, info.string_agency_name.get(),
                    InstitutionDetailActivity.this.keyword, 0xff23b8ff);
            // The label comes first, then the score, then a percent sign: a label "X" and a score
            // of 92 give "X92%".
            rate.setText(String.format(Locale.getDefault(), "%s%d%%",
                    MiscUtils.getString(R.string.averagerate), info.good_score.get()));
            // The count comes before the label: 12 courses with label "Y" give "12Y".
            coursenum.setText(String.format(Locale.getDefault(), "%d%s",
                    info.uint32_agency_course_num.get(), MiscUtils.getString(R.string.coursenum)));
            return view;
        }
    }

    /**
     * Shared by the fetcher's failure callback and the offline path in loadMore. It stops the
     * refresh spinner and sets the failed page state, whose reload button calls refresh.
     */
    private void onFetchFailed(int errCode) {
        LogUtils.i("institutionlist", "request failed, errcode=%d", errCode);
        if (2 == errCode) {
            Tips.showShortToast(R.string.network_noconnected);
        }
        refreshList();
        listView.onRefreshComplete();
        loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
    }

    /**
     * Redraws the rows from agencies and ends any pull-to-refresh animation in progress.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutiondetail);
        readIntentExtras();
        setupActionBar();
        initViews();
        initFetcher();
        refresh();
    }
}

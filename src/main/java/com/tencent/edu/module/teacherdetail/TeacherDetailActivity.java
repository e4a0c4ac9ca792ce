package com.tencent.edu.module.teacherdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.categorydetail.search.SearchListFetcher;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "more teachers" page of a search: a paged, pull-to-refresh list of the teachers matching the
 * keyword passed in the intent. A tap opens the teacher's page.
 */
public class TeacherDetailActivity extends EduCompatActivity {
    private static final String TAG = "teacherlist";
    private static final String EXTRA_KEY = "string_key";

    private PullToRefreshListView listView;
    private TeacherAdapter adapter;
    private LoadingPageLayoutView loadingPage;
    private SearchListFetcher searchFetcher;
    private final List<PbCourseGeneral.TeacherDetailInfo> teachers = new ArrayList<>();
    private String keyword = "";
    /** Set by refresh, so the next answer replaces the list instead of extending it. */
    private boolean resetRequested;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void startTeacherDetailActivity(Context context, String key) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutiondetail);
        if (IntentUtil.isSafeUnparcelBundle(getIntent()) && getIntent().getStringExtra(EXTRA_KEY) != null) {
            keyword = getIntent().getStringExtra(EXTRA_KEY);
        }
        setCommonActionBar();
        setActionBarTitle("全部老师");
        initViews();
        initFetcher();
        refresh();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.institutionlistview);
        adapter = new TeacherAdapter();
        listView.setAdapter(adapter);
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
        loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                refresh();
            }
        });
    }

    private void initFetcher() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        searchFetcher = new SearchListFetcher();
        searchFetcher.setSearchTeacherEvt(new SearchListFetcher.ISearchTeacherListEvt() {
            @Override
            public void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherInfoList) {
                boolean end = searchFetcher.isTeacherListEnd();
                LogUtils.d(TAG, "request complete, count=%d, end=%s", teacherInfoList.size(), end);
                if (resetRequested) {
                    resetRequested = false;
                    teachers.clear();
                }
                teachers.addAll(teacherInfoList);
                listView.setMode(end ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                refreshList();
                loadingPage.setPageState(teachers.isEmpty()
                        ? LoadingPageLayoutView.PageState.Empty : LoadingPageLayoutView.PageState.Invisible);
            }

            @Override
            public void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherInfoList,
                                   List<PbCourseGeneral.FamousTeacherInfo> famousTeacherInfoList,
                                   List<PbCourseGeneral.AgencyInfo> agencyInfoList,
                                   List<PbCourseGeneral.MixCourseDetailInfo> stLives) {
            }

            @Override
            public void OnFailed(int errCode) {
                LogUtils.i(TAG, "request failed, errcode=%d", errCode);
                if (2 == errCode) {
                    Tips.showShortToast(R.string.network_noconnected);
                }
                refreshList();
                loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            }
        });
    }

    private void loadMore() {
        if (searchFetcher.isTeacherListEnd()) {
            listView.onRefreshComplete();
            return;
        }
        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        if (!NetworkUtil.isMobileConnected(context) && !NetworkUtil.isWifiConnected(context)) {
            Tips.showShortToast(R.string.network_noconnected);
        }
        Bundle confBundle = new Bundle();
        confBundle.putBoolean("is_fetch_teacher", true);
        confBundle.putBoolean("is_fetch_agency", false);
        confBundle.putBoolean("is_fetch_course", false);
        confBundle.putString("string_key", keyword);
        confBundle.putInt("uint32_search_source", 1);
        searchFetcher.requestData(confBundle);
    }

    private void refresh() {
        resetRequested = true;
        searchFetcher.resetSearchTeacher();
        loadMore();
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    private class TeacherAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return teachers.size();
        }

        @Override
        public PbCourseGeneral.TeacherDetailInfo getItem(int position) {
            return teachers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(16), dp(12), dp(16), dp(12));
                ImageView avatar = new ImageView(parent.getContext());
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));
                LinearLayout texts = new LinearLayout(parent.getContext());
                texts.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                textParams.leftMargin = dp(12);
                row.addView(texts, textParams);
                TextView name = new TextView(parent.getContext());
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                texts.addView(name);
                TextView info = new TextView(parent.getContext());
                info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                texts.addView(info);
            }
            final PbCourseGeneral.TeacherDetailInfo teacher = getItem(position);
            ImageView avatar = (ImageView) row.getChildAt(0);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ImageLoaderProxy.displayImage(teacher.cover_url.get(), avatar);
            ((TextView) texts.getChildAt(0)).setText(teacher.teacher_name.get());
            ((TextView) texts.getChildAt(1)).setText(String.format(Locale.getDefault(), "%d门课程 · %d名学生",
                    teacher.course_num.get(), teacher.student_num.get()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = teacher.jump_url.get();
                    if (!TextUtils.isEmpty(url)) {
                        LocalUri.jumpToEduUri(url);
                    }
                }
            });
            return row;
        }
    }
}

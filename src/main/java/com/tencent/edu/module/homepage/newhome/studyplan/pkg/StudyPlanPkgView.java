/*
 * Drives the package schedule screen for one package id. It builds a header holding the name,
 * description, count, an optional recent course and later a certificate block, adds it to the
 * ListView, and shows a loading state. It then creates StudyPlanPkgPresenter with itself as
 * callback target and asks it to load. The presenter's callbacks hide the loading state and fill
 * the header, set the list adapter, the certificate and the employment-rights bar, or switch to
 * the failed state, whose reload button shows loading and loads again. unInit passes release on to
 * the presenter.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.certificate.CertificateDetailView;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.Map;

public class StudyPlanPkgView implements IStudyPlanPkgView {

    private Context context;
    private View rootView;
    /**
     * Created in loadPackage after initViews. The reload listener reads this field when clicked,
     * not when it is registered.
     */
    private StudyPlanPkgPresenter dataLoader;
    private LoadingPageLayoutView loadingView;
    private ListView listView;
    private View headerView;
    /**
     * Wraps the header view itself, so the header layout must contain the course item's child ids.
     * It is bound with recent true.
     */
    private StudyPlanPkgCourseItemView lastCourseView;
    private TextView nameTxt;
    private TextView descTxt;
    private TextView courseNumTxt;
    private CertificateDetailView certificateView;
    private LinearLayout employmentLayout;
    private TextView employmentTxt;
    private Button employmentButton;
    private long pkgId;

    public StudyPlanPkgView(Context context, View rootView, long pkgId) {
        this.context = context;
        this.rootView = rootView;
        loadPackage(pkgId);
    }

    /**
     * Views are built before the presenter exists, so any callback arising from loadData finds
     * them ready.
     */
    private void loadPackage(long pkgId) {
        this.pkgId = pkgId;
        initViews();
        dataLoader = new StudyPlanPkgPresenter(context, this, pkgId);
        dataLoader.loadData();
    }

    private void findEmploymentViews() {
        employmentLayout = (LinearLayout) rootView.findViewById(R.id.employment_right_layout_studyplan_pkg);
        employmentTxt = (TextView) rootView.findViewById(R.id.employment_right_layout_studyplan_pkg_text);
        employmentButton = (Button) rootView.findViewById(R.id.employment_right_layout_studyplan_pkg_button);
    }

    private void initHeader() {
        // Inflated without a parent because ListView.addHeaderView attaches it later.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_studyplan_package_header, null);
        nameTxt = (TextView) headerView.findViewById(R.id.studyplan_package_name_txt);
        descTxt = (TextView) headerView.findViewById(R.id.studyplan_package_desc_txt);
        courseNumTxt = (TextView) headerView.findViewById(R.id.studyplan_package_num_txt);

        lastCourseView = new StudyPlanPkgCourseItemView(headerView);
    }

    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.studyplan_package_listview);
        // Needs headerView, so initHeader must run first, and the header is added before any
        // adapter is set.
        listView.addHeaderView(headerView);
    }

    private void initLoadingView() {
        loadingView = (LoadingPageLayoutView) rootView.findViewById(R.id.studyplan_package_loading_view);
        loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                showLoading();
                dataLoader.loadData();
            }
        });
    }

    private void initViews() {
        initHeader();
        initLoadingView();
        initListView();

        findEmploymentViews();
    }

    /**
     * Chooses the report module from the shown text. Text starting with the button-text-head
     * string stays view_right, the go-to-resume text gives get_right, the go-to-right-detail text
     * gives review_right, and anything else stays view_right. Custom data is read and set back
     * unchanged.
     */
    private void reportEmploymentRight(String eventCode, String page, String moduleName) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }

        Map<String, String> customData = reportExtraInfo.getCustomDatas();
        String module = "view_right";
        if (!moduleName.startsWith(context.getResources().getString(R.string.employment_right_layout_button_text_head))) {
            if (TextUtils.equals(moduleName, context.getResources().getString(R.string.employment_right_layout_text_goto_resume))) {
                module = "get_right";
            } else if (TextUtils.equals(moduleName, context.getResources().getString(R.string.employment_right_layout_text_goto_right_detail))) {
                module = "review_right";
            }
        }
        reportExtraInfo.setCustomDatas(customData);
        reportExtraInfo.setEventCode(eventCode);
        reportExtraInfo.setPage(page);
        reportExtraInfo.setModule(module);
        Report.autoReportData(reportExtraInfo);
    }

    private void openEmploymentUrl(String url) {
        WebOpenUrlActivity.start(context, url, true);
    }

    private void showLoadFailed() {
        loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
    }

    private void showLoading() {
        loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
    }

    @Override
    public void loadDataFail() {
        showLoadFailed();
    }

    @Override
    public void setCertificateView(boolean isCompleted, int inValidType, int validBeginTime, int certificateId, int classId) {
        // Created on the first call, bound to the header view, and reused for later updates.
        if (certificateView == null) {
            certificateView = new CertificateDetailView(headerView);
        }
        // Multiplying by 1000L makes the product a long; with int 1000, a value such as 3,000,000
        // would give 3,000,000,000 and overflow.
        certificateView.updateDisplay(isCompleted, inValidType,
                validBeginTime * 1000L, certificateId, classId);
    }

    @Override
    public void setEmploymentRightsPartView(boolean isHidden, final String showText, String showButton, final String jumpUrl) {
        // A true first argument hides the bar. Otherwise the bar is shown, an exposure is
        // reported, and the text, button label and click target are set.
        if (isHidden) {
            employmentLayout.setVisibility(View.GONE);
        } else {
            employmentLayout.setVisibility(View.VISIBLE);

            reportEmploymentRight("exposure", "coursegroup-list", showText);

            employmentTxt.setText(showText);
            employmentButton.setText(showButton);
            // The listener captures the text and url of this call, so a later call replaces both
            // the click target and the reported module.
            employmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEmploymentUrl(jumpUrl);
                    reportEmploymentRight("click", "coursegroup-list", showText);
                }
            });
        }

    }

    @Override
    public void setListView(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setView(StudyPlanPkgDetailEntity entity) {
        // Making the loading view invisible reveals the list; the header is refilled each time a
        // result arrives.
        loadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);

        nameTxt.setText(entity.name);
        descTxt.setText(entity.desc);
        courseNumTxt.setText(String.valueOf(entity.courseCount));

        StudyPlanCourseEntity lastCourse = entity.lastCourse;
        // Without a last course, the recent-course block and its divider are hidden.
        if (lastCourse != null) {
            lastCourseView.setView(lastCourse, pkgId, true);
        } else {
            headerView.findViewById(R.id.studyplan_package_last_view).setVisibility(View.GONE);
            headerView.findViewById(R.id.studyplan_package_last_div).setVisibility(View.GONE);
        }
    }

    /**
     * Called from the activity's onDestroy; dataLoader is checked for null first.
     */
    public void unInit() {
        if (dataLoader != null) {
            dataLoader.unInit();
        }
    }
}

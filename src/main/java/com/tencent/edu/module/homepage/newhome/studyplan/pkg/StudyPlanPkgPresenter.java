/*
 * Drives a study-plan package screen: it loads the package detail, hands it to the view and builds
 * the course list adapter, then asks for the package's certificate status. Construction registers
 * a listener for the personal-center refresh event and at once requests employment-rights data.
 * That data is turned into a text, a button label and a link for the view. loadData does the first
 * detail load and reports failure to the view, while refresh events reload without reporting
 * failure. unInit must be called when the screen goes away, since the event observer stays
 * registered with the shared event manager until then.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.module.certificate.CertificateRequester;
import com.tencent.edu.module.course.util.EmploymentDataRequester;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

class StudyPlanPkgPresenter {
    private static final String TAG = "StudyPlanPkgPresenter";
    private Context context;
    private StudyPlanPkgListAdapter adapter;
    private IStudyPlanPkgView view;
    private List<StudyPlanCourseEntity> courses;
    private long pkgId;

    /**
     * Any personal-center refresh event re-requests the detail as a refresh, so a failed reload
     * leaves the current content shown instead of switching the view to its failure state.
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_refresh_personal_center".equals(key)) {
                requestDetail(true);
            }
        }
    };
    private CertificateRequester certificateRequester;
    private EmploymentDataRequester employmentRequester;

    StudyPlanPkgPresenter(Context context, IStudyPlanPkgView view, long pkgId) {
        this.context = context;
        this.view = view;
        this.pkgId = pkgId;
        this.init();
    }

    private void init() {
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center", eventObserver);
        employmentRequester = new EmploymentDataRequester();
        // Employment data is requested only here, once per presenter; neither the refresh event
        // nor loadData repeats it.
        requestEmploymentData(pkgId, 1, 1, 2, pkgId);
    }


    private void requestDetail(final boolean isRefresh) {
        StudyPlanPkgRequester.fetchPackage(pkgId, new Callback<StudyPlanPkgDetailEntity>() {
            @Override
            public void onError(int errCode, String msg) {
                // Only the initial load (isRefresh false) reports failure to the view; refresh
                // errors are ignored.
                if (!isRefresh) {
                    view.loadDataFail();
                }
            }

            @Override
            public void onSucc(StudyPlanPkgDetailEntity data) {
                // The certificate is requested only after a successful detail load, so every
                // successful refresh also re-requests it.
                showPackage(data);
                requestCertificate();
            }
        });
    }

    private void requestCertificate() {
        if (certificateRequester == null) {
            certificateRequester = new CertificateRequester();
        }
        certificateRequester.request((int) pkgId, 2, 0L, new CertificateRequester.OnResponseListener() {
            @Override
            public void onError(int errCode, String msg) {
                // On failure the view gets a not-earned state with every count set to zero.
                view.setCertificateView(false, 0, 0, 0, 0);
            }

            @Override
            public void onSuccess(boolean state, int correctNum, int totalExamCourseCount, int total, int accuracy) {
                view.setCertificateView(state, correctNum, totalExamCourseCount, total, accuracy);
            }
        });
    }

    /**
     * 获取就业权益url
     */
    private void requestEmploymentData(long pid, int planTyle, int needPer, int cv, long opendId) {
        try {
            employmentRequester.
                    requestEmploymentDataWithOkHttp(pid, planTyle, needPer, cv, opendId, new EmploymentDataRequester.RequestEmploymentDataListener() {
                        public void onRequestEmploymentDataError() {
                            EduLog.e(TAG, "onRequestEmploymentDataError");
                        }

                        public void onRequestEmploymentDataSuccessWithResult(JsonObject jsonObject) {
                            EduLog.i(TAG, "onRequestEmploymentDataSuccessWithResult");
                            // A null or empty object returns early and leaves the employment part
                            // of the view untouched.
                            if (jsonObject == null || jsonObject.size() == 0) {
                                return;
                            }
                            int employment_flag = jsonObject.get("employment_flag").getAsInt();
                            int need_progress = jsonObject.get("need_progress").getAsInt();
                            int cv_flag = jsonObject.get("cv_flag").getAsInt();
                            String upload_url = jsonObject.get("employment_upload_url").getAsString();
                            String rights_url = jsonObject.get("employment_rights_url").getAsString();
                            jsonObject.get("open_id").getAsString();
                            int user_progress = 0;
                            JsonElement up_process = jsonObject.get("user_progress");
                            // user_progress stays 0 unless employment_flag is 1 and the field is
                            // present and not JSON null.
                            if (employment_flag == 1 && up_process != null && !up_process.isJsonNull()) {
                                user_progress = jsonObject.get("user_progress").getAsInt();
                            }
                            String rightsStr = "";
                            String btStr = "";
                            String urlStr = "";

                            // Registration counts as successful only when employment_flag is 0.
                            boolean employment_register_success = employment_flag == 0;
                            if (context != null) {
                                if (cv_flag == 0) {
                                    // With cv_flag 0, reaching the required progress leads to the
                                    // upload page. Otherwise the text shows need_progress divided
                                    // by 100 with integer division, so 8050 gives 80, and the
                                    // button leads to the rights page.
                                    if (user_progress >= need_progress) {
                                        rightsStr = context.getResources().getString(R.string.employment_right_layout_text_goto_resume);
                                        btStr = context.getResources().getString(R.string.employment_right_layout_button_text_goto);
                                        urlStr = upload_url;
                                    } else {
                                        int right = need_progress / 100;
                                        rightsStr = context.getResources().getString(R.string.employment_right_layout_button_text_head) + right
                                                + context.getResources().getString(R.string.employment_right_layout_button_text_hail);
                                        btStr = context.getResources().getString(R.string.employment_right_layout_button_text_lookup);
                                        urlStr = rights_url;
                                    }
                                } else if (cv_flag == 1) {
                                    rightsStr = context.getResources().getString(R.string.employment_right_layout_text_goto_right_detail);
                                    btStr = context.getResources().getString(R.string.employment_right_layout_button_text_lookup);
                                    urlStr = rights_url;
                                }
                            }
                            // The view is updated even when no branch above ran, such as with a
                            // null context or a cv_flag other than 0 or 1; then all three strings
                            // are empty.
                            view.setEmploymentRightsPartView(employment_register_success, rightsStr, btStr, urlStr);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showPackage(StudyPlanPkgDetailEntity data) {
        view.setView(data);
        // A fresh list and adapter are built on every successful load, so a refresh replaces the
        // adapter rather than updating it. data.courses must be non-null, which parseDetail in
        // StudyPlanPkgRequester always provides.
        courses = new ArrayList<>();
        courses.addAll(data.courses);
        adapter = new StudyPlanPkgListAdapter(context, courses, pkgId);
        view.setListView(adapter);
    }

    public void loadData() {
        requestDetail(false);
    }

    public void unInit() {
        // Undoes the registration made in init; without this call, refresh events keep reaching
        // this presenter.
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center", eventObserver);
    }

}

/*
 * Hosts a course detail web page and adds a native favourite toggle to its action bar, while share
 * and more clicks are handed back to the page's script. The course is fetched on the sub thread
 * using the intent's "courseid" extra. The result is cached in courseInfo and pushed to the action
 * bar icon through updateFavStatus. Favouriting requires login, and it also requires the course to
 * have loaded; if it has not, a load is started and the toggle is retried once after one second.
 * On destroy, the requester is released on the same sub thread that uses it.
 */
package com.tencent.edu.module.codingschool;

import android.content.Intent;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.login.LoginDialogWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *   用于编程学校webview页面内的课程详情页
 */
public class CodingSchoolCourseDetailActivity extends BaseUrlWebActivity {
    // 课程信息
    private CourseInfo courseInfo;
    /**
     * Created lazily and released only inside sub-thread runnables in this class, so all of its
     * shown uses run on that thread.
     */
    private CourseDetailRequester courseDetailRequester;
    private LoginDialogWrapper loginDialog = new LoginDialogWrapper();
    private boolean loginStarted;
    private String source = "";
    /**
     * Set in createActionBar; updateFavStatus writes to it, so it must be assigned before any
     * favourite result or course load completes.
     */
    private BaseCustomActionBar actionBar4;
    /**
     * Starts as an empty string, so exposurePage sends a "from" key with an empty value unless it
     * is reassigned.
     */
    private String fromPage = "";

    /**
     * Share and more carry no native logic: they raise "evtClickShare" and "evtClickMore" in the
     * page with empty param and callback objects. Only the favourite click is handled natively.
     */
    private BaseCustomActionBar.ICustomSimpleActionListener actionListener = new BaseCustomActionBar.ICustomSimpleActionListener() {
        @Override
        public void onShareClick() {
            JSONObject param = new JSONObject();
            JSONObject callback = new JSONObject();
            webView.dispatchJsEvent("evtClickShare", param, callback);
        }

        @Override
        public void onFavClick() {
            handleFavClick();
        }

        @Override
        public void onMoreClick() {
            JSONObject param = new JSONObject();
            JSONObject callback = new JSONObject();
            webView.dispatchJsEvent("evtClickMore", param, callback);
        }

    };

    /**
     * On success both callbacks store the new flag and swap the icon. Only a failed favourite
     * shows a toast; a failed unfavourite leaves everything unchanged and silent.
     */
    private CourseFavRequester.OnFavCourseListener favListener = new CourseFavRequester.OnFavCourseListener() {
        @Override
        public void onUnFavResult(int errorCode, String errorMsg, boolean isFav) {
            if (errorCode == 0) {
                updateFavStatus(isFav);
            }
        }

        @Override
        public void onFavResult(int errorCode, String errorMsg, boolean isFav) {
            if (errorCode == 0) {
                updateFavStatus(isFav);
            } else {
                Tips.showShortToast(R.string.course_fav_failed);
            }
        }

    };

    /**
     * Chooses the direction from the cached flag. For example, mIsFav=true reports cancel="true"
     * and calls unFavCourse. Requires courseInfo to be non-null.
     */
    private void toggleFavCourse() {
        Report.customDataBulider().addParam("course_id", courseInfo.mCourseId)
                .addParam("cancel", String.valueOf(courseInfo.mIsFav))
                .submit("coursedetail_favor_clk");

        if (courseInfo.mIsFav) {
            UserActionPathReport.addAction("cancelcollect");
            CourseFavRequester.unFavCourse(courseInfo.mCourseId, favListener);
        } else {
            UserActionPathReport.addAction("collect");
            CourseFavRequester.favCourse(courseInfo.mCourseId, favListener);
        }
    }

    /**
     * If courseInfo is missing, a load starts and the state is checked once after 1000 ms. A load
     * still pending at that moment means this click toggles nothing.
     */
    private void handleFavClick() {
        if (!LoginMgr.getInstance().isLogin()) {
            startLogin();
            return;
        }
        if (courseInfo != null) {
            toggleFavCourse();
        } else {
            loadCourseFromIntent();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (courseInfo != null) {
                        toggleFavCourse();
                    }
                }
            }, 1000L);
        }
    }

    private void startLogin() {
        loginDialog.show(this);
        loginStarted = true;
        LogUtils.i("BaseActivity", "login started");
    }

    /**
     * Keeps the cached flag and the icon in step; both courseInfo and actionBar4 must be non-null.
     */
    private void updateFavStatus(boolean isFav) {
        courseInfo.mIsFav = isFav;
        actionBar4.setFav(isFav);
    }

    /**
     * Without a "courseid" extra nothing is fetched. A non-zero error code shows a toast, and a
     * null result is ignored; in both cases courseInfo keeps its previous value.
     */
    private void loadCourseFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("courseid")) {
            final String courseId = intent.getStringExtra("courseid");
            ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (courseDetailRequester == null) {
                        courseDetailRequester = new CourseDetailRequester();
                    }
                    courseDetailRequester.fetchCourseDetailInfoWithCache(courseId, false, "CourseDetail", new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                        @Override
                        public void onFetchCourseDetailInfoResult(int iErrCode, String strErrMsg, CourseInfo courseInfo) {
                            if (iErrCode != 0) {
                                Tips.showToast("获取课程信息失败，请稍后尝试");
                                return;
                            }
                            if (courseInfo != null) {
                                // Qualified because the callback parameter shadows the field of
                                // the same name.
                                CodingSchoolCourseDetailActivity.this.courseInfo = courseInfo;
                                updateFavStatus(CodingSchoolCourseDetailActivity.this.courseInfo.mIsFav);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Keeps the bar chosen by ActionBarCreator for this URL so that favourite state can be pushed
     * to it later, and routes its clicks to actionListener.
     */
    @Override
    public BaseCustomActionBar createActionBar(String url) {
        actionBar4 = ActionBarCreator.create(this, url);
        actionBar4.setICustomAciontListener(actionListener);
        return actionBar4;
    }

    /**
     * Always reports "course_display". The course, term and source fields go in only when all
     * three extras exist; otherwise the map is sent empty.
     */
    @Override
    public void exposurePage() {
        Map<String, String> reportMap = new HashMap<String, String>();
        source = getIntent().getStringExtra("source");
        if (getIntent().hasExtra("courseid") && getIntent().hasExtra("termid")
                && getIntent().hasExtra("source")) {
            reportMap.put("course_id", getIntent().getStringExtra("courseid"));
            reportMap.put("term_id", getIntent().getStringExtra("termid"));
            reportMap.put("source", getIntent().getStringExtra("source"));
            if (fromPage != null) {
                reportMap.put("from", fromPage);
            }
        }
        Report.reportCustomData("course_display", true, -1L, reportMap, false);
    }

    /**
     * Loading here means the favourite icon reflects the server state without waiting for a click.
     */
    @Override
    public void initOtherData() {
        loadCourseFromIntent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released on the sub thread after queued loads, and nulled so that a later load would create a fresh requester.
        ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (courseDetailRequester != null) {
                    courseDetailRequester.unInit();
                    courseDetailRequester = null;
                }
            }
        });
    }
}

/*
 * Web course-task page whose action bar forwards share and more taps to the page's JavaScript as
 * events and handles the favourite tap natively. A favourite tap first requires login. If course
 * info is already loaded, the tap toggles the favourite; otherwise it fetches the course details
 * for the intent's courseid on a worker thread and toggles once they arrive on the UI thread.
 * Results update both the stored course info and the bar's favourite icon.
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

import org.json.JSONObject;

public class CodingSchollCourseTaskActivity extends BaseUrlWebActivity {

    private CourseInfo courseInfo; //课程信息
    private BaseCustomActionBar courseActionBar;
    private CourseDetailRequester courseDetailRequester; //课程信息请求器
    private LoginDialogWrapper loginDialogWrapper = new LoginDialogWrapper();
    private boolean pendingLogin = false;
    /**
     * actionbar 事件回调
     */
    private BaseCustomActionBar.ICustomSimpleActionListener actionBarListener = new BaseCustomActionBar.ICustomSimpleActionListener() {

        @Override
        public void onFavClick() {
            handleFavClick();
        }

        @Override
        public void onShareClick() {
            // Share and more carry no data; the page's JavaScript decides what to show for
            // evtClickShare and evtClickMore.
            JSONObject params = new JSONObject();
            JSONObject extras = new JSONObject();
            webView.dispatchJsEvent("evtClickShare", params, extras);
        }

        @Override
        public void onMoreClick() {
            JSONObject params = new JSONObject();
            JSONObject extras = new JSONObject();
            webView.dispatchJsEvent("evtClickMore", params, extras);
        }
    };
    private CourseFavRequester.OnFavCourseListener favCourseListener = new CourseFavRequester.OnFavCourseListener() {
        @Override
        public void onFavResult(int result, String reason, boolean fav) {
            // A result of 0 means success. Only a failed favourite shows a toast; a failed
            // unfavourite is silent.
            if (result == 0) {
                updateFavStatus(fav);
            } else {
                Tips.showShortToast(R.string.course_fav_failed);
            }
        }

        @Override
        public void onUnFavResult(int result, String reason, boolean fav) {
            if (result == 0) {
                updateFavStatus(fav);
            }
        }
    };

    private void handleFavClick() {
        // When the user is logged out, the login dialog opens and this tap is not replayed in the
        // code here.
        if (!LoginMgr.getInstance().isLogin()) {
            startLogin();
            return;
        }
        //加载课程信息
        if (courseInfo != null) {
            toggleFav();
        } else {
            fetchCourseInfo();
        }
    }

    private void startLogin() {
        loginDialogWrapper.show(this);
        pendingLogin = true;
        LogUtils.i("BaseActivity", "login started");
    }

    private void updateFavStatus(boolean isFav) {
        // courseInfo is non-null here, because toggleFav, which triggers these callbacks, runs
        // only after it is set.
        courseInfo.mIsFav = isFav;
        courseActionBar.setFav(isFav);
    }

    @Override
    public BaseCustomActionBar createActionBar(String key) {
        // The bar is also kept in courseActionBar so favourite results can update its icon.
        courseActionBar = ActionBarCreator.create(this, key);
        courseActionBar.setICustomAciontListener(actionBarListener);
        return courseActionBar;
    }

    @Override
    protected void onDestroy() {
        // The requester is released and nulled after the base teardown. The UI-thread callback in
        // fetchCourseInfo checks that field, so a fetch finishing after destroy does not toggle.
        super.onDestroy();
        if (courseDetailRequester != null) {
            courseDetailRequester.unInit();
            courseDetailRequester = null;
        }
    }

    @Override
    public void initOtherData() {

    }

    @Override
    public void exposurePage() {

    }

    private void fetchCourseInfo() {
        Intent intent = getIntent();
        // Without a courseid extra, the tap does nothing.
        if (intent == null || !intent.hasExtra("courseid")) {
            return;
        }
        final String courseId = intent.getStringExtra("courseid");
        if (courseDetailRequester == null) {
            courseDetailRequester = new CourseDetailRequester();
        }
        // Copied to a final local so the worker runnable keeps this requester even if the field is
        // later nulled.
        final CourseDetailRequester requester = courseDetailRequester;
        //获取课程收藏信息
        ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                requester.fetchCourseDetailInfoWithCache(courseId, true, "CourseDetail", new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                    @Override
                    public void onFetchCourseDetailInfoResult(int result, String reason, CourseInfo courseInfo) {
                        // courseInfo is stored on the callback's thread, and the toggle is posted
                        // to the UI thread. A success with null info does nothing, while any
                        // failure shows a toast.
                        if (result == 0) {
                            if (null != courseInfo) {
                                CodingSchollCourseTaskActivity.this.courseInfo = courseInfo;
                                ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (courseDetailRequester != null) {
                                            toggleFav();
                                        }
                                    }
                                });
                            }
                        } else {
                            Tips.showToast("获取课程信息失败，请稍后尝试");
                        }
                    }
                });
            }
        });
    }

    private void toggleFav() {
        // cancel reports the state before toggling; for example, "true" means this tap removes the
        // favourite.
        Report.customDataBulider()
                .addParam("course_id", courseInfo.mCourseId)
                .addParam("cancel", String.valueOf(courseInfo.mIsFav))
                .submit("coursedetail_favor_clk");
        // The current mIsFav picks the request; the stored state changes only when a successful
        // result reaches updateFavStatus.
        if (courseInfo.mIsFav) {
            UserActionPathReport.addAction("cancelcollect");
            CourseFavRequester.unFavCourse(courseInfo.mCourseId, favCourseListener);
        } else {
            UserActionPathReport.addAction("collect");
            CourseFavRequester.favCourse(courseInfo.mCourseId, favCourseListener);
        }
    }
}

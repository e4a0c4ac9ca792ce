/*
 * Builds the custom title bar for the next-degree course page and runs its "more" popup menu with
 * share, course-detail and feedback entries. Build must run first: it keeps the context and
 * creates the bar, whose more button inflates the popup once and shows it again on later taps.
 * Each menu handler dismisses the popup, loads the course from NextDegreeCourseMgr the first time
 * it is needed, and acts on the current activity. The favourite toggle and its listener keep the
 * course's flag and the local isFav flag in step after a successful request. unInit releases the
 * share helper.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.MoreMenuLayout;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.codingschool.ActionBarCreator;
import com.tencent.edu.module.codingschool.BaseCustomActionBar;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.edu.utils.EduLog;

public class ActionBar {

    /**
     * Set only in Build; setTitle, setTextColor and showMoreMenu assume Build has already run.
     */
    private BaseCustomActionBar actionBar;
    /**
     * Created at the first share and reused, so its share info is built only once per instance.
     */
    private CourseShare courseShare;

    private Context context;

    private MoreMenuLayout moreMenu;

    /**
     * Fetched from NextDegreeCourseMgr on first need and then kept, even if the manager later
     * holds another course.
     */
    private NextDegreeCourseInfo courseInfo;

    /**
     * Written only after a successful request; toggleFav decides by courseInfo.mIsFav, not this
     * field.
     */
    private boolean isFav;

    private TextView titleView;

    /**
     * Routes by view id; the same three ids are bound to this listener in showMoreMenu.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_item:
                    share();
                    break;
                case R.id.jump_to_detail:
                    jumpToDetail();
                    break;
                case R.id.feedback_item:
                    openFeedback();
                    break;
                default:
                    break;
            }
        }
    };

    private void dismissMoreMenu() {
        if (moreMenu != null) {
            moreMenu.dismissMenu();
        }
    }

    /**
     * The manager may also have no course, so every caller checks for null afterwards.
     */
    private void ensureCourseInfo() {
        if (courseInfo == null) {
            courseInfo = NextDegreeCourseMgr.get().getCourse();
        }
    }

    private void jumpToDetail() {
        dismissMoreMenu();
        ensureCourseInfo();
        if (courseInfo == null) {
            EduLog.i("ActionBar", "courseInfo null");
            return;
        }
        CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
        extraInfo.courseId = courseInfo.courseId;
        extraInfo.source = 20;
        extraInfo.unusedFlag = true;
        CourseDetailActivity.startActivity(extraInfo);
    }

    /**
     * errCode 0 writes the new state to both the course and this bar; a failed favourite shows a
     * toast, a failed unfavourite is silent. courseInfo is non-null here because toggleFav checks
     * it before sending.
     */
    private CourseFavRequester.OnFavCourseListener favListener = new CourseFavRequester.OnFavCourseListener() {

        @Override
        public void onFavResult(int errCode, String errMsg, boolean isFav) {
            if (errCode == 0) {
                courseInfo.mIsFav = isFav;
                ActionBar.this.isFav = isFav;
            } else {
                Tips.showShortToast(R.string.course_fav_failed);
            }
        }

        @Override
        public void onUnFavResult(int errCode, String errMsg, boolean isFav) {
            if (errCode == 0) {
                courseInfo.mIsFav = isFav;
                ActionBar.this.isFav = isFav;
            }
        }

    };

    /**
     * A login dialog replaces the action when the user is not logged in; otherwise the course's
     * current flag picks the direction, so a course already favourited is unfavourited.
     */
    private void toggleFav() {
        dismissMoreMenu();
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }
        ensureCourseInfo();
        if (courseInfo == null) {
            return;
        }
        CourseDetailReport.reportFavClick(courseInfo.courseId, courseInfo.termId, courseInfo.mIsFav);
        if (courseInfo.mIsFav) {
            UserActionPathReport.addAction("cancelcollect");
            CourseFavRequester.unFavCourse(courseInfo.courseId, favListener);
        } else {
            UserActionPathReport.addAction("collect");
            CourseFavRequester.favCourse(courseInfo.courseId, favListener);
        }
    }

    private void share() {
        dismissMoreMenu();
        ensureCourseInfo();
        if (courseInfo == null) {
            return;
        }
        // Share info comes from the course at the first share only; later shares reuse it.
        if (courseShare == null) {
            courseShare = new CourseShare(AppRunTime.getInstance().getCurrentActivity(), true);
            courseShare.updateShareInfo(CourseShare.ShareInfo.fromNextDegree(courseInfo.courseId, courseInfo.courseName, courseInfo.cover_url,
                                      courseInfo.termId, ""));
        }
        courseShare.share(null);

        NextDegreeReport.report("click_share", "", "", " ");
    }

    private void openFeedback() {
        dismissMoreMenu();
        ensureCourseInfo();
        // Opens even when the course is still null, since the feedback URL does not depend on it.
        CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(),
                MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(), 1, false, true, false, false);
    }

    /**
     * Inflates the menu once, anchored to the bar's right view; later calls only pop it up, and
     * every opening is reported.
     */
    private void showMoreMenu() {
        if (moreMenu == null) {
            moreMenu = new MoreMenuLayout();
            View menuView = View.inflate(context, R.layout.layout_coursetask_menu, null);
            menuView.findViewById(R.id.share_item).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.jump_to_detail).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.feedback_item).setOnClickListener(menuClickListener);
            moreMenu.init(AppRunTime.getApplicationContext(), menuView, actionBar.getRightView());
        }
        moreMenu.popup();
        NextDegreeReport.report("click_more", "", "", " ");
    }

    /**
     * Must be called before the other public methods; the caller attaches the returned bar.
     */
    public BaseCustomActionBar Build(Context context) {
        this.context = context;
        actionBar = ActionBarCreator.create(context, "more");
        actionBar.setBackButtonStyle(2);
        actionBar.setMoreButtonStyle(2);
        actionBar.setICustomAciontListener(new BaseCustomActionBar.ICustomSimpleActionListener() {
            @Override
            public void onMoreClick() {
                showMoreMenu();
            }
        });
        return actionBar;
    }

    /**
     * Only the share helper needs releasing, and only if a share ever happened.
     */
    public void unInit() {
        if (courseShare != null)
            courseShare.uninit();
    }

    public void setTitle(String text) {
        actionBar.setTitle(text);
    }

    public void setTextColor(int color) {
        actionBar.setTextColor(color);
    }


    BaseActionBar getActionBar() {
        return actionBar;
    }


}

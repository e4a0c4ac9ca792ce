/*
 * Course header view showing a logo, title and agency name, with share, download and comment
 * entries. setHeadData fills the views and records the course and agency IDs that the click
 * handlers use. Views are bound in onFinishInflate, so the header must be inflated before either
 * is used. Logo and title clicks open the course's URL from NextCourseMap when one is configured,
 * otherwise the course detail page. Share and comment first reload the course from
 * NextDegreeCourseMgr and stop when there is none; download is passed to the IHeadClickListener.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.CourseCommentMgr;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.nextdegree.base.ActivityUtil;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.listener.IHeadClickListener;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;

public class NextDegreeHead extends RelativeLayout implements View.OnClickListener {
    private HeadViews headViews;
    /**
     * The agency ID is appended straight after the final parameter, so an agencyId of 42 makes the
     * URL end in "aid=42".
     */
    public static final String AGENCY_URL = "https://m.edu.example/agencyHome.html?_bid=167&aid=";
    private IHeadClickListener headClickListener;
    private String courseId;
    private NextDegreeCourseInfo courseInfo;
    private CourseShare courseShare;
    /**
     * Stays 0 until setHeadData runs, so an agency click before that builds the URL with 0.
     */
    private int agencyId;

    public NextDegreeHead(Context context) {
        super(context);
    }

    /**
     * Records the action path, then hands courseId to a new CourseCommentMgr.
     */
    private void onCommentClick() {
        if (!hasCourse()) {
            return;
        }
        UserActionPathReport.addAction("comment");
        new CourseCommentMgr().onComment(courseId);
        NextDegreeReport.report("click_comment", "", "", " ");
    }

    private boolean hasCourse() {
        // Replaces the courseInfo set by setHeadData with the manager's current course, so sharing
        // uses the manager's data.
        courseInfo = NextDegreeCourseMgr.get().getCourse();
        return courseInfo != null;
    }

    private void initViews() {
        headViews = new HeadViews();
        headViews.logoImage = (ImageView) findViewById(R.id.img_head_logo);
        headViews.shareText = (TextView) findViewById(R.id.tv_share);
        headViews.titleText = (TextView) findViewById(R.id.head_title);
        headViews.descriptionText = (TextView) findViewById(R.id.head_description);
        headViews.downloadText = (TextView) findViewById(R.id.tv_download);
        headViews.commentText = (TextView) findViewById(R.id.tv_comment);
        headViews.downloadTipsText = (TextView) findViewById(R.id.next_head_download_tips_txt);

        headViews.titleText.setOnClickListener(this);
        headViews.descriptionText.setOnClickListener(this);
        headViews.logoImage.setOnClickListener(this);
        headViews.shareText.setOnClickListener(this);
        headViews.downloadText.setOnClickListener(this);
        headViews.commentText.setOnClickListener(this);
    }

    public NextDegreeHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextDegreeHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onShareClick() {
        if (!hasCourse()) {
            return;
        }
        // The CourseShare is built only once, from the current activity and the course data at the
        // first click. Later clicks reuse it, so its share info does not follow later course
        // changes.
        if (courseShare == null) {
            courseShare = new CourseShare(AppRunTime.getInstance().getCurrentActivity(), true);
            courseShare.updateShareInfo(
                    CourseShare.ShareInfo.fromNextDegree(courseInfo.courseId, courseInfo.courseName, courseInfo.cover_url,
                            courseInfo.termId, ""));
        }
        courseShare.share(null);
        NextDegreeReport.report("click_share", "", "", " ");
    }

    @Override
    public void onClick(View view) {
        Context context;
        switch (view.getId()) {
            case R.id.img_head_logo:
            case R.id.head_title: {
                // Uses the courseId from setHeadData. A course that has an entry in the config map
                // opens that URL in a web activity.
                if (NextCourseMap.instance().containsCourse(courseId)) {
                    ActivityUtil.startWebActivity(NextCourseMap.instance().getNextCourseUrl(courseId));
                } else {
                    CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                    extraInfo.courseId = courseId;
                    // The source value 20 is passed to the detail page as it stands.
                    extraInfo.source = 20;
                    extraInfo.unusedFlag = true;
                    CourseDetailActivity.startActivity(extraInfo);
                }
                break;
            }
            case R.id.head_description: {
                context = getContext();

                TeacherAgencyPageOriginActivity.startTeacherAgencyPageOriginActivity(context,
                        AGENCY_URL + agencyId);
                break;
            }
            case R.id.tv_share: {
                // 分享
                onShareClick();
                break;
            }
            case R.id.tv_download: {
                // Requires setListener to have been called first, because there is no null check
                // here.
                headClickListener.onDownLoad();
                NextDegreeReport.report("click_download", "", "", " ");
                break;
            }
            case R.id.tv_comment: {
                // 评论
                onCommentClick();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Requires the views bound in onFinishInflate.
     */
    public void setDownloadTipsViewVisibility(boolean visible) {
        headViews.downloadTipsText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHeadData(NextDegreeCourseInfo info) {
        // A null info leaves the earlier IDs and views unchanged.
        if (info == null) {
            return;
        }
        courseId = info.courseId;
        agencyId = info.mAid;
        this.courseInfo = info;
        headViews.titleText.setText(info.courseName);
        headViews.descriptionText.setText(info.agency_name);

        ImageLoaderProxy.displayImage(info.cover_url, headViews.logoImage,
                BitmapDisplayOptionMgr.getLayoutImageOptions());
    }

    public void setListener(IHeadClickListener listener) {
        this.headClickListener = listener;
    }

    private final class HeadViews {
        ImageView logoImage;

        TextView titleText;

        TextView descriptionText;

        TextView shareText;

        TextView commentText;

        TextView downloadText;

        TextView downloadTipsText;
    }
}

package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.videolink.view.StudentRollCallLayout;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Portrait area above the chat: a pager with the teacher card and the class-market card, the
 * teacher's picture-in-picture video and the strip of students on stage.
 */
public class ClassroomTeacherInfoLayout extends LinearLayout {

    private TeacherInfoPager pager;
    private TeacherInfoDefaultLayout teacherInfoView;
    private TeacherInfoDefaultLayout classMarketView;
    private TeacherInfoPipLayout pipLayout;
    private FrameLayout studentRollCallContainer;
    private StudentRollCallLayout studentRollCallLayout;

    private boolean ifHasTeacherInfo;
    private boolean ifHasClassMarket;
    private ClassroomUtils.MarketCourseInfo storeCourseInfo;
    private RequestInfo storeRequestInfo;

    public ClassroomTeacherInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public ClassroomTeacherInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassroomTeacherInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        teacherInfoView = new TeacherInfoDefaultLayout(context);
        classMarketView = new TeacherInfoDefaultLayout(context);
        pager = new TeacherInfoPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager.setVisibility(View.GONE);

        pipLayout = new TeacherInfoPipLayout(context);
        pipLayout.init();
        addView(pipLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        studentRollCallContainer = new FrameLayout(context);
        studentRollCallLayout = new StudentRollCallLayout(context);
        // ClassroomActivity finds the list in this container by its id.
        studentRollCallLayout.setId(R.id.student_roll_call_layout);
        studentRollCallLayout.setOrientation(HORIZONTAL);
        studentRollCallContainer.addView(studentRollCallLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        studentRollCallContainer.setVisibility(View.GONE);
        addView(studentRollCallContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public StudentRollCallLayout getStudentRollCallLayout() {
        return studentRollCallLayout;
    }

    public ViewGroup getStudentRollCallContainer() {
        return studentRollCallContainer;
    }

    public FrameLayout getPIPGLRootView() {
        return pipLayout.getPipRootView();
    }

    public TeacherInfoDefaultLayout getDefaultLayout() {
        return teacherInfoView;
    }

    public void setTitle(String title) {
        teacherInfoView.setTitle(title);
        pipLayout.setTitle(title);
    }

    public void setDescription(String description) {
        teacherInfoView.setDescription(description);
        pipLayout.setDescription(description);
    }

    public void setImage(String image) {
        teacherInfoView.setImage(image);
    }

    public void setClassTitle(String title) {
        classMarketView.setTitle(title);
    }

    public void setClassImage(String image) {
        classMarketView.setImage(image);
    }

    public void setClassMarketDescription(String description) {
        classMarketView.setDescription(description);
    }

    public boolean getIfHasTeacherInfo() {
        return ifHasTeacherInfo;
    }

    public void setIfHasTeacherInfo(boolean ifHasTeacherInfo) {
        this.ifHasTeacherInfo = ifHasTeacherInfo;
    }

    public boolean getIfHasClassMarket() {
        return ifHasClassMarket;
    }

    public void setIfHasClassMarket(boolean ifHasClassMarket) {
        this.ifHasClassMarket = ifHasClassMarket;
    }

    public void setStoreCourseInfo(ClassroomUtils.MarketCourseInfo courseInfo) {
        this.storeCourseInfo = courseInfo;
    }

    public void setStoreRequestInfo(RequestInfo requestInfo) {
        this.storeRequestInfo = requestInfo;
    }

    /**
     * Puts the teacher card and/or the class-market card into the pager; with neither the pager
     * is hidden.
     */
    public void showClassAndTeacherInfo(boolean hasTeacherInfo, boolean hasClassMarket) {
        List<View> pages = new ArrayList<>();
        if (hasTeacherInfo) {
            pages.add(teacherInfoView);
        }
        if (hasClassMarket) {
            pages.add(classMarketView);
        }
        if (pages.isEmpty()) {
            pager.setVisibility(View.GONE);
            return;
        }
        pager.setAdapter(new TeacherInfoPagerAdapter(getContext(), pages));
        pager.setVisibility(View.VISIBLE);
        pager.setVisibility(true, false);
    }

    /**
     * Adds the class-market card and turns the pager to it.
     */
    public void pullMarketView() {
        ifHasClassMarket = true;
        showClassAndTeacherInfo(ifHasTeacherInfo, true);
        pager.setCurrentItem(ifHasTeacherInfo ? 1 : 0);
    }

    /**
     * A tap on the class-market card opens the course it advertises.
     */
    public void setClassMarketOnClickListener() {
        classMarketView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeCourseInfo == null) {
                    return;
                }
                EduAVActionReport.reportClassMarketClick(storeCourseInfo, storeRequestInfo);
                CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                extraInfo.courseId = String.valueOf(storeCourseInfo.marketCid);
                CourseDetailActivity.startActivity(extraInfo);
            }
        });
    }

    /**
     * Shows the strip of students on stage while the user or others talk.
     */
    public void setPIPVideoVisibility(boolean visible) {
        studentRollCallContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes this layout out of its parent.
     */
    public void removeView() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Back to the first card.
     */
    public void collapse() {
        if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            pager.setCurrentItem(0, false);
        }
    }
}

/*
 * A vertical LinearLayout that inflates its layout the first time it is selected. The layout holds
 * a CourseWebView, which loads a course detail URL built from course and term ids read from the
 * hosting Activity's intent. The view implements the child contract of CourseDetailScrollView from
 * a scroll offset and a content height. webView exists only after inflation, so every public
 * method that uses it checks for null first, and the lifecycle and course-selection calls do
 * nothing until then.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.webapi.CourseWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsLayoutView extends LinearLayout implements CourseDetailScrollView.IDetailChildScrollView
 {
    /**
     * The course id goes at the end, followed by "&term_id=" and the term id.
     */
    private static final String COURSE_DETAIL_URL   = "http://mobileapp.courses.example/mobileapp/courseDetailV2.html?_bid=283#course_id=";

    /**
     * Ensures inflation happens only once; later selections only reach the already-built web view.
     */
    private boolean viewInflated = false;
    /**
     * Set only through setContentHeight, and subtracted in getMaxScrollY.
     */
    private int contentHeight = 0;
    private CourseWebView webView;

    public CourseDetailsLayoutView(Context context)
    {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void onLayoutViewSelected()
    {
        if(!viewInflated)
        {
            inflateViews();
        }
    }

    private void inflateViews()
    {
        // The flag is set before inflating, so a re-entrant selection cannot inflate twice.
        viewInflated = true;

        LayoutInflater.from(getContext()).inflate(R.layout.course_detail_view_layout, this);

        // The context must be an Activity, or this cast throws ClassCastException.
        Intent intent = ((Activity)getContext()).getIntent();
        String courseId = intent .getStringExtra("courseid");
        // Each id is tried under a second intent key when the first is missing or empty. If both
        // keys are absent, the value stays null and string concatenation puts "null" into the URL.
        if(TextUtils.isEmpty(courseId))
        {
            courseId = intent.getStringExtra("CourseId");
        }
        String termId = intent.getStringExtra("termid");
        if(TextUtils.isEmpty(termId))
        {
            termId = intent.getStringExtra("CourseAttendTermId");
        }

        webView = (CourseWebView) findViewById(R.id.course_detail_web_view);
        webView.setOnScrollChangeListener(new WebViewScrollChangeListener(this));

        loadCourseUrl(courseId, termId);
    }

    private void loadCourseUrl(String courseId, String termId)
    {
        // For example, courseId "123" and termId "45" give the base URL plus "123&term_id=45".
        String url = COURSE_DETAIL_URL + courseId + "&term_id=" + termId;

        webView.loadUrl(url);
    }

    public void onEffectTermChange(String courseId, String termId)
    {
        if(webView != null)
        {
            loadCourseUrl(courseId, termId);
        }
    }


    /**
     * Package-visible and never written in this class, so isScrollTop stays true until code
     * elsewhere changes it.
     */
    int scrollOffset = 0;

    @Override
    public boolean isScrollTop()
    {
        return scrollOffset == 0;
    }

    @Override
    public boolean isScrollBottom(float scrollPosition)
    {
        // Always false, so CourseDetailScrollView never starts a pull from this child.
        return false;
    }

    @Override
    public void setContentHeight(int contentHeight)
    {
        this.contentHeight = contentHeight;
    }

    @Override
    public int getMaxScrollY()
    {
        if(webView != null)
        {
            // For example, a measured height of 2000 and a contentHeight of 1500 give 501. Before
            // inflation the result is 0.
            return webView.getMeasuredHeight() + 1 - contentHeight;
        }
        return 0;
    }

    public void onDestroy()
    {
        if(webView != null)
        {
            webView.doOnDestroy();
        }
    }

    public void onPause()
    {
        if(webView != null)
            webView.onPause();
    }

    public void onResume()
    {
        if(webView != null)
            webView.onResume();
    }

    private static final String COURSE_EVENT_ON_COURSE_SELECTED = "onCourseSelected";
    /**
     * Sends an "onCourseSelected" JS event with {"courseId": id} and an empty result object; a
     * JSONException is only printed.
     */
    public void notifyCourseIdSelected(String courseId)
    {
        if(webView != null)
        {
            try {
                JSONObject jsonParam = new JSONObject();
                final JSONObject jsonResult = new JSONObject();
                jsonParam.put("courseId",courseId);
                webView.dispatchJsEvent(COURSE_EVENT_ON_COURSE_SELECTED, jsonParam, jsonResult);
            }catch (JSONException e){e.printStackTrace();}
        }
    }
}

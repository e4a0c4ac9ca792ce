/*
 * Base activity whose action bar has a centered title and a feedback button on the right.
 * Subclasses fill courseId, termId, taskId and eid, and setQuetionInfo sets qid and the question
 * type. openFeedback first sends a "FeedBack" report with these values, then opens a web page with
 * qid, course, task and term in its query. The action bar and its views are created in onCreate,
 * so setTitle, showLeftTitle and setFeedbackShow need to run after super.onCreate.
 */
package com.tencent.edu.module.exam;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity with an action bar that offers a feedback entry for the current question.
 */
public class CustomFragmentActivity extends CommonActionBarActivity
{
    protected OnlyBackActionBar actionBar = null;
    private View contentView = null;
    private TextView titleView = null;
    private String title;
    TextView feedbackView = null;
    /**
     * protected hasFeedback and reportTag are fields for subclasses to set; nothing in this class
     * reads them.
     */
    protected boolean hasFeedback = false;

    protected String courseId;
    protected String termId;
    protected String taskId;
    protected String eid;

    private ExamInfoFetcher.QuestionType questionType;
    protected long qid;
    protected String reportTag;

    class FeedbackClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            openFeedback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initActionBar();
    }

    private void initActionBar()
    {
        actionBar = new OnlyBackActionBar(this);
        actionBar.setLeftTitle(2131165493);
        actionBar.setLeftTitleShow(true);
        titleView = actionBar.getCenterTitleView();
        actionBar.setTitle(getResources().getString(R.string.exam_result));
        actionBar.setActionBarView(titleView, true);
        createFeedbackView();
        actionBar.addActionBarRightView(feedbackView);
        setActionBar(actionBar);
        contentView = actionBar.getContentView();
        contentView.setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0x18, 0x8e, 0xee)));
        titleView.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
    }

    private void initTitleView()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        // 设置背景为透明
        titleView.setClickable(true);
        // 设置titleView 可以点击
        titleView.setLayoutParams(params);
        titleView.setText(getResources().getString(R.string.exam_result));
    }

    private void createFeedbackView()
    {
        feedbackView = new TextView(this);
        feedbackView.setText(getResources().getString(R.string.exam_feedback));
        feedbackView.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        feedbackView.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, Utils.dp2px(16), 0);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        feedbackView.setClickable(true);
        feedbackView.setLayoutParams(params);
        feedbackView.setOnClickListener(new FeedbackClickListener());
        feedbackView.setOnTouchListener(new FeedbackTouchListener(this));
        // A view holds a single click listener, so this one replaces the FeedbackClickListener set
        // above; both of them call openFeedback.
        feedbackView.setOnClickListener(new FeedbackOpenListener());
    }

    class FeedbackOpenListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            openFeedback();
        }
    }

    private void openFeedback()
    {
        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("term_id", termId);
        map.put("task_id", taskId);
        map.put("eid", eid);
        // With no question info set yet, the type is reported as an empty string.
        map.put("type", questionType == null  ? "" : questionType.toString());
        Report.reportCustomData("FeedBack", true, -1L, map, false);

        // qid is formatted with %d as a number, and the other values with %s, so any id that is
        // null appears as the text "null".
        String url = String.format(
                "http://mobileapp.classroom.example/mobileapp/complaintV2.html?_bid=283&qid=%d&course_id=%s&task_id=%s" +
                        "&term_id=%s", qid, courseId, taskId, termId);
        WebOpenUrlActivity.start(this, url);
    }

    @Override
    public void setTitle(String value)
    {
        this.title = value;
        // titleView comes from the action bar built in onCreate; calling this earlier has no view
        // to write to.
        titleView.setText(this.title);
    }

    public void showLeftTitle(boolean show)
    {
        actionBar.setLeftTitleShow(show);
    }

    public void setQuetionInfo(ExamInfoFetcher.QUESTION question)
    {
        // Stores the question's id and type for the feedback report and the feedback page query.
        this.qid = question.mQID;
        this.questionType = question.mQType;
    }

    public void setFeedbackShow(boolean show)
    {
        // Hides or shows the feedback button, then asks the bar to adjust its center view to the
        // changed right side.
        feedbackView.setVisibility(show ? View.VISIBLE : View.GONE);
        actionBar.adjustCenterView();
    }
}

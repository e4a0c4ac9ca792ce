/*
 * Shows a tip image and a text from the exam_not_support layout. The text is set to one of two
 * static tips held by ExamInfoMgr, depending on which setter is called.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.module.exam.data.ExamInfoMgr;

public class ExamNotSupportView extends RelativeLayout {

    private Context context = null;

    private ImageView imageView = null;

    private TextView textView = null;

    public ExamNotSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public ExamNotSupportView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    private void initViews() {
        // Inflates with this view as the parent, so findViewById searches the children that were
        // just inflated.
        LayoutInflater.from(context).inflate(R.layout.exam_not_support, this);
        imageView = (ImageView) findViewById(R.id.tip_iv);
        textView = (TextView) findViewById(R.id.tip_tv);
    }

    public void setExamNotSupport() {
        if (textView != null) {
            textView.setText(ExamInfoMgr.examDontSupportTip);
        }
    }


    public void setAnalysisNotSupport() {
        if (textView != null) {
            textView.setText(ExamInfoMgr.analysisDontSupportTip);
        }
    }
}

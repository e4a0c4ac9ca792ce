/*
 * Lets the user edit the answer to an essay question in a text field, under an action bar that has
 * a back button and a submit button. startCompositionActivity passes the question id in the "qid"
 * extra. loadAnswer reads the saved answer from ExamH5InfoMgr before the views are set up, so that
 * initActionBar can put the converted text into the field. The back and submit buttons are handled
 * by BackButtonListener and SaveClickListener, and both receive this activity.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.module.exam.data.ExamH5InfoMgr;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.utils.Utils;

/**
 * The Activity shows the UI of Composition.
 */
public class CompositionActivity extends CommonActionBarActivity
{
    private OnlyBackActionBar actionBar;
    private View contentView = null;
    private TextView titleView;
    private TextView rightView;
    private String answerText;
    long questionId = 0;
    EditText editText;

    public static void startCompositionActivity(Context context, long questionId)
    {
        Intent intent = new Intent(context, CompositionActivity.class);
        // The "qid" key must match the key loadAnswer reads.
        intent.putExtra("qid", questionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_composition);
        // The answer has to be loaded first, because setupViews fills the text field from
        // answerText.
        loadAnswer();
        setupViews();
    }

    private void loadAnswer()
    {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
        {
            // Without the extra, questionId stays 0 and the saved answer is looked up for id 0.
            questionId = intent.getExtras().getLong("qid");
        }
        // When there is no saved question or answer, answerText stays null.
        ExamInfoFetcher.EssayQuestion question = ExamH5InfoMgr.getInstance().getUserAnswers(questionId);
        if (question != null)
        {
            if (question.mUserAnswer != null)
            {
                answerText = question.mUserAnswer.answer;
            }
        }
    }

    private void setupViews()
    {
        initActionBar();
    }

    private void initActionBar()
    {
        actionBar = new OnlyBackActionBar(this);
        actionBar.setLeftTitle(R.string.exam);
        actionBar.setLeftTitleShow(true);
        titleView = actionBar.getCenterTitleView();
        actionBar.setTitle(getResources().getString(R.string.exam_composition));
        actionBar.setActionBarView(titleView, true);
        createSubmitButton();
        actionBar.addActionBarRightView(rightView);
        setActionBar(actionBar);
        contentView = actionBar.getContentView();
        // An alpha of 0x00 makes this background color fully transparent.
        contentView.setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0x18, 0x8e, 0xee)));
        titleView.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        actionBar.setBackBtnEvent(new BackButtonListener(this));
        editText = (EditText) findViewById(R.id.richview);
        // The stored answer is converted by translateForApp before it is shown.
        editText.setText(ExamH5InfoMgr.getInstance().translateForApp(answerText));
        // Puts the cursor after the last character of the loaded text.
        editText.setSelection(editText.getText().length() );
    }

    private void createSubmitButton()
    {
        rightView = new TextView(this);
        rightView.setText(getResources().getString(R.string.exam_submit));
        rightView.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        rightView.setTextSize(16);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives the submit text a 16dp right margin inside the action bar.
        params.setMargins(0, 0, Utils.dp2px(16), 0);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightView.setClickable(true);
        rightView.setLayoutParams(params);
        rightView.setOnClickListener(new SaveClickListener(this));
    }
}

/*
 * Shown for questions that have no dedicated page: it only inflates a layout and displays the
 * not-supported hint. Both ExamFragment hooks do nothing, so no next callback is stored and saving
 * writes no answer.
 */
package com.tencent.edu.module.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;

/**
 * Fragment that only shows the hint that the question is not supported.
 */
public class DefaultFragment extends ExamFragment
{
    private View rootView;
    private ExamNotSupportView notSupportView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_default, container, false);
        notSupportView = (ExamNotSupportView) rootView.findViewById(2131558817);
        // The hint is set only when the view is found in the layout.
        if (notSupportView != null){
            notSupportView.setExamNotSupport();
        }

        return rootView;
    }

    @Override
    public void setNextClickListener(ExamFragment.INextClickCallback nextClickCallback)
    {

    }

    @Override
    public void saveAnswer()
    {

    }
}

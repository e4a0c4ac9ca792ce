/*
 * Shows the answer card: a grid with one numbered cell per question, where a mate question gets
 * one cell for each of its child questions. The host has to call setQuestionList and setFetcher
 * before the view is created, because initViews builds the cells only once, from those two values.
 * The cells are CardItem objects shown through CardGridAdapter. Grid clicks go to
 * CardItemClickListener and the submit button goes to SubmitClickListener, both of which hold this
 * fragment. refresh updates one cell's answered state, and notifyFirstUnhandled reports the first
 * unanswered cell to the IItemClickCallback.
 */
package com.tencent.edu.module.exam;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡页面
 * 主要功能：
 * 1 答题卡模块的布局。
 * 2 布局的初始化入口initViews()方法在此。
 * 3 数据填充方式的一系列处理方法在此，包括普通题和综合题的填充。
 * 4 在Activity中调用的接口setQuestionList，setFetcher，setCallback，refresh
 * 5. 主要的成员变量GridView，adapter
 * @see CardGridAdapter
 */
public class CardFragment extends Fragment
{
    public static final String TAG = CardFragment.class.getName();
    private GridView gridView;
    private CardGridAdapter adapter;
    /**
     * Ids of the top-level questions in display order; buildItems reads them once, when the view
     * is built.
     */
    private List<Long> questionIds;
    /**
     * One entry per grid cell; when mate questions expand into several cells, a cell's position in
     * this list differs from its questionIndex.
     */
    List<CardItem> itemList;
    ExamInfoFetcher fetcher;
    String examId;
    private String taskName;
    CardFragment.IItemClickCallback clickCallback;
    private TextView submitButton;
    String reqId;
    String courseId;
    String termId;

    public CardFragment()
    {
        super();

    }

    /**
     * The keys written here must match the keys initViews reads back from the arguments.
     */
    public static CardFragment newInstance(String examId, String reqId, String courseId,
            String termId, String taskName)
    {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putString("examId", examId);
        args.putString("reqId", reqId);
        args.putString("courseId", courseId);
        args.putString("termId", termId);
        args.putString("taskName", taskName);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_card, container, false);
        // Runs after rootView is assigned, because every findViewById in initViews goes through
        // it.
        initViews();
        return rootView;
    }

    /**
     * 初始化view,主要包括了 gridview的初始化，以及初始化gridview的数据源
     */
    private void initViews()
    {
        Bundle args = getArguments();
        if (args != null)
        {
            this.examId = args.getString("examId");
            this.reqId = args.getString("reqId");
            this.termId = args.getString("termId");
            this.courseId = args.getString("courseId");
            this.taskName = args.getString("taskName");
        }
        itemList = new ArrayList<>();
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new CardGridAdapter(this, getActivity());
        // The items are built before the adapter is attached; if the question ids or the fetcher
        // are not set yet, itemList stays empty and the grid shows nothing.
        buildItems(questionIds);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CardItemClickListener(this));
        submitButton = (TextView) rootView.findViewById(R.id.card_sumbit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * build the card items that the adapter shows, one item per question or per child question of a mate question
     */
    private void buildItems(List<Long> ids)
    {
        // Returns when there is nothing to number or no fetcher to look questions up in, leaving
        // the earlier items untouched.
        if (ids == null || ids.size() == 0 || fetcher == null)
        {
            return;
        }
        if (itemList != null)
        {
            itemList.clear();
        }

        // The counter runs across all questions: ids [A, M with 3 children, B] give numbers 1 for
        // A, 2 to 4 for M's children and 5 for B, while questionIndex is 0, 1, 1, 1, 2.
        int cardPos = 0;
        if (ids != null && ids.size() > 0)
        {
            for (int i = 0; i < ids.size(); i++)
            {
                ExamInfoFetcher.QUESTION question = fetcher.getQuestionInfoByID(ids.get(i));
                // Each child of a mate question becomes its own cell, and its answered state is
                // looked up by the child id rather than the parent id.
                if (question.mQType == ExamInfoFetcher.QuestionType.MateQuestion)
                {
                    List<Long> list = ((ExamInfoFetcher.MateQuestion) question).mChildQuestionList;
                    for (int j = 0; j < list.size(); j++)
                    {
                        CardItem item = new CardItem(this);
                        item.number = (++cardPos);
                        item.questionIndex = i;
                        item.questionId = ids.get(i);
                        item.childId = list.get(j);
                        item.isMate = true;
                        item.childIndex = j;
                        item.handled = fetcher.questionIsHandled(item.childId);
                        itemList.add(item);
                    }
                } else
                {
                    // A plain question is one cell with childId and childIndex 0, and its answered
                    // state comes from its own id.
                    CardItem item = new CardItem(this);
                    item.number = (++cardPos);
                    item.questionIndex = i;
                    item.questionId = ids.get(i);
                    item.isMate = false;
                    item.childId = 0;
                    item.childIndex = 0;
                    item.handled = fetcher.questionIsHandled(item.questionId);
                    itemList.add(item);
                }
            }
        }
    }

    /**
     * Notify which Question isn't handled yet!
     */
    final void notifyFirstUnhandled()
    {
        // If no cell is unanswered, or the list is empty, these defaults stay, so the callback
        // receives (false, 0, 0), which points at the first question.
        boolean isMate = false;
        int questionID = 0;
        int childQuestionID = 0;

        for (CardItem item : itemList)
        {
            if (!item.handled)
            {
                isMate = item.isMate;
                if (isMate)
                {
                    // Positions are passed, not ids: the index in the question list and the index
                    // among the mate question's children.
                    questionID = item.questionIndex;
                    childQuestionID = item.childIndex;
                } else
                {
                    questionID = item.questionIndex;
                    childQuestionID = 0;
                }
                break;
            }
        }

        if (clickCallback != null)
        {
            clickCallback.itemClick(isMate, questionID, childQuestionID);
        }
    }

    public void setFetcher(ExamInfoFetcher fetcher)
    {
        this.fetcher = fetcher;
    }

    public void setQuestionList(List<Long> questionIds)
    {
        this.questionIds = questionIds;
    }

    public void setCallback(CardFragment.IItemClickCallback clickCallback)
    {
        this.clickCallback = clickCallback;
    }

    /**
     * refresh the data ,then notify the adapter and updata the Card View.
     *
     * @param questionIndex 问题的索引
     * @param questionId    问题的Id
     */
    public void refresh(int questionIndex, long questionId)
    {
        // Does nothing until the view has built itemList and a fetcher is set.
        if (itemList == null || this.fetcher == null)
        {
            return;
        }
        // questionIndex is used as a position in itemList; the cell changes only when the id
        // stored at that position equals questionId.
        CardItem item = itemList.get(questionIndex);
        if (item != null)
        {
            if (item.questionId == questionId)
            {
                // For a mate cell the answered state is read by its child id, matching how
                // buildItems set it.
                item.handled = fetcher.questionIsHandled(item.isMate ? item.childId : questionId);
                itemList.set(questionIndex, item);
                adapter.notifyDataSetChanged();
            }
        }
    }


    final void submitAnswerCard()
    {
        if (this.fetcher != null)
        {
            // Nothing is sent without a fetcher; the result is delivered to SubmitResultCallback,
            // which holds this fragment.
            this.fetcher.SubmitAnswerCard(courseId, termId, reqId, false, new SubmitResultCallback(this));
        }
    }

    /**
     * 接口：the interface for click callback after click the GridItem of the Card.
     */
    public interface IItemClickCallback
    {
        /**
         * questionPos is the index in the question list; childPos is the index among a mate
         * question's children, and 0 for a plain question.
         */
        public void itemClick(boolean isMate, int questionPos, int childPos);
    }
}

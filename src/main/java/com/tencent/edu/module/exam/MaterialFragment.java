/*
 * Shows a material question as one pager page: the shared material text, with its images and
 * blanks, sits above a nested ViewPager that holds one SubQuestionFragment per child question. The
 * owner sets content, markers, resources, fetcher and qid before the view is created, and
 * onCreateView then builds every view from them. A loading page covers the content until
 * preLoadImage's observer receives "ev_question_res_done" for this qid; visibleFlag carries that
 * event over to a view created later. A global layout listener on the window's decor view saves
 * the shown children's answers when the soft keyboard closes, and a touch on the material hides
 * the keyboard.
 */
package com.tencent.edu.module.exam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.widget.CustomViewPager;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedCtrlAdapter;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedTextView;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedView;
import com.tencent.edu.module.exam.data.ExamImageLoader;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends ExamFragment {

    /**
     * Resources of the material text in the order setResList gives them; the rich text adapter is
     * handed this list when the view is built.
     */
    ArrayList<ExamInfoFetcher.RESOURCES> resList;
    String content;
    String startWord;
    String endWord;
    ExamInfoFetcher fetcher;
    ExamInfoFetcher.MateQuestion mateQuestion;
    long qid;
    /**
     * Set by MaterialResObserver once the images for this qid are ready; initViews reads it so
     * that a view built after the event skips the loading state.
     */
    boolean visibleFlag;
    ExamFragment.INextClickCallback nextClickCallback;
    /**
     * Index of the child page shown. The page listener and setSubCurPage update it, and initViews
     * restores it when the view is rebuilt.
     */
    int subCurPage;
    private EventObserver resObserver;
    /**
     * Child pages indexed by pager position. getItem fills it, with null entries padding positions
     * not built yet, and saveAnswer walks it.
     */
    private ArrayList<ExamFragment> mFragments;
    Context context;
    boolean readyFlag;
    InputMethodManager inputMethodManager;
    /**
     * True once onCreateView has built the views; MaterialResObserver touches the views only when
     * this is set.
     */
    boolean loadedFlag;
    boolean pendingFlag;
    TextView titleText;
    /**
     * Position of this material page within the whole exercise, reported to the activity together
     * with the child position.
     */
    int curIndex;
    ImageView imageView;

    MaterialPagerAdapter pagerAdapter;
    CustomViewPager viewPager;

    private RichMixedView richView;
    private RichMixedCtrlAdapter ctrlAdapter;
    private RichMixedTextView richTextView;
    private ViewGroup rootView;
    private LoadingPageLayoutView loadingLayout;
    private ExamNotSupportView notSupportView;
    private View touchView;
    private View toggleView;
    private View layoutDecorView;
    /**
     * Registered on layoutDecorView; the two are always set and cleared together.
     */
    private MaterialLayoutListener layoutListener;

    private final int textSizeSp = 16;
    private final int heightPx = 80;
    private final int wordPaddingRightPx = 7;
    private final int wordPaddingBottomPx = 20;
    private final String highlightColor = "#188eee";

    static private final String TAG = MaterialFragment.class.getName();

    /**
     * Content and markers start as empty strings, so setResList and the adapters never see null
     * text before the setters run.
     */
    public MaterialFragment() {
        resList = null;
        context = null;
        mateQuestion = null;
        visibleFlag = false;
        content = "";
        startWord = "";
        endWord = "";
        qid = 0;
        ctrlAdapter = null;
        fetcher = null;
        nextClickCallback = null;
        subCurPage = 0;
        resObserver = null;
        mFragments = new ArrayList<ExamFragment>();
        readyFlag = true;
        richView = null;
        richTextView = null;
        loadingLayout = null;
        pendingFlag = false;
        loadedFlag = false;
        notSupportView = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the child pages and the rich text adapter, both of which read it in initViews,
        // after attach.
        context = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the observer is removed only here, it stays registered while the view is
        // destroyed and rebuilt, so a done event that arrives in between still sets visibleFlag.
        EventMgr.getInstance().delEventObserver("ev_question_res_done", resObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (layoutListener != null) {
            // The decor view belongs to the activity and outlives this view; left registered, the
            // listener would keep this fragment reachable and keep running on every layout pass.
            layoutDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            layoutListener = null;
            layoutDecorView = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (ViewGroup) inflater.inflate(R.layout.exam_material_fragment, container, false);
        initViews();
        // From here on, MaterialResObserver may switch the page state directly instead of only
        // recording it.
        loadedFlag = true;
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    public void setFetcher(ExamInfoFetcher fetcher)
    {
        this.fetcher = fetcher;
        if (qid == 0 || this.fetcher == null) return;
    }

    public void setQid(long qid)
    {
        this.qid = qid;

        if (this.qid == 0 || this.fetcher == null) return;
    }
    /**
     * Works both before and after the view exists; before it, initViews applies subCurPage without
     * animation.
     */
    public void setSubCurPage(int sub)
    {
        this.subCurPage = sub;
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(this.subCurPage);
        }
    }

    public void setCurIndex(int which){
        this.curIndex = which;
    }

    public void setContent(String con)
    {
        this.content = con;
    }

    public void setStartWord(String word)
    {
        this.startWord = word;
    }

    public void setEndWord(String word)
    {
        this.endWord = word;
    }


    /**
     * Reads content, startWord and endWord, so setContent, setStartWord and setEndWord must be
     * called first. The same list object is cleared and refilled rather than replaced.
     */
    public void setResList(List<ExamInfoFetcher.RESOURCES> resource)
    {
        if (this.resList == null) {
            this.resList = new ArrayList<ExamInfoFetcher.RESOURCES>();
        }

        this.resList.clear();
        this.resList.addAll(parseResources(this.content, (ArrayList<ExamInfoFetcher.RESOURCES>)resource, this.startWord, this.endWord));
    }


    /**
     * Needs rootView, fetcher, qid, content and resList in place. The pager adapter is created
     * only when none exists (onDetach clears it), so it survives rebuilt views while the fragment
     * stays attached.
     */
    private void initViews()
    {
        if (null == rootView) return;

        touchView = (View)rootView.findViewById(R.id.f_root);

        notSupportView = (ExamNotSupportView)rootView.findViewById(R.id.f_not_support);
        viewPager = (CustomViewPager)rootView.findViewById(R.id.f_sub_pager);


        loadingLayout = (LoadingPageLayoutView)rootView.findViewById(R.id.liv_loading);

        if (pagerAdapter == null) {
            pagerAdapter = new MaterialPagerAdapter(this, getChildFragmentManager());
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(subCurPage, false);
        viewPager.setScrollable(true);


        toggleView = rootView.findViewById(R.id.ll_art_read);
        imageView = (ImageView)rootView.findViewById(R.id.iv_img);
        titleText = (TextView)rootView.findViewById(R.id.tv_question_type);

        //额外处理题头第一小题Title
        if (null != fetcher) this.mateQuestion = (ExamInfoFetcher.MateQuestion)this.fetcher.getQuestionInfoByID(this.qid);
        // The page listener is attached only after setCurrentItem, so it never reports the first
        // page; the title is set here from the first child, even when subCurPage restores a later
        // page.
        if (null != fetcher && null != titleText && null != mateQuestion.mChildQuestionList &&
                !mateQuestion.mChildQuestionList.isEmpty()) {
            ExamInfoFetcher.QUESTION question = fetcher.getMateSubQuestionInfoByID(mateQuestion.mChildQuestionList.get(0).longValue());
            if (question != null) this.showTitleForType(question.mQType);
        }

        toggleView.setOnClickListener(new MaterialClickListener(this));

        viewPager.setOnPageChangeListener(new MaterialPageChangeListener(this));

        richView = (RichMixedView)rootView.findViewById(R.id.rmv_mtr_content);
        richTextView = richView.getMixedTextView();
        richTextView.setTextPXSize(Utils.sp2px(textSizeSp));
        richTextView.setLineHeight(Utils.sp2px(textSizeSp) + wordPaddingBottomPx);
        richTextView.setWordPaddingBottomPX(wordPaddingBottomPx);
        richTextView.setWordPaddingRightPX(wordPaddingRightPx);
        // The adapter reads content and resList when it is constructed, so both must be set before
        // the view is created.
        ctrlAdapter = new MaterialRichCtrlAdapter(this);
        richView.setAdapter(ctrlAdapter);

        // Any earlier listener is removed before a new one is added, which keeps at most one
        // listener per fragment on a decor view.
        View decorView = this.getActivity().getWindow().getDecorView();
        if (layoutListener != null) {
            layoutDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        layoutDecorView = decorView;
        layoutListener = new MaterialLayoutListener(this, decorView);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        touchView.setOnTouchListener(new MaterialTouchListener(this));

        // If checkResources rejects resList, the not-supported view replaces everything and no
        // loading page is shown.
        if (!checkResources(this.resList)) {
            showNotSupported();

        } else {
            // The loading page is shown first. If the images were already ready, it is switched at
            // once to Invisible, the state in which the content is shown.
            applyPageState(LoadingPageLayoutView.PageState.Loading);
            if (visibleFlag) {
                applyPageState(LoadingPageLayoutView.PageState.Invisible);
            }
        }

    }

    private void showNotSupported() {
        if (null == touchView || null == notSupportView || null == viewPager || null == loadingLayout) return;

        touchView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        notSupportView.setVisibility(View.VISIBLE);
        notSupportView.setExamNotSupport();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the resources are not supported. The observer is registered before the
     * load starts, so a done event raised by the load finds it.
     */
    public void preLoadImage(long questionID, ExamInfoFetcher fetcher) {
        if (false == checkResources(this.resList)) return;

        registerResObserver();

        ExamImageLoader.preLoadImage(questionID, fetcher);
    }

    /**
     * A single observer instance is created per fragment and reused on later calls.
     */
    private void registerResObserver() {
        if (resObserver == null) {
            resObserver = new MaterialResObserver(this);
        }

        EventMgr.getInstance().addEventObserver("ev_question_res_done", resObserver);
    }

    /**
     * Needs the views from initViews. Only Invisible shows the content; every other state hides it
     * and lets loadingLayout draw that state.
     */
    private void applyPageState(LoadingPageLayoutView.PageState pageState) {

        if (pageState == LoadingPageLayoutView.PageState.Invisible) {
            touchView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            toggleView.setVisibility(View.VISIBLE);
            notSupportView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            if (ctrlAdapter != null) {
                richView.setAdapter(ctrlAdapter);
            }

        } else {
            touchView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            toggleView.setVisibility(View.GONE);
            notSupportView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        loadingLayout.setPageState(pageState);
    }

    /**
     * Because the adapter returns POSITION_NONE, this rebuilds every child page as a fresh
     * SubQuestionFragment from the fetcher data.
     */
    @Override
    public void onPageSelected() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPagePassed() {

    }

    @Override
    public void setNextClickListener(ExamFragment.INextClickCallback callback)
    {
        nextClickCallback = callback;
    }

    /**
     * Takes over no state of an earlier page: the child pages are built from the fetcher
     * (MaterialPagerAdapter.getItem), and child pages restored from state would show nothing.
     */
    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
    }

    /**
     * Drops the adapter: the fragment replaces its child fragment manager once detached, so a
     * later re-attach builds a new adapter over the fresh one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (pagerAdapter != null) pagerAdapter = null;
    }

    /**
     * getResources needs an attached fragment, hence the isAdded check. Any type without its own
     * case gets the generic answer title.
     */
    private void showTitleForType(ExamInfoFetcher.QuestionType qType) {
        if (titleText == null || !this.isAdded()) return;

        switch (qType) {
            case BlankAnswer:
                titleText.setText(getResources().getString(R.string.blank_exam_question));
                break;
            case Judge:
                titleText.setText(getResources().getString(R.string.judgement_exam_question));
                break;
            case SingleSelection:
                titleText.setText(getResources().getString(R.string.single_exam_question));
                break;
            case MultiSelection:
                titleText.setText(getResources().getString(R.string.multi_exam_question));
                break;
            default:
                titleText.setText(getResources().getString(R.string.answer_exam_question));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the child pages on return, as in onPageSelected.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Saves each sub-question fragment the pager has shown (mFragments). Null entries are skipped.
     */
    @Override
    public void saveAnswer() {

        // pagerAdapter is non-null only between view creation and detach, so answers are saved
        // only in that window.
        if (pagerAdapter != null) {
            for (ExamFragment fragment : mFragments) {
                if (fragment != null) {
                    fragment.saveAnswer();
                }
            }
        }
    }

    /**
     * Child question pages of the material question, one SubQuestionFragment per child.
     */
    private static class MaterialPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final MaterialFragment fragment;

        MaterialPagerAdapter(MaterialFragment fragment, androidx.fragment.app.FragmentManager fm) {
            super(fm);
            this.fragment = fragment;
        }

        /**
         * Loads mateQuestion itself when initViews has not yet done so, and keeps it only if the
         * fetcher returns a material question. A null result makes getCount return 0.
         */
        private java.util.List<Long> children() {
            if (fragment.mateQuestion == null && fragment.fetcher != null) {
                ExamInfoFetcher.QUESTION question = fragment.fetcher.getQuestionInfoByID(fragment.qid);
                if (question instanceof ExamInfoFetcher.MateQuestion) {
                    fragment.mateQuestion = (ExamInfoFetcher.MateQuestion) question;
                }
            }
            return fragment.mateQuestion == null ? null : fragment.mateQuestion.mChildQuestionList;
        }

        @Override
        public int getCount() {
            java.util.List<Long> children = children();
            return children == null ? 0 : children.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every notifyDataSetChanged discards all pages and calls getItem again.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // position is always below getCount, so children() is non-null here.
            long childQid = children().get(position);
            SubQuestionFragment sub = new SubQuestionFragment();
            sub.setContext(fragment.context);
            sub.setFetcher(fragment.fetcher);
            // The child gets the parent's qid and its own index; its own question object comes
            // from getMateSubQuestionInfoByID.
            sub.setQid(fragment.qid);
            sub.setSubIndex(position);
            sub.setSubQuestion(fragment.fetcher == null ? null : fragment.fetcher.getMateSubQuestionInfoByID(childQid));
            sub.setStartWord(fragment.startWord);
            sub.setEndWord(fragment.endWord);
            sub.setActivity(fragment.getActivity());
            sub.setNextClickListener(fragment.nextClickCallback);
            // The page the pager shows at this position, for saveAnswer.
            while (fragment.mFragments.size() <= position) fragment.mFragments.add(null);
            fragment.mFragments.set(position, sub);
            return sub;
        }
    }

    /**
     * The material toggle: shows the material text, or hides it to give the child questions room.
     */
    private static class MaterialClickListener implements View.OnClickListener {
        private final MaterialFragment fragment;

        MaterialClickListener(MaterialFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.richView == null) {
                return;
            }
            // Example: material visible → show is false → it is set to GONE and the arrow turns
            // 180°; the next click restores both.
            boolean show = fragment.richView.getVisibility() != View.VISIBLE;
            fragment.richView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (fragment.imageView != null) {
                fragment.imageView.setRotation(show ? 0f : 180f);
            }
        }
    }

    /**
     * A new child page: its title, and its number in the exercise's page count.
     */
    private static class MaterialPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        private final MaterialFragment fragment;

        MaterialPageChangeListener(MaterialFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Recorded so that a rebuilt view reopens this child.
            fragment.subCurPage = position;
            // The bound check guards against positions beyond the child list.
            if (fragment.fetcher != null && fragment.mateQuestion != null
                    && position < fragment.mateQuestion.mChildQuestionList.size()) {
                ExamInfoFetcher.QUESTION question = fragment.fetcher.getMateSubQuestionInfoByID(
                        fragment.mateQuestion.mChildQuestionList.get(position));
                if (question != null) {
                    fragment.showTitleForType(question.mQType);
                }
            }
            // The page count is reported only when the host is that activity: exercise position
            // curIndex, child position position.
            if (fragment.getActivity() instanceof ExerciseSlidePagerActivity) {
                ((ExerciseSlidePagerActivity) fragment.getActivity()).setCurrentPageCount(true, fragment.curIndex, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The material text with its images and blanks.
     */
    private static class MaterialRichCtrlAdapter extends SimpleRichMixedCtrlAdapter {
        private final MaterialFragment fragment;

        MaterialRichCtrlAdapter(MaterialFragment fragment) {
            super(fragment.qid, fragment.context);
            this.fragment = fragment;
            // Content and resources are handed over once, at construction, so later setContent or
            // setResList calls reach the rich view only through a new adapter.
            setData(fragment.content, fragment.resList);
        }

        @Override
        public String getStartWord() {
            // An empty marker falls back to the superclass default; the same holds for getEndWord.
            return android.text.TextUtils.isEmpty(fragment.startWord) ? super.getStartWord() : fragment.startWord;
        }

        @Override
        public String getEndWord() {
            return android.text.TextUtils.isEmpty(fragment.endWord) ? super.getEndWord() : fragment.endWord;
        }
    }

    /**
     * Keeps track of the soft keyboard; when it closes, the current child's answer is saved.
     */
    private static class MaterialLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
        private final MaterialFragment fragment;
        private final View decorView;
        private boolean shown = false;

        MaterialLayoutListener(MaterialFragment fragment, View decorView) {
            this.fragment = fragment;
            this.decorView = decorView;
        }

        @Override
        public void onGlobalLayout() {
            android.graphics.Rect visible = new android.graphics.Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = decorView.getRootView().getHeight();
            // Treats the keyboard as open when more than a quarter of the root height is covered.
            // Example: root 2000 px, visible bottom 1200 → 800 > 500 → open.
            boolean isShow = screenHeight - visible.bottom > screenHeight / 4;
            // Saves only on the open-to-closed transition, and only while the fragment is attached
            // with an adapter.
            if (shown && !isShow && fragment.pagerAdapter != null && fragment.isAdded()) {
                fragment.saveAnswer();
            }
            shown = isShow;
        }
    }

    /**
     * A touch on the material closes the soft keyboard. The touch is not consumed.
     */
    private static class MaterialTouchListener implements View.OnTouchListener {
        private final MaterialFragment fragment;

        MaterialTouchListener(MaterialFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Only ACTION_DOWN hides the keyboard, and only once the InputMethodManager has been
            // fetched in initViews.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && fragment.inputMethodManager != null) {
                fragment.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return false;
        }
    }

    /**
     * The images of this material question are ready: the content replaces the loading page.
     */
    private static class MaterialResObserver extends EventObserver {
        private final MaterialFragment fragment;

        MaterialResObserver(MaterialFragment fragment) {
            super(null);
            this.fragment = fragment;
        }

        @Override
        public void onEvent(String name, Object param) {
            // Every question's done event reaches this observer, so events whose Bundle "Qid"
            // differs from this qid are ignored.
            if (!(param instanceof Bundle) || ((Bundle) param).getLong("Qid") != fragment.qid) {
                return;
            }
            // The flag is set even without a view, so a later initViews shows the content
            // directly.
            fragment.visibleFlag = true;
            if (fragment.loadedFlag && fragment.isAdded()) {
                fragment.applyPageState(LoadingPageLayoutView.PageState.Invisible);
            }
        }
    }
}

/*
 * Renders the analysis of a material-based exam question: a rich mixed-text view shows the shared
 * material with inline images, spacer views and read-only blank boxes, and a view pager below
 * holds one analysis layout per child question. setQuestion stores the question, pulls the
 * referenced resources out of its title, chooses the loading or not-supported state and rebuilds
 * the child pages through the fetcher, so setFetcher must come first or no child pages are built.
 * preLoadImage registers a resource-done observer once; when that event names the current
 * question, the content is shown. A wrong-only mode narrows the pager to children answered
 * incorrectly, using wrongQids and layoutsByQid shared with the adapters.
 */
package com.tencent.edu.module.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.CustomViewPager;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.MixedTextView.MixedTextHelper;
import com.tencent.edu.commonview.widget.MixedTextView.RichCtrlInfo;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedCtrlAdapter;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedTextView;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedView;
import com.tencent.edu.module.exam.data.ExamImageLoader;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.BlankQuestion;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.MateQuestion;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.OPTION;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.QUESTION;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.QuestionType;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.RESOURCES;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.SelectionQuestion;
import com.tencent.edu.module.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资料解析，分一个主题目和N个子题目
 */
public class MaterialExerciseAnalysisLayout extends FrameLayout {

    /**
     * Material text size in sp, converted to pixels for the mixed text view and also handed to
     * computeCtrlInfo to size blank boxes.
     */
    private static final int textSizeSp = 16;

    /**
     * Used as a pixel height: both the blank EditText height and the control height reported for
     * type 5 resources.
     */
    private static final int itemHeight = 80;
    /**
     * Pixel paddings passed to the mixed text view; the bottom padding is also added to the line
     * height.
     */
    private static final int wordPaddingRight = 7;
    private static final int wordPaddingBottom = 20;


    Context context = null;
    private RichMixedView richView = null;
    private RichMixedCtrlAdapter richAdapter = null;
    private RichMixedTextView mixedTextView = null;
    QUESTION question = null;
    private ExamNotSupportView notSupportView = null;
    private ScrollView scrollView = null;
    private RelativeLayout contentLayout = null;
    private TextView hintView = null;
    ImageView expandButton = null;
    ArrayList<AnalysisContentLayout> subLayouts = null;
    /**
     * Ids of children whose mIsCorrect is false, kept in child order; position n of the pager maps
     * to entry n in wrong-only mode.
     */
    ArrayList<Long> wrongQids = null;
    /**
     * Child analysis layouts keyed by question id, used to find the page for a wrong id.
     * refreshSubLayouts replaces entries by id but never clears the map.
     */
    HashMap<Long, AnalysisContentLayout> layoutsByQid = null;
    private ExamInfoFetcher fetcher = null;

    CustomViewPager viewPager = null;
    private PagerAdapter pagerAdapter = null;

    private TextView questionTypeView;

    /**
     * Resources in the order their tokens appear in the title, so a rich adapter control position
     * indexes straight into this list.
     */
    ArrayList<RESOURCES> resources = null;

    private LoadingPageLayoutView loadingView = null;

    private EventObserver resDoneObserver = null;

    /**
     * Set only at the end of setQuestion; the resource-done observer reveals the content
     * immediately only once this is true.
     */
    boolean questionLoaded = false;

    /**
     * Set by the resource-done observer so that a later setQuestion goes straight from loading to
     * visible.
     */
    boolean hideWhenReady = false;

    /**
     * Chooses whether pager positions index all children or only wrongQids; every id lookup and
     * both pager adapter methods branch on it.
     */
    boolean onlyWatchWrongMode = false;

    /**
     * Only onPageSelected is forwarded to this listener, after the type label has been updated.
     */
    ViewPager.OnPageChangeListener extraPageChangeListener = null;

    /**
     * Re-attaching the adapter makes the rich view read the new question's text. The not-supported
     * check runs before refreshSubLayouts, so the fetcher must already be set for children to be
     * checked.
     */
    public void setQuestion(QUESTION question) {
        this.question = question;
        if (richAdapter != null) {
            richView.setAdapter(richAdapter);
            richAdapter.notifyChange();
        }
        // Resources are derived only on the first call; a later call with another question keeps
        // the list from the first one.
        if (resources == null) {
            resources = NormalExerciseAnalysisLayout.splitResources(this.question.mTitle, (ArrayList<RESOURCES>)this.question.mResList, "$#",
               "$#");
        }
        // If the resource-done event has already arrived, the state passes through Loading and
        // ends Invisible within this call.
        if (!isQuestionSupported()) {
            showNotSupport();
        } else {
            updatePageState(LoadingPageLayoutView.PageState.Loading);
            if (hideWhenReady) {
                updatePageState(LoadingPageLayoutView.PageState.Invisible);
            }
        }
        refreshSubLayouts();
        questionLoaded = true;
    }

    /**
     * Maps each start/end token pair in the content to the resource whose index it holds. Example:
     * segment "$#2$#" gives start 2, end 3, index "2", and adds sourceRes.get(2). A repeated token
     * adds the same resource twice. An empty or null split gives an empty list; any bad index
     * returns the whole source list unchanged.
     */
    private ArrayList<RESOURCES> resolveResourcesByTokens(String content, ArrayList<RESOURCES> sourceRes, String prefixTokens,
                                                          String postfixTokens) {
        ArrayList<String> splitedSegments = MixedTextHelper.splitContent(content, prefixTokens, postfixTokens);
        ArrayList<RESOURCES> resoultRes = new ArrayList<RESOURCES>();
        if (splitedSegments == null || splitedSegments.isEmpty()) {
            return resoultRes;
        }

        for (String seg : splitedSegments) {
            // A bare "$#" segment also passes this test; substring(2, 0) then throws, and the
            // catch returns the source list.
            if (seg.startsWith(prefixTokens) && seg.endsWith(postfixTokens)) {
                int start = prefixTokens.length();
                // lastIndexOf rather than indexOf, so the closing token is found even when the
                // index text contains part of the token.
                int end = seg.lastIndexOf(postfixTokens);
                String index = seg.substring(start, end);
                try {
                    RESOURCES resourceToAdd = sourceRes.get(Integer.parseInt(index));
                    resoultRes.add(resourceToAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                    return sourceRes;
                }
            }
        }
        return resoultRes;
    }

    public void setFetcher(ExamInfoFetcher ef) {
        fetcher = ef;
    }

    public MaterialExerciseAnalysisLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Inflation must come first because every view below is looked up in the inflated layout. Line
     * height is the text height in pixels plus the bottom word padding.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.materialexercise_layout, this);
        notSupportView = (ExamNotSupportView) findViewById(R.id.error_page);
        scrollView = (ScrollView) findViewById(R.id.material_analysis_scroll);
        contentLayout = (RelativeLayout) findViewById(R.id.material_view_layout);
        loadingView = (LoadingPageLayoutView) findViewById(R.id.loading_view);
        questionTypeView = (TextView) findViewById(R.id.question_type);
        richView = (RichMixedView) findViewById(R.id.material_describe_view);
        mixedTextView = richView.getMixedTextView();
        mixedTextView.setTextPXSize(Utils.sp2px(textSizeSp));
        mixedTextView.setLineHeight(Utils.sp2px(textSizeSp) + wordPaddingBottom);
        mixedTextView.setWordPaddingBottomPX(wordPaddingBottom);
        mixedTextView.setWordPaddingRightPX(wordPaddingRight);

        richAdapter = new RichMixedAdapter(this);
        richView.setAdapter(richAdapter);
        subLayouts = new ArrayList<AnalysisContentLayout>();
        viewPager = (CustomViewPager) this.findViewById(R.id.material_sub_question);
        viewPager.setCurrentItem(0, false);
        viewPager.setScrollable(true);
        pagerAdapter = new SubQuestionPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        expandButton = (ImageView) findViewById(R.id.material_expand);
        expandButton.setOnClickListener(new ExpandClickListener(this));
    }

    /**
     * Returns 0 when the index is past the end of the active list or the question is not a
     * material question, rather than throwing.
     */
    public long getSubQuestionQid(int index) {
        if (onlyWatchWrongMode && index < wrongQids.size()) {
            return wrongQids.get(index).longValue();
        } else if (!onlyWatchWrongMode && question instanceof MateQuestion) {
            MateQuestion mateQuestion = (MateQuestion) question;
            if (index < mateQuestion.mChildQuestionList.size()) {
                return mateQuestion.mChildQuestionList.get(index);
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Unsupported questions are never preloaded and register no observer, so they stay on the
     * not-supported page.
     */
    public void preLoadImage(long qId, ExamInfoFetcher fetcher) {
        if (isQuestionSupported()) {
            registerResDoneObserver();
            ExamImageLoader.preLoadImage(qId, fetcher);
        }
    }

    /**
     * The null check makes registration happen once per layout, however many times preloading is
     * requested.
     */
    private void registerResDoneObserver() {
        if (resDoneObserver == null) {
            resDoneObserver = new QuestionResDoneObserver();
            EventMgr.getInstance().addEventObserver("ev_question_res_done", resDoneObserver);
        }
    }

    /**
     * Hides the loading page once the resources of the current question are ready.
     */
    private class QuestionResDoneObserver extends EventObserver {
        QuestionResDoneObserver() {
            super(null);
        }

        @Override
        public void onEvent(String stringEvent, Object objetEvent) {
            // The payload is a Bundle whose "Qid" is a question id. Events for other questions
            // are ignored.
            if (stringEvent.equals("ev_question_res_done") && objetEvent instanceof android.os.Bundle) {
                long qId = ((android.os.Bundle) objetEvent).getLong("Qid");
                // Events that arrive before setQuestion are dropped here, since question is still
                // null.
                if (question == null || qId != question.mQID) {
                    return;
                }
                // Without the split resources there is nothing to lay out yet, so the event is
                // ignored and hideWhenReady stays unchanged.
                if (resources == null) {
                    return;
                }
                hideWhenReady = true;
                if (questionLoaded) {
                    updatePageState(LoadingPageLayoutView.PageState.Invisible);
                }
            }
        }
    }

    /**
     * Invisible hides the loading view and shows the material, pager and scroll area; any other
     * state hides them and shows the loading view. Both branches log question.mQID, so a question
     * must already be set.
     */
    private void updatePageState(LoadingPageLayoutView.PageState state) {

        if (state == LoadingPageLayoutView.PageState.Invisible) {
            scrollView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            notSupportView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // Re-attaching the adapter makes the rich view take control info again once the
            // resources are ready, when the image loader may report real image sizes.
            if (richAdapter != null) {
                richView.setAdapter(richAdapter);
            }

            LogUtils.d("scopetest", "hide : %d", question.mQID);
        } else {
            scrollView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            notSupportView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            LogUtils.d("scopetest", "show : %d", question.mQID);
        }

        loadingView.setPageState(state);
    }

    /**
     * Returns without change if the views are not yet inflated.
     */
    private void showNotSupport() {
        if (scrollView == null || contentLayout == null || notSupportView == null || viewPager == null) {
            return;
        }
        scrollView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        notSupportView.setVisibility(View.VISIBLE);
        notSupportView.setExamNotSupport();
        loadingView.setVisibility(GONE);
    }

    /**
     * Removing the current pages and re-attaching the same adapter forces the pager to rebuild its
     * pages with the count for the new mode.
     */
    public void changeOnlyWatchWrongMode(boolean isOnlyWatchWrong) {
        onlyWatchWrongMode = isOnlyWatchWrong;
        if (viewPager != null && pagerAdapter != null) {
            viewPager.removeAllViews();
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Without a fetcher nothing is rebuilt and the old pages stay. Each child id must resolve
     * through the fetcher, since the result is read without a null check.
     */
    private void refreshSubLayouts() {
        if (fetcher == null) {
            return;
        }
        if (subLayouts == null) {
            subLayouts = new ArrayList<AnalysisContentLayout>();
        }
        if (wrongQids == null) {
            wrongQids = new ArrayList<Long>();
        }
        if (layoutsByQid == null) {
            layoutsByQid = new HashMap<Long, AnalysisContentLayout>();
        }
        // The lists are cleared so repeated calls rebuild from scratch rather than appending
        // duplicate pages.
        subLayouts.clear();
        wrongQids.clear();
        if (question != null && question instanceof MateQuestion) {
            MateQuestion mate = (MateQuestion) question;
            for (Long qid : mate.mChildQuestionList) {
                QUESTION qInfo = fetcher.getMateSubQuestionInfoByID(qid);
                // Example: children 11, 12, 13 with only 12 wrong give three pages in normal mode
                // and wrongQids [12], so wrong-only page 0 is the layout for 12.
                if (!qInfo.mIsCorrect) {
                    wrongQids.add(qInfo.mQID);
                }
                AnalysisContentLayout layout = new AnalysisContentLayout(context);
                layout.setQuestion(qInfo);
                layout.changeSubQuertionMode();
                layout.refreshLayout();
                subLayouts.add(layout);
                layoutsByQid.put(qInfo.mQID, layout);
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports the size a resource control takes in the mixed text. Types other than 1, 4 and 5 get
     * 0 by 0; an image with no context does as well.
     */
    final RichCtrlInfo computeCtrlInfo(long qId, RESOURCES res, Context context, int textSize, int itemHeight) {
        RichCtrlInfo ctrlInfo = new RichCtrlInfo();
        ctrlInfo.mWidth = 0;
        ctrlInfo.mHeight = 0;
        switch (res.mType) {
        case 1:
            String imageUrl = res.mRes;
            if (context == null) {
                return ctrlInfo;
            }

            int with = ExamImageLoader.getImageWidth(qId, imageUrl);
            int height = ExamImageLoader.getImageHeight(qId, imageUrl);

            // Image sizes from the loader are tripled. If either is zero, the default placeholder
            // drawable's intrinsic size is used instead.
            ctrlInfo.mWidth = 3 * with;
            ctrlInfo.mHeight = 3 * height;
            if (ctrlInfo.mWidth == 0 || ctrlInfo.mHeight == 0) {
                if (context != null) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.img_default_4_3);
                    ctrlInfo.mWidth = drawable.getIntrinsicWidth();
                    ctrlInfo.mHeight = drawable.getIntrinsicHeight();
                }
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // images are limited to 80% of the screen width
            int limitwidth = (int) ((wm.getDefaultDisplay().getWidth()) * 0.8);
            // Scales down while keeping the aspect ratio. Example: loader size 200 by 100 gives
            // 600 by 300; on a 720-pixel screen the limit is 576, so the height becomes 576 * 300
            // / 600 = 288 and the width 576.
            if (ctrlInfo.mWidth > limitwidth) {
                ctrlInfo.mHeight = limitwidth * ctrlInfo.mHeight / ctrlInfo.mWidth;
                ctrlInfo.mWidth = limitwidth;
            }
            LogUtils.d("ExamFragment", "image width:%d, height:%d",ctrlInfo.mWidth, ctrlInfo.mHeight);
            break;
        // A 1 by 1 control, matching the plain View built for this type.
        case 4:
            ctrlInfo.mWidth = 1;
            ctrlInfo.mHeight = 1;
            break;
        // A blank is four text-size widths wide, e.g. 4 * sp2px(16), and itemHeight tall.
        case 5:
            ctrlInfo.mWidth = Utils.sp2px(textSize) * 4;
            ctrlInfo.mHeight = itemHeight;
            break;
        default:
            break;
        }

        return ctrlInfo;
    }

    /**
     * Builds the view for the resource at a control position. Type 1 is an image, 4 a plain view
     * and 5 a read-only answer box; any other type returns null. Returns null until a question and
     * its resources are set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View createResourceView(int index) {
        if (question == null || resources == null) {
            return null;
        }
        RESOURCES res = resources.get(index);
        View resource = null;
        switch (res.mType) {
        case 1:
            // The same placeholder is shown while loading, for an empty URL and on failure.
            // RGB_565 and in-sample scaling keep decoded bitmaps small.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_default_4_3).showImageForEmptyUri(R.drawable.img_default_4_3)
                    .showImageOnFail(R.drawable.img_default_4_3).cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(false).build();

            ImageView img = new ImageView(context);

            img.setScaleType(ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(res.mRes, img, options);
            resource = img;
            break;
        case 4:
            resource = new View(context);
            break;
        case 5:
            // The box is disabled, so it only displays the recorded answer and cannot be edited.
            EditText editText = new EditText(context);
            editText.setTextSize(16);
            editText.setIncludeFontPadding(false);
            editText.setGravity(Gravity.CENTER);
            editText.setHeight(itemHeight);
            editText.setSingleLine(true);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setPadding(20, 0, 20, -10);
            editText.setEnabled(false);

            // The control position is used directly as the index into the user's answer list; if
            // the index is out of range or the question is not a blank question, the box stays
            // empty with default styling.
            if (question.mQType == QuestionType.BlankAnswer) {
                BlankQuestion blank = (BlankQuestion) question;
                if (blank != null && blank.mUserAnswerList != null && index < blank.mUserAnswerList.size()) {
                    if (blank.mUserAnswerList.get(index).isCorrect == true) {
                        editText.setTextColor(context.getResources().getColor(R.color.exam_analysis_right_selection_text));
                        editText.setBackgroundResource(R.drawable.exam_right_style_no_focus);
                    } else {
                        editText.setTextColor(context.getResources().getColor(R.color.exam_analysis_wrong_selection_text));
                        editText.setBackgroundResource(R.drawable.exam_wrong_style_no_focus);
                    }
                    editText.setText(blank.mUserAnswerList.get(index).answer);
                }
            }
            resource = editText;
            break;
        default:
            break;
        }
        return resource;
    }

    /**
     * Maps the pager's current page to a question id through the active list, returning 0 when the
     * page is past its end or no pager exists.
     */
    public long getCurrentSubQid() {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (onlyWatchWrongMode) {
                if (currentItem < wrongQids.size()) {
                    return wrongQids.get(currentItem);
                }
            } else {
                MateQuestion mateQuestion = (MateQuestion) question;
                if (mateQuestion != null) {
                    if (currentItem < mateQuestion.mChildQuestionList.size()) {
                        return mateQuestion.mChildQuestionList.get(currentItem);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Unlike getCurrentSubQid there is no range check: the index must be within the active list or
     * get throws.
     */
    public long getCurrentSubQidByIndex(int index) {
        if (onlyWatchWrongMode) {
            return wrongQids.get(index);
        } else {
            MateQuestion mateQuestion = (MateQuestion) question;
            if (mateQuestion != null) {
                return mateQuestion.mChildQuestionList.get(index);
            }
        }
        return 0;
    }

    /**
     * Refreshing the type label here also covers selecting the page that is already current, for
     * which the pager does not call onPageSelected.
     */
    public void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);

            if (fetcher != null) {
                long qId = getCurrentSubQid();
                ExamInfoFetcher.QUESTION subQuestion = fetcher.getMateSubQuestionInfoByID(qId);
                if (subQuestion != null) {
                    refreshQuestionTypeView(subQuestion.mQType);
                }
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

        }

        // Reads the id from the pager's current item rather than from pos, then updates the type
        // label before notifying the extra listener.
        @Override
        public void onPageSelected(int pos) {

            if (fetcher != null) {
                long subQuestionQid = getCurrentSubQid();
                ExamInfoFetcher.QUESTION subQuestionInfo = fetcher.getMateSubQuestionInfoByID(subQuestionQid);
                if (subQuestionInfo != null) {
                    refreshQuestionTypeView(subQuestionInfo.mQType);
                }
            }
            if (extraPageChangeListener != null) {
                extraPageChangeListener.onPageSelected(pos);
            }
        }
    };

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setExtraPagerChangeListener(ViewPager.OnPageChangeListener listener) {

        extraPageChangeListener = listener;
    }

    /**
     * Judge, single choice, multiple choice and fill-in-blank each have a label; every other type
     * shows the short-answer label.
     */
    public void refreshQuestionTypeView(QuestionType type) {
        switch (type) {
        case Judge: {
            questionTypeView.setText(getResources().getString(R.string.question_type_judge));
        }
            break;
        case SingleSelection: {
            questionTypeView.setText(getResources().getString(R.string.question_type_choice));
        }
            break;
        case MultiSelection: {
            questionTypeView.setText(getResources().getString(R.string.question_type_multchoice));
        }
            break;
        case BlankAnswer: {
            questionTypeView.setText(getResources().getString(R.string.question_type_fillinblanks));
        }
            break;
        default:
            questionTypeView.setText(getResources().getString(R.string.question_type_short));
            break;
        }
    }

    /**
     * Checks the main resources and, when a fetcher is set, each child's resources and each option
     * of selection children. Without a fetcher only the main question is checked.
     */
    private boolean isQuestionSupported() {
        if (question == null) {
            return false;
        }
        if (!isResourceListSupported(question.mResList)) {
            return false;
        }
        if (question instanceof MateQuestion && fetcher != null) {
            MateQuestion mateQuestion = (MateQuestion)question;
            for (Long qid : mateQuestion.mChildQuestionList) {
                QUESTION subQuestion = fetcher.getMateSubQuestionInfoByID(qid);
                if (!isResourceListSupported(subQuestion.mResList)) {
                    return false;
                }
                if (subQuestion instanceof SelectionQuestion) {
                    SelectionQuestion select = (SelectionQuestion)subQuestion;
                    for (OPTION option : select.mOption) {
                        if (!isResourceListSupported(option.mResList)) {
                            return false;
                        }
                    }
                }

            }
        }
        return true;
    }

    // resource types 2 and 3 cannot be shown here
    private boolean isResourceListSupported(List<RESOURCES> resList) {
        // A null list counts as supported, but a null entry in the list makes it unsupported.
        if (resList == null) {
            return true;
        }
        for (RESOURCES res : resList) {
           if (res == null) {
               return false;
           }
            if (res.mType == 2 || res.mType == 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * The material text with its images and blanks.
     */
    private static class RichMixedAdapter extends RichMixedCtrlAdapter {
        private final MaterialExerciseAnalysisLayout layout;

        RichMixedAdapter(MaterialExerciseAnalysisLayout layout) {
            this.layout = layout;
        }

        /**
         * A material question's content takes priority over its title; a missing title yields an
         * empty string.
         */
        @Override
        public String getTextContent() {
            if (layout.question instanceof MateQuestion && ((MateQuestion) layout.question).mContent != null) {
                return ((MateQuestion) layout.question).mContent;
            }
            return layout.question == null || layout.question.mTitle == null ? "" : layout.question.mTitle;
        }

        @Override
        public String getStartWord() {
            return "$#";
        }

        @Override
        public String getEndWord() {
            return "$#";
        }

        /**
         * Token the mixed text treats as a line break, separate from the "$#" resource tokens.
         */
        @Override
        public String getBreakLineWord() {
            return "&#";
        }

        /**
         * A recycled view is returned as is; otherwise a new view is built for that position.
         */
        @Override
        public View getView(int nPos, View convertView) {
            return convertView != null ? convertView : layout.createResourceView(nPos);
        }

        @Override
        public int getCtrlCount() {
            return layout.resources == null ? 0 : layout.resources.size();
        }

        /**
         * Requires a set question and resources, since both are read without null checks.
         */
        @Override
        public RichCtrlInfo getCtrlInfo(int nPos) {
            return layout.computeCtrlInfo(layout.question.mQID, layout.resources.get(nPos), layout.context,
                    textSizeSp, itemHeight);
        }
    }

    /**
     * Pages of the child questions' analyses: all children, or only the wrong ones.
     */
    private static class SubQuestionPagerAdapter extends PagerAdapter {
        private final MaterialExerciseAnalysisLayout layout;

        SubQuestionPagerAdapter(MaterialExerciseAnalysisLayout layout) {
            this.layout = layout;
        }

        /**
         * In wrong-only mode the position selects an id in wrongQids, which is then looked up in
         * layoutsByQid.
         */
        private AnalysisContentLayout pageAt(int position) {
            if (layout.onlyWatchWrongMode) {
                return layout.layoutsByQid == null ? null : layout.layoutsByQid.get(layout.wrongQids.get(position));
            }
            return layout.subLayouts.get(position);
        }

        @Override
        public int getCount() {
            if (layout.onlyWatchWrongMode) {
                return layout.wrongQids == null ? 0 : layout.wrongQids.size();
            }
            return layout.subLayouts == null ? 0 : layout.subLayouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A missing page yields an empty placeholder view so the pager still gets one view per
         * position.
         */
        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            AnalysisContentLayout page = pageAt(position);
            if (page == null) {
                View empty = new View(container.getContext());
                container.addView(empty);
                return empty;
            }
            // Pages are kept and reused across adapter resets, and a view can have only one
            // parent, so it is detached from its old parent before being added.
            if (page.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        /**
         * Only detaches the page; the layout stays in subLayouts and layoutsByQid for later reuse.
         */
        @Override
        public void destroyItem(android.view.ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The expand button: the material area takes the whole page, or gives half back to the
     * child questions.
     */
    private static class ExpandClickListener implements View.OnClickListener {
        private final MaterialExerciseAnalysisLayout layout;
        private boolean expanded = false;

        ExpandClickListener(MaterialExerciseAnalysisLayout layout) {
            this.layout = layout;
        }

        /**
         * The state lives in this listener and starts collapsed. Expanding hides the child pager
         * and turns the arrow 180 degrees; a second click restores both.
         */
        @Override
        public void onClick(View v) {
            expanded = !expanded;
            layout.viewPager.setVisibility(expanded ? View.GONE : View.VISIBLE);
            layout.expandButton.setRotation(expanded ? 180f : 0f);
        }
    }
}

/*
 * Shows one answered question for review: its text, with images and read-only blanks holding the
 * answers, in a RichMixedView, plus an AnalysisContentLayout for the question itself. The
 * constructor inflates and configures the views at once; setQuestion then rebuilds the resource
 * list and refreshes both parts. A loading page covers the content until the observer registered
 * by preLoadImage receives "ev_question_res_done" for this question's id, and delEvents
 * unregisters it. Resource types 1, 4 and 5 are drawn as an image, a 1×1 empty view and a blank; a
 * question with type 2 or 3 anywhere shows the not-supported view.
 */
package com.tencent.edu.module.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.MixedTextView.MixedTextHelper;
import com.tencent.edu.commonview.widget.MixedTextView.RichCtrlInfo;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedCtrlAdapter;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedTextView;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedView;
import com.tencent.edu.module.exam.data.ExamImageLoader;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.utils.Utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class NormalExerciseAnalysisLayout extends FrameLayout {

    Context context;
    /**
     * Resources in the order their markers appear in mTitle, built by setQuestion. It stays null
     * until then, which the adapter counts as zero pieces.
     */
    ArrayList<ExamInfoFetcher.RESOURCES> resList;
    ExamInfoFetcher.QUESTION question;

    private RichMixedTextView richTextView;
    private RichMixedView richView;
    private EventObserver resDoneObserver;
    private RichMixedCtrlAdapter ctrlAdapter;
    private LoadingPageLayoutView loadingLayout;
    private AnalysisContentLayout contentLayout;
    private ExamNotSupportView notSupportView;

    private final int textSizeSp = 16;
    /**
     * Pixel height given to blank EditTexts and to their RichCtrlInfo.
     */
    private final int editHeight = 80;
    private final int wordPaddingRightPx = 7;
    private final int wordPaddingBottomPx = 20;
    /**
     * Set once the constructor has finished initViews; NormalResObserver switches the page state
     * only when it is set.
     */
    boolean initialized;
    boolean pendingVisible;


    /**
     * initViews runs with the question given here, so support is decided from it; resList stays
     * null until setQuestion is called.
     */
    public NormalExerciseAnalysisLayout(Context context, ExamInfoFetcher.QUESTION question) {
        super(context);
        this.context = null;
        this.question = null;
        notSupportView = null;
        this.resList = null;
        richView = null;
        ctrlAdapter = null;
        richTextView = null;
        loadingLayout = null;
        contentLayout = null;
        resDoneObserver = null;
        initialized = false;
        pendingVisible = false;

        this.context = context;
        this.question = question;
        this.initViews();
        initialized = true;
    }

    /**
     * question must not be null. resList is rebuilt on every call from the given question. "$#" is
     * both the start and the end marker.
     */
    public void setQuestion(ExamInfoFetcher.QUESTION question) {
        this.question = question;
        this.resList = splitResources(this.question.mTitle, (ArrayList<ExamInfoFetcher.RESOURCES>) ((ExamInfoFetcher.QUESTION)this.question).mResList, "$#", "$#");

        // The adapter is notified before the analysis part is refreshed.
        if (ctrlAdapter != null) {
            ctrlAdapter.notifyChange();
        }

        this.refreshContent();
    }
    /**
     * Maps each marker segment's inner number to resList at that index. Example: segment "$#1$#" →
     * "1" → resList.get(1). The result follows marker order and may repeat entries. A null or
     * empty split gives an empty list; any bad number or index returns the original resList
     * instead of the partial one.
     */
    static ArrayList<ExamInfoFetcher.RESOURCES> splitResources(String content, ArrayList<ExamInfoFetcher.RESOURCES> resList, String startWord, String endWord) {

        ArrayList<String> separated = MixedTextHelper.splitContent(content, startWord, endWord);
        ArrayList<ExamInfoFetcher.RESOURCES> list = new ArrayList<ExamInfoFetcher.RESOURCES>();

        if (separated == null || separated.isEmpty()) return list;

        for (String sor : separated) {
            if (sor.startsWith(startWord) && sor.endsWith(endWord)) {
                String sub = sor.substring(startWord.length(), sor.lastIndexOf(endWord));
                try {
                    int index = Integer.parseInt(sub);
                    list.add(resList.get(index));
                } catch (Exception e) {
                    e.printStackTrace();
                    return resList;
                }
            }
        }

        return list;
    }

    private void initViews() {
        // Inflated directly into this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.exam_sub_normal_layout, this);

        contentLayout = (AnalysisContentLayout) findViewById(R.id.acl_normal_exercise_analysis);
        notSupportView = (ExamNotSupportView)findViewById(R.id.f_not_support);
        loadingLayout = (LoadingPageLayoutView) findViewById(R.id.liv_loading);

        richView = (RichMixedView) findViewById(R.id.rmv_normal_exam_content);
        richTextView = richView.getMixedTextView();
        richTextView.setTextPXSize(Utils.sp2px(textSizeSp));
        richTextView.setLineHeight(Utils.sp2px(textSizeSp) + wordPaddingBottomPx);
        richTextView.setWordPaddingBottomPX(wordPaddingBottomPx);
        richTextView.setWordPaddingRightPX(wordPaddingRightPx);
        // The adapter reads question and resList only when the rich view asks, so it can be set
        // before setQuestion.
        ctrlAdapter = new NormalRichCtrlAdapter(this);
        richView.setAdapter(ctrlAdapter);

        if (!isSupported()) {
            showNotSupported();
        } else {
            applyPageState(LoadingPageLayoutView.PageState.Loading);
            if (pendingVisible) {
                applyPageState(LoadingPageLayoutView.PageState.Invisible);
            }
        }
    }

    /**
     * Does nothing when isSupported fails. The observer is registered before loading starts.
     */
    public void preLoadImage(long questionID, ExamInfoFetcher fetcher) {
        if (!isSupported()) return;

        this.registerResObserver();
        ExamImageLoader.preLoadImage(questionID, fetcher);
    }

    public void delEvents() {
        EventMgr.getInstance().delEventObserver("ev_question_res_done", this.resDoneObserver);
    }

    /**
     * Creates and registers the observer once. delEvents unregisters it without clearing the
     * field, so preLoadImage after delEvents registers nothing again.
     */
    private void registerResObserver() {
        if (resDoneObserver == null) {
            resDoneObserver = new NormalResObserver(this);
            EventMgr.getInstance().addEventObserver("ev_question_res_done", resDoneObserver);
        }
    }

    /**
     * Only Invisible shows the content and refreshes the analysis layout; every other state hides
     * the content behind loadingLayout.
     */
    private void applyPageState(LoadingPageLayoutView.PageState pageState) {
        if (pageState == LoadingPageLayoutView.PageState.Invisible) {
            contentLayout.setVisibility(View.VISIBLE);
            richView.setVisibility(View.VISIBLE);
            notSupportView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            if (ctrlAdapter != null) {
                richView.setAdapter(ctrlAdapter);
            }
            contentLayout.refreshLayout();
        } else {
            contentLayout.setVisibility(View.GONE);
            richView.setVisibility(View.GONE);
            notSupportView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        loadingLayout.setPageState(pageState);
    }

    private void showNotSupported() {
        if (contentLayout == null || richView == null || loadingLayout == null) return;

        contentLayout.setVisibility(View.GONE);
        richView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        notSupportView.setVisibility(View.VISIBLE);
        notSupportView.setExamNotSupport();
    }

    /**
     * The blank area is always hidden and the choice area shown, whatever the question type.
     */
    private void refreshContent() {

        if (contentLayout == null || question == null) return;

        contentLayout.setQuestion(question);
        contentLayout.showBlankArea(false);
        contentLayout.showChoiceArea(true);
    }
    
    /**
     * Returns the size the rich text reserves for one resource; types other than 1, 4 and 5 get
     * 0×0.
     */
    final RichCtrlInfo createRichCtrlInfo(long questionID, ExamInfoFetcher.RESOURCES resource, Context context, int sp, int heightPx, int sb){

        String res;
        RichCtrlInfo info = new RichCtrlInfo();
        info.mWidth = 0;
        info.mHeight = 0;

        switch (resource.mType) {
            case 1:
                if (context == null) break;

                res = resource.mRes;
                // The loader's stored size is tripled. If either side is 0, the intrinsic size of
                // a fixed drawable is used instead.
                info.mWidth = ExamImageLoader.getImageWidth(questionID, res) * 3;
                info.mHeight = ExamImageLoader.getImageHeight(questionID, res) * 3;

                if ((info.mWidth == 0 || info.mHeight == 0) && context != null) {
                    Drawable bitmap = context.getResources().getDrawable(2130837832);
                    info.mWidth = bitmap.getIntrinsicWidth();
                    info.mHeight = bitmap.getIntrinsicHeight();
                }
                //宽度超过屏幕宽度的80%时，按原有宽高比缩放到屏幕宽度的80%
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // Example: display 1080 px → max 864; a 400×200 image becomes 1200×600, then
                // height 600*864/1200 = 432 and width 864.
                double maxWidth = wm.getDefaultDisplay().getWidth()*0.8;
                if (info.mWidth > maxWidth)
                {
                    info.mHeight = info.mHeight*(int) maxWidth/info.mWidth;
                    info.mWidth = (int) maxWidth;
                }
                LogUtils.d("ExamFragment", "image width:%d, height:%d", info.mWidth, info.mHeight);
                break;
            case 4:
                info.mWidth = 1;
                info.mHeight = 1;
                break;
            case 5:	//空位
                if(question != null)
                {
                    // A question that is set but not BlankAnswer leaves the blank at 0×0.
                    if (question.mQType == ExamInfoFetcher.QuestionType.BlankAnswer) {
                        ExamInfoFetcher.BlankQuestion currentQuestion = (ExamInfoFetcher.BlankQuestion) question;
                        if (currentQuestion != null) {
                            int i = 0;
                            // i is the resource's position in mResList, found by identity, and
                            // indexes both answer lists.
                            for (ExamInfoFetcher.RESOURCES rs : currentQuestion.mResList) {
                                if (rs == resource) {
                                    break;
                                }
                                i++;
                            }

                            int indexLength;
                            String content;
                            byte[] byteArrayUTF8;
                            char[] charArrayUTF8;

                            if (currentQuestion.mUserAnswerList != null && i < currentQuestion.mUserAnswerList.size()){
                                content = currentQuestion.mUserAnswerList.get(i).answer;
                                // A blank user answer is sized as the correct answer, matching
                                // what createResourceView displays.
                                if (content.trim().isEmpty()) content = currentQuestion.mAnswer.get(i);
                            } else {
                                content = currentQuestion.mAnswer.get(i);
                            }

                            // Width is one sp unit per GBK byte. When byte and char counts match
                            // (single-byte text), it is halved and two units are added. Example:
                            // with sp2px giving 48, "ab" → 96 → 48 + 96 = 144, while "中文" (4 GBK
                            // bytes) → 192.
                            byteArrayUTF8 = content.getBytes(Charset.forName("GBK"));
                            charArrayUTF8 = content.toCharArray();
                            indexLength = byteArrayUTF8.length;
                            info.mWidth = Utils.sp2px(sp)*indexLength;
                            if (byteArrayUTF8.length == charArrayUTF8.length)
                            {
                                info.mWidth = info.mWidth/2 + Utils.sp2px(sp)*2;
                            }

                            info.mHeight = heightPx;
                        }
                    }
                }
                else   //没有question
                {
                    // Without a question, a blank gets a fixed width of four sp units.
                    info.mWidth = Utils.sp2px(sp) * 4;
                    info.mHeight = heightPx;
                }
                break;
        }

        return info;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View createResourceView(int res){

        View resourceView;
        ExamInfoFetcher.RESOURCES resource;

        if(null == question)
        {
            resourceView = null;
            return resourceView;
        }

        resource = resList.get(res);
        switch (resource.mType) {
            case 1:
                // The same fixed drawable serves for loading, empty and failed images; images are
                // cached in memory and on disk and decoded as RGB_565.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(2130837832)
                        .showImageForEmptyUri(2130837832)
                        .showImageOnFail(2130837832)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(false)
                        .build();

                resourceView = new ImageView(context);
                ((ImageView) resourceView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(resource.mRes, (ImageView) resourceView, options);
                break;
            case 4:
                resourceView = new View(context);
                break;
            case 5:	//空位
                // Blanks are disabled EditTexts, shown for display only.
                resourceView = new EditText(context);
                EditText editText = ((EditText) resourceView);
                editText.setTextSize(textSizeSp);
                editText.setIncludeFontPadding(false);
                editText.setGravity(Gravity.CENTER);
                editText.setHeight(editHeight);
                editText.setSingleLine(true);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.setPadding(20,0,20,-10);
                editText.setEnabled(false);
                if (question.mQType == ExamInfoFetcher.QuestionType.BlankAnswer) {
                    ExamInfoFetcher.BlankQuestion currentQuestion = ((ExamInfoFetcher.BlankQuestion)question);
                    int i = 0;
                    for (ExamInfoFetcher.RESOURCES rs : ((ExamInfoFetcher.QUESTION)question).mResList) {
                        if (rs == resource) {
                            break;
                        }
                        i++;
                    }


                    if (null == currentQuestion) break;
                    // With no user answer for this blank, the correct answer is shown in the
                    // highlight style, as long as one exists.
                    if (currentQuestion.mUserAnswerList == null || i >= currentQuestion.mUserAnswerList.size()) {
                        if(null != currentQuestion.mAnswer && i < currentQuestion.mAnswer.size())
                        {
                            editText.setTextColor(context.getResources().getColor(R.color.common_app_favorite_color));
                            editText.setBackgroundResource(R.drawable.normal_titlebar_highlight_bg);
                            editText.setText(currentQuestion.mAnswer.get(i));
                        }

                    }
                    else
                    {
                        boolean isRight = currentQuestion.mUserAnswerList.get(i).isCorrect;
                        String content = currentQuestion.mUserAnswerList.get(i).answer;
                        // Correct or blank user answers show the correct answer highlighted; a
                        // wrong, non-blank answer is shown in red on its own background.
                        if (isRight)		//答对
                        {
                            editText.setTextColor(context.getResources().getColor(R.color.common_app_favorite_color));
                            editText.setBackgroundResource(R.drawable.normal_titlebar_highlight_bg);
                            editText.setText(currentQuestion.mAnswer.get(i));
                        }
                        else
                        {
                            if (content.trim().isEmpty())
                            {
                                editText.setTextColor(context.getResources().getColor(R.color.common_app_favorite_color));
                                editText.setBackgroundResource(R.drawable.normal_titlebar_highlight_bg);
                                editText.setText(currentQuestion.mAnswer.get(i));
                            }
                            else
                            {
                                editText.setTextColor(context.getResources().getColor(R.color.common_red_color));
                                editText.setBackgroundResource(R.drawable.exercise_normal_answer_bg);
                                editText.setText(currentQuestion.mUserAnswerList.get(i).answer);
                            }
                        }
                    }
                }
                break;
            default:
                resourceView = null;
                break;
        }

        return resourceView;
    }

    /**
     * False for a null question, or when hasUnsupportedResources rejects the question's resources
     * or any option's resources of a selection question.
     */
    private boolean isSupported() {
        if (question == null) return false;
        if (!hasUnsupportedResources(((ExamInfoFetcher.QUESTION)question).mResList)) return false;

        if (question instanceof ExamInfoFetcher.SelectionQuestion) {
            for (ExamInfoFetcher.OPTION option : ((ExamInfoFetcher.SelectionQuestion)question).mOption) {
                if (!hasUnsupportedResources(option.mResList)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns false (reject) on a null entry or on type 2 or 3, and true otherwise, including for
     * a null list.
     */
    private boolean hasUnsupportedResources(List<ExamInfoFetcher.RESOURCES> resList) {
        if (resList != null) {
            for (ExamInfoFetcher.RESOURCES resource : resList) {
                if (resource == null) return false;
                if (resource.mType == 2 || resource.mType == 3) {//不支持的资源类型
                    return false;
                }
            }
        } else {
            return true;
        }

        return true;
    }

    /**
     * The question text with its images and (filled, read-only) blanks.
     */
    private static class NormalRichCtrlAdapter extends RichMixedCtrlAdapter {
        private final NormalExerciseAnalysisLayout layout;

        NormalRichCtrlAdapter(NormalExerciseAnalysisLayout layout) {
            this.layout = layout;
        }

        @Override
        public String getTextContent() {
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

        @Override
        public String getBreakLineWord() {
            // "&#" marks a line break in the question text.
            return "&#";
        }

        @Override
        public View getView(int nPos, View convertView) {
            // Reuses a view the rich view passes back and creates one only when none is given.
            return convertView != null ? convertView : layout.createResourceView(nPos);
        }

        @Override
        public int getCtrlCount() {
            return layout.resList == null ? 0 : layout.resList.size();
        }

        @Override
        public RichCtrlInfo getCtrlInfo(int nPos) {
            // Needs question and resList both set, so it is only valid after setQuestion.
            return layout.createRichCtrlInfo(layout.question.mQID, layout.resList.get(nPos), layout.context,
                    layout.textSizeSp, layout.editHeight, 0);
        }
    }

    /**
     * The images of this question are ready: the content replaces the loading page.
     */
    private static class NormalResObserver extends EventObserver {
        private final NormalExerciseAnalysisLayout layout;

        NormalResObserver(NormalExerciseAnalysisLayout layout) {
            super(null);
            this.layout = layout;
        }

        @Override
        public void onEvent(String name, Object param) {
            // Every question's done event reaches this observer, so only events whose Bundle "Qid"
            // matches this question are handled.
            if (layout.question == null || !(param instanceof android.os.Bundle)
                    || ((android.os.Bundle) param).getLong("Qid") != layout.question.mQID) {
                return;
            }
            // If the views are not finished yet, the event is only recorded in pendingVisible.
            if (layout.initialized) {
                layout.applyPageState(LoadingPageLayoutView.PageState.Invisible);
            } else {
                layout.pendingVisible = true;
            }
        }
    }
}

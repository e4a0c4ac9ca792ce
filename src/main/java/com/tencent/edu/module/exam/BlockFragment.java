/*
 * Renders a fill-in-the-blank question as mixed rich text in which each span between startWord and
 * endWord becomes an editable field, and saves what is typed as the user's blank answer. The host
 * sets the fetcher, qid, content, markers and then the resource list before the view is created,
 * because setResList parses content with the markers and initViews builds one control per
 * resource. Typed text is collected per resource id in imageResMap and written to the fetcher when
 * saveAnswer runs, while a question-resource-done event for this qid re-lays the text.
 */
package com.tencent.edu.module.exam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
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
import java.util.HashMap;
import java.util.List;

public class BlockFragment extends ExamFragment {
    /**
     * Text size in sp for both the rich text and the blank fields; the two padding values below
     * are passed as raw pixels.
     */
    private final int textSizeSp = 16;
    /**
     * Passed to buildRichCtrlInfo for each control.
     */
    private final int lineHeightSp = 80;
    private final int wordPaddingRight = 7;
    private final int wordPaddingBottom = 20;
    private final String highlightColor = "#188eee";

    private RichMixedView richView = null;
    private RichMixedTextView richTextView = null;
    private View rootView = null;
    private RichMixedCtrlAdapter richAdapter = null;
    /**
     * Shared between the adapter and the fragment: setCtrlInfos fills it, and getCtrlInfo and
     * getCtrlCount read it.
     */
    private ArrayList<RichCtrlInfo> ctrlInfos = new ArrayList<>();
    // 填空输入框，按控件顺序
    private ArrayList<EditText> blankEdits = new ArrayList<>();
    private View decorView = null;
    private KeyboardLayoutListener keyboardLayoutListener = null;

    private ExamNotSupportView notSupportView = null;
    LoadingPageLayoutView loadingView = null;

    String content = "";
    String startWord = "@#";// 填空开始标识
    String endWord = "#@";// 填空结束标识
    Context context = null;
    /**
     * Text typed into each blank, keyed by the blank's resource id; submitBlankAnswers reads it.
     */
    HashMap<Integer, String> imageResMap = null;
    ArrayList<ExamInfoFetcher.RESOURCES> resources = null;
    private ExamInfoFetcher fetcher = null;
    private TextView titleView = null;
    long qid = 0;
    /**
     * Set by any edit, cleared once the answers are written to the fetcher.
     */
    boolean answerDirty = false;
    ExamInfoFetcher.BlankQuestion blankQuestion = null;
    ExamFragment.INextClickCallback nextClickCallback = null;
    boolean hasFocus = false;// 是否得到焦点
    boolean viewReady = false;
    /**
     * When true, initViews moves straight from Loading to Invisible, which attaches the adapter.
     */
    boolean showInvisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.blank_fragment_layout, container, false);
        // The map is recreated with each new view, so text typed into an earlier view of this
        // fragment is not carried over.
        imageResMap = new HashMap<>();
        initViews();
        viewReady = true;
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);// 不可省略

        // Kept for creating the blank EditTexts in the adapter.
        context = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener sits on the activity's decor view, which outlives this fragment's view, so
        // it is removed here; the edit list and event observer are released as well.
        if (decorView != null && keyboardLayoutListener != null) {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        blankEdits.clear();
        unregisterResObserver();
    }

    public void preLoadImage(long qid, ExamInfoFetcher fetcher) {
        // Registers for the resource-done event and preloads only when checkResources accepts the
        // current resource list.
        if (checkResources(resources)) {
            registerResObserver();
            ExamImageLoader.preLoadImage(qid, fetcher);
        }
    }

    private void registerResObserver() {
        if (resObserver == null) {
            resObserver = new ResourceDoneObserver();
        }
        // The event is shared by all questions; ResourceDoneObserver filters by qid.
        EventMgr.getInstance().addEventObserver("ev_question_res_done", resObserver);
    }

    private void unregisterResObserver() {
        EventMgr.getInstance().delEventObserver("ev_question_res_done", resObserver);
    }

    /**
     * Makes the rich view re-lay its controls, for example once the question's resources arrive.
     */
    public void refreshLayout() {
        if (richAdapter != null) {
            richAdapter.notifyChange();
        }
    }

    public void setFetcher(ExamInfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Preloads only with a nonzero qid and a fetcher, so setFetcher must come first for this call
     * to preload.
     */
    public void setQid(long qid) {
        this.qid = qid;
        if (qid != 0 && fetcher != null) {
            ExamImageLoader.preLoadImage(qid, fetcher);
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStartWord(String mStartWord) {
        this.startWord = mStartWord;
    }

    public void setEndWord(String endWord) {
        this.endWord = endWord;
    }

    /**
     * Call after setContent and the marker setters, since the list is parsed against content,
     * startWord and endWord. resList must be an ArrayList, as it is cast to one.
     */
    public void setResList(List<ExamInfoFetcher.RESOURCES> resList) {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        resources.clear();

        List<ExamInfoFetcher.RESOURCES> ta = parseResources(content, (ArrayList<ExamInfoFetcher.RESOURCES>) resList, startWord, endWord);
        resources.addAll(ta);
    }

    /**
     * Counts the segments from splitContent that start with startWord and end with endWord; with
     * the default markers, "@#x#@" counts and "x" does not.
     */
    private int countBlanks() {
        int count = 0;

        List<String> strs = MixedTextHelper.splitContent(content, startWord, endWord);

        for (String str : strs) {
            if (str != null) {
                if (str.startsWith(startWord) && str.endsWith(endWord)) {// 判断是否为填空
                    count ++;
                }
            }
        }

        return count;
    }

    /**
     * Needs setFetcher, setQid and setResList to have run: the qid's question is cast to
     * BlankQuestion and resources is iterated.
     */
    private void initViews () {
        if (rootView != null) {
            // 解析布局
            richView = (RichMixedView) rootView.findViewById(R.id.mixed_text_view);
            scrollView = (ScrollView) rootView.findViewById(R.id.scroll_layout);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
            loadingView = (LoadingPageLayoutView) rootView.findViewById(R.id.page_loading_view);

            notSupportView = (ExamNotSupportView) rootView.findViewById(R.id.not_support_view);
            titleView = (TextView) rootView.findViewById(R.id.title);
            titleView.setOnClickListener(new BlankClickListener());

            if (null != fetcher) {
                blankQuestion = (ExamInfoFetcher.BlankQuestion) fetcher.getQuestionInfoByID(qid);
            }

            // 测量输入控件的宽度
            measureBlankWidth();

            if (richView != null) {
                richTextView = richView.getMixedTextView();
                richTextView.setTextPXSize(Utils.sp2px(textSizeSp));
                richTextView.setLineHeight(Utils.sp2px(textSizeSp) + wordPaddingBottom);
                richTextView.setWordPaddingBottomPX(wordPaddingBottom);
                richTextView.setWordPaddingRightPX(wordPaddingRight);

                // 设置adapter
                // One control per resource of the text, in the order of its markers.
                BlankRichCtrlAdapter blankAdapter = new BlankRichCtrlAdapter();
                ArrayList<RichCtrlInfo> infos = new ArrayList<>();
                for (ExamInfoFetcher.RESOURCES res : resources) {
                    infos.add(buildRichCtrlInfo(qid, res, context, textSizeSp, lineHeightSp, blankWidth));
                }
                blankAdapter.setCtrlInfos(infos);
                richAdapter = blankAdapter;

                // The keyboard listener is attached to the activity's decor view and removed in
                // onDestroyView.
                View activityRootView = getActivity().getWindow().getDecorView();
                decorView = activityRootView;
                keyboardLayoutListener = new KeyboardLayoutListener(activityRootView);
                activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

                if (null == inputMethodManager) {
                    inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                }

                scrollView.setOnTouchListener(new ScrollTouchListener());

                // The rich view gets its adapter only in the Invisible state, so a supported
                // question stays in Loading unless showInvisible is set.
                if (checkResources(resources)) {
                    // 设置页面等待的状态
                    showPageState(LoadingPageLayoutView.PageState.Loading) ;
                    if (showInvisible) {
                        // 设置页面显示状态为正常显示
                        showPageState(LoadingPageLayoutView.PageState.Invisible) ;
                    }
                } else {
                    showNotSupported();
                }
            }
        }
    }

    /**
     * 显示不支持的view
     */
    private void showNotSupported() {
        // Does nothing until initViews has found all three views.
        if (scrollView != null && notSupportView != null && loadingView != null) {
            scrollView.setVisibility(View.GONE);
            notSupportView.setVisibility(View.VISIBLE);
            notSupportView.setExamNotSupport();
            loadingView.setVisibility(View.GONE);
        }
    }

    InputMethodManager inputMethodManager = null;
    ScrollView scrollView = null;
    /**
     * 显示页面状态，有数据，加载中，无数据
     *
     * @param state
     */
    private void showPageState(LoadingPageLayoutView.PageState state) {
        // Invisible hides the loading view, shows the scroll view and attaches the adapter; any
        // other state shows the loading view instead. loadingView and scrollView must already be
        // found.
        if (state == LoadingPageLayoutView.PageState.Invisible) {
            loadingView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (richAdapter != null) {
                richView.setAdapter(richAdapter);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        loadingView.setPageState(state);
    }

    int blankWidth = 0;// 填空控件长度

    /**
     * Sizes every blank to fit the longest expected answer. The longest answer by char count wins,
     * first on ties; its GBK byte length times sp2px(16) gives the width, ASCII taking one byte
     * and Chinese characters two. If every char is one byte, the width is halved and two text
     * sizes are added. With sp2px(16) at 48: "abc" gives 3*48/2 + 96 = 168, and "答案" gives 4*48 =
     * 192.
     */
    private void measureBlankWidth() {
        if(fetcher != null) {
            // During the loop blankWidth holds a character count; it is overwritten with pixels
            // below.
            blankWidth = 0;

            // 从数据对象里面获取答案
            ExamInfoFetcher.QUESTION qt = fetcher.getQuestionInfoByID(qid);
            String maxString = "";
            if(qt instanceof ExamInfoFetcher.BlankQuestion) {// 填空
                ExamInfoFetcher.BlankQuestion bq = (ExamInfoFetcher.BlankQuestion)qt;
                if(bq.mAnswer != null) {
                    for(String s : bq.mAnswer) {
                        if(s.length() > blankWidth) {
                            blankWidth = s.length();
                            maxString = s;
                        }
                    }
                }
            }

            byte[] bys = maxString.getBytes(Charset.forName("GBK"));
            char[] ccc = maxString.toCharArray();
            blankWidth = bys.length * Utils.sp2px(textSizeSp);
            // 全部为单字节字符时宽度减半
            if(bys.length == ccc.length) {
                blankWidth = blankWidth / 2 + Utils.sp2px(textSizeSp) * 2;
            }
        }
    }


    /**
     * 设置‘下一题’事件
     * @param callback
     */
    @Override
    public void setNextClickListener(ExamFragment.INextClickCallback callback) {
        nextClickCallback = callback;
    }

    /**
     * Writes the typed answers only when something changed. The host activity must be an
     * ExerciseSlidePagerActivity, as it is cast to one. The list follows resource order: typed
     * text for any resource with an entry, an empty string for an untyped resource of mType 5,
     * nothing for other resources. Example: r2 typed "x" and r3 of mType 5 left untouched give
     * ["x", ""].
     */
    private void submitBlankAnswers() {
        if (getActivity() instanceof Activity) {
            ExerciseSlidePagerActivity activity = (ExerciseSlidePagerActivity) getActivity();
            if (answerDirty) {
                ArrayList<String> last = new ArrayList<>();
                for(int i = 0 ; i < resources.size(); i++) {
                    ExamInfoFetcher.RESOURCES res = resources.get(i);
                    // 判断是否image_question
                    if(imageResMap.containsKey(res.mRID)) {
                        last.add(imageResMap.get(res.mRID));
                    } else {// 插入文本
                        if (res.mType == 5) {
                            last.add("");
                        }
                    }
                }
                if (null != fetcher) {
                    fetcher.setUserBlankAnswerByQID(qid, last, false);
                    answerDirty = false;
                    activity.setIsDraft(true);
                }
                // refreshCardData runs whenever answers were dirty, even if no fetcher took them.
                activity.refreshCardData(false, qid, 0);
            }
        }
    }


    /*****************************************************
     *           内部类
     ******************************************************/

    private EventObserver resObserver = null;
    /**
     * Listens for "ev_question_res_done" and re-lays the text only for this fragment's qid.
     */
    private class ResourceDoneObserver extends EventObserver {
        ResourceDoneObserver() {
            super(null);
        }

        @Override
        public void onEvent(String name, Object param) {
            // The payload is a Bundle whose "Qid" is the question whose resources finished.
            if (param instanceof android.os.Bundle && ((android.os.Bundle) param).getLong("Qid") == qid) {
                refreshLayout();
            }
        }
    }

    /**
     * 第一个填空的点击事件
     */
    class BlankClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // blankEdits fills as the adapter creates fields, so before the first getView nothing
            // takes focus.
            if (richView != null && richAdapter instanceof BlankRichCtrlAdapter && !blankEdits.isEmpty()) {
                blankEdits.get(0).requestFocus();
            }
        }
    }

    final class BlankRichCtrlAdapter extends RichMixedCtrlAdapter {
        @Override
        public String getTextContent() {
            return content;
        }

        @Override
        public String getStartWord() {
            return startWord;
        }

        @Override
        public String getEndWord() {
            return endWord;
        }

        @Override
        public String getBreakLineWord() {
            return "";
        }

        /**
         * A field is created only when no view is recycled, so each field gets one text watcher
         * and one entry in blankEdits. nPos indexes resources, so control positions must match the
         * resource list.
         */
        @Override
        public View getView(int nPos, View convertView) {
            if (convertView == null) {
                EditText editText = new EditText(context);
                editText.setTextSize(textSizeSp);
                editText.setTextColor(Color.parseColor(highlightColor));
                editText.setSingleLine(true);
                editText.setTag(nPos);
                final int rid = resources.get(nPos).mRID;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Kept under the blank's resource id; submitBlankAnswers saves it when the page is left.
                    @Override
                    public void afterTextChanged(Editable s) {
                        imageResMap.put(rid, s.toString());
                        answerDirty = true;
                    }
                });
                blankEdits.add(editText);
                return editText;
            }
            return convertView;
        }

        // 控件信息的文本存放在 mExtraData
        @Override
        public RichCtrlInfo getCtrlInfo(int itemId) {
            // Height and extra data come from the stored info, but width is always blankWidth. The
            // title shows the first control's text in the highlight color; a request for any other
            // control sets the title back to #333333, so the title color reflects the last control
            // requested.
            RichCtrlInfo t = new RichCtrlInfo();
            t.mHeight = ctrlInfos.get(itemId).mHeight;
            t.mExtraData = ctrlInfos.get(itemId).mExtraData;
            t.mWidth = blankWidth;
            // 第一个填空，为标题变色
            if (itemId != 0) {
                titleView.setTextColor(Color.parseColor("#333333"));
            } else {
                titleView.setText((String) t.mExtraData);
                titleView.setTextColor(Color.parseColor(highlightColor));
            }

            return t;
        }

        // 设置控件信息
        public void setCtrlInfos(ArrayList<RichCtrlInfo> infos) {
            // The list is copied, so later changes to infos do not reach the adapter; null clears
            // it.
            if (infos == null) {
                ctrlInfos.clear();
            } else {
                ctrlInfos.clear();
                for (RichCtrlInfo i : infos) {
                    ctrlInfos.add(i);
                }
            }
        }

        @Override
        public int getCtrlCount() {
            return ctrlInfos.size();
        }

        public String getItem(int index) {
            return (String) ctrlInfos.get(index).mExtraData;
        }
    }

    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View activityRootView = null;
        public KeyboardLayoutListener(View rootView) {
            activityRootView = rootView;
        }

        @Override
        public void onGlobalLayout() {
        }
    }

    class ScrollTouchListener implements View.OnTouchListener {
        // 处理滚动事件
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On ACTION_DOWN or ACTION_UP, any focused blank hides the keyboard and loses focus.
            // Toggling focusable off and on forces the focus to drop while leaving the field
            // tappable again. Returning false lets the scroll view still scroll; a null event is
            // consumed.
            if (event != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    // ACTION_UP falls into the ACTION_DOWN body, which then falls into the empty
                    // default.
                    case MotionEvent.ACTION_DOWN:
                        for (EditText editText : blankEdits) {
                            if (editText.isFocused()) {
                                if (inputMethodManager != null) {
                                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                }
                                editText.setFocusable(false);
                                editText.clearFocus();
                                editText.setFocusable(true);
                                editText.setFocusableInTouchMode(true);
                            }
                        }
                    default:
                        break;
                }
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void saveAnswer() {
        // Nothing is written unless a blank changed since the last save.
        submitBlankAnswers();
    }
}

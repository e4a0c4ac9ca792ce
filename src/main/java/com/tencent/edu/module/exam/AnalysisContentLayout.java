/*
 * Renders the review page for one exam question as a scrolling Android view. The page holds the
 * question text with inline images and filled-in blanks, the options marked right or wrong, a
 * coloured summary of the correct and the user's answers, and the explanation text. A caller
 * stores the question with setQuestion and then calls refreshLayout, which builds every part from
 * the shared question field. The two rich text parts use the nested ContentAdapter, which calls
 * back into createCtrlInfo for each embedded resource's size and into createResourceView for its
 * view. Both of those find a blank's answer by counting the blanks that come before it in the
 * question's resource list.
 */
package com.tencent.edu.module.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.CustomChoice;
import com.tencent.edu.commonview.widget.MixedTextView.RichCtrlInfo;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedCtrlAdapter;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedTextView;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedView;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.module.exam.data.ExamImageLoader;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.OPTION;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.QuestionType;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.RESOURCES;
import com.tencent.edu.module.utils.Utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AnalysisContentLayout
		extends ScrollView
{
	/**
	 * Sizes for the rich text parts: the font is 16 sp, 80 is the height reserved for a blank, and
	 * padding is added to the line height and to the bottom of each word. The EditText built in
	 * createResourceView uses the same literal values.
	 */
	final private int textSize = 16;
	final private int blankHeight = 80;
	final private int wordPaddingRight = 7;
	final private int padding = 20;
	/**
	 * Read directly by ContentAdapter when it asks for control sizes, and used here to inflate and
	 * build all child views.
	 */
	Context context = null;
	private LinearLayout titleArea = null;
	private TextView typeLabel = null;
	private LinearLayout choiceArea = null;
	private TextView resultText = null;
	private View blankDivider = null;
	private String text = "";
	/**
	 * Stays null until setupQuestionContent runs with a question, so showBlankArea has no effect
	 * before the first refreshLayout.
	 */
	private RichMixedView questionView = null;
	/**
	 * Each adapter is created once, on the first refresh that has content for it, and later
	 * refreshes reuse it.
	 */
	private RichMixedCtrlAdapter questionAdapter = null;
	private RichMixedTextView questionTextView = null;
	private RichMixedView analysisView = null;
	private RichMixedTextView analysisTextView = null;
	private RichMixedCtrlAdapter analysisAdapter = null;
	/**
	 * Package-private so the nested adapter can read the question ids. It is null until
	 * setQuestion is called.
	 */
	ExamInfoFetcher.QUESTION question = null;

	public AnalysisContentLayout(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public AnalysisContentLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
		init();
	}

	/**
	 * Only stores the question. Nothing on screen changes until refreshLayout is called.
	 */
	public void setQuestion(ExamInfoFetcher.QUESTION question)
	{
		this.question = question;
	}

	public QuestionType getQuestionType()
	{
		if (question != null)
		{
			return question.mQType;
		}
		return null;
	}

	// Resources of type 2 and 3 (audio/video) cannot be shown in the analysis
	private boolean isSupportedResources(List<RESOURCES> res)
	{
		// A null list counts as supported, but a null entry does not. For example, an image (type
		// 1) followed by a type 3 entry returns false when it reaches the second entry.
		if (res != null)
		{
			Iterator<RESOURCES> it = res.iterator();
			while (it.hasNext())
			{
				RESOURCES r = it.next();
				if (r == null)
				{
					return false;
				}
				if (r.mType == 2 || r.mType == 3)
				{
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Builds the view for resource index of list, and is called from ContentAdapter.getView. Type
	 * 1 gives an asynchronously loaded image, type 5 a read-only blank, and type 4 an empty View.
	 * Any other type, a null list or an index past the end gives null.
	 */
	@TargetApi(16)
	private View createResourceView(int index, List<RESOURCES> list)
	{
		if (list == null)
		{
			return null;
		}
		if (index >= list.size())
		{
			return null;
		}
		RESOURCES resources = list.get(index);
		if (resources.mType == 1)
		{
			// The same placeholder drawable covers loading, empty URI and failure. RGB_565 stores
			// no alpha and uses two bytes per pixel, and IN_SAMPLE_INT lets the loader decode at
			// an integer-reduced size.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(2130837832)
					.showImageForEmptyUri(2130837832)
					.showImageOnFail(2130837832)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.considerExifParams(false)
					.build();
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Loading runs asynchronously, so the returned view shows the placeholder until the
			// image arrives.
			imageLoader.displayImage(resources.mRes, imageView, options);
			return imageView;
		}
		else if (resources.mType == 5)
		{
			EditText blankView = new EditText(context);
			blankView.setTextSize(16.0F);
			blankView.setIncludeFontPadding(false);
			blankView.setGravity(Gravity.CENTER);
			blankView.setHeight(80);
			blankView.setSingleLine(true);
			blankView.setFocusable(true);
			blankView.setFocusableInTouchMode(true);
			blankView.setPadding(20, 0, 20, -10);
			// Disabled so the blank only displays an answer and cannot be edited on this page.
			blankView.setEnabled(false);
			// For question types other than BlankAnswer the index stays 0 and the blank is
			// returned with no text.
			int blankIndex = 0;
			if (question.mQType == QuestionType.BlankAnswer)
			{
				ExamInfoFetcher.BlankQuestion blank_question = (ExamInfoFetcher.BlankQuestion) question;
				Iterator<RESOURCES> iterator = question.mResList.iterator();
				// The blank's index counts only the blanks before it in mResList, matched by
				// identity. If the resource is not in the list, the index ends equal to the
				// number of blanks.
				RESOURCES r;
				while ((iterator.hasNext()) && ((r = iterator.next()) != resources)) {
					if (r != null && r.mType == 5) {
						blankIndex++;
					}
				}
				if(blank_question != null){
					// If a user answer exists at this index, a correct one keeps the first colour
					// and background pair. A wrong but whitespace-only answer shows the expected
					// answer in that same pair. Any other wrong answer shows the user's text in
					// the second pair. With no user answer at this index, the expected answer from
					// mAnswer is shown in the first pair.
					if(blank_question.mUserAnswerList != null && !blank_question.mUserAnswerList.isEmpty() && blankIndex < blank_question.mUserAnswerList.size()){
						boolean isRight = blank_question.mUserAnswerList.get(blankIndex).isCorrect;
						String userAnswer = blank_question.mUserAnswerList.get(blankIndex).answer;
						if(isRight){
							blankView.setTextColor(context.getResources().getColor(2131492949));
							blankView.setBackgroundResource(2130837663);
						}else{
							if(userAnswer.trim().isEmpty()){
								blankView.setTextColor(context.getResources().getColor(2131492949));
								blankView.setBackgroundResource(2130837663);
								blankView.setText(blank_question.mAnswer.get(blankIndex));
							}else{	
								blankView.setTextColor(context.getResources().getColor(2131492946));
								blankView.setBackgroundResource(2130837664);
								blankView.setText(blank_question.mUserAnswerList.get(blankIndex).answer);
							}
						}
					}else if(blank_question.mAnswer != null && blankIndex < blank_question.mAnswer.size()){
						blankView.setTextColor(context.getResources().getColor(2131492949));
						blankView.setBackgroundResource(2130837663);
						blankView.setText(blank_question.mAnswer.get(blankIndex));
					}
				}
			}
			return blankView;
		}
		else if(resources.mType == 4)
		{
			View emptyView = new View(context);
			return emptyView;
		}
		return null;
	}

	/**
	 * Works out the space the rich text view reserves for res, and is called from
	 * ContentAdapter.getCtrlInfo. ix is the question id that ExamImageLoader uses to look up image
	 * dimensions. Types without a case keep 0 by 0.
	 */
	final RichCtrlInfo createCtrlInfo(long ix, ExamInfoFetcher.RESOURCES res, Context c, int fontSize, int textHeight, int extraHeight)
	{
		Drawable ctrlImage = null;
		RichCtrlInfo rich_ctrl = new RichCtrlInfo();
		rich_ctrl.mWidth = 0;
		rich_ctrl.mHeight = 0;

		switch (res.mType)
		{
		case 1:
		{
			// The stored image dimensions are tripled. If c is null, the tripled values are
			// returned even when they are zero.
			rich_ctrl.mWidth = ExamImageLoader.getImageWidth(ix, res.mRes) * 3;
			rich_ctrl.mHeight = ExamImageLoader.getImageHeight(ix, res.mRes) * 3;
			if(c != null){
				// An unknown size falls back to the placeholder's intrinsic size. A wider result
				// is then capped at 80% of the display width and the height is scaled to match.
				// Example: on a 1080 px display the cap is 864, and a stored 400x300 becomes
				// 1200x900, then 864x648.
				if(rich_ctrl.mWidth == 0 || rich_ctrl.mHeight == 0){
					ctrlImage = c.getResources().getDrawable(2130837832);
					rich_ctrl.mWidth = ctrlImage.getIntrinsicWidth();
					rich_ctrl.mHeight = ctrlImage.getIntrinsicHeight();
				}
				int windowwidth = (int) (((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.8D);
				if (rich_ctrl.mWidth > windowwidth)
				{
					rich_ctrl.mHeight = (rich_ctrl.mHeight * windowwidth / rich_ctrl.mWidth);
					rich_ctrl.mWidth = windowwidth;
				}
				LogUtils.d("ExamFragment", "image width:%d, height:%d", Integer.valueOf(rich_ctrl.mWidth), Integer.valueOf(rich_ctrl.mHeight));
			}
			}break;
		case 4:
			// A 1 by 1 control lets a type 4 marker take almost no room in the line.
			rich_ctrl.mWidth = 1;
			rich_ctrl.mHeight = 1;
			break;
		case 5:
		{
			// With no question set, a blank gets room for four characters. For question types
			// other than BlankAnswer, the size stays 0 by 0.
			if(question != null){
				if(question.mQType == QuestionType.BlankAnswer){
					ExamInfoFetcher.BlankQuestion blankQuestion = (ExamInfoFetcher.BlankQuestion)question;
					Iterator<RESOURCES> iterator = question.mResList.iterator();
					int blankIndex = 0;
					// Same index rule as in createResourceView: only preceding blanks count.
					// The result indexes mUserAnswerList and mAnswer directly.
					RESOURCES r;
					while ((iterator.hasNext()) && ((r = iterator.next()) != res)) {
						if (r != null && r.mType == 5) {
							blankIndex++;
						}
					}

					if(blankQuestion != null){
						String answer = "";
						// Sizes the blank for the text it will show: the user's answer at this
						// index when present and not blank, otherwise the expected answer.
						if(blankQuestion.mUserAnswerList != null && blankIndex < blankQuestion.mUserAnswerList.size()){
							answer = blankQuestion.mUserAnswerList.get(blankIndex).answer;
							if(answer.trim().isEmpty()){
								answer = blankQuestion.mAnswer.get(blankIndex);
							}
						}else{
							answer = blankQuestion.mAnswer.get(blankIndex);
						}
						// Width is based on the GBK byte length; pure single-byte text gets half width plus margin
						byte [] ansArray = answer.getBytes(Charset.forName("GBK"));
						char [] charArray = answer.toCharArray();

						// GBK uses two bytes per Chinese character and one per ASCII character, so
						// only pure single-byte text has equal byte and char counts. If sp2px(16)
						// is 48, "abc" gives 3*48/2 + 96 = 168, while "中文" gives 4*48 = 192 and is
						// not halved.
						rich_ctrl.mWidth = Utils.sp2px(fontSize) * ansArray.length;
						if(ansArray.length == charArray.length){
							rich_ctrl.mWidth = rich_ctrl.mWidth / 2 + 2*Utils.sp2px(fontSize);
						}
						// textHeight arrives as blankHeight, 80, which matches the height given to
						// the blank EditText.
						rich_ctrl.mHeight = textHeight;
					}
				}
			}else{
				rich_ctrl.mWidth = Utils.sp2px(fontSize) * 4;
				rich_ctrl.mHeight = textHeight;
			}
			}break;
		default:
			return rich_ctrl;
		}
		return rich_ctrl;
	}

	/**
	 * Inflation must come before the lookups because the found views live in the inflated layout.
	 * setFillViewport stretches the content to at least the scroll view's height.
	 */
	private void init()
	{
		setFillViewport(true);
		LayoutInflater.from(context).inflate(2130903162, this);

		titleArea = ((LinearLayout) findViewById(2131558836));
		typeLabel = ((TextView) findViewById(2131558814));
		choiceArea = ((LinearLayout) findViewById(2131558815));
		resultText = ((TextView) findViewById(2131558839));
		blankDivider = findViewById(2131558838);

	}

	/**
	 * Each step reads the current question, so call this after setQuestion. With no question,
	 * every step leaves its part untouched.
	 */
	public void refreshLayout()
	{
		setupChoices();
		setupResultText();
		updateTypeLabel();
		setupAnalysisContent();
		setupQuestionContent();
	}

	public void showChoiceArea(boolean show)
	{
		if (choiceArea != null)
		{
			choiceArea.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Does nothing until the question content has been built. Showing the area re-attaches the
	 * adapter and notifies it, so the mixed text lays out again once visible.
	 */
	public void showBlankArea(boolean show)
	{
		if (questionView != null)
		{
			questionView.setVisibility(show ? View.VISIBLE : View.GONE);
			blankDivider.setVisibility(show ? View.VISIBLE : View.GONE);
			if (show)
			{
				questionView.setAdapter(questionAdapter);
				questionAdapter.notifyChange();
			}
		}
	}

	/**
	 * Hides the type label and shows both answer areas.
	 */
	public void changeSubQuertionMode()
	{
		typeLabel.setVisibility(View.GONE);
		showBlankArea(true);
		showChoiceArea(true);
	}

	/**
	 * Question types outside these four cases leave the label text as it was.
	 */
	private void updateTypeLabel()
	{
		if (question != null)
		{
			switch (question.mQType)
			{
			case Judge:
				typeLabel.setText(context.getString(2131165586));
				break;
			case SingleSelection:
				typeLabel.setText(context.getString(2131165820));
				break;
			case MultiSelection:
				typeLabel.setText(context.getString(2131165653));
				break;
			case BlankAnswer:
				typeLabel.setText(context.getString(2131165261));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The line height is the font's pixel size plus padding, for example sp2px(16) + 20.
	 */
	private void setupQuestionContent()
	{
		if (question != null)
		{
			questionView = (RichMixedView) findViewById(2131558837);
			questionTextView = questionView.getMixedTextView();
			questionTextView.setTextPXSize(Utils.sp2px(textSize));
			questionTextView.setLineHeight(Utils.sp2px(textSize) + padding);
			questionTextView.setWordPaddingBottomPX(padding);
			questionTextView.setWordPaddingRightPX(wordPaddingRight);

			if (questionAdapter == null)
			{
				questionAdapter = new ContentAdapter(this, question.mTitle, question.mResList);
			}
			questionView.setAdapter(questionAdapter);
		}
	}

	/**
	 * Skipped when the question has no analysis. If the analysis contains a null or a type 2 or 3
	 * resource, the text is prefixed with a configurable wording and the break marker "&#" and
	 * given no resource list. Its markers then produce no controls. If CSCMgr returns null, the
	 * adapter stays null and null is passed to setAdapter.
	 */
	private void setupAnalysisContent()
	{
		if (question != null && question.mAnalyze != null)
		{
			analysisView = (RichMixedView) findViewById(2131558840);
			analysisTextView = analysisView.getMixedTextView();
			analysisTextView.setTextPXSize(Utils.sp2px(textSize));
			analysisTextView.setLineHeight(Utils.sp2px(textSize) + padding);
			analysisTextView.setWordPaddingBottomPX(padding);
			analysisTextView.setWordPaddingRightPX(wordPaddingRight);
			analysisTextView.setTextColor(context.getResources().getColor(2131492952));

			if (analysisAdapter == null)
			{
				if (isSupportedResources(question.mAnalyze.mResList))
				{
					analysisAdapter = new ContentAdapter(this, question.mAnalyze.mContent, question.mAnalyze.mResList);
				}
				else
				{
					CSCMgr csc = CSCMgr.getInstance();
					if (csc != null) {
						String wording = csc.queryString("custom_wording", "analysis_dont_support");
						this.analysisAdapter = new ContentAdapter(this, wording + "&#" + question.mAnalyze.mContent, null);
					}

				}
			}
			analysisView.setAdapter(analysisAdapter);
		}
	}

	/**
	 * For judge and selection questions, rebuilds the option views from scratch and uses the
	 * correct and chosen option ids as map keys for lookups. Any other question type hides the
	 * choice area.
	 */
	private void setupChoices()
	{
		if (this.question == null) {
			return;
		}

		// 判断、单选、多选处理方式一样
		if (this.question.mQType == QuestionType.Judge || this.question.mQType == QuestionType.SingleSelection || this.question.mQType == QuestionType.MultiSelection) {

			this.choiceArea.removeAllViews();
			blankDivider.setVisibility(View.VISIBLE);
			final ExamInfoFetcher.SelectionQuestion sq = (ExamInfoFetcher.SelectionQuestion) question;
			boolean isAllCorrect = sq.mIsCorrect;
			HashMap<Integer, Boolean> answer = new HashMap<Integer, Boolean>();
			HashMap<Integer, Boolean> useranswer = new HashMap<Integer, Boolean>();
			if (sq.mAnswer != null) {
				for (Integer id : sq.mAnswer) {
					answer.put(id, true);
				}
			}

			if (sq.mUserAnswer != null) {
				for (Integer id : sq.mUserAnswer) {
					useranswer.put(id, true);
				} 
			}

			if (this.question.mQType == QuestionType.MultiSelection)
			{
				// 多选
				for (OPTION opt : sq.mOption) {
					if (opt == null) {
						continue;
					}

					// 每项内容的view
					CustomChoice choice = new CustomChoice(this.context, 2);
					choice.setChoiceId(opt.mID);
					choice.setContent(opt.mResult);

					// Sub-questions pass the parent question's id, so option resources are looked
					// up under the parent.
					if(sq.bSubQuestion) {
						choice.setData(sq.mParentQID, context, opt.mResList);
					}
					else {
						choice.setData(sq.mQID, context, opt.mResList);
					}
					choice.setClickable(false);
					choice.setClickEffect(false);

					// Every option gets a 12 dp top margin to separate it from the one above.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					lp.topMargin = Utils.dp2px(12.0F);
					this.choiceArea.addView(choice, lp);

					// For multi-selection, a chosen correct option is right and a chosen wrong one
					// is wrong. A correct option the user missed is green, and a wrong option
					// nobody chose stays plain.
					if (answer.containsKey(opt.mID) && useranswer.containsKey(opt.mID)) {
						choice.setRight();
					}
					else if (useranswer.containsKey(opt.mID) && !answer.containsKey(opt.mID)) {
						choice.setWrong();
					}
					else if (answer.containsKey(opt.mID) && !useranswer.containsKey(opt.mID)) {
						choice.setGreen();
					}
				}
			} else if(this.question.mQType == QuestionType.SingleSelection || this.question.mQType == QuestionType.Judge)
			{
				// 单选、判断
				for (OPTION opt : sq.mOption) {
					if (opt == null) {
						continue;
					}

					// 每项内容的view
					CustomChoice choice = new CustomChoice(this.context, 1);
					choice.setChoiceId(opt.mID);
					choice.setContent(opt.mResult);

					if (sq.bSubQuestion) {
						choice.setData(sq.mParentQID, context, opt.mResList);
					} else {
						choice.setData(sq.mQID, context, opt.mResList);
					}
					choice.setClickable(false);
					choice.setClickEffect(false);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					lp.topMargin = Utils.dp2px(12.0F);
					this.choiceArea.addView(choice, lp);

					// For single choice and judge, each correct option is marked right whether
					// chosen or not, and only a chosen wrong option is marked wrong.
					if (answer.containsKey(opt.mID)) {
						choice.setRight();
					}
					else if (useranswer.containsKey(opt.mID) && !answer.containsKey(opt.mID)) {
						choice.setWrong();
					}

				}

			} 

		} else
		{
			this.choiceArea.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The span covers the whole string, so each appended piece gets one colour. It does nothing if
	 * the result view was not found.
	 */
	private void appendColoredText(String text, ForegroundColorSpan foregroundSpan) {
		if(resultText != null){
			SpannableString spanString = new SpannableString(text);         
			spanString.setSpan(foregroundSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			resultText.append(spanString);
		}
	}

	/**
	 * Clears the result text and rebuilds it each time. A correct answer shows the praise string
	 * and the updated statistics. A wrong answer shows the correct answers, the user's answers and
	 * the stored rate.
	 */
	private void setupResultText()
	{
		if (this.question != null) {
			boolean isCorrect = this.question.mIsCorrect;
			if(resultText != null){
				resultText.setText("");
				if (isCorrect)
				{
					appendColoredText(context.getString(2131165496), new ForegroundColorSpan(context.getResources().getColor(2131492949)));

					double total_correct_count = question.mFinishCount;

					// The stored rate is folded together with this correct attempt. Example:
					// mFinishCount 9 and mCorrectRate 60 give (1 + 0.6*9) / 10 * 100 = 64, shown
					// with a count of 10.
					double total_rate = (1.0D + question.mCorrectRate * total_correct_count / 100.0D) / (total_correct_count + 1.0D) * 100.0D;

					String totalString = String.format(context.getString(2131165500), new Object[] { Integer.valueOf(question.mFinishCount + 1), Double.valueOf(total_rate) });
					String resultString = "" + totalString;
					resultText.append(totalString);
				}
				else
				{
					appendColoredText(context.getString(2131165514), new ForegroundColorSpan(context.getResources().getColor(2131492946)));
					if (this.question.mQType == QuestionType.BlankAnswer)
					{
						ExamInfoFetcher.BlankQuestion blank = (ExamInfoFetcher.BlankQuestion) question;
						// Each expected answer is followed by "，". Then come the user's answers:
						// correct ones in the first colour, whitespace-only ones as "____" and
						// other wrong ones in the second colour. Null entries are skipped.
						resultText.append(context.getString(2131165507));
						if (blank != null) {
							String aStr;
							Iterator<String> iterator = blank.mAnswer.iterator();
							while ((iterator.hasNext()))
							{
								aStr = iterator.next();
								appendColoredText(aStr, new ForegroundColorSpan(context.getResources().getColor(2131492949)));
								resultText.append("，");
							}
							resultText.append(context.getString(2131165515));

							ArrayList<Integer> userAnswer_sort = new ArrayList<Integer>();
							if (blank.mUserAnswerList != null && !blank.mUserAnswerList.isEmpty()) {
								int i = 0;
								Iterator<ExamInfoFetcher.BlankQuestion.UserAnser> userAnswerIterator = blank.mUserAnswerList.iterator();
								while ((userAnswerIterator.hasNext())) {								
									ExamInfoFetcher.BlankQuestion.UserAnser bl = userAnswerIterator.next();
	
									if(bl == null){
										i++;
										continue;
									}
	
									if (bl.isCorrect) 
									{
										appendColoredText(bl.answer, new ForegroundColorSpan(context.getResources().getColor(2131492949)));
									}
									else if(bl.answer.trim().isEmpty()){
										appendColoredText("____", new ForegroundColorSpan(context.getResources().getColor(2131492946)));			
									}
									else {
										appendColoredText(bl.answer, new ForegroundColorSpan(context.getResources().getColor(2131492946)));
									}
	
									i++;
									resultText.append("，");
								}
							} else {
								// With no user answers recorded, one "____" is written for each
								// expected answer.
								int i=0;
								while(i < blank.mAnswer.size()){
									appendColoredText("____", new ForegroundColorSpan(context.getResources().getColor(2131492946)));
									resultText.append("，");
									i++;
								}
							}
						}
					}
					else if (this.question.mQType == QuestionType.Judge
							|| this.question.mQType == QuestionType.SingleSelection
							|| this.question.mQType == QuestionType.MultiSelection)
					{
						resultText.append(context.getString(2131165507));
						ExamInfoFetcher.SelectionQuestion sq = (ExamInfoFetcher.SelectionQuestion)question;
						if(sq != null){
							Iterator<Integer> iterator = sq.mAnswer.iterator();
							while ((iterator.hasNext())) {
								Integer option_id = iterator.next();
								// Option ids become letters by adding 65, so id 0 shows as A and
								// id 2 as C.
								appendColoredText(String.valueOf((char)(65+option_id)), new ForegroundColorSpan(context.getResources().getColor(2131492949)));
								resultText.append("，");
							}

							if(sq.mUserAnswer != null && !sq.mUserAnswer.isEmpty()){
								resultText.append(context.getString(2131165515));
								// The user's choices are shown in ascending order. With none, a
								// no-answer string followed by "。" is shown instead.
								iterator = sortAscending(sq.mUserAnswer).iterator();
								while ((iterator.hasNext()))
								{
									Integer option_id = iterator.next();	
									appendColoredText(String.valueOf((char)(65+option_id)), new ForegroundColorSpan(context.getResources().getColor(2131492946)));									
									resultText.append("，");
								}
							}else{
								appendColoredText(context.getString(2131165499), new ForegroundColorSpan(context.getResources().getColor(2131492946)));
								resultText.append("。");
							}
						}
					}
					// On a wrong answer the stored rate is shown unchanged, although the count
					// still adds one for this attempt.
					double total_rate = question.mCorrectRate;
					String totalString = String.format(context.getString(2131165500), new Object[] { Integer.valueOf(question.mFinishCount + 1), Double.valueOf(total_rate) });
					String resultString = "" + totalString;
					resultText.append(totalString);
				}

			}
		}
	}
	
	// Repeatedly takes the largest remaining value and prepends it, giving ascending order
	private ArrayList<Integer> sortAscending(List<Integer> userAnswer){
		int i = 0;
		ArrayList<Integer> userAnswer_sort = new ArrayList<Integer>();
		ArrayList<Integer> cache = new ArrayList<Integer>();
		// A null or empty input gives a new empty list. Otherwise the work happens on a copy, so
		// the caller's list is not changed. Example: [2,0,1] becomes [2], then [1,2], then
		// [0,1,2]. Duplicates are all kept.
		if(userAnswer != null && userAnswer.size() != 0){
			cache.addAll(userAnswer);
		}else{
			return userAnswer_sort;
		}
		int max;
		while(true){
			max = 0;
			i = 0;
			while(i < cache.size()){
				if(cache.get(i) > cache.get(max))
				{
					max = i;
				}
				i++;
			}
			userAnswer_sort.add(0, cache.get(max));
			cache.remove(max);
			if(cache.isEmpty()){
				break;
			}
		}
		return userAnswer_sort;
	}

	/**
	 * Text with embedded resources ("$#n$#" marks resource n, "&#" breaks the line) for the
	 * question and the analysis parts of the page.
	 */
	private static class ContentAdapter extends RichMixedCtrlAdapter
	{
		private final AnalysisContentLayout layout;
		private final String text;
		private final List<RESOURCES> resList;

		ContentAdapter(AnalysisContentLayout layout, String text, List<RESOURCES> resList)
		{
			this.layout = layout;
			// A null text becomes the empty string, so the mixed view always gets a string.
			this.text = text == null ? "" : text;
			this.resList = resList;
		}

		@Override
		public String getTextContent()
		{
			return text;
		}

		@Override
		public String getStartWord()
		{
			return "$#";
		}

		@Override
		public String getEndWord()
		{
			return "$#";
		}

		@Override
		public String getBreakLineWord()
		{
			return "&#";
		}

		@Override
		public View getView(int nPos, View convertView)
		{
			// A supplied view is returned as is, and otherwise the layout builds a new view for
			// that resource.
			return convertView != null ? convertView : layout.createResourceView(nPos, resList);
		}

		@Override
		public int getCtrlCount()
		{
			// A null list means no controls, so resource markers in the text get no matching view.
			return resList == null ? 0 : resList.size();
		}

		@Override
		public RichCtrlInfo getCtrlInfo(int nPos)
		{
			// Images are keyed by the parent question id when it is non-zero, otherwise by the
			// question's own id, and by 0 when no question is set. textSize and blankHeight are
			// passed as the font size and text height.
			long qid = layout.question == null ? 0 : layout.question.mParentQID != 0 ? layout.question.mParentQID : layout.question.mQID;
			return layout.createCtrlInfo(qid, resList.get(nPos), layout.context, layout.textSize, layout.blankHeight, 0);
		}
	}
}

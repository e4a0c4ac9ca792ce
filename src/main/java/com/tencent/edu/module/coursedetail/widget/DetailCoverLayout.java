/*
 * Builds the course detail cover, which shows the cover image, the course title, prices with an
 * optional promotion countdown, an icon for the current task, and a preview panel shown after
 * playback. Callers pass course data to refreshCourseCover first. They then pass term data to
 * refreshCoverView, which picks the current task and copies course and term fields into it; later
 * calls read that prepared task. courseInfo, termInfo, currentTaskIndex and currentTaskItem are
 * shared by these calls, and showPreviewAfterPlayed advances the index after playback. Clicks and
 * the 16:9 cover height go out through OnCoverLayoutListener.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.CountDownTimer;
import androidx.appcompat.app.ActionBar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.coursedetail.CourseDetailActivity;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.CourseInfo.TermInfo;
import com.tencent.edu.module.coursedetail.data.RelativeAccountInfo;
import com.tencent.edu.module.coursetask.data.TaskCourseInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.LiveTaskItemInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.TaskItemInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler.VideoRecordTaskInfo;

public class DetailCoverLayout extends FrameLayout implements View.OnClickListener {

    /**
     * MODE_1 to MODE_7 choose which price texts updatePriceViews writes; MODE_1 writes no text and
     * only applies the strike-through styling.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    /**
     * Width divided by this gives the cover height, e.g. a width of 1080 gives (int) 607.5 = 607.
     */
    private final float aspectRatio = 16f / 9f;
    /**
     * Null until a cover image finishes loading; a load that yields no bitmap leaves the previous
     * value in place.
     */
    Bitmap coverBitmap;// that cover bg pic
    private TextView previewNameView;
    private TextView previewPriceView;
    private Button buyButton;
    private ImageView previewIcon;
    private TextView actionTextView;
    private TextView titleView;
    private DisplayImageOptions displayOptions;
    private View coverBackground;
    private ImageView taskTypeIcon;
    private RelativeLayout previewLayout;
    private Context context = null;

    // 课程封面小图标(直播中，预习阶段等)
    private ImageView stateCoverFlag = null;
    CourseInfo courseInfo = null;
    private TermInfo termInfo = null;
    /**
     * Stays 0 until the pre-draw listener sees a positive measured width.
     */
    int coverHeight;
    String sourceTag = null;
    /**
     * The task forwarded on icon or layout clicks; while it is null those clicks do nothing.
     */
    private TaskItemInfo currentTaskItem;
    private long lastRemainingTime = 0;
    /**
     * Refreshed on every countdown tick; nothing in this class reads it.
     */
    long lastCheckTime = 0;
    /**
     * Created on the first positive updatePromotionTime call and reused after that, so a later
     * call restarts the timer with its first duration.
     */
    public CountDownTimer countDownTimer = null;

    // 多人支付部分(原价和优惠价)
    private LinearLayout promotionLayout;
    TextView promotionTimeView;
    private LinearLayout singlePriceLayout;
    private LinearLayout rangePriceLayout;
    private TextView promotionLabel;

    /**
     * Read by the promotion branch of updateDetailInfo. minPrice and maxPrice are also overwritten
     * with the course price in the non-promotion branch and read directly by buildPriceText.
     */
    private int priceFirst;
    private int priceSecond;
    private int maxPrice;
    private int priceThird;
    private int minPrice;
    private long promotionEndTime;

    /**
     * Index into termInfo.mTaskItemInfoList, 0 by default. selectTaskItemInfoPosition sets it and
     * showPreviewAfterPlayed moves it forward.
     */
    private int currentTaskIndex;
    // 代付逻辑
    private LinearLayout relativeAccountLayout;
    private TextView relativeAccountText;

    /**
     * When null, click and height callbacks are dropped without error.
     */
    OnCoverLayoutListener coverLayoutListener;

    public DetailCoverLayout(Context context) {
        super(context);
        // Every constructor ends in initViews, so the child view fields are set before any other
        // method can run.
        initViews(context);
    }

    public DetailCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DetailCoverLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public ImageView getStateCoverFlag() {
        return stateCoverFlag;
    }

    private void initViews(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children here, which is why
        // findViewById below finds them.
        inflater.inflate(R.layout.course_detail_cover_layout, this);
        // 默认遮罩以外的状态是不可见(由于要视频预加载图、视频出现遮罩，需要根据不同状态改变，所以初始为4)
        coverBackground = findViewById(R.id.course_detail_cover_background_layout);
        // Stays hidden until refreshCoverView or showPreviewView chooses to show it.
        coverBackground.setVisibility(View.INVISIBLE);
        stateCoverFlag = (ImageView) findViewById(R.id.course_detail_cover_flag);
        // promotion
        promotionLayout = (LinearLayout) findViewById(R.id.promotion_layout);
        promotionLabel = (TextView) findViewById(R.id.promotion_tag);
        promotionTimeView = (TextView) findViewById(R.id.promotion_time);
        singlePriceLayout = (LinearLayout) findViewById(R.id.single_pay_layout);
        rangePriceLayout = (LinearLayout) findViewById(R.id.multiple_pay_layout);
        // videoIcon
        taskTypeIcon = (ImageView) findViewById(R.id.task_img);
        taskTypeIcon.setOnClickListener(this);

        final ViewTreeObserver viewObserver = getViewTreeObserver();
        // Runs before every draw but calls back only when the derived height changes, so repeated
        // frames at the same width stay quiet. Returning true lets the draw go ahead.
        viewObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int width = getMeasuredWidth();

                // A width of 0 before layout is skipped; e.g. a width of 720 gives a height of
                // 405, and the listener hears 405 once.
                if (width > 0 && coverHeight != (int) (width / aspectRatio)) {
                    coverHeight = (int) (width / aspectRatio);
                    // 通知当前封面高度已变化
                    if (coverLayoutListener != null) {
                        coverLayoutListener.onCoverHeightReady(coverHeight);
                    }
                }
                return true;
            }
        });
        // 设置整个布局的点击事件，子控件没有处理点击事件的时候将触发这个事件
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleTaskIconClick();
            }
        });
        initPreviewViews();
    }

    /**
     * Inflates the relative-account stub lazily, once. The null check matters because an inflated
     * stub leaves the view hierarchy and cannot be found again.
     */
    private void inflatePreviewStub() {
        if (relativeAccountLayout == null) {
            ViewStub relativeAccountStub = (ViewStub) findViewById(R.id.relative_account_stub);
            relativeAccountStub.inflate();
            relativeAccountLayout = (LinearLayout) findViewById(R.id.relative_account_layout);
            relativeAccountText = (TextView) findViewById(R.id.relative_account_text);
            findViewById(R.id.relative_account_switch).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_img:
                handleTaskIconClick();
                break;
            // By the time this text is visible, showPreviewAfterPlayed has already moved
            // currentTaskItem to the next task, or kept it the same for a replay, so the click
            // plays that task.
            case R.id.course_detail_preview_right_icon_watch_next:
                handleTaskIconClick();
                reportWatchButtonClick();
                break;
            case R.id.course_detail_preview_button:
                if (coverLayoutListener != null) {
                    coverLayoutListener.onBuy();
                }
                break;
            case R.id.relative_account_switch:
                if (coverLayoutListener != null) {
                    coverLayoutListener.onSwitchAccount();
                }
                break;
            default:
                break;
        }
    }

    private void handleTaskIconClick() {
        if (currentTaskItem != null && coverLayoutListener != null) {
            coverLayoutListener.onClickTaskIcon(currentTaskItem);
        }
    }

    /**
     * Tells replay from watch-next by comparing the visible text with the two string resources;
     * empty or other text reports nothing.
     */
    private void reportWatchButtonClick() {
        String currentStr = actionTextView.getText().toString().trim();
        if (TextUtils.isEmpty(currentStr)) {
            return;
        }
        String replayText = getResources().getString(R.string.replay);
        String nextText = getResources().getString(R.string.watch_next);
        if (currentStr.equals(replayText)) {
            Report.reportClick("watch_again_click");
        } else if (currentStr.equals(nextText)) {
            Report.reportClick("watch_next_click");
        }
    }

    /**
     * 初始化视频播放结束后展示的预览view
     **/
    private void initPreviewViews() {
        previewLayout = (RelativeLayout) findViewById(R.id.course_detail_preview_layout);
        titleView = (TextView) findViewById(R.id.course_detail_preview_right_icon_title);
        previewNameView = (TextView) findViewById(R.id.course_detail_preview_course_name);
        previewPriceView = (TextView) findViewById(R.id.course_detail_preview_course_price);
        buyButton = (Button) findViewById(R.id.course_detail_preview_button);
        buyButton.setOnClickListener(this);
        previewIcon = (ImageView) findViewById(R.id.course_detail_preview_right_icon);
        actionTextView = (TextView) findViewById(R.id.course_detail_preview_right_icon_watch_next);
        actionTextView.setOnClickListener(this);
    }

    /**
     * Returns false without changes when there is no preview. Otherwise it shows the action bar,
     * chooses replay or next, and re-prepares currentTaskItem. E.g. with 3 tasks, index 1 moves to
     * 2 with "watch next", and index 2 stays at 2 with "replay".
     */
    public boolean showPreviewAfterPlayed(boolean isChangeCurrentTask) {
        if (!showPreviewView(isChangeCurrentTask)) {
            return false;
        }
        setActionBarVisible(getContext(), true); // 视频播完，显示actionbar
        // An empty list also takes the replay branch, because 0 >= -1.
        if (currentTaskIndex >= (termInfo.mTaskItemInfoList.size() - 1)) {
            previewIcon.setImageResource(R.drawable.course_detail_watch_repeat);
            actionTextView.setText(R.string.replay);
            Report.reportClick("watch_again_exposure");
        } else {
            currentTaskIndex++;
            actionTextView.setText(R.string.watch_next);
            previewIcon.setImageResource(R.drawable.course_detail_watch_next);
            Report.reportClick("watch_next_exposure");
        }
        // Picks up the task at the possibly advanced index and copies the course and term fields
        // into it before the click handler can forward it.
        currentTaskItem = getTaskItemInfo();
        fillTaskCourseInfo(termInfo);
        return true;
    }

    /**
     * Works only for BaseActivity contexts that have a support action bar; any other context is
     * ignored.
     */
    private void setActionBarVisible(Context context, boolean visible) {
        if (context instanceof BaseActivity) {
            ActionBar actionBar = ((BaseActivity) context).getSupportActionBar();
            if (actionBar != null) {
                if (visible) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }
    }

    /**
     * The first task whose taskId matches becomes the current index; with no match the index is
     * left unchanged. currentTaskItem is not refreshed here, so the new index takes effect at the
     * next prepareTaskItem or showPreviewAfterPlayed.
     */
    public void selectTaskItemInfoPosition(String taskInfoID) {
        if (TextUtils.isEmpty(taskInfoID) || termInfo == null
                || termInfo.mTaskItemInfoList == null || termInfo.mTaskItemInfoList.size() == 0) {
            return;
        }
        int taskItemInfoSize = termInfo.mTaskItemInfoList.size();
        for (int i = 0; i < taskItemInfoSize; i++) {
            if (taskInfoID.equals(termInfo.mTaskItemInfoList.get(i).taskId)) {
                currentTaskIndex = i;
                break;
            }
        }
    }

    /**
     * 展示预览界面
     *
     * @param isChangeCurrentTask 当前正在播放的课是否已改变
     * @return 展示预览界面，返回true
     */
    public boolean showPreviewView(boolean isChangeCurrentTask) {
        // 当前任务为空或没有预览
        if (currentTaskItem == null || currentTaskItem.previewType == 0) {
            // Returning false tells showPreviewAfterPlayed to leave the action bar and the index
            // as they are.
            previewLayout.setVisibility(GONE);
            taskTypeIcon.setVisibility(VISIBLE);
            return false;
        }
        // 存在预览信息
        setCoverBackground(true);
        taskTypeIcon.setVisibility(GONE);
        // 预览界面
        previewLayout.setVisibility(VISIBLE);
        if (isChangeCurrentTask) {
            // A changed task gets the full-height preview with name, price and, for unpaid
            // courses, the buy button. Otherwise the cover keeps its measured 16:9 height and
            // shows only the title area.
            setCoverLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
            // 课名
            previewNameView.setVisibility(VISIBLE);
            // 原价
            previewPriceView.setVisibility(VISIBLE);
            // 设置购买按钮, 如果没有支付则显示购买按钮
            if (currentTaskItem.taskCourseInfo.isPaySuccessedOrApply()) {
                buyButton.setVisibility(GONE);
            } else {
                buyButton.setVisibility(VISIBLE);
                Report.reportClick("buy_now_exposure");
            }
            previewNameView.setText(courseInfo.mName);
            // mPrice is divided by 100 as a float before formatting, e.g. 9900 becomes 99.0.
            previewPriceView.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), courseInfo.mPrice / 100f));
            // title font
            titleView.setTextSize(20f);
        } else {
            // coverHeight is 0 if the pre-draw listener has not yet seen a width.
            setCoverLayoutParams(coverHeight);
            // 课名
            previewNameView.setVisibility(GONE);
            // 原价
            previewPriceView.setVisibility(GONE);
            // 购买按钮
            buyButton.setVisibility(GONE);
            // title font
            titleView.setTextSize(16f);
        }
        return true;
    }

    /**
     * 设置封面布局参数的高度
     *
     * @param coverHeight
     */
    final void setCoverLayoutParams(int coverHeight) {
        // Builds new LinearLayout params each time, so margins or weight set earlier are not
        // carried over.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
        this.setLayoutParams(params);
    }

    /**
     * A null course is ignored. The stored courseInfo is read later by showPreviewView and
     * fillTaskCourseInfo, so this call must come before refreshCoverView.
     */
    public void refreshCourseCover(CourseInfo courseInfo, String tagSource) {
        if (courseInfo == null) {
            return;
        }
        this.courseInfo = courseInfo;
        sourceTag = tagSource;
        // Display options must exist before loadCoverImage hands them to the loader.
        initDisplayOptions();
        loadCoverImage(courseInfo.mCoverImgUrl);
        setTitleText(courseInfo.mName);
        updateRelativeAccountTip();
    }

    private void updateRelativeAccountTip() {
        int payStatus = courseInfo.mIsOtherAccountPayCourse;
        RelativeAccountInfo info = courseInfo.mRelativeAccountInfo;
        // The tip appears only when the pay status is positive and account info is present; in
        // every other case it is hidden.
        if (payStatus > 0 && info != null) {
            inflatePreviewStub();
            relativeAccountLayout.setVisibility(VISIBLE);
            int accountType = info.getType();
            String type = "QQ";
            // Any account type other than 2 keeps the default label.
            if (accountType == 2) {
                // 2表示微信帐号
                type = "微信";
            }
            String nickName = info.getNickName();
            // 昵称超过6位时截断并显示...
            if (nickName.length() > 6) {
                // A 7-character name becomes its first 5 characters plus "..."; a name of 6
                // characters or fewer is shown whole.
                nickName = nickName.substring(0, 5) + "...";
            }
            String tips = String.format("你的%s %s 已经购买该课程", type, nickName);
            relativeAccountText.setText(tips);
        } else {
            // If the stub was never inflated there is nothing to hide.
            if (relativeAccountLayout != null) {
                relativeAccountLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 更新课程详情信息，包括价格、优惠、报名人数和评分
     * isPromotion 是否是优惠期内。优惠期内显示两种价格(分两行显示)，否则显示一种价格。影响UI显示布局
     **/
    private void updateDetailInfo(boolean isPromotion, CourseInfo courseInfo) {
        if (courseInfo == null) {
            return;
        }
        // Outside a promotion, one price line is shown, and the course price is written into both
        // minPrice and maxPrice so the price text is a single value.
        if (!isPromotion) {
            singlePriceLayout.setVisibility(View.VISIBLE);
            rangePriceLayout.setVisibility(View.GONE);
            updateApplyInfo(String.valueOf(courseInfo.mApplyNumber));
            updateScore(courseInfo.mCourseScore);
            minPrice = maxPrice = courseInfo.mPrice;
            updatePriceRange(minPrice, maxPrice);
        } else {
            singlePriceLayout.setVisibility(View.GONE);
            rangePriceLayout.setVisibility(View.VISIBLE);
            // The countdown length is promotionEndTime plus 1000 ms; a result of 0 or less starts
            // no timer.
            updatePromotionTime(promotionEndTime + 1000);
            updatePriceViews(priceFirst, priceSecond, priceThird, minPrice, maxPrice);
            updateApplyInfoMultiple(String.valueOf(courseInfo.mApplyNumber));
            updateScoreMultiple(courseInfo.mCourseScore);
        }
        // 没有促销标签时隐藏促销区域
        if (promotionLabel.getVisibility() == View.GONE) {
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置封面图片
     *
     * @param imgURL 课程封面图片的URL地址
     */
    private void loadCoverImage(final String imgURL) {
        // An empty URL leaves the current image and tag untouched.
        if (TextUtils.isEmpty(imgURL)) {
            return;
        }
        final ImageView courseCoverImg = (ImageView) findViewById(R.id.course_detail_cover_bg_img);

        // 只有图片发生变化才更新
        Object tag = courseCoverImg.getTag();
        // The tag holds the last requested URL; an untagged view counts as "" so the first real
        // URL always loads.
        String tagUrl = tag == null ? "" : (String) tag;
        if (tagUrl.compareTo(imgURL) != 0) {
            ImageLoader.getInstance().displayImage(imgURL, courseCoverImg, displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            // A null bitmap leaves coverBitmap holding the previous image.
                            if (loadedImage != null) {
                                coverBitmap = loadedImage;
                            }
                        }
                    }
            );
            // The tag is set as soon as the request is made, not when it completes, so a repeat
            // call with the same URL does not request again even if the earlier load failed.
            courseCoverImg.setTag(imgURL);
        }
    }

    /**
     * @param title 设置课程名称
     */
    private void setTitleText(String title) {
        // An empty title leaves the title view in whatever state it had.
        if (!TextUtils.isEmpty(title)) {
            TextView courseTitle = (TextView) findViewById(R.id.course_detail_cover_course_title);
            courseTitle.setVisibility(VISIBLE);
            courseTitle.setText(title);
        }
    }

    /**
     * 更新价格信息，显示“免费”价格或价格区间
     * 最高价与最低价相同且为0时，显示免费
     * 否则显示价格
     **/
    private void updatePriceRange(int priceMin, int priceMax) {
        // Starts with gray and switches to the purple colour unless the built text equals the free
        // string.
        int resID = R.color.base_gray;
        String priceRangeText;
        TextView priceButton = (TextView) findViewById(R.id.course_detail_cover_price);

        priceRangeText = buildPriceText(priceMin, priceMax);
        if (!priceRangeText.equals(MiscUtils.getString(R.string.free_text))) {
            resID = R.color.purple_bright_bg;
        }

        priceButton.setTextColor(getResources().getColor(resID));
        priceButton.setText(priceRangeText);
    }

    /**
     * The equality and zero checks use the minPrice and maxPrice fields, and only the range branch
     * uses the arguments. E.g. with fields 0 and 0 the text is the free string; with fields 1000
     * and 3000 and the same arguments it is the formatted 10.0 followed by " - " and the formatted
     * 30.0.
     */
    private String buildPriceText(int priceMin, int priceMax) {
        return maxPrice == minPrice ? (maxPrice == 0 ? MiscUtils.getString(R.string.free_text) : String.format(MiscUtils.getString(R.string.course_detail_course_price), maxPrice / 100f))
                : String.format(MiscUtils.getString(R.string.course_detail_course_price), priceMin / 100f) + " - " + String.format(MiscUtils.getString(R.string.course_detail_course_price), priceMax / 100f);
    }

    public void updateApplyInfo(String applyInfo) {
        TextView applyNumber = (TextView) findViewById(R.id.course_detail_cover_apply_number);
        applyNumber.setText(applyInfo);
    }

    public void updateScore(int score) {
        TextView courseScore = (TextView) findViewById(R.id.course_detail_cover_course_score);
        // Scores are stored times 100, e.g. 450 shows as "4.5".
        courseScore.setText(String.format("%.1f", (float) (score / 100.0)));
    }

    /**
     * Built only on the first call; later calls reuse the same options.
     */
    private void initDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.trans)
                    .showImageForEmptyUri(R.drawable.trans)
                    .showImageOnFail(R.drawable.trans)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .delayBeforeLoading(1)
                    .bitmapConfig(Bitmap.Config.RGB_565) // 默认是ARGB_8888，在IMAGE有透明度的情况下设为ARGB_8888，默认情况下设为RGB_565
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }
    }

    public void updateApplyInfoMultiple(String applyInfo) {
        TextView applyNumber = (TextView) findViewById(R.id.course_detail_cover_apply_number_2);
        applyNumber.setText(applyInfo);
    }

    public void updateScoreMultiple(int score) {
        TextView courseScore = (TextView) findViewById(R.id.course_detail_cover_course_score_2);
        courseScore.setText(String.format("%.1f", (float) (score / 100.0)));
    }

    /**
     * Writes up to two price texts, chosen by showMode. Every mode ends by striking through and
     * graying the second text. setFlags replaces all paint flags rather than adding one.
     */
    private void updatePriceViews(int showMode, int priceFirst, int priceSecond, int priceThird, int priceFourth) {
        TextView priceMultiple = (TextView) findViewById(R.id.course_detail_cover_price_2);
        TextView priceSinglePromotion = (TextView) findViewById(R.id.course_detail_price_single_promotion);

        switch (showMode) {
            case MODE_1:
                break;
            case MODE_2:
                priceMultiple.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceSecond / 100f));
                priceSinglePromotion.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceThird / 100f) + " - " + String.format(MiscUtils.getString(R.string.course_detail_course_price), priceFourth / 100f));
                break;
            case MODE_3:
                priceMultiple.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceFirst / 100f) + " - " + String.format(MiscUtils.getString(R.string.course_detail_course_price), priceSecond / 100f));
                priceSinglePromotion.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceFourth / 100f));
                break;
            case MODE_4:
                priceMultiple.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceSecond / 100f));
                priceSinglePromotion.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceThird / 100f));
                break;
            case MODE_5:
                priceMultiple.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceFirst / 100f) + " - " + String.format(MiscUtils.getString(R.string.course_detail_course_price), priceSecond / 100f));
                priceSinglePromotion.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceThird / 100f) + " - " + String.format(MiscUtils.getString(R.string.course_detail_course_price), priceFourth / 100f));
                break;
            case MODE_6:
                // Modes 6 and 7 clear the struck-through text and put the price in the main view.
                priceSinglePromotion.setText(null);
                priceMultiple.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), priceThird / 100f) + " - " + String.format(MiscUtils.getString(R.string.course_detail_course_price), priceFourth / 100f));
                break;
            case MODE_7:
                priceSinglePromotion.setText(null);
                // This mode reads the maxPrice field, not any argument.
                priceMultiple.setText(String.format(MiscUtils.getString(R.string.course_detail_course_price), maxPrice / 100f));
                break;
            default:
                break;
        }
        TextPaint paint = priceSinglePromotion.getPaint();
        paint.setColor(getResources().getColor(R.color.gray));
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * A remaining time of 0 or less changes nothing, so any visible promotion area stays as it is.
     */
    public void updatePromotionTime(long remainingTime) {
        if (remainingTime > 0) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionTimeView.setVisibility(View.VISIBLE);
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                    // Called about once per second with the time left, which formatRemainingTime
                    // turns into the visible text.
                    public void onTick(long millisUntilFinished) {
                        lastCheckTime = System.currentTimeMillis();
                        String currentDurationStr = formatRemainingTime(millisUntilFinished);
                        promotionTimeView.setText(currentDurationStr);
                    }

                    public void onFinish() {
                        // 促销期结束，恢复原价显示
                        onPromotionFinished();
                    }
                };
            }
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    /**
     * Hides the countdown, switches back to the single-price layout and sets needReloadBeforePay
     * on the hosting activity before cancelling the timer.
     */
    final void onPromotionFinished() {
        promotionTimeView.setVisibility(View.GONE);
        if (promotionLabel.getVisibility() == View.GONE) {
            promotionLayout.setVisibility(View.GONE);
        }
        updateDetailInfo(false, courseInfo);
        // 活动期间购买需要强制刷新
        if (context != null && context instanceof Activity) {
            ((CourseDetailActivity) context).needReloadBeforePay = true;
        }
        countDownTimer.cancel();
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and leaves out zero parts. E.g.
     * 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, while anything under 1000 ms gives
     * only the prefix and suffix.
     */
    private String formatRemainingTime(long duration) {
        long dayCount = duration / (24 * 60 * 60 * 1000);
        long temp = duration % (24 * 60 * 60 * 1000);
        long hourCount = temp / (60 * 60 * 1000);
        temp = duration % (60 * 60 * 1000);
        long minuteCount = temp / (60 * 1000);
        temp = duration % (60 * 1000);
        long secondCount = temp / 1000;
        StringBuilder str = new StringBuilder();
        str.append("剩余");
        str.append(dayCount == 0L ? "" : dayCount + "天");
        str.append(hourCount == 0L ? "" : hourCount + "小时");
        str.append(minuteCount == 0L ? "" : minuteCount + "分");
        str.append(secondCount == 0L ? "" : secondCount + "秒");
        str.append("恢复原价");
        return str.toString();
    }

    /**
     * Uses the task at currentTaskIndex and falls back to the term's own mTaskItemInfo. Returns
     * false only when both are null.
     */
    private boolean prepareTaskItem() {
        currentTaskItem = getTaskItemInfo();
        if (currentTaskItem == null) {
            currentTaskItem = termInfo.mTaskItemInfo;
        }
        if (currentTaskItem == null) {
            return false;
        } else {
            fillTaskCourseInfo(termInfo);
            return true;
        }
    }

    /**
     * Returns null when there is no term or list, or when the index is past the end; e.g. index 3
     * in a 3-item list gives null.
     */
    private TaskItemInfo getTaskItemInfo() {
        if (termInfo == null
                || termInfo.mTaskItemInfoList == null
                || termInfo.mTaskItemInfoList.size() <= currentTaskIndex) {
            return null;
        }
        return termInfo.mTaskItemInfoList.get(currentTaskIndex);
    }

    /**
     * Copies course and term fields into the current task's course info, creating it if absent.
     * Requires currentTaskItem and courseInfo to be non-null.
     */
    private void fillTaskCourseInfo(TermInfo term) {
        if (currentTaskItem.taskCourseInfo == null) {
            currentTaskItem.taskCourseInfo = new TaskCourseInfo();
        }
        currentTaskItem.taskCourseInfo.courseId = courseInfo.mCourseId;
        currentTaskItem.taskCourseInfo.coursename = courseInfo.mName;
        currentTaskItem.taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;
        currentTaskItem.taskCourseInfo.agencyname = courseInfo.mAgencyName;
        currentTaskItem.taskCourseInfo.previewlessonnum = courseInfo.mPreviewLessonNum;
        currentTaskItem.taskCourseInfo.paytype = courseInfo.mPayType;

        currentTaskItem.taskCourseInfo.termId = term.mTermId;
        currentTaskItem.taskCourseInfo.termname = term.mTermName;
        currentTaskItem.taskCourseInfo.paystatus = term.mPayStatus;
        // Integer division drops the remainder, e.g. 4550 becomes 45.
        currentTaskItem.taskCourseInfo.classprogress = term.mClassProgress / 100;
        currentTaskItem.taskCourseInfo.termstarttime = term.mTermBeginTimeMS;
        currentTaskItem.taskCourseInfo.termendtime = term.mTermEndTimeMS;

        currentTaskItem.taskCourseInfo.mClassroomLastAttend = term.mClassroomLastAttend;
        currentTaskItem.taskCourseInfo.mClassroomLastLeave = term.mClassroomLastLeave;
        currentTaskItem.taskCourseInfo.mStreamState = term.mStreamState;
        currentTaskItem.taskCourseInfo.mTermState = term.mTermState;
        currentTaskItem.taskCourseInfo.mClassRoomState = term.mClassRoomState;
        currentTaskItem.taskCourseInfo.mbTeacherInClassRoom = term.mbTeacherInClassRoom;
        currentTaskItem.taskCourseInfo.mSignTimeEnd = term.mSignTimeEnd;
    }

    /**
     * Always hides the preview first. It hides the cover when data is missing or no task can be
     * prepared. Otherwise it picks the task icon by task type, live state, playback state and
     * whether the course is unpaid with a preview.
     */
    public void refreshCoverView(CourseInfo courseInfo, TermInfo termInfo) {
        LogUtils.d("DetailCoverLayout", "refresh cover view");
        // preview
        previewLayout.setVisibility(GONE);
        if (courseInfo == null || termInfo == null) {
            hideCover();
            return;
        }

        this.termInfo = termInfo;
        if (!prepareTaskItem()) {
            hideCover();
            return;
        }

        if (currentTaskItem instanceof VideoRecordTaskInfo) {
            if (isPreviewUnpaid()) {
                taskTypeIcon.setImageResource(R.drawable.course_detail_preview_pic_icon);
            } else {
                taskTypeIcon.setImageResource(R.drawable.task_video_pause_playicon);
            }

            taskTypeIcon.setVisibility(View.VISIBLE);
            setCoverBackground(true);
        } else if (currentTaskItem instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo item = (LiveTaskItemInfo) currentTaskItem;
            taskTypeIcon.setVisibility(View.VISIBLE);
            setCoverBackground(true);

            // A live task shows its icon only while mStreamState is 1. When it is not live, it
            // needs a nonzero playbackstate; otherwise the cover is hidden.
            if (item.livestate == 1) {
                if (this.termInfo.mStreamState == 1) {
                    if (isPreviewUnpaid()) {
                        taskTypeIcon.setImageResource(R.drawable.course_detail_live);
                    } else {
                        taskTypeIcon.setImageResource(R.drawable.task_live_playicon);
                    }
                } else {
                    hideCover();
                }
            } else {
                if (item.playbackstate != 0) {
                    if (isPreviewUnpaid()) {
                        taskTypeIcon.setImageResource(R.drawable.course_detail_preview_pic_icon);
                    } else {
                        taskTypeIcon.setImageResource(R.drawable.task_video_pause_playicon);
                    }
                } else {
                    hideCover();
                }
            }
        } else {
            // Any other task type hides the icon and background.
            hideCover();
        }
    }

    /**
     * True only for a task that has a preview whose course is neither paid nor free; a missing
     * task or missing course info gives false.
     */
    private boolean isPreviewUnpaid() {
        return currentTaskItem != null && currentTaskItem.previewType != 0
                && currentTaskItem.taskCourseInfo != null
                && !currentTaskItem.taskCourseInfo.isPaySuccessedOrFree();
    }

    /**
     * Clearing the drawable as well as hiding the icon means a later setVisibility(VISIBLE)
     * without a new image shows nothing.
     */
    private void hideCover() {
        taskTypeIcon.setImageDrawable(null);
        taskTypeIcon.setVisibility(GONE);
        setCoverBackground(false);
    }

    private void setCoverBackground(boolean visible) {
        // Uses INVISIBLE rather than GONE, so the background keeps its space in the layout.
        coverBackground.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOnCoverLayoutListener(OnCoverLayoutListener listener) {
        coverLayoutListener = listener;
    }

    public interface OnCoverLayoutListener {
        void onCoverHeightReady(final int height);

        void onClickTaskIcon(final TaskItemInfo item);

        void onBuy();

        void onSwitchAccount();
    }
}

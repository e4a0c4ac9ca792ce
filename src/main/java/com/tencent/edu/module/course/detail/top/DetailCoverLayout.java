/*
 * Draws the cover area at the top of a course detail screen: the cover image, a course state
 * badge, the play or preview icon, a live-now animation, a next-live banner, an account switch
 * hint and a panel shown after a preview ends. refreshCourseCover is the entry point. It stores
 * the course and term, loads the image, updates the account hint, resolves the current task to
 * choose the icon, and then sets the badge. Optional pieces come from ViewStubs that are inflated
 * on first use, so their fields stay null until then and are checked before use. taskItemPosition
 * is shared by selectTaskItemInfoPosition, showPreviewAfterPlayed and getTaskItemInfo to decide
 * which task a play tap starts. Taps become EventMgr events or OnCoverLayoutListener callbacks.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.RelativeAccountInfo;
import com.tencent.edu.module.course.detail.operate.group.GroupSuccessMgr;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Serves as its own click listener for the task icon, the preview buttons and the account switch
 * link; the tap on the whole cover uses a separate listener set in initCoverViews.
 */
public class DetailCoverLayout extends FrameLayout implements View.OnClickListener
{
    /**
     * Width-to-height ratio for the cover: a 1080 px wide view gives 1080 / 1.777… = 607 px after
     * int truncation.
     */
    private static final float coverAspectRatio = 16f / 9f;

    private CourseInfo courseInfo;
    private CourseInfo.TermInfo termInfo;
    private String termId;
    /**
     * Stays 0 until the first pre-draw pass in initCoverViews computes it from the measured width.
     */
    private int coverHeight;
    /**
     * The task that play taps act on, set by resolveCurrentTask and showPreviewAfterPlayed; while
     * it is null, clickPlay does nothing.
     */
    private TaskItemInfo currentTaskItemInfo;
    /**
     * Starts at 0 and is changed only by selectTaskItemInfoPosition and by the advance in
     * showPreviewAfterPlayed; refreshCourseCover does not reset it.
     */
    private int taskItemPosition; //当前选中任务在任务列表中的位置
    private TaskItemInfo nextDegreeTaskInfo; //串连课下一阶段的预览课程
    /**
     * Filled by the image loader listener when a load completes, and keeps the previous bitmap
     * until a new load finishes.
     */
    private Bitmap coverBitmap; //课程封面

    private DisplayImageOptions displayOptions;

    private ImageView courseStateFlag;
    private ImageView courseCoverImage;
    private View textBgView;


    // 播放/试看图标
    private ImageView taskIcon;
    // 直播中的gif
    private LinearLayout livingStateLayout;
    private GifImageViewExt livingGifImage;
    private RelativeLayout nextLiveLayout; // 下节直播
    private LinearLayout previewLayout; // 课程预览视图
    private LinearLayout switchAccountLayout; // 账号切换提示条
    private TextView switchAccountTips;
    private TextView previewCourseName;
    private TextView previewCoursePrice;
    private Button previewBuyButton;
    private TextView previewCourseTips;
    private TextView previewPlayNextText;
    private ImageView previewPlayNextImage; // 重播/下一节图标
    /**
     * Held softly; getImageLoadListener builds a new listener whenever this is null or has been
     * cleared.
     */
    private SoftReference<SimpleImageLoadingListener> imageLoadListenerRef;
    private OnCoverLayoutListener coverLayoutListener;

    /**
     * Each of the three constructors inflates the same layout through initCoverViews, so the cover
     * is built the same way from code or from XML.
     */
    public DetailCoverLayout(Context context) {
        super(context);
        initCoverViews();
    }

    public DetailCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCoverViews();
    }

    public DetailCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCoverViews();
    }

    public void refreshCourseCover(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // With null input only the icon, the live animation and the text background are cleared;
        // the stored course, badge, image and account hint keep their previous state.
        if (courseInfo == null || termInfo == null) {
            resetCoverState();
            return;
        }
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
        termId = termInfo.mTermId;
        // Image and account hint come first; refreshCover and updateStateFlag then read the
        // courseInfo and termInfo fields stored just above.
        updateCoverImage(courseInfo.mCoverImgUrl);
        updateSwitchAccountTips();
        //刷新播放按钮显示状态
        refreshCover();
        //刷新封面上的图标
        updateStateFlag();
    }

    /**
     * Returns null until the first cover image load has completed.
     */
    public Bitmap getCoverBitmap(){
        return coverBitmap;
    }

    /***
     *  根据任务id选中对应的任务位置
     */
    public void selectTaskItemInfoPosition(String taskId) {
        // An empty id, a missing term or an empty task list leaves taskItemPosition unchanged, and
        // so does an id with no match; the first matching task wins. The cover is not redrawn
        // here, and the new position is used on the next refreshCourseCover or play tap.
        if (TextUtils.isEmpty(taskId) || termInfo == null
                || termInfo.mTaskItemInfoList == null || termInfo.mTaskItemInfoList.size() == 0) {
            return;
        }
        int size = termInfo.mTaskItemInfoList.size();
        for (int i = 0; i < size; i ++){
            if (taskId.equals(termInfo.mTaskItemInfoList.get(i).taskId)){
                taskItemPosition = i;
                break;
            }
        }
    }

    /***
     *  串联课下一阶段预览课程信息
     */
    public void setNextDegreeTaskInfo(TaskItemInfo nextDegreeTaskInfo) {
        // Only stored; dispatchPlayEvent uses it for coding courses whose term has no next
        // preview.
        this.nextDegreeTaskInfo = nextDegreeTaskInfo;
    }

    /**
     * 播放当前课程
     */
    public void clickPlay(boolean isCodingPlayNext){
        // Ignores taps that MiscUtils treats as a fast double click.
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }

        if (currentTaskItemInfo == null) {
            return;
        }

        // Coding courses go through dispatchPlayEvent, which may ignore the current task. Other
        // courses post the current task with from=1 as the detail item click event.
        if (courseInfo.isCodingCourse){
            dispatchPlayEvent(isCodingPlayNext);
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            bundle.putSerializable("task_info", currentTaskItemInfo);
            EventMgr.getInstance().notify("ev_course_detail_item_click", bundle);
        }
    }

    private void reportPlayClick(){
        // The report key depends on whether the current task is a locked preview.
        if (isPreviewLocked()) {
            CourseDetailReport.reportClickEvent(getContext(), "playlist_try");
        } else {
            CourseDetailReport.reportClickEvent(getContext(), "playlist_play");
        }
    }

    private void reportTryExposure() {
        if (isPreviewLocked()) {
            CourseDetailReport.reportExposureEvent(getContext(), "playlist_try");
        }
    }

    private void reportNextClick(){
        CourseDetailReport.reportClickEvent(getContext(), "playlist_next");
    }

    private void reportNextExposure() {
        CourseDetailReport.reportExposureEvent(getContext(), "playlist_next");
    }

    private void reportReplayClick(){
        CourseDetailReport.reportClickEvent(getContext(), "playlist_replay");
    }

    private void reportReplayExposure() {
        CourseDetailReport.reportExposureEvent(getContext(), "playlist_replay");
    }

    private void updateNextLiveInfo() {
        // The banner appears only when the term's latest task has a name and a positive begin
        // time. Otherwise the banner is hidden if it was ever inflated.
        if(termInfo != null && termInfo.mLatestTaskItemInfo != null){
            TaskItemInfo li = termInfo.mLatestTaskItemInfo;
            if(!TextUtils.isEmpty(li.taskName) && li.begintime > 0){
                inflateNextLiveView();
                nextLiveLayout.setVisibility(View.VISIBLE);
                TextView textName = (TextView) findViewById(R.id.detail_cover_next_live_name_txt);
                TextView textTime = (TextView) findViewById(R.id.detail_cover_next_live_time_txt);
                textName.setText(String.format("下节直播: %s", li.taskName));
                // For terms where isJsOnlyCourse holds, the task name is hidden and the
                // finish-class text replaces the time.
                if (isJsOnlyCourse(termInfo)) {
                    textName.setVisibility(View.GONE);
                    textTime.setText(MiscUtils.getString(R.string.detail_finish_class));
                }
                else {
                    textName.setVisibility(View.VISIBLE);
                    // begintime is in seconds; the 1000L literal makes the millisecond product a
                    // long, so large second values cannot overflow int.
                    String date = DateUtil.formatTime(li.begintime * 1000L, getContext().getString(R.string.time_format));
                    textTime.setText(date);
                }
                // Shows the text background behind the banner, because resetCoverState hid it just
                // before this is called.
                setCoverBackground(true);
                return;
            }else{
                hideNextLiveLayout();
            }
        }else{
            hideNextLiveLayout();
        }
    }

    private boolean isJsOnlyCourse(CourseInfo.TermInfo termInfo) {
        // True only when CourseDetailUtil.isJsCourse is true and isKaCourse is false for the same
        // mTermBitFlag.
        return termInfo != null && CourseDetailUtil.isJsCourse(termInfo.mTermBitFlag) && !CourseDetailUtil.isKaCourse(termInfo.mTermBitFlag);
    }

    private void updateSwitchAccountTips() {
        // Reads courseInfo without a null check, so this must run after refreshCourseCover has
        // stored a non-null course.
        int isOtherAccountPayCourse = courseInfo.mIsOtherAccountPayCourse;
        RelativeAccountInfo relativeAccountInfo = courseInfo.mRelativeAccountInfo;

        if (isOtherAccountPayCourse > 0 && relativeAccountInfo != null) {
            // The stub is inflated on first need; when the condition fails later, the layout is
            // hidden only if it already exists.
            inflateSwitchAccountView();
            switchAccountLayout.setVisibility(View.VISIBLE);
            // Type 2 selects one account label; any other type selects the other.
            String userType = relativeAccountInfo.getType() == 2 ? "微信" : "QQ";
            String accountName = relativeAccountInfo.getNickName();

            // Names longer than 6 characters become their first 5 characters plus "...", so an
            // 8-character name shows 5 characters and a 6-character name is kept whole.
            if (accountName.length() > 6) {
                accountName = accountName.substring(0, 5) + "...";
            }

            String tip = String.format("你的%s %s 已经购买该课程", userType, accountName);
            switchAccountTips.setText(tip);
        } else {
            if (switchAccountLayout != null) {
                switchAccountLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateStateFlag(){
        if (courseInfo == null || termInfo == null){
            return;
        }
        // 0 means no badge. Payment status sets a first choice (1 for pending, 8 or 9 for refund),
        // and the chain below may overwrite it.
        int flagResId = 0;
        if (termInfo.mPayStatus == 1){
            flagResId = R.drawable.course_state_flag_paypending;
        }else if (termInfo.mPayStatus == 8 || termInfo.mPayStatus == 9){
            flagResId = R.drawable.course_state_flag_refund;
        }
        // An ended term, or all terms ended, overrides every other badge.
        if (courseInfo.isAllTermEnded() || CourseDetailUtil.isTermEnd(termInfo)){
            flagResId = R.drawable.course_state_flag_end;
        } else if (termInfo.mPayStatus == 5
                && termInfo.mOrderSource != 50){
            flagResId = R.drawable.course_state_flag_apply;
        } else if (!(termInfo.mPayStatus == 5
                && termInfo.mOrderSource == 50
                && GroupSuccessMgr.getInstance().isGropuCourse(termId)
                && GroupSuccessMgr.getInstance().isTermGroupSucc(termId))){
            // In every other case, a sign-up end time (seconds) already passed replaces the badge
            // with the stop badge. Otherwise the payment badge stays, so status 8 with a future
            // end shows refund, and with a past end shows stop.
            if (termInfo.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis()) {
                flagResId = R.drawable.course_state_flag_stop_ally;
            }
        } else {
            flagResId = R.drawable.course_state_flag_apply;
        }
        if (flagResId != 0){
            courseStateFlag.setVisibility(View.VISIBLE);
            courseStateFlag.setImageResource(flagResId);
            return;
        }
        courseStateFlag.setVisibility(View.GONE);
    }

    // 封面图片赋值
    private void updateCoverImage(String image) {
        // An empty URL keeps whatever image is shown now.
        if (TextUtils.isEmpty(image)) {
            return;
        }
        ensureDisplayOptions();

        // The tag holds the URL last requested, so a refresh with the same URL starts no new load;
        // the tag is updated only when a load is started.
        Object tag = courseCoverImage.getTag();
        String currImage = "";
        if (tag != null) {
            currImage = (String) tag;
        }
        if (currImage.compareTo(image) != 0) {
            ImageLoaderProxy.displayImage(image, courseCoverImage, displayOptions, getImageLoadListener());
            courseCoverImage.setTag(image);
        }
    }

    /**
     * One listener is reused for every cover load while it is still reachable, and it copies each
     * loaded bitmap into coverBitmap.
     */
    private ImageLoadingListener getImageLoadListener() {
        if (imageLoadListenerRef == null || imageLoadListenerRef.get() == null) {
            imageLoadListenerRef = new SoftReference<SimpleImageLoadingListener>(new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String ImageUri, View view, Bitmap bitmap) {
                    coverBitmap = bitmap;
                }
            });
        }
        return imageLoadListenerRef.get();
    }

    private TaskItemInfo getTaskItemInfo() {
        // A position at or beyond the list size yields null, and callers then fall back to the
        // term's mTaskItemInfo.
        if (termInfo != null && termInfo.mTaskItemInfoList != null && termInfo.mTaskItemInfoList.size() > taskItemPosition) {
            return termInfo.mTaskItemInfoList.get(taskItemPosition);
        }
        return null;
    }

    private boolean isPreviewLocked(){
        // Locked means the task has a non-zero previewType, its course info has been attached, and
        // that info is neither paid nor free.
        if (currentTaskItemInfo != null && currentTaskItemInfo.previewType != 0 && currentTaskItemInfo.taskCourseInfo != null
                && !currentTaskItemInfo.taskCourseInfo.isPaySuccessedOrFree()){
            return true;
        }
        return false;
    }

    private boolean resolveCurrentTask() {
        // Uses the task at taskItemPosition first, then the term's default task. termInfo must be
        // non-null here.
        currentTaskItemInfo = getTaskItemInfo();
        if (currentTaskItemInfo == null) {
            currentTaskItemInfo = termInfo.mTaskItemInfo;
        }
        // 没有任务或者任务还没解析
        if (currentTaskItemInfo == null){
            return false;
        }

        // Attaches course info converted from the current course and term; isPreviewLocked and
        // showPreviewView read it later.
        currentTaskItemInfo.taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(courseInfo, termInfo);
        return true;
    }

    private void refreshCover() {
        LogUtils.w("DetailCoverLayout", "refresh cover view");
        // Hides the preview panel first, so a refresh always leaves the after-play panel closed.
        if (previewLayout != null) {
            previewLayout.setVisibility(View.GONE);
        }

        // Without a task, the icon is cleared and the next-live banner is offered instead. With a
        // task, the banner is hidden and the icon is chosen by task type.
        if (!resolveCurrentTask()) {
            resetCoverState();
            updateNextLiveInfo();
            return;
        }

        resetCoverState();
        hideNextLiveLayout();
        // Recorded video always shows the icon, and uses the preview image when the task is
        // locked.
        if (currentTaskItemInfo instanceof VideoRecordTaskInfo) {
            if (isPreviewLocked()){
                taskIcon.setImageResource(R.drawable.icon_preview_video);
            }else {
                taskIcon.setImageResource(R.drawable.course_live_icon);
            }
            taskIcon.setVisibility(View.VISIBLE);
            setCoverBackground(true);

            reportTryExposure();
        } else if (currentTaskItemInfo instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveInfo = (LiveTaskItemInfo)currentTaskItemInfo;

            taskIcon.setVisibility(View.VISIBLE);
            setCoverBackground(true);

            reportTryExposure();

            // 正在直播中
            if (termInfo != null && termInfo.mStreamState == 1) {
                if (isPreviewLocked()) {
                    taskIcon.setImageResource(R.drawable.icon_preview_live);
                } else {
                    taskIcon.setImageResource(R.drawable.course_live_icon);
                    inflateLivingStateView();
                    livingGifImage.initGif(R.raw.course_live_gif);
                    livingStateLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            // A non-zero playback state keeps the icon. Zero calls resetCoverState, which hides
            // the icon and background that were shown above.
            if (liveInfo.playbackstate != 0){
                if (isPreviewLocked()){
                    taskIcon.setImageResource(R.drawable.icon_preview_video);
                }else {
                    taskIcon.setImageResource(R.drawable.course_live_icon);
                }
            }else {
                resetCoverState();
            }
        } else {
            resetCoverState();
        }
    }

    private void hideNextLiveLayout() {
        if (nextLiveLayout != null) {
            nextLiveLayout.setVisibility(View.GONE);
        }
    }

    private void resetCoverState() {
        // Clears only the icon, the live animation and the background; the badge, the banner and
        // the preview panel are left as they are.
        taskIcon.setImageDrawable(null);
        taskIcon.setVisibility(View.GONE);

        // The live animation exists only after its stub was inflated, so it is destroyed only in
        // that case.
        if (livingGifImage != null){
            livingGifImage.destroy();
        }
        if (livingStateLayout != null){
            livingStateLayout.setVisibility(View.GONE);
        }

        setCoverBackground(false);
    }

    private void ensureDisplayOptions() {
        // Display options are fetched once and reused for every later image load.
        if (displayOptions == null) {
            displayOptions = BitmapDisplayOptionMgr.getCourseDetailCoverImageOptions();
        }
    }

    private void initCoverViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_detail_cover, this);
        textBgView = findViewById(R.id.text_bg_view);
        // Uses INVISIBLE rather than GONE so the background keeps its space while hidden.
        textBgView.setVisibility(View.INVISIBLE);

        courseStateFlag = (ImageView) findViewById(R.id.course_state_flag);
        courseCoverImage = (ImageView) findViewById(R.id.course_detail_cover_img);

        taskIcon = (ImageView) findViewById(R.id.task_icon);
        taskIcon.setOnClickListener(this);

        // This pre-draw listener runs once, because it removes itself first. It derives
        // coverHeight from the measured width and replaces the layout params, then reports the
        // height. Returning false cancels this draw so that the next pass uses the new height.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);

                int width = getMeasuredWidth();
                coverHeight = (int)((float)width / coverAspectRatio);
                setCoverLayoutParams(coverHeight);
                if (coverLayoutListener != null) {
                    coverLayoutListener.onCoverHeightReady(coverHeight);
                }
                return false;
            }
        });

        // A tap on the whole cover is only reported, with the course id, term id and price. Child
        // views with their own listeners, such as the task icon, receive their own taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (courseInfo != null){
                    CourseDetailReport.reportCoverLayoutClick(courseInfo.mCourseId, termId, courseInfo.mPrice);
                }
            }
        });
    }

    private void inflateLivingStateView() {
        // After inflation the stub is gone from the hierarchy, so the null field check is what
        // keeps the stub from being looked up and inflated again; the two inflate methods below
        // follow the same rule.
        if (livingStateLayout == null) {
            ViewStub stub = ((ViewStub) findViewById(R.id.livestate_viewstub));
            stub.inflate();
            livingGifImage = (GifImageViewExt) findViewById(R.id.git_img_living);
            livingStateLayout = (LinearLayout)findViewById(R.id.living_state_layout);
        }
    }

    private void inflateNextLiveView() {
        if (nextLiveLayout != null) {
            return;
        }
        ((ViewStub) findViewById(R.id.course_detail_cover_next_live_viewstub)).inflate();
        nextLiveLayout = (RelativeLayout) findViewById(R.id.detail_cover_next_live_layout);
    }

    private void inflatePreviewView() {
        if (previewLayout != null) {
            return;
        }
        ((ViewStub) findViewById(R.id.course_detail_cover_preview_viewstub)).inflate();
        previewLayout = (LinearLayout)findViewById(R.id.detail_cover_preview_layout);
        previewCourseTips = (TextView)findViewById(R.id.detail_cover_preview_course_tips_txt);
        previewCourseName = (TextView)findViewById(R.id.detail_cover_preview_course_name_txt);
        previewCoursePrice = (TextView)findViewById(R.id.detail_cover_preview_course_price_txt);
        previewBuyButton = (Button)findViewById(R.id.detail_cover_preview_buy_btn);
        // The buy button and the play-next text share this view's onClick, which tells them apart
        // by view id.
        previewBuyButton.setOnClickListener(this);
        previewPlayNextImage = (ImageView)findViewById(R.id.detail_cover_preview_play_next_imgv);
        previewPlayNextText = (TextView)findViewById(R.id.detail_cover_preview_play_next_txt);
        previewPlayNextText.setOnClickListener(this);
    }

    private void inflateSwitchAccountView() {
        if (switchAccountLayout != null) {
            return;
        }
        ((ViewStub) findViewById(R.id.course_detail_switch_account_viewstub)).inflate();
        switchAccountLayout = (LinearLayout)findViewById(R.id.course_detail_switch_account_layout);
        switchAccountTips = (TextView) findViewById(R.id.course_switch_account_tips_txt);
        findViewById(R.id.course_detail_account_switch_txt).setOnClickListener(this);
    }

    private void setCoverBackground(boolean show) {
        // The show flag maps to VISIBLE, and false maps to INVISIBLE so the layout size stays
        // unchanged.
        textBgView.setVisibility(show ? View.VISIBLE: View.INVISIBLE);
    }

    private void setCoverLayoutParams(int height) {
        // Replaces the layout params with full width and a fixed height, used both for the normal
        // 16:9 cover and for full screen height in clean mode.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    private void dispatchPlayEvent(boolean isNext){
        // With a next preview, the next-video or first-play event is posted with no payload,
        // depending on isNext. Otherwise the next-degree task is posted as an item click if it was
        // set; if not, nothing happens.
        if(termInfo.mHasCodingNextPreview){
            if (isNext){
                EventMgr.getInstance().notify("ev_notify_next_video", null);
            }else {
                EventMgr.getInstance().notify("ev_notify_first_play", null);
            }
        }else if (nextDegreeTaskInfo != null){
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            bundle.putSerializable("task_info", nextDegreeTaskInfo);
            EventMgr.getInstance().notify("ev_course_detail_item_click", bundle);
        }
    }

    private void updatePreviewButtonsAfterPlay(){
        // Labels the after-play button for coding courses and reports its exposure through both
        // CourseDetailReport and Report.
        if(termInfo.mHasCodingNextPreview){
            previewPlayNextText.setText(R.string.study_next_task);
            previewPlayNextImage.setImageResource(R.drawable.icon_preview_video_again);
            reportNextExposure();
            Report.reportClick("watch_next_exposure");
        }else{
            previewPlayNextImage.setImageResource(R.drawable.icon_preview_playback_again);
            previewPlayNextText.setText(R.string.study_again);
            reportReplayExposure();
            Report.reportClick("watch_again_exposure");
        }
    }

    public boolean isShowPlayIcon(){
        // True when the play icon or the inflated preview panel is visible.
        if (taskIcon != null && taskIcon.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public boolean showPreviewView(boolean cleanMode) {
        // With no task or a previewType of 0, the panel is hidden, the play icon is shown and
        // false is returned, and callers stop there.
        if (currentTaskItemInfo == null || currentTaskItemInfo.previewType == 0) {
            if (previewLayout != null) {
                previewLayout.setVisibility(View.GONE);
            }
            taskIcon.setVisibility(View.VISIBLE);
            reportTryExposure();
            return false;
        }

        setCoverBackground(true);

        taskIcon.setVisibility(View.GONE);
        inflatePreviewView();
        previewLayout.setVisibility(View.VISIBLE);
        // Clean mode stretches the cover to the full screen height and shows the name and price.
        // Non-clean mode restores coverHeight and hides them.
        if (cleanMode) {
            int screenHeight = DeviceInfo.getScreenHeight(getContext());
            setCoverLayoutParams(screenHeight);
            previewCourseName.setVisibility(View.VISIBLE);
            previewCoursePrice.setVisibility(View.VISIBLE);

            // Reads taskCourseInfo that resolveCurrentTask attached, and shows the buy button only
            // when the course is neither paid nor applied for.
            if (currentTaskItemInfo.taskCourseInfo.isPaySuccessedOrApply()) {
                previewBuyButton.setVisibility(View.GONE);
            }else {
                previewBuyButton.setVisibility(View.VISIBLE);
                Report.reportClick("buy_now_exposure");
            }
            previewCourseName.setText(courseInfo.mName);
            // The price is stored in hundredths, so 9900 is formatted from 99.0.
            previewCoursePrice.setText(String.format(MiscUtils.getString(R.string.course_price_formatter), ((float)(courseInfo.mPrice) / 100)));
            previewCourseTips.setTextSize(20);
        }else {
            setCoverLayoutParams(coverHeight);
            previewCourseName.setVisibility(View.GONE);
            previewCoursePrice.setVisibility(View.GONE);
            previewBuyButton.setVisibility(View.GONE);
            previewCourseTips.setTextSize(16);
        }

        return true;
    }

    public boolean showPreviewAfterPlayed(boolean cleanMode) {
        // 预览
        if (!showPreviewView(cleanMode)) {
            return false;
        }

        // Forces the action bar visible once the panel is up; coding courses hand their button
        // labels to updatePreviewButtonsAfterPlay.
        MiscUtils.setActionBarVisible(getContext(), true);
        if(courseInfo.isCodingCourse){
            updatePreviewButtonsAfterPlay();
            return true;
        }

        // With no list, or at the last task, the button replays the same task. Otherwise the
        // position moves forward so the button plays the next one; with 3 tasks, position 1
        // becomes 2 and shows next, while position 2 stays and shows replay.
        if (termInfo.mTaskItemInfoList == null || taskItemPosition >= termInfo.mTaskItemInfoList.size() - 1) {
            previewPlayNextImage.setImageResource(R.drawable.icon_preview_playback_again);
            previewPlayNextText.setText(R.string.study_again);
            reportReplayExposure();
            Report.reportClick("watch_again_exposure");
        }else {
            taskItemPosition ++;
            previewPlayNextText.setText(R.string.study_next_task);
            previewPlayNextImage.setImageResource(R.drawable.icon_preview_video_again);
            reportNextExposure();
            Report.reportClick("watch_next_exposure");
        }

        // Repeats the task lookup from resolveCurrentTask, so a tap on the play-next button acts
        // on the advanced position.
        currentTaskItemInfo = getTaskItemInfo();
        if (currentTaskItemInfo == null) {
            currentTaskItemInfo = termInfo.mTaskItemInfo;
        }
        if (currentTaskItemInfo != null){
            currentTaskItemInfo.taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(courseInfo, termInfo);
        }
        return true;
    }

    private void reportPlaybackButtonClick(){
        // Chooses the report by matching the button's current label against the two label strings;
        // an empty or unmatched label reports nothing.
        String btnText = previewPlayNextText.getText().toString().trim();
        if (TextUtils.isEmpty(btnText)){
            return;
        }
        if (btnText.equals(getResources().getString(R.string.study_again))){
            reportReplayClick();
            Report.reportClick("watch_again_click");
        }else if (btnText.equals(getResources().getString(R.string.study_next_task))){
            reportNextClick();
            Report.reportClick("watch_next_click");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.course_detail_account_switch_txt:
                if (coverLayoutListener != null) {
                    coverLayoutListener.onSwitchAccount();
                }
                break;
            case R.id.task_icon:
                // The play click is reported before clickPlay, so it is logged even when a fast
                // double click is ignored.
                reportPlayClick();
                clickPlay(false);
                break;
            case R.id.detail_cover_preview_play_next_txt:
                // Plays first and then reports, using the label that showPreviewAfterPlayed or
                // updatePreviewButtonsAfterPlay set.
                clickPlay(true);
                reportPlaybackButtonClick();
                break;
            case R.id.detail_cover_preview_buy_btn:
                if (coverLayoutListener != null) {
                    coverLayoutListener.onBuy();
                }
                break;
        }
    }

    /**
     * Holds a single listener, so setting a new one replaces the old, and null turns off every
     * callback.
     */
    public void setOnCoverLayoutListener(OnCoverLayoutListener listener) {
        coverLayoutListener = listener;
    }

    /**
     * onCoverHeightReady fires once, from the first pre-draw; the other two callbacks come from
     * the switch link and the buy button.
     */
    public interface OnCoverLayoutListener {
        void onCoverHeightReady(int coverHeight);
        void onSwitchAccount();
        void onBuy();
    }
}

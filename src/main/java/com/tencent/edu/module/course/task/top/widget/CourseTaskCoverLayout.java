/*
 * Shows a task's cover image in a 16:9 frame, with a translucent CourseTaskListCoverView on top
 * that describes the task. setCoverView fills the overlay's icon and text from the task subtype,
 * its live state and the course progress, then invalidates the overlay. updateCoverImage loads the
 * plain picture and keeps its bitmap, and updateCoverImageBlur loads a blurred one; both record
 * coverUrl, so toggleCover can reload the last URL in the other style. A tap on the overlay
 * switches between the shown state (alpha 1, blurred image, live badge if streaming) and the
 * hidden state (alpha 0, plain image, no badge). A tap inside the drawn content while the overlay
 * is shown posts ev_course_task_item_click instead.
 */
package com.tencent.edu.module.course.task.top.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.blur.BlurProxy;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.homepage.data.PersonalCenterBitmapMgr;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

/**
 * 教学任务学习页面，上面的课程封面
 */
public class CourseTaskCoverLayout extends FrameLayout {
    /**
     * Width-to-height ratio used by onMeasure: a 1080 px wide layout gets 1080 / (16/9) = 607.5,
     * truncated to 607 px of height.
     */
    public static final float aspectRatio = 16f / 9f;

    private final String logTag = "CourseTaskCover";

    /**
     * Last item given to setCoverView; while it is null, taps on the content send no click event.
     */
    private TaskItemInfo taskItem;
    private CourseTaskListCoverView topCoverView;

    private ImageView coverImage;
    private LinearLayout livingStateLayout;
    private GifImageViewExt livingGifView;
    private BlurProxy blurProxy;
    /**
     * Last URL passed to either loader, even an empty one; toggleCover reuses it to switch between
     * the blurred and the plain image.
     */
    private String coverUrl;
    /**
     * Set only when the plain loader delivers a usable bitmap, and cleared on every toggle, so it
     * can be null while a reload is still pending.
     */
    private Bitmap coverBitmap;

    /**
     * True only while the current task is the one streaming; toggleCover reads it to bring the
     * live badge back when the overlay is shown again.
     */
    private boolean liveTaskActive;  // 正在直播

    public CourseTaskCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Sends the current task as a serializable with key_from set to 1, so listeners receive the
     * whole item rather than just its id.
     */
    private void notifyTaskItemClick() {
        if(taskItem == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("key_from", 1);
        params.putSerializable("key_task_info", taskItem);
        EventMgr.getInstance().notify("ev_course_task_item_click", params);
    }

    /**
     * The inflated layout must provide cover_image and topCoverView, because both are cast and
     * used straight away.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_course_task_cover, this);

        coverImage = (ImageView) findViewById(R.id.cover_image);
        topCoverView = (CourseTaskListCoverView) findViewById(R.id.topCoverView);

        blurProxy = new BlurProxy(context);

        // Counts a down/up pair as a tap only if the finger moved less than 7 px on each axis, so
        // drags do not toggle the cover; returning true consumes every event on the overlay.
        topCoverView.setOnTouchListener(new OnTouchListener() {
            int downX = 0;
            int downY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int)event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, down at (100,50) and up at (105,54) moves 5 and 4 px, which
                        // is a tap; an up at (108,50) moves 8 px and is ignored.
                        if(Math.abs(downX - (int)event.getX()) < 7 &&
                                Math.abs(downY - (int)event.getY()) < 7) {
                            View topCoverView = v;

                            // 如果已经要显示出来了，又点在文字和图标范围之内
                            if(topCoverView.getAlpha() != 0 &&
                                    ((CourseTaskListCoverView)topCoverView).isTouchPositionInContent(event.getX(), event.getY())) {
                                notifyTaskItemClick();
                            } else {
                                toggleCover();
                            }
                        }
                    default:
                        break;
                    }
                return true;
            }
        });
    }

    /**
     * ViewStub.inflate may run only once, so a non-null livingStateLayout marks that inflation is
     * done; later calls just make the badge visible again.
     */
    private void inflateLiveView() {
        if(livingStateLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.livestate_viewstub);
            viewStub.inflate();
            livingGifView = (GifImageViewExt) findViewById(R.id.git_img_living);
            livingGifView.initGif(R.raw.course_live_gif);

            livingStateLayout = (LinearLayout) findViewById(R.id.living_state_layout);
        }
        setLiveVisibility(true);
    }

    /**
     * Needs taskCourseInfo, which setCoverView attaches to the item; it is true when the term bit
     * flag passes isJsCourse but not isKaCourse.
     */
    private boolean isJsOnlyCourse(TaskItemInfo taskItemInfo) {
        return taskItemInfo.taskCourseInfo != null && CourseDetailUtil.isJsCourse(taskItemInfo.taskCourseInfo.mTermBitFlag)
                && !CourseDetailUtil.isKaCourse(taskItemInfo.taskCourseInfo.mTermBitFlag);
    }

    /**
     * Clearing coverBitmap first means getCoverBitmap returns null until the plain loader fills it
     * again; showing the overlay swaps to the blurred image, and hiding it swaps to the plain one.
     */
    private void toggleCover() {
        coverBitmap = null;

        if(topCoverView.getAlpha() == 0) { // 显示topCover
            topCoverView.setAlpha(1);
            updateCoverImageBlur(coverUrl);

            if(liveTaskActive) {
                setLiveVisibility(true);
            }
        } else { // 隐藏topcover
            topCoverView.setAlpha(0);
            updateCoverImage(coverUrl);

            setLiveVisibility(false);
        }
    }

    // 直播状态变更 隐藏or 显示
    private void setLiveVisibility(boolean visibility) {
        if (livingStateLayout != null) {
            livingStateLayout.setVisibility(visibility? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Releases only the live GIF, and only if the live badge was ever inflated.
     */
    public void destory() {
        if(livingGifView != null) {
            livingGifView.destroy();
        }
    }

    /**
     * Returns the last non-recycled bitmap from the plain loader, or null before a load has
     * finished or after a toggle.
     */
    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       int widthSize = MeasureSpec.getSize(widthMeasureSpec);
       float measuredHeight = widthSize / aspectRatio;

        int newHeightSpec = MeasureSpec.makeMeasureSpec((int) measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    /**
     * A null item leaves the cover as it was. taskCourseInfo is read without a null check for the
     * live branches and for the progress text, so callers must pass one.
     */
    public void setCoverView(TaskItemInfo taskItemInfo, TaskCourseInfo taskCourseInfo) {
        if(taskItemInfo == null) {
            return ;
        }
        taskItem = taskItemInfo;
        // Attaching the course info to the item lets isJsOnlyCourse and the click event see it
        // later.
        taskItem.taskCourseInfo = taskCourseInfo;

        CourseTaskListCoverView topCoverView = this.topCoverView;
        topCoverView.ClearTexts();

        // Label placed in front of the task name on the second bottom line; an unrecognised
        // subtype leaves it empty.
        String stype = "";

        // Resets the live state from the previous item before deciding on the new one.
        setLiveVisibility(false);
        liveTaskActive = false;

        if(taskItemInfo instanceof MaterialTaskInfo) {
            topCoverView.SetCenterIconDrawble(R.drawable.material_taskicon);
            stype = MiscUtils.getString(R.string.tip_materialcourse);
            CourseTaskReport.reportCoverTask(getContext(), "file", taskItemInfo.impressionId);
        } else if(taskItemInfo instanceof VideoRecordTaskInfo) {
            topCoverView.SetCenterIconDrawble(R.drawable.record_taskicon);
            stype = MiscUtils.getString(R.string.tip_vodcourse);
            CourseTaskReport.reportCoverTask(getContext(), "playvideo", taskItemInfo.impressionId);
        }
        else if(taskItemInfo instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) taskItemInfo;
            stype = MiscUtils.getString(R.string.tip_livecourse);

            setLiveVisibility(false);

            // 直播中
            if(taskCourseInfo.mStreamState ==1 && taskCourseInfo.mLivingTaskId.equals(taskItemInfo.taskId)) {
                liveTaskActive = true;
                topCoverView.setTopOffset(true);
                topCoverView.SetBottomText("立即学习: 第" + (taskItemInfo.relativeLessonIndex+1) + "节", stype +  taskItemInfo.taskName);
                topCoverView.SetCenterIconDrawble(R.drawable.icon_live_task);

                inflateLiveView();
            }
            else if(liveTaskItemInfo.livestate == 1) {

                String timePart = DateUtil.formatTime(liveTaskItemInfo.beginTime*1000L, MiscUtils.getString(R.string.task_live_nostream_time_state));
                if(taskCourseInfo.mClassroomLastAttend > liveTaskItemInfo.beginTime) {
                    if(taskCourseInfo.mClassroomLastAttend > taskCourseInfo.mClassroomLastLeave) {
                        topCoverView.SetCenterBoxText(MiscUtils.getString(R.string.task_live_nostream_interval), timePart);
                    } else {
                        topCoverView.SetCenterBoxText(MiscUtils.getString(R.string.task_live_nostream_finish_class), timePart);
                    }
                }
                else { // 上一次进入时间小于本节开课时间
                    topCoverView.SetCenterBoxText(MiscUtils.getString(R.string.task_live_nostream_teacher_unattend), timePart);
                }
            }
            else {
                // Playback state 0 on a course that is not JS-only shows the not-started box; any
                // other case is presented as a replay, with the record icon and a "replay" report.
                if(liveTaskItemInfo.playbackstate == 0 && !isJsOnlyCourse(liveTaskItemInfo)) {
                    String timePart = DateUtil.formatTime(liveTaskItemInfo.beginTime*1000L, MiscUtils.getString(R.string.task_live_nostream_time_state));
                    topCoverView.SetCenterBoxText(MiscUtils.getString(R.string.task_live_unstart_time), timePart);
                }
                else { //回放
                    stype = MiscUtils.getString(R.string.tip_live_record);
                    topCoverView.SetCenterIconDrawble(R.drawable.record_taskicon);
                    CourseTaskReport.reportCoverTask(getContext(), "replay", taskItemInfo.impressionId);
                }
            }
        }
        else if(taskItemInfo instanceof ExamTaskInfo) {
            stype = MiscUtils.getString(R.string.tip_examcourse);
            topCoverView.SetCenterIconDrawble(R.drawable.exam_taskicon);
            CourseTaskReport.reportCoverTask(getContext(), "exercise", taskItemInfo.impressionId);
        }
        else {
            // Icon 0 makes the overlay draw no centre icon for subtypes it does not recognise.
            LogUtils.assertCondition(false, logTag, "不识别的task对象");
            topCoverView.SetCenterIconDrawble(0);
        }

        // A streaming live task keeps its 立即学习 text. Otherwise myprogress 0 selects 开始学习 and
        // any other value selects 继续学习. The lesson number is relativeLessonIndex + 1, so index 0
        // shows 第1节.
        if(!liveTaskActive && taskCourseInfo.myprogress == 0) {
            topCoverView.SetBottomText("开始学习: 第" + (taskItemInfo.relativeLessonIndex+1) + "节", stype +  taskItemInfo.taskName);
        }
        else if(!liveTaskActive) {
            topCoverView.SetBottomText("继续学习: 第" + (taskItemInfo.relativeLessonIndex+1) + "节", stype + taskItemInfo.taskName);
        }

        // The overlay's setters only store values, so this redraw is what makes the new content
        // appear.
        topCoverView.invalidate();
    }

    /**
     * 更新课表顶部 Cover view
     *
     * @param coverUrl
     */
    public void updateCoverImage(String coverUrl) {
        LogUtils.i(logTag, "updateCoverImage start");

        this.coverUrl = coverUrl;

        if(!TextUtils.isEmpty(coverUrl) && coverImage != null) {
            ImageLoaderProxy.displayImage(coverUrl,
                    coverImage,
                    null,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            LogUtils.i(logTag, "updateCoverImage finish");
                            if (loadedImage != null && !loadedImage.isRecycled()) {
                                coverBitmap = loadedImage;
                                coverImage.setImageBitmap(coverBitmap);
                            }
                        }
                    });
        }
    }

    /**
     * Asks PersonalCenterBitmapMgr for a blurred bitmap made with this view's blurProxy; a cache
     * miss shows default_cover, while a null or recycled result leaves the current image in place.
     * coverBitmap is never touched here.
     */
    public void updateCoverImageBlur(String bgimgUrl) {
        this.coverUrl = bgimgUrl;

        PersonalCenterBitmapMgr.getInstance().getBlurBitmap(bgimgUrl, this.blurProxy,
                0, new PersonalCenterBitmapMgr.IBitmapCallback() {

                    @Override
                    public void onBitmapDone(Bitmap bitmap) {
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        if (coverImage != null) {
                            coverImage.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapCacheMiss() {
                        if (coverImage != null) {
                            coverImage.setImageResource(R.drawable.default_cover);
                        }
                    }
                });
    }
}

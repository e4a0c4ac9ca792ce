/*
 * Course-detail top view for study-card courses, adding two behaviours on top of the base view.
 * When the course task list arrives as an event for this course, it reduces the lessons to
 * single-task wrappers and fills the term's task list if it is still empty. It then refreshes the
 * cover and the task presenter and starts playback. updateData fills the list the same way, so
 * whichever of the two arrives last completes it. When a task video plays, a study card is
 * inserted into the player's controls layer if the cached card detail belongs to the current term,
 * and the card is removed when playback stops.
 */
package com.tencent.edu.module.course.detail.top;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.ICourseDetailView;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.PlayerActionView;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.util.ArrayList;
import java.util.List;

public class EnjoyStudyCardTopView extends CourseDetailTopView {

    private static final String TAG11 ="EnjoyStudyCardTopView";
    /**
     * Study card shown over the player. It is null while no card is attached, which is what lets
     * addEnjoyStudyView add at most one card.
     */
    private CourseDetailEnjoyStudyView studyView;

    private EventObserver taskListObserver;
    /**
     * Last reduced lesson list from the task-list event. It is null until that event arrives, and
     * it is kept so a later updateData can still fill the term.
     */
    private List<PbCourseGeneral.MixCourseLessonItem> lessonItems;

    public EnjoyStudyCardTopView(Activity activity, ICourseDetailView courseDetailView) {
        super(activity, courseDetailView);
    }

    @Override
    void initViews() {
        // Created first so taskListObserver is already set before the base initialisation runs.
        initTaskListObserver();
        super.initViews();
    }

    private void initTaskListObserver(){
        taskListObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object value) {
                // The event value must be a two-element array holding the course id and the
                // task-list response; any other shape is ignored.
                if ("ev_notify_course_task_list_complete".equals(key) && value instanceof Object[]) {
                    Object[] data = (Object[]) value;
                    if (data.length != 2) {
                        return;
                    }
                    // Events carrying another course's id are dropped.
                    if (!courseInfo.mCourseId.equals(data[0])) {
                        return;
                    }
                    lessonItems = parseLessonItems(data[1]);
                    // lessonItems is stored even when termInfo is not known yet, so updateData can
                    // fill the term from it later.
                    if (lessonItems.isEmpty() || termInfo==null){
                        return;
                    }
                    fillTaskItemInfoList(lessonItems);
                    coverLayout.refreshCourseCover(courseInfo, termInfo);
                    taskPresenter.updateData(courseInfo, termInfo);
                    // Playback starts only after the task list is filled and the cover and
                    // presenter have been refreshed with it.
                    coverLayout.clickPlay(false);
                }
            }

            // Builds a list in which each wrapper lesson holds exactly one task. For a lesson with
            // live tasks, it takes the first live task that has playback videos and keeps only its
            // first video. For a lesson with recorded-video tasks, it takes the first such task.
            // The outer loop ends at the first lesson that has any recorded-video task. For
            // example, lessons [A live with playback, B recorded, C recorded] give [A', B'], and C
            // is never read. A null response gives an empty list.
            private List<PbCourseGeneral.MixCourseLessonItem> parseLessonItems(Object pbObj) {
                List<PbCourseGeneral.MixCourseLessonItem> lessonItems = new ArrayList<>();
                if (pbObj == null) {
                    return lessonItems;
                }
                Pbcoursetasklist.CourseTaskListRsp pbRet = (Pbcoursetasklist.CourseTaskListRsp) pbObj;
                List<PbCourseGeneral.MixCourseLessonItem> pbList = pbRet.rpt_msg_lesson_item.get();
                for (PbCourseGeneral.MixCourseLessonItem pbItem : pbList) {
                    List<PbCourseGeneral.MixCourseLessonItem.LiveTask> liveTaskList = pbItem.live_task.get();
                    if (liveTaskList != null && !liveTaskList.isEmpty()) {
                        for (PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask : liveTaskList) {
                            List<PbCourseGeneral.PlayBackVideo> play_back_video_list = liveTask.playBackVideo.get();
                            if (play_back_video_list != null && !play_back_video_list.isEmpty()) {
                                PbCourseGeneral.MixCourseLessonItem.LiveTask taskWithPlaybacks = new PbCourseGeneral.MixCourseLessonItem.LiveTask();
                                taskWithPlaybacks.playBackVideo.add(play_back_video_list.get(0));
                                PbCourseGeneral.MixCourseLessonItem itemWrapped = new PbCourseGeneral.MixCourseLessonItem();
                                itemWrapped.live_task.add(taskWithPlaybacks);
                                lessonItems.add(itemWrapped);
                                // Per lesson, only the first live task that has playbacks is
                                // taken.
                                break;
                            }
                        }
                    }
                    List<PbCourseGeneral.MixCourseLessonItem.VideoRecordTask> videorecord_task_list = pbItem.videorecord_task.get();
                    if (videorecord_task_list != null && !videorecord_task_list.isEmpty()) {
                        PbCourseGeneral.MixCourseLessonItem itemWrapped =  new PbCourseGeneral.MixCourseLessonItem();
                        PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videoRecordTask = videorecord_task_list.get(0);
                        itemWrapped.videorecord_task.add(videoRecordTask);
                        lessonItems.add(itemWrapped);
                        break;
                    }
                }
                return lessonItems;
            }
        };
    }

    /**
     * Fills the term's task list only when every input is present and the term has no tasks yet.
     * An existing list is therefore never replaced, and passing the same lessons again once the
     * list is filled has no effect.
     */
    private void fillTaskItemInfoList(List<PbCourseGeneral.MixCourseLessonItem> lessonItems) {
        if (lessonItems == null || lessonItems.isEmpty() || termInfo == null || courseInfo == null) {
            return;
        }
        if (termInfo.mTaskItemInfoList != null && !termInfo.mTaskItemInfoList.isEmpty()) {
            return;
        }
        CourseDetailRequester.unpackTaskItemInfoList(termInfo, lessonItems, courseInfo.mCourseId, courseInfo.mTermId);
    }

    @Override
    boolean playTaskVideo(TaskItemInfo taskItemInfo, boolean isHistory) {
        // The card is attached after the base call whatever its result, and that result is passed
        // back unchanged.
        boolean played = super.playTaskVideo(taskItemInfo, isHistory);
        if (vodPlayerView != null) {
            LogUtils.i(TAG11,"addEnjoyStudyView from play");
            addEnjoyStudyView();
        } else {
            LogUtils.i(TAG11,"not addEnjoyStudyView,mVodPlayerCommonView == null");
        }
        return played;
    }

    /**
     * Found by EventCenter through this annotation once registerObservers adds this object. On
     * stop, the card is detached from the controls layer and released, and clearing the field lets
     * the next play add a fresh card.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState state, String url, String term) {
        if (state == PlayerState.State_Stopped && studyView != null) {
            ((ViewGroup) vodPlayerView.getPlayerActionView().getChildAt(0)).removeView(studyView);
            studyView.unInit();
            studyView = null;
        }
    }

    private void addEnjoyStudyView() {
        // The card detail is read from the shared requester, and the card is only shown for the
        // term that detail was fetched for.
        EnjoyStudyCardDetail detail = EnjoyStudyCardRequester.INSTANCE.getMDetail();
        if (studyView != null) {
            LogUtils.i(TAG11,"not addEnjoyStudyView,already add");
            return;
        }
        if(detail== null || !termInfo.mTermId.equals(detail.getTermId())){
            LogUtils.i(TAG11,"not addEnjoyStudyView,termId not match,detail "+ (detail== null?"== null":"!= null"));
            return;
        }

        // The callback lets the card read the current full-screen state and ask for the player
        // controls to be shown.
        studyView = new CourseDetailEnjoyStudyView(context);
        studyView.setCallback(new CourseDetailEnjoyStudyView.ICallback() {
            @Override
            public boolean isFullScreen() {
                return fullScreen;
            }

            @Override
            public void showControllerView() {
                showPlayerControllerView();
            }
        });
        studyView.updateView(detail);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This is the same container that onPlayStateChange removes the card from. Index 2 places
        // the card above the first two children in drawing order, and ViewGroup requires the
        // container to already hold at least two children for that index.
        ViewGroup container = (ViewGroup) vodPlayerView.getPlayerActionView().getChildAt(0);
        container.addView(studyView,2,layoutParams);
        vodPlayerView.getPlayerActionView().setPlayControllerBackgroundTransplant();

        // An inactive card stays attached but hidden, and onControlViewStateChanged keeps it
        // hidden.
        if (studyView.studyActive) {
            updateStudyViewLayout(fullScreen);
        } else {
            studyView.setVisibility(View.GONE);
        }
        // Back presses from the player are replayed as a back key-down on the activity, so context
        // must be an Activity.
        vodPlayerView.setPlayerActionListener(new IPlayerActionListener() {
            @Override
            public void onBackPressed() {
                Activity activity = (Activity) context;
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }

            @Override
            public void onMediaSelected(String name) {
            }

            @Override
            public void onDefinitionChange(DefinitionInfo definitionInfo) {
            }

            @Override
            public void onControlViewStateChanged(boolean switchToVisible) {
                if (studyView == null) {
                    return;
                }
                // An active card shows and hides together with the player controls.
                if (studyView.studyActive) {
                    setStudyViewVisible(switchToVisible);
                } else {
                    studyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Height is 144dp in full screen and 87dp otherwise. A visible card is shown again in both
     * cases, and a hidden card stays hidden.
     */
    private void updateStudyViewLayout(boolean fullScreen) {
        if (studyView == null) {
            return;
        }
        // The cast holds because addEnjoyStudyView attaches the card with RelativeLayout params.
        RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) studyView.getLayoutParams();
        fl.height = PixelUtil.dp2px(fullScreen ? 144.0F : 87.0F);
        studyView.setLayoutParams(fl);
        studyView.setBackgroundResource(R.drawable.course_bg_video_dark);
        if (studyView.getVisibility() == View.VISIBLE) {
            setStudyViewVisible(true);
        }
    }

    private void setStudyViewVisible(boolean visible) {
        if (studyView == null) {
            return;
        }
        PlayerActionView playerActionView = vodPlayerView.getPlayerActionView();
        // Reusing the controls' own show and hide animations keeps the card moving in step with
        // them.
        Animation animation = visible ? playerActionView.getShowAction() : playerActionView.getHiddenAction();
        studyView.startAnimation(animation);
        studyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void uninit() {
        super.uninit();
        // Releases the card if one is attached, then removes both observers added in
        // registerObservers.
        if(studyView!=null){
            studyView.unInit();
        }
        EventCenter.getInstance().delObserver(this);
        EventMgr.getInstance().delEventObserver("ev_notify_course_task_list_complete", taskListObserver);
    }

    @Override
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // The fields are set before fillTaskItemInfoList, which reads them. lessonItems may still
        // be null here, in which case the fill is skipped.
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
        fillTaskItemInfoList(lessonItems);
        super.updateData(this.courseInfo,this.termInfo);
    }

    @Override
    void playPacket(MediaInfoPacket packet) {
        // Marks every packet played from this view as a study-card course before the base class
        // handles it.
        packet.isEnjoyStudyCardCourse = true;
        super.playPacket(packet);
    }

    @Override
    public boolean showStudyRewardDialogIfNeed() {
        // This view never shows the study reward dialog.
        return false;
    }

    @Override
    public void switchScreenViewOrientation(boolean fullscreen) {
        // Asks any open web dialog to close and resizes the card before the base class switches
        // orientation.
        EventMgr.getInstance().notify("ev_close_web_dialog", null);
        updateStudyViewLayout(fullscreen);
        super.switchScreenViewOrientation(fullscreen);
    }
    @Override
    void registerObservers() {
        super.registerObservers();
        // Registers this object for annotated handlers such as onPlayStateChange, and registers
        // the task-list observer under its event key. uninit removes both.
        EventCenter.getInstance().addObserver(this);
        EventMgr.getInstance().addEventObserver("ev_notify_course_task_list_complete", taskListObserver);
    }

     /**手动查找学习卡dialog，关闭*/
    public boolean checkIsDialogShowing() {
        // Returns true only when a card dialog was open and a close was requested through the
        // ev_close_web_dialog event.
        if(studyView!=null && studyView.isDialogShowing()){
            EventMgr.getInstance().notify("ev_close_web_dialog",null);
            return true;
        }
        return false;
    }

    public void notifyAddEnjoyStudyView() {
        if(vodPlayerView!=null){
            LogUtils.i(TAG11,"addEnjoyStudyView from event");
            // Posting to the player view defers the add to the UI queue. addEnjoyStudyView still
            // applies its own already-added and term checks.
            vodPlayerView.post(()->{
                addEnjoyStudyView();
            });
        }else{
            LogUtils.i(TAG11,"no need addEnjoyStudyView");
        }
    }
}

/*
 * Renders one lesson task as a list row that shows an icon, a title and a status line, and
 * publishes a click event carrying that task. A caller passes the task, the id of the task now
 * playing and a flag to refreshView. refreshView stores these in fields, works out the offline and
 * downloaded flags, resets the lock and state views, and then picks one of four bind methods by
 * the task's runtime type. Each bind method builds the status text and colours from those fields,
 * and most of them finish with setLatestStudyView, which appends a marker to whatever text is
 * already set. A click passes through a fast double-click guard and then sends the stored task in
 * a Bundle under two event names.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TaskOfLessonItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Milliseconds in 24 hours, 24 * 60 * 60 * 1000. The time zone used below is a fixed GMT+8
     * offset with no daylight saving, so adding it to the end of a day always gives the end of the
     * next day.
     */
    private static final long ONE_DAY_MILLIS = 86400000L;
    private ImageView            logoImg;
    private View                 lockImg;
    private GifImageViewExt      livingGif;
    private TextView             stateTxt;
    private TextView             nameTxt;
    private TextView             subTxt;

    /**
     * Task bound by the last refreshView, read by every bind method and sent by openTask.
     */
    private TaskItemInfo taskInfo;
    /**
     * Id of the task now playing. Empty or null means nothing is playing, which decides whether a
     * live row is drawn in the brand colour.
     */
    private String playingTaskId;
    /**
     * True only when the task is not fully downloaded and the device has no network. The bind
     * methods then grey the row.
     */
    private boolean noNetwork;
    /**
     * True when a finished download exists for this task. It adds the "local" prefix to the status
     * text.
     */
    private boolean isLocal;
    private boolean clearLatest;
    public TaskOfLessonItemView(Context context) {
        super(context);
        initViews();
    }

    public TaskOfLessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_coursetask_task_view, this);
        logoImg = (ImageView) findViewById(R.id.task_logo_img);
        lockImg = findViewById(R.id.task_lock_img);
        livingGif = (GifImageViewExt) findViewById(R.id.task_living_gif);
        stateTxt = (TextView) findViewById(R.id.task_state_txt);
        nameTxt = (TextView) findViewById(R.id.task_name_txt);
        subTxt = (TextView) findViewById(R.id.task_sub_txt);
        setBackgroundResource(R.drawable.setting_item_bkg);
        setOnClickListener(this);
    }

    /**
     * Returns the schedule text for a live task: a relative day label (today, tomorrow or the day
     * after) with times, or an explicit date, plus an upcoming or ended suffix. The first result
     * is stored in cacheSubInfo and returned on every later call for that object, so it is not
     * recomputed as time passes.
     */
    private String getLiveTimeText(LiveTaskItemInfo liveTaskItemInfo) {
        if (liveTaskItemInfo.cacheSubInfo != null) {
            return liveTaskItemInfo.cacheSubInfo;
        }
        // Begin and end are in seconds. Multiplying by the long literal keeps the product in long
        // arithmetic.
        long beginMs = liveTaskItemInfo.beginTime * 1000L;
        long endMs = liveTaskItemInfo.endTime * 1000L;
        int liveState = liveTaskItemInfo.livestate;
        boolean isLiving = liveTaskItemInfo.taskCourseInfo != null &&
                liveTaskItemInfo.taskCourseInfo.isLivingTask(liveTaskItemInfo.taskId);
        // Every date field below is read in GMT+8, whatever the device's time zone is.
        Calendar c = Calendar.getInstance();
        String desc = "";
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        c.setTimeInMillis(beginMs);
        int beginYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added for display. curMonth below is not
        // adjusted because it is passed back into c.set.
        int beginMonth = c.get(Calendar.MONTH) + 1;
        int beginDay = c.get(Calendar.DAY_OF_MONTH);
        int beginHour = c.get(Calendar.HOUR_OF_DAY);
        int beginMinute = c.get(Calendar.MINUTE);

        c.setTimeInMillis(endMs);
        int endYear = c.get(Calendar.YEAR);
        int endMonth = c.get(Calendar.MONTH) + 1;
        int endDay = c.get(Calendar.DAY_OF_MONTH);
        int endHour = c.get(Calendar.HOUR_OF_DAY);
        int endMinute = c.get(Calendar.MINUTE);

        c.setTimeInMillis(System.currentTimeMillis());
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH);
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        // Rebuilds today's bounds in GMT+8. Midnight to 23:59:59.999 is inclusive, so a begin
        // exactly at midnight counts as today.
        c.set(curYear, curMonth, curDay, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long curDayStart = c.getTimeInMillis();
        c.set(curYear, curMonth, curDay, 23, 59, 59);
        c.set(Calendar.MILLISECOND, 999);
        long curDayEnd = c.getTimeInMillis();
        long nextDayEnd = curDayEnd + ONE_DAY_MILLIS;
        long nextNextDayEnd = nextDayEnd + ONE_DAY_MILLIS;

        // Windows are checked from the day after tomorrow back to today: the day after tomorrow is
        // (nextDayEnd, nextNextDayEnd], tomorrow is (curDayEnd, nextDayEnd], today is
        // [curDayStart, curDayEnd]. For example, if it is now 10:00 on day D and the session runs
        // 20:00–22:00 on D+1, the tomorrow branch yields "明天 20:00-22:00  |  即将直播".
        if (beginMs <= nextNextDayEnd && beginMs > nextDayEnd) {
            // A session that ends after the day after tomorrow shows its end as month/day, because
            // a relative label no longer fits.
            if (endMs > nextNextDayEnd) {
                desc = String.format(Locale.getDefault(), "后天 %02d:%02d-%d月%d日 %02d:%02d  |  即将直播", beginHour, beginMinute, endMonth, endDay, endHour,
                        endMinute);
            } else {
                desc = String.format(Locale.getDefault(), "后天 %02d:%02d-%02d:%02d  |  即将直播", beginHour, beginMinute, endHour, endMinute);
            }
        } else if (nextDayEnd >= beginMs && beginMs > curDayEnd) {
            // When the end falls past tomorrow, it is labelled "后天" (day after tomorrow) and shows
            // only its clock time.
            if (endMs > nextDayEnd) {
                desc = String.format(Locale.getDefault(), "明天 %02d:%02d-后天 %02d:%02d  |  即将直播", beginHour, beginMinute, endHour, endMinute);
            } else {
                desc = String.format(Locale.getDefault(), "明天 %02d:%02d-%02d:%02d  |  即将直播", beginHour, beginMinute, endHour, endMinute);
            }
        } else if (curDayEnd >= beginMs && beginMs >= curDayStart) {
            if (endMs > curDayEnd) {
                // A session running now gets no suffix here. bindLiveView appends the live-now
                // label itself.
                if (isLiving) {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d", beginHour, beginMinute, endHour, endMinute);
                } else if (liveState == 2) {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  直播结束", beginHour, beginMinute, endHour, endMinute);
                } else {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  即将直播", beginHour, beginMinute, endHour, endMinute);
                }
            } else {
                if (isLiving) {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d", beginHour, beginMinute, endHour, endMinute);
                } else if (liveState == 2) {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  |  直播结束", beginHour, beginMinute, endHour, endMinute);
                } else {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  |  即将直播", beginHour, beginMinute, endHour, endMinute);
                }
            }
        }

        // Dated format for starts outside the three named days. The year is printed only on the
        // side that differs from the current year; if both differ, both are printed.
        if (TextUtils.isEmpty(desc)) {
            // If begin and end share a year, no year is printed, even when that year is not the
            // current one.
            if (beginYear == endYear) {
                if (beginMonth == endMonth && beginDay == endDay) {
                    desc = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%02d:%02d", beginMonth, beginDay, beginHour, beginMinute, endHour, endMinute);
                } else {
                    desc = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d月%d日 %02d:%02d",
                            beginMonth, beginDay, beginHour, beginMinute, endMonth, endDay, endHour, endMinute);
                }
            } else if (beginYear == curYear) {
                desc = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d",
                        beginMonth, beginDay, beginHour, beginMinute, endYear, endMonth, endDay, endHour, endMinute);
            } else if (endYear == curYear) {
                desc = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d",
                        beginYear, beginMonth, beginDay, beginHour, beginMinute, endMonth, endDay, endHour, endMinute);
            } else {
                desc = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d",
                        beginYear, beginMonth, beginDay, beginHour, beginMinute, endYear, endMonth, endDay, endHour, endMinute);
            }

            // A running session gets no suffix. Otherwise livestate 2 adds "ended" and any other
            // state adds "upcoming".
            if (!isLiving && liveState != 2) {
                desc = desc + "  |  即将直播";
            } else if (!isLiving) {
                desc = desc + "  |  直播结束";
            }
        }

        liveTaskItemInfo.cacheSubInfo = desc;
        return desc;
    }

    /**
     * Fills the row for a live task in one of three modes: running now, not yet running (livestate
     * 0), or ended (livestate 2). An ended task with recordings is shown as a playback item with
     * its duration and watch progress.
     */
    private void bindLiveView() {
        LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) taskInfo;
        String subInfo = getLiveTimeText(liveTaskItemInfo);
        subTxt.setText(subInfo);
        nameTxt.setText(taskInfo.taskName);
        logoImg.setImageResource(R.drawable.icon_task_live);
        // refreshView has already hidden the lock, so it is only switched on here.
        if (!liveTaskItemInfo.isTaskBegin()) {
            lockImg.setVisibility(View.VISIBLE);
        }
        // Same running test as in getLiveTimeText. Without a course info object the task is never
        // treated as running.
        if (liveTaskItemInfo.taskCourseInfo != null && liveTaskItemInfo.taskCourseInfo.isLivingTask(liveTaskItemInfo.taskId)) {
            if (noNetwork) {
                showLiveGif(false);
                logoImg.setImageResource(R.drawable.icon_task_live_disable);
                nameTxt.setTextColor(getResources().getColor(R.color.task_name_gray));
                subTxt.setTextColor(getResources().getColor(R.color.task_sub_gray));
            } else {
                // The brand colour marks the running session only when no video is playing. If
                // another item is playing, the running session uses the normal colours.
                if (TextUtils.isEmpty(playingTaskId)) {
                    nameTxt.setTextColor(getResources().getColor(R.color.brand_color));
                    subTxt.setTextColor(getResources().getColor(R.color.brand_color));
                } else {
                    nameTxt.setTextColor(getResources().getColor(R.color.task_name));
                    subTxt.setTextColor(getResources().getColor(R.color.task_sub));
                }
                showLiveGif(true);
            }

            // taskProcess 0 adds nothing. 100 shows "finished learning", and any other value shows
            // a percentage, such as "已学习40%". String.format uses the default locale here.
            if (liveTaskItemInfo.taskProcess != 0) {
                int progress = liveTaskItemInfo.taskProcess;
                String progressRate = progress == 100 ? "已学完" : String.format("已学习%d%%", progress);
                progressRate = subInfo + "  " + progressRate;
                subTxt.setText(progressRate);
            }

            // Appended to whatever subTxt holds now, so progress text comes first. For example,
            // "今天 19:00-21:00  已学习40%  |  直播中".
            subInfo = subTxt.getText().toString() + "  |  直播中";
            subTxt.setText(subInfo);
            setClickable(true);
        } else {
            showLiveGif(false);
            // livestate 0 keeps the row clickable. The schedule text already says "upcoming".
            if (liveTaskItemInfo.livestate == 0) {
                if (noNetwork) {
                    logoImg.setImageResource(R.drawable.icon_task_live_disable);
                    nameTxt.setTextColor(getResources().getColor(R.color.task_name_gray));
                    subTxt.setTextColor(getResources().getColor(R.color.task_sub_gray));
                } else {
                    nameTxt.setTextColor(getResources().getColor(R.color.task_name));
                    subTxt.setTextColor(getResources().getColor(R.color.task_sub));
                    logoImg.setImageResource(R.drawable.icon_task_live);
                }

                stateTxt.setVisibility(View.GONE);
                setClickable(true);
            } else if (liveTaskItemInfo.livestate == 2) {
                // Both playback lists are dereferenced without a null check, so both must be
                // non-null for an ended task.
                if (liveTaskItemInfo.playBackVideoInfos.isEmpty() && liveTaskItemInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                    setClickable(true);
                    nameTxt.setTextColor(getResources().getColor(R.color.task_name_gray));
                    subTxt.setTextColor(getResources().getColor(R.color.task_sub_gray));
                    logoImg.setImageResource(R.drawable.icon_task_live_disable);
                    stateTxt.setVisibility(View.GONE);

                    int progress = liveTaskItemInfo.taskProcess;
                    if (progress != 0) {
                        String progressRate = progress == 100 ? "已学完" : String.format("已学习%d%%", progress);
                        progressRate = subInfo + "  |  " + progressRate;
                        subTxt.setText(progressRate);
                    }
                } else {
                    nameTxt.setText(taskInfo.taskName);
                    // 有回放视频，可点击查看
                    if (taskInfo.taskId.equals(playingTaskId)) {
                        nameTxt.setTextColor(getResources().getColor(R.color.brand_color));
                        logoImg.setImageResource(R.drawable.icon_task_vod_playing);
                        subTxt.setTextColor(getResources().getColor(R.color.brand_color));
                    } else if (noNetwork) {
                        nameTxt.setTextColor(getResources().getColor(R.color.task_name_gray));
                        subTxt.setTextColor(getResources().getColor(R.color.task_sub_gray));
                        logoImg.setImageResource(R.drawable.icon_task_vod_disable);
                    } else {
                        nameTxt.setTextColor(getResources().getColor(R.color.task_name));
                        subTxt.setTextColor(getResources().getColor(R.color.task_sub));
                        logoImg.setImageResource(R.drawable.icon_task_vod);
                    }
                    setClickable(true);

                    // Adds up the cloud recordings. The other list is summed only when the cloud
                    // list is empty, so the two are never combined. For example, cloud lengths 600
                    // and 300 give 900.
                    int videoDuration = 0;
                    for (int i = 0; i < liveTaskItemInfo.qCloudPlayBackVideoInfos.size() ; i++) {
                        videoDuration += liveTaskItemInfo.qCloudPlayBackVideoInfos.get(i).videolength;
                    }
                    if (liveTaskItemInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                        for (int i = 0; i < liveTaskItemInfo.playBackVideoInfos.size(); i++) {
                            videoDuration += liveTaskItemInfo.playBackVideoInfos.get(i).videolength;
                        }
                    }
                    // The schedule text from getLiveTimeText is dropped here. The playback row
                    // shows an optional local prefix and the duration instead.
                    subInfo = isLocal ? "本地 " : "";
                    subInfo += TimeUtil.convertTime(videoDuration);
                    int progress = liveTaskItemInfo.playbackWatchProgress;
                    if (progress > 0) {
                        // playbackWatchProgress is divided by 100 and rounded up. For example,
                        // 4501 gives ceil(45.01) = 46, which shows "已学习46%". Only a value of
                        // exactly 10000 reaches 100 and shows "已学完".
                        int progressRate = (int) Math.ceil(progress / 100.0);
                        String progressInText = progressRate == 100 ? "已学完" : String.format("已学习%d%%", progressRate);
                        subInfo += "  |  " + progressInText;
                    }
                    subInfo += "  |  直播回放";
                    subTxt.setText(subInfo);
                    setLatestStudyView(taskInfo);
                }
            }
        }
    }

    /**
     * Fills the row for a recorded video. It shows the duration, then either the not-yet-available
     * start time (with the lock) or the study state, and colours the row with this priority:
     * playing, then offline, then normal.
     */
    private void bindVideoRecordView() {

        VideoRecordTaskInfo videoRecordTaskInfo = (VideoRecordTaskInfo) taskInfo;
        nameTxt.setText(taskInfo.taskName);
        logoImg.setImageResource(R.drawable.icon_task_vod);
        showLiveGif(false);
        String subInfo = isLocal ? "本地  |  " : "";
        subInfo += TimeUtil.convertTime(videoRecordTaskInfo.videoduration);
        if (!videoRecordTaskInfo.isTaskBegin()) {
            // begintime is in seconds and is converted to milliseconds before formatting into the
            // R.string.not_start_record_task template.
            subInfo +=  "  |  " + String.format(lockImg.getContext().getString(R.string.not_start_record_task), TimeUtil.convertNotStartRecordTask(
                    ((VideoRecordTaskInfo) taskInfo).begintime * 1000L));
            lockImg.setVisibility(View.VISIBLE);
        } else {
            // videorecordstate 1 appends the progress percentage and 2 appends the finished
            // string. 0 or any other value appends nothing.
            if (videoRecordTaskInfo.videorecordstate != 0) {
                if (videoRecordTaskInfo.videorecordstate == 1) {
                    subInfo += "  |  " + String.format("已学习%d%%", videoRecordTaskInfo.taskProcess);
                } else if (videoRecordTaskInfo.videorecordstate == 2) {
                    subInfo += "  |  " + getContext().getString(R.string.has_finished);
                }
            }
        }
        // The playing check comes before the offline check, so a video that is playing stays
        // highlighted even without network.
        if (taskInfo.taskId.equals(playingTaskId)) {
            nameTxt.setTextColor(getResources().getColor(R.color.brand_color));
            logoImg.setImageResource(R.drawable.icon_task_vod_playing);
            subTxt.setTextColor(getResources().getColor(R.color.brand_color));
        } else if (noNetwork) {
            nameTxt.setTextColor(getResources().getColor(R.color.task_name_gray));
            logoImg.setImageResource(R.drawable.icon_task_vod_disable);
            subTxt.setTextColor(getResources().getColor(R.color.task_sub_gray));
        } else {
            nameTxt.setTextColor(getResources().getColor(R.color.task_name));
            logoImg.setImageResource(R.drawable.icon_task_vod);
            subTxt.setTextColor(getResources().getColor(R.color.task_sub));
        }

        subTxt.setText(subInfo);
        // Must come after setText, because it appends to the text currently shown.
        setLatestStudyView(taskInfo);
    }

    /**
     * Fills the row for a downloadable material. It shows the file extension, the size, an
     * optional local prefix and, when downloadstate is 1, the finished label.
     */
    private void bindMaterialView() {
        MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) taskInfo;
        nameTxt.setText("资料 - " + taskInfo.taskName);
        // If the name has no dot, lastIndexOf returns -1 and substring(0) gives the whole name.
        // For example, "notes.pdf" gives "pdf".
        int dot = materialTaskInfo.filename.lastIndexOf(".");
        String type = materialTaskInfo.filename.substring(dot + 1);
        String subInfo = type + " " + StringUtil.getFileSizeString(materialTaskInfo.filesize);
        subInfo = isLocal ? "本地  |  " + subInfo : subInfo;

        if (materialTaskInfo.downloadstate != 0) {
            if (materialTaskInfo.downloadstate == 1) {
                subInfo += "  |  " + getContext().getString(R.string.has_finished);
            }
        }

        if (noNetwork) {
            nameTxt.setTextColor(getResources().getColor(R.color.task_name_gray));
            logoImg.setImageResource(R.drawable.icon_task_material_disable);
            subTxt.setTextColor(getResources().getColor(R.color.task_sub_gray));
        } else {
            logoImg.setImageResource(R.drawable.icon_task_material);
            nameTxt.setTextColor(getResources().getColor(R.color.task_name));
            subTxt.setTextColor(getResources().getColor(R.color.task_sub));
        }

        subTxt.setText(subInfo);
        showLiveGif(false);
        setLatestStudyView(taskInfo);
    }

    /**
     * Fills the row for an exercise set. It shows the question count, plus either the finished
     * label (taskProcess 100) or the number completed when that is non-zero.
     */
    private void bindExamView() {
        ExamTaskInfo examTaskInfo = (ExamTaskInfo) taskInfo;
        nameTxt.setText("习题 - " + taskInfo.taskName);
        String subInfo = isLocal ? "本地  |  " : "";
        // taskProcess 100 is checked first, so a finished set never shows the completed count.
        if (taskInfo.taskProcess == 100) {
            subInfo += examTaskInfo.exam_count + "题  " + getResources().getString(R.string.has_finished);
        } else if (examTaskInfo.complete_cout == 0) {
            subInfo += String.format(Locale.getDefault(), "%d题", examTaskInfo.exam_count);
        } else {
            subInfo += String.format(Locale.getDefault(), "%d题  已完成%d题", examTaskInfo.exam_count, examTaskInfo.complete_cout);
        }

        // Exercises use the same icons as materials.
        if (noNetwork) {
            nameTxt.setTextColor(getResources().getColor(R.color.task_name_gray));
            subTxt.setTextColor(getResources().getColor(R.color.task_sub_gray));
            logoImg.setImageResource(R.drawable.icon_task_material_disable);
        } else {
            logoImg.setImageResource(R.drawable.icon_task_material);
            nameTxt.setTextColor(getResources().getColor(R.color.task_name));
            subTxt.setTextColor(getResources().getColor(R.color.task_sub));
        }

        subTxt.setText(subInfo);
        showLiveGif(false);
        setLatestStudyView(taskInfo);
    }

    /**
     * Switches between the animated live indicator and the static icon. The icon becomes INVISIBLE
     * rather than GONE, so it keeps its layout space under the animation. On hiding, destroy is
     * called before the animation view is removed from layout.
     */
    private void showLiveGif(boolean showLivingGif) {
        if (showLivingGif) {
            livingGif.setVisibility(View.VISIBLE);
            livingGif.initGif(R.raw.cataloglist_living);
            logoImg.setVisibility(View.INVISIBLE);
        } else {
            livingGif.destroy();
            livingGif.setVisibility(View.GONE);
            logoImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends "上次学到" (last studied here) when the course's latest task id, as a decimal string,
     * equals this task's id. A latest id of 0 means there is none. refreshView sets it to 0 when a
     * video is playing and clearLatest is true.
     */
    private void setLatestStudyView(TaskItemInfo task) {
        if (task.taskCourseInfo != null
                && task.taskCourseInfo.mLatestTaskId != 0
                && String.valueOf(task.taskCourseInfo.mLatestTaskId).equals(task.taskId)) {
            String subInfo = subTxt.getText().toString() + "  |  上次学到";
            subTxt.setText(subInfo);
        }
    }

    /**
     * Clicks that MiscUtils reports as a fast double click are ignored. Otherwise the action is
     * recorded and the stored task is broadcast.
     */
    private void openTask() {
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }

        UserActionPathReport.addAction("course");

        Bundle params = new Bundle();
        // key_from is always 0 from this view.
        params.putInt("key_from", 0);
        params.putSerializable("key_task_info", taskInfo);

        // The same Bundle is sent under both event names, so listeners of either event receive an
        // identical payload.
        EventMgr.getInstance().notify("ev_course_task_item_click", params);
        EventMgr.getInstance().notify("ev_task_item_click", params);
    }

    public TaskItemInfo getTaskInfo(){
        return taskInfo;
    }

    @Override
    public void onClick(View v) {
        openTask();
    }

    /**
     * Rebinds the row. A null task returns without touching any state, so the row keeps its
     * previous binding. The fields are assigned before the bind methods run because those methods
     * read them.
     */
    public void refreshView(TaskItemInfo taskItemInfo, String videoID, boolean clearLatest) {
        if (taskItemInfo == null) {
            return;
        }

        taskInfo = taskItemInfo;
        playingTaskId = videoID;
        this.clearLatest = clearLatest;

        // This writes 0 into the task's course info object, so the latest marker disappears for
        // every later reader of that object, not only for this row.
        if (!TextUtils.isEmpty(videoID) && taskInfo.taskCourseInfo != null && taskInfo.taskCourseInfo.mLatestTaskId != 0 && clearLatest) {
            taskInfo.taskCourseInfo.mLatestTaskId = 0;
        }

        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskInfo.taskId);
        // A finished download counts as online. For example, a downloaded task on an offline
        // device gives noNetwork false and isLocal true, so it is not greyed.
        noNetwork = (downloadTask == null || !downloadTask.isFinish()) && !NetworkUtil.isNetworkAvailable();

        isLocal = downloadTask != null && downloadTask.isFinish();
        // Both views are reset before binding because the bind methods only ever make them
        // visible.
        stateTxt.setVisibility(GONE);
        lockImg.setVisibility(GONE);

        // The type checks run in this order. A task of any other type gets only the resets above
        // and keeps its previous text and icons.
        if (taskItemInfo instanceof LiveTaskItemInfo) {
            bindLiveView();
        } else if (taskItemInfo instanceof VideoRecordTaskInfo) {
            bindVideoRecordView();
        } else if (taskItemInfo instanceof MaterialTaskInfo) {
            bindMaterialView();
        } else if (taskItemInfo instanceof ExamTaskInfo) {
            bindExamView();
        }
    }
}

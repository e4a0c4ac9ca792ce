/*
 * Binds one lesson row of a learning-path list. The constructor inflates the row layout and passes
 * it to init. Each public setter looks up child views through getView, changes their text,
 * visibility, padding or enabled/selected state, and returns this so the caller can chain calls
 * for one row. Several setters first hide their views or clear padding, so each call overwrites
 * what an earlier bind left. setDate turns start and end instants into a relative Chinese date
 * label, and updateDownloadTaskView records in downloadFinished whether the lesson's download task
 * has finished.
 */
package com.tencent.edu.module.nextdegree.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 学习路径列表课节ViewHolder
 */
public class LessonViewHolder extends BaseViewHolder {
    /**
     * 一天的毫秒数
     */
    private static final long dayMillis = 86400000L;
    /**
     * 本地缓存标志
     */
    boolean downloadFinished;
    private Context mContext;

    public LessonViewHolder(Context context, int itemLayoutId, ViewGroup parent) {
        // Inflating with a null root means no layout params from a parent are applied at inflation
        // time.
        View itemView = View.inflate(context, itemLayoutId, null);
        this.init(context, itemView);
        mContext = context;
    }

    /**
     * 显示学习标签
     */
    private void showLearningFlag(boolean isEndLesson) {
        TextView txt_flag = (TextView) getView(R.id.txt_flag);
        TextView txt_description = (TextView) getView(R.id.description);
        // When isEndLesson is false nothing changes, so the flag stays hidden and the padding
        // stays at zero as setLessonFlag left them just before this call.
        if (isEndLesson) {
            txt_flag.setVisibility(View.VISIBLE);
            txt_flag.setText(R.string.next_degree_flag_learning);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txt_flag.getLayoutParams();
            // Layout params can be null when the view has none yet; in that case only the text,
            // visibility and padding change.
            if (params != null) {
                // Fixed 58dp width, and a left margin of minus that width moves the flag back by
                // its full width. The description then gets a right padding of 68dp (62 + 6),
                // which reserves room for the flag.
                params.width = PixelUtil.dp2px(58);
                params.leftMargin = -params.width;
                txt_flag.setLayoutParams(params);
            }

            txt_description.setPadding(0, 0, PixelUtil.dp2px(62 + 6), 0);
        }
    }

    /**
     * 显示直播标签
     */
    private void showLivingFlag(boolean isLiveNow) {
        if (isLiveNow) {
            // Marks the icon selected. setLessonStatus clears the icon's selected state through
            // setNormalStatus, so calling it after setLessonFlag undoes this.
            getView(R.id.img_icon).setSelected(true);

            TextView txt_flag = (TextView) getView(R.id.txt_flag);
            TextView txt_description = (TextView) getView(R.id.description);
            txt_flag.setVisibility(View.VISIBLE);
            txt_flag.setText(R.string.next_degree_flag_living);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txt_flag.getLayoutParams();
            if (params != null) {
                // Same layout trick as the learning flag, with a 46dp label and 56dp (50 + 6) of
                // description padding.
                params.width = PixelUtil.dp2px(46);
                params.leftMargin = -params.width;
                txt_flag.setLayoutParams(params);
            }

            txt_description.setPadding(0, 0, PixelUtil.dp2px(50 + 6), 0);
        }
    }

    /**
     * 设置 view 状态
     *
     * @param selected 是否选中
     * @param enabled  是否有效
     */
    private void applyViewState(boolean selected, boolean enabled) {
        // The same eleven views get both the enabled flag and the selected flag. A new row view
        // that should dim or highlight with the lesson must be added to both lists.
        getView(R.id.img_icon).setEnabled(enabled);
        getView(R.id.description).setEnabled(enabled);
        getView(R.id.coding_sectiong_local_img).setEnabled(enabled);
        getView(R.id.txt_duration).setEnabled(enabled);
        getView(R.id.txt_date).setEnabled(enabled);
        getView(R.id.txt_file_suffix).setEnabled(enabled);
        getView(R.id.txt_file_size).setEnabled(enabled);
        getView(R.id.txt_exam_total).setEnabled(enabled);
        getView(R.id.txt_exam_complete).setEnabled(enabled);
        getView(R.id.txt_learn_finish).setEnabled(enabled);
        getView(R.id.txt_playback).setEnabled(enabled); // 回放标签

        getView(R.id.img_icon).setSelected(selected);
        getView(R.id.description).setSelected(selected);
        getView(R.id.coding_sectiong_local_img).setSelected(selected);
        getView(R.id.txt_duration).setSelected(selected);
        getView(R.id.txt_date).setSelected(selected);
        getView(R.id.txt_file_suffix).setSelected(selected);
        getView(R.id.txt_file_size).setSelected(selected);
        getView(R.id.txt_exam_total).setSelected(selected);
        getView(R.id.txt_exam_complete).setSelected(selected);
        getView(R.id.txt_learn_finish).setSelected(selected);
        getView(R.id.txt_playback).setSelected(selected); // 回放标签
    }

    /**
     * 设置 view 为无效状态
     */
    private void setDisableStatus() {
        // The three presets over applyViewState are: disabled (false, false), highlighted (true,
        // true) and normal (false, true).
        applyViewState(false, false);
    }

    /**
     * 设置 view 为高亮状态
     */
    private void setLightingStatus() {
        applyViewState(true, true);
    }

    /**
     * 设置 view 为正常状态
     */
    private void setNormalStatus() {
        applyViewState(false, true);
    }

    /**
     * 设置直播时间
     *
     * @param showDescription 是否显示
     * @param isLive          是否正在直播
     * @param courseState     课程状态
     * @param startTime       课程开始时间
     * @param endTime         课程结束时间
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setDate(boolean showDescription, boolean isLive, int courseState, long startTime, long endTime) {
        TextView txt_date = (TextView) getView(R.id.txt_date);
        if (showDescription) {
            Calendar calendar = Calendar.getInstance();
            // All calendar fields are read in the fixed GMT+8 zone, whatever the device zone is.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            // 开始时间
            calendar.setTimeInMillis(startTime);
            int startYear = calendar.get(Calendar.YEAR);
            int startMonth = calendar.get(Calendar.MONTH) + 1;
            int startDay = calendar.get(Calendar.DAY_OF_MONTH);
            int startHour = calendar.get(Calendar.HOUR_OF_DAY);
            int startMin = calendar.get(Calendar.MINUTE);

            // 结束时间
            calendar.setTimeInMillis(endTime);
            int endYear = calendar.get(Calendar.YEAR);
            int endMonth = calendar.get(Calendar.MONTH) + 1;
            int endDay = calendar.get(Calendar.DAY_OF_MONTH);
            int endHour = calendar.get(Calendar.HOUR_OF_DAY);
            int endMin = calendar.get(Calendar.MINUTE);

            // 当前时间
            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentYear = calendar.get(Calendar.YEAR);
            // Unlike startMonth and endMonth, currentMonth stays 0-based because it is passed back
            // into Calendar.set below.
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

            // 今天开始结束的时间
            calendar.set(currentYear, currentMonth, currentDay, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long todayStartTime = calendar.getTimeInMillis();
            calendar.set(currentYear, currentMonth, currentDay, 23, 59, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            long todayEndTime = calendar.getTimeInMillis();
            // 明天结束的时间
            long tomorrowEndTime = todayEndTime + dayMillis;
            // 后天结束的时间
            long afterTomorrowEndTime = tomorrowEndTime + dayMillis;

            String text = "";
            // GMT+8 has no daylight saving, so adding whole days of milliseconds lands exactly on
            // the next day's 23:59:59.999. Windows are checked latest first: a start in
            // (tomorrowEnd, afterTomorrowEnd] is the day after tomorrow, (todayEnd, tomorrowEnd]
            // is tomorrow, and [todayStart, todayEnd] is today. Example: a start tomorrow at 20:00
            // and an end at 21:30 give "明天 20:00-21:30  即将直播".
            if (afterTomorrowEndTime >= startTime && startTime > tomorrowEndTime) {
                // 后天的直播
                if (endTime > afterTomorrowEndTime) {
                    // 跨天

                    text = String.format(Locale.getDefault(),
                            "后天 %02d:%02d-%d月%d日 %02d:%02d  即将直播",
                            startHour, startMin, endMonth, endDay, endHour, endMin);
                } else {
                    // The lesson ends within the same day, so only times are shown. Both
                    // future-day branches always append 即将直播, whatever isLive and courseState are.
                    text = String.format(Locale.getDefault(),
                            "后天 %02d:%02d-%02d:%02d  即将直播",
                            startHour, startMin, endHour, endMin);
                }
            } else if (tomorrowEndTime >= startTime && startTime > todayEndTime) {
                // 明天的直播
                if (endTime > tomorrowEndTime) {
                    // 跨天
                    text = String.format(Locale.getDefault(),
                            "明天 %02d:%02d-后天 %02d:%02d"
                            + "  即将直播",
                            startHour, startMin, endHour, endMin);
                } else {
                    text = String.format(Locale.getDefault(),
                            "明天 %02d:%02d-%02d:%02d  即将直播",
                            startHour, startMin, endHour, endMin);
                }
            } else if (todayEndTime >= startTime && startTime >= todayStartTime) {
                // 当天的直播
                if (endTime > todayEndTime) {
                    // 跨天
                    if (isLive) {
                        // Within today the suffix depends on state: isLive adds nothing,
                        // courseState 2 adds 直播结束, and anything else adds 即将直播. The same rule
                        // repeats below for a lesson that ends today.
                        text = String.format(Locale.getDefault(),
                                "今天 %02d:%02d-明天 %02d:%02d",
                                startHour, startMin, endHour, endMin);
                    } else if (courseState == 2) {
                        text = String.format(Locale.getDefault(),
                                "今天 %02d:%02d-明天 %02d:%02d  直播结束",
                                startHour, startMin, endHour, endMin);
                    } else {
                        text = String.format(Locale.getDefault(),
                                "今天 %02d:%02d-明天 %02d:%02d  即将直播",
                                startHour, startMin, endHour, endMin);
                    }
                } else {
                    if (isLive) {
                        text = String.format(Locale.getDefault(),
                                "今天 %02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
                    } else if (courseState == 2) {
                        text = String.format(Locale.getDefault(),
                                "今天 %02d:%02d-%02d:%02d  直播结束", startHour, startMin, endHour, endMin);
                    } else {
                        text = String.format(Locale.getDefault(),
                                "今天 %02d:%02d-%02d:%02d  即将直播", startHour, startMin, endHour, endMin);
                    }
                }
            }

            // Empty text means the start lies before today or after the day after tomorrow, so an
            // absolute date is built instead. When both ends fall in the same year, no year is
            // printed even if it is not the current year. Otherwise the year appears on whichever
            // end is not the current year, or on both when neither is. Example: start and end on
            // the same day at 09:00 and 10:30 give "M月D日 09:00-10:30".
            if (TextUtils.isEmpty(text)) {
                // 其它
                if (startYear == endYear) {
                    // 同年
                    if (startMonth == endMonth && startDay == endDay) {
                        // 同天
                        text = String.format(Locale.getDefault(),
                                "%d月%d日 %02d:%02d-%02d:%02d",
                                startMonth, startDay, startHour, startMin, endHour, endMin);
                    } else {
                        text = String.format(Locale.getDefault(),
                                "%d月%d日 %02d:%02d-%d月%d日 %02d:%02d",
                                startMonth, startDay, startHour, startMin, endMonth, endDay, endHour, endMin);
                    }
                } else {
                    // 不同年
                    if (startYear == currentYear) {
                        text = String.format(Locale.getDefault(),
                                "%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d",
                                startMonth, startDay, startHour, startMin, endYear, endMonth, endDay, endHour, endMin);
                    } else if (endYear == currentYear) {
                        text = String.format(Locale.getDefault(),
                                "%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d",
                                startYear, startMonth, startDay, startHour, startMin, endMonth, endDay, endHour, endMin);
                    } else {
                        text = String.format(Locale.getDefault(),
                                "%d年%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d",
                                startYear, startMonth, startDay, startHour, startMin, endYear, endMonth, endDay, endHour, endMin);
                    }
                }

                // 加上状态
                if (!isLive && courseState != 2) {
                    // Same suffix rule as for today: not live with courseState other than 2 adds
                    // 即将直播, not live with courseState 2 adds 直播结束, and a live lesson gets no
                    // suffix.
                    text += "  即将直播";
                } else if (!isLive) {
                    text += "  直播结束";
                }
            }

            txt_date.setVisibility(View.VISIBLE);
            txt_date.setText(text);
        } else {
            // With showDescription false the label is hidden and no time fields are computed.
            txt_date.setVisibility(View.GONE);
        }

        return LessonViewHolder.this;
    }

    /**
     * 设置课节时长
     *
     * @param showDescription 是否显示
     * @param time            时长
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setDuration(boolean showDescription, int time) {
        TextView txt_duration = (TextView) getView(R.id.txt_duration);
        if (showDescription) {
            String text = null;
            // time is treated as seconds. Below 60 it prints seconds; otherwise it prints minutes
            // rounded up. For example, 125 is 2 minutes with 5 left over, giving "3分钟", while 120
            // gives "2分钟". Zero and negative values fall into the seconds branch.
            if (time < 60) {
                text = String.format("%s秒", Integer.toString(time));
            } else {
                int ntime = time / 60;
                text = String.format("%s分钟", Integer.toString(time % 60 > 0 ? ntime + 1 : ntime));
            }

            txt_duration.setText(text);
            txt_duration.setVisibility(View.VISIBLE);
        } else {
            txt_duration.setVisibility(View.GONE);
        }

        return LessonViewHolder.this;
    }

    /**
     * 设置测验信息
     *
     * @param showDescription 是否显示
     * @param examTotal       测验总数
     * @param examComplete    测验完成个数
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setExamInfo(boolean showDescription, int examTotal, int examComplete) {
        TextView txt_exam_total = (TextView) getView(R.id.txt_exam_total);
        TextView txt_exam_complete = (TextView) getView(R.id.txt_exam_complete);
        // Both exam labels are hidden first, so a bind without a description or without progress
        // shows nothing left over.
        txt_exam_total.setVisibility(View.GONE);
        txt_exam_complete.setVisibility(View.GONE);

        if (showDescription) {
            txt_exam_total.setVisibility(View.VISIBLE);
            txt_exam_total.setText(txt_exam_total.getResources().getString(R.string.next_degree_exam_total, examTotal));

            // When examComplete is at or above examTotal, the finish tag replaces the count; with
            // examTotal 0 this holds even when nothing is completed. This method never hides
            // txt_learn_finish, but setLearnStatus hides it as its first step, so calling
            // setLearnStatus afterwards can remove the tag.
            if (examComplete >= examTotal) {
                TextView txt_learn_finish = (TextView) getView(R.id.txt_learn_finish);
                txt_learn_finish.setVisibility(View.VISIBLE);
                txt_learn_finish.setText(R.string.next_degree_flag_learn_finish);
            } else if (examComplete > 0) {
                txt_exam_complete.setVisibility(View.VISIBLE);
                txt_exam_complete.setText(txt_exam_complete.getResources().getString(R.string.next_degree_exam_complete, examComplete));
            }
        }

        return LessonViewHolder.this;
    }

    /**
     * 设置文件信息
     *
     * @param showDescription 是否显示
     * @param filename        文件名字
     * @param filesize        文件大小
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setFileInfo(boolean showDescription, String filename, long filesize) {
        TextView txt_file_suffix = (TextView) getView(R.id.txt_file_suffix);
        TextView txt_file_size = (TextView) getView(R.id.txt_file_size);

        if (showDescription) {
            String suffix = "";
            if (!TextUtils.isEmpty(filename)) {
                // lastIndexOf returns -1 when there is no dot, so the whole name becomes the
                // suffix. A trailing dot yields an empty suffix and hides the label. Example:
                // "notes.pdf" gives "pdf".
                int index = filename.lastIndexOf(".");
                suffix = filename.substring(index + 1);
            }
            if (TextUtils.isEmpty(suffix)) {
                txt_file_suffix.setVisibility(View.GONE);
            } else {
                txt_file_suffix.setVisibility(View.VISIBLE);
                txt_file_suffix.setText(suffix);
            }

            // The size text comes from StringUtil.getFileSizeString and is shown even when the
            // suffix label is hidden.
            txt_file_size.setText(StringUtil.getFileSizeString(filesize));
            txt_file_size.setVisibility(View.VISIBLE);
        } else {
            txt_file_suffix.setVisibility(View.GONE);
            txt_file_size.setVisibility(View.GONE);
        }

        return LessonViewHolder.this;
    }

    /**
     * 学习标签
     *
     * @param lesson        课节
     * @param completeScore 完成度
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setLearnStatus(Lesson lesson, int completeScore) {
        TextView txt_learn_finish = (TextView) getView(R.id.txt_learn_finish);
        txt_learn_finish.setVisibility(View.GONE);

        // Only video and material tasks get a progress tag; for every other lesson type the tag
        // stays hidden.
        if (lesson.isVideoTask() || lesson.isMaterialTask()) {
            // On this scale 10000 means finished. Below that, score / 100 is the percent, raised
            // to 1 when the score is positive but under 100, so any started lesson shows at least
            // 1%. Example: 4550 gives "45%", and 30 gives "1%".
            if (completeScore >= 10000) {
                txt_learn_finish.setVisibility(View.VISIBLE);
                txt_learn_finish.setText(R.string.next_degree_flag_learn_finish);
            } else if (completeScore > 0) {
                int percent = completeScore / 100;
                if (percent == 0) {
                    percent = 1;
                }
                txt_learn_finish.setVisibility(View.VISIBLE);
                txt_learn_finish.setText(txt_learn_finish.getResources().getString(R.string.next_degree_flag_learning_progress, percent + "%"));
            }
        }

        return LessonViewHolder.this;
    }

    /**
     * 设置课节标签
     *
     * @param isLivingClass 是否直播
     * @param isLiveNow     是否正在直播
     * @param isEndLesson   是否显示学习中标签
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setLessonFlag(boolean isLivingClass, boolean isLiveNow, boolean isEndLesson) {
        TextView txt_flag = (TextView) getView(R.id.txt_flag);
        TextView txt_description = (TextView) getView(R.id.description);
        // The flag is hidden and the description padding cleared on every call, so an earlier
        // bind's flag and padding don't remain when neither flag applies.
        txt_flag.setVisibility(View.GONE);
        txt_description.setPadding(0, 0, 0, 0);

        // A live lesson can only get the living flag, and only when isLiveNow is true. isEndLesson
        // is read only for non-live lessons.
        if (isLivingClass) {
            showLivingFlag(isLiveNow);
        } else {
            showLearningFlag(isEndLesson);
        }

        return LessonViewHolder.this;
    }

    /**
     * 设置课节状态 view 状态
     *
     * @param isLiving        是否直播课节
     * @param hasHistoryVideo 是否有回放视频
     * @param can_watch_flag  能否观看视频标志
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setLessonStatus(boolean isLiving, boolean hasHistoryVideo, int can_watch_flag) {
        // The view always resets to normal first, undoing a disabled state from an earlier bind.
        // Only a live lesson with no playback video and a can_watch_flag of 2 is then disabled.
        setNormalStatus();

        if (isLiving && !hasHistoryVideo && can_watch_flag == 2) {
            setDisableStatus();
        }

        return LessonViewHolder.this;
    }

    /**
     * 设置直播时间
     *
     * @param showDescription 是否显示
     * @param isLive          是否正在直播
     * @param courseState     课程状态
     * @param startTime       课程开始时间
     * @param endTime         课程结束时间
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setLivingInfo(boolean showDescription, boolean isLive, int courseState, long startTime, long endTime) {
        // Passes the same arguments straight to setDate, so the two methods give identical
        // results.
        setDate(showDescription, isLive, courseState, startTime, endTime);
        return LessonViewHolder.this;
    }


    /**
     * 设置回放标签
     */
    public LessonViewHolder setPlaybackFlag(boolean isPlayback) {
        View txt_playback = getView(R.id.txt_playback);
        txt_playback.setVisibility(View.GONE);

        if (isPlayback) {
            txt_playback.setVisibility(View.VISIBLE);
        }
        return LessonViewHolder.this;
    }

    /**
     * 设置课节名称
     *
     * @param text 课节名称
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setText(String text) {
        TextView txt_description = (TextView) getView(R.id.description);
        txt_description.setText(text);
        return LessonViewHolder.this;
    }

    /**
     * 设置图标
     *
     * @param lesson 课节对象
     * @return 当前 ViewHolder
     */
    public LessonViewHolder setTypeIcon(Lesson lesson) {
        ImageView img_icon = (ImageView) getView(R.id.img_icon);
        GifImageViewExt img_anim_living = (GifImageViewExt) getView(R.id.img_anim_living);
        img_icon.setVisibility(View.VISIBLE);
        img_anim_living.setVisibility(View.GONE);
        // destroy runs on every bind before the type check, and the animation view is hidden. A
        // row rebound from a living lesson to another lesson therefore shows its static icon.
        img_anim_living.destroy();
        // The animated icon needs both isLiveTask and isLivingTask. Every other lesson gets the
        // static icon from getTypeIconResId.
        if (lesson.isLiveTask() && lesson.isLivingTask()) {
            img_icon.setVisibility(View.GONE);
            img_anim_living.setVisibility(View.VISIBLE);
            img_anim_living.initGif(R.raw.cataloglist_living);
        } else {
            img_icon.setImageResource(lesson.getTypeIconResId());
        }

        return LessonViewHolder.this;
    }

    /**
     * 更新课节下载状态
     *
     * @param info 任务对象
     * @return 当前 ViewHolder
     */
    public LessonViewHolder updateDownloadTaskView(TaskInfo info) {
        // A null info or a tid of 0 returns early without touching localImg or downloadFinished,
        // so both keep what an earlier call set.
        if (info == null || info.tid == 0) {
            return LessonViewHolder.this;
        }

        View localImg = getView(R.id.coding_sectiong_local_img);

        // The task is looked up by the tid as a decimal string. Only a found task that reports
        // isFinish counts as downloaded.
        DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(String.valueOf(info.tid));
        if (task != null && task.isFinish()) {
            localImg.setVisibility(View.VISIBLE);
            downloadFinished = true;
        } else {
            localImg.setVisibility(View.GONE);
            downloadFinished = false;
        }

        return LessonViewHolder.this;
    }
}

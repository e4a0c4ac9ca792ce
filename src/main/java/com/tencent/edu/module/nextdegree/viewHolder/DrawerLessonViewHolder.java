/*
 * Fills one lesson row's views from lesson data: a static type icon or an animated live gif, a
 * live flag, a date range phrased relative to today in GMT+8, a duration, exam and learning
 * progress, a file suffix and size, and the row's enabled and selected look. Most setters return
 * this so calls can be chained, and each one looks its views up through getView. Several setters
 * write the same view state, so the order of calls matters. setLessonStatus clears every selected
 * flag, so calling it after setLessonFlag wipes out the lighting or live selection. setExamInfo
 * never hides the learn-finish label, so it relies on setLearnStatus having reset it.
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
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DrawerLessonViewHolder extends BaseViewHolder {
    /**
     * One day in milliseconds, 86,400,000. It is added to the end of today to get the ends of
     * tomorrow and the day after, so those bounds are exactly one and two days later.
     */
    private static final long oneDayMillis = 24 * 3600 * 1000;

    private Context context;

    /**
     * The row is inflated with a null parent, and the parent argument is not used here.
     */
    public DrawerLessonViewHolder(Context context, int layoutResId, ViewGroup parent) {
        View view = View.inflate(context, layoutResId, null);
        init(context, view);
        this.context = context;
    }

    private void applyLightingStatus(boolean isLightingOn) {
        if (isLightingOn) {
            setLightingStatus();
        }
    }

    /**
     * Only acts when the lesson is live now. It selects the icon and shows a 46dp flag whose left
     * margin is minus its own width. The description gets 56dp of right padding, 10dp more than
     * the flag, so its text stays clear of the flag.
     */
    private void applyLivingFlag(boolean isLiving) {
        if (isLiving) {
            getView(R.id.img_icon).setSelected(true);
            TextView txtFlag = getView(R.id.txt_flag);
            TextView description = getView(R.id.description);
            txtFlag.setVisibility(View.VISIBLE);
            txtFlag.setText(R.string.next_degree_flag_living);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) txtFlag.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = PixelUtil.dp2px(46);
                layoutParams.leftMargin = -layoutParams.width;
                txtFlag.setLayoutParams(layoutParams);
            }
            description.setPadding(0, 0, PixelUtil.dp2px(56), 0);
        }
    }

    /**
     * The two flags combine into the three looks used below: normal is (false, true), lighting is
     * (true, true) and disabled is (false, false). The same eleven views get both calls. txt_flag
     * and img_anim_living are not touched.
     */
    private void applyItemStatus(boolean isLightingOn, boolean isEnable) {
        getView(R.id.img_icon).setEnabled(isEnable);
        getView(R.id.description).setEnabled(isEnable);
        getView(R.id.drawer_section_item_local_imgv).setEnabled(isEnable);
        getView(R.id.txt_duration).setEnabled(isEnable);
        getView(R.id.txt_date).setEnabled(isEnable);
        getView(R.id.txt_file_suffix).setEnabled(isEnable);
        getView(R.id.txt_file_size).setEnabled(isEnable);
        getView(R.id.txt_exam_total).setEnabled(isEnable);
        getView(R.id.txt_exam_complete).setEnabled(isEnable);
        getView(R.id.txt_learn_finish).setEnabled(isEnable);
        getView(R.id.txt_playback).setEnabled(isEnable);

        getView(R.id.img_icon).setSelected(isLightingOn);
        getView(R.id.description).setSelected(isLightingOn);
        getView(R.id.drawer_section_item_local_imgv).setSelected(isLightingOn);
        getView(R.id.txt_duration).setSelected(isLightingOn);
        getView(R.id.txt_date).setSelected(isLightingOn);
        getView(R.id.txt_file_suffix).setSelected(isLightingOn);
        getView(R.id.txt_file_size).setSelected(isLightingOn);
        getView(R.id.txt_exam_total).setSelected(isLightingOn);
        getView(R.id.txt_exam_complete).setSelected(isLightingOn);
        getView(R.id.txt_learn_finish).setSelected(isLightingOn);
        getView(R.id.txt_playback).setSelected(isLightingOn);
    }

    /**
     * Builds the schedule text. A start that falls today, tomorrow or the day after tomorrow gets
     * a relative label. Any other start, including one before today, gets absolute month and day
     * dates. Example: now is 10:00 on day D, start is D+1 09:00 and end is D+1 11:00. The start
     * lies in the tomorrow window and the end does not pass tomorrow's end, so the text is "明天
     * 09:00-11:00  即将直播".
     */
    public DrawerLessonViewHolder setDate(boolean isVisible, boolean isLiveOver, int liveState,
                                          long startTimeMillis, long endTimeMillis) {
        TextView textView = getView(R.id.txt_date);
        if (isVisible) {
            Calendar calendar = Calendar.getInstance();
            // All fields and the day bounds are read in GMT+8, whatever the device time zone is.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            calendar.setTimeInMillis(startTimeMillis);
            int startYear = calendar.get(Calendar.YEAR);
            int startMonth = calendar.get(Calendar.MONTH) + 1; // 月份是从0开始的
            int startDay = calendar.get(Calendar.DAY_OF_MONTH);
            int startHour = calendar.get(Calendar.HOUR_OF_DAY);
            int startMinute = calendar.get(Calendar.MINUTE);

            calendar.setTimeInMillis(endTimeMillis);
            int endYear = calendar.get(Calendar.YEAR);
            int endMonth = calendar.get(Calendar.MONTH) + 1;
            int endDay = calendar.get(Calendar.DAY_OF_MONTH);
            int endHour = calendar.get(Calendar.HOUR_OF_DAY);
            int endMinute = calendar.get(Calendar.MINUTE);

            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentYear = calendar.get(Calendar.YEAR);
            // Unlike startMonth and endMonth, this stays zero-based because it goes straight back
            // into calendar.set.
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Midnight and 23:59:59.999 of the current day bound the "today" window. The windows
            // for the next two days are found by adding oneDayMillis to the end value.
            calendar.set(currentYear, currentMonth, currentDay, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long todayBeginTimeMillis = calendar.getTimeInMillis();
            calendar.set(currentYear, currentMonth, currentDay, 23, 59, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            long todayEndTimeMillis = calendar.getTimeInMillis();
            long tomorrowEndTimeMillis = todayEndTimeMillis + oneDayMillis;
            long theDayAfterTomorrowEndTimeMillis = tomorrowEndTimeMillis + oneDayMillis;

            String dateString = "";
            // Lower bounds are exclusive for tomorrow and the day after, but inclusive for today.
            // A start at exactly 00:00:00.000 today therefore counts as today.
            if (startTimeMillis <= theDayAfterTomorrowEndTimeMillis && startTimeMillis > tomorrowEndTimeMillis) {
                // When the live runs past the end of that day, the end gets an explicit month and
                // day.
                if (endTimeMillis > theDayAfterTomorrowEndTimeMillis) {
                    dateString = String.format(Locale.getDefault(), "后天 %02d:%02d-%d月%d日 %02d:%02d  即将直播", startHour, startMinute, endMonth, endDay, endHour, endMinute);
                } else {
                    dateString = String.format(Locale.getDefault(), "后天 %02d:%02d-%02d:%02d  即将直播", startHour, startMinute, endHour, endMinute);
                }
            } else if (startTimeMillis <= tomorrowEndTimeMillis && startTimeMillis > todayEndTimeMillis) {
                if (endTimeMillis > tomorrowEndTimeMillis) {
                    dateString = String.format(Locale.getDefault(), "明天 %02d:%02d-后天 %02d:%02d  即将直播", startHour, startMinute, endHour, endMinute);
                } else {
                    dateString = String.format(Locale.getDefault(), "明天 %02d:%02d-%02d:%02d  即将直播", startHour, startMinute, endHour, endMinute);
                }
            } else if (startTimeMillis <= todayEndTimeMillis && startTimeMillis >= todayBeginTimeMillis) {
                // Only the "today" branches check the live state. isLiveOver wins and adds no
                // suffix, liveState 2 adds "直播结束" (live ended), and anything else adds "即将直播"
                // (about to go live). Starts on later days always say "即将直播".
                if (endTimeMillis > todayEndTimeMillis) {
                    if (isLiveOver) {
                        dateString = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d", startHour, startMinute, endHour, endMinute);
                    } else if (liveState == 2) {
                        dateString = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  直播结束", startHour, startMinute, endHour, endMinute);
                    } else {
                        dateString = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  即将直播", startHour, startMinute, endHour, endMinute);
                    }
                } else if (isLiveOver) {
                    dateString = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d", startHour, startMinute, endHour, endMinute);
                } else if (liveState == 2) {
                    dateString = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  直播结束", startHour, startMinute, endHour, endMinute);
                } else {
                    dateString = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  即将直播", startHour, startMinute, endHour, endMinute);
                }
            }

            // A year is printed only on the side that differs from the current year. If both years
            // differ from it, both are printed.
            if (TextUtils.isEmpty(dateString)) {
                // Only the day-of-month and month are compared here, and equal years are never
                // printed. A same-day range shows one date, for example "3月5日 19:00-21:00".
                if (startYear == endYear) {
                    if (startMonth == endMonth && startDay == endDay) {
                        dateString = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%02d:%02d", startMonth, startDay, startHour, startMinute, endHour, endMinute);
                    } else {
                        dateString = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", startMonth, startDay, startHour, startMinute, endMonth, endDay, endHour, endMinute);
                    }
                } else if (startYear == currentYear) {
                    dateString = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d", startMonth, startDay, startHour, startMinute, endYear, endMonth, endDay, endHour, endMinute);
                } else if (endYear == currentYear) {
                    dateString = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", startYear, startMonth, startDay, startHour, startMinute, endMonth, endDay, endHour, endMinute);
                } else {
                    dateString = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d", startYear, startMonth, startDay, startHour, startMinute, endYear, endMonth, endDay, endHour, endMinute);
                }

                // The suffix rule matches the today branch: no suffix when isLiveOver is set,
                // "直播结束" for liveState 2, and "即将直播" otherwise.
                if (isLiveOver) {
                } else if (liveState == 2) {
                    dateString += "  直播结束";
                } else {
                    dateString += "  即将直播";
                }
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(dateString);
        } else {
            textView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Clears both the enabled and the selected states on the row's views.
     */
    public void setDisableStatus() {
        applyItemStatus(false, false);
    }

    /**
     * duration is shown as seconds below 60. From 60 up it is shown in minutes, rounded up for any
     * remainder: 60 gives 1分钟, 61 gives 2分钟 and 125 gives 3分钟.
     */
    public DrawerLessonViewHolder setDuration(boolean isVisible, int duration) {
        TextView textView = getView(R.id.txt_duration);
        if (isVisible) {
            if (duration < 60) {
                textView.setText(String.format("%s秒", Integer.toString(duration)));
            } else {
                // 向上取整  1 min 6s
                int minute = duration / 60;
                int less = duration % 60;
                minute = less > 0 ? (minute + 1) : minute;

                textView.setText(String.format("%s分钟", Integer.toString(minute)));
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Both exam labels are hidden first, so a reused row never keeps stale counts. When examCount
     * reaches examTotalCount, even 0 of 0, the learn-finish label is shown instead of a completed
     * count. A count of 0 below the total shows only the total.
     */
    public DrawerLessonViewHolder setExamInfo(boolean isVisible, int examTotalCount, int examCount) {
        TextView txtExamTotal = getView(R.id.txt_exam_total);
        TextView txtExamComplete = getView(R.id.txt_exam_complete);
        txtExamTotal.setVisibility(View.GONE);
        txtExamComplete.setVisibility(View.GONE);
        if (isVisible) {
            txtExamTotal.setVisibility(View.VISIBLE);
            txtExamTotal.setText(txtExamTotal.getResources().getString(R.string.next_degree_exam_total, examTotalCount));
            if (examCount >= examTotalCount) {
                TextView textView = getView(R.id.txt_learn_finish);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.next_degree_flag_learn_finish);
            } else if (examCount > 0) {
                txtExamComplete.setVisibility(View.VISIBLE);
                txtExamComplete.setText(txtExamComplete.getResources().getString(R.string.next_degree_exam_complete, examCount));
            }
        }
        return this;
    }

    public DrawerLessonViewHolder setFileInfo(boolean isVisible, String filePath, long fileSize) {
        TextView txtFileSuffix = getView(R.id.txt_file_suffix);
        TextView txtFileSize = getView(R.id.txt_file_size);
        if (isVisible) {
            String fileSuffix = "";
            if (!TextUtils.isEmpty(filePath)) {
                // The suffix is taken after the last dot. "notes/a.pdf" gives "pdf", a path with
                // no dot gives the whole path (index -1 + 1 = 0), and a trailing dot gives an
                // empty suffix, which hides the label.
                fileSuffix = filePath.substring(filePath.lastIndexOf(".") + 1);
            }
            if (TextUtils.isEmpty(fileSuffix)) {
                txtFileSuffix.setVisibility(View.GONE);
            } else {
                txtFileSuffix.setVisibility(View.VISIBLE);
                txtFileSuffix.setText(fileSuffix);
            }

            // The size label is shown whenever the block is visible, even when the suffix is
            // hidden.
            txtFileSize.setText(StringUtil.getFileSizeString(fileSize));
            txtFileSize.setVisibility(View.VISIBLE);
        } else {
            txtFileSuffix.setVisibility(View.GONE);
            txtFileSize.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * lesson must be non-null. Progress is only shown for video or material tasks. learnPercent
     * uses 10000 for 100%, and any other lesson type leaves the label hidden.
     */
    public DrawerLessonViewHolder setLearnStatus(Lesson lesson, int learnPercent) {
        TextView textView = getView(R.id.txt_learn_finish);
        textView.setVisibility(View.GONE);
        if (lesson.isVideoTask() || lesson.isMaterialTask()) {
            if (learnPercent >= 10000) { // 100%
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.next_degree_flag_learn_finish);
            } else if (learnPercent > 0) {
                // Divides by 100 to get whole percent: 4567 shows 45%. Values from 1 to 99 would
                // become 0, so they are raised to 1% and a started lesson never reads 0%.
                learnPercent = learnPercent / 100;
                if (learnPercent == 0) {
                    learnPercent = 1;
                }


                textView.setVisibility(View.VISIBLE);
                textView.setText(textView.getResources().getString(R.string.next_degree_flag_learning_progress, learnPercent + "%"));
            }
        }
        return this;
    }

    /**
     * Resets the flag and the description padding first, so a row reused from a live lesson loses
     * its flag. A live task then gets the living flag, and any other task may get the lighting
     * look instead. These two cases never combine.
     */
    public DrawerLessonViewHolder setLessonFlag(boolean isLivingTask, boolean isLiving, boolean isLightingOn) {
        TextView txtFlag = getView(R.id.txt_flag);
        TextView description = getView(R.id.description);
        txtFlag.setVisibility(View.GONE);
        description.setPadding(0, 0, 0 , 0);

        if (isLivingTask) {
            applyLivingFlag(isLiving);
        } else {
            applyLightingStatus(isLightingOn);
        }
        return this;
    }

    /**
     * Always restores the normal look first. Only a live task that is not live now and has
     * liveState 2 is disabled. The reset also clears selected states set by setLessonFlag, so this
     * must run before it.
     */
    public DrawerLessonViewHolder setLessonStatus(boolean isLivingTask, boolean isLiving, int liveState) {
        setNormalStatus();
        if (isLivingTask && !isLiving && liveState == 2) {
            setDisableStatus();
        }
        return this;
    }

    /**
     * Enables and selects every row view, which is the lighting look.
     */
    public void setLightingStatus() {
        applyItemStatus(true, true);
    }

    /**
     * Passes its arguments to setDate unchanged.
     */
    public DrawerLessonViewHolder setLivingInfo(boolean isVisible, boolean isLiveOver, int liveState,
                                                long startTimeMillis, long endTimeMillis) {
        setDate(isVisible, isLiveOver, liveState, startTimeMillis, endTimeMillis);
        return this;
    }

    public DrawerLessonViewHolder setLocalImgVisible(boolean isVisible) {
        getView(R.id.drawer_section_item_local_imgv).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Enables all row views and clears their selected state. setLessonStatus applies this before
     * checking whether to disable.
     */
    public void setNormalStatus() {
        applyItemStatus(false, true);
    }

    /**
     * Hides the label first, so a reused row without playback does not keep it visible.
     */
    public DrawerLessonViewHolder setPlaybackFlag(boolean isDisplay) {
        View textView = getView(R.id.txt_playback);
        textView.setVisibility(View.GONE);
        if (isDisplay) {
            textView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public DrawerLessonViewHolder setText(String desc) {
        TextView textview = getView(R.id.description);
        textview.setText(desc);
        return this;
    }

    /**
     * Resets to the static icon and destroys any gif from an earlier bind before deciding. The
     * animated gif is used only when the lesson is both a live task and live now. Otherwise the
     * lesson's own type icon resource is shown.
     */
    public DrawerLessonViewHolder setTypeIcon(Lesson lesson) {
        ImageView imgIcon = getView(R.id.img_icon);
        GifImageViewExt gifImageViewExt = getView(R.id.img_anim_living);
        imgIcon.setVisibility(View.VISIBLE);
        gifImageViewExt.setVisibility(View.GONE);
        gifImageViewExt.destroy();
        if (lesson.isLiveTask() && lesson.isLivingTask()) {
            imgIcon.setVisibility(View.GONE);
            gifImageViewExt.setVisibility(View.VISIBLE);
            gifImageViewExt.initGif(R.raw.cataloglist_living);
        } else {
            imgIcon.setImageResource(lesson.getTypeIconResId());
        }
        return this;
    }
}

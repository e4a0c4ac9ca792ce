/*
 * Shows a course part's title, description and learning progress in four public TextViews, which
 * the caller must assign before any setter runs. getPercent walks every lesson of every chapter in
 * the part and turns the completion counts into a status text, which setProgress writes into
 * progressView.
 */
package com.tencent.edu.module.nextdegree.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.Part;

/**
 * 学期列表课程ViewHolder
 **/
public class PartViewHolder {
    public TextView titleView;
    public TextView descriptionView;
    public TextView extraView;
    public TextView progressView;

    public static String getPercent(Part part) {
        int total = 0;
        int complete = 0;
        boolean hasStudied = false;

        // A lesson counts as complete at a completeScore of 10000 or more and as started when the
        // score is above 0. A part with no lessons reports 未开始.
        for (Chapter chapter : part.classList) {
            for (Lesson lesson : chapter.section) {
                int completeScore = lesson.task.completeScore;
                if (completeScore >= 10000) {
                    complete += 1;
                } else if (completeScore > 0) {
                    hasStudied = true;
                }

                total += 1;
            }
        }

        String status = "";
        // Started lessons matter only when none are complete, and then give a fixed 1%. Otherwise
        // the share is truncated: 3 of 7 complete is 42.85, which shows as "已学习42%". The %% prints
        // a literal percent sign.
        if (complete == 0) {
            if (hasStudied) {
                status = "已学习1%";
            } else {
                status = "未开始";
            }
        } else if (complete < total) {
            status = String.format("已学习%s%%", "" + (int) ((float) complete / total * 100.0F));
        } else {
            status = "已学完";
        }

        return status;
    }

    public void setDescription(String description) {
        String des = description;
        // An empty description hides the view instead of leaving a blank line.
        if (des.isEmpty()) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(des);
        }
    }

    public void setProgress(Part part) {
        String progressStatus = getPercent(part);
        progressView.setText(progressStatus);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}

/*
 * Adapter for the chapters of one part in a nested expandable list, with lessons as children and
 * download controls shown when download mode is on. Each newly created chapter holder is kept in
 * chapterHolders so isShowDownload can query a holder by group position. Expand and collapse
 * events are mirrored into each Chapter's isExpand. setExpanded uses those flags to re-open
 * chapters only when its id matches the expandId given at construction. downloadShowing, set
 * through setDownLoadStatus, applies from the next bind.
 */
package com.tencent.edu.module.nextdegree.adapt;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.module.nextdegree.base.BaseNextDegreeAdapter;
import com.tencent.edu.module.nextdegree.base.CustomExpandableListView;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.viewHolder.ChapterViewHolder;
import com.tencent.edu.module.nextdegree.viewHolder.LessonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NextDegreeSubTaskAdApter extends BaseNextDegreeAdapter {
    /**
     * Holders are appended only when a new chapter view is inflated, so the list grows in the
     * order views are first created. isShowDownload indexes it by group position.
     */
    private List<ChapterViewHolder> chapterHolders = new ArrayList<ChapterViewHolder>();
    private boolean downloadShowing = false;
    /**
     * The id this adapter was built for; setExpanded compares it with the caller's id.
     */
    long expandId;

    public NextDegreeSubTaskAdApter(List<Chapter> chapters, Context context, long expandId) {
        super(chapters, context);
        this.expandId = expandId;
    }

    public void open(CustomExpandableListView listView) {

    }

    @Override
    public View getConvertChildView(View convertView, Lesson lesson) {
        LessonViewHolder holder;
        if (convertView == null) {
            holder = new LessonViewHolder(context, R.layout.coding_section_item, null);
            convertView = holder.getRootView();
            convertView.setTag(holder);

        } else {
            holder = (LessonViewHolder) convertView.getTag();
        }

        // The last learned task id is read fresh for every child row, so the flag follows the
        // manager without a setter on this adapter.
        String lastLearningTaskId = NextDegreeCourseMgr.get().getLastLearningTaskId();
        holder.setTypeIcon(lesson).setText(lesson.getItemText()).setLearnStatus(lesson, lesson.task.completeScore)
                .setLivingInfo(lesson.isLiveTask(), lesson.isLivingTask(), lesson.task.liveState, lesson.task.bgtime * 1000L, lesson.task.endtime * 1000L)
                .setDuration(lesson.isVideoTask(), lesson.task.videoDuration)
                .setFileInfo(lesson.isMaterialTask(), lesson.task.fileName, lesson.task.fileSize)
                .setExamInfo(lesson.isExamTask(), lesson.task.examTotalCount, lesson.task.examCompleteCount)
                .setLessonStatus(lesson.isLiveTask(), lesson.isLivingTask(), lesson.task.liveState)
                .setLessonFlag(lesson.isLiveTask(), lesson.isLivingTask(), lesson.getTaskId().equals(lastLearningTaskId))
                .setPlaybackFlag(lesson.isPlaybackTask())
                .updateDownloadTaskView(lesson.task);
        return convertView;
    }

    /**
     * Returns false for a position beyond the holders created so far.
     */
    public boolean isShowDownload(int groupPosition) {
        if (groupPosition >= chapterHolders.size()) {
            return false;
        }
        return chapterHolders.get(groupPosition).isShowDownload();
    }

    @Override
    public View getConvertView(int groupPosition, View convertView, Chapter chapter, boolean isExpanded) {
        ChapterViewHolder holder;
        if (convertView == null) {
            holder = new ChapterViewHolder(context, R.layout.coding_chapter_item, null);
            convertView = holder.getRootView();
            convertView.setTag(holder);
            chapterHolders.add(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        // The plain chapter name is kept on the holder for the log lines below.
        holder.title = chapter.mName;
        holder.setTitle(groupPosition + 1 + ". " + chapter.mName);
        holder.setGroupIndicator(isExpanded);
        // The current download-mode flag and the chapter are passed so the holder can show or hide
        // its download view.
        holder.updateDownloadView(downloadShowing, chapter);
        Log.d("SubTaskAdapter", "getConvertView   " + isExpanded+ "   " + holder.title);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // After the normal refresh, each known holder's expansion state and title are logged.
        super.notifyDataSetChanged();
        for (ChapterViewHolder holder : chapterHolders) {
           Log.d("SubTaskAdapter", " notifyDataSetChanged " + holder.isExpanded() + " " + holder.title);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Clearing isExpand here lets setExpanded skip this chapter later.
        chapters.get(groupPosition).isExpand = false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Setting isExpand here lets setExpanded re-open this chapter later.
        chapters.get(groupPosition).isExpand = true;
    }


    /**
     * This does not refresh the list; the new flag shows only when rows are next bound.
     */
    public void setDownLoadStatus(boolean downloadShowing) {
        this.downloadShowing = downloadShowing;
    }

    /**
     * Expands every chapter regardless of its isExpand flag.
     */
    public void setAllExpanded(CustomExpandableListView listview) {
        for (int i = 0; i < chapters.size(); i++) {
            listview.expandGroup(i);
        }
    }

    /**
     * Re-opens the chapters whose isExpand is set, but only when expandId equals curId. With
     * expandId 5, a curId of 5 restores them and a curId of 7 expands nothing.
     */
    public void setExpanded(CustomExpandableListView listview, long curId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).isExpand && expandId == curId) {
                listview.expandGroup(i);
            }
        }
    }

}

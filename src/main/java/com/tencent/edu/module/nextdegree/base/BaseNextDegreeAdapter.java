/*
 * Base adapter for a two-level list where each Chapter is a group and the Lessons in its section
 * list are its children. Subclasses supply only the row views through getConvertView and
 * getConvertChildView, while lookups by chapter id and task id live here. The chapter list is a
 * shared reference replaced by setData, which does not notify observers, so callers must refresh
 * the list themselves.
 */
package com.tencent.edu.module.nextdegree.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;

import java.util.List;

/**
 * 二级课程adapter基类
 */
public abstract class BaseNextDegreeAdapter extends BaseExpandableListAdapter {
    public List<Chapter> chapters;
    public Context context;

    public BaseNextDegreeAdapter(List<Chapter> chapters, Context context) {
        this.chapters = chapters;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).section.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Finds the chapter with chapterId, then the index of the lesson whose task id equals classId;
     * returns 0 when nothing matches, the same as a match at index 0.
     */
    public int getChildIndex(long chapterId, String classId) {
        for (Chapter chapter : chapters) {
            if (chapter.id != chapterId)
                continue;
            for (int i = 0; i < chapter.section.size(); i++) {
                if (chapter.section.get(i).getTaskId().equals(classId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return getConvertChildView(convertView,
                chapters.get(groupPosition).section.get(childPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters.get(groupPosition).section.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Uses the chapter id when chapters exist, otherwise the position.
        return chapters.size() > 0 ? chapters.get(groupPosition).id : groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        Chapter chapter = chapters.get(groupPosition);
        return getConvertView(groupPosition, convertView, chapter, isExpanded);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Maps a chapter id to its position in chapters, returning 0 when absent; for chapters with
     * ids 11, 12 and 13, id 13 gives 2 and id 99 gives 0.
     */
    public int getItemId(long chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapterId == chapters.get(i).id) {
                return i;
            }

        }
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Implementations build or reuse the row for one lesson; the child position is not passed in.
     */
    public abstract View getConvertChildView(View convertView, Lesson lesson);

    public abstract View getConvertView(int groupPosition, View convertView, Chapter chapter,
                                 boolean isExpanded);

    public void setData(List<Chapter> chapters) {
        this.chapters = chapters;
    }
}

package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tencent.edu.module.offlinedownload.OfflineCacheMgr;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo.CourseData;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo.LessonInfo;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo.TermData;

import java.util.Locale;

/**
 * Rows of the offline cache page, in the flattened layout of OfflineDownloadCourseInfo: a course
 * group (its one child is the course's agency line) followed by one group per term, whose children
 * are the lessons. Folded courses hide their terms. In manage mode every course and lesson row
 * shows a check mark and a tap toggles it.
 */
class OfflineCacheAdapter extends BaseExpandableListAdapter {

    private final OfflineCacheLayoutView layoutView;

    OfflineCacheAdapter(OfflineCacheLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    private OfflineDownloadCourseInfo info() {
        return OfflineCacheMgr.getInstance().getCourseInfo();
    }

    /**
     * Re-reads the list: the empty view shows when there is nothing cached or the cache folder is
     * gone; otherwise every group is expanded so the lessons show.
     */
    void refresh() {
        if (layoutView.detached) {
            return;
        }
        if (info().isEmpty() || !layoutView.folderExist) {
            layoutView.showEmpty();
            notifyDataSetChanged();
            return;
        }
        layoutView.showList();
        notifyDataSetChanged();
        if (layoutView.listView != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                layoutView.listView.expandGroup(i);
            }
        }
        if (layoutView.managing) {
            layoutView.updateDeleteButton();
        }
    }

    void manage() {
        info().setSelectAll(LessonInfo.SelectState.UNSELECTED);
        refresh();
    }

    void cancleManage() {
        info().setSelectAll(LessonInfo.SelectState.GONE);
        refresh();
    }

    /**
     * Selects every lesson, or clears the selection when all are selected already.
     */
    void selectAll() {
        OfflineDownloadCourseInfo info = info();
        boolean allSelected = info.getAllLessonNum() > 0 && info.getSelectedLessonNum() == info.getAllLessonNum();
        info.setSelectAll(allSelected ? LessonInfo.SelectState.UNSELECTED : LessonInfo.SelectState.SELECTED);
        layoutView.selectAllText.setText(allSelected ? "全选" : "取消全选");
        layoutView.updateDeleteButton();
        notifyDataSetChanged();
    }

    /**
     * Drops the selected lessons (and courses selected whole) and stores the list; the store
     * tells the page, which refreshes.
     */
    void deleteSelected() {
        if (info().getSelectedLessonNum() == 0) {
            return;
        }
        info().deleteSelected();
        OfflineCacheMgr.getInstance().save();
        layoutView.selectAllText.setText("全选");
        layoutView.updateDeleteButton();
        refresh();
    }

    /**
     * A tap on a course row folds or unfolds its terms; term rows expand as usual.
     */
    boolean onGroupClick(int groupPosition) {
        Object group = getGroup(groupPosition);
        if (group instanceof CourseData) {
            CourseData course = (CourseData) group;
            if (layoutView.managing) {
                int select = course.mCourseInfo.mSelectState == LessonInfo.SelectState.SELECTED
                        ? LessonInfo.SelectState.UNSELECTED : LessonInfo.SelectState.SELECTED;
                info().setCourseSelect(course.mCourseInfo.mCourseId, select);
                layoutView.updateDeleteButton();
            } else {
                info().changeFoldState(course.mCourseInfo.mCourseId);
            }
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return info().getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Object group = getGroup(groupPosition);
        if (group instanceof TermData && ((TermData) group).mTermInfo.mBFold) {
            return 0;
        }
        return info().getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return info().getGroupData(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return info().getChildData(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView row = row(convertView, parent.getContext());
        Object group = getGroup(groupPosition);
        row.setVisibility(View.VISIBLE);
        if (group instanceof CourseData) {
            OfflineDownloadCourseInfo.CourseInfo course = ((CourseData) group).mCourseInfo;
            row.setText(mark(course.mSelectState) + course.mName + (course.mBFold ? "  ▸" : "  ▾"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (group instanceof TermData) {
            OfflineDownloadCourseInfo.TermInfo term = ((TermData) group).mTermInfo;
            row.setText(TextUtils.isEmpty(term.mTermName) ? "" : term.mTermName);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (term.mBFold) {
                row.setVisibility(View.GONE);
            }
        } else {
            row.setText("");
        }
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView row = row(convertView, parent.getContext());
        row.setVisibility(View.VISIBLE);
        row.setOnClickListener(null);
        row.setClickable(false);
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof OfflineDownloadCourseInfo.CourseInfo) {
            OfflineDownloadCourseInfo.CourseInfo course = (OfflineDownloadCourseInfo.CourseInfo) child;
            row.setText(course.mAgencyName);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (course.mBFold || TextUtils.isEmpty(course.mAgencyName)) {
                row.setVisibility(View.GONE);
            }
        } else if (child instanceof LessonInfo) {
            final LessonInfo lesson = (LessonInfo) child;
            row.setText(mark(lesson.mSelectState) + lesson.mLessonName + "  " + stateText(lesson));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (lesson.mBFold) {
                row.setVisibility(View.GONE);
            } else if (layoutView.managing) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lesson.mSelectState = lesson.mSelectState == LessonInfo.SelectState.SELECTED
                                ? LessonInfo.SelectState.UNSELECTED : LessonInfo.SelectState.SELECTED;
                        info().onLessonSelectChange(lesson);
                        layoutView.updateDeleteButton();
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            row.setText("");
        }
        return row;
    }

    private static TextView row(View convertView, Context context) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView row = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.parseColor("#333333"));
        return row;
    }

    private static String mark(int selectState) {
        if (selectState == LessonInfo.SelectState.SELECTED) {
            return "☑ ";
        }
        if (selectState == LessonInfo.SelectState.UNSELECTED) {
            return "☐ ";
        }
        return "";
    }

    /**
     * For example a lesson 40% through its 100 MB shows "下载中 40%".
     */
    private static String stateText(LessonInfo lesson) {
        int state = lesson.mDownLoadState;
        if (state == LessonInfo.DownLoadState.DONE) {
            return "已完成";
        }
        if (state == LessonInfo.DownLoadState.DOWNLOADING) {
            int percent = lesson.mAllSize > 0 ? (int) (lesson.mDownLoadedSize * 100 / lesson.mAllSize) : 0;
            return String.format(Locale.CHINA, "下载中 %d%%", percent);
        }
        if (state == LessonInfo.DownLoadState.WAITING) {
            return "等待中";
        }
        if (state == LessonInfo.DownLoadState.FAIL) {
            return "下载失败";
        }
        if (state == LessonInfo.DownLoadState.FORBID) {
            return "不可下载";
        }
        return "已暂停";
    }
}

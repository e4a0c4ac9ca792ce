/*
 * Shows a course's Parts as the groups of an outer expandable list, where each Part has exactly
 * one child row holding its own nested CustomExpandableListView of chapters and lessons, driven by
 * a NextDegreeSubTaskAdApter. The nested list and its adapter for each Part are built once, cached
 * in partHolders by part id and reused by getChildView until setCourse clears the cache. Download
 * mode and a pending auto-expand of the last chapter are kept here and pushed into each
 * sub-adapter as holders are created or refreshed. Lesson clicks in any nested list land in
 * onChildClick, which records the last learning position and opens the live classroom or the
 * sub-task screen.
 */
package com.tencent.edu.module.nextdegree.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.nextdegree.NextDegreeSubTaskListActivity;
import com.tencent.edu.module.nextdegree.base.CustomExpandableListView;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.WebCacheBean;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.nextdegree.viewHolder.PartViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NextDegreeTaskAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnChildClickListener {

    private Context context;
    private Activity activity;
    /**
     * Starts as a fresh instance so the field is non-null before setCourse runs.
     */
    private NextDegreeCourseInfo course = new NextDegreeCourseInfo();
    /**
     * Download mode flag; read by createPartHolder so holders built later get the same mode as
     * those already updated by updateDownloadView.
     */
    private boolean downloadStatus;
    /**
     * One cached holder per Part that has been shown, in creation order; cleared by setCourse.
     */
    private List<PartHolder> partHolders = new ArrayList<>();
    /**
     * One-shot flag: set by expandLastLearningGroup and cleared only when createPartHolder expands
     * the matching chapter.
     */
    boolean pendingExpand; // 是否期望自动展开上次播放到的地方，如果加载到这个地方也行，没有更新还是继续等吧
    long lastPartId; // 上次的PartID
    long lastChapterId; // 上次的ChapterID

    private Chapter currentChapter;

    public NextDegreeTaskAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Builds the nested list for one Part, sets this adapter as its lesson-click listener, applies
     * the current download mode, performs the pending auto-expand if this is the remembered Part,
     * and caches the result in partHolders.
     */
    private PartHolder createPartHolder(Part part) {
        PartHolder holder = new PartHolder();
        holder.partId = part.id;

        holder.listView = new CustomExpandableListView(context);
        holder.listView.setDivider(null);
        holder.listView.setOnChildClickListener(this);
        holder.listView.setVerticalScrollBarEnabled(false);
        holder.listView.setGroupIndicator(null);
        holder.subAdapter = new NextDegreeSubTaskAdApter(part.classList, context, part.id);
        holder.listView.setAdapter(holder.subAdapter);
        holder.listView.setSelector(R.color.transparent);
        // Returning true consumes the tap, so a chapter does not toggle open or closed while its
        // sub-adapter reports download display for it.
        holder.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                return holder.subAdapter.isShowDownload(groupPosition);
            }
        });
        holder.subAdapter.setDownLoadStatus(downloadStatus);
        if (downloadStatus) {
            holder.subAdapter.setAllExpanded(holder.listView);
        }
        int chapterIndex = holder.subAdapter.getItemId(lastChapterId);
        // The expand happens only while a holder is first built, so expandLastLearningGroup must
        // be called before this Part's row is rendered; clearing the flag keeps later Parts from
        // expanding as well.
        if (pendingExpand && lastPartId == part.id && chapterIndex != -1) {
            pendingExpand = false;
            holder.listView.expandGroup(chapterIndex);
        }
        partHolders.add(holder);
        return holder;
    }

    /**
     * 根据章节的ID找到它所在的Part
     *
     * @param chapterId 查询的章节id
     * @return chapterId对应的Part
     */
    private Part findPartByChapterId(int chapterId) {
        // 找到chapterId所在的Part
        for (Part part : course.m_PartList) {
            for (Chapter chapter : part.classList) {
                if (chapter.id == chapterId) {
                    return part;
                }
            }
        }
        // Reached when no Part holds the chapter; onChildClick then keeps the previous
        // course.lastPartId.
        return null;
    }

    private View inflatePartView(ViewGroup parent) {
        return View.inflate(context, R.layout.coding_part_item, null);
    }

    /**
     * 自动展开上次点击到的章
     *
     * @param partId    要展开的part的id
     * @param chapterId 章id
     */
    public void expandLastLearningGroup(long partId, long chapterId) {
        // Only records the target; the expand itself is applied later in createPartHolder when
        // that Part's nested list is first created.
        pendingExpand = true;
        lastChapterId = chapterId;
        lastPartId = partId;
    }

    /**
     * Returns the chapter's index from the sub-adapter of the cached holder for partId, or 0 when
     * that Part has no holder yet, which reads the same as the first chapter.
     */
    public int getChapterIndex(long partId, long chapterId) {
        for (PartHolder partHolder : partHolders) {
            if (partHolder.partId == partId)
                return partHolder.subAdapter.getItemId(chapterId);
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return course.m_PartList.get(groupPosition).classList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The holder of this Part is reused if one exists; otherwise a new one is created and
        // added to partHolders. convertView is ignored.
        Part part = course.m_PartList.get(groupPosition);
        PartHolder holder = null;
        for (PartHolder partHolder : partHolders) {
            if (partHolder.partId == part.id) {
                holder = partHolder;
                break;
            }
        }
        if (holder == null) {
            holder = createPartHolder(part);
        }
        CustomExpandableListView listView = holder.listView;
        listView.setTag(holder);
        // Re-binds the Part's current chapter list on every call, so a reused holder reflects data
        // changed since it was built.
        holder.subAdapter.setData(part.classList);
        holder.subAdapter.setExpanded(holder.listView, part.id);
        return listView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each Part has exactly one child: the nested list returned by getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return course.m_PartList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return course.m_PartList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        Part part = course.m_PartList.get(groupPosition);
        // Falls back to the position when the list holds a null Part.
        return part != null ? part.id : groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             ViewGroup parent) {
        Part group = course.m_PartList.get(groupPosition);
        PartViewHolder holder;
        if (convertView == null) {
            // 对应的convertView没有创建，需要重新创建
            holder = new PartViewHolder();
            convertView = inflatePartView(parent);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            // 对应的convertView已经创建，只需要更新数据
            holder = (PartViewHolder) convertView.getTag();
        }
        holder.setTitle(group.name);
        return convertView;
    }

    /**
     * Finds the cached holder for partId and lets its sub-adapter work out the lesson index from
     * classId and videoId; returns 0 when the Part has no holder.
     */
    public int getLessonIndex(long partId, long classId, String videoId) {
        for (PartHolder partHolder : partHolders) {
            if (partHolder.partId == partId)
                return partHolder.subAdapter.getChildIndex(classId, videoId);
        }
        return 0;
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
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (PartHolder holder : partHolders) {
            holder.subAdapter.setDownLoadStatus(downloadStatus);
            holder.subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 课程章节点击
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // This listener is set on every nested list, so parent is one Part's nested list and its
        // adapter yields Chapter groups and Lesson children.
        ExpandableListAdapter adapter = parent.getExpandableListAdapter();

        if (adapter == null) {
            return false;
        }

        final Chapter chapter = (Chapter) adapter.getGroup(groupPosition);
        if (chapter == null) {
            return false;
        }
        final Lesson lesson = (Lesson) adapter.getChild(groupPosition, childPosition);
        if (lesson == null) {
            return false;
        }
        // Non-live lessons and live lessons in progress save the last learning position; a live
        // lesson not in progress skips this step.
        if (!lesson.isLiveTask() || lesson.isLivingTask()) {
            // 将要去学习的直播课和去观看的回播课的类ID存储到缓存
            NextDegreeCourseMgr.get().setLastLearningTaskId(lesson.getTaskId());
            NextDegreeCourseMgr.get().setLastChapterId(chapter.id);

            Part part = findPartByChapterId(chapter.id);
            if (part != null) {
                // Stored on the course too, so the WebCacheBean below carries the Part just found.
                course.lastPartId = part.id;
                NextDegreeCourseMgr.get().setLastLearningPartId(part.id);
            }

            WebCacheBean webCacheBean = new WebCacheBean(chapter, course.lastPartId);
            NextDegreeCourseMgr.get().setCurrentCacheBean(webCacheBean);
        }
        if (lesson.isLiveTask()) { // 直播课
            // A live lesson not in progress asks for confirmation when course is null or has a
            // non-empty living task id; otherwise the classroom opens directly.
            if (!lesson.isLivingTask() && (course == null || !TextUtils.isEmpty(course.getLivingTaskId()))) {
                // 非进行中的直播课，先确认是否切换
                boolean isFinished = CourseDetailUtil.hasEnd(lesson.task.endtime);
                // The message depends on whether the lesson's end time has passed; only the
                // confirm button starts the classroom, while cancel and back just dismiss.
                DialogUtil.createDialog(activity, "",
                        activity.getString(isFinished ? R.string.switch_end_to_onLiveTask : R.string.switch_to_onLiveTask),
                        activity.getString(R.string.confirm_switch),
                        activity.getString(R.string.cancel),
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                EduCustomizedDialog.DialogBtn btn) {
                                ClassroomActivity.start(activity, ClassroomParameter
                                        .convertToBundle(course, lesson, groupPosition));
                                dialogInterface.dismiss();
                            }
                        }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                EduCustomizedDialog.DialogBtn btn) {
                                dialogInterface.dismiss();
                            }
                        }).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                    @Override
                    public void onBackPress(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).setMsgMaxLines(10).show();
            } else {
                ClassroomActivity.start(activity,
                        ClassroomParameter.convertToBundle(course, lesson, groupPosition));
            }
        } else { // 点播课
            // On-demand lessons open the sub-task screen, then send the pause event and the click
            // report.
            NextDegreeSubTaskListActivity.startSubTaskActivity(context, course,
                    lesson);
            EventMgr.getInstance().notify("ev_live_pause", null);
            NextDegreeReport.report("click_task", "", "", "");
        }
        // Always false, so the nested list still runs its default child-click handling.
        return false;
    }

    /**
     * Asks each cached nested list to lay out again and lets its sub-adapter open it.
     */
    public void requestHolderLayout() {
        for (PartHolder holder : partHolders) {
            holder.listView.requestLayout();
            holder.subAdapter.open(holder.listView);
        }
    }

    public void setCourse(NextDegreeCourseInfo course) {
        this.course = course;
        // Dropping the holders makes createPartHolder rebuild every nested list for the new parts,
        // which is also when a pending auto-expand can apply.
        partHolders.clear();
    }

    public void updateDownloadView(boolean download) {
        // Saved first so holders created later start in the same mode.
        downloadStatus = download;
        for (PartHolder holder : partHolders) {
            holder.subAdapter.setDownLoadStatus(download);
            holder.subAdapter.notifyDataSetChanged();
            // setAllExpanded runs for each existing nested list whatever the new value is, whereas
            // createPartHolder calls it only when the mode is on.
            holder.subAdapter.setAllExpanded(holder.listView);
        }
    }

    /**
     * Cached nested list and sub-adapter for one Part, matched by partId.
     */
    static class PartHolder {
        long partId;
        CustomExpandableListView listView;
        NextDegreeSubTaskAdApter subAdapter;
    }

}

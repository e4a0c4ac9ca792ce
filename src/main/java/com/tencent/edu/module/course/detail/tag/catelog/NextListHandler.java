package com.tencent.edu.module.course.detail.tag.catelog;

import com.tencent.edu.module.course.task.data.CancelableDataComeHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.util.ArrayList;

/**
 * A page of the catalogue arrived: its chapters are appended, the summary (live, video, material
 * and exam counts) is refreshed, the task to locate is looked for, and the scroll detector learns
 * whether the last page is in. A failed page shows the load error.
 */
class NextListHandler extends CancelableDataComeHandler {
    private final CourseDetailContentsLayoutView view;

    NextListHandler(CourseDetailContentsLayoutView view) {
        this.view = view;
    }

    @Override
    public void onDataCome(int errCode, Pbcoursetasklist.CourseTaskListRsp rsp) {
        if (errCode != 0 || rsp == null || rsp.head.get().uint32_result.get() != 0) {
            view.showLoadError();
            return;
        }
        ArrayList<ChapterInfo> list = view.dataHandler.taskListRspToChapterInfos(rsp);
        if (list != null && !list.isEmpty()) {
            view.dataHandler.pushInData(list);
        }
        view.listView.notifyDataSetChange();
        view.listView.onRefreshComplete();
        view.hideLoading();
        updateSummary();
        view.locateTask();
        boolean isEnd = rsp.uint32_is_end.get() == 1;
        if (view.scrollDetector != null) {
            view.scrollDetector.setLoadDataEnd(isEnd);
        }
    }

    private void updateSummary() {
        CourseDetailContentsLayoutView.TaskSummaryInfo info = new CourseDetailContentsLayoutView.TaskSummaryInfo();
        for (ChapterInfo chapter : view.dataHandler.getRawData()) {
            if (chapter == null) {
                continue;
            }
            for (int i = 0; i < chapter.getLessonInfoListSize(); i++) {
                LessonInfo lesson = chapter.getLessonInfo(i);
                if (lesson == null) {
                    continue;
                }
                for (int j = 0; j < lesson.getTaskInfoSize(); j++) {
                    TaskItemInfo task = lesson.getTaskInfo(j);
                    if (task instanceof LiveTaskItemInfo) {
                        info.liveCount++;
                    } else if (task instanceof VideoRecordTaskInfo) {
                        info.vodCount++;
                    } else if (task instanceof MaterialTaskInfo) {
                        info.materialCount++;
                    } else if (task instanceof ExamTaskInfo) {
                        info.examCount++;
                    }
                }
            }
        }
        view.summaryInfo = info;
        if (view.summaryLayout != null) {
            view.summaryLayout.setInfo(info);
        }
    }
}

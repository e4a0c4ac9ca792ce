/*
 * Loads a course term's task list from the server one index range at a time, feeding a
 * TaskListDataHandler and the registered result handlers. The reset methods clear the handler and
 * start at a given index, the fetchNext methods continue after the handler's last index, and
 * refreshNowTaskListData re-requests the range the handler holds. Each sets startId and pageCount
 * and then calls fetchTaskList. That method blocks overlapping fetches, serves local data when
 * offline, and otherwise sends a CourseTaskList request answered through TaskListPBDataCallback.
 */
package com.tencent.edu.module.coursetask.data;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

public class TaskListFetcher {

    private static final String COURSE_TASK_LIST_MSG = "CourseTaskList";

    private final String tag = "TaskListFetcher";
    private String courseId = "";
    private String termId = "";
    /**
     * Index of the first item asked for; pageCount is how many items follow it.
     */
    private int startId = 0;
    private boolean fetchWithAuth = true;
    private static final int PAGE_SIZE = 10;
    private static final int COURSE_PAGE_SIZE = 30;
    private int pageCount = PAGE_SIZE;
    /**
     * Package-visible and not cleared in this class; while true, fetchTaskList sends nothing.
     */
    boolean fetching = false;
    private TaskListDataHandler dataMgr = null;
    private CancelableDataComeHandler nextListHandler = null;
    private CancelableDataComeHandler preListHandler = null;
    /**
     * Only refreshNowTaskListData uses this one; the reset and fetchNext methods use
     * nextListHandler.
     */
    private CancelableDataComeHandler modifyListHandler = null;

    public void setFetcherWithAuth(boolean fetcherWithAuth) {
        fetchWithAuth = fetcherWithAuth;
    }

    public TaskListFetcher() {
        courseId = "";
        termId = "";
        startId = 0;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setStart(int start) {
        startId = start;
    }

    public void setDataMgr(TaskListDataHandler dataHandler) {
        dataMgr = dataHandler;
    }

    public void setNextListHandler(CancelableDataComeHandler dataHandler) {
        nextListHandler = dataHandler;
    }

    public void setPreListHandler(CancelableDataComeHandler dataHandler) {
        preListHandler = dataHandler;
    }

    public void setMotifyListHandler(CancelableDataComeHandler dataHandler) {
        modifyListHandler = dataHandler;
    }

    /**
     * 重设列表
     *
     * @param courseID
     * @param termId
     * @param start
     */
    public void resetTaskList(String courseID, String termId, int start) {
        if (null == dataMgr) {
            return;
        }
        this.termId = termId;
        dataMgr.reset();
        dataMgr.setCourseId(courseID, this.termId);
        setCourseId(courseID);
        setTermId(termId);
        setStart(start);
        pageCount = PAGE_SIZE;
        fetchTaskList(nextListHandler);
    }

    public void resetCourseTaskList(String courseID, String termId, int start, int lastLessonId) {
        if (null == dataMgr) {
            return;
        }
        dataMgr.reset();
        this.termId = termId;
        dataMgr.setCourseId(courseID, this.termId);
        setCourseId(courseID);
        setTermId(termId);
        setStart(start);
        // Requests enough items to cover the last lesson plus one more page; e.g. lastLessonId 12
        // gives 12 + 1 + 30 = 43. A value of -31 or less gives a count of 0 or below, which
        // fetchTaskList turns into 10.
        pageCount = lastLessonId + 1 + COURSE_PAGE_SIZE;
        fetchTaskList(nextListHandler);
    }

    public void refreshNowTaskListData() {
        if (null == dataMgr) {
            return;
        }
        startId = dataMgr.getStartId();
        // Re-requests exactly the range the handler holds; e.g. start 0 and end 19 give 20. A
        // result of 1 or less falls back to 30.
        pageCount = dataMgr.getEndId() - dataMgr.getStartId() + 1;
        if (pageCount <= 1) {
            pageCount = COURSE_PAGE_SIZE;
        }
        dataMgr.reset();
        dataMgr.setCourseId(courseId, termId);

        fetchTaskList(modifyListHandler);

    }

    public void fetchNextTaskList() {
        // dataMgr must already be set; the next page starts right after the handler's last index,
        // e.g. end 9 gives start 10 with 10 items.
        startId = dataMgr.getEndId() + 1;
        pageCount = PAGE_SIZE;
        fetchTaskList(nextListHandler);
    }

    public void fetchCourseNextTaskList() {
        startId = dataMgr.getEndId() + 1;
        pageCount = COURSE_PAGE_SIZE;
        fetchTaskList(nextListHandler);
    }

    private void fetchTaskList(CancelableDataComeHandler oper) {
        if (fetching) {
            LogUtils.e(tag, "fetching data now, mStart=" + startId);
            return;
        }
        if (pageCount <= 0) {
            pageCount = PAGE_SIZE;
        }

        // 没有网络，取本地数据返回，用于离线数据浏览
        if (NetworkState.getNetworkType() == 0) {
            // Offline, only a LocalAndPBDataComeHandler gets anything, namely the locally stored
            // course info; other handlers get no call. fetching stays unchanged, so a later online
            // call can still send.
            if (oper instanceof LocalAndPBDataComeHandler) {
                ((LocalAndPBDataComeHandler) oper).onLocalData(CourseInfoMgr.queryMixCourseInfo(courseId, termId));
            }
            LogUtils.v(tag, "fetchTaskList from local cache when no network.");
            return;
        }
        fetching = true;

        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        req.uint32_start.set(startId);
        req.uint32_count.set(pageCount);
        req.string_course_id.set(null != courseId ? courseId : "");
        req.string_term_id.set(null != termId ? termId : "");
        LogUtils.v(tag, "resetTaskList:courseid=%s, termid=%s, start=%d, pageperpcount=%d", courseId, termId, startId, pageCount);
        // The message type actually used depends on login: WithAuth when logged in, EitherAuth
        // otherwise. The reply goes to TaskListPBDataCallback with this fetcher and the chosen
        // handler.
        new PBMsgHelper<Pbcoursetasklist.CourseTaskListReq>(
                PBMsgHelper.MsgType.MsgType_WithAuth,
                COURSE_TASK_LIST_MSG, req)
                .getPBData(LoginMgr.getInstance().isLogin()?PBMsgHelper.MsgType.MsgType_WithAuth:PBMsgHelper.MsgType.MsgType_EitherAuth, COURSE_TASK_LIST_MSG, req, 0L, new TaskListPBDataCallback(this, oper));

    }
}

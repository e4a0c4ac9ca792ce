/*
 * Loads a course term's task list page by page with the CourseTaskList request. Results go to one
 * of two handlers: the next-list handler for first and later pages, and the modify handler for
 * refreshes of the range already loaded. Each public entry point sets start, count and the refresh
 * flag, mostly from the data handler's loaded id range, and then calls fetchTaskList.
 * fetchTaskList allows one request at a time, falls back to local course info when offline, and
 * chooses a cached or plain request by fromTaskPage. The paging methods read the data handler
 * without a null check, so setDataMgr and the handler setters must run first.
 */
package com.tencent.edu.module.course.task.data;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CourseProtocolManager;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

public class TaskListFetcher {
    private final String logTag = "TaskListFetcher";
    private static final int PAGE_SIZE_DEFAULT = 10;
    private static final int PAGE_SIZE_COURSE = 30;
    private static final int PAGE_SIZE_DETAIL = 5;
    /**
     * Used as count to ask the server for every remaining task in one request.
     */
    private static final int PAGE_SIZE_ALL = 9999999;

    private int start = 0;
    private int count = PAGE_SIZE_DEFAULT;
    private String courseId = "";
    private String termId = "";
    private boolean refresh;
    private boolean fromTaskPage;
    /**
     * Set while a request is out; fetchTaskList drops new calls while it is true.
     */
    private boolean fetching;
    /**
     * Each request captures this value; a reply whose captured value no longer matches is dropped
     * without touching fetching or the handler.
     */
    private int fetchGeneration;
    private CancelableDataComeHandler nextListHandler;
    private CancelableDataComeHandler motifyListHandler;
    /**
     * Source of the loaded id range (getStartId, getEndId) that paging and refresh are computed
     * from.
     */
    private TaskListDataHandler dataHandler;

    public TaskListFetcher() {
        courseId = "";
        termId = "";

        start = 0;
    }

    private void fetchFromWns(final CancelableDataComeHandler handler, final String reportTag) {

        fetching = true;
        // The reply callbacks compare against this value to ignore answers to a request that
        // resetTaskList has since replaced.
        final int generation = fetchGeneration;

        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        req.uint32_start.set(start);
        req.uint32_count.set(count);
        req.string_course_id.set(courseId == null ? "" : courseId);
        req.string_term_id.set(termId == null ? "" : termId);
        req.string_video_definition.set(CourseLessonInfoMgr.getReqVideoDefinition());
        LogUtils.w(logTag, "resetTaskList:courseid=%s, termid=%s, start=%d, pageperpcount=%d", courseId, termId, start, count);
        WnsRequest<Pbcoursetasklist.CourseTaskListReq, Pbcoursetasklist.CourseTaskListRsp> wnsRequest = new WnsRequest<>(AuthType.EitherAuth,
                "CourseTaskList", req, Pbcoursetasklist.CourseTaskListRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A stale reply returns here, leaving fetching as the newer request set it.
                if (generation != fetchGeneration) {
                    return;
                }
                CourseMonitor.courseTaskListFail(termId, courseId, errorCode, errorMsg, null, reportTag);
                handler.onError(errorCode, errorMsg);
                fetching = false;
            }

            @Override
            public void onReceived(int returnCode, String errorMsg, Pbcoursetasklist.CourseTaskListRsp courseTasklistRsp) {
                if (generation != fetchGeneration) {
                    return;
                }
                // The handler is told first, fetching is cleared next, and only then is the
                // outcome reported to CourseMonitor.
                handler.onReceived(returnCode, errorMsg, courseTasklistRsp);
                fetching = false;

                if (returnCode != 0) {
                    CourseMonitor.courseTaskListFail(termId, courseId, returnCode, errorMsg, courseTasklistRsp, reportTag);
                    return;
                }
                // A null response counts as result -1, so it is reported as a failure.
                int result = courseTasklistRsp != null ? courseTasklistRsp.head.uint32_result.get() : -1;
                if (result != 0) {
                    CourseMonitor.courseTaskListFail(termId, courseId, returnCode, errorMsg, courseTasklistRsp, reportTag);
                    return;
                }
                CourseMonitor.courseTaskListSuccess(termId, courseId, returnCode, errorMsg, courseTasklistRsp, reportTag);
            }
        }, EduFramework.getUiHandler());
        CourseMonitor.courseTaskListReq(termId, courseId, reportTag);

    }


    private void fetchWithCache(final CancelableDataComeHandler handler, final String reportTag) {
        fetching = true;
        final int generation = fetchGeneration;

        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        req.uint32_start.set(start);
        req.uint32_count.set(count);
        req.string_course_id.set(courseId == null ? "" : courseId);
        req.string_term_id.set(termId == null ? "" : termId);
        req.string_video_definition.set(CourseLessonInfoMgr.getReqVideoDefinition());
        LogUtils.w(logTag, "resetTaskList:courseid=%s, termid=%s, start=%d, pageperpcount=%d", courseId, termId, start, count);
        WnsRequest<Pbcoursetasklist.CourseTaskListReq, Pbcoursetasklist.CourseTaskListRsp> wnsRequest = new WnsRequest<>(AuthType.EitherAuth,
                "CourseTaskList", req, Pbcoursetasklist.CourseTaskListRsp.class);

        // Unlike fetchFromWns, results arrive in onReceivedWithCache, which also carries a cache
        // code and message.
        CourseProtocolManager.getInstance().executeWithCache(wnsRequest,
                new CourseProtocolManager.ICourseRequestListener<Pbcoursetasklist.CourseTaskListRsp>() {
                    @Override
                    public void onReceivedWithCache(int returnCode, String errorMsg, Pbcoursetasklist
                            .CourseTaskListRsp courseTasklistRsp, int cacheCode, String cacheMsg) {
                        if (generation != fetchGeneration) {
                            return;
                        }
                        // Results go straight to onDataCome. A local broadcast then announces that
                        // course list data has loaded, whether or not the reply succeeded.
                        handler.onDataCome(returnCode, courseTasklistRsp);
                        fetching = false;

                        sendRefreshBroadcast();
                        if (returnCode != 0) {
                            CourseMonitor.courseTaskListFail(termId, courseId, returnCode, errorMsg, courseTasklistRsp, reportTag);
                            return;
                        }
                        int result = courseTasklistRsp != null ? courseTasklistRsp.head.uint32_result.get() : -1;
                        if (result != 0) {
                            CourseMonitor.courseTaskListFail(termId, courseId, returnCode, errorMsg, courseTasklistRsp, reportTag);
                            return;
                        }
                        // A good reply is reported as a success only when cacheCode is 0; any
                        // other cache code is reported as a failure with the cache code and
                        // message.
                        if (cacheCode == 0) {
                            CourseMonitor.courseTaskListSuccess(termId, courseId, returnCode, errorMsg, courseTasklistRsp, reportTag);
                        } else {
                            CourseMonitor.courseTaskListFail(termId, courseId, cacheCode, cacheMsg, courseTasklistRsp, reportTag);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (generation != fetchGeneration) {
                            return;
                        }
                        CourseMonitor.courseTaskListFail(termId, courseId, errorCode, errorMsg, null, reportTag);
                        handler.onError(errorCode, errorMsg);
                        fetching = false;
                    }
                }, EduFramework.getUiHandler(), false, true);
        CourseMonitor.courseTaskListReq(termId, courseId, reportTag);
    }

    private void fetchTaskList(CancelableDataComeHandler handler, final String reportTag) {
        if (fetching) {
            LogUtils.e(logTag, "fetching data now, mStart=" + start);
            return;
        }

        // A zero or negative count falls back to 10. For example, resetCourseTaskList with endId
        // -50 gives -19, which becomes 10.
        if (count <= 0) {
            count = PAGE_SIZE_DEFAULT;
        }

        // Offline, only a LocalAndPBDataComeHandler receives data, read from locally stored course
        // info; other handlers get nothing, and fetching stays false.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (handler instanceof LocalAndPBDataComeHandler) {
                ((LocalAndPBDataComeHandler) handler).onLocalData(CourseInfoMgr.queryMixCourseInfo(courseId, termId));
            }
            LogUtils.v(logTag, "fetchTaskList from local cache when no network.");
            return;
        }

        // Requests from the task page take the cache-aware path; all others go to the server
        // directly.
        if (fromTaskPage) {
            fetchWithCache(handler, reportTag);
        } else {
            fetchFromWns(handler, reportTag);
        }

    }


    /**
     * 发送"课程数据已加载或更新"广播。
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent("course_list_data_load_finished");
        LocalBroadcastManager.getInstance(AppRunTime.getApplicationContext()).sendBroadcast(intent);
    }

    public void fetchCourseNextTaskList() {
        // Continues after the last loaded id: with getEndId() at 29, the next page starts at 30
        // and asks for 30 tasks.
        this.start = dataHandler.getEndId() + 1;
        this.count = PAGE_SIZE_COURSE;
        refresh = false;
        fetchTaskList(nextListHandler, "CourseTask");
    }

    public void fetchNextTaskList() {
        this.start = dataHandler.getEndId() + 1;
        this.count = PAGE_SIZE_DEFAULT;
        // Pages of 10 and no report tag; otherwise the same as the course variant.
        refresh = false;
        fetchTaskList(nextListHandler, null);
    }

    public void fetchRemainTaskList() {
        start = dataHandler.getEndId() + 1;
        // Asks for everything after the last loaded id in a single request.
        count = PAGE_SIZE_ALL;
        refresh = false;
        fetchTaskList(nextListHandler, "CourseDetail");
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void refreshNowTaskListData() {
        if (dataHandler == null) {
            return;
        }

        // Reloads exactly the loaded range: start 0 and end 19 give count 20. A range whose count
        // is 1 or less, meaning one item, an empty range or an inverted one, is widened to 30.
        this.start = dataHandler.getStartId();
        this.count = dataHandler.getEndId() - dataHandler.getStartId() + 1;
        if (count <= 1) {
            count = PAGE_SIZE_COURSE;
        }
        refresh = true;
        dataHandler.setCourseId(courseId, termId);
        // Refresh results go to the modify handler, not the next-list handler.
        fetchTaskList(motifyListHandler, "CourseTask");
    }

    public void resetCourseTaskList(String courseId, String termId, int start, int endId, String reportTag) {
        if (dataHandler == null) {
            return;
        }

        this.courseId = courseId;
        this.termId = termId;
        this.start = start;
        refresh = true;
        dataHandler.setCourseId(courseId, termId);
        // Asks for endId + 1 plus one more page: endId 19 gives count 50. fetchGeneration is not
        // bumped here, so while a request is running the call stops at the fetching guard.
        count = endId + 1 + PAGE_SIZE_COURSE;
        fetchTaskList(nextListHandler, reportTag);
    }

    public void resetTaskList(String courseId, String termId, int start) {
        if (dataHandler == null) {
            return;
        }

        this.courseId = courseId;
        this.termId = termId;
        this.start = start;
        // The data handler is cleared and pointed at the new ids before the request goes out.
        dataHandler.reset();
        dataHandler.setCourseId(courseId, termId);
        count = PAGE_SIZE_DEFAULT;
        // A request still running for the previous ids is ignored when it returns.
        fetchGeneration++;
        // Clearing the flag lets the new request pass the guard even if the old one has not
        // answered yet.
        fetching = false;
        fetchTaskList(nextListHandler, "CourseTask");
    }

    /**
     * 重置TaskList
     */
    public void resetTaskListForDetail(String courseId, String termId) {
        if (dataHandler == null) {
            return;
        }

        this.courseId = courseId;
        this.termId = termId;
        // Starts from the first task with a short page of 5. Unlike resetTaskList it keeps
        // fetchGeneration and fetching, so a running request blocks it.
        start = 0;
        dataHandler.reset();
        dataHandler.setCourseId(courseId, termId);
        count = PAGE_SIZE_DETAIL;
        fetchTaskList(nextListHandler, "CourseDetail");
    }

    /**
     * 设置CourseId
     *
     * @param courseId
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * 设置DataMgr
     *
     * @param dataHandler
     */
    public void setDataMgr(TaskListDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    public void setFromTaskPage(boolean fromPage) {
        fromTaskPage = fromPage;
    }

    /**
     * 设置motify的handler
     *
     * @param motifyListHandler
     */
    public void setMotifyListHandler(CancelableDataComeHandler motifyListHandler) {
        this.motifyListHandler = motifyListHandler;
    }

    /**
     * 设置nextList的handler
     *
     * @param nextListHandler
     */
    public void setNextListHandler(CancelableDataComeHandler nextListHandler) {
        this.nextListHandler = nextListHandler;
    }

    /**
     * 设置开始Id
     *
     * @param start
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * 设置TermId
     *
     * @param termId
     */
    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void unInit() {
        // Drops both handlers, then resets and releases the data handler. The fetch methods need
        // setDataMgr and the handler setters again before they can run.
        nextListHandler = null;
        motifyListHandler = null;
        dataHandler.reset();
        dataHandler = null;
    }
}

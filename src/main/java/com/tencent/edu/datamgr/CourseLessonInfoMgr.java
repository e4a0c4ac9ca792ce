/*
 * Fetches the lesson list of a course term through the "CourseTaskList" request and offers lookups
 * over it: the whole list, the lessons of one chapter, the lesson holding a task id, or that task
 * itself. Each list lookup goes through getLessonItemListFromCache and requestTaskList. That path
 * asks for up to 9999999 items from offset 0 with the offline video definition and runs the
 * request through ProtocolManager.executeWithCache, with results delivered on the UI handler. The
 * transport errCode and then the response head result are both checked before the lessons are
 * wrapped as CourseLessonItem. getCourseCommentAutoNew is a separate query that returns the first
 * comment-auth item for a course.
 */
package com.tencent.edu.datamgr;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.DefinitionType;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursecommentauthchecknew.pbcoursecommentauthchecknew;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.util.ArrayList;
import java.util.List;

public class CourseLessonInfoMgr {
    private static final String TAG = "CourseLessonInfoMgr";
    /**
     * 60 * 30 = 1800, passed to executeWithCache when useCache is true; otherwise 0 is passed.
     */
    private static final int CACHE_TIMEOUT_SECONDS = 60 * 30;

    /**
     * Builds and sends one task-list request and turns the response into CourseLessonItem objects
     * for listener. listener is called without a null check, so callers must pass one.
     */
    private static void requestTaskList(int start, int count, String course_id, String term_id,
                                        boolean useCache, final ILessonItemListListener listener) {
        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        req.uint32_start.set(start);
        req.uint32_count.set(count);
        // Null ids are sent as empty strings, so both request fields are always set.
        req.string_course_id.set(course_id != null ? course_id : "");
        req.string_term_id.set(term_id != null ? term_id : "");
        req.string_video_definition.set(getReqVideoDefinition());
        // The request is logged with the "Download" tag before it is sent; every outcome below
        // reports success or failure with the same tag.
        CourseMonitor.courseTaskListReq(term_id, course_id, "Download");
        final WnsRequest
                request = new WnsRequest<>(AuthType.EitherAuth, "CourseTaskList", req,
                Pbcoursetasklist.CourseTaskListRsp.class);
        ProtocolManager.getInstance().executeWithCache(request,
                new ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp>() {

                    @Override
                    public void onError(int errCode, String msg) {
                        listener.onError(errCode, msg);
                        CourseMonitor.courseTaskListFail(term_id, course_id, errCode, msg, null, "Download");
                    }

                    @Override
                    public void onReceived(int errCode, String msg, Pbcoursetasklist.CourseTaskListRsp rsp) {
                        // A failure can arrive on two levels: a nonzero errCode here, or errCode 0
                        // with a nonzero result in the response head.
                        if (errCode != 0) {
                            listener.onError(errCode, msg);
                            CourseMonitor.courseTaskListFail(term_id, course_id, errCode, msg, rsp, "Download");
                            return;
                        }
                        // Lessons are wrapped in response order, and each CourseLessonItem builds
                        // its own task list in its constructor.
                        if (rsp.head.get().uint32_result.get() == 0) {
                            List<CourseLessonItem> datas = new ArrayList<>();
                            for (int i = 0; i < rsp.rpt_msg_lesson_item.size(); i++) {
                                datas.add(new CourseLessonItem(rsp.rpt_msg_lesson_item.get(i)));
                            }

                            listener.onResult(datas);
                            CourseMonitor.courseTaskListSuccess(term_id, course_id, errCode, msg, rsp, "Download");
                        } else {
                            // The listener gets the server result code and message from the head,
                            // while the monitor is given the transport errCode and msg.
                            listener.onError(rsp.head.uint32_result.get(), rsp.head.string_err_msg.get());
                            CourseMonitor.courseTaskListFail(term_id, course_id, errCode, msg, rsp, "Download");
                        }
                    }

                }, EduFramework.getUiHandler(), useCache ? CACHE_TIMEOUT_SECONDS : 0);
    }

    /**
     * Sends the same full-list request as requestTaskList but always uses the cache window and
     * hands the raw response to the caller. The caller must therefore check both errCode and the
     * head result itself.
     */
    public static void fetchTaskListWithCache(String course_id, String term_id,
                                              final ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp> listener) {
        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        req.uint32_start.set(0);
        req.uint32_count.set(9999999);
        req.string_course_id.set(course_id != null ? course_id : "");
        req.string_term_id.set(term_id != null ? term_id : "");
        req.string_video_definition.set(getReqVideoDefinition());
        CourseMonitor.courseTaskListReq(term_id, course_id, "Download");
        final WnsRequest
                request = new WnsRequest<>(AuthType.EitherAuth, "CourseTaskList", req,
                Pbcoursetasklist.CourseTaskListRsp.class);
        ProtocolManager.getInstance().executeWithCache(request, listener, EduFramework.getUiHandler(),
                CACHE_TIMEOUT_SECONDS);
    }

    public interface ILessonItemListListener {
        void onResult(List<CourseLessonItem> list);

        void onError(int errCode, String msg);
    }

    /**
     * Only the first auth item is reported. A nonzero errCode is reported through callback.onError.
     * An empty authItems list returns without calling callback. The
     * cache lifetime here is 10.
     */
    public static void getCourseCommentAutoNew(String courseId, final ICommentAuthListener callback) {
        pbcoursecommentauthchecknew.CourseCommentAuthReq req = new pbcoursecommentauthchecknew.CourseCommentAuthReq();
        req.course_id.set(courseId);

        WnsRequest request =
                new WnsRequest<>(AuthType.EitherAuth, "CourseCommentAuthCheckNew", req,
                        pbcoursecommentauthchecknew.CourseCommentAuthRsp.class);

        // callback may be null here; every call on it is guarded.
        ProtocolManager.getInstance().executeWithCache(request, new ICSRequestListener<pbcoursecommentauthchecknew.CourseCommentAuthRsp>() {
            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void onReceived(int errCode, String msg, pbcoursecommentauthchecknew.CourseCommentAuthRsp rsp) {
                if (errCode != 0) {
                    if (callback != null) {
                        callback.onError(errCode, msg);
                    }
                    return;
                }
                if (rsp.authItems.isEmpty()) {
                    return;
                }
                // Only the first item is logged and delivered; any further items are ignored.
                LogUtils.i(TAG, "CourseCommentAuthCheckNew： " + rsp.authItems.get(0).toString());

                if (callback != null) {
                    callback.onResult(rsp.authItems.get(0));
                }
            }
        }, EduFramework.getUiHandler(), 10L);

    }


    public interface ICommentAuthListener {
        void onResult(pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem item);

        void onError(int errCode, String msg);
    }

    public interface ICourseLessonItemListener {
        void onResult(CourseLessonItem item);

        void onError(int errCode, String msg);
    }

    public interface ITaskItemListener {
        void onResult(ITaskItem item);

        void onError(int errCode, String msg);
    }

    /**
     * Scans the lessons in list order and delivers the first lesson that contains taskId. If none
     * does, error -12 is reported.
     */
    public static void getCourseLessonItemFromCache(String courseId, String termId, final String taskId, final ICourseLessonItemListener listener) {
        CourseLessonInfoMgr.getLessonItemListFromCache(courseId, termId, new ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> list) {
                for (final CourseLessonItem courseLessonItem : list) {
                    ITaskItem taskItemWithTaskId = courseLessonItem.getTaskItemWithTaskId(taskId);
                    if (taskItemWithTaskId != null) {
                        listener.onResult(courseLessonItem);
                        return;
                    }
                }
                // -12 separates a lesson-level miss from the -11 that getTaskItemFromCache
                // reports.
                listener.onError(-12, "task item not found");
            }

            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, msg);
            }
        });
    }

    /**
     * Same scan as getCourseLessonItemFromCache, but it delivers the matching task itself, or
     * error -11 when no lesson holds taskId.
     */
    public static void getTaskItemFromCache(String courseId, String termId, final String taskId, final ITaskItemListener listener) {
        CourseLessonInfoMgr.getLessonItemListFromCache(courseId, termId, new ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> list) {
                for (final CourseLessonItem courseLessonItem : list) {
                    ITaskItem taskItemWithTaskId = courseLessonItem.getTaskItemWithTaskId(taskId);
                    if (taskItemWithTaskId != null) {
                        listener.onResult(taskItemWithTaskId);
                        return;
                    }
                }
                listener.onError(-11, "task item not found");
            }

            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, msg);
            }
        });
    }

    public static void getLessonItemListFromCache(final String courseId, final String termId, final ILessonItemListListener listener) {
        // Both ids are required. An empty or null one reports -2 straight to the listener, without
        // any request.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {
            listener.onError(-2, "参数不合法");
            return;
        }
        // useCache is true, so repeated lookups within the cache window can be served from the
        // cached response.
        requestTaskList(0, 9999999, courseId, termId, true, listener);
    }

    public static void getLessonItemListFromCacheWithChapterId(final String courseId, final String termId,
                                                               final int chapterId, final ILessonItemListListener listener) {
        CourseLessonInfoMgr.getLessonItemListFromCache(courseId, termId, new ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> list) {
                List<CourseLessonItem> lessonItemList = new ArrayList<>();
                for (final CourseLessonItem courseLessonItem : list) {
                    // The result may be empty; an empty list still goes through onResult, not
                    // onError.
                    if (courseLessonItem.getChapterId() == chapterId) {
                        lessonItemList.add(courseLessonItem);
                    }
                }

                listener.onResult(lessonItemList);
            }

            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, msg);
            }
        });
    }

    public static String getReqVideoDefinition() {
        DefinitionType definitionType = SettingUtil.getOfflineResolution();
        // 离线不请求 FHD，改为 SHD
        if (definitionType == DefinitionType.FHD) {
            definitionType = DefinitionType.SHD;
        }
        // Example: a stored offline setting of FHD sends SHD's definition string; any other
        // setting sends its own.
        String definition = definitionType.definition;

        return definition;

    }
}

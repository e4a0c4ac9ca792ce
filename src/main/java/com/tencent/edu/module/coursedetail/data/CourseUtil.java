package com.tencent.edu.module.coursedetail.data;

import android.content.Context;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.operate.comment.CourseCommentPresenter;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;

import java.util.ArrayList;
import java.util.List;

/**
 * Course operations as the older course detail and task pages call them: fetch the detail, the
 * current lesson, favourite, apply, and write a comment. Each one runs through the course
 * requesters and answers in the older callback forms.
 */
public class CourseUtil {

    private static final String FROM_THREAD = "CourseDetail";
    private static final String APPLY_TYPE = "coursedetail";

    /** Whether a lesson is being attended (played) right now. */
    public static class EnterClass {
        private static volatile boolean havingClass;

        public static void setIsHavingClass(boolean isHavingClass) {
            havingClass = isHavingClass;
        }

        public static boolean isHavingClass() {
            return havingClass;
        }
    }

    /** A comment as the detail web page hands it over (ratings 1 to 5). */
    public static class CourseCommentInfo {
        public String commentId;
        public int qualityRating;
        public int attitudeRating;
        public int levelRating;
        public String comment;
        public int agencyType;
    }

    /** One condition to be met before commenting, as shown in the tips. */
    public static class CourseCommentCondition {
        public String desc;
        public boolean accomplished;
    }

    public interface OnFetchCourseDetailListener {
        void onResult(int errCode, CourseInfo info);
    }

    public interface ICourseDetailFetcherCallback {
        void onCourseDetail(boolean success, CourseInfo info);
    }

    public interface OnFavCourseListener {
        void doResult(int errCode, boolean isFav);
    }

    public interface OnApplyCourseListener {
        void doResult(int errCode, boolean bContinuous, CourseInfo.TermInfo termInfo);
    }

    public interface OnBookCourseListener {
        void doResult(int errCode, boolean bBook);
    }

    public interface OnAcceptPresentCourseListener {
        void doResult(int errCode);
    }

    /** The written comment, or null when the writer cancelled. */
    public interface OnPostCommentListener {
        void onResult(CourseCommentInfo result);
    }

    public static void fetchCourseDetailInfoWithCache(String courseId, boolean useCache,
                                                      final OnFetchCourseDetailListener listener) {
        new CourseDetailRequester().fetchCourseDetailInfoWithCache(courseId, useCache, FROM_THREAD,
                new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                    @Override
                    public void onFetchCourseDetailInfoResult(int errCode, String errMsg, CourseInfo courseInfo) {
                        if (listener != null) {
                            listener.onResult(errCode, courseInfo);
                        }
                    }
                });
    }

    public static void fetchCourseDetailInfoWithCache(String courseId, boolean useCache,
                                                      final ICourseDetailFetcherCallback callback) {
        fetchCourseDetailInfoWithCache(courseId, useCache, new OnFetchCourseDetailListener() {
            @Override
            public void onResult(int errCode, CourseInfo info) {
                if (callback != null) {
                    callback.onCourseDetail(errCode == 0 && info != null, info);
                }
            }
        });
    }

    /** The term's current lesson and task, the user's progress and remind state. */
    public static void fetchCurrentLesson(String courseId, String termId,
                                          ICSRequestListener<pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp> listener) {
        CourseDetailRequester.fetchCurrentLesson(courseId, termId, FROM_THREAD, listener);
    }

    public static void favCourse(String courseId, final OnFavCourseListener listener) {
        CourseFavRequester.favCourse(courseId, favListener(listener));
    }

    public static void unFavCourse(String courseId, final OnFavCourseListener listener) {
        CourseFavRequester.unFavCourse(courseId, favListener(listener));
    }

    private static CourseFavRequester.OnFavCourseListener favListener(final OnFavCourseListener listener) {
        return new CourseFavRequester.OnFavCourseListener() {
            @Override
            public void onFavResult(int error, String errMsg, boolean result) {
                if (listener != null) {
                    listener.doResult(error, true);
                }
            }

            @Override
            public void onUnFavResult(int error, String errMsg, boolean result) {
                if (listener != null) {
                    listener.doResult(error, false);
                }
            }
        };
    }

    /** Applies for the term; the listener gets the term with just its id set. */
    public static void applyCourse(String courseId, String termId, String adTag, String pageLocation,
                                   final OnApplyCourseListener listener) {
        CourseOperateRequester.applyCourse(courseId, termId, adTag, pageLocation, APPLY_TYPE,
                new CourseOperateRequester.OnCourseOperateListener() {
                    @Override
                    public void onResult(String courseId, String termId, int error, String errMsg) {
                        if (listener == null) {
                            return;
                        }
                        CourseInfo.TermInfo termInfo = new CourseInfo.TermInfo();
                        termInfo.mTermId = termId;
                        listener.doResult(error, false, termInfo);
                    }
                });
    }

    public static void acceptPresentCourse(String courseId, String termId, final OnAcceptPresentCourseListener listener) {
        CourseOperateRequester.acceptPresentCourse(courseId, termId, new CourseOperateRequester.OnCourseOperateListener() {
            @Override
            public void onResult(String courseId, String termId, int error, String errMsg) {
                if (listener != null) {
                    listener.doResult(error);
                }
            }
        });
    }

    /** Opens the comment writer seeded with the page's comment and hands back what was written. */
    public static void postComment(Context context, final CourseCommentInfo info, final OnPostCommentListener listener) {
        CourseCommentPresenter.CourseCommentInfo src = new CourseCommentPresenter.CourseCommentInfo();
        if (info != null) {
            src.teacherId = info.commentId;
            src.descStarScore = info.qualityRating;
            src.explainStarScore = info.levelRating;
            src.beforeClassStarScore = info.attitudeRating;
            src.content = info.comment;
            src.teacherType = info.agencyType;
        }
        CourseCommentPresenter.writeCourseComments(context, src, new CourseCommentPresenter.OnWriteCourseCommentsListener() {
            @Override
            public void onWriteComments(CourseCommentPresenter.CourseCommentInfo written) {
                if (listener == null) {
                    return;
                }
                if (written == null) {
                    listener.onResult(null);
                    return;
                }
                CourseCommentInfo result = new CourseCommentInfo();
                result.commentId = written.teacherId;
                result.qualityRating = written.descStarScore;
                result.levelRating = written.explainStarScore;
                result.attitudeRating = written.beforeClassStarScore;
                result.comment = written.content;
                result.agencyType = info == null ? 0 : info.agencyType;
                listener.onResult(result);
            }
        });
    }

    public static void showCommentTips(Context context, List<CourseCommentCondition> conditions) {
        List<CourseCommentPresenter.CourseCommentCondition> criteria = new ArrayList<>();
        if (conditions != null) {
            for (CourseCommentCondition condition : conditions) {
                CourseCommentPresenter.CourseCommentCondition c = new CourseCommentPresenter.CourseCommentCondition();
                c.text = condition.desc;
                c.accomplished = condition.accomplished;
                criteria.add(c);
            }
        }
        CourseCommentPresenter.showCommentsTips(context, criteria);
    }
}

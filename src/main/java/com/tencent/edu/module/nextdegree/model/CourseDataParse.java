/*
 * Turns a GetCodingNodeTreeResponse into a NextDegreeCourseInfo tree of Part, Chapter and Lesson
 * beans. parse creates the result and walks each term chapter. parseParts makes one Part per
 * virtual chapter, parseChapterList and parseChapters flatten the virtual big sub courses into
 * Chapter beans, parseChapter makes one Chapter per virtual sub course, and parseLessons makes one
 * Lesson per task. The helpers share courseInfo, currentPart and currentChapterId, which are set
 * on the way down so each lesson can record where a living task sits. parse must run first,
 * because it creates courseInfo.
 */
package com.tencent.edu.module.nextdegree.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.CommentBean;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.pbcodingcollege.PbCodingCollege;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 解析课程目录协议
 */
public class CourseDataParse {
    /**
     * The Part being filled. parseParts sets it before parsing that Part's chapters, parseChapter
     * and parseLessons read it, and parse resets it to null at the end.
     */
    private Part currentPart;
    private NextDegreeCourseInfo courseInfo;
    /**
     * Id of the Chapter bean whose lessons are being parsed. parseChapter sets it before calling
     * parseLessons, and parse does not reset it.
     */
    private long currentChapterId;

    /**
     * 解析节
     */
    private Chapter parseChapter(PbCodingCollege.GetCodingNodeTreeResponse.VirtualSubCourse virtualSubCourse) {
        // Links the chapter back to currentPart, so parseParts must have set that field before
        // this call.
        Chapter chapter = new Chapter(virtualSubCourse.vsc_name.get());
        chapter.id = virtualSubCourse.vsc_id.get();
        chapter.section = new ArrayList<>();
        chapter.part = currentPart;

        // Records only the first chapter in document order, and only while the field still holds
        // -1.
        if (courseInfo.mFirstChapterId == -1) {
            courseInfo.mFirstChapterId = chapter.id;
        }

        currentChapterId = chapter.id;

        // Concatenates the lessons of all sub courses into one section list; the sub course level
        // produces no bean of its own.
        for (int i = 0 ; i < virtualSubCourse.sub_course_list.size();i++) {
            chapter.section.addAll(parseLessons(virtualSubCourse.sub_course_list.get(i)));
        }
        return chapter;
    }

    /**
     * 解析章
     *
     */
    private List<Chapter> parseChapterList(PbCodingCollege.GetCodingNodeTreeResponse.VirtualChapter virtualChapter) {
        List<Chapter> chapterList = new ArrayList<>();
        // Appends each virtual big sub course's chapters in order, so the Part receives one flat
        // chapter list.
        for (int i = 0; i < virtualChapter.virtual_big_sub_course_list.size(); i++) {
            chapterList.addAll(parseChapters(virtualChapter.virtual_big_sub_course_list.get(i)));
        }
        return chapterList;
    }

    /**
     * 解析课时
     *
     */
    private List<Lesson> parseLessons(PbCodingCollege.GetCodingNodeTreeResponse.SubCourse sub_course) {
        List<Lesson> lessons = new ArrayList<>();
        for (int i = 0; i < sub_course.task_list.size(); i++) {
            Lesson lesson = new Lesson();
            // Overwrites the course-level aid set in parse. After parsing, mAid holds the aid of
            // the last task seen, if the tree has any task.
            courseInfo.mAid = sub_course.task_list.get(i).aid.get();
            lesson.mName = sub_course.task_list.get(i).name.get();
            lesson.task = new TaskInfo(sub_course.task_list.get(i));
            // Gives every task the same course-wide stream state and recent live task id.
            lesson.task.streamState = courseInfo.streamState;
            lesson.task.livingTaskId = courseInfo.livingTaskId;
            Log.e("TAG", " complete: " + sub_course.task_list.get(i).complete_score.get());
            // Marks as being learned the lesson whose taid equals the response's latest task id.
            if (courseInfo.latest_task_id == sub_course.task_list.get(i).taid.get()) {
                lesson.mLearning = true;
            }
            if (courseInfo.mFirstTaskId == null) {
                courseInfo.mFirstTaskId = lesson.getTaskId();
            }
            lessons.add(lesson);

            // Runs after the lesson is added. If several tasks are living, the ids of the last one
            // win.
            if(lesson.isLivingTask()){
                courseInfo.mLivingPartId = currentPart.id;
                courseInfo.mLivingChapterId = currentChapterId;
                courseInfo.mLivingTaskId = lesson.getTaskId();
            }
        }
        return lessons;
    }

    private List<Part> parseParts(PbCodingCollege.GetCodingNodeTreeResponse.Chapter chapter) {
        List<Part> parts = new ArrayList<>();
        for (int i = 0; i < chapter.virtual_chapter_list.size(); i++) {
            Part part = new Part();
            part.classList = new ArrayList<>();
            // Numbers parts from 0, so a first virtual chapter named Intro becomes "Part 0 •
            // Intro".
            part.name = "Part " + i + " " + "\u2022" + " " + chapter.virtual_chapter_list.get(i).vch_name.get();
            part.desc = chapter.virtual_chapter_list.get(i).vch_introduce.get();
            part.id = chapter.virtual_chapter_list.get(i).vch_id.get();

            if (courseInfo.mFirstPartId == -1) {
                courseInfo.mFirstPartId = part.id;
            }

            // Must be set before parseChapterList runs, because parseChapter and parseLessons read
            // it.
            currentPart = part;

            part.classList.addAll(parseChapterList(chapter.get().virtual_chapter_list.get(i)));
            parts.add(part);
        }

        return parts;
    }


    private List<Chapter> parseChapters(PbCodingCollege.GetCodingNodeTreeResponse.VirtualBigSubCourse virtualBigSubCourse) {
        List<Chapter> chapters = new ArrayList<>();
        for (int i = 0; i < virtualBigSubCourse.virtual_sub_course_list.size(); i++) {
            chapters.add(parseChapter(virtualBigSubCourse.virtual_sub_course_list.get(i)));
        }
        return chapters;
    }

    /**
     * 解析课程数据
     *
     * @return NextDegreeCourseInfo
     */
    public NextDegreeCourseInfo parse(PbCodingCollege.GetCodingNodeTreeResponse rsp) {
        // Each call creates a fresh result, and the helper methods write into this object.
        courseInfo = new NextDegreeCourseInfo();
        courseInfo.courseId = String.valueOf(rsp.course.cid.get());
        courseInfo.courseName = rsp.course.course_name.get();
        courseInfo.cover_url = rsp.course.cover_url.get();
        courseInfo.termId = String.valueOf(rsp.course.term_course.term_id.get());
        courseInfo.termName = rsp.course.term_course.term_name.get();
        courseInfo.courseId = rsp.course.cid.get() + "";
        courseInfo.mAid = rsp.course.aid.get();
        courseInfo.agency_name = rsp.course.agency_name.get();
        courseInfo.payid = rsp.course.payid.get();
        courseInfo.payStatus = rsp.course.uint32_pay_status.get();
        courseInfo.payType = rsp.course.uint32_course_pay_type.get();
        courseInfo.streamState = rsp.course.term_course.uint32_stream_state.get();
        courseInfo.livingTaskId = rsp.course.term_course.string_recent_live_task_id.get();

        // Falls back to a fixed label when the agency name is null or empty.
        if (TextUtils.isEmpty(courseInfo.agency_name)) {
            courseInfo.agency_name = "Sample学院";
        }
        courseInfo.m_PartList = new ArrayList<>();

        courseInfo.commentBean = new CommentBean(rsp.comment_result);
        courseInfo.latest_task_id = rsp.latest_task_id.get();

        courseInfo.latestChapterId = rsp.latest_vsc_id.get();
        courseInfo.lastPartId = rsp.latest_vch_id.get();
        for (int i = 0; i < rsp.course.term_course.chapter_list.size(); i++) {
            // Overwritten for each term chapter, so chId ends up as the ch_id of the last one.
            courseInfo.chId = rsp.course.term_course.chapter_list.get(i).ch_id.get();
            courseInfo.m_PartList.addAll(parseParts(rsp.course.term_course.chapter_list.get(i)));
        }
        // Cleared so the parser holds no Part after returning; currentChapterId is left as it is.
        currentPart = null;
        return courseInfo;
    }
}

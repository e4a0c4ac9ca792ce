/*
 * Model for the next-degree screen. request first builds an in-memory placeholder course, which
 * getInitData then returns, and then hands the real load to a NextDegreeDataManager that publishes
 * its result on the EventBus. The placeholder has one Part object added three times, and its
 * chapter list holds one Chapter object three times, each with two lessons.
 */
package com.tencent.edu.module.nextdegree.model;

import com.tencent.edu.module.nextdegree.INextDegreeContract;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: next数据Model </p>
 */
public class NextDegreeModel implements INextDegreeContract.Model<NextDegreeCourseInfo> {
    private NextDegreeCourseInfo courseInfo;
    private NextDegreeDataManager dataManager;

    private void addChapters(List<Chapter> chapterList) {

        Chapter chapter = new Chapter("111");
        chapter.mName = "认识HTML";
        List<Lesson> lessonList = new ArrayList<>();
        Lesson lesson = new Lesson("CSS");
        lessonList.add(lesson);

        Lesson lesson1 = new Lesson("JS");
        lessonList.add(lesson1);

        chapter.section = lessonList;
        chapterList.add(chapter);
        // Adds the same Chapter instance three times, so a change to one entry shows in all three.
        chapterList.add(chapter);
        chapterList.add(chapter);

    }

    private void buildData() {
        courseInfo = new NextDegreeCourseInfo();
        // The placeholder is rebuilt on every request call, replacing the previous courseInfo.
        courseInfo.courseName = "Next 课程  "+"Next 课程 " + "Next 课程";
        courseInfo.agency_name = "SAMPLE";

        Part part = new Part();
        part.name = "HHTML 基础";
        part.desc = "HHTML 基础 HHTML 基础 HHTML 基础 HHTML 基础";
        ArrayList<Chapter> chapters = new ArrayList<>();
        addChapters(chapters);
        part.classList = chapters;

        courseInfo.m_PartList = new ArrayList<>();

        courseInfo.m_PartList.add(part);
        courseInfo.m_PartList.add(part);
        courseInfo.m_PartList.add(part);

    }

    @Override
    public void request(String courseId, String termId) {
        buildData();

        // Creates the data manager on the first request and reuses it afterwards.
        if (dataManager == null) {
            dataManager = new NextDegreeDataManager();
        }
        dataManager.request(courseId, termId);
    }

    @Override
    public NextDegreeCourseInfo getInitData() {
        return courseInfo;
    }

    @Override
    public void unInit() {

    }
}

/*
 * Data for a category header row: DirectoryListView shows its lessonIndex and lessonName, and it
 * also carries type, title and sequence.
 */
package com.tencent.edu.module.vodplayer.widget.directory;

public class SimpleCategoryModel {
    public int type;
    /**
     * 课程序号
     */
    public String lessonIndex;
    /**
     * 课程名称
     */
    public String lessonName;
    /**
     * 章节名称
     */
    public String title;
    /**
     * 章节序号
     */
    public String sequence;

}

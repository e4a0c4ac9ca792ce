package com.tencent.edu.module.nextdegree.bean;

/**
 * Chapter catalog row with its lesson count and expand state.
 */
public class WebCatalogBean {

    public int chapterId;
    public String chapterName;
    public String chapterDesc;
    public int lessonCount;
    public boolean isExpand;

}

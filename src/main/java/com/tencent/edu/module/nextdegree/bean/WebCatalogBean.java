/*
 * Plain record of a catalog position and its expand state: chapter, section and task ids.
 */
package com.tencent.edu.module.nextdegree.bean;

public class WebCatalogBean {

    public int vchid;           // 章节id
    public int vscid;           // 小节id
    public String chapterName;
    public String tid;          // 任务id
    public int lessonCount;
    public boolean visible;     // 是否展开目录

}

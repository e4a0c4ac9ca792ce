/*
 * Holds one chapter of a course catalog: its id, name, expanded flag, owning part and ordered list
 * of lessons.
 */
package com.tencent.edu.module.nextdegree.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *下一学历知识库章目录信息
 */

public class Chapter implements Serializable {

    public int id = 0;
    public String mName;
    public boolean isExpand = false;
    public Part part;
    //小节列表
    public List<Lesson> section = new ArrayList<>();

    public Chapter(String name) {
        mName = name;
    }
}

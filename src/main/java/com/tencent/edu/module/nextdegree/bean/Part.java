/*
 * Holds one part of the course catalog: id, name, description, course name, progress and the
 * ordered chapters that NextDegreeCourseInfo lookups scan.
 */
package com.tencent.edu.module.nextdegree.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下一学历知识库章目录信息
 */

public class Part implements Serializable {

    public int id = 0;
    public String name;
    public String desc;
    public String courseName;
    public List<Chapter> classList = new ArrayList<>();
    public int progress;
    private boolean isExpand = false;
    private boolean isExpandable = true;
}

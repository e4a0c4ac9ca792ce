/*
 * Serializable holder for a course or course-package item: type, source string, title, cover URL,
 * id and price, with constants declared beside the fields.
 */
package com.tencent.edu.module.chat.model.entity;

import java.io.Serializable;

public class ChatCourseInfo implements Serializable {

    private static final long serialVersionUID = 1673955941064795086L;

    public static final String FROM_TASK = "task";

    public static final String FROM_COURSE = "course";

    public static final int TYPE_COURSE = 1; //课程类型

    public static final int TYPE_PACKAGE = 2;//课程包类型

    public int mType;

    public String mFrom;

    public String mTitle;

    public String mCoverUrl;

    public String mId;

    public long mPrice;
}

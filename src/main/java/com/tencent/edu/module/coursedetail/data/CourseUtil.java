package com.tencent.edu.module.coursedetail.data;

public class CourseUtil {
}

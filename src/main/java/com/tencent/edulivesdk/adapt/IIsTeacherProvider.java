package com.tencent.edulivesdk.adapt;

/**
 * 用于判断请求id 是否为老师
 */
public interface IIsTeacherProvider {
    /**
     * 判断id 是否为老师。
     */
    boolean isTeacherFromTeacherList(String id);
}

/*
 * Boxes one custom report value so that Field can keep values of mixed types in one map.
 */
package com.tencent.reportsdk.field;

/**
 * 自定义字段外层的封装类
 *
 */
public final class ExtField<T> {
    T mObject;
    public ExtField(T t) {
        this.mObject = t;
    }

    T getField() {
        return this.mObject;
    }
}

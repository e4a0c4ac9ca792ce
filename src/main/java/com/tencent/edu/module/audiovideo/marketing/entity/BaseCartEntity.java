package com.tencent.edu.module.audiovideo.marketing.entity;

/**
 * Implementations return fixed ui types: course 1, coupon 2, multi-coupon 3, material 4.
 */
public interface BaseCartEntity {
    /**
     * item 的 ui 类型
     */
    int getUiType();
}

package com.tencent.edu.module.course.detail.operate.bargain;

/**
 * Its fields fill the share item, and null values are replaced with non-null strings.
 */
public class CourseBargainShareInfo {

    public long actId; // 优惠活动id
    public String linkUrl; // 分享链接
    public String imageUrl; // 分享封面
    public String title; // 标题
    public String description; // 描述

}

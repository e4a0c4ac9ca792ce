package com.tencent.edu.module.audiovideo.topbar;

/**
 * 描述: 机构信息
 */
public class InstInfoBean {
    /**
     * Institute data from get_level_by_course; level selects the badge.
     */
    public int cid;
    public int aid;
    public int categoryId; // 课程分类
    public String agencyName; // 机构名称
    public String agencyUrl; // 机构头像地址
    public int level; // 机构等级：6 金牌、5 银牌、4 铜牌认证机构
    public String categoryName; // 分类名称
}

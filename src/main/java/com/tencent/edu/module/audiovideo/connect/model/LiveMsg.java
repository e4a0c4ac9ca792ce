package com.tencent.edu.module.audiovideo.connect.model;

/**
 * 实时信息
 */
public class LiveMsg {
    /**
     * 发送者
     */
    public String sender;
    /**
     * 发送时间
     */
    public long time;
    /**
     * 发送内容
     */
    public String content;
    /**
     * 用户头像
     */
    public String icon;
}

package com.tencent.edu.module.nextdegree.bean;

/**
 * Plain holder; every field starts null or false until assigned.
 */
public class WebVideoBean {
    public String title;
    public String vid;
    public String fileId;
    public String videoName;
    public String videoUrl;
    public boolean isPlayback;
}

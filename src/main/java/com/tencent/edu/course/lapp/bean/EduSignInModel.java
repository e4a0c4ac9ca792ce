package com.tencent.edu.course.lapp.bean;

public class EduSignInModel {
    public long startTime;
    public long endTime;
    public double latitude;
    public double longitude;
    public String placeName;
    public String address;
}

package com.tencent.edu.course.lapp.bean;

public class EduSignInModel {
    public long startTime;
    public long endTime;
    public double latitude;
    public double longitude;
    public String placeName;
    public String address;
    /**
     * Offline sign-in: the order and exam it belongs to, the business id, a client uuid and the
     * position (lat, lon) where the user signed in.
     */
    public long orderId;
    public long examId;
    public String busId;
    public String uuid;
    public double lat;
    public double lon;
}

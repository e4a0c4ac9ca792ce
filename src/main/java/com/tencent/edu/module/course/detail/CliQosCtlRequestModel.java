/*
 * Public fields describing a client, app, room and version context, plus a log time; toString
 * renders every field in declaration order, quoting the two String fields in single quotes so an
 * empty value shows as '' and a null one as 'null'.
 */
package com.tencent.edu.module.course.detail;

public class CliQosCtlRequestModel {

    public long uid;
    public int aid;
    public int cid;
    public int tid;
    public int roomId;
    public int srvAppId;

    public String cliAppId;

    public int platform;
    public int versionCode;

    public String versionString;
    public long logCliTime;

    @Override
    public String toString() {
        return "CliQosCtlRequestModel{" +
                "uid=" + uid +
                ", aid=" + aid +
                ", cid=" + cid +
                ", tid=" + tid +
                ", roomId=" + roomId +
                ", srvAppId=" + srvAppId +
                ", cliAppId='" + cliAppId + '\'' +
                ", platform=" + platform +
                ", versionCode=" + versionCode +
                ", versionString='" + versionString + '\'' +
                ", logCliTime=" + logCliTime +
                '}';
    }
}

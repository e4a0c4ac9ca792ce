/*
 * Holds the stream-presence and class-type strings that LiveRoomReport passes when it reports a
 * user's class time.
 */
package com.tencent.edu.module.audiovideo.report.live;

public class EduLiveReportParam {

    public static class UserClassTime {

        public String classType;
        public String hasStream;

        public UserClassTime(String hasStream, String classType) {
            this.hasStream = hasStream;
            this.classType = classType;
        }
    }

}

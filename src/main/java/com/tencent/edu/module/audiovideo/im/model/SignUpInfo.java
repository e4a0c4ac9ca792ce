/*
 * Plain holder for the sign-in fields copied from the server reply.
 */
package com.tencent.edu.module.audiovideo.im.model;

public class SignUpInfo {
    public int result;
    public String errMsg;
    public int termId;
    public int seq;
    public int lastSeconds;
    public int teacherUin;
}

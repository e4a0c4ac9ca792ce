/*
 * Carries a checked flag and a position as public mutable fields.
 */
package com.tencent.edu.module.shortvideo.bean;

public class VideoEventBean {

    public boolean checked;
    public int position;
}

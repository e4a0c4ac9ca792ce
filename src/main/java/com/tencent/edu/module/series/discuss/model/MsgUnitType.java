/*
 * Type codes for message units: text, image, voice and video, numbered one to four.
 */
package com.tencent.edu.module.series.discuss.model;

public interface MsgUnitType {

    int UNIT_TEXT  = 1;
    int UNIT_IMAGE = 2;
    int UNIT_VOICE = 3;
    int UNIT_VIDEO = 4;
}

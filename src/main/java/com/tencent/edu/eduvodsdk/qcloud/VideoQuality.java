/*
 * Annotation kept only in source. Its int constants rank video quality from 0 (OD) up to 6 (4K).
 */
package com.tencent.edu.eduvodsdk.qcloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoQuality {
    int QUALITY_OD = 0;
    int QUALITY_FLU = 1;
    int QUALITY_SD = 2;
    int QUALITY_HD = 3;
    int QUALITY_FHD = 4;
    int QUALITY_2K = 5;
    int QUALITY_4K = 6;
}

package com.tencent.magnifiersdk;

public class Config$SamplingConfig{
    public int threshold = 100;
    public int maxReportNum = 10;
    public float userSampleRatio = 0.001F;
    public float eventSampleRatio = 0.1F;
    public int maxStackDepth = 0;

    /**
     * Parameter order differs from field order, and every field default is overwritten here.
     */
    Config$SamplingConfig(float userSampleRatio,int threshold,int maxReportNum,float eventSampleRatio,int
            maxStackDepth){
        this.userSampleRatio = userSampleRatio;
        this.threshold = threshold;
        this.maxReportNum = maxReportNum;
        this.eventSampleRatio = eventSampleRatio;
        this.maxStackDepth = maxStackDepth;
    }
}

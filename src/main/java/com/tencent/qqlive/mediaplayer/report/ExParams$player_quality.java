package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$player_quality {
    /**
     * Keys here are camelCase, unlike the snake_case keys in most other ExParams classes.
     */
    public static final String VID = "vid";                  //视频vid                    
    public static final String TOTALBUFNUM = "totalBufferingNum";                //总缓冲次数,自开始播放
    public static final String TOTALBUFDUR = "totalBufferingDuration";              //总缓冲时长
    public static final String PLAY_DURATION = "playDuration";                    //播放时长,不计缓冲,不计暂停
    public static final String PLAY_MODE = "playMode";                          //播放模式,(1-边下边播,2-直播,3-其他)
    public static final String PLAY_TYPE = "playType";                         //云端调度类型,1-本地调度，2-云端调度转本地调度，3-云端调度

    /**
     * Both after-drag keys are spelled "Bufferting", so changing that spelling would make a
     * different key.
     */
    public static final String TOTALBUFNUM_AFTDRAG = "totalBuffertingNumAfterDrag";      //拖拽后缓冲次数
    public static final String TOTALBUFDUR_AFTDRAG = "totalBuffertingDurationAfterDrag";      //拖拽后缓冲时长
    public static final String FIRST_LOAD_DUR = "firstLoadingDuration";                 //打开页面到可以ready用户操作的时长

    public static final String GETVINFO_DUR = "getVInfoDuration";
}

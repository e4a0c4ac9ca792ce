/*
 * Holds static monitoring switches, plugin ids and per-plugin sampling settings shared across the
 * SDK. The RUN_ flags are public and mutable. MagnifierSDK's startup runnable overwrites
 * RUN_LEAKINSPECTOR, RUN_IOSDK and RUN_DBSDK from its plugin bitmask, so their initial values
 * matter only until then. ReportedStatus reads maxReportNum from mSampleConfigs to cap reports.
 */
package com.tencent.magnifiersdk;

import android.util.SparseArray;

public class Config {
    /**
     * Overwritten from bit 0 of the runSDK plugin mask when startup runs.
     */
    public static boolean RUN_LEAKINSPECTOR = true;    //内存泄露监控
    public static boolean RUN_IOSDK = true;    //sdk级别的磁盘IO操作监控
    public static boolean RUN_DBSDK = true;    //sqlite操作监控
    public static boolean RUN_FPSCALCULATOR = true;    //FPS监控
    public static boolean RUN_DURATION = true;         //void 方法的耗时操作监控
    /**
     * Not part of the plugin mask; runSDK reads it directly to decide whether drop-frame
     * monitoring starts.
     */
    public static boolean RUN_DROPFRAME = true;        //掉帧监控

    public static final int PLUGIN_DROPFRAME = 1; //掉帧插件

    public static final int PLUGIN_DURATION = 2; //void 方法的耗时操作监控

    public static final int PLUGIN_SLOWFUNCTION = 3; //耗时方法插件

    public static final int PLUGIN_FPS = 4; //FPS插件

    public static final int PLUGIN_BOOTDURATION = 5; //冷启动插件

    public static final int PLUGIN_IO = 6;//磁盘IO插件

    public static final int PLUGIN_MEMORY = 7; //APK内存泄露插件

    public static final int PLUGIN_TRAFFIC = 8; //APK流量监控插件

    public static final int PLUGIN_CEILING = 9; //吊顶高度监控插件

    public static final int PLUGIN_CONFIG = 10; //config配置插件

    public static final int PLUGIN_LARGEPIC = 11; //大对象 & 图片大小监控

    public static final int PLUGIN_DB = 14; //数据库监控

    /**
     * Only five plugin ids get sampling settings here; a get for any other id, such as
     * PLUGIN_TRAFFIC, returns null.
     */
    public static final SparseArray<SamplingConfig> mSampleConfigs = new SparseArray<SamplingConfig>(5);
    static {
        // Arguments follow the constructor order, not the field order: drop-frame gets user ratio
        // 0.001, threshold 100, up to 100 reports, event ratio 0.1 and stack depth 6.
        mSampleConfigs.put(PLUGIN_DROPFRAME, new SamplingConfig(0.001F, 100, 100, 0.1F,6));
        // FPS allows only 10 reports, an event ratio of 0.01 and stack depth 0.
        mSampleConfigs.put(PLUGIN_FPS, new SamplingConfig(0.001F, 100, 10, 0.01F,0));
        mSampleConfigs.put(PLUGIN_IO, new SamplingConfig(0.001F, 100, 10, 0.1F,6));
        mSampleConfigs.put(PLUGIN_MEMORY, new SamplingConfig(0.001F, 100, 10, 0.1F,6));
        mSampleConfigs.put(PLUGIN_DB, new SamplingConfig(0.001F, 100, 10, 0.1F, 6));
    }

    public static class SamplingConfig{
        /**
         * These defaults are always replaced, because the only constructor sets every field.
         */
        public int threshold = 100;
        public int maxReportNum = 10;
        public float userSampleRatio = 0.001F;
        public float eventSampleRatio = 0.1F;
        public int maxStackDepth = 0;

        SamplingConfig(float userSampleRatio,int threshold,int maxReportNum,float eventSampleRatio,int
                maxStackDepth){
            this.userSampleRatio = userSampleRatio;
            this.threshold = threshold;
            this.maxReportNum = maxReportNum;
            this.eventSampleRatio = eventSampleRatio;
            this.maxStackDepth = maxStackDepth;
        }
    }
}

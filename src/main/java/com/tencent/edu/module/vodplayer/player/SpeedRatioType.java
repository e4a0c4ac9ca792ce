/*
 * Lists the playback speeds offered, each with a ratio, a short label and a spoken description.
 */
package com.tencent.edu.module.vodplayer.player;

public enum SpeedRatioType {
    SPEED0_8(0.8f, "0.8X", "0.8倍速"),
    SPEED1_0(1.0f, "1.0X", "1.0倍速"),
    SPEED1_25(1.25f, "1.25X", "1.25倍速"),
    SPEED1_5(1.5f, "1.5X", "1.5倍速"),
    SPEED2_0(2.0f, "2.0X", "2.0倍速"),
    SPEED3_0(3.0f, "3.0x", "3.0倍速");
    public final float ratio;
    public final String typeName;
    public final String contentDescription;

    SpeedRatioType(float ratio, String typeName, String contentDescription) {
        this.ratio = ratio;
        this.typeName = typeName;
        this.contentDescription = contentDescription;
    }

    // 判断是否为相等的速度
    private static boolean isSame(float x, float y) {
        return Math.abs(x - y) < 0.001f;
    }

    public static SpeedRatioType nextSpeed(SpeedRatioType speed) {
        // Cycles 1.0 → 1.25 → 1.5 → 2.0 → 1.0. SPEED0_8 and SPEED3_0 also map to 1.0, so cycling
        // never reaches them. A null argument throws NullPointerException in the enum switch.
        switch (speed) {
        case SPEED1_0:
            return SPEED1_25;
        case SPEED1_25:
            return SPEED1_5;
        case SPEED1_5:
            return SPEED2_0;
        case SPEED2_0:
        case SPEED0_8:
        default:
            return SPEED1_0;
        }
    }

    /**
     * Matching uses the 0.001 tolerance because float ratios may not be exact. A value of
     * 1.2500001f returns SPEED1_25, while an unlisted 1.75f falls back to SPEED1_0.
     */
    public static SpeedRatioType ratioOf(float a) {
        for (SpeedRatioType type : SpeedRatioType.values()) {
            if (isSame(type.ratio, a)) {
                return type;
            }
        }
        return SPEED1_0;
    }
}

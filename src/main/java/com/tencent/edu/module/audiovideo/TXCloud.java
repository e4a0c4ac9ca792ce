/*
 * Holds fixed identifiers for the audio-video SDK: a service-type enum that carries an integer
 * code, a business-type string, and several numeric app IDs.
 */
package com.tencent.edu.module.audiovideo;

public class TXCloud {
    public enum SrvType {

        KeTangTest(200),
        KeTangOnLine(201);

        public final int intType;

        SrvType(int intType) {
            this.intType = intType;
        }
    }

    public static final String SDK_BUSINESS_TYPE = "103";

    public static final int SDK_APP_ID_A = 1400187554;
    public static final int SDK_APP_ID_B = 1400189309;
    public static final int SDK_APP_ID_C = 1400000008;
    /**
     * This holds the same value as SDK_APP_ID_B, and SDK_APP_ID_E holds the same value as
     * SDK_APP_ID_A.
     */
    public static final int SDK_APP_ID_D = 1400189309;
    public static final int SDK_APP_ID_E = 1400187554;
    public static final int SDK_APP_ID_F = 1400480643;
    public static final int SDK_APP_ID_G = 1400480651;
}

package com.tencent.oedmobileverifyexample;

public class OEDMobileConstant {

    /**
     * The operator of the SIM.
     */
    public enum CarrierType {
        UNKNOWN,
        MOBILE,
        UNICOM,
        TELECOM
    }
}

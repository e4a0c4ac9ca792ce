/*
 * Mutable holder of per-request protocol flags and millisecond timings, all starting false or
 * zero.
 */
package com.tencent.crossing.lighting;

public class ProfileInfo {

    public boolean isZeroRtt = false;

    public boolean isDowngradeFromQuic = false;

    public boolean isQuic = false;

    public long requestStartTimeMs = 0;

    public long requestEndTimeMs = 0;

    public long costTimeMs = 0;
}

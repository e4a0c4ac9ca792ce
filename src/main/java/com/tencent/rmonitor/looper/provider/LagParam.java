package com.tencent.rmonitor.looper.provider;

/**
 * How a looper is watched for lags.
 */
public class LagParam {

    /** Share (0 to 1) of the messages that are watched. */
    public float msgSampleRate = 0f;
    /** A message that runs this long (ms) or longer is a lag. */
    public long lagThreshold = 200;
    /** Most stacks taken during one message. */
    public int maxStackCount = 10;
    /** Gap (ms) between two stacks of one message. */
    public long collectStackInterval = 52;

    public void copyFrom(LagParam other) {
        if (other == null) {
            return;
        }
        msgSampleRate = other.msgSampleRate;
        lagThreshold = other.lagThreshold;
        maxStackCount = other.maxStackCount;
        collectStackInterval = other.collectStackInterval;
    }
}

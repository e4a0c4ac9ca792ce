/*
 * Holds one timed event's name, start time, duration in milliseconds and a cache flag, all set by
 * the constructor and read through getters; toString prints all four for logging.
 */
package com.tencent.edu.arm.player.profile;

public class TimeCostItem {

    public TimeCostItem(String eventName, long startUnixTime, long costTimeMs, boolean cache) {
        this.eventName = eventName;
        this.startUnixTime = startUnixTime;
        this.costTimeMs = costTimeMs;
        this.cache = cache;
    }

    public long getCostTimeMs() {
        return costTimeMs;
    }

    public String getEventName() {
        return eventName;
    }

    public long getStartUnixTime() {
        return startUnixTime;
    }

    public boolean isCache() {
        return cache;
    }

    String eventName;
    long startUnixTime;
    long costTimeMs;
    /**
     * The constructor always overwrites this false default.
     */
    boolean cache = false;

    @Override
    public String toString() {
        return "TimeCostItem{" +
                "eventName='" + eventName + '\'' +
                ", startUnixTime=" + startUnixTime +
                ", costTimeMs=" + costTimeMs +
                ", cache=" + cache +
                '}';
    }
}

package com.tencent.edu.module.audiovideo.livelottery;

/**
 * One live-room lottery, parsed from PbLiveLottery.LotteryData by LiveLotteryRequester. Times are
 * in seconds.
 */
public class LotteryData {
    public static final int STATUS_START = 1;
    public static final int STATUS_FINISHED = 3;

    public int lotteryId;
    public int lotteryType;
    public int courseId;
    public String courseName;
    public int termId;
    public int agencyId;
    public String agencyName;
    public long startTime;
    public long endTime;
    /**
     * 1 started, 3 drawn; other values update the entry in place.
     */
    public int status;
    /**
     * 1: apply to the course, 2: bind the phone to the agency.
     */
    public int condition;
    public String prizeName;
    public int winnerLimit;
    /**
     * Server time when this entry was parsed.
     */
    public long serverTime;
}

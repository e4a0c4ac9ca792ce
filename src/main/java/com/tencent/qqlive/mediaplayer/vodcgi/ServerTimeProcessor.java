package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.SystemClock;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Supplies the server time (in seconds) that the ckey of a video info request is made with. Until a CGI answer has
 * told the server's time (the video info processors store it with setServerTime when the server rejects a ckey as
 * expired), the device clock stands for it; no request is sent for it.
 */
public class ServerTimeProcessor extends LinkedProcessor<Void, Integer> {

    /** The server's time in seconds as a CGI last told it; 0 while unknown. Set by setServerTime. */
    public static volatile int mServerTime;
    /** SystemClock.elapsedRealtime() when mServerTime was told. */
    private static volatile long sToldAtElapsedMs;

    /** Stores the server's time a CGI answer tells, with the moment it was told. */
    public static void setServerTime(int serverTime) {
        sToldAtElapsedMs = SystemClock.elapsedRealtime();
        mServerTime = serverTime;
    }

    /** The server's time now: the told time moved on by the time passed since; 0 while unknown. */
    public static int currentServerTime() {
        int told = mServerTime;
        return told != 0 ? told + (int) ((SystemClock.elapsedRealtime() - sToldAtElapsedMs) / 1000L) : 0;
    }

    public ServerTimeProcessor(int playerId, AsyncHttpClient httpClient, Processor<Integer, ?> nextProcessor) {
        super(playerId, httpClient, nextProcessor);
    }

    @Override
    public void execute() {
        int serverTime = mServerTime != 0 ? currentServerTime() : (int) (System.currentTimeMillis() / 1000L);
        Processor<Integer, ?> next = getNextProcessor(serverTime);
        if (next != null) {
            next.execute();
        }
    }

    @Override
    protected int getModuleId() {
        return 0;
    }

    @Override
    protected Integer parseOutput(String responseBody) {
        return null;
    }

    @Override
    protected String getRequestUrl(Urlstate urlState) {
        return null;
    }

    @Override
    protected boolean isErrCode85(String responseBody) {
        return false;
    }
}

package com.tencent.qqlive.mediaplayer.vodcgi;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Supplies the server time (in seconds) that the ckey of a video info request is made with. Until a CGI answer has
 * told the server's time (the video info processors store it in mServerTime when the server rejects a ckey as
 * expired), the device clock stands for it; no request is sent for it.
 */
public class ServerTimeProcessor extends LinkedProcessor<Void, Integer> {

    /** The server's time in seconds as a CGI last told it; 0 while unknown. */
    public static volatile int mServerTime;

    public ServerTimeProcessor(int playerId, AsyncHttpClient httpClient, Processor<Integer, ?> nextProcessor) {
        super(playerId, httpClient, nextProcessor);
    }

    @Override
    public void execute() {
        int serverTime = mServerTime != 0 ? mServerTime : (int) (System.currentTimeMillis() / 1000L);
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

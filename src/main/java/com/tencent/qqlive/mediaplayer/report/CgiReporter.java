package com.tencent.qqlive.mediaplayer.report;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * Records the outcome of each CGI request of the player and its update checks.
 */
public class CgiReporter {

    private static final String TAG = "CgiReporter";

    /**
     * @param extra     request-specific data; may be null
     * @param cgiId     which CGI, e.g. 10013
     * @param timeCost  ms the request took
     * @param errCode   error code of the answer body, 0 for none
     * @param tryCount  which attempt succeeded (1 for the first)
     * @param httpCode  HTTP status of the answer
     */
    public static void reportSuccess(Object extra, int cgiId, String url, int timeCost, int errCode, int tryCount,
            int httpCode) {
        LogUtil.log("CgiReporter.java", 0, 40, TAG, "cgi " + cgiId + " ok, url=" + url + ", cost=" + timeCost
                + "ms, err=" + errCode + ", try=" + tryCount + ", http=" + httpCode);
    }

    /**
     * @param isFinal   whether no further attempt follows
     * @param failCount attempts failed so far
     */
    public static void reportFailure(int cgiId, String url, Throwable error, boolean isFinal, int failCount) {
        LogUtil.log("CgiReporter.java", 0, 50, TAG, "cgi " + cgiId + " failed, url=" + url + ", final=" + isFinal
                + ", fails=" + failCount + ", error=" + error);
        if (isFinal) {
            HttpReporter.reportException(cgiId, url, error, false);
        }
    }
}

/*
 * Runs an occasional HTTP speed test against URLs listed in the server settings and passes the
 * timings to session statistics. start checks that no test is running and that isAllowTest permits
 * one; speedTest then collects the URLs, records the start time in shared preferences and runs the
 * requests on the WNS thread pool. The worker times each GET, builds one SpeedTestResult per URL
 * and hands the list to TestEnd, which sets the state back to Done. mState and theLastTestTime are
 * shared between the caller and the worker thread.
 */
package com.tencent.wns.speedtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.os.Http;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.Settings;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.session.SessionStatstic;

import java.util.ArrayList;
import java.util.Iterator;

public class ThirdPartySpeedTest {
    /**
     * Single instance for the process, created lazily by getInstance.
     */
    private static ThirdPartySpeedTest sTest;
    String TAG = ThirdPartySpeedTest.class.getName();
    /**
     * Preferences file name and key holding the start time of the last test; the constructor reads
     * the same literals.
     */
    String speedTest = "third_party_speed_test";
    String speedTestDate = "speed_test_date";
    /**
     * Volatile because the worker thread sets it back to Done while start reads it under the lock.
     */
    private volatile ThirdPartyTestState mState = ThirdPartyTestState.Done;
    /**
     * Milliseconds in 24 hours; also the smallest interval allowed between tests.
     */
    private long ONE_DAY = 86400000;
    private long theLastTestTime = 0;

    /**
     * One URL's outcome: the int returned by Http.doRequest, the elapsed wall-clock milliseconds,
     * the URL, and the URL without its query string as cmd.
     */
    public class SpeedTestResult {
        private String cmd;
        private int result = 0;
        private long timeCost = 0;
        private String url;

        SpeedTestResult() {
        }

        public String getCmd() {
            return this.cmd;
        }

        public int getResult() {
            return this.result;
        }

        public long getTimeCost() {
            return this.timeCost;
        }

        public String getUrl() {
            return this.url;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setTimeCost(long timeCost) {
            this.timeCost = timeCost;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String toString() {
            return String.format("result = %d, timecost = %d, cmd = %s, url = %s", new Object[]{Integer.valueOf(getResult()), Long.valueOf(getTimeCost()), getCmd(), getUrl()});
        }
    }

    enum ThirdPartyTestState {
        Done,
        InProgress
    }

    public ThirdPartySpeedTest() {
        // Loads the last test start so the interval rule holds across process restarts; 0 when no
        // test was ever run.
        this.theLastTestTime = Global.getContext().getSharedPreferences("third_party_speed_test", Context.MODE_PRIVATE).getLong("speed_test_date", 0);
    }

    /**
     * Marks the test running and stores its start time before any request is made, so a failed or
     * slow run still counts against the interval.
     */
    private void TestBegin() {
        this.mState = ThirdPartyTestState.InProgress;
        SharedPreferences.Editor edit = Global.getContext().getSharedPreferences(this.speedTest, Context.MODE_PRIVATE).edit();
        long currentTimeMillis = System.currentTimeMillis();
        this.theLastTestTime = currentTimeMillis;
        edit.putLong(this.speedTestDate, currentTimeMillis);
        edit.commit();
    }

    private void TestEnd(ArrayList<SpeedTestResult> results) {
        this.mState = ThirdPartyTestState.Done;
        SessionStatstic.Instance().ThridPartySpeedStatisic(results);
    }

    private String analysisCMD(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int indexOf = url.indexOf("?", 1);
        return indexOf > 1 ? url.substring(0, indexOf) : url;
    }

    public static synchronized ThirdPartySpeedTest getInstance() {
        ThirdPartySpeedTest thirdPartySpeedTest;
        synchronized (ThirdPartySpeedTest.class) {
            if (sTest == null) {
                sTest = new ThirdPartySpeedTest();
            }
            thirdPartySpeedTest = sTest;
        }
        return thirdPartySpeedTest;
    }

    private Http.HttpProxy getProxyInfo() {
        // On a WAP network requests use the default proxy; otherwise they go direct.
        return NetworkDash.isWap() ? Http.HttpProxy.Default : null;
    }

    /**
     * Allows a test only while the current time is before the configured expire time and more than
     * the interval has passed since the last test. The interval is raised to at least one day.
     * Without settings or an expire key, expire is 0, so no test runs. Example: expire in the
     * future, last test 25 hours ago and interval one day gives true.
     */
    private boolean isAllowTest() {
        long expire;
        long interval = this.ONE_DAY;
        Settings setting = ConfigManager.getInstance().getSetting();
        if (setting != null) {
            interval = setting.getLong("ThirdPartySpeedTestInterval", this.ONE_DAY);
            if (interval < this.ONE_DAY) {
                interval = this.ONE_DAY;
            }
            expire = setting.getLong("ThirdPartySpeedTestExpire", 0);
        } else {
            expire = 0;
        }
        WnsLog.i(this.TAG, "Expire = " + expire + ",InterVal = " + interval + ", theLastTestTime = " + this.theLastTestTime);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis >= expire) {
            return false;
        }
        // abs makes a stored time in the future count as recent as well.
        if (Math.abs(currentTimeMillis - this.theLastTestTime) <= interval) {
            return false;
        }
        return true;
    }

    private int testServer(String url) {
        WnsLog.d(this.TAG, "start test url=" + url);
        return Http.doRequest(url, "GET", "", false, getProxyInfo());
    }

    /**
     * Reads the URL count from ThirdPartySpeedTestUrlNum and each URL from
     * ThirdPartySpeedTestUrlUrl0, ThirdPartySpeedTestUrlUrl1 and so on, skipping empty entries.
     */
    public synchronized void speedTest() {
        final ArrayList urls = new ArrayList();
        Settings setting = ConfigManager.getInstance().getSetting();
        if (setting != null) {
            Long urlCount = setting.getLong("ThirdPartySpeedTestUrlNum", 0);
            for (int i = 0; ((long) i) < urlCount.longValue(); i++) {
                String key = "ThirdPartySpeedTestUrlUrl" + i;
                String url = (String) setting.getObject(key, null);
                if (TextUtils.isEmpty(url)) {
                    WnsLog.e(this.TAG, String.format("get settings key[%s] is empty", new Object[]{key}));
                } else {
                    urls.add(url);
                }
            }
        }
        // With no URLs nothing is stored or run, so the next start may try again at once.
        if (urls.isEmpty()) {
            WnsLog.e(this.TAG, "urls is empty.");
            this.mState = ThirdPartyTestState.Done;
        } else {
            TestBegin();
            // Requests run off the caller's thread; a URL that throws is logged and skipped
            // without stopping the rest.
            WnsThreadPool.getInstance().execute(new Runnable() {
                public void run() {
                    Log.i(ThirdPartySpeedTest.this.TAG, "third party speed test begin size = " + urls.size());
                    ArrayList resultList = new ArrayList();
                    Iterator it = urls.iterator();
                    while (it.hasNext()) {
                        String url = (String) it.next();
                        try {
                            if (!TextUtils.isEmpty(url)) {
                                long currentTimeMillis = System.currentTimeMillis();
                                int testServer = ThirdPartySpeedTest.this.testServer(url);
                                SpeedTestResult speedTestResult = new SpeedTestResult();
                                speedTestResult.setUrl(url);
                                speedTestResult.setCmd(ThirdPartySpeedTest.this.analysisCMD(url));
                                speedTestResult.setResult(testServer);
                                speedTestResult.setTimeCost(System.currentTimeMillis() - currentTimeMillis);
                                WnsLog.i(ThirdPartySpeedTest.this.TAG, speedTestResult.toString());
                                resultList.add(speedTestResult);
                            }
                        } catch (Exception e) {
                            WnsLog.d(ThirdPartySpeedTest.this.TAG, "speed test one service fail");
                        }
                    }
                    // Results go to statistics even when some or all requests failed, so the list
                    // may be empty.
                    ThirdPartySpeedTest.this.TestEnd(resultList);
                    urls.clear();
                }
            });
        }
    }

    /**
     * Synchronized like speedTest, so two callers cannot both pass the state check before
     * TestBegin sets InProgress.
     */
    public synchronized void start() {
        if (this.mState == ThirdPartyTestState.InProgress) {
            WnsLog.i(this.TAG, "third party speed testing..");
        } else if (isAllowTest()) {
            speedTest();
        } else {
            this.mState = ThirdPartyTestState.Done;
            WnsLog.i(this.TAG, "ignore third party speed test.");
        }
    }
}

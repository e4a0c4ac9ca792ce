// Stand-in for the KingKong patch SDK's report thread (not served): only the members the app calls.
package com.tencent.kingkong;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/** Takes the fixer's reports on its own thread; no report server is reached, so each is only logged. */
public class ReportThread extends Thread {
    private final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    public ReportThread() {
        super("FixerReport");
        setDaemon(true);
    }

    public void report(int type, int param1, int param2) {
        queue.offer(type + "," + param1 + "," + param2);
    }

    public void report(int type, int success, String sha1, String version, String library, String arch,
                       int v1, int v2, int v3, int v4, int sdk) {
        queue.offer(type + "," + success + "," + sha1 + "," + version + "," + library + "," + arch + ","
                + v1 + "," + v2 + "," + v3 + "," + v4 + "," + sdk);
    }

    public void stopThread() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            try {
                Log.d("FixerLog", "report (not sent): " + queue.take());
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

/*
 * Starts asynchronous single-file downloads with the OkDownload library, sending the account
 * cookie and a fixed Referer. startDownload returns the enqueued task. DownloadCallback stubs out
 * the connection and fetch events, so callers implement only the remaining listener methods.
 */
package com.tencent.edu.webview.offline;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProviderHack;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.tencent.edu.framework.EduFramework;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileDownloader {

    public static DownloadTask startDownload(String pkgUrl, String saveFile, DownloadCallback cb) {
        // The path is split into the parent directory and file name the builder takes; a bare file
        // name has a null parent.
        File file = new File(saveFile);


        // Progress callbacks come at most once per 500 ms. With passIfAlreadyCompleted false, a
        // finished task for the same URL and file is fetched again instead of ending at once. One
        // connection means the file is not split into parallel ranges.
        DownloadTask.Builder builder = new DownloadTask.Builder(pkgUrl, file.getParentFile())
                .setFilename(file.getName())
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1);


        // The cookie is read at each call, so it reflects the account logged in at that moment.
        builder.addHeader("Cookie", EduFramework.getAccountManager().getCookie());
        builder.addHeader("Referer", "https://courses.example");

        OkDownloadProviderHack.initContext();
        DownloadTask task = builder.build();

        // Returns at once while the transfer proceeds in the background, reporting to cb.
        task.enqueue(cb);
        return task;
    }

    /**
     * Abstract, so subclasses must implement the listener methods this class leaves out.
     */
    public static abstract class DownloadCallback implements DownloadListener {
        @Override
        public void taskStart(DownloadTask task) {

        }

        @Override
        public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        }

        @Override
        public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
        }

        @Override
        public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
        }

        @Override
        public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
        }
    }
}

/*
 * Writes logs to files and packs and uploads them. Each upload variant posts a task to a dedicated
 * HandlerThread. The task checks its arguments and internet permission and merges a time window
 * into the upload params. It then zips matching files from config2.rootPath into a timestamped
 * archive and passes it to Uploader. The pack methods are synchronized, so overlapping packs run
 * one at a time on this instance. Every constructor starts the worker, and exceptions inside tasks
 * are logged and reported instead of thrown.
 */
package com.tencent.tinylogsdk.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tinylogsdk.TinyLog;
import com.tencent.tinylogsdk.Tlog;
import com.tencent.tinylogsdk.config.TinyConfig;
import com.tencent.tinylogsdk.log.Logger;
import com.tencent.tinylogsdk.uploader.Uploader;
import com.tencent.tinylogsdk.util.Packer;
import com.tencent.tinylogsdk.util.Permissions;
import com.tencent.tinylogsdk.util.Tools;

import java.io.File;

public class FileLogger extends Logger {

    private static final String TAG = "FileLogger";

    /**
     * Source of rootPath for every pack call; each constructor assigns it.
     */
    private FileLogConfig config2;

    private Handler handler;
    private HandlerThread handlerThread;
    private Uploader uploader;

    public FileLogger() {
        // Builds a default config with compression and encryption on. Building it also starts a
        // FilePrinter thread.
        config2 = (new FileLogConfig.FileBuilder()).compress(true).crypt(true).build();
        uploader = new Uploader();
        startWorker();
    }

    /**
     * Rejects a count of 0 or less, a null config, an empty logDir or fileName, or a null channel.
     * Only after these checks does it check permission. On success it adds the start and end for
     * the count into config.params, changing the caller's map.
     */
    private boolean prepareUploadByCount(int count, Uploader.TinyUploadConfig config) {
        if ((count <= 0) || (config == null) || TextUtils.isEmpty(config.logDir) || TextUtils.isEmpty(config.fileName)
                || config.channel == null) {
            return false;
        }
        if (!Permissions.checkInternet()) {
            Log.i(TinyConfig.TAG, "no internet permission");
            return false;
        }
        Tools.mergeMap(config.params, Tools.getStartAndEnd(count));
        return true;
    }

    /**
     * Requires 0 <= start < end, so start 100 with end 100 is rejected. The derived window is
     * merged into config.params.
     */
    private boolean prepareUploadByRange(long start, long end, Uploader.TinyUploadConfig config) {
        if ((start < 0) || (end < 0) || start >= end || config == null || TextUtils.isEmpty(config.logDir) ||
                TextUtils.isEmpty(config.fileName) || config.channel == null) {
            return false;
        }

        if (!Permissions.checkInternet()) {
            Log.i(TinyConfig.TAG, "no internet permission");
            return false;
        }

        Tools.mergeMap(config.params, Tools.getStartAndEnd(start, end));
        return true;
    }

    /**
     * An empty or null date is rejected before any other check. The window derived from the date
     * is merged into config.params.
     */
    private boolean prepareUploadByDate(String date, Uploader.TinyUploadConfig config) {
        if (TextUtils.isEmpty(date) || config == null || TextUtils.isEmpty(config.logDir) || TextUtils.isEmpty(config.fileName) || config.channel == null) {
            return false;
        }
        if (!Permissions.checkInternet()) {
            Log.i(TinyConfig.TAG, "no internet permission");
            return false;
        }

        Tools.mergeMap(config.params, Tools.getStartAndEnd(date));
        return true;
    }

    /**
     * The Handler is bound to this thread's looper. Since every constructor calls this, handler
     * exists before any upload can post.
     */
    private void startWorker() {
        this.handlerThread = new HandlerThread("filelogger");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }


    public synchronized File pack(long start, long end, String toPath) {
        return Packer.pack(config2.rootPath, start, end, toPath);
    }

    public synchronized File packAll(long start, long end, String toPath, File logFile) {
        return Packer.packAll(config2.rootPath, start, end, toPath, logFile);
    }

    /**
     * stop the worker thread and quit the logger
     */
    @Override
    public void quit() {
        // quitSafely lets tasks that are already due finish. Uploads posted after this are not
        // run.
        handlerThread.quitSafely();
        super.quit();
    }

    /**
     * @param start start of the time range
     * @param end end of the time range
     * @param uploadConfig
     * @param logFile
     */
    public void upload(final long start, final long end, final Uploader.TinyUploadConfig uploadConfig, final File logFile) {
        // Returns at once; the check, pack and upload all run on the worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (prepareUploadByRange(start, end, uploadConfig)) {
                        // The timestamp and suffix are appended directly to rootPath, giving
                        // rootPath + "<millis>-tinylog.zip".
                        String toPath = config2.rootPath + System.currentTimeMillis() + "-tinylog.zip";
                        File toFile;
                        // The extra file is packed only when it is non-null and exists; otherwise
                        // the plain range pack is used.
                        if(logFile != null && logFile.exists()) {
                            toFile = pack(start, end, toPath, logFile);
                        } else {
                            toFile = pack(start, end, toPath);
                        }
                        uploader.upload(toFile, uploadConfig);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // Swallowing the exception keeps the worker thread alive for later tasks.
                    TinyLog.report(4, e);
                }
            }
        });

    }

    /**
     * @param start start of the time range
     * @param end end of the time range
     * @param uploadConfig
     * @param logFile
     */
    public void uploadAll(final long start, final long end, final Uploader.TinyUploadConfig uploadConfig, final File logFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (prepareUploadByRange(start, end, uploadConfig)) {
                        String toPath = config2.rootPath + System.currentTimeMillis() + "-tinylog.zip";
                        File toFile;
                        // Unlike upload, logFile is passed on without a null or existence check.
                        toFile = packAll(start, end, toPath, logFile);
                        uploader.upload(toFile, uploadConfig);
                    }
                }catch (Exception e) {
                    Tlog.e(TAG, "upload failed", e);
                    TinyLog.report(4, e);
                }
            }
        });

    }

    @Override
    public FileLogConfig getConfig() {
        // Returns the base class config cast to FileLogConfig, not config2.
        return (FileLogConfig)config;
    }

    public synchronized File pack(long start, long end, String toPath, File logFile) {
        return Packer.pack(config2.rootPath, start, end, toPath, logFile);
    }

    public synchronized File packAll(int lastDays, String toPath, File logFile) {
        return Packer.packAll(config2.rootPath, lastDays, toPath, logFile);
    }


    /**
     *
     * @param date the format is 20180830
     * @param uploadConfig
     * @param logFile
     */
    public void upload(final String date, final Uploader.TinyUploadConfig uploadConfig, final File logFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (prepareUploadByDate(date, uploadConfig)) {
                        String toPath = config2.rootPath + System.currentTimeMillis() + "-tinylog.zip";
                        File toFile;
                        if(logFile != null && logFile.exists()) {
                            // With a date of 20180830, the same existence check chooses which pack
                            // variant is used.
                            toFile = pack(date, toPath, logFile);
                        } else {
                            toFile = pack(date, toPath);
                        }
                        uploader.upload(toFile, uploadConfig);
                    }
                }catch (Exception e) {
                    Tlog.e(TAG, "upload failed", e);
                    TinyLog.report(4, e);
                }
            }
        });
    }

    /**
     *
     * @param date the format is 20180830
     * @param uploadConfig
     * @param logFile
     */
    public void uploadAll(final String date, final Uploader.TinyUploadConfig uploadConfig, final File logFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (prepareUploadByDate(date, uploadConfig)) {
                        String toPath = config2.rootPath + System.currentTimeMillis() + "-tinylog.zip";
                        File toFile;
                        toFile = packAll(date, toPath, logFile);
                        uploader.upload(toFile, uploadConfig);
                    }
                }catch (Exception e) {
                    Tlog.e(TAG, "upload failed", e);
                    TinyLog.report(4, e);
                }
            }
        });
    }

    /**
     * pack the 'date' file to the to path zip
     * @param date 20180830
     * @param toPath /sdcard/log/xxx.zip
     * @return return the zip file
     */
    public synchronized File pack(String date, String toPath) {
        // Delegates to Packer using config2.rootPath as the source folder.
        return Packer.pack(config2.rootPath, date, toPath);
    }

    public synchronized File pack(String date, String toPath, File logFile) {
        return Packer.pack(config2.rootPath, date, toPath, logFile);
    }

    public synchronized File packAll(String date, String toPath, File logFile) {
        return Packer.packAll(config2.rootPath, date, toPath, logFile);
    }

    /**
     *
     * @param lastDay how many days you want ot collect, one， two，three or more, at least 1
     * @param uploadConfig
     * @param logFile
     */
    public void upload(final int lastDay, final Uploader.TinyUploadConfig uploadConfig, final File logFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // lastDay must be at least 1, otherwise nothing is packed or uploaded.
                    if (prepareUploadByCount(lastDay, uploadConfig)) {
                        String toPath = config2.rootPath + System.currentTimeMillis() + "-tinylog.zip";
                        File toFile;
                        if(logFile != null && logFile.exists()) {
                            toFile = pack(lastDay, toPath, logFile);
                        } else {
                            toFile = pack(lastDay, toPath);
                        }
                        uploader.upload(toFile, uploadConfig);
                    }
                }catch (Exception e) {
                    Tlog.e(TAG, "upload failed", e);
                    TinyLog.report(4, e);
                }
            }
        });
    }

    /**
     *
     * @param lastDay how many days you want ot collect, one， two，three or more, at least 1
     * @param uploadConfig
     * @param logFile
     */
    public void uploadAll(final int lastDay, final Uploader.TinyUploadConfig uploadConfig, final File logFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (prepareUploadByCount(lastDay, uploadConfig)) {
                        String toPath = config2.rootPath + System.currentTimeMillis() + "-tinylog.zip";
                        File toFile;
                        // Chooses the int packAll overload, so the window is counted in days.
                        toFile = packAll(lastDay, toPath, logFile);
                        uploader.upload(toFile, uploadConfig);
                    }
                }catch (Exception e) {
                    Tlog.e(TAG, "upload failed", e);
                    TinyLog.report(4, e);
                }
            }
        });
    }

    /**
     * pack the last days file to the to path
     * @param lastDays how many days you want ot collect, one， two，three or more, at least 1
     * @param toPath /sdcard/log/xxx.zip
     * @return return the zip file
     */
    public synchronized File pack(int lastDays, String toPath) {
        return Packer.pack(config2.rootPath, lastDays, toPath);
    }

    public synchronized File pack(int lastDays, String toPath, File logFile) {
        return Packer.pack(config2.rootPath, lastDays, toPath, logFile);
    }

    public FileLogger(FileLogConfig config) {
        super(config);
        // The same config is passed to the base class and kept as config2, so getConfig and
        // packing agree.
        config2 = config;
        uploader = new Uploader();
        startWorker();
    }

    public FileLogger(String key, FileLogConfig config) {
        this(config);
        // The key is assigned after this(config), so the worker thread is already running.
        this.key = key;
    }
}

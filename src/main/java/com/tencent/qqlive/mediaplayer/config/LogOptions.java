/*
 * Loads the native logging library when the class is first initialised, then sets up logging in
 * init: a log server with a file sink (and a console sink in debug builds), a client connected to
 * it, and the log report module. init does nothing if the library failed to load or init already
 * finished.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_BuildConfig;

import java.io.File;

import log.LogReport;

import pi.Log;
import pi.android.FileSystem;

import vspi.ITable;

public class LogOptions
{
  private static boolean isLibsLoadOk = false;
  private static boolean isInit = false;
  
  static
  {
    if (!isLibsLoadOk)
    {
      isLibsLoadOk = false;
      try
      {
        // Any Throwable during loading, such as a missing library, counts as a failed load, so
        // init becomes a no-op.
        isLibsLoadOk = UpdateLibHelper.LoadLibrary("log", "libpilog.so");
      }
      catch (Throwable th)
      {
        isLibsLoadOk = false;
      }
    }
  }
  
  public LogOptions() {}
  
  public static boolean isLibsLoadOk()
  {
    return isLibsLoadOk;
  }
  
  public static void init(Context context)
  {
    if ((!isLibsLoadOk()) || (isInit)) {
      return;
    }
    ITable serverTable = ITable.create();
    if (TVK_BuildConfig.isDebugMode()) {
      serverTable.setI32("global_level", 50);
    } else {
      serverTable.setI32("global_level", 40);
    }
    serverTable.setI64("memory_limit", 1048576L);
    // The client below connects to this same port, 10003, so the two values must change together.
    serverTable.setI32("port", 10003);
    if (TVK_BuildConfig.isDebugMode())
    {
      ITable consoleTable = ITable.create();
      consoleTable.setI32("level", 60);
      serverTable.setTable("Console", consoleTable);
    }
    ITable fileTable = ITable.create();
    fileTable.setI32("level", 40);
    if (TVK_BuildConfig.isDebugMode()) {
      fileTable.setI64("file_size", 20971520L);
    } else {
      fileTable.setI64("file_size", 2097152L);
    }
    File logDirectory = FileSystem.getProperDirectory(context, "log");
    // When no log directory is available, the empty path is passed to both the file sink and the
    // report module.
    String logPath = logDirectory != null ? logDirectory.getAbsolutePath() : "";
    fileTable.setString("path", logPath);
    fileTable.setI32("file_count", 2);
    serverTable.setTable("RobinFile", fileTable);
    if (!Log.initServer(serverTable)) {
      android.util.Log.e("QQLive", "unable to initialize log server.");
    }
    if (!Log.initClient(10003, 2097152L)) {
      android.util.Log.e("QQLive", "unable to initialize log client.");
    }
    Log.setLevel(60);
    ITable reportTable = ITable.create();
    File cacheDirectory = FileSystem.getProperCacheDirectory(context, "log_report");
    if (cacheDirectory != null) {
      reportTable.setString("cache_directory", cacheDirectory.getAbsolutePath());
    } else {
      Log.print("QQLiveApplication.java", 589, 10, "failed to get cache directory for log report.");
    }
    reportTable.setString("log_directory", logPath);
    LogReport.init(reportTable);
    // This is set only after every step returns, so if an earlier step throws, a later call runs
    // the whole setup again.
    isInit = true;
  }
}

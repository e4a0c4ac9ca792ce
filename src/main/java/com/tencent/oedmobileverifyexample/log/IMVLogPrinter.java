/*
 * Logging sink with MVLog's tag/message/Throwable signatures; once passed to MVLog.setLogPrinter,
 * MVLog sends its calls here instead of android.util.Log.
 */
package com.tencent.oedmobileverifyexample.log;

public interface IMVLogPrinter {
  int d(String tag, String msg);
  int e(String tag, String msg);
  int i(String tag, String msg);
  int w(String tag, String msg);
  int d(String tag, String msg, Throwable tr);
  int e(String tag, String msg, Throwable tr);
  int i(String tag, String msg, Throwable tr);
  int w(String tag, String msg, Throwable tr);
}

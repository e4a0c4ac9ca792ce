/*
 * Static logging facade: the varargs overloads first format the message with String.format, then
 * every method hands tag and message to the installed IMVLogPrinter, or to android.util.Log when
 * none is set, and returns whatever that target returns. The one static printer is shared by all
 * callers, so setLogPrinter affects every later call process-wide, and setting it back to null
 * restores the android.util.Log path.
 */
package com.tencent.oedmobileverifyexample.log;

import android.annotation.SuppressLint;
import android.util.Log;

public class MVLog {

  /**
   * Null until setLogPrinter is called; each log method checks it on every call, so the target can
   * be swapped at any time.
   */
  private static IMVLogPrinter logPrinter;

  /**
   * Formatting failures never reach the caller: a pattern such as "%d" given a String argument
   * throws IllegalFormatConversionException, and that exception's message is logged in place of
   * the intended text.
   */
  private static String format(String msg, Object[] args) {
    try {
      return String.format(msg, args);
    } catch (Exception e) {
      return String.valueOf(e.getMessage());
    }
  }

  public static int d(String tag, String msg) {
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.d(tag, msg);
    }
    return Log.d(tag, msg);
  }

  public static int e(String tag, String msg) {
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.e(tag, msg);
    }
    return Log.e(tag, msg);
  }

  public static int i(String tag, String msg) {
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.i(tag, msg);
    }
    return Log.i(tag, msg);
  }

  public static void setLogPrinter(IMVLogPrinter logPrinter) {
    MVLog.logPrinter = logPrinter;
  }

  public static int w(String tag, String msg) {
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.w(tag, msg);
    }
    return Log.w(tag, msg);
  }

  public static int d(String tag, String msg, Throwable tr) {
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.d(tag, msg, tr);
    }
    return Log.d(tag, msg, tr);
  }

  public static int e(String tag, String msg, Throwable tr) {
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.e(tag, msg, tr);
    }
    return Log.e(tag, msg, tr);
  }

  public static int i(String tag, String msg, Throwable tr) {
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.i(tag, msg, tr);
    }
    return Log.i(tag, msg, tr);
  }

  public static int w(String tag, String msg, Throwable tr) {
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.w(tag, msg, tr);
    }
    return Log.w(tag, msg, tr);
  }

  /**
   * A lone Throwable as third argument binds to the Throwable overload rather than this one,
   * because Java tries non-varargs overloads first; a Throwable among several extra arguments is
   * only a format argument here.
   */
  public static int d(String tag, String msg, Object... parms) {
    msg = format(msg, parms);
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.d(tag, msg);
    }
    return Log.d(tag, msg);
  }

  public static int e(String tag, String msg, Object... parms) {
    msg = format(msg, parms);
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.e(tag, msg);
    }
    return Log.e(tag, msg);
  }

  public static int i(String tag, String msg, Object... parms) {
    msg = format(msg, parms);
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.i(tag, msg);
    }
    return Log.i(tag, msg);
  }

  public static int w(String tag, String msg, Object... parms) {
    msg = format(msg, parms);
    msg = normalize(msg);
    if (logPrinter != null) {
      return logPrinter.w(tag, msg);
    }
    return Log.w(tag, msg);
  }

  @SuppressLint("DefaultLocale")
  private static String normalize(String msg) {
    return msg;
  }
}

// Stand-in for the performance monitoring SDK (not served): only the members the app calls.
package com.tencent.qapmsdk.common.report;

/** Takes the monitor's records for upload. */
public interface Reporter {
}

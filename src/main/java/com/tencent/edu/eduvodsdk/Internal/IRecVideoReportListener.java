/*
 * Single-method callback that receives a report string; InternalApplication stores the registered
 * instance.
 */
package com.tencent.edu.eduvodsdk.Internal;

public interface IRecVideoReportListener {
    void reportCostTime(String report);
}

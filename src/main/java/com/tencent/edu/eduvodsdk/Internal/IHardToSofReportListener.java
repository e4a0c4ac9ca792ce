/*
 * Callback with one no-argument, no-result method; InternalApplication stores the registered
 * instance so other code can fetch it.
 */
package com.tencent.edu.eduvodsdk.Internal;

public interface IHardToSofReportListener {
    void reportHardToSoft();
}

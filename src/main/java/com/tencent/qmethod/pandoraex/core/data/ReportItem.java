package com.tencent.qmethod.pandoraex.core.data;

/**
 * One entry of a report model.
 */
public class ReportItem {
}

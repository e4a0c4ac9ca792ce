/*
 * Holds the looper package's default frame limit of 200.
 */
package com.tencent.rmonitor.metrics.looper;

interface LooperConstants {
    int DEFAULT_FRAME_LIMIT = 200;
}

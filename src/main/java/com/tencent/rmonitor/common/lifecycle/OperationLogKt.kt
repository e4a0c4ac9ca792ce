/*
 * Sets how many entries the operation log's ring buffer holds.
 */
package com.tencent.rmonitor.common.lifecycle

const val LOG_SIZE = 30

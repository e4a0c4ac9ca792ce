/*
 * Declares an empty final class with no constants, so only the implicit constructor exists.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$home {
}

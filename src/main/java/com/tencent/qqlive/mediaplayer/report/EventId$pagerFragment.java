/*
 * Holds one id, current_fragment, for reporting which pager fragment and position is shown.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$pagerFragment {
    /**
     * 具体哪个片关id显示，具体哪个pos显示
     */
    public static final String CURRENT_FRAGMENT = "current_fragment";
}

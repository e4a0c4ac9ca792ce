/*
 * Holds one event id, boss_app_action, as a compile-time string constant.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$app {
    /*老的并不用，新的为boss_app_action, 已经包括了之前的*/
    public static final String BOSS_APP_ACTION = "boss_app_action";
}

// Stand-in for the player statistics SDK (not served): only the members the app calls.
package com.tencent.odk.player.client.repository.vo;

/** How events are sent, by the number the app gives. */
public final class ReportStrategy {
    private final int value;

    private ReportStrategy(int value) {
        this.value = value;
    }

    public static ReportStrategy fromValue(int value) {
        return new ReportStrategy(value);
    }
}

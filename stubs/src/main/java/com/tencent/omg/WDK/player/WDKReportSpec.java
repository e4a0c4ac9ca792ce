// Stand-in for the report settings taken by the player's WDK event tracker (not served): no members are called.
package com.tencent.omg.WDK.player;

/** Settings handed with a tracked event; the stand-in tracker reads none. */
public class WDKReportSpec {
}

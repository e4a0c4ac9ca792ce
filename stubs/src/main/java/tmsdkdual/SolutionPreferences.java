// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

/** When the adaptation was last fetched; 0 while no fetch has succeeded. */
public class SolutionPreferences {
    private static volatile long lastFetchTime;

    public static long getLastFetchTime() {
        return lastFetchTime;
    }
}

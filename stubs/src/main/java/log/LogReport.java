// Stand-in for the player log report library (not served): only the members the app calls.
package log;

/** Uploads player logs; with no report server here, init does nothing. */
public class LogReport {
    public static void init(vspi.ITable config) {
    }
}

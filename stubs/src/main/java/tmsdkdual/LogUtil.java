// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

public class LogUtil {
    public static void log(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}

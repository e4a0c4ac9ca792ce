// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package tmsdkdual;

/** Fetches the phone-model adaptation from the SDK's server; with no server here, each fetch fails. */
public class SolutionFetcher {
    public static boolean fetchSoluAndSave() {
        return false;
    }
}

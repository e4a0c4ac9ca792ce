// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package dualsim.common;

/** Knows whether a phone-model adaptation is loaded; none is, since none can be fetched here. */
public class DualSimManager {
    private static final DualSimManager INSTANCE = new DualSimManager();

    public static DualSimManager getSinglgInstance() {
        return INSTANCE;
    }

    public boolean isAdapter() {
        return false;
    }
}

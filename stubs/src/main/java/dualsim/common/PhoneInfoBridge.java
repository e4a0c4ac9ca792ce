// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package dualsim.common;

/** Lets the SDK ask the app for device facts instead of reading them itself. */
public interface PhoneInfoBridge {
    void onCalledOnThread(int type, String name);

    Object getInfo(String key);
}

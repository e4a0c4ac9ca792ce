// Stand-in for the dual-SIM/King Card SDK (not served): only the members the app calls.
package dualsim.common;

/** The King Card manager: tells registered listeners each new check result. */
public interface IKingCardInterface {
    interface OnChangeListener {
        void onChanged(OrderCheckResult result);

        void onNetworkChanged(OrderCheckResult result);
    }

    void registerOnChangeListener(OnChangeListener listener);

    void unRegisterOnChangeListener(OnChangeListener listener);

    String getGuid();
}

// Stand-in for the King Card (dual-SIM) SDK entry (not served): only the members the app calls.
package pelmelix.common;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import dualsim.common.IKingCardInterface;
import dualsim.common.PhoneInfoBridge;

/**
 * Without the operator's service no King Card order can be checked: the manager starts, keeps
 * its listeners and never reports a result.
 */
public final class KcSdkManager {

    private static final KcSdkManager INSTANCE = new KcSdkManager();

    private volatile boolean logEnable;
    private volatile boolean canReadPhoneState;
    private volatile PhoneInfoBridge phoneInfoBridge;
    private final KingCardManager kingCardManager = new KingCardManager();

    private KcSdkManager() {
    }

    public static KcSdkManager getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    /**
     * @return true once started
     */
    public boolean init(Context context, boolean canReadPhoneState, PhoneInfoBridge bridge) {
        TMDUALSDKContext.setApplicationContext(context.getApplicationContext());
        this.canReadPhoneState = canReadPhoneState;
        this.phoneInfoBridge = bridge;
        return true;
    }

    public void onPermissionStateChanged(boolean canReadPhoneState) {
        this.canReadPhoneState = canReadPhoneState;
    }

    public IKingCardInterface getKingCardManager(Context context) {
        return kingCardManager;
    }

    private static final class KingCardManager implements IKingCardInterface {
        private final CopyOnWriteArrayList<OnChangeListener> listeners = new CopyOnWriteArrayList<OnChangeListener>();

        @Override
        public void registerOnChangeListener(OnChangeListener listener) {
            if (listener != null) {
                listeners.addIfAbsent(listener);
            }
        }

        @Override
        public void unRegisterOnChangeListener(OnChangeListener listener) {
            listeners.remove(listener);
        }

        /** No guid is issued without the operator's service. */
        @Override
        public String getGuid() {
            return "";
        }
    }
}

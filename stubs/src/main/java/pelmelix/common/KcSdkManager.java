// Stand-in for the King Card (dual-SIM) SDK entry (not served): only the members the app calls.
package pelmelix.common;

import android.content.Context;

import dualsim.common.IKingCardInterface;
import dualsim.common.PhoneInfoBridge;

/**
 * Without the operator's service no King Card order can be checked: the manager starts and
 * never reports a result, so listeners are not kept.
 */
public final class KcSdkManager {

    private static final KcSdkManager INSTANCE = new KcSdkManager();

    private final KingCardManager kingCardManager = new KingCardManager();

    private KcSdkManager() {
    }

    public static KcSdkManager getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean enable) {
    }

    /**
     * @return true once started
     */
    public boolean init(Context context, boolean canReadPhoneState, PhoneInfoBridge bridge) {
        TMDUALSDKContext.setApplicationContext(context.getApplicationContext());
        return true;
    }

    public void onPermissionStateChanged(boolean canReadPhoneState) {
    }

    public IKingCardInterface getKingCardManager(Context context) {
        return kingCardManager;
    }

    private static final class KingCardManager implements IKingCardInterface {
        @Override
        public void registerOnChangeListener(OnChangeListener listener) {
        }

        @Override
        public void unRegisterOnChangeListener(OnChangeListener listener) {
        }

        /** No guid is issued without the operator's service. */
        @Override
        public String getGuid() {
            return "";
        }
    }
}

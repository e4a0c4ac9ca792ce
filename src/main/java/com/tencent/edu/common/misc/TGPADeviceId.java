package com.tencent.edu.common.misc;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.tgpa.lite.TGPAManager;

/**
 * Singleton holding the device OAID; the holder class creates the instance on the first
 * getInstance call.
 */
public class TGPADeviceId {

    private String oaid;

    private static final String appId = "TGPA_APP_ID_PLACEHOLDER";

    private static final String keyHasInitTgpa = "key_has_init_tgpa";//标识是否初始化过TGPA
    private static final String keyOaid = "key_oaid";//缓存OAID

    private boolean hasInitTgpa() {
        return SharedPrefsUtil.getBoolean(SharedPrefsConstants.eduNormalDataFile, keyHasInitTgpa, false);
    }

    private String loadOaid() {
        return SharedPrefsUtil.getString(SharedPrefsConstants.eduNormalDataFile, keyOaid, "");
    }

    private void markTgpaInitialized() {
        SharedPrefsUtil.putBoolean(SharedPrefsConstants.eduNormalDataFile, keyHasInitTgpa, true);
    }

    private void saveOaid(String oaid) {
        SharedPrefsUtil.putSting(SharedPrefsConstants.eduNormalDataFile, keyOaid, oaid);
    }

    public static TGPADeviceId getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static TGPADeviceId instance = new TGPADeviceId();
    }

    /**
     * Returns null until a callback stores a value or init reads a cached one.
     */
    public String getOaid() {
        return oaid;
    }

    public void init(Context context) {

        // Once an OAID is cached it comes only from the cache, and ev_get_oaid is sent at once.
        if (hasInitTgpa() && !TextUtils.isEmpty(loadOaid())) { //已经初始化过TGPA
            oaid = loadOaid(); //从缓存读取OAID
            EventMgr.getInstance().notify("ev_get_oaid", null);
            return;
        } else {
            // The flag is written before TGPAManager.init. If that first call delivers no OAID,
            // later launches call init again until an OAID is cached.
            markTgpaInitialized(); //标识TGPA已初始化
        }

        TGPAManager.init(appId, context, (result, data) -> {
                    if ("OAID".equals(result)) {
                        // Values shorter than 6 characters are not stored, yet ev_get_oaid is
                        // still sent, so listeners must handle a missing OAID.
                        if (!TextUtils.isEmpty(data) && data.length() >= 6) {
                            oaid = data;
                            saveOaid(data); //缓存OAID，下次直接从缓存里面读取
                        }
                        EventMgr.getInstance().notify("ev_get_oaid", null);
                    }
                }
        );
    }

    private TGPADeviceId() {

    }
}

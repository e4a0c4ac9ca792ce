/*
 * Holds app-wide request context for class sessions. It keeps the device's local IP address and
 * refreshes it on every network-state change. It reads a remote config list once to decide whether
 * the record notification should be suppressed on this device model and OS version. It also keeps
 * a soft reference to the last classroom activity, so a new classroom can close the old one and
 * tell a single listener. The instance is obtained through the app core manager registry, and
 * onTerminate unregisters the network listener.
 */
package com.tencent.edu.module.audiovideo.session;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.common.utils.NetworkUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduRequestInfoMgr extends AppMgrBase {

    private static final String TAG = "EduRequestInfoMgr";

    /**
     * Set in the constructor only, and only ever switched to true; it is never reset while the
     * manager lives.
     */
    private boolean notShowRecordNotify = false;

    /**
     * Holds "None" rather than null when no local address is available.
     */
    private String ipAddress;

    /**
     * A null field means no classroom is recorded or it was marked closed. Because the reference
     * is soft, the activity can be collected even while the field is non-null.
     */
    private SoftReference<BaseActivity> lastActivityRef;
    private OnLastSessionListener lastSessionListener;

    /**
     * Every transition between none, mobile and wifi recomputes the address, so getIpAddress
     * reflects the latest network.
     */
    private NetworkState.INetworkStateListener networkStateListener = new NetworkState.INetworkStateListener() {
        @Override
        public void onNetMobile2None() {
            updateIpAddress();
        }

        @Override
        public void onNetMobile2Wifi() {
            updateIpAddress();
        }

        @Override
        public void onNetNone2Mobile() {
            updateIpAddress();
        }

        @Override
        public void onNetNone2Wifi() {
            updateIpAddress();
        }

        @Override
        public void onNetWifi2Mobile() {
            updateIpAddress();
        }

        @Override
        public void onNetWifi2None() {
            updateIpAddress();
        }
    };

    /**
     * The address is filled before the listener is registered, so it is set even if no network
     * change ever happens. The notify check runs once here and is not repeated later.
     */
    public EduRequestInfoMgr() {
        updateIpAddress();
        NetworkState.addNetworkStateListener(networkStateListener);

        checkNotShowRecordNotify();
    }

    private void checkNotShowRecordNotify() {
        List<NotShowNotifyInfo> notShowNotifyInfos = queryNotShowNotifyInfos();

        // A null list (config missing) or an empty list leaves the flag false and skips the log.
        if (notShowNotifyInfos != null && notShowNotifyInfos.isEmpty() == false) {
            String currentPhoneType = DevicePrivacyInfo.getInstance().getModel();
            int currentSystemVer = VersionUtils.getSystemVersion();


            for (NotShowNotifyInfo info : notShowNotifyInfos) {
                // The loop does not break, but any single match is enough: the version must be
                // equal and the model must match case-insensitively. For example, an entry with
                // version 28 matches only on system version 28.
                if (currentSystemVer == info.version && currentPhoneType.equalsIgnoreCase(info.type)) {
                    notShowRecordNotify = true;
                }
            }

            LogUtils.e(TAG, "PhoneType=[%s], SystemVersion=%d, mNotShowRecordNotify=%s.", currentPhoneType, currentSystemVer,
                    notShowRecordNotify + "");
        }
    }

    /**
     * Returns null when the config string is empty. If parsing fails part-way, the entries parsed
     * before the bad element are still returned; for example, if element 3 lacks "version",
     * elements 1 and 2 are kept.
     */
    private List<NotShowNotifyInfo> queryNotShowNotifyInfos() {
        String key = "not_notify_record";
        String strValue = CSCMgr.getInstance().queryString("av_setting", key);

        if (TextUtils.isEmpty(strValue)) {
            return null;
        }

        List<NotShowNotifyInfo> infos = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(strValue);
            int jsonArrayLen = jsonArray.length();
            for (int i = 0; i < jsonArrayLen; ++i) {
                NotShowNotifyInfo info = new NotShowNotifyInfo();

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                info.type = jsonObject.getString("type");
                info.version = jsonObject.getInt("version");

                infos.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infos;
    }

    private void updateIpAddress() {
        String ipstr = NetworkUtil.getLocalIPAddress();
        // Converts a null address to "None", so callers never see null.
        ipAddress = (ipstr == null) ? "None" : ipstr;
    }

    public static EduRequestInfoMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(EduRequestInfoMgr.class);
    }

    /**
     * A live activity is finished but its reference is kept, and the listener is not notified
     * here. Only when nothing live remains (no reference, collected, or already finishing or
     * destroyed) is the state cleared and the listener told right away.
     */
    public void closeLastClassroom() {
        boolean isClosed = true;

        if (lastActivityRef != null) {
            BaseActivity lastActivity = lastActivityRef.get();
            if (lastActivity != null) {
                if (!lastActivity.isFinishing() && !lastActivity.isActivityDestroyed()) {
                    lastActivity.finish();
                    isClosed = false;
                }
            }
        }

        if (isClosed) {
            setLastClassroomClosed();
        }
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    /**
     * Returns false for a missing reference, a collected activity, or one that is finishing or
     * destroyed.
     */
    public boolean isActivityExist() {
        if (lastActivityRef == null) {
            return false;
        }

        BaseActivity lastActivity = lastActivityRef.get();
        if (lastActivity != null) {
            boolean isFinishing = lastActivity.isFinishing();
            boolean isActivityDestroyed = lastActivity.isActivityDestroyed();
            LogUtils.e(TAG, "isFinishing:" + isFinishing + "isActivityDestroyed:" + isActivityDestroyed);
            if (!isFinishing && !isActivityDestroyed) return true;
        }
        return false;
    }

    /**
     * Checks only the field, so a collected activity still counts as open until
     * setLastClassroomClosed clears it.
     */
    public boolean isLastSessionClosed() {
        return lastActivityRef == null;
    }

    public boolean isNotShowRecordNotify() {
        return notShowRecordNotify;
    }

    @Override
    protected void onTerminate() {
        NetworkState.delNetworkStateListener(networkStateListener);
    }

    /**
     * The listener fires even when no reference was held.
     */
    public void setLastClassroomClosed() {
        if (lastActivityRef != null) {
            lastActivityRef.clear();
            lastActivityRef = null;
        }


        if (lastSessionListener != null) {
            lastSessionListener.onClosed();
        }
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null disables the
     * callback.
     */
    public void setLastSessionListener(OnLastSessionListener lastSessionListener) {
        this.lastSessionListener = lastSessionListener;
    }

    /**
     * Replaces any earlier reference without finishing that activity; call closeLastClassroom
     * first if it must be closed.
     */
    public void setStartNewClassroom(BaseActivity lastActivity) {
        lastActivityRef = new SoftReference<>(lastActivity);
    }

    public interface OnLastSessionListener {
        void onClosed();
    }

    /**
     * One element of the "not_notify_record" config array: the device model string and the integer
     * system version it applies to.
     */
    public static class NotShowNotifyInfo {
        public String type;
        public int version;
    }
}

/*
 * Classifies the device's active connection into a small network-type code once, when the object
 * is constructed, and exposes that code together with an IP type that stays 0. The constructor
 * calls getNetWorkType, which reads the active NetworkInfo through ConnectivityManager and
 * branches on Wi-Fi versus mobile. For mobile, it maps the radio subtype onto the 2G/3G, 4G or 5G
 * codes, and falls back to the subtype name for values no case lists.
 */
package com.tencent.tiny.header;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor;

public class TinyIpInfo {
    private int ipType = 0;

    /**
     * Codes returned by getNetworkType: -1 no usable network, 1 LTE-class, 2 NR, 3 Wi-Fi, 4 any
     * older cellular, 5 unknown.
     */
    private final int NETWORK_NO = -1;

    private final int NETWORK_4G = 1;
    private final int NETWORK_5G = 2;
    private final int NETWORK_WIFI = 3;
    private final int NETWORK_3G = 4;
    private final int NETWORK_2G = 4; //2G/3G不再区分
    private final int NETWORK_UNKNOWN = 5; //未知
    private int networkType = NETWORK_UNKNOWN;

    // Subtype values of TYPE_MOBILE connections.
    private final int NETWORK_TYPE_GSM = 16;
    private final int NETWORK_TYPE_TD_SCDMA = 17;
    private final int NETWORK_TYPE_IWLAN = 18;

    /**
     * Filled in by getNetWorkType and otherwise only kept; each TinyIpInfo reads the network state
     * just once.
     */
    private NetworkInfo sNetworkInfo = null;

    public TinyIpInfo(Context ctx) {
        networkType = getNetWorkType(ctx);
    }

    private NetworkInfo getActiveNetworkInfo(Context ctx) {
        NetworkInfo rc = null;
        // A null context yields null here, which getNetWorkType reports as no network (-1).
        if (null != ctx) {
            ConnectivityManager cmgr =
                    (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            rc = cmgr.getActiveNetworkInfo();
        }

        return rc;
    }

    private int getNetWorkType(Context mContext) {
        int mNetWorkType = NETWORK_UNKNOWN;
        sNetworkInfo = getActiveNetworkInfo(mContext);
        // An available network that is neither Wi-Fi nor mobile, such as Ethernet, skips both
        // branches and stays unknown (5).
        if (sNetworkInfo != null && sNetworkInfo.isAvailable()) {
            if (NetworkMonitor.getType(sNetworkInfo) == ConnectivityManager.TYPE_WIFI) {
                mNetWorkType = NETWORK_WIFI;
            } else if (NetworkMonitor.getType(sNetworkInfo) == ConnectivityManager.TYPE_MOBILE) {
                // Example: an LTE subtype gives 1 and HSPA gives 4, because 2G and 3G share code
                // 4.
                switch (NetworkMonitor.getSubtype(sNetworkInfo)) {

                    case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 75 kbps
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case NETWORK_TYPE_GSM:
                    case NETWORK_TYPE_TD_SCDMA:
                        mNetWorkType = NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                    case NETWORK_TYPE_IWLAN:
                        mNetWorkType = NETWORK_4G;
                        break;
                    case 20: // NETWORK_TYPE_NR
                        mNetWorkType = NETWORK_5G;
                        break;
                    default:
                        // Unknown
                        String tSubTypeName = sNetworkInfo.getSubtypeName();
                        // Unlisted subtypes still count as older cellular (4) when NetworkInfo's
                        // subtype name is TD-SCDMA, WCDMA or CDMA2000, compared without regard to
                        // case.
                        if (tSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || tSubTypeName.equalsIgnoreCase("WCDMA")
                                || tSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            mNetWorkType = NETWORK_3G;
                        } else {
                            mNetWorkType = NETWORK_UNKNOWN;
                        }
                        break;
                }
            }
        } else {
            mNetWorkType = NETWORK_NO;
        }
        return mNetWorkType;
    }

    /**
     * No code in this class assigns ipType, so this always returns 0.
     */
    public int getIpType() {
        return this.ipType;
    }

    public int getNetworkType() {
        return this.networkType;
    }
}

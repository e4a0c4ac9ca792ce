/*
 * Handles connectivity broadcasts: each time, it re-reads the active network, classifies it into a
 * NETTYPE code and compares it with the code saved from the previous broadcast. Six transitions
 * between none, WiFi and mobile map to codes 1 to 6, which are sent to every live registered
 * listener. Other changes, such as 2G to 3G or any change to or from NETTYPE_3WIFI, notify nobody.
 * Listeners are held through WeakReference, so registering does not keep them alive, and cleared
 * entries are dropped during notification. The saved code starts as NETTYPE_NONE, so the first
 * broadcast on a connected device reports a change from none.
 */
package com.tencent.edu.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.edu.kernel.AppRunTime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkState extends BroadcastReceiver
{
	public interface INetworkStateListener
	{
	    void onNetNone2Wifi();

	    void onNetNone2Mobile();

	    void onNetWifi2Mobile();

	    void onNetMobile2Wifi();

	    void onNetWifi2None();

	    void onNetMobile2None();
	}

	public static final int NETTYPE_NONE = 0;
	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_2G = 2;
	public static final int NETTYPE_3G = 3;
	public static final int NETTYPE_4G = 4;
    /**
     * Returned for Ethernet. It is neither WiFi, mobile nor none, so transitions to or from it
     * fire no callback.
     */
    public static final int NETTYPE_3WIFI = 5;

	/**
	 * Network code seen at the last onReceive. It is static, so every receiver instance shares it,
	 * and getNetworkType never updates it.
	 */
	private static int networkType = NetworkState.NETTYPE_NONE;

	private static int resolveNetworkType(Context context)
	{
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conMan.getActiveNetworkInfo();

		// A null or unavailable active network, or a type outside the cases below, yields
		// NETTYPE_NONE.
		if (ni != null && ni.isAvailable())
		{
			switch (ni.getType())
			{
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				// For mobile connections the radio technology picks the generation. Radio types
				// not listed fall back to NETTYPE_2G.
				switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType())
				{
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return NETTYPE_2G;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return NETTYPE_3G;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return NETTYPE_4G;
				default:
					return NETTYPE_2G;
				}

			case ConnectivityManager.TYPE_WIFI:
			// WiMAX is reported as WiFi.
			case ConnectivityManager.TYPE_WIMAX:
				return NETTYPE_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETTYPE_3WIFI;
			default:
				break;
			}
		}

		return NETTYPE_NONE;
	}

	private static boolean isWifiType(int type)
	{
		return type == NETTYPE_WIFI;
	}

	private static boolean isNoneType(int type)
	{
		return type == NETTYPE_NONE;
	}

	private static boolean isMobileType(int type)
	{
		return type == NETTYPE_2G || type == NETTYPE_3G || type == NETTYPE_4G;
	}

	/**
	 * Weak references to registered listeners. Adding does not check for duplicates, so a listener
	 * added twice is called twice for each change.
	 */
	private static List<WeakReference<INetworkStateListener>> listeners = new ArrayList<WeakReference<INetworkStateListener>>();

	public static void addNetworkStateListener(INetworkStateListener listener)
	{
		if (listener != null)
		{
			listeners.add(new WeakReference<INetworkStateListener>(listener));
		}
	}

	public static void delNetworkStateListener(INetworkStateListener listener)
	{
		if (listener != null)
		{
			// WeakReference has no equals(), so match on the referenced listener
			Iterator<WeakReference<INetworkStateListener>> iterator = listeners.iterator();
			while (iterator.hasNext())
			{
				WeakReference<INetworkStateListener> weakListener = iterator.next();
				// Removes every entry for this listener, duplicates included.
				if (weakListener != null && weakListener.get() == listener)
				{
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Reads the live network state on each call, independent of the cached networkType.
	 */
	public static int getNetworkType()
	{
		Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
		return NetworkState.resolveNetworkType(context);
	}

	private void notifyListeners(final int changeType)
	{
        // Iterates a snapshot so that removing cleared references, or listeners that add or remove
        // themselves inside a callback, cannot disturb the loop.
        Iterator<WeakReference<INetworkStateListener>> iterator = new ArrayList<WeakReference<INetworkStateListener>>(listeners).iterator();
        while (iterator.hasNext())
        {
            WeakReference<INetworkStateListener> weakListener = iterator.next();
            if (weakListener == null || weakListener.get() == null)
            {
                listeners.remove(weakListener);
                continue;
            }

            INetworkStateListener goodListener = weakListener.get();
            // Codes from onReceive: 1 none→mobile, 2 WiFi→mobile, 3 none→WiFi, 4 mobile→WiFi, 5
            // mobile→none, 6 WiFi→none. Any other value does nothing.
            switch (changeType)
            {
                case 1:
                {
                    goodListener.onNetNone2Mobile();
                    break;
                }
                case 2:
                {
                    goodListener.onNetWifi2Mobile();
                    break;
                }
                case 3:
                {
                    goodListener.onNetNone2Wifi();
                    break;
                }
                case 4:
                {
                    goodListener.onNetMobile2Wifi();
                    break;
                }
                case 6:
                {
                    goodListener.onNetWifi2None();
                    break;
                }
                case 5:
                {
                    goodListener.onNetMobile2None();
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Saves the previous code before overwriting it, because comparing the two decides which
		// transition is reported. For example, WiFi (1) followed by LTE (4) matches the second
		// branch and sends code 2.
		int oldNetworkType = networkType;
		networkType = getNetworkType();

		if (isNoneType(oldNetworkType) && isMobileType(networkType))
		{
			notifyListeners(1);
		}
		else if (isWifiType(oldNetworkType) && isMobileType(networkType))
		{
			notifyListeners(2);
		}
		else if (isNoneType(oldNetworkType) && isWifiType(networkType))
		{
			notifyListeners(3);
		}
		else if (isMobileType(oldNetworkType) && isWifiType(networkType))
		{
            notifyListeners(4);
        }
        else if (isMobileType(oldNetworkType) && isNoneType(networkType))
        {
            notifyListeners(5);
        }
        else if (isWifiType(oldNetworkType) && isNoneType(networkType))
        {
            notifyListeners(6);
        }
	}
}

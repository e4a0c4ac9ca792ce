package com.tencent.qmethod.pandoraex.monitor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Entry points to the binder calls that read vendor advertising ids (OAID).
 */
public class OaidMonitor {

    public static boolean binderTransact(IBinder binder, int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return binder.transact(code, data, reply, flags);
    }

    public static void writeParcelToken(Parcel parcel, String interfaceName) {
        parcel.writeInterfaceToken(interfaceName);
    }

    public static void parcelRecycle(Parcel parcel) {
        parcel.recycle();
    }
}

// Stand-in for the QQ app's service IPC interface (not served): only the members the app calls; no QQ app answers here.
package com.tencent.qphone.base.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBaseService extends IInterface {
    void sendToServiceMsg(ToServiceMsg msg) throws RemoteException;

    abstract class Stub extends Binder implements IBaseService {
        public static final String DESCRIPTOR = "com.tencent.qphone.base.remote.IBaseService";

        /** Only an in-process service can be used; there is no QQ app to talk to across processes. */
        public static IBaseService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBaseService ? (IBaseService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

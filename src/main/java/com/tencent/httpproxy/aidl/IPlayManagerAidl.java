package com.tencent.httpproxy.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.tencent.httpproxy.api.IPlayManager;

/**
 * The play manager as PlayService hands it out through its binder. Only a binder of this process carries it:
 * asInterface gives null for a binder of another process, as calls are not marshalled.
 */
public interface IPlayManagerAidl extends IInterface, IPlayManager {

    String DESCRIPTOR = "com.tencent.httpproxy.aidl.IPlayManagerAidl";

    abstract class Stub extends Binder implements IPlayManagerAidl {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayManagerAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPlayManagerAidl ? (IPlayManagerAidl) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

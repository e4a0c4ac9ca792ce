/*
 * Gives callers one string from a remote service behind an IBinder. asInterface prefers an
 * in-process implementation registered under this descriptor and falls back to a proxy. The
 * proxy's getOaid sends transaction code 3 through transactString and returns the string read from
 * the reply. Any exception, whether raised locally or reported by the remote side, is printed and
 * mapped to null.
 */
package com.belmeno.mgpa.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.OaidMonitor;

/**
 * IdsSupplier Aidl接口
 *
 */
public interface IdsSupplierInterface extends IInterface {
    String getOaid();

    abstract class IdsSupplierStub extends Binder implements IdsSupplierInterface {
        /**
         * Cast an IBinder object into an com.android.creator.IdsSupplier interface,
         * generating a proxy if needed.
         */
        public static IdsSupplierInterface asInterface(IBinder obj) {
            // Only a null binder yields null. A binder where queryLocalInterface finds nothing, or
            // finds an object of another type, is wrapped in a new proxy.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.android.creator.IdsSupplier");
            if (iInterface != null && (iInterface instanceof IdsSupplierInterface)) {
                return (IdsSupplierInterface) iInterface;
            } else {
                return new IdsSupplierProxy(obj);
            }
        }

        public static final class IdsSupplierProxy implements IdsSupplierInterface {
            private IBinder remote;

            public IdsSupplierProxy(IBinder remote) {
                this.remote = remote;
            }

            private String transactString(int code, String userInfo) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    OaidMonitor.writeParcelToken(_data,"com.android.creator.IdsSupplier");
                    // userInfo is optional: when it is null, the body carries only the token, as
                    // in getOaid's call with code 3 and null.
                    if (null != userInfo) {
                        _data.writeString(userInfo);
                    }
                    OaidMonitor.binderTransact(remote, code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Both pooled parcels go back in finally, after the reply string has been
                    // read, whether the call succeeded or failed.
                    OaidMonitor.parcelRecycle(_reply);
                    OaidMonitor.parcelRecycle(_data);
                }
                return null;
            }

            @Override
            public String getOaid() {
                return transactString(3, null);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

/*
 * Fetches one string from a remote service behind an IBinder. asInterface checks for an in-process
 * implementation under this descriptor and otherwise builds a proxy. The proxy's getOaid goes
 * through transactString with transaction code 1, not the code 3 used by the similar proxies in
 * this package. It returns the string from the reply, or null on any error.
 */
package com.belmeno.mgpa.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.OaidMonitor;

/**
 * 三星DeviceId Aidl接口
 *
 */
public interface SamsungDeviceIdInterface extends IInterface {
    String getOaid();

    abstract class SamsungDeviceIdStub extends Binder implements SamsungDeviceIdInterface {
        /**
         * Cast an IBinder object into an com.samsung.android.deviceidservice.IDeviceIdService interface,
         * generating a proxy if needed.
         */
        public static SamsungDeviceIdInterface asInterface(IBinder obj) {
            // A null binder is the only input that makes this return null.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (iInterface != null && (iInterface instanceof SamsungDeviceIdInterface)) {
                return (SamsungDeviceIdInterface) iInterface;
            } else {
                return new SamsungDeviceIdProxy(obj);
            }
        }

        public static final class SamsungDeviceIdProxy implements SamsungDeviceIdInterface {
            private IBinder remote;

            public SamsungDeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Writes the token, then writes userInfo only when it is non-null, sends the given
             * code and reads a string. Any Throwable is printed and the method falls through to
             * null.
             */
            private String transactString(int code, String userInfo) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    OaidMonitor.writeParcelToken(_data,"com.samsung.android.deviceidservice.IDeviceIdService");
                    if (null != userInfo) {
                        _data.writeString(userInfo);
                    }
                    OaidMonitor.binderTransact(remote, code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike, returning both parcels to the pool after
                    // the reply has been read.
                    OaidMonitor.parcelRecycle(_reply);
                    OaidMonitor.parcelRecycle(_data);
                }
                return null;
            }

            @Override
            public String getOaid() {
                return transactString(1, null);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

/*
 * Talks to a remote service through an IBinder with two calls. isSupported is sent as transaction
 * code 2 and answered with an int, and getOaid is sent as transaction code 1 and answered with a
 * string. asInterface returns an in-process implementation found under this descriptor or wraps
 * the binder in a proxy. Each proxy call obtains two parcels, writes only the descriptor token,
 * transacts, checks for a remote exception and releases both parcels in finally. Errors are
 * printed and turn into false or null.
 */
package com.belmeno.mgpa.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.OaidMonitor;

/**
 * OpenDeviceIdentifierService Aidl接口
 *
 */
public interface OpenDeviceIdInterface extends IInterface {

    boolean isSupported();
    String getOaid();

    abstract class OpenDeviceIdStub extends Binder implements OpenDeviceIdInterface {
        /**
         * Cast an IBinder object into an com.uodis.opendevice.aidl.OpenDeviceIdentifierService interface,
         * generating a proxy if needed.
         */
        public static OpenDeviceIdInterface asInterface(IBinder obj) {
            // Returns null only for a null binder; every other binder gives a local implementation
            // or a new proxy.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.uodis.opendevice.aidl" +
                    ".OpenDeviceIdentifierService");
            if (iInterface != null && (iInterface instanceof OpenDeviceIdInterface)) {
                return (OpenDeviceIdInterface) iInterface;
            } else {
                return new OpenDeviceIdProxy(obj);
            }
        }

        public static class OpenDeviceIdProxy implements OpenDeviceIdInterface {
            private IBinder remote;

            public OpenDeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isSupported() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Starts false, so any exception or a reply int of 0 reports unsupported; only a
                // nonzero int such as 1 makes it true.
                boolean _result = false;
                try {
                    OaidMonitor.writeParcelToken(_data,"com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    OaidMonitor.binderTransact(remote, 2, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    OaidMonitor.parcelRecycle(_reply);
                    OaidMonitor.parcelRecycle(_data);
                }
                return _result;
            }

            @Override
            public String getOaid() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    OaidMonitor.writeParcelToken(_data,"com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Same token-only request as isSupported but with code 1. A thrown error or a
                    // remote exception yields null.
                    OaidMonitor.binderTransact(remote, 1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    OaidMonitor.parcelRecycle(_reply);
                    OaidMonitor.parcelRecycle(_data);
                }
                return null;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

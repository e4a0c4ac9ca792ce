/*
 * Reads one string from a remote service through an IBinder. asInterface returns a same-process
 * implementation when queryLocalInterface finds one of this type, and otherwise creates a proxy
 * around the binder. getOaid calls transactString with transaction code 1 and no argument, so the
 * request holds just the descriptor token, and it returns the string from the reply.
 */
package com.belmeno.mgpa.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.OaidMonitor;

/**
 * ZUI DeviceId Aidl接口
 *
 */
public interface ZuiDeviceIdInterface extends IInterface {

    String getOaid();

    abstract class ZuiDeviceIdStub extends Binder implements ZuiDeviceIdInterface {
        /**
         * Cast an IBinder object into an com.zui.deviceidservice.IDeviceidInterface interface,
         * generating a proxy if needed.
         */
        public static ZuiDeviceIdInterface asInterface(IBinder obj) {
            // A null binder gives null; any other binder always gets an implementation back.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (iInterface != null && (iInterface instanceof ZuiDeviceIdInterface)) {
                return (ZuiDeviceIdInterface) iInterface;
            } else {
                return new ZuiDeviceIdProxy(obj);
            }
        }

        public static final class ZuiDeviceIdProxy implements ZuiDeviceIdInterface {
            private IBinder remote;

            public ZuiDeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Any exception, whether from the transaction or rethrown by readException for an
             * error the remote side reported, is printed and the method returns null. The finally
             * block still recycles both parcels.
             */
            private String transactString(int code, String userInfo) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    OaidMonitor.writeParcelToken(_data,"com.zui.deviceidservice.IDeviceidInterface");
                    if (null != userInfo) {
                        _data.writeString(userInfo);
                    }
                    OaidMonitor.binderTransact(remote, code, _data, _reply, 0);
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
            public String getOaid() {
                // Passing null for userInfo leaves nothing after the token in the request.
                return transactString(1, null);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

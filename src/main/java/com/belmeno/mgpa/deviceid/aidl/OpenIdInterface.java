/*
 * Asks a remote service, reached through an IBinder, for a string keyed by a package name, an app
 * key and a version. asInterface returns an in-process implementation found under this descriptor
 * or wraps the binder in a proxy. The proxy writes the token and the three strings, sends
 * transaction code 1 and reads one string back, turning any failure into null.
 */
package com.belmeno.mgpa.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.OaidMonitor;

/**
 * OPPO OpenId Aidl接口
 *
 */
public interface OpenIdInterface extends IInterface {

    String getOpenId(String pkgName, String appKey, String version);

    abstract class OpenIdStub extends Binder implements OpenIdInterface  {
        /**
         * Cast an IBinder object into an com.heytap.openid.IOpenID interface,
         * generating a proxy if needed.
         */
        public static OpenIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface != null && (iInterface instanceof OpenIdInterface)) {
                return (OpenIdInterface) iInterface;
            } else {
                return new OpenIdProxy(obj);
            }
        }

        public static class OpenIdProxy implements OpenIdInterface {

            /**
             * Public and not final, so other code can read or swap the binder between calls;
             * asBinder returns this same reference.
             */
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public String getOpenId(String pkgName, String appKey, String version) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    OaidMonitor.writeParcelToken(_data,"com.heytap.openid.IOpenID");
                    // Parcel data is read back in the order it was written, so pkgName, appKey and
                    // version must stay in this order. A null argument is written as a null string
                    // rather than rejected.
                    _data.writeString(pkgName);
                    _data.writeString(appKey);
                    _data.writeString(version);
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

/*
 * Sends one call, getOaid, to a remote service reached through an IBinder and yields a string or
 * null. asInterface returns a same-process implementation if queryLocalInterface finds one of this
 * type, and otherwise a proxy holding the binder. The proxy writes the descriptor token and an
 * optional string argument, sends transaction code 3 and reads a string reply.
 */
package com.belmeno.mgpa.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.OaidMonitor;

/**
 * MsaId Aidl接口
 *
 */
public interface MsaIdInterface extends IInterface {
    String getOaid();

    abstract class MsaIdStub extends Binder implements MsaIdInterface {
        /**
         * Cast an IBinder object into an com.bun.lib.MsaIdInterface interface,
         * generating a proxy if needed.
         */
        public static MsaIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (iInterface != null && (iInterface instanceof MsaIdInterface)) {
                return (MsaIdInterface) iInterface;
            } else {
                return new MsaIdProxy(obj);
            }
        }

        public static final class MsaIdProxy implements MsaIdInterface {
            private IBinder remote;

            public MsaIdProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns null whenever anything throws, including an error the remote side reports
             * through readException. Callers cannot tell such a failure from a service that
             * replied with a null string.
             */
            private String transactString(int code, String userInfo) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    OaidMonitor.writeParcelToken(_data,"com.bun.lib.MsaIdInterface");
                    if (null != userInfo) {
                        _data.writeString(userInfo);
                    }
                    OaidMonitor.binderTransact(remote, code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Recycling runs after the return value has been computed, so it cannot
                    // discard the reply string.
                    OaidMonitor.parcelRecycle(_reply);
                    OaidMonitor.parcelRecycle(_data);
                }
                return null;
            }

            @Override
            public String getOaid() {
                // Passing null for userInfo keeps the request body to the token alone.
                return transactString(3, null);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

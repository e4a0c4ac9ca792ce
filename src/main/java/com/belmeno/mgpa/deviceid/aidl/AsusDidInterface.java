/*
 * Lets callers fetch a single string from a service reached through an IBinder. asInterface
 * returns an in-process implementation when the binder has one under this descriptor, and a proxy
 * otherwise. The proxy's getOaid sends transaction code 3 with no arguments and reads one string
 * from the reply. Every failure is printed and becomes a null result, so callers must treat null
 * as unavailable.
 */
package com.belmeno.mgpa.deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.tencent.qmethod.pandoraex.monitor.OaidMonitor;

/**
 * 华硕DID Aidl接口
 *
 */
public interface AsusDidInterface extends IInterface {

    String getOaid();

    abstract class AsusDidStub extends Binder implements AsusDidInterface {
        /**
         * Cast an IBinder object into an com.asus.msa.SupplementaryDID.IDidAidlInterface interface,
         * generating a proxy if needed.
         */
        public static AsusDidInterface asInterface(IBinder obj) {
            // Null in, null out; this is the only case that yields null.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(
                    "com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (iInterface != null && (iInterface instanceof AsusDidInterface)) {
                return (AsusDidInterface) iInterface;
            } else {
                return new AsusDidProxy(obj);
            }
        }

        public static class AsusDidProxy implements AsusDidInterface {
            private IBinder remote;

            public AsusDidProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Both parcels are recycled in finally on every path; the string is read before that
             * runs, so a successful result survives. readException rethrows an error reported by
             * the remote side, and the catch turns it into null.
             */
            private String transactString(int code) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    OaidMonitor.writeParcelToken(_data,"com.asus.msa.SupplementaryDID.IDidAidlInterface");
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
                return transactString(3);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

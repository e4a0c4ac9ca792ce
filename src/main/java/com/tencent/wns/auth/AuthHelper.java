package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/** Signs an account in for one login type; the result goes to the callback. */
public abstract class AuthHelper {

    /** 0 when the attempt started (result comes later), -1 when it was answered at once. */
    public abstract int auth(RemoteData.AuthArgs args, IRemoteCallback callback) throws RemoteException;
}

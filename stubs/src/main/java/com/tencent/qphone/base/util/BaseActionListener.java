// Stand-in for the QQ app's service IPC interface (not served): only the members the app calls; no QQ app answers here.
package com.tencent.qphone.base.util;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;

public abstract class BaseActionListener {
    public abstract void onActionResult(FromServiceMsg msg) throws RemoteException;
}

/*
 * Serializable callback that subclasses implement to act on a login result code.
 */
package com.tencent.edu.module.login.mgr;

import com.tencent.edu.kernel.login.misc.LoginDef;

import java.io.Serializable;

public abstract class LoginRunnable implements Serializable {
    public abstract void run(LoginDef.ResultCode retCode);
}

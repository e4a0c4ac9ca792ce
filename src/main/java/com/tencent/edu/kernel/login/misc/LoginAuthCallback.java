/*
 * Abstract subtype of the WNS AuthCallback that adds no members.
 */
package com.tencent.edu.kernel.login.misc;

import com.tencent.wns.ipc.RemoteCallback;

public abstract class LoginAuthCallback extends RemoteCallback.AuthCallback {
}

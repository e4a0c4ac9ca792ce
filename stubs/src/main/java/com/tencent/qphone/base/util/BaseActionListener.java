// Stand-in for the QQ account sign-in SDK (not served): only the members the app calls; no sign-in server here.
package com.tencent.qphone.base.util;

public abstract class BaseActionListener {
}

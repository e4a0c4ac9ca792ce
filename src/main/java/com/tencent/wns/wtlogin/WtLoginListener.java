package com.tencent.wns.wtlogin;

public abstract class WtLoginListener {
}

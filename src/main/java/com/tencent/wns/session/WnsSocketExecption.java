package com.tencent.wns.session;

/** A broken stream from the server; errCode tells the session why. */
public class WnsSocketExecption extends Exception {

    public final int errCode;

    public WnsSocketExecption(int errCode) {
        this(errCode, "wns socket error " + errCode);
    }

    public WnsSocketExecption(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }
}

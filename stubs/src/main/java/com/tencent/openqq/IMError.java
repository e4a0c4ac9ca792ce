// Stand-in for the open IM SDK used by the AV SDK's network bridge (not served): only the members the app calls; no server here.
package com.tencent.openqq;

public class IMError {
    private final int code;

    public IMError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "IMError(" + code + ")";
    }
}

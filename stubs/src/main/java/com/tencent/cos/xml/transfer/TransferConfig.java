// Stand-in for the COS upload SDK (not served): only the members the app calls.
package com.tencent.cos.xml.transfer;

/** How transfers are split and retried; the defaults only. */
public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}

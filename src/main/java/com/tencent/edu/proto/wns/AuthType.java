/*
 * Authorization modes with fixed integer codes, plus a lookup from a code back to its mode.
 */
package com.tencent.edu.proto.wns;

public enum AuthType {
    UnKnown(0),
    WithAuth(1),
    WithoutAuth(2),
    EitherAuth(3);

    public final int intType;

    AuthType(int intType) {
        this.intType = intType;
    }

    /**
     * Linear scan over values(). A code with no match, such as 7, gives UnKnown instead of
     * throwing.
     */
    public static AuthType valueOf(int intType) {
        AuthType[] types = values();
        int length = types.length;
        for (int index = 0; index < length; index++) {
            AuthType type = types[index];
            if (type.intType == intType) {
                return type;
            }
        }
        return UnKnown;
    }
}

/*
 * Maps each authentication mode to an integer code. valueOf(int) scans the constants in order and
 * returns UnKnown for any code that is not listed, such as 7.
 */
package com.tencent.edu.kernel.protocol;

public enum AuthType {
    UnKnown(0),
    WithAuth(1),
    WithoutAuth(2),
    EitherAuth(3),
    Direct(4);

    AuthType(int itype) {
        intType = itype;
    }

    public final int intType;

    public static AuthType valueOf(int itype) {
        for (AuthType item : AuthType.values()) {
            if (item.intType == itype) {
                return item;
            }
        }
        return UnKnown;
    }
}

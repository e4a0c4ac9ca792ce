// Stand-in for the JCE (TAF) runtime (not served): told when the output buffer cannot grow.
package com.qq.taf.jce;

import java.nio.ByteBuffer;

public interface OnIllegalArgumentException {
    void onException(IllegalArgumentException e, ByteBuffer buffer, int oldLength, int newLength);
}

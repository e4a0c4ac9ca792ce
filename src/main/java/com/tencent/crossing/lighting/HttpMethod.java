/*
 * HTTP verbs carrying the integer codes the native layer uses, from GET at 0 to CONNECT at 7.
 * getNativeValue sends a code out and fromNative maps one back.
 */
package com.tencent.crossing.lighting;

public enum HttpMethod {
    // 数值必须与Native保持一一对应
    GET(0),
    HEAD(1),
    POST(2),
    OPTIONS(3),
    PUT(4),
    DELETE(5),
    TRACE(6),
    CONNECT(7);

    private static final int NATIVE_GET = 0;

    private int nativeValue;

    HttpMethod(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    /**
     * The switch uses literal codes kept in step with the constants above, so adding a verb needs
     * both a constant and a case.
     */
    private static HttpMethod fromNative(int nativeValue) {
        switch (nativeValue) {
            case 0: {
                return GET;
            }
            case 1: {
                return HEAD;
            }
            case 2: {
                return POST;
            }
            case 3: {
                return OPTIONS;
            }
            case 4: {
                return PUT;
            }
            case 5: {
                return DELETE;
            }
            case 6: {
                return TRACE;
            }
            case 7: {
                return CONNECT;
            }
            // Unknown codes fall back to GET, so fromNative(9) returns GET rather than failing.
            default: {
                return GET;
            }
        }
    }

    public int getNativeValue() {
        return this.nativeValue;
    }
}

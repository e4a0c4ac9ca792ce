package com.tencent.edu.module.redenvelope;

/**
 * Business types of the products that red envelopes are fetched for.
 */
public final class RedEnvelopeDefine {
    /** A course package. */
    public static final int BUSINESS_TYPE_PACKAGE = 2;

    private RedEnvelopeDefine() {
    }
}

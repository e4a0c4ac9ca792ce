// Stand-in for the mobileqq protobuf micro runtime (not served): shared part of the long-valued varint field kinds (int64, uint64).
package com.tencent.mobileqq.pb;

import com.google.protobuf.WireFormat;

abstract class PBVarint64Field extends PBPrimitiveField<Long> {
    private long value;

    PBVarint64Field(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
        hasFlag = true;
    }

    Long value() {
        return value;
    }

    void assign(Long value) {
        this.value = value;
    }

    int wireType() {
        return WireFormat.WIRETYPE_VARINT;
    }
}

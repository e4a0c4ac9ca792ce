// Stand-in for the mobileqq protobuf micro runtime (not served): shared part of the int-valued varint field kinds (int32, uint32, enum).
package com.tencent.mobileqq.pb;

import com.google.protobuf.WireFormat;

abstract class PBVarint32Field extends PBPrimitiveField<Integer> {
    private int value;

    PBVarint32Field(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
        hasFlag = true;
    }

    Integer value() {
        return value;
    }

    void assign(Integer value) {
        this.value = value;
    }

    int wireType() {
        return WireFormat.WIRETYPE_VARINT;
    }
}

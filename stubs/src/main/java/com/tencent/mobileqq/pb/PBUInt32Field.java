// Stand-in for the mobileqq protobuf micro runtime (not served): uint32 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBUInt32Field extends PBPrimitiveField<Integer> {
    public static final PBField<Integer> __repeatHelper__ = new PBUInt32Field(0);
    private int value;

    PBUInt32Field(int value) {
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

    Integer readValue(CodedInputStream in) throws IOException {
        return in.readUInt32();
    }

    void writeValue(CodedOutputStream out, int number, Integer value) throws IOException {
        out.writeUInt32(number, value);
    }
}

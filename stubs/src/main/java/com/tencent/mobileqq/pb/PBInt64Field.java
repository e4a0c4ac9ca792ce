// Stand-in for the mobileqq protobuf micro runtime (not served): int64 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBInt64Field extends PBPrimitiveField<Long> {
    public static final PBField<Long> __repeatHelper__ = new PBInt64Field(0L);
    private long value;

    PBInt64Field(long value) {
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

    Long readValue(CodedInputStream in) throws IOException {
        return in.readInt64();
    }

    void writeValue(CodedOutputStream out, int number, Long value) throws IOException {
        out.writeInt64(number, value);
    }
}

// Stand-in for the mobileqq protobuf micro runtime (not served): uint64 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBUInt64Field extends PBVarint64Field {
    public static final PBField<Long> __repeatHelper__ = new PBUInt64Field(0L);

    PBUInt64Field(long value) {
        super(value);
    }

    Long readValue(CodedInputStream in) throws IOException {
        return in.readUInt64();
    }

    void writeValue(CodedOutputStream out, int number, Long value) throws IOException {
        out.writeUInt64(number, value);
    }
}

// Stand-in for the mobileqq protobuf micro runtime (not served): int64 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBInt64Field extends PBVarint64Field {
    public static final PBField<Long> __repeatHelper__ = new PBInt64Field(0L);

    PBInt64Field(long value) {
        super(value);
    }

    Long readValue(CodedInputStream in) throws IOException {
        return in.readInt64();
    }

    void writeValue(CodedOutputStream out, int number, Long value) throws IOException {
        out.writeInt64(number, value);
    }
}

// Stand-in for the mobileqq protobuf micro runtime (not served): uint32 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBUInt32Field extends PBVarint32Field {
    public static final PBField<Integer> __repeatHelper__ = new PBUInt32Field(0);

    PBUInt32Field(int value) {
        super(value);
    }

    Integer readValue(CodedInputStream in) throws IOException {
        return in.readUInt32();
    }

    void writeValue(CodedOutputStream out, int number, Integer value) throws IOException {
        out.writeUInt32(number, value);
    }
}

// Stand-in for the mobileqq protobuf micro runtime (not served): int32 field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBInt32Field extends PBVarint32Field {
    PBInt32Field(int value) {
        super(value);
    }

    Integer readValue(CodedInputStream in) throws IOException {
        return in.readInt32();
    }

    void writeValue(CodedOutputStream out, int number, Integer value) throws IOException {
        out.writeInt32(number, value);
    }
}

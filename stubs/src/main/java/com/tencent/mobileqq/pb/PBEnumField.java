// Stand-in for the mobileqq protobuf micro runtime (not served): enum field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBEnumField extends PBVarint32Field {
    PBEnumField(int value) {
        super(value);
    }

    Integer readValue(CodedInputStream in) throws IOException {
        return in.readEnum();
    }

    void writeValue(CodedOutputStream out, int number, Integer value) throws IOException {
        out.writeEnum(number, value);
    }
}

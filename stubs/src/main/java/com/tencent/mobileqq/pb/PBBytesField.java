// Stand-in for the mobileqq protobuf micro runtime (not served): bytes field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {
    private ByteStringMicro value;

    PBBytesField(ByteStringMicro value) {
        this.value = value;
    }

    public ByteStringMicro get() {
        return value;
    }

    public void set(ByteStringMicro value) {
        this.value = value;
        hasFlag = true;
    }

    ByteStringMicro value() {
        return value;
    }

    void assign(ByteStringMicro value) {
        this.value = value;
    }

    ByteStringMicro readValue(CodedInputStream in) throws IOException {
        return ByteStringMicro.wrap(in.readByteArray());
    }

    void writeValue(CodedOutputStream out, int number, ByteStringMicro value) throws IOException {
        out.writeByteArray(number, value.bytes());
    }
}

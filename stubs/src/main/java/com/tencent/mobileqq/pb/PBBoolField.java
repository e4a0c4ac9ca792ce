// Stand-in for the mobileqq protobuf micro runtime (not served): bool field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBBoolField extends PBPrimitiveField<Boolean> {

    private boolean value;

    PBBoolField(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
        hasFlag = true;
    }

    Boolean value() {
        return value;
    }

    void assign(Boolean value) {
        this.value = value;
    }

    int wireType() {
        return WireFormat.WIRETYPE_VARINT;
    }

    Boolean readValue(CodedInputStream in) throws IOException {
        return in.readBool();
    }

    void writeValue(CodedOutputStream out, int number, Boolean value) throws IOException {
        out.writeBool(number, value);
    }
}

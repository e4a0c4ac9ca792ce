// Stand-in for the mobileqq protobuf micro runtime (not served): string (UTF-8) field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBStringField extends PBPrimitiveField<String> {
    public static final PBField<String> __repeatHelper__ = new PBStringField("");
    private String value;

    PBStringField(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
        hasFlag = true;
    }

    String value() {
        return value;
    }

    void assign(String value) {
        this.value = value;
    }

    int wireType() {
        return WireFormat.WIRETYPE_LENGTH_DELIMITED;
    }

    String readValue(CodedInputStream in) throws IOException {
        return in.readString();
    }

    void writeValue(CodedOutputStream out, int number, String value) throws IOException {
        out.writeString(number, value);
    }
}

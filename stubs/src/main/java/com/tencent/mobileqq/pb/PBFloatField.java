// Stand-in for the mobileqq protobuf micro runtime (not served): float field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBFloatField extends PBPrimitiveField<Float> {

    private float value;

    PBFloatField(float value) {
        this.value = value;
    }

    public float get() {
        return value;
    }

    public void set(float value) {
        this.value = value;
        hasFlag = true;
    }

    Float value() {
        return value;
    }

    void assign(Float value) {
        this.value = value;
    }

    int wireType() {
        return WireFormat.WIRETYPE_FIXED32;
    }

    Float readValue(CodedInputStream in) throws IOException {
        return in.readFloat();
    }

    void writeValue(CodedOutputStream out, int number, Float value) throws IOException {
        out.writeFloat(number, value);
    }
}

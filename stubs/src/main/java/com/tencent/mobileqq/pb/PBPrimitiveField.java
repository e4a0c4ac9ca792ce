// Stand-in for the mobileqq protobuf micro runtime (not served): shared part of the single-value field kinds.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

abstract class PBPrimitiveField<T> extends PBField<T> {
    boolean hasFlag;

    public boolean has() {
        return hasFlag;
    }

    abstract T value();

    abstract void assign(T value);

    void writeTo(CodedOutputStream out, int number) throws IOException {
        if (hasFlag) {
            writeValue(out, number, value());
        }
    }

    void readFrom(CodedInputStream in, int wireType) throws IOException {
        assign(readValue(in));
        hasFlag = true;
    }

    @SuppressWarnings("unchecked")
    void copyFrom(PBField<?> other) {
        PBPrimitiveField<T> o = (PBPrimitiveField<T>) other;
        assign(o.value());
        hasFlag = o.hasFlag;
    }
}

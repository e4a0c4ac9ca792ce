// Stand-in for the mobileqq protobuf micro runtime (not served): repeated scalar field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;

public final class PBRepeatField<T> extends PBListField<T> {
    private final PBField<T> kind;

    PBRepeatField(PBField<T> kind) {
        this.kind = kind;
    }

    int wireType() {
        return kind.wireType();
    }

    void writeTo(CodedOutputStream out, int number) throws IOException {
        for (T value : values) {
            kind.writeValue(out, number, value);
        }
    }

    void readFrom(CodedInputStream in, int wireType) throws IOException {
        if (wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED
                && kind.wireType() != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
            // packed form: one length, then the values back to back
            int limit = in.pushLimit(in.readRawVarint32());
            while (in.getBytesUntilLimit() > 0) {
                values.add(kind.readValue(in));
            }
            in.popLimit(limit);
        } else {
            values.add(kind.readValue(in));
        }
    }

    @SuppressWarnings("unchecked")
    void copyFrom(PBField<?> other) {
        values = new ArrayList<T>(((PBRepeatField<T>) other).values);
    }
}

// Stand-in for the mobileqq protobuf micro runtime (not served): repeated scalar field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PBRepeatField<T> extends PBField<List<T>> {
    private final PBField<T> kind;
    private List<T> values = new ArrayList<T>();

    PBRepeatField(PBField<T> kind) {
        this.kind = kind;
    }

    public List<T> get() {
        return values;
    }

    public T get(int index) {
        return values.get(index);
    }

    public void set(List<T> values) {
        this.values = new ArrayList<T>(values);
    }

    public void add(T value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean has() {
        return !values.isEmpty();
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

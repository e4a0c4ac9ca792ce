// Stand-in for the mobileqq protobuf micro runtime (not served): base of every field kind, and the factories generated messages call.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public abstract class PBField<T> {

    public static PBUInt32Field initUInt32(int value) {
        return new PBUInt32Field(value);
    }

    public static PBInt32Field initInt32(int value) {
        return new PBInt32Field(value);
    }

    public static PBUInt64Field initUInt64(long value) {
        return new PBUInt64Field(value);
    }

    public static PBInt64Field initInt64(long value) {
        return new PBInt64Field(value);
    }

    public static PBStringField initString(String value) {
        return new PBStringField(value);
    }

    public static PBBytesField initBytes(ByteStringMicro value) {
        return new PBBytesField(value);
    }

    public static PBBoolField initBool(boolean value) {
        return new PBBoolField(value);
    }

    public static PBEnumField initEnum(int value) {
        return new PBEnumField(value);
    }

    public static PBFloatField initFloat(float value) {
        return new PBFloatField(value);
    }

    public static <T> PBRepeatField<T> initRepeat(PBField<T> elementKind) {
        return new PBRepeatField<T>(elementKind);
    }

    public static <M extends MessageMicro<M>> PBRepeatMessageField<M> initRepeatMessage(Class<M> messageClass) {
        return new PBRepeatMessageField<M>(messageClass);
    }

    public abstract boolean has();

    /** Wire type of one value of this kind. */
    int wireType() {
        return WireFormat.WIRETYPE_LENGTH_DELIMITED;
    }

    /** Reads one value of this kind (used for the elements of repeated fields). */
    T readValue(CodedInputStream in) throws IOException {
        throw new UnsupportedOperationException();
    }

    /** Writes one value of this kind with its key (used for the elements of repeated fields). */
    void writeValue(CodedOutputStream out, int number, T value) throws IOException {
        throw new UnsupportedOperationException();
    }

    /** Writes this field under the given field number, if it holds anything. */
    abstract void writeTo(CodedOutputStream out, int number) throws IOException;

    /** Reads one occurrence of this field whose key carried the given wire type. */
    abstract void readFrom(CodedInputStream in, int wireType) throws IOException;

    /** Makes this field a copy of another field of the same kind. */
    abstract void copyFrom(PBField<?> other);
}

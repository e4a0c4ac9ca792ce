// Stand-in for the mobileqq protobuf micro runtime (not served): repeated message field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PBRepeatMessageField<M extends MessageMicro<M>> extends PBListField<M> {
    private final Class<M> messageClass;

    PBRepeatMessageField(Class<M> messageClass) {
        this.messageClass = messageClass;
    }

    void writeTo(CodedOutputStream out, int number) throws IOException {
        for (M value : values) {
            out.writeByteArray(number, value.toByteArray());
        }
    }

    void readFrom(CodedInputStream in, int wireType) throws IOException {
        M value = MessageMicro.newInstance(messageClass);
        value.readFrom(in, wireType);
        values.add(value);
    }

    @SuppressWarnings("unchecked")
    void copyFrom(PBField<?> other) {
        List<M> copy = new ArrayList<M>();
        for (M value : ((PBRepeatMessageField<M>) other).values) {
            M m = MessageMicro.newInstance(messageClass);
            m.copyFrom(value);
            copy.add(m);
        }
        values = copy;
    }
}

// Stand-in for the mobileqq protobuf micro runtime (not served): a message whose __fieldMap__ fields are written and read in protobuf's wire format.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {
    private static final Map<Class<?>, FieldMap> MAPS = new ConcurrentHashMap<Class<?>, FieldMap>();

    private boolean hasFlag;

    /** The layout of one message class: parallel arrays of keys, field names and default values. */
    public static final class FieldMap {
        final int[] tags;
        final String[] names;
        final Object[] defaults;
        final Class<?> messageClass;
        private volatile Field[] fields;
        private Integer[] order;

        FieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass) {
            this.tags = tags;
            this.names = names;
            this.defaults = defaults;
            this.messageClass = messageClass;
        }

        /** The fields of the message class, resolved by name, in the map's order. */
        Field[] fields(Class<?> cls) {
            Field[] result = fields;
            if (result == null) {
                result = new Field[names.length];
                for (int i = 0; i < names.length; i++) {
                    result[i] = findField(cls, names[i]);
                }
                Integer[] byNumber = new Integer[tags.length];
                for (int i = 0; i < byNumber.length; i++) {
                    byNumber[i] = i;
                }
                Arrays.sort(byNumber, (a, b) -> Integer.compare(tags[a] >>> 3, tags[b] >>> 3));
                order = byNumber;
                fields = result;
            }
            return result;
        }

        int indexOfNumber(int number) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] >>> 3 == number) {
                    return i;
                }
            }
            return -1;
        }

        private static Field findField(Class<?> cls, String name) {
            for (Class<?> c = cls; c != null && c != MessageMicro.class; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            throw new IllegalStateException("no field " + name + " in " + cls.getName());
        }
    }

    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass) {
        FieldMap map = new FieldMap(tags, names, defaults, messageClass);
        MAPS.put(messageClass, map);
        return map;
    }

    private FieldMap fieldMap() {
        Class<?> cls = getClass();
        FieldMap map = MAPS.get(cls);
        if (map == null || map.messageClass != cls) {
            map = null;
            try {
                Field f = cls.getDeclaredField("__fieldMap__");
                f.setAccessible(true);
                map = (FieldMap) f.get(null);
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                map = MAPS.get(cls);
            }
        }
        return map;
    }

    static <M> M newInstance(Class<M> cls) {
        try {
            java.lang.reflect.Constructor<M> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    /** The field object at the map's index i, creating a nested message that is still null. */
    private PBField<?> field(FieldMap map, Field[] fields, int i, boolean create) {
        try {
            Object value = fields[i].get(this);
            if (value == null && create && MessageMicro.class.isAssignableFrom(fields[i].getType())
                    && !Modifier.isFinal(fields[i].getModifiers())) {
                value = newInstance(fields[i].getType());
                fields[i].set(this, value);
            }
            return value instanceof PBField ? (PBField<?>) value : null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this;
    }

    /** Makes this message a copy of the given one, and marks it set. */
    public void set(T value) {
        copyFrom(value);
        hasFlag = true;
    }

    /** True when the message was set, read, marked, or holds a set field. */
    public boolean has() {
        if (hasFlag) {
            return true;
        }
        FieldMap map = fieldMap();
        if (map == null) {
            return false;
        }
        Field[] fields = map.fields(getClass());
        for (int i = 0; i < fields.length; i++) {
            PBField<?> f = field(map, fields, i, false);
            if (f != null && f.has()) {
                return true;
            }
        }
        return false;
    }

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    public final byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeFields(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public final T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            readFields(in);
            in.checkLastTagWas(0);
            return (T) this;
        } catch (IOException e) {
            InvalidProtocolBufferMicroException ex = new InvalidProtocolBufferMicroException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

    private void writeFields(CodedOutputStream out) throws IOException {
        FieldMap map = fieldMap();
        if (map == null) {
            return;
        }
        Field[] fields = map.fields(getClass());
        for (int i : map.order) {
            PBField<?> f = field(map, fields, i, false);
            if (f != null) {
                f.writeTo(out, map.tags[i] >>> 3);
            }
        }
    }

    private void readFields(CodedInputStream in) throws IOException {
        FieldMap map = fieldMap();
        Field[] fields = map == null ? null : map.fields(getClass());
        int tag;
        while ((tag = in.readTag()) != 0) {
            int i = map == null ? -1 : map.indexOfNumber(WireFormat.getTagFieldNumber(tag));
            PBField<?> f = i < 0 ? null : field(map, fields, i, true);
            int wireType = WireFormat.getTagWireType(tag);
            if (f != null && (wireType == f.wireType()
                    || (f instanceof PBRepeatField && wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED))) {
                f.readFrom(in, wireType);
            } else if (!in.skipField(tag)) {
                break;
            }
        }
    }

    void writeTo(CodedOutputStream out, int number) throws IOException {
        if (has()) {
            out.writeByteArray(number, toByteArray());
        }
    }

    void readFrom(CodedInputStream in, int wireType) throws IOException {
        int limit = in.pushLimit(in.readRawVarint32());
        readFields(in);
        in.checkLastTagWas(0);
        in.popLimit(limit);
        hasFlag = true;
    }

    void copyFrom(PBField<?> other) {
        MessageMicro<?> o = (MessageMicro<?>) other;
        FieldMap map = fieldMap();
        if (map != null) {
            Field[] fields = map.fields(getClass());
            for (int i = 0; i < fields.length; i++) {
                PBField<?> from = o.field(map, fields, i, false);
                if (from != null) {
                    PBField<?> to = field(map, fields, i, true);
                    if (to != null) {
                        to.copyFrom(from);
                    }
                }
            }
        }
        hasFlag = o.hasFlag;
    }
}

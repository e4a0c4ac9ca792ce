// Stand-in for the JCE (TAF) runtime (not served): reads tagged values written in JCE's head/type encoding.
package com.qq.taf.jce;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {
    private final ByteBuffer buffer;
    private String encoding = "GBK";
    private int headType;
    private int headTag;

    public JceInputStream(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    /** Reads a head; returns its length in bytes. */
    private int readHead(ByteBuffer b) {
        int first = b.get() & 0xFF;
        headType = first & 0x0F;
        headTag = first >> 4;
        if (headTag == 15) {
            headTag = b.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    /** Moves to the field with the given tag of the current struct; false (nothing consumed) if it is absent. */
    private boolean skipToTag(int tag) {
        try {
            while (buffer.hasRemaining()) {
                int length = readHead(buffer.duplicate());
                if (headType == JceType.STRUCT_END || headTag > tag) {
                    return false;
                }
                buffer.position(buffer.position() + length);
                if (headTag == tag) {
                    return true;
                }
                skipValue(headType);
            }
        } catch (BufferUnderflowException e) {
            throw new RuntimeException("jce data truncated", e);
        }
        return false;
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            throw new RuntimeException("required field " + tag + " missing");
        }
        return false;
    }

    private void skipValue(int type) {
        switch (type) {
            case JceType.INT1: buffer.position(buffer.position() + 1); break;
            case JceType.INT2: buffer.position(buffer.position() + 2); break;
            case JceType.INT4:
            case JceType.FLOAT: buffer.position(buffer.position() + 4); break;
            case JceType.INT8:
            case JceType.DOUBLE: buffer.position(buffer.position() + 8); break;
            case JceType.STRING1: buffer.position(buffer.position() + (buffer.get() & 0xFF)); break;
            case JceType.STRING4: buffer.position(buffer.position() + buffer.getInt()); break;
            case JceType.MAP: {
                int size = readInt(0, true) * 2;
                for (int i = 0; i < size; i++) {
                    readHead(buffer);
                    skipValue(headType);
                }
                break;
            }
            case JceType.LIST: {
                int size = readInt(0, true);
                for (int i = 0; i < size; i++) {
                    readHead(buffer);
                    skipValue(headType);
                }
                break;
            }
            case JceType.SIMPLE_LIST: {
                readHead(buffer);
                buffer.position(buffer.position() + readInt(0, true));
                break;
            }
            case JceType.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceType.STRUCT_END:
            case JceType.ZERO: break;
            default: throw new RuntimeException("bad jce type " + type);
        }
    }

    private void skipToStructEnd() {
        while (true) {
            readHead(buffer);
            if (headType == JceType.STRUCT_END) {
                return;
            }
            skipValue(headType);
        }
    }

    private long readNumber(int tag, boolean required, long absent) {
        if (!find(tag, required)) {
            return absent;
        }
        switch (headType) {
            case JceType.ZERO: return 0;
            case JceType.INT1: return buffer.get();
            case JceType.INT2: return buffer.getShort();
            case JceType.INT4: return buffer.getInt();
            case JceType.INT8: return buffer.getLong();
            default: throw new RuntimeException("type mismatch at tag " + tag + ": " + headType);
        }
    }

    private int readInt(int tag, boolean required) {
        return (int) readNumber(tag, required, 0);
    }

    public boolean read(boolean value, int tag, boolean required) {
        return readNumber(tag, required, value ? 1 : 0) != 0;
    }

    public byte read(byte value, int tag, boolean required) {
        return (byte) readNumber(tag, required, value);
    }

    public short read(short value, int tag, boolean required) {
        return (short) readNumber(tag, required, value);
    }

    public int read(int value, int tag, boolean required) {
        return (int) readNumber(tag, required, value);
    }

    public long read(long value, int tag, boolean required) {
        return readNumber(tag, required, value);
    }

    public float read(float value, int tag, boolean required) {
        if (!find(tag, required)) {
            return value;
        }
        if (headType == JceType.ZERO) {
            return 0;
        }
        if (headType == JceType.DOUBLE) {
            return (float) buffer.getDouble();
        }
        return buffer.getFloat();
    }

    public double read(double value, int tag, boolean required) {
        if (!find(tag, required)) {
            return value;
        }
        if (headType == JceType.ZERO) {
            return 0;
        }
        if (headType == JceType.FLOAT) {
            return buffer.getFloat();
        }
        return buffer.getDouble();
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        int length;
        if (headType == JceType.STRING1) {
            length = buffer.get() & 0xFF;
        } else if (headType == JceType.STRING4) {
            length = buffer.getInt();
        } else {
            throw new RuntimeException("type mismatch at tag " + tag + ": " + headType);
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, Charset.forName(encoding));
    }

    public String read(String value, int tag, boolean required) {
        String s = readString(tag, required);
        return s == null ? value : s;
    }

    public byte[] read(byte[] value, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType == JceType.SIMPLE_LIST) {
            readHead(buffer);
            byte[] bytes = new byte[readInt(0, true)];
            buffer.get(bytes);
            return bytes;
        }
        if (headType == JceType.LIST) {
            byte[] bytes = new byte[readInt(0, true)];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = read((byte) 0, 0, true);
            }
            return bytes;
        }
        throw new RuntimeException("type mismatch at tag " + tag + ": " + headType);
    }

    public JceStruct read(JceStruct value, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceType.STRUCT_BEGIN) {
            throw new RuntimeException("type mismatch at tag " + tag + ": " + headType);
        }
        JceStruct struct;
        try {
            struct = value.getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    /** Reads a map; the one entry of the sample map gives the key and value kinds. */
    @SuppressWarnings("unchecked")
    public <K, V> HashMap<K, V> read(Map<K, V> sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceType.MAP) {
            throw new RuntimeException("type mismatch at tag " + tag + ": " + headType);
        }
        Map.Entry<K, V> kinds = sample.entrySet().iterator().next();
        int size = readInt(0, true);
        HashMap<K, V> map = new HashMap<K, V>();
        for (int i = 0; i < size; i++) {
            K key = (K) read((Object) kinds.getKey(), 0, true);
            V value = (V) read((Object) kinds.getValue(), 1, true);
            map.put(key, value);
        }
        return map;
    }

    /** Reads a list; the first element of the sample list gives the element kind. */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> read(List<T> sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceType.LIST) {
            throw new RuntimeException("type mismatch at tag " + tag + ": " + headType);
        }
        int size = readInt(0, true);
        ArrayList<T> list = new ArrayList<T>(size);
        for (int i = 0; i < size; i++) {
            list.add((T) read((Object) sample.get(0), 0, true));
        }
        return list;
    }

    /** Reads a value of the same kind as the sample. */
    @SuppressWarnings("unchecked")
    public Object read(Object sample, int tag, boolean required) {
        if (sample instanceof Byte) {
            return read(((Byte) sample).byteValue(), tag, required);
        } else if (sample instanceof Boolean) {
            return read(((Boolean) sample).booleanValue(), tag, required);
        } else if (sample instanceof Short) {
            return read(((Short) sample).shortValue(), tag, required);
        } else if (sample instanceof Integer) {
            return read(((Integer) sample).intValue(), tag, required);
        } else if (sample instanceof Long) {
            return read(((Long) sample).longValue(), tag, required);
        } else if (sample instanceof Float) {
            return read(((Float) sample).floatValue(), tag, required);
        } else if (sample instanceof Double) {
            return read(((Double) sample).doubleValue(), tag, required);
        } else if (sample instanceof String) {
            return readString(tag, required);
        } else if (sample instanceof byte[]) {
            return read((byte[]) sample, tag, required);
        } else if (sample instanceof Map) {
            return read((Map<Object, Object>) sample, tag, required);
        } else if (sample instanceof List) {
            return read((List<Object>) sample, tag, required);
        } else if (sample instanceof JceStruct) {
            return read((JceStruct) sample, tag, required);
        }
        throw new IllegalArgumentException("cannot read " + (sample == null ? "null" : sample.getClass().getName()));
    }
}

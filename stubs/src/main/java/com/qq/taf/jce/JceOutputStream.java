// Stand-in for the JCE (TAF) runtime (not served): writes tagged values in JCE's head/type encoding, big-endian.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    private ByteBuffer buffer = ByteBuffer.allocate(128);
    private String encoding = "GBK";
    private OnIllegalArgumentException exceptionHandler;

    public JceOutputStream() {
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setExceptionHandler(OnIllegalArgumentException handler) {
        this.exceptionHandler = handler;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    private void reserve(int length) {
        if (buffer.remaining() >= length) {
            return;
        }
        int newLength = (buffer.capacity() + length) * 2;
        try {
            ByteBuffer grown = ByteBuffer.allocate(newLength);
            grown.put(buffer.array(), 0, buffer.position());
            buffer = grown;
        } catch (IllegalArgumentException e) {
            if (exceptionHandler != null) {
                exceptionHandler.onException(e, buffer, buffer.capacity(), newLength);
            }
            throw e;
        }
    }

    private void writeHead(int type, int tag) {
        reserve(2);
        if (tag < 15) {
            buffer.put((byte) (tag << 4 | type));
        } else {
            buffer.put((byte) (0xF0 | type));
            buffer.put((byte) tag);
        }
    }

    public void write(boolean value, int tag) {
        write((byte) (value ? 1 : 0), tag);
    }

    public void write(byte value, int tag) {
        if (value == 0) {
            writeHead(JceType.ZERO, tag);
        } else {
            writeHead(JceType.INT1, tag);
            reserve(1);
            buffer.put(value);
        }
    }

    public void write(short value, int tag) {
        if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            write((byte) value, tag);
        } else {
            writeHead(JceType.INT2, tag);
            reserve(2);
            buffer.putShort(value);
        }
    }

    public void write(int value, int tag) {
        if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            write((short) value, tag);
        } else {
            writeHead(JceType.INT4, tag);
            reserve(4);
            buffer.putInt(value);
        }
    }

    public void write(long value, int tag) {
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            write((int) value, tag);
        } else {
            writeHead(JceType.INT8, tag);
            reserve(8);
            buffer.putLong(value);
        }
    }

    public void write(float value, int tag) {
        writeHead(JceType.FLOAT, tag);
        reserve(4);
        buffer.putFloat(value);
    }

    public void write(double value, int tag) {
        writeHead(JceType.DOUBLE, tag);
        reserve(8);
        buffer.putDouble(value);
    }

    public void write(String value, int tag) {
        byte[] bytes = value.getBytes(Charset.forName(encoding));
        if (bytes.length <= 255) {
            writeHead(JceType.STRING1, tag);
            reserve(1 + bytes.length);
            buffer.put((byte) bytes.length);
        } else {
            writeHead(JceType.STRING4, tag);
            reserve(4 + bytes.length);
            buffer.putInt(bytes.length);
        }
        buffer.put(bytes);
    }

    public void write(byte[] value, int tag) {
        writeHead(JceType.SIMPLE_LIST, tag);
        writeHead(JceType.INT1, 0);
        write(value.length, 0);
        reserve(value.length);
        buffer.put(value);
    }

    public <K, V> void write(Map<K, V> value, int tag) {
        writeHead(JceType.MAP, tag);
        write(value.size(), 0);
        for (Map.Entry<K, V> e : value.entrySet()) {
            write(e.getKey(), 0);
            write(e.getValue(), 1);
        }
    }

    public <T> void write(Collection<T> value, int tag) {
        writeHead(JceType.LIST, tag);
        write(value.size(), 0);
        for (T e : value) {
            write(e, 0);
        }
    }

    public void write(JceStruct value, int tag) {
        writeHead(JceType.STRUCT_BEGIN, tag);
        value.writeTo(this);
        writeHead(JceType.STRUCT_END, 0);
    }

    /** Writes a value of any of the supported kinds, chosen by its class. */
    @SuppressWarnings("unchecked")
    public void write(Object value, int tag) {
        if (value instanceof Byte) {
            write(((Byte) value).byteValue(), tag);
        } else if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Short) {
            write(((Short) value).shortValue(), tag);
        } else if (value instanceof Integer) {
            write(((Integer) value).intValue(), tag);
        } else if (value instanceof Long) {
            write(((Long) value).longValue(), tag);
        } else if (value instanceof Float) {
            write(((Float) value).floatValue(), tag);
        } else if (value instanceof Double) {
            write(((Double) value).doubleValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof Map) {
            write((Map<Object, Object>) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<Object>) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + (value == null ? "null" : value.getClass().getName()));
        }
    }
}

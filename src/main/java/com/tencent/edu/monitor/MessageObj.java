/*
 * Carries one debug message between the app and a connected tool, stamped with the time it was
 * built, and converts it to and from bytes with Java object serialization. toByteArray writes the
 * whole object into an in-memory buffer, and parse reads such bytes back and casts them. Both
 * catch every exception, print it and return null instead of throwing, so callers must handle a
 * null result.
 */
package com.tencent.edu.monitor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 调试信息消息体
 */
public class MessageObj implements Serializable {

    /**
     * Pinned so that bytes from toByteArray still deserialize in parse when both sides keep this
     * value; if it differs, parse fails and returns null.
     */
    private static final long serialVersionUID = 1L;

    public static final int TYPE_PULL = 0;

    public static final int TYPE_PULL_RESPONSE = 1;

    public static final int TYPE_PUSH = 2;

    public static final int TYPE_INFO = 3;

    public static final int TYPE_COMMAND = 4;

    public static final int TYPE_COMMAND_RESPONSE = 5;

    public static final int LEVER_5 = 5;
    public static final int LEVER_INFO = 4;
    public static final int LEVER_ERROR = 6;

    public final int id;
    public final int type;
    public final int level;
    public final String authority;
    public final String message;
    public final String detail;
    public final long time;

    public MessageObj(int id, int type, int level, String authority, String message, String detail) {
        this.id = id;
        this.type = type;
        this.level = level;
        this.authority = authority;
        this.message = message;
        this.detail = detail;
        // Taken from the wall clock here rather than passed in; parse restores the serialized
        // value instead of stamping a new one.
        time = System.currentTimeMillis();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        byte[] data = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            // Flushing pushes the stream's buffered block data into baos before its bytes are
            // copied out.
            oos.flush();
            data = baos.toByteArray();
            oos.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * A null array, bytes that are not a serialized object, or an object of another class all end
     * up in the catch and yield null.
     */
    public static MessageObj parse(byte[] data) {
        MessageObj m = null;
        ObjectInputStream oss  = null;
        ByteArrayInputStream bas = null;
        try {
            bas = new ByteArrayInputStream(data);
            oss = new ObjectInputStream(bas);
            m = (MessageObj) oss.readObject();
            oss.close();
            bas.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return m;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

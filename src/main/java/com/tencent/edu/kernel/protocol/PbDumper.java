package com.tencent.edu.kernel.protocol;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Turns a protobuf message (or any value found inside one) into indented text for the debug
 * transfer list. Only fields that are set are printed; nested messages and repeated fields are
 * expanded one level of indentation deeper.
 */
public final class PbDumper {
    private static final String INDENT = "    ";
    /** Guards against endless recursion through odd object graphs. */
    private static final int MAX_DEPTH = 16;

    private PbDumper() {
    }

    public static String typeToString(String indent, Object obj) {
        StringBuilder sb = new StringBuilder();
        dump(sb, indent == null ? "" : indent, obj, 0);
        return sb.toString();
    }

    private static void dump(StringBuilder sb, String indent, Object obj, int depth) {
        if (obj == null) {
            sb.append("null\n");
            return;
        }
        if (depth > MAX_DEPTH) {
            sb.append("...\n");
            return;
        }
        if (obj instanceof MessageMicro) {
            dumpMessage(sb, indent, (MessageMicro<?>) obj, depth);
        } else if (obj instanceof PBField) {
            dump(sb, indent, fieldValue((PBField<?>) obj), depth);
        } else if (obj instanceof Collection) {
            Collection<?> items = (Collection<?>) obj;
            sb.append("[").append(items.size()).append("]\n");
            int i = 0;
            for (Object item : items) {
                sb.append(indent).append(INDENT).append("[").append(i++).append("] ");
                dump(sb, indent + INDENT, item, depth + 1);
            }
        } else if (obj instanceof ByteStringMicro) {
            sb.append(bytesToString(((ByteStringMicro) obj).toByteArray())).append('\n');
        } else if (obj instanceof byte[]) {
            sb.append(bytesToString((byte[]) obj)).append('\n');
        } else if (obj instanceof String) {
            sb.append('"').append(obj).append("\"\n");
        } else {
            sb.append(obj).append('\n');
        }
    }

    private static void dumpMessage(StringBuilder sb, String indent, MessageMicro<?> msg, int depth) {
        sb.append(msg.getClass().getSimpleName()).append(" {\n");
        for (Field field : msg.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !PBField.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                PBField<?> value = (PBField<?>) field.get(msg);
                if (value == null || !value.has()) {
                    continue;
                }
                sb.append(indent).append(INDENT).append(field.getName()).append(": ");
                dump(sb, indent + INDENT, fieldValue(value), depth + 1);
            } catch (IllegalAccessException e) {
                sb.append(indent).append(INDENT).append(field.getName()).append(": <")
                        .append(e.getClass().getSimpleName()).append(">\n");
            }
        }
        sb.append(indent).append("}\n");
    }

    /**
     * The value a field holds: the message itself for nested messages, otherwise what its get()
     * returns.
     */
    private static Object fieldValue(PBField<?> field) {
        if (field instanceof MessageMicro) {
            return field;
        }
        try {
            Method get = field.getClass().getMethod("get");
            return get.invoke(field);
        } catch (Exception e) {
            return field.toString();
        }
    }

    private static String bytesToString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("bytes[").append(data.length).append("] ");
        int shown = Math.min(data.length, 64);
        for (int i = 0; i < shown; i++) {
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        if (shown < data.length) {
            sb.append("...");
        }
        return sb.toString();
    }
}

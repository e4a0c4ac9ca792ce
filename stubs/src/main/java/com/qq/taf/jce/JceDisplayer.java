// Stand-in for the JCE (TAF) runtime (not served): prints struct fields for logs.
package com.qq.taf.jce;

import java.util.Map;

public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private static String text(Object value) {
        return value instanceof byte[] ? HexUtil.bytes2HexStr((byte[]) value) : String.valueOf(value);
    }

    public <K, V> JceDisplayer display(Map<K, V> map, String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        if (map == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(map.size()).append(", {\n");
        for (Map.Entry<K, V> e : map.entrySet()) {
            for (int i = 0; i <= level; i++) {
                sb.append('\t');
            }
            sb.append(text(e.getKey())).append(" -> ").append(text(e.getValue())).append('\n');
        }
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        sb.append("}\n");
        return this;
    }

    public <K, V> JceDisplayer displaySimple(Map<K, V> map, boolean separator) {
        if (map == null) {
            sb.append("{}");
        } else {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<K, V> e : map.entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append(text(e.getKey())).append(':').append(text(e.getValue()));
            }
            sb.append('}');
        }
        if (separator) {
            sb.append('|');
        }
        return this;
    }
}

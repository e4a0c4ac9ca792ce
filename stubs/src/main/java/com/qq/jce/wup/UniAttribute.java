// Stand-in for the JCE (TAF) runtime's WUP attribute bag (not served): named, typed values encoded as a JCE map.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Encoded as map&lt;name, map&lt;type name, value bytes&gt;&gt; at tag 0; each value's bytes hold it at tag 0.
 */
public class UniAttribute {
    private static final String STRUCT_PACKAGE = "com.tencent.wns.jce.";

    private HashMap<String, HashMap<String, byte[]>> data = new HashMap<String, HashMap<String, byte[]>>();
    private final HashMap<String, Object> decoded = new HashMap<String, Object>();
    private String encodeName = "GBK";

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public <T> void put(String name, T value) {
        String type;
        if (value instanceof String) {
            type = "string";
        } else if (value instanceof Integer) {
            type = "int32";
        } else if (value instanceof Long) {
            type = "int64";
        } else if (value instanceof Boolean) {
            type = "bool";
        } else if (value instanceof Byte) {
            type = "char";
        } else if (value instanceof Short) {
            type = "short";
        } else if (value instanceof Float) {
            type = "float";
        } else if (value instanceof Double) {
            type = "double";
        } else if (value instanceof byte[]) {
            type = "list<char>";
        } else if (value instanceof JceStruct) {
            type = value.getClass().getName();
            if (type.startsWith(STRUCT_PACKAGE)) {
                type = type.substring(STRUCT_PACKAGE.length());
            }
        } else {
            throw new IllegalArgumentException("cannot put " + (value == null ? "null" : value.getClass().getName()));
        }
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write((Object) value, 0);
        HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
        typed.put(type, out.toByteArray());
        data.put(name, typed);
        decoded.put(name, value);
    }

    public Object get(String name) {
        if (decoded.containsKey(name)) {
            return decoded.get(name);
        }
        HashMap<String, byte[]> typed = data.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        Map.Entry<String, byte[]> e = typed.entrySet().iterator().next();
        JceInputStream in = new JceInputStream(e.getValue());
        in.setServerEncoding(encodeName);
        Object value = in.read(sample(e.getKey()), 0, true);
        decoded.put(name, value);
        return value;
    }

    private static Object sample(String type) {
        switch (type) {
            case "string": return "";
            case "int32": return 0;
            case "int64": return 0L;
            case "bool": return false;
            case "char": return (byte) 0;
            case "short": return (short) 0;
            case "float": return 0f;
            case "double": return 0d;
            case "list<char>": return new byte[0];
            default:
                for (String name : new String[] {type, STRUCT_PACKAGE + type}) {
                    try {
                        return Class.forName(name).newInstance();
                    } catch (ReflectiveOperationException | ClassCastException ignored) {
                        // try the next name
                    }
                }
                throw new IllegalArgumentException("unknown type " + type);
        }
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    public Set<String> getKeySet() {
        return data.keySet();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public int size() {
        return data.size();
    }

    public byte[] encode() {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write(data, 0);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] bytes) {
        JceInputStream in = new JceInputStream(bytes);
        in.setServerEncoding(encodeName);
        HashMap<String, byte[]> typedSample = new HashMap<String, byte[]>();
        typedSample.put("", new byte[0]);
        HashMap<String, HashMap<String, byte[]>> sample = new HashMap<String, HashMap<String, byte[]>>();
        sample.put("", typedSample);
        data = (HashMap<String, HashMap<String, byte[]>>) (Object) in.read(sample, 0, true);
        decoded.clear();
    }
}

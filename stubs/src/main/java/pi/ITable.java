// Stand-in for the player native interface runtime (not served): only the members the app calls.
package pi;

import java.util.LinkedHashMap;
import java.util.Map;

/** A table of named values, kept in insertion order. */
public class ITable {
    final Map<String, Object> values = new LinkedHashMap<>();

    public static ITable create() {
        return new ITable();
    }

    public int size() {
        return values.size();
    }

    public ITableIterator iterator() {
        return new ITableIterator(values.entrySet().iterator());
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void setI32(String key, int value) {
        values.put(key, value);
    }

    public void setI64(String key, long value) {
        values.put(key, value);
    }

    public void setBoolean(String key, Boolean value) {
        values.put(key, value);
    }

    public void setTable(String key, ITable value) {
        values.put(key, value);
    }
}

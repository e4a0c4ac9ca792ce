// Stand-in for the player native interface runtime (not served): only the members the app calls.
package vspi;

import java.util.LinkedHashMap;
import java.util.Map;

/** A table of named values, handed to the log server and log report. */
public class ITable {
    final Map<String, Object> values = new LinkedHashMap<>();

    public static ITable create() {
        return new ITable();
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

    public void setTable(String key, ITable value) {
        values.put(key, value);
    }
}

// Stand-in for the player native interface runtime (not served): only the members the app calls.
package pi;

import java.util.ArrayList;
import java.util.List;

/** A list of values. */
public class IArray {
    private final List<Object> values = new ArrayList<>();

    public static IArray create() {
        return new IArray();
    }

    public int size() {
        return values.size();
    }

    public String getString(int index, String def) {
        Object v = index >= 0 && index < values.size() ? values.get(index) : null;
        return v instanceof String ? (String) v : def;
    }

    public void pushString(String value) {
        values.add(value);
    }

    public void pushTable(ITable value) {
        values.add(value);
    }
}

// Stand-in for the player native interface runtime (not served): only the members the app calls.
package pi;

import java.util.Iterator;
import java.util.Map;

/** Walks a table's entries: key() names the current entry until end() is true. */
public class ITableIterator {
    private final Iterator<Map.Entry<String, Object>> it;
    private Map.Entry<String, Object> current;

    ITableIterator(Iterator<Map.Entry<String, Object>> it) {
        this.it = it;
        moveNext();
    }

    public boolean end() {
        return current == null;
    }

    public String key() {
        return current == null ? null : current.getKey();
    }

    public void moveNext() {
        current = it.hasNext() ? it.next() : null;
    }
}

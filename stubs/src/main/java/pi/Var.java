// Stand-in for the player native interface runtime (not served): only the members the app calls.
package pi;

/** A value of one of the runtime's types; a getter gives its default when the value is of another type. */
public class Var {
    private final Object value;

    public Var(Object value) {
        this.value = value;
    }

    public String getString(String def) {
        return value instanceof String ? (String) value : def;
    }

    public int getI32(int def) {
        return value instanceof Integer ? (Integer) value : def;
    }

    public IArray getArray(IArray def) {
        return value instanceof IArray ? (IArray) value : def;
    }

    public IRefObject getObject(IRefObject def) {
        return value instanceof IRefObject ? (IRefObject) value : def;
    }
}

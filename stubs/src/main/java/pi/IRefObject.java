// Stand-in for the player native interface runtime (not served): only the members the app calls.
package pi;

/** An object that a native reference stands for; here only the reference number is kept. */
public class IRefObject {
    protected final long ref;

    public IRefObject(long ref) {
        this.ref = ref;
    }
}

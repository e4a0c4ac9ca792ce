// Stand-in for the androidx data binding runtime (not served): a value that bindings observe.
package androidx.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Changing the value (to another object) tells every binding that registered this field.
 * Listeners are held by the bindings' registrations only (the Observable interface of the served
 * databinding-common jar is not on this module's class path).
 */
public class ObservableField<T> {
    private T mValue;
    private final CopyOnWriteArrayList<ViewDataBinding.FieldListener> mListeners = new CopyOnWriteArrayList<>();

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }

    /** Tells the bindings that the whole value changed (field id 0). */
    public void notifyChange() {
        for (ViewDataBinding.FieldListener listener : mListeners) {
            listener.onChanged(this, 0);
        }
    }

    void addListener(ViewDataBinding.FieldListener listener) {
        mListeners.addIfAbsent(listener);
    }

    void removeListener(ViewDataBinding.FieldListener listener) {
        mListeners.remove(listener);
    }
}

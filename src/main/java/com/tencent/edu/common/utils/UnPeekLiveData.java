/*
 * Extends MutableLiveData so that each observer registered through observe has its wrapper's
 * mLastVersion overwritten, by reflection, with a value read from this LiveData. observe registers
 * through the normal LiveData path first and only then calls syncLastVersion, because the wrapper
 * it edits is looked up from the registration.
 */
package com.tencent.edu.common.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class UnPeekLiveData<T> extends MutableLiveData<T> {
    // Sets the new observer's last version to the current data version so it does not receive the stale value.
    private void syncLastVersion(Observer<? super T> observer) {
        try {
            Field declaredField = LiveData.class.getDeclaredField("b");
            declaredField.setAccessible(true);
            Object observers = declaredField.get(this);
            Method declaredMethod = observers.getClass().getDeclaredMethod("get", new Class[]{Object.class});
            declaredMethod.setAccessible(true);
            // The observer itself is the lookup key; the result is unwrapped only when it is a
            // Map.Entry, otherwise wrapper stays null.
            Object invoke = declaredMethod.invoke(observers, new Object[]{observer});
            Object wrapper = null;
            if (invoke instanceof Map.Entry) {
                wrapper = ((Map.Entry) invoke).getValue();
            }
            if (wrapper != null) {
                // The field is taken from the superclass because getDeclaredField does not search
                // inherited fields.
                Field declaredField2 = wrapper.getClass().getSuperclass().getDeclaredField("mLastVersion");
                declaredField2.setAccessible(true);
                Field declaredField3 = LiveData.class.getDeclaredField("f");
                declaredField3.setAccessible(true);
                declaredField2.set(wrapper, declaredField3.get(this));
                declaredField.setAccessible(false);
                declaredMethod.setAccessible(false);
                declaredField2.setAccessible(false);
                // Accessibility is reset only on this success path.
                declaredField3.setAccessible(false);
                return;
            }
            // Reached only when no wrapper was found; the catch below logs it, so observe still
            // returns normally and the observer stays registered.
            throw new NullPointerException("ObserverWrapper can not be null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void observe(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<? super T> observer) {
        super.observe(lifecycleOwner, observer);
        syncLastVersion(observer);
    }
}

// Stand-in for the mobileqq protobuf micro runtime (not served): shared part of the repeated field kinds.
package com.tencent.mobileqq.pb;

import java.util.ArrayList;
import java.util.List;

abstract class PBListField<E> extends PBField<List<E>> {
    List<E> values = new ArrayList<E>();

    public List<E> get() {
        return values;
    }

    public E get(int index) {
        return values.get(index);
    }

    public void set(List<E> values) {
        this.values = new ArrayList<E>(values);
    }

    public void add(E value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean has() {
        return !values.isEmpty();
    }
}

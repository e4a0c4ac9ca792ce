/*
 * Adapts a two-argument lambda to Comparator by delegating every compare call to it.
 */
package com.tencent.tddiag.upload

private class FunctionComparator<T>(val comparison: (T, T) -> Int) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return comparison(o1, o2)
    }
}

/*
 * Ordered list of name-value pairs with one entry per name. addHeader skips null or empty names
 * and values, and replaces the value of an existing name matched case-sensitively. Otherwise it
 * appends, so adding A=1 then A=2 leaves the single pair A: 2.
 */
package com.tencent.crossing.lighting;

import java.util.LinkedList;
import java.util.List;

public class Headers {

    public static class HeaderPair {
        public String name;
        public String value;

        private HeaderPair() {
        }

        @Override
        public String toString() {
            return name + ": " + value;
        }

        public HeaderPair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    private final List<HeaderPair> headers = new LinkedList<>();

    public void addHeader(String name, String value) {
        if (name == null || name.isEmpty() || value == null || value.isEmpty()) {
            return;
        }

        for (HeaderPair pair : headers) {
            if (name.equals(pair.name)) {
                // value覆盖
                pair.value = value;
                return;
            }
        }

        headers.add(new HeaderPair(name, value));
    }

    /**
     * Linear scan; a missing name returns an empty string, not null.
     */
    public String get(String name) {
        for (HeaderPair pair : headers) {
            if (pair.name.equals(name)) {
                return pair.value;
            }
        }
        return "";
    }

    /**
     * Returns the live list, so changes made through it bypass addHeader's checks.
     */
    public List<HeaderPair> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "Headers{" +
                "headers=" + headers +
                '}';
    }
}

package com.tencent.edu.web.bridge;

/**
 * Answer of a web call: the values go back to the page.
 */
public interface Callback {
    void invoke(Object... params);
}

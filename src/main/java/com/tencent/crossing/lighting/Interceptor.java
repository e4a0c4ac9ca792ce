/*
 * Takes a Chain and returns a Response; also exposes cancel.
 */
package com.tencent.crossing.lighting;

public interface Interceptor {

    void cancel();

    Response intercept(Chain chain);
}

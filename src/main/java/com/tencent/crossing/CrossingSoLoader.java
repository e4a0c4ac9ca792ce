/*
 * Loads the native library; a false return makes CrossingManager.init stop and return false.
 */
package com.tencent.crossing;

public interface CrossingSoLoader {

    boolean loadLibrary();
}

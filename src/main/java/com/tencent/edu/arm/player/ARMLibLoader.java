/*
 * Strategy that loads one native library by name; may throw link errors.
 */
package com.tencent.edu.arm.player;

public interface ARMLibLoader {
    void loadLibrary(String libname) throws UnsatisfiedLinkError, SecurityException;
}

/*
 * Strategy for loading one native library by its short name.
 */
package com.tencent.edu.arm.common.soloader;

public interface ARMLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}

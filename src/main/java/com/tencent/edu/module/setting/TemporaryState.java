/*
 * Holds one process-wide mutable flag, false until other code sets it.
 */
package com.tencent.edu.module.setting;

public class TemporaryState {
    public static boolean active = false;
}

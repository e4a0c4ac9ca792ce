/*
 * Process-wide mutable build code and debug flag, with no defaults set here.
 */
package com.tencent.edu.common;

public class BuildDef {
    public static int buildCode;
    public static boolean debugMode;
}

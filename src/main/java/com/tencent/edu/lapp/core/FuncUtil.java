package com.tencent.edu.lapp.core;

public class FuncUtil {
    /**
     * A null fun is skipped silently, so callers need no null check.
     */
    public static void invoke(IFunction fun, Object...args) {
        if (fun != null) {
            fun.invoke(args);
        }
    }
}

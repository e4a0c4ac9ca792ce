package com.tencent.qmethod.pandoraex.core.reflect;

public class StubUtil {

    /**
     * "a/b/C" gives "a.b.C"; null stays null.
     */
    public static String slashToDot(String name) {
        return name == null ? null : name.replace('/', '.');
    }
}

package com.tencent.qmethod.pandoraex.core.reflect;

/**
 * One reflection redirect: calls of the member (name and signature) of className go to
 * targetClassName.
 */
public class StubStrategy {
    public String className;
    public String memberName;
    public String signature;
    public int flags;
    public String targetClassName;

    @Override
    public String toString() {
        return "StubStrategy{" + className + "." + memberName + signature + " flags=" + flags + " -> "
                + targetClassName + "}";
    }
}

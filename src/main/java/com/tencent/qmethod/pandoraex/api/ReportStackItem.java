/*
 * Pairs a captured call stack, kept both as a Throwable and as text, with a count; the fields are
 * public, so they can be set directly after the no-argument constructor.
 */
package com.tencent.qmethod.pandoraex.api;

/**
 * 上报调用栈信息
 */
public class ReportStackItem {

    public Throwable stack;

    public String stackString;

    public int count;

    public ReportStackItem() {
    }

    public ReportStackItem(Throwable stack, String stackString, int count) {
        this.stack = stack;
        this.stackString = stackString;
        this.count = count;
    }

    @Override
    public String toString() {
        return "ReportStackItem{" +
                "stack[" + stack +
                "], stackString[" + stackString +
                "], count[" + count +
                "]}";
    }
}

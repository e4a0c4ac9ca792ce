/*
 * Mutable record of a name, an enabled flag and a time; the constructor sets all three public
 * fields.
 */
package com.tencent.qmethod.pandoraex.api;

public class CurrentStrategy {
    public CurrentStrategy(String name, boolean enabled, long time) {
        this.name = name;
        this.enabled = enabled;
        this.time = time;
    }

    public String name;
    public boolean enabled;
    public long time;
}

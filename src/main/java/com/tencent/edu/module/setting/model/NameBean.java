/*
 * Holds one group title string. The debug screen builds one of these per list row.
 */
package com.tencent.edu.module.setting.model;

public class NameBean {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

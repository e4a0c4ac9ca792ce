/*
 * Plain holder for one message unit: content text, a type code and extra text.
 */
package com.tencent.edu.module.series.discuss.model;

public class MsgItem {

    public String content;
    public int    type;
    public String extra;
}

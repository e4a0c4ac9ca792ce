package com.tencent.tinylogsdk.sensitive;

/**
 * Masks e-mail addresses in log text.
 */
public class EmailConvert extends Convert {

    public EmailConvert() {
        this("([A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,})");
    }

    /* package */ EmailConvert(String regex) {
        super(regex);
    }
}

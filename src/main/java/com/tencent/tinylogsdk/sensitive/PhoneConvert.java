package com.tencent.tinylogsdk.sensitive;

public class PhoneConvert extends Convert {

    public PhoneConvert() {
        // The number must not be joined to other digits on either side.
        this("(?<!\\d)([1][3-9]\\d{9})(?!\\d)");
    }

    /* package */ PhoneConvert(String regex) {
        super(regex);
    }

}

package com.tencent.tinylogsdk.sensitive;

public class PhoneConvert extends Convert {

    public PhoneConvert() {
        // The surrounding non-digits are required, so a number at the very start or end of the
        // text is not matched.
        this("\\D([1][3-9]\\d{9})\\D");
    }

    /* package */ PhoneConvert(String regex) {
        super(regex);
    }

}

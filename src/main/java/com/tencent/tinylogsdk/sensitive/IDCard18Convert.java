package com.tencent.tinylogsdk.sensitive;

/**
 * Masks 18-character resident identity card numbers in log text.
 */
public class IDCard18Convert extends Convert {

    public IDCard18Convert() {
        // As with PhoneConvert, the number must stand between non-digits.
        this("\\D([1-9]\\d{5}(?:18|19|20)\\d{2}(?:0[1-9]|1[0-2])(?:0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx])\\D");
    }

    /* package */ IDCard18Convert(String regex) {
        super(regex);
    }
}

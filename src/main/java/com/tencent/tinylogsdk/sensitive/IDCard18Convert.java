package com.tencent.tinylogsdk.sensitive;

/**
 * Masks 18-character resident identity card numbers in log text.
 */
public class IDCard18Convert extends Convert {

    public IDCard18Convert() {
        // The number must not be joined to other digits on either side.
        this("(?<!\\d)([1-9]\\d{5}(?:18|19|20)\\d{2}(?:0[1-9]|1[0-2])(?:0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx])(?!\\d)");
    }

    /* package */ IDCard18Convert(String regex) {
        super(regex);
    }
}

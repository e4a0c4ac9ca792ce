/*
 * Formats a numeric string for compact display: either capped at "999+", or with values of 10000
 * or more shortened to 万 or 亿 units with at most one decimal.
 */
package com.tencent.edu.common.utils;

import java.math.BigDecimal;

public class NumberUtil {
    /**
     * 格式化数字
     *
     * @param input 数字字符串
     * @param max999false 为true时超过999显示999+
     * @return 格式化后的字符串
     */
    public static String formatNum(String input, Boolean max999false) {
        StringBuffer ret = new StringBuffer();

        if (max999false == null) {
            max999false = false;
        }

        final BigDecimal THOUSAND = new BigDecimal("1000");
        final BigDecimal TEN_THOUSAND = new BigDecimal("10000");
        final BigDecimal BILLION = new BigDecimal("100000000");

        // This throws NumberFormatException on non-numeric input and NullPointerException on null.
        BigDecimal numIn = new BigDecimal(input);
        String prefix = "";
        String postfix = "";

        if (max999false) {
            if (numIn.compareTo(THOUSAND) == 0 || numIn.compareTo(THOUSAND) == 1) {
                return "999+";
            } else {
                // Below 1000 the input string is returned untouched, not normalised, so "007"
                // stays "007".
                return input;
            }
        } else {
            // 小于1万的通过返回
            if (numIn.compareTo(TEN_THOUSAND) == -1) {
                ret.append(numIn.toString());
            } else if (numIn.compareTo(TEN_THOUSAND) == 0 && numIn.compareTo(TEN_THOUSAND) == 1 ||
                    numIn.compareTo(BILLION) == -1) {

                // This branch covers 10000 up to just under 100000000. For example, 12345 gives
                // 1.2345, which is rounded to "1.2" and becomes "1.2万".
                BigDecimal num = numIn.divide(TEN_THOUSAND);

                prefix = String.format("%.1f", num);
                postfix = "万";
            } else if (numIn.compareTo(BILLION) == 0 || numIn.compareTo(BILLION) == 1) {

                BigDecimal num = numIn.divide(BILLION);

                // Unlike the 万 branch this value is not rounded: 123456789 gives "1.23456789",
                // which is cut to "1.2亿".
                prefix = num.toString();
                postfix = "亿";
            }

            if (!"".equals(prefix)) {
                int dotPosition = prefix.indexOf(".");

                if (dotPosition == -1) {
                    ret.append(prefix);
                    ret.append(postfix);
                } else {
                    // A trailing .0 is dropped, so 10000 gives "1.0" and then "1万".
                    if (!prefix.substring(dotPosition + 1, dotPosition + 2).equals("0")) {
                        ret.append(prefix.substring(0, dotPosition + 2));
                        ret.append(postfix);
                    } else {
                        ret.append(prefix.substring(0, dotPosition));
                        ret.append(postfix);
                    }
                }
            }
        }

        if (ret.length() == 0) {
            return "0";
        }

        return ret.toString();
    }
}

/*
 * Spells a string of decimal digits as Chinese numerals by reading the digits from the right,
 * giving each a unit, then removing redundant zeros and units with string replacements.
 */
package com.tencent.edu.module.utils;

/**
 * 用于数字转换的工具类
 */
public class NumberUtils {

    public static String toNum(String pNumStr) {
        String[] units = {"十", "百", "千", "万", "十", "百", "千", "亿"};
        String[] numStrs = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

        String resultStr = "";
        int status = -1;
        int currInt;
        String currStr;

        while (pNumStr.length() > 0) {
            // 取数字
            currInt = Integer.parseInt(pNumStr.substring(pNumStr.length() - 1, pNumStr.length()));
            // 取数字的大写中文
            currStr = numStrs[currInt];

            // 非零且非个位时加单位；"万"、"亿"位总是加单位
            if ((currInt != 0 && status != -1) || status % 8 == 3 || status % 8 == 7) {
                // 加单位
                currStr = currStr + units[status % 8];
            }
            resultStr = currStr + resultStr;
            pNumStr = pNumStr.substring(0, pNumStr.length() - 1);
            status++;
        }

        while (resultStr.length() > 1 && resultStr.endsWith(numStrs[0])) {
            // 去除尾部"零"
            resultStr = resultStr.substring(0,resultStr.lastIndexOf(numStrs[0]));
        }

        while (resultStr.contains(numStrs[0] + numStrs[0])) {
            // 替换所有"零零"
            resultStr = resultStr.replaceAll(numStrs[0] + numStrs[0],numStrs[0]);
        }

        for (int i = 1; i < 8; i++) {
            // 替换"零百"、"零千"、"零万"、"零十"、"零亿"
            resultStr = resultStr.replaceAll(numStrs[0] + units[i],units[i]);
        }
        // 去除"亿"后多余的"万"
        resultStr = resultStr.replace(units[7] + units[3], units[7]);

        // Trace for "10": the loop builds 一十零, the trailing zero is cut, then this turns 一十 into
        // 十; "105" comes out as 一百零五.
        if (resultStr.startsWith(numStrs[1] + units[0])) {
            // 去除起始"一十"中的"一"
            resultStr = resultStr.substring(1);
        }

        return resultStr;
    }
}
